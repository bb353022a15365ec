/*
 * Exposes an optional translation plugin that implementers may leave null.
 */
package com.seldedex.ma2.util.wovn

interface NautilusWovnConsumer {

    val nautilusWovnPlugin: NautilusWovnPlugin?
}
