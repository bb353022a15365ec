package com.seldedex.ma2.identify

/** The user identity every API request carries (modules take it by delegation). */
interface NautilusIdentifyModule {
    val cId: String?
    val pId: String
    val shopAccountAppId: Int
}
