/*
 * Declares the Retrofit service for the client's calls to one form-posted endpoint, where each
 * method returns an RxJava Single of a typed result. Every form method posts to the same relative
 * path, and the server picks the operation from the act field, so the caller must pass the ACT_
 * constant that matches the method; the interface itself never ties a method to its act value.
 * Each form method starts with the same block of eleven common form fields plus the User-Agent
 * header, then adds fields for its own operation. The receipt upload is the exception: it is
 * multipart, puts act in the query string and takes everything else as a map of parts. The
 * companion holds the path, the header name, the common field names and the act values these
 * methods rely on.
 */
package com.lv.imanara.core.maapi

import com.garvafen.custom.core.api.result.MaBaasApiPublishCouponResult
import com.garvafen.custom.core.api.result.MaBaasApiRegisterManageCodeResult
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult
import com.lv.imanara.core.maapi.result.MaBaasApiCheckInResult
import com.lv.imanara.core.maapi.result.MaBaasApiCommercialResult
import com.lv.imanara.core.maapi.result.MaBaasApiCommonCouponViewIncResult
import com.lv.imanara.core.maapi.result.MaBaasApiCouponCountResult
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeStampPrizeResult
import com.lv.imanara.core.maapi.result.MaBaasApiGeoCodingListResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetCommonResourceResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetContactCodeResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetCouponDownloadIncrementResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryListResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointPrizeListResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopAccountUserCodeResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopBenefitResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampCardResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampRallyCardResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualBenefitResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult
import com.lv.imanara.core.maapi.result.MaBaasApiLocationResult
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoFavoriteShopResult
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoMultiListResult
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoResult
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL1Result
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL2Result
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL3Result
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL4Result
import com.lv.imanara.core.maapi.result.MaBaasApiMunicipalityListResult
import com.lv.imanara.core.maapi.result.MaBaasApiOpenPushMessageResult
import com.lv.imanara.core.maapi.result.MaBaasApiPointPrizeExchangeResult
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult
import com.lv.imanara.core.maapi.result.MaBaasApiRewriteInstallIdResult
import com.lv.imanara.core.maapi.result.MaBaasApiSaveLocationResult
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult
import com.lv.imanara.core.maapi.result.MaBaasApiTokenRegisterResult
import com.lv.imanara.core.maapi.result.MaBaasApiUploadReceiptResult
import com.lv.imanara.core.maapi.result.MaBaasApiVersionResult
import com.lv.imanara.core.maapi.result.MaBaasApiViewClickCommercialResult

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Keeps the generic parameter types, such as List<String?> and Map<String, String>, free of
 * declaration-site wildcards in the JVM signatures that Retrofit reads by reflection when it
 * builds each request handler.
 */
@JvmSuppressWildcards
interface MaBaasApi2 {
    @FormUrlEncoded
    @POST(API_BASE)
    fun brandList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiBrandListResult>

