package com.seldedex.ma2.format.ktx

import java.util.Locale

/** A latitude or longitude as the APIs take it (6 decimals), or null. */
fun Double?.toLocationString(): String? = this?.let { String.format(Locale.US, "%.6f", it) }
