/*
 * Makes the consumer's plugin property writable so holders can install one.
 */
package com.seldedex.ma2.util.wovn

interface NautilusWovnProvider : NautilusWovnConsumer {

    override var nautilusWovnPlugin: NautilusWovnPlugin?
}