    /**
     * Apart from the common block every filter is nullable, so only the filters the caller sets
     * reach the server. Int values are written with toString, in parameter order. For example,
     * nOffset = 40 and nLimit = 20 with every other filter null add n_offset=40&n_limit=20 after
     * the common fields. Latitude and longitude are dropped separately, so nothing here stops a
     * request that carries only one of them.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun shopList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_lat") aLat: String?,  //"N{緯度}"
        @Field("a_lon") aLon: String?,  //"E{経度}"
        @Field("n_range") nRange: Int?,
        @Field("n_shop_account_id") nShopAccountId: String?,
        @Field("n_pref_id") nPrefId: String?,   //N{都道府県ID}"
        @Field("n_business_id") nBusinessId: String?,   //N{業種ID}"
        @Field("n_brand_id") nBrandId: String?,   //"N{ブランドID}"
        @Field("zh_company_name") zhCompanyName: String?,   //"Z{会社名}"
        @Field("n_offset") nOffset: Int?,
        @Field("n_limit") nLimit: Int?,
        @Field("n_municipality_id") nMunicipalityId: String?,
        @Field("n_disable_coupon_sort") nDisableCouponSort: String?,
        @Field("n_find_shop_account_id") nFindShopAccountId: String?,
        @Field("n_find_shop_account_app_id") nFindShopAccountAppId: String?,
        @Field("n_benefit_id") nBenefitId: String?,   //"N{特典ID}"
        @Field("n_benefit_type") nBenefitType: String?,
    ): Single<MaBaasApiShopListResult>

    /**
     * The list goes out as one repeated field, because Retrofit emits a separate field for each
     * element of an Iterable and skips null elements. For example, ["12", null, "34"] becomes
     * a_shop_id_array%5B%5D=12&a_shop_id_array%5B%5D=34, with the brackets percent-encoded. An
     * empty list adds no field at all.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun shopDetail(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_shop_id_array[]") aShopIdArray: List<String?>,  //"A{店舗ID}"
    ): Single<MaBaasApiShopDetailResult>

    /**
     * All three version strings are required, so each is always sent. This parameter list is
     * identical to getCommonResource; the two calls differ only in the act value the caller passes
     * and in the result type the response is decoded into.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun version(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_zip_file_version") aZipFileVersion: String,
        @Field("a_setting_version") aSettingVersion: String,
        @Field("a_literal_version") aLiteralVersion: String,
    ): Single<MaBaasApiVersionResult>

    /**
     * Adds one optional timestamp-style field, which is left out of the body when null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun appInfo(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_last_updated") nLastUpdated: String?,
    ): Single<MaBaasApiAppInfoResult>

    /**
     * The manage code is nullable, so calling this with null sends a request that carries only the
     * common fields under the chosen act.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun registerManageCode(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_manage_code") aManageCode: String?,
    ): Single<MaBaasApiRegisterManageCodeResult>

    /**
     * Sends only the common block; the server side decides the count from those fields and the act
     * value.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun couponCount(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiCouponCountResult>

    /**
     * Here n_pref_id is non-null, unlike the same field name in shopList, so the prefecture id is
     * always part of the body for this call.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun municipalityList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_pref_id") nPrefId: String,  //"N{都道府県ID}"
    ): Single<MaBaasApiMunicipalityListResult>

    /**
     * The Kotlin parameter registrationCode goes out under the wire name a_regist_code and is
     * always sent. It is separate from the nullable a_user_token in the common block, so both can
     * appear in one request.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun tokenRegister(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_regist_code") registrationCode: String,
    ): Single<MaBaasApiTokenRegisterResult>

    /**
     * Only the download id is required. The coupon type, exchange code, coordinates and manage
     * code are each dropped on their own when null. Note that this call identifies the coupon by
     * n_common_coupon_download_id, while downloadCommonCoupon uses n_common_coupon_id.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun exchangeCommonCoupon(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_common_coupon_download_id") nCommonCouponDownloadId: String, //"N{ダウンロードクーポンID}"
        @Field("n_coupon_type") nCouponType: String?,
        @Field("a_exchange_code") aExchangeCode: String?, //"A{引き換えコード}"
        @Field("a_lat") aLat: String?, //N{緯度}"
        @Field("a_lon") aLon: String?, //E{経度}"
        @Field("a_manage_code") aManageCode: String?,
    ): Single<MaBaasApiExchangeCommonCouponResult>

    /**
     * Requires the common coupon id; the stamp exchange id, prize exchange id, coupon type,
     * coordinates and manage code are optional and are left out independently when null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun downloadCommonCoupon(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_common_coupon_id") nCommonCouponId: String,
        @Field("n_coupon_type") nCouponType: String?,
        @Field("n_stamp_coupon_exchange_id") nStampCouponExchangeId: String?,
        @Field("a_lat") aLat: String?,             //"N{緯度}",
        @Field("a_lon") aLon: String?,             //"E{経度}",
        @Field("n_common_prize_exchange_id") nCommonPrizeExchangeId: String?,
        @Field("a_manage_code") aManageCode: String?,
    ): Single<MaBaasApiDownloadCommonCouponResult>

    /**
     * Each named profile field is optional and skipped when null, so a partial update sends only
     * the set values; the birth date is split over three fields that are dropped separately. The
     * FieldMap entries are appended after all named fields. A key that repeats a named field, such
     * as zh_name, yields two values for that name instead of replacing the first. Text such as
     * names is percent-encoded as UTF-8 by the form encoder.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun memberInfo(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("zh_name") zhName: String?,
        @Field("n_gender") nGender: String?,
        @Field("n_birth_year") nBirthYear: String?,
        @Field("n_birth_month") nBirthMonth: String?,
        @Field("n_birth_day") nBirthDay: String?,
        @Field("n_blood_type") nBloodType: String?,
        @Field("n_job") nJob: String?,
        @Field("a_zip_code") aZipCode: String?,
        @Field("n_prefecture") nPrefecture: String?,
        @Field("a_manage_code") aManageCode: String?,
        @Field("a_municipality_id") aMunicipalityId: String?,
        @Field("n_brand_master_id") nBrandMasterId: String?,
        @Field("a_uuid") aUuid: String?,
        @Field("zh_opt1") zhOpt1: String?,
        @Field("zh_opt2") zhOpt2: String?,
        @Field("zh_opt3") zhOpt3: String?,
        @Field("zh_opt4") zhOpt4: String?,
        @Field("zh_opt5") zhOpt5: String?,
        @Field("zh_opt6") zhOpt6: String?,
        @Field("zh_opt7") zhOpt7: String?,
        @Field("zh_opt8") zhOpt8: String?,
        @Field("zh_opt9") zhOpt9: String?,
        @Field("zh_opt10") zhOpt10: String?,
        @FieldMap fields: Map<String, String>?
    ): Single<MaBaasApiMemberInfoResult>

    /**
     * The list itself is nullable. A null list and an empty list both leave a_favorite_shop_id[]
     * out of the body, so the two cases produce identical requests. Any other list repeats the
     * field once for each non-null element, and a_mode is sent only when set.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun memberInfoFavoriteShop(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_favorite_shop_id[]") aFavoriteShopId: List<String?>?,     //array "A{お気に入り店舗ID}"
        @Field("a_mode") aMode: String?,
    ): Single<MaBaasApiMemberInfoFavoriteShopResult>

    /**
     * Sends only the common block.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun memberInfoMultiList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiMemberInfoMultiListResult>

    /**
     * Only the check point id is required. The five code slots, the session and content ids, the
     * address, floor, coordinates, altitude and error text are each sent only when non-null. A
     * request with just a_code3 set therefore carries no a_code1 or a_code2.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun checkIn(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_check_point_id") aCheckPointId: String, // "A{チェックポイントID}",
        @Field("a_session_id") aSessionId: String?, // "A{セッションID }",
        @Field("a_content_id") aContentId: String?,
        @Field("a_code1") aCode1: String?,
        @Field("a_code2") aCode2: String?,
        @Field("a_code3") aCode3: String?,
        @Field("a_code4") aCode4: String?,
        @Field("a_code5") aCode5: String?,
        @Field("a_address") aAddress: String?, // "A{住所}",
        @Field("a_floor") aFloor: String?,
        @Field("a_lat") aLat: String?,   //"N{緯度}",
        @Field("a_lon") aLon: String?,   //"E{経度}",
        @Field("a_altitude") aAltitude: String?, // "N{高度}",
        @Field("zh_error") zhError: String?,
    ): Single<MaBaasApiCheckInResult>

    /**
     * Adds the optional override id, whose wire name n_override_id is the same field name that
     * viewClickCommercial sends.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun commercial(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_override_id") overrideId: String?,
    ): Single<MaBaasApiCommercialResult>

    /**
     * The single-letter field and n_cm_id are non-null and always sent; the override id is
     * optional.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun viewClickCommercial(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("p") p: String,
        @Field("n_cm_id") nCmId: String,
        @Field("n_override_id") nOverrideId: String?,
    ): Single<MaBaasApiViewClickCommercialResult>

    /**
     * The push id, its type and the open type are required. The Kotlin names drop the prefixes,
     * but the wire names are n_push_id, n_push_id_type and n_open_type. The manage code and
     * coordinates are omitted when null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun openPushMessage(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_push_id") pushId: String, // "N{プッシュID}",
        @Field("n_push_id_type") pushIdType: String,
        @Field("a_manage_code") manageCode: String?,
        @Field("a_lat") lat: String?, //"N{緯度 }",
        @Field("a_lon") lon: String?, // "E{経度 }",
        @Field("n_open_type") openType: String,
    ): Single<MaBaasApiOpenPushMessageResult>

    /**
     * Every extra filter is optional. Paging goes through n_limit and n_offset, written as decimal
     * text when set. Here n_limit precedes n_offset in the body, the reverse of shopList.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getUserIndividualBenefit(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_last_check_date") nLastCheckDate: String?,
        @Field("n_limit") nLimit: Int?,
        @Field("n_offset") nOffset: Int?,
        @Field("n_benefit_id") nBenefitId: String?,
        @Field("n_individual_id") nIndividualId: String?, //"N{個人識別ID }",
        @Field("n_benefit_type") nBenefitType: String?,
        @Field("n_category_id") nCategoryId: String?, // "N{カテゴリーID}",
    ): Single<MaBaasApiGetUserIndividualBenefitResult>

    /**
     * Takes up to five kinds of coupon id plus type, API version and manage code, all nullable.
     * Only the ids the caller fills in reach the server, so the same method serves lookups by any
     * one of those ids.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getUserIndividualCoupon(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_common_coupon_id") nCommonCouponId: String?,
        @Field("n_individual_coupon_id") nIndividualCouponId: String?,
        @Field("n_checkin_coupon_id") nCheckinCouponId: String?,
        @Field("n_checkin_private_coupon_id") nCheckinPrivateCouponId: String?,
        @Field("n_stamp_coupon_id") nStampCouponId: String?,
        @Field("n_coupon_type") nCouponType: String?,
        @Field("n_api_version") nApiVersion: String?,
        @Field("a_manage_code") aManageCode: String?,
    ): Single<MaBaasApiGetUserIndividualCouponResult>

    /**
     * The timing type is an Int? written with toString, so 1 becomes n_publish_timing_type=1, and
     * null removes the field.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun publishCoupon(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_publish_timing_type") nPublishTimingType: Int?,
        @Field("a_manage_code") aManageCode: String?,
    ): Single<MaBaasApiPublishCouponResult>

    /**
     * Paging plus an optional last-check date; any of the three may be left null and is then
     * absent from the body.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun pushHistory(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_limit") nLimit: Int?,
        @Field("n_offset") nOffset: Int?,
        @Field("n_last_check_date") nLastCheckDate: String?,
    ): Single<MaBaasApiPushHistoryResult>

    /**
     * Top of the four menu calls and the only one that needs no parent id; it sends just the
     * common block.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun menuL1(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiMenuL1Result>

    /**
     * Sends the required n_app_l1_id, the id named after the level above; menuL3 and menuL4 repeat
     * this pattern one level down each.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun menuL2(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_app_l1_id") appL1Id: String,
    ): Single<MaBaasApiMenuL2Result>

    /**
     * Sends the required n_app_l2_id.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun menuL3(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_app_l2_id") appL2Id: String,
    ): Single<MaBaasApiMenuL3Result>

    /**
     * Sends the required n_app_l3_id.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun menuL4(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_app_l3_id") appL3Id: String,
    ): Single<MaBaasApiMenuL4Result>

    /**
     * Paging for the point history; n_offset is written before n_limit, and each is dropped when
     * null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getPointHistoryList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_offset") nOffset: Int?, // "N{開始位置 }"
        @Field("n_limit") nLimit: Int?, // "N{取得上限 }"
    ): Single<MaBaasApiGetPointHistoryListResult>

    /**
     * Sends only the common block.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getPointHistoryTotal(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiGetPointHistoryTotalResult>

    /**
     * Sends only the common block.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getStampCard(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiGetStampCardResult>

    /**
     * Same parameters as getStampCard; only the act value and the result type differ.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getStampRallyCard(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiGetStampRallyCardResult>


    /**
     * The single-letter field and a_shop_id are required. The coupon id and the coordinates are
     * optional. The matching act constant is ACT_LOCATION, whose name does not follow the method
     * name.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getLocation(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("p") p: String,
        @Field("a_shop_id") aShopId: String,
        @Field("n_coupon_id") nCouponId: String?,
        @Field("a_lat") aLat: String?,
        @Field("a_lon") aLon: String?,
    ): Single<MaBaasApiLocationResult>

    /**
     * All three prize fields are required, and the Int type is written as decimal text. The
     * matching constant is ACT_STAMP_PRIZE_EXCHANGE, whose word order differs from the method
     * name.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun exchangeStampPrize(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_stamp_id") nStampId: String,
        @Field("n_prize_id") nPrizeId: String,
        @Field("n_prize_type") nPrizeType: Int,
    ): Single<MaBaasApiExchangeStampPrizeResult>

    /**
     * The single-letter field and the coupon id are always sent. The act value is the abbreviated
     * coupon_view_dl_inc, and the result type carries yet another name.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun couponViewDownloadIncrement(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("p") p: String,
        @Field("n_coupon_id") nCouponId: String,
    ): Single<MaBaasApiGetCouponDownloadIncrementResult>

    @FormUrlEncoded
    @POST(API_BASE)
    fun commonCouponViewInc(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_common_coupon_id") nPrizeId: String,
        @Field("n_coupon_type") nPrizeType: Int?,
        @Field("a_manage_code") aManageCode: String?,
    ): Single<MaBaasApiCommonCouponViewIncResult>


    /**
     * The address is required, and the form encoder percent-encodes it as UTF-8, so non-ASCII text
     * reaches the server intact.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun geoCodingList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("zh_address") zhAddress: String,
    ): Single<MaBaasApiGeoCodingListResult>


    /**
     * Sends only the common block; the matching act constant is ACT_GET_CONTACT_CD.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getContactCd(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiGetContactCodeResult>


    /**
     * Sends only the common block.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getShopAccountUserCode(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiGetShopAccountUserCodeResult>

    /**
     * Every extra field is optional, including the shop id, so a request with all of them null
     * carries only the common fields.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getShopBenefit(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_shop_id") aShopId: String?, //  "A{店舗ID}",
        @Field("n_last_check_date") nLastCheckDate: String?,
        @Field("n_limit") nLimit: Int?,
        @Field("n_offset") nOffset: Int?,
        @Field("n_benefit_id") nBenefitId: String?,
    ): Single<MaBaasApiGetShopBenefitResult>

    @Multipart
    @POST("${API_BASE}?${ACT}=upload_receipt")
    fun uploadReceipt(
        @Header(USER_AGENT) ua: String,
        @PartMap multipartMap: HashMap<String, RequestBody>
    ): Single<MaBaasApiUploadReceiptResult>

    /**
     * Sends the same n_prize_id and n_prize_type fields as exchangeStampPrize, but without a stamp
     * id; both are required.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun pointPrizeExchange(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("n_prize_id") nPrizeId: String,
        @Field("n_prize_type") nPrizeType: Int,
    ): Single<MaBaasApiPointPrizeExchangeResult>

    /**
     * Sends only the common block.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getPointPrizeList(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiGetPointPrizeListResult>

    /**
     * Takes the same three required version strings as version; the two differ only in act value
     * and result type.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun getCommonResource(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_zip_file_version") aZipFileVersion: String,
        @Field("a_setting_version") aSettingVersion: String,
        @Field("a_literal_version") aLiteralVersion: String,
    ): Single<MaBaasApiGetCommonResourceResult>

    /**
     * Sends only the common block. The install id it sends is whatever the caller passes in the
     * nullable common a_install_id field, and it is omitted if that is null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun rewriteInstallId(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
    ): Single<MaBaasApiRewriteInstallIdResult>

    /**
     * Both coordinates are optional and dropped separately; with both null the request carries
     * only the common fields.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun saveLocation(
        @Field(ACT) act: String,
        @Header(USER_AGENT) ua: String,
        @Field(N_PLATFORM) platform: String,
        @Field(A_OS_VERSION) osVersion: String,
        @Field(A_USER_TOKEN) token: String?,
        @Field(A_CAREER_UID) uid: String,
        @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
        @Field(A_APP_VERSION) appVersion: String,
        @Field(A_APP_LOCALE) locale: String,
        @Field(A_CHECK_CODE) checkCode: String,
        @Field(A_WINDOW_ID) windowId: String,
        @Field(A_INSTALL_ID) aInstallId: String?,
        @Field("a_lat") aLat: String?,  //"N{緯度}",
        @Field("a_lon") aLon: String?,  //"E{経度}",
    ): Single<MaBaasApiSaveLocationResult>

    companion object {
        const val API_BASE = "/platformapi"
        // Used with @Header; an explicit User-Agent set this way replaces the default one OkHttp
        // would otherwise add.
        const val USER_AGENT = "User-Agent"

        // Serves both as a form field name and, in uploadReceipt, as the query key.
        const val ACT = "act"
        // Every form method sends the locale and app version as non-null strings.
        const val A_APP_LOCALE = "a_app_locale"
        const val A_APP_VERSION = "a_app_version"
        // Non-null at every use, so it is always in the body.
        const val A_CAREER_UID = "a_career_uid"
        // Required in every form method; this interface only forwards the value it is given.
        const val A_CHECK_CODE = "a_check_code"
        // Nullable at every use, so a missing install id drops the field rather than sending an
        // empty value.
        const val A_INSTALL_ID = "a_install_id"
        // Always sent.
        const val A_OS_VERSION = "a_os_version"
        const val A_SHOP_ACCOUNT_APP_ID = "a_shop_account_app_id"
        // Nullable at every use; with no token, the request still goes out without this field.
        const val A_USER_TOKEN = "a_user_token"
        // Carries the caller's platform string in every form method.
        const val N_PLATFORM = "n_platform"
        // Always sent; non-null in each method.
        const val A_WINDOW_ID = "a_window_id"

        ///////////////////////////////////////////////////////////////////////////
        // - ACT
        const val ACT_APP_INFO = "app_info"
        // Each ACT_ value is what the caller passes as act to select the server operation; the
        // method called only fixes the fields and the result type.
        const val ACT_BRAND_LIST = "brand_list"
        const val ACT_COMMERCIAL = "commercial"
        // The value is abbreviated and does not match the constant name word for word.
        const val ACT_COUPON_VIEW_DOWNLOAD_INCREMENT = "coupon_view_dl_inc"
        const val ACT_SHOP_DETAIL = "shop_detail"
        const val ACT_SHOP_LIST = "shop_list"
        // The value uses regist, the same stem as the a_regist_code field in tokenRegister.
        const val ACT_TOKEN_REGISTER = "token_regist"
        const val ACT_VERSION = "version"
        const val ACT_COUPON_COUNT = "coupon_count"
        const val ACT_MUNICIPALITY_LIST = "municipality_list"
        const val ACT_REWRITE_INSTALL_ID = "rewrite_install_id"
        const val ACT_EXCHANGE_COMMON_COUPON = "exchange_common_coupon"
        const val ACT_DOWNLOAD_COMMON_COUPON = "download_common_coupon"
        const val ACT_MEMBER_INFO_FAVORITE_SHOP = "member_info_favorite_shop"
        const val ACT_MEMBER_INFO = "member_info"
        const val ACT_CHECK_IN = "check_in"
        // Abbreviated value for viewClickCommercial.
        const val ACT_VIEW_CLICK_COMMERCIAL = "view_click_cm"
        const val ACT_OPEN_PUSH_MESSAGE = "open_push_message"
        const val ACT_GET_USER_INDIVIDUAL_BENEFIT = "get_user_individual_benefit"

        // Value for getUserIndividualCoupon.
        const val ACT_GET_USER_INDIVIDUAL_COUPON = "get_user_individual_coupon"
        const val ACT_PUSH_HISTORY = "push_history"
        // The four menu values line up with menuL1 to menuL4.
        const val ACT_MENU_L1 = "menu_l1"
        const val ACT_MENU_L2 = "menu_l2"
        const val ACT_MENU_L3 = "menu_l3"
        const val ACT_MENU_L4 = "menu_l4"
        const val ACT_GET_POINT_HISTORY_LIST = "get_point_history_list"
        const val ACT_GET_POINT_HISTORY_TOTAL = "get_point_history_total"
        const val ACT_MEMBER_INFO_MULTI_LIST = "member_info_multi_list"
        const val ACT_GET_STAMP_CARD = "get_stamp_card"
        const val ACT_GET_STAMP_RALLY_CARD = "get_stamp_rally_card"
        // Value for getLocation.
        const val ACT_LOCATION = "location"
        // Value for exchangeStampPrize; note the reversed word order.
        const val ACT_STAMP_PRIZE_EXCHANGE = "stamp_prize_exchange"
        const val ACT_COMMON_COUPON_VIEW_INC = "common_coupon_view_inc"
        const val ACT_GEOCODING_LIST = "geocoding_list"
        // Value for getContactCd.
        const val ACT_GET_CONTACT_CD = "get_contact_cd"
        const val ACT_GET_SHOP_BENEFIT = "get_shop_benefit"
        // Its value equals the literal written into the uploadReceipt path, but the path does not
        // refer to this constant.
        const val ACT_UPLOAD_RECEIPT = "upload_receipt"
        const val ACT_POINT_PRIZE_EXCHANGE = "point_prize_exchange"
        const val ACT_GET_COMMON_RESOURCE = "get_common_resource"
        const val ACT_GET_POINT_PRIZE_LIST = "get_point_prize_list"
        const val ACT_SAVE_LOCATION = "save_location"
        // Value for getShopAccountUserCode; the value abbreviates code to cd.
        const val ACT_GET_SHOP_ACCOUNT_USER_CODE = "get_shop_account_user_cd"
        ///////////////////////////////////////////////////////////////////////////
        // - その他
        const val VALUE_CAREER_UID_FIXED = "imei_disable_device"
        // Not referenced by any method in this interface.
        const val VALUE_CHECK_CODE_SEED_PREFIX = "imanara"
        // Its String type matches the type of the platform parameter of the form methods.
        const val VALUE_PLATFORM_ANDROID = "2"
    }
}
