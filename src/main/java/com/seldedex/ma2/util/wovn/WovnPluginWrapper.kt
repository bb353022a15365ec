/*
 * Binds a screen name to a plugin, falling back to pass-through when null.
 */
package com.seldedex.ma2.util.wovn

class WovnPluginWrapper(
    plugin: NautilusWovnPlugin?,
    private val screenName: String
) {
    private val _plugin = plugin ?: ParrotWovnPlugin()

    fun translate(text:String) : String {
        return _plugin.translate(text, screenName)
    }
}
