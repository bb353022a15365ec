package com.seldedex.ma2.util.wovn

/**
 * plugin for application
 */
interface NautilusWovnPlugin {
    /**
     * Returns text translated for screenName; the result must be a non-null String.
     */
    fun translate(text: String, screenName: String) : String
}
