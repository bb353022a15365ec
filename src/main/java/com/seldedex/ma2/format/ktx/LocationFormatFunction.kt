package com.seldedex.ma2.format.ktx

/** The same as [Double.toLocationString], called as a function. */
fun toLocationString(value: Double?): String? = value.toLocationString()
