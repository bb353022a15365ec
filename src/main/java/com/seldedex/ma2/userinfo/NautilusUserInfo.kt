/*
 * Reads and writes the current member's attributes through the Retrofit UserInfoApi. Every request
 * builds a fresh client for the configured environment, runs on Dispatchers.IO with the stage, API
 * version, user agent and API key from the delegated core, and turns HTTP errors into
 * MaBaasApiInvalidStatusCodeException. loadUserAttribute maps the server answer to a
 * NautilusUserAttribute. uploadUserAttribute sends a whole attribute set with flags that say which
 * fields changed, as NautilusUserAttributeUpdater recorded them.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.userinfo.api.CommonUserInfoRequest
import com.seldedex.ma2.userinfo.api.MemberAttributeOpt
import com.seldedex.ma2.userinfo.api.SetMemberAttributeRequest
import com.seldedex.ma2.userinfo.api.UserInfoApi
import com.seldedex.ma2.userinfo.api.UserInfoApiCommonErrorResponse
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The member's attributes at the server (get_member_attribute / set_member_attribute). Failures
 * are thrown: a server error as MaBaasApiInvalidStatusCodeException.
 */
object NautilusUserInfo : NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    private const val API_VERSION = "1"
    /**
     * The same instance parses both normal answers and error bodies; the reflective Kotlin factory
     * is added last so it serves only types no earlier factory handles.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * A getter, so each access builds a new client and reads nautilusConfig.environment at that
     * moment; a changed environment takes effect on the next request.
     */
    private val api: UserInfoApi
        get() = Retrofit.Builder()
            .client(NetworkUtil.okHttpClient(NetworkClientSettings.default))
            .baseUrl(
                when (nautilusConfig.environment) {
                    // The when has no else, so a new DevelopmentEnvironment value does not compile
                    // until it is given a host; both sandbox environments share the staging host.
                    DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://staging-api.example/"
                    DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://api.example/"
                }
            )
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(UserInfoApi::class.java)

    /**
     * Passes the common values to block in the order stage, version, user agent, API key, which
     * matches the parameter order of UserInfoApi's methods.
     */
    private suspend fun <T> call(block: suspend UserInfoApi.(String, String, String, String) -> T): T = withContext(Dispatchers.IO) {
        try {
            api.block(nautilusConfig.environment.baasStage, API_VERSION, nautilusAppInfo.userAgent, nautilusApiKey)
        } catch (e: HttpException) {
            // An empty body or any failure while parsing it gives null here, so the original HTTP
            // error is still reported.
            val body = try {
                e.response()?.errorBody()?.source()?.let { moshi.adapter(UserInfoApiCommonErrorResponse::class.java).fromJson(it) }
            } catch (t: Throwable) {
                null
            }
            // With a parsed body the exception carries the server's error code and message;
            // otherwise it wraps the HttpException. Other exceptions, such as IO failures, pass
            // through unchanged.
            throw body?.let { MaBaasApiInvalidStatusCodeException(it) } ?: MaBaasApiInvalidStatusCodeException(e)
        }
    }

    suspend fun loadUserAttribute(): NautilusUserAttribute {
        val response = call { s, v, a, k ->
            getMemberAttribute(s, v, a, k, CommonUserInfoRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.appLocale,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId
            ))
        }
        // A prefecture code that matches no NautilusPrefectureCode becomes null, and only opt1 is
        // read, into OPTION1 when the server sent it.
        return NautilusUserAttribute(
            birthday = response.birthday,
            gender = NautilusUserGenderType.fromTypeValue(response.gender),
            prefecture = NautilusPrefectureCode.values().firstOrNull { it.prefectureCode == response.prefId },
            options = listOfNotNull(response.opt?.opt1?.let { NautilusUserOptionalAttributeKey.OPTION1 to it }).toMap()
        )
    }

    /** Sends the changed attributes of [userAttribute]. */
    suspend fun uploadUserAttribute(userAttribute: NautilusUserAttribute) {
        // Every attribute is sent and the flags tell which ones changed; an attribute set not made
        // by NautilusUserAttributeUpdater has an empty updated set, so all four flags are false.
        val updated = userAttribute.updated
        call { s, v, a, k ->
            setMemberAttribute(s, v, a, k, SetMemberAttributeRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.appLocale,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                gender = userAttribute.gender?.typeValue,
                birthday = userAttribute.birthday,
                prefId = userAttribute.prefecture?.prefectureCode,
                municipalityId = null, zipcode = null, brandId = null, manageCode = null,
                opt = MemberAttributeOpt(userAttribute.options[NautilusUserOptionalAttributeKey.OPTION1]),
                isUpdatedGender = NautilusUserAttributeUpdater.GENDER in updated,
                isUpdatedBirthday = NautilusUserAttributeUpdater.BIRTHDAY in updated,
                isUpdatedPrefId = NautilusUserAttributeUpdater.PREFECTURE in updated,
                isUpdatedOpt = NautilusUserAttributeUpdater.OPTION in updated
            ))
        }
    }
}
