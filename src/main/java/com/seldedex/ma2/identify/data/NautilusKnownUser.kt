/*
 * Serializes a registered user to an org.json JSONObject by writing JSON text with a Moshi adapter
 * shared in the companion object, then parsing that text back. Unlike the anonymous model, userId
 * has no default and isAnonymous defaults to false.
 */
package com.seldedex.ma2.identify.data

import com.seldedex.ma2.tools.logging.Plank
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

/**
 * User model for the registered user
 *
 * @param userId: user identifier that must not be null on registered user
 * @param pId: personal identifier of the user
 */
data class NautilusKnownUser(
    @Json(name = "userId")
    override val userId: String,

    @Json(name = "pId")
    override val pId: String,

    @Json(name = "manageCode")
    override val manageCode: String? = null,

    @Json(name = "externalId")
    override val externalId: String? = null,

    @Json(name = "externalIdType")
    override val externalIdType: Int = Int.MIN_VALUE,

    @Json(name = "isAnonymous")
    override val isAnonymous: Boolean = false
) : NautilusUser {

    companion object {
        /**
         * Created once per class load and reused by every toJsonObject call. The reflective Kotlin
         * factory applies constructor defaults to fields that are missing when reading.
         */
        val moshiAdapter: JsonAdapter<NautilusKnownUser> =
                Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                        .adapter(NautilusKnownUser::class.java)
    }

    /**
     * A throwable from serializing or parsing is logged and returns null instead of propagating.
     */
    override fun toJsonObject(): JSONObject? {
        return try {
            JSONObject(moshiAdapter.toJson(this))
        } catch (t: Throwable) {
            Plank.de("toJsonObject failed:$t")
            null
        }
    }
}
