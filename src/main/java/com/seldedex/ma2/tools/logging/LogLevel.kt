package com.seldedex.ma2.tools.logging

/** How much the SDK logs. */
enum class LogLevel {
    None,
    Error,
    Debug
}
