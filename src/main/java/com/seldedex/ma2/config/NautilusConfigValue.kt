package com.seldedex.ma2.config

/** A value read from [NautilusConfig]: the field of the value's type is set. */
data class NautilusConfigValue(
    val boolean: Boolean?,
    val intValue: Int?,
    val doubleValue: Double?,
    val stringValue: String?
)
