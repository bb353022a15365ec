package com.seldedex.ma2.identify.data

import org.json.JSONObject

/** The user this device is known as at the server. */
interface NautilusUser {
    val userId: String
    val pId: String
    val manageCode: String?
    val externalId: String?
    val externalIdType: Int
    val isAnonymous: Boolean
    fun toJsonObject(): JSONObject?
}
