package com.seldedex.ma2.tools.logging

import android.util.Log

/**
 * The SDK's logger. d/w/e write at debug, warning and error level; dd and de are the
 * developer-only forms (debug detail and caught errors). Nothing is written at [LogLevel.None].
 */
object Plank {
    private const val TAG = "Nautilus"

    @Volatile
    @JvmStatic
    var logLevel: LogLevel = LogLevel.Debug

    private fun enabled(level: LogLevel) = logLevel != LogLevel.None && level.ordinal <= logLevel.ordinal

    @JvmStatic
    fun d(message: String?) {
        if (enabled(LogLevel.Debug)) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(tag: String, message: String?) {
        if (enabled(LogLevel.Debug)) Log.d(tag, message.toString())
    }

    /** A debug message with the throwable's stack trace. */
    @JvmStatic
    fun d(message: String?, throwable: Throwable) {
        if (enabled(LogLevel.Debug)) Log.d(TAG, message.toString(), throwable)
    }

    @JvmStatic
    fun dd(message: Any?) {
        if (enabled(LogLevel.Debug)) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        if (enabled(LogLevel.Error)) Log.w(TAG, message.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String?, throwable: Throwable? = null) {
        if (enabled(LogLevel.Error)) Log.e(TAG, message.toString(), throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable?) = e(throwable?.toString(), throwable)

    @JvmStatic
    @JvmOverloads
    fun de(message: String?, throwable: Throwable? = null) {
        if (enabled(LogLevel.Debug)) Log.e(TAG, message.toString(), throwable)
    }

    @JvmStatic
    fun de(throwable: Throwable?) = de(throwable?.toString(), throwable)
}
