/*
 * Declares the Retrofit endpoints for the JSON shop API, where every call is a form-encoded POST
 * to the same path and the server tells calls apart by the value of the act field. Each method
 * returns an RxJava Single that emits the Gson-parsed result once. The companion object holds the
 * form field names, the act values and fixed parameter values that the client code fills in.
 * Retrofit leaves out any form field or header whose argument is null, so nullable parameters are
 * optional in the request body.
 */
package com.lv.imanara.core.maapi

import com.lv.imanara.core.maapi.result.MaBaasApiGetShopSearchTagListResult
import com.lv.imanara.core.maapi.result.MaBaasApiNewShopListResult

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface MaBaasApi2Json {
    /**
     * Sends only the common parameters that every call carries; act must be
     * ACT_GET_SHOP_SEARCH_TAG_LIST for the server to return the tag list.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getShopSearchTagList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) userAgent: String?,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String?,
        @Field(A_USER_TOKEN) userToken: String?,
        @Field(A_CAREER_UID) careerUid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) appLocale: String?,
        @Field(A_CHECK_CODE) checkCode: String?,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) installId: String): Single<MaBaasApiGetShopSearchTagListResult>

    /**
     * Takes the same common parameters as getShopSearchTagList and then the search filters and
     * paging values; any filter passed as null is left out of the body.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun newShopList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) userAgent: String?,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String?,
        @Field(A_USER_TOKEN) userToken: String?,
        @Field(A_CAREER_UID) careerUid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) appLocale: String?,
        @Field(A_CHECK_CODE) checkCode: String?,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) installId: String,
        @Field("a_lat") aLat: String?,
        @Field("a_lon") aLon: String?,
        @Field("n_range") nRange: Int?,
        @Field("n_shop_account_id") nShopAccountId: String?,
        @Field("a_pref_id") nPrefId: String?,
        @Field("a_business_id") aBusinessId: String?,
        @Field("a_brand_id") aBrandId: String?,
        @Field("zh_company_name") zhCompanyName: String?,
        @Field("n_offset") nOffset: Int?,
        @Field("n_limit") nLimit: Int?,
        @Field("a_municipality_id") aMunicipalityId: String?,
        @Field("a_shop_search_tag_id") aShopSearchTagId: String?,
        @Field("a_shop_id") aShopId: String?,
        @Field("a_tsc_cd") aTscCd: String?): Single<MaBaasApiNewShopListResult>

    companion object {
        // The leading slash makes Retrofit resolve this path from the root of the host in the base
        // URL, and not below any path in it.
        const val API_BASE: String = "/platformapi"

        // Both endpoints share one URL, so this field's value picks the server-side action.
        const val ACT = "act"

        const val USER_AGENT = "User-Agent"

        const val N_PLATFORM: String = "n_platform"
        const val A_OS_VERSION: String = "a_os_version"
        const val A_USER_TOKEN: String = "a_user_token"
        const val A_CAREER_UID: String = "a_career_uid"
        const val A_SHOP_ACCOUNT_APP_ID: String = "a_shop_account_app_id"
        const val A_APP_VERSION: String = "a_app_version"
        const val A_APP_LOCALE: String = "a_app_locale"
        const val A_CHECK_CODE: String = "a_check_code"
        const val A_WINDOW_ID: String = "a_window_id"
        const val A_INSTALL_ID: String = "a_install_id"

        //プラットホーム
        const val VALUE_PLATFORM_ANDROID: String = "2"

        //固定値
        const val VALUE_CAREER_UID_FIXED = "imei_disable_device"

        // Joined with VALUE_CAREER_UID_FIXED and hashed to make the check code sent in
        // A_CHECK_CODE.
        const val VALUE_CHECK_CODE_SEED_PREFIX = "imanara"

        //action
        const val ACT_GET_SHOP_SEARCH_TAG_LIST = "get_shop_search_tag_list"
        // Each act value must match the method it is passed to, since the result type is fixed by
        // the Retrofit method and not by the server reply.
        const val ACT_NEW_SHOP_LIST = "new_shop_list"
    }
}
