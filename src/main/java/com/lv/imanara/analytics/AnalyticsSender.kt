/*
 * Base for events: subclasses supply a name and send its properties.
 */
package com.lv.imanara.analytics

abstract class AnalyticsSender {
    abstract val eventName: String
    protected abstract fun sendEventProperty()
}
