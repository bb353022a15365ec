/*
 * Serializes an anonymous user to an org.json JSONObject through a Moshi adapter shared in the
 * companion object. Defaults leave only pId required: userId is DEFAULT_USER_ID, externalIdType is
 * Int.MIN_VALUE and isAnonymous is true.
 */
package com.seldedex.ma2.identify.data

import com.seldedex.ma2.tools.logging.Plank
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

data class NautilusAnonymousUser(
    @Json(name = "userId")
    override val userId: String = DEFAULT_USER_ID,

    @Json(name = "pId")
    override val pId: String,

    @Json(name = "manageCode")
    override val manageCode: String? = null,

    @Json(name = "externalId")
    override val externalId: String? = null,

    @Json(name = "externalIdType")
    override val externalIdType: Int = Int.MIN_VALUE,

    @Json(name = "isAnonymous")
    override val isAnonymous: Boolean = true
) : NautilusUser {

    companion object {
        const val DEFAULT_USER_ID = "__anonymous__"

        /**
         * Built once when the companion initializes. The reflective Kotlin factory lets Moshi
         * apply constructor defaults for fields that are absent when reading JSON.
         */
        val moshiAdapter: JsonAdapter<NautilusAnonymousUser> =
                Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                        .adapter(NautilusAnonymousUser::class.java)
    }

    /**
     * Any throwable from serializing or parsing is logged and becomes null, so callers must handle
     * a null result.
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
