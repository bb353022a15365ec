package com.seldedex.ma2.core

/** A module that takes the events [NautilusApp.sendNautilusEvent] hands out. */
interface NautilusEventSender {
    fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>?)
}
