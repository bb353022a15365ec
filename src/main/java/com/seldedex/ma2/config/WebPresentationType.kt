package com.seldedex.ma2.config

/** Where a web link opens: inside the app or in the browser. */
enum class WebPresentationType(val typeValue: String) {
    INTERNAL("internal"),
    EXTERNAL("external");

    companion object {
        /** Any other value opens outside. */
        fun fromTypeValue(typeValue: String): WebPresentationType =
            values().firstOrNull { it.typeValue == typeValue } ?: EXTERNAL
    }
}
