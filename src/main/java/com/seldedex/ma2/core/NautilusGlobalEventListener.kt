package com.seldedex.ma2.core

/** Told the outcome of [NautilusApp.initialize]. */
interface NautilusGlobalEventListener {
    fun onNautilusInitialized()
    fun onNautilusInitializeFailed(throwable: Throwable)
}
