/*
 * Fallback plugin that returns the input text unchanged and ignores the screen name.
 */
package com.seldedex.ma2.util.wovn

class ParrotWovnPlugin : NautilusWovnPlugin {
    override fun translate(text: String, screenName: String): String {
        return text
    }
}
