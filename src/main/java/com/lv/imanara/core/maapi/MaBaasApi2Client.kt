/*
 * Wraps each endpoint of MaBaasApi2 in a default method that returns an RxJava Single.
 * Implementers supply the shared pieces: the MaBaasApi2 instance, shop account app id, check code,
 * install id, log tag, two schedulers and a success consumer. Every exec method combines these
 * with fixed literals and device values such as the OS release and default locale. Each then
 * applies subscribeOn, observeOn and doOnSuccess in that order. The receipt upload is the one call
 * that assembles those common values itself as multipart parts. checkApiFailure turns a missing or
 * failed result into a toast or a maintenance dialog on the given Activity.
 */
package com.lv.imanara.core.maapi

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.garvafen.custom.core.api.result.MaBaasApiPublishCouponResult
import com.garvafen.custom.core.api.result.MaBaasApiRegisterManageCodeResult
import com.lv.imanara.core.base.logic.ErrorCode
import com.lv.imanara.core.base.logic.MAToast
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.util.DialogUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.cipher.CreateMd5
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult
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
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * [MaBaasApi2] のラッパークライアントインターフェース.
 */
interface MaBaasApi2Client {

    /**
     * API 呼び出しの共通パラメータ お店アカウントアプリ ID.
     */
    fun shopAccountAppId(): String

    /**
     * お店ラッパーに差し込むサブスクライバスケジューラ.
     */
    fun subscribeScheduler(): Scheduler

    /**
     * お店ラッパーに差し込むオブザーバスケジューラ.
     */
    fun observeScheduler(): Scheduler

    /**
     * API 呼び出しに使う [MaBaasApi2].
     */
    fun maBaasApi2(): MaBaasApi2

    /**
     * API 呼び出しの共通パラメータ チェックコード.
     */
    fun checkCode(): String

    /**
     * API 呼び出しの共通パラメータ インストール ID.
     */
    fun installId(): String?

    /**
     * ログ用タグ名.
     */
    fun tag(): String

    /**
     * 共通処理.
     *
     * @return 共通処理クラス. 各 API の doOnSuccess() で使う
     */
    fun doOnSuccessCommon(): Consumer<MaBaasApiBaseResult>

    /**
     * 通信エラーがあったときの表示を行います(メンテナンス時のみダイアログ表示、その他のエラー時はトースト表示).
     *
     * @param result 通信応答
     * @param activity アクティビティ
     * @param layout レイアウト
     */
    fun checkApiFailure(result: MaBaasApiBaseResult?, activity: Activity, layout: CoordinatorLayout?) {
        // Defaults to showing the maintenance dialog, so callers that want the maintenance case to
        // stay silent must use the four-argument overload with false.
        checkApiFailure(result, activity, layout, true)
    }

    /**
     * 通信エラーがあったときの表示を行います.
     *
     * @param result 通信応答
     * @param activity アクティビティ
     * @param layout レイアウト
     * @param showsMaintenanceDialog メンテナンス時にダイアログ表示を行うか否か
     */
    fun checkApiFailure(result: MaBaasApiBaseResult?, activity: Activity, layout: CoordinatorLayout?, showsMaintenanceDialog: Boolean) {
        // A null result counts as a connection failure: it logs, shows a long toast with a fixed
        // message and returns before any field of result is read.
        if (result == null) {
            LogUtil.d(tag(), "checkApiFailure:通信できませんでした")
            MAToast.makeText(activity, "通信できませんでした", Toast.LENGTH_LONG, layout).show()
            return
        } else if ("ok" == result.status) {
            // Reached only when status equals exactly "ok". The comparison is case-sensitive and a
            // null status does not match, so a result with no status falls through to the error
            // path below.
            LogUtil.d(tag(), "checkApiFailure:stat ok")
            return
        }

        /* エラーメッセージを生成 */
        val messageSb = StringBuilder()
        // TextUtils.isEmpty treats null and "" alike, so the server's errorMsg is used whenever it
        // has at least one character and the fixed fallback text otherwise. Example: status "ng"
        // with errorMsg null and an errorCode other than the maintenance code produces a toast
        // reading 通信に失敗しました。
        if (!TextUtils.isEmpty(result.errorMsg)) {
            messageSb.append(result.errorMsg)
        } else {
            messageSb.append("通信に失敗しました。")
        }

        // A null or empty errorCode skips the maintenance check entirely and goes straight to the
        // toast.
        if (!TextUtils.isEmpty(result.errorCode)) {
            /* 通信時にメンテナンスと返すエラーコードが存在する場合 */
            if (ErrorCode.UNDER_MAINTENANCE.code == result.errorCode) {
                // For the maintenance code the built message is only logged. The dialog receives
                // result.errorMsg directly, which may be null or empty, rather than the fallback
                // text held in messageSb.
                LogUtil.d(tag(), "checkApiFailure:$messageSb")
                // When showsMaintenanceDialog is false, the maintenance case shows nothing at all,
                // neither dialog nor toast.
                if (showsMaintenanceDialog) {
                    /* ダイアログ */
                    DialogUtil.showUnderMaintenance(activity, result.errorMsg)
                }
                // Returning here keeps the maintenance case from also reaching the toast below.
                return
            }
        }

        // Every non-ok result that does not carry the maintenance code ends here, including
        // results with a non-empty errorCode.
        LogUtil.d(tag(), "checkApiFailure:$messageSb")
        // The toast goes through MAToast with the CoordinatorLayout exactly as received, which may
        // be null.
        MAToast.makeText(activity, messageSb.toString(), Toast.LENGTH_LONG, layout).show()
    }

    /**
     * Each exec method has this shape. The first argument names the endpoint, followed by the
     * common values in a fixed order: "2", the OS release, null, imei_disable_device, the shop
     * account app id, the app version literal, the default locale string (for example ja_JP), the
     * check code, the window id and the install id. Endpoint-specific arguments come after these.
     * Because they are positional and mostly String, swapping two still compiles, so new arguments
     * must follow the order declared in MaBaasApi2.
     */
    fun execShopDetail(aShopIdArray: List<String?>, windowId: String, userAgent: String): Single<MaBaasApiShopDetailResult> =
        maBaasApi2()
            .shopDetail("shop_detail", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), aShopIdArray)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * p.value converts the notification type into the value that is sent. All argument
     * expressions, including checkCode(), installId() and the locale, are evaluated when this
     * method is called. The Single is therefore built from values read at that moment, not at
     * subscription.
     */
    fun execViewClickCommercial(p: ViewClickCmApiNotificationType, nCmId: String, nOverrideId: String?, windowId: String, userAgent: String): Single<MaBaasApiViewClickCommercialResult> =
        maBaasApi2()
            .viewClickCommercial("view_click_cm", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), p.value, nCmId, nOverrideId)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * In every exec method, subscribeOn(subscribeScheduler()) sets where the upstream request is
     * subscribed, and observeOn(observeScheduler()) moves the result onto the observing scheduler.
     * doOnSuccess(doOnSuccessCommon()) comes after observeOn, so the shared consumer runs on that
     * scheduler before the caller's own onSuccess. An error skips the consumer.
     */
    fun execMunicipalityList(nPrefId: String, windowId: String, userAgent: String): Single<MaBaasApiMunicipalityListResult> =
        maBaasApi2()
            .municipalityList("municipality_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nPrefId)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * aFavoriteShopId is a MutableList here, while execShopDetail takes List<String?>. Both are
     * forwarded without checks, and this wrapper does nothing special for an empty list. aMode may
     * be null.
     */
    fun execMemberInfoFavoriteShop(aFavoriteShopId: MutableList<String>, aMode: String?, windowId: String, userAgent: String): Single<MaBaasApiMemberInfoFavoriteShopResult> =
        maBaasApi2()
            .memberInfoFavoriteShop("member_info_favorite_shop", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), aFavoriteShopId, aMode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * The twenty-three String? profile arguments and then the fields map follow the common values
     * in exactly this parameter order. Because every profile argument shares one type, a misplaced
     * argument compiles silently. None is checked or defaulted here, so nulls reach MaBaasApi2
     * unchanged.
     */
    fun execMemberInfo(zhName: String?, nGender: String?, nBirthYear: String?, nBirthMonth: String?, nBirthDay: String?, nBloodType: String?, nJob: String?, aZipCode: String?, nPrefecture: String?, aManageCode: String?, aMunicipalityId: String?, nBrandMasterId: String?, aUuid: String?, zhOpt1: String?, zhOpt2: String?, zhOpt3: String?, zhOpt4: String?, zhOpt5: String?, zhOpt6: String?, zhOpt7: String?, zhOpt8: String?, zhOpt9: String?, zhOpt10: String?, fields: Map<String, String>?, windowId: String, userAgent: String): Single<MaBaasApiMemberInfoResult> =
        maBaasApi2()
            .memberInfo("member_info", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), zhName, nGender, nBirthYear, nBirthMonth, nBirthDay, nBloodType, nJob, aZipCode, nPrefecture, aManageCode, aMunicipalityId, nBrandMasterId, aUuid, zhOpt1, zhOpt2, zhOpt3, zhOpt4, zhOpt5, zhOpt6, zhOpt7, zhOpt8, zhOpt9, zhOpt10, fields)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * p.value is placed before the shop id, so the notification type always precedes the coupon
     * and position fields. aLat and aLon are strings that are passed unparsed.
     */
    fun execGetLocation(p: LocationApiNotificationType, aShopId: String, nCouponId: String?, aLat: String, aLon: String, windowId: String, userAgent: String): Single<MaBaasApiLocationResult> =
        maBaasApi2()
            .getLocation("location", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), p.value, aShopId, nCouponId, aLat, aLon)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Takes no endpoint-specific arguments, so the request carries only the common values.
     */
    fun execGetShopAccountUserCode(windowId: String, userAgent: String): Single<MaBaasApiGetShopAccountUserCodeResult> =
        maBaasApi2()
            .getShopAccountUserCode("get_shop_account_user_cd", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * As in the view-click and location calls, the notification type goes first as p.value, here
     * followed by the coupon id.
     */
    fun execCouponViewDownloadIncrement(p: CouponViewDownloadIncrementNotificationType, nCouponId: String, windowId: String, userAgent: String): Single<MaBaasApiGetCouponDownloadIncrementResult> =
        maBaasApi2()
            .couponViewDownloadIncrement("coupon_view_dl_inc", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), p.value, nCouponId)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values; the count comes back in MaBaasApiCouponCountResult.
     */
    fun execCouponCountApi(windowId: String, userAgent: String): Single<MaBaasApiCouponCountResult> =
        maBaasApi2()
            .couponCount("coupon_count", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to brand_list.
     */
    fun execBrandListApi(windowId: String, userAgent: String): Single<MaBaasApiBrandListResult> =
        maBaasApi2()
            .brandList("brand_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * zhAddress is the only endpoint-specific value and is forwarded as entered, with no trimming
     * or empty check here.
     */
    fun execGeoCodingListApi(zhAddress: String, windowId: String, userAgent: String): Single<MaBaasApiGeoCodingListResult> =
        maBaasApi2()
            .geoCodingList("geocoding_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), zhAddress)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * The three version strings go in the order zip file, setting, literal. execGetCommonResource
     * takes the same three in the same order, so callers can pass identical values to both.
     */
    fun execVersionApi(zipFileVersion: String, settingVersion: String, literalVersion: String, windowId: String, userAgent: String): Single<MaBaasApiVersionResult> =
        maBaasApi2()
            .version("version", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), zipFileVersion, settingVersion, literalVersion)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * The endpoint name here is spelled token_regist. The registration code is appended after the
     * common values.
     */
    fun execTokenRegisterApi(registrationCode: String, windowId: String, userAgent: String): Single<MaBaasApiTokenRegisterResult> =
        maBaasApi2()
            .tokenRegister("token_regist", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), registrationCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * overrideId is nullable and is passed as is.
     */
    fun execCommercial(overrideId: String?, windowId: String, userAgent: String): Single<MaBaasApiCommercialResult> =
        maBaasApi2()
            .commercial("commercial", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), overrideId)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values, including the current installId(), which may be null at this
     * point.
     */
    fun execRewriteInstallId(windowId: String, userAgent: String): Single<MaBaasApiRewriteInstallIdResult> =
        maBaasApi2()
            .rewriteInstallId("rewrite_install_id", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Takes the same argument set as execVersionApi but sends it to get_common_resource, with a
     * different result type.
     */
    fun execGetCommonResource(zipFileVersion: String, settingVersion: String, literalVersion: String, windowId: String, userAgent: String): Single<MaBaasApiGetCommonResourceResult> =
        maBaasApi2()
            .getCommonResource("get_common_resource", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), zipFileVersion, settingVersion, literalVersion)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to get_stamp_card.
     */
    fun execGetStampCard(windowId: String, userAgent: String): Single<MaBaasApiGetStampCardResult> =
        maBaasApi2()
            .getStampCard("get_stamp_card", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to get_stamp_rally_card.
     */
    fun execGetStampRallyCard(windowId: String, userAgent: String): Single<MaBaasApiGetStampRallyCardResult> =
        maBaasApi2()
            .getStampRallyCard("get_stamp_rally_card", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Fourteen endpoint-specific values follow the common ones. Only aCheckPointId is non-null;
     * the session and content ids, the five codes, the position fields and zhError are all
     * optional strings.
     */
    fun execCheckIn(aCheckPointId: String, aSessionId: String?, aContentId: String?, aCode1: String?, aCode2: String?, aCode3: String?, aCode4: String?, aCode5: String?, aAddress: String?, aFloor: String?, aLat: String?, aLon: String?, aAltitude: String?, zhError: String?, windowId: String, userAgent: String): Single<MaBaasApiCheckInResult> =
        maBaasApi2()
            .checkIn("check_in", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), aCheckPointId, aSessionId, aContentId, aCode1, aCode2, aCode3, aCode4, aCode5, aAddress, aFloor, aLat, aLon, aAltitude, zhError)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * nPrizeType is an Int, unlike the string ids beside it, so the compiler keeps it from being
     * swapped with them. The endpoint name is stamp_prize_exchange.
     */
    fun execExchangeStampPrize(nStampId: String, nPrizeId: String, nPrizeType: Int, windowId: String, userAgent: String): Single<MaBaasApiExchangeStampPrizeResult> =
        maBaasApi2()
            .exchangeStampPrize("stamp_prize_exchange", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nStampId, nPrizeId, nPrizeType)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * The private constant GET_USER_INDIVIDUAL_COUPON_API_VERSION is inserted after the six coupon
     * selectors and before aManageCode, so callers cannot choose that value. No other exec method
     * sends such a value.
     */
    fun execGetUserIndividualCoupon(nCommonCouponId: String?, nIndividualCouponId: String?, nCheckinCouponId: String?, nCheckinPrivateCouponId: String?, nStampCouponId: String?, nCouponType: String?, aManageCode: String?, windowId: String, userAgent: String): Single<MaBaasApiGetUserIndividualCouponResult> =
        maBaasApi2()
            .getUserIndividualCoupon("get_user_individual_coupon", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nCommonCouponId, nIndividualCouponId, nCheckinCouponId, nCheckinPrivateCouponId, nStampCouponId, nCouponType, GET_USER_INDIVIDUAL_COUPON_API_VERSION, aManageCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /* クーポン種別 "7" のときだけ exchangeId を別パラメータで送る */
    fun execDownloadCommonCoupon(nCommonCouponId: String, nCouponType: String?, exchangeId: String?, aLat: String?, aLon: String?, aManageCode:String?, windowId: String, userAgent: String): Single<MaBaasApiDownloadCommonCouponResult> =
        maBaasApi2()
            .downloadCommonCoupon("download_common_coupon", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nCommonCouponId, nCouponType, if ("7" != nCouponType) exchangeId else null, aLat, aLon, if ("7" == nCouponType) exchangeId else null, aManageCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * aExchangeCode goes into one fixed slot whatever nCouponType holds. The download call above
     * instead routes exchangeId by type. There, nCouponType "7" sends null in the slot after
     * nCouponType and exchangeId in the slot after aLon. Any other value, including null, does the
     * reverse.
     */
    fun execExchangeCommonCoupon(nCommonCouponDownloadId: String, nCouponType: String?, aExchangeCode: String?, aLat: String?, aLon: String?, aManageCode:String?, windowId: String, userAgent: String): Single<MaBaasApiExchangeCommonCouponResult> =
        maBaasApi2()
            .exchangeCommonCoupon("exchange_common_coupon", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nCommonCouponDownloadId, nCouponType, aExchangeCode, aLat, aLon, aManageCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * nLimit and nOffset are non-null Ints here, while execGetPointHistoryList and execPushHistory
     * accept nullable ones. The page window is passed without range checks.
     */
    fun execGetUserIndividualBenefit(nLastCheckDate: String?, nLimit: Int, nOffset: Int, nBenefitId: String?, nIndividualId: String?, nBenefitType: String?, nCategoryId: String?, windowId: String, userAgent: String): Single<MaBaasApiGetUserIndividualBenefitResult> =
        maBaasApi2()
            .getUserIndividualBenefit("get_user_individual_benefit", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nLastCheckDate, nLimit, nOffset, nBenefitId, nIndividualId, nBenefitType, nCategoryId)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Also pages with non-null nLimit and nOffset. aShopId may be null and is forwarded unchanged.
     */
    fun execGetShopBenefit(aShopId: String?, nLastCheckDate: String?, nLimit: Int, nOffset: Int, nBenefitId: String?, windowId: String, userAgent: String): Single<MaBaasApiGetShopBenefitResult> =
        maBaasApi2()
            .getShopBenefit("get_shop_benefit", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), aShopId, nLastCheckDate, nLimit, nOffset, nBenefitId)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to get_point_prize_list.
     */
    fun execGetPointPrizeList(windowId: String, userAgent: String): Single<MaBaasApiGetPointPrizeListResult> =
        maBaasApi2()
            .getPointPrizeList("get_point_prize_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to get_point_history_total.
     */
    fun execGetPointHistoryTotal(windowId: String, userAgent: String): Single<MaBaasApiGetPointHistoryTotalResult> =
        maBaasApi2()
            .getPointHistoryTotal("get_point_history_total", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to get_contact_cd.
     */
    fun execGetContactCd(windowId: String, userAgent: String): Single<MaBaasApiGetContactCodeResult> =
        maBaasApi2()
            .getContactCd("get_contact_cd", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Here offset comes before limit, the reverse of execPushHistory, which takes nLimit before
     * nOffset. Both are nullable Ints forwarded unchanged.
     */
    fun execGetPointHistoryList(offset: Int?, limit: Int?, windowId: String, userAgent: String): Single<MaBaasApiGetPointHistoryListResult> =
        maBaasApi2()
            .getPointHistoryList("get_point_history_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), offset, limit)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Unlike the other exec methods, this one writes the common values into the caller's
     * multipartMap as text/plain parts before the upload. The map passed in is therefore changed,
     * and existing entries under these keys are replaced. The a_check_code and a_install_id parts
     * are written only when their values are non-null, so an earlier entry under those keys is
     * then kept. No endpoint name is passed.
     */
    fun execUploadReceipt(multipartMap: HashMap<String, RequestBody>, windowId: String, userAgent: String): Single<MaBaasApiUploadReceiptResult> {
        // One text/plain media type is shared by every part added below.
        val mediaType = "text/plain".toMediaType()

        /* 必須項目を拾っておく */
        multipartMap["n_platform"] = "2".toRequestBody(mediaType)
        // The OS release, like the locale, is read from the device on each call.
        multipartMap["a_os_version"] = Build.VERSION.RELEASE.toRequestBody(mediaType)
        multipartMap["a_career_uid"] = "imei_disable_device".toRequestBody(mediaType)
        // The shop account app id here comes from ModuleSettingManager.SHOP_ACCOUNT_APP_ID rather
        // than from shopAccountAppId(), so an implementation of that method does not affect this
        // request.
        multipartMap["a_shop_account_app_id"] = ModuleSettingManager.SHOP_ACCOUNT_APP_ID.toRequestBody(mediaType)
        multipartMap["a_app_version"] = "1.12.0".toRequestBody(mediaType)
        multipartMap["a_app_locale"] = Locale.getDefault().toString().toRequestBody(mediaType)
        // The check code is computed here with CreateMd5.createDigest over a fixed prefix joined
        // to the same literal sent as a_career_uid, rather than taken from checkCode(). If
        // createDigest returns null, the a_check_code part is not written.
        CreateMd5.createDigest("CHECK_CODE_SALT_PLACEHOLDER" + "imei_disable_device")?.let { multipartMap["a_check_code"] = it.toRequestBody(mediaType) }
        // windowId is the only caller-supplied value written into the map besides any parts the
        // caller already put there.
        multipartMap["a_window_id"] = windowId.toRequestBody(mediaType)
        // A null installId() leaves a_install_id out of this request.
        installId()?.let { multipartMap["a_install_id"] = it.toRequestBody(mediaType) }

        // The upload goes through the same scheduler and doOnSuccess chain as every other call.
        return maBaasApi2()
            .uploadReceipt(userAgent, multipartMap)
            .subscribeOn(subscribeScheduler())
            .observeOn(observeScheduler())
            .doOnSuccess(doOnSuccessCommon())
    }

    /**
     * prizeId is a String and prizeType an Int. Both follow the common values in that order.
     */
    fun execPointPrizeExchange(prizeId: String, prizeType: Int, windowId: String, userAgent: String): Single<MaBaasApiPointPrizeExchangeResult> =
        maBaasApi2()
            .pointPrizeExchange("point_prize_exchange", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), prizeId, prizeType)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * lat and lon may each be null and are forwarded as given, with no check that both are present
     * together.
     */
    fun execSaveLocation(lat: String?, lon: String?, windowId: String, userAgent: String): Single<MaBaasApiSaveLocationResult> =
        maBaasApi2()
            .saveLocation("save_location", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), lat, lon)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Limit comes before offset here, and nLastCheckDate is a nullable string sent after the
     * paging values.
     */
    fun execPushHistory(nLimit: Int?, nOffset: Int?, nLastCheckDate: String?, windowId: String, userAgent: String): Single<MaBaasApiPushHistoryResult> =
        maBaasApi2()
            .pushHistory("push_history", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nLimit, nOffset, nLastCheckDate)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * nLastUpdated is nullable and is the only endpoint-specific value.
     */
    fun execAppInfo(nLastUpdated: String?, windowId: String, userAgent: String): Single<MaBaasApiAppInfoResult> =
        maBaasApi2()
            .appInfo("app_info", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nLastUpdated)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * menu_l1 takes no id. execMenuL2, execMenuL3 and execMenuL4 take appL1Id, appL2Id and appL3Id
     * respectively.
     */
    fun execMenuL1(windowId: String, userAgent: String): Single<MaBaasApiMenuL1Result> =
        maBaasApi2()
            .menuL1("menu_l1", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * appL1Id is the single endpoint-specific argument and is non-null.
     */
    fun execMenuL2(appL1Id: String, windowId: String, userAgent: String): Single<MaBaasApiMenuL2Result> =
        maBaasApi2()
            .menuL2("menu_l2", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), appL1Id)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * appL2Id is the single endpoint-specific argument and is non-null.
     */
    fun execMenuL3(appL2Id: String, windowId: String, userAgent: String): Single<MaBaasApiMenuL3Result> =
        maBaasApi2()
            .menuL3("menu_l3", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), appL2Id)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * appL3Id is the single endpoint-specific argument and is non-null.
     */
    fun execMenuL4(appL3Id: String, windowId: String, userAgent: String): Single<MaBaasApiMenuL4Result> =
        maBaasApi2()
            .menuL4("menu_l4", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), appL3Id)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sixteen optional filters follow the common values. nRange, nOffset and nLimit are Int? and
     * the rest are String?, so any filter can be left null and only the declared order tells the
     * strings apart.
     */
    fun execShopList(aLat: String?, aLon: String?, nRange: Int?, nShopAccountId: String?, nPrefId: String?, nBusinessId: String?, nBrandId: String?, zhCompanyName: String?, nOffset: Int?, nLimit: Int?, nMunicipalityId: String?, nDisableCouponSort: String?, nFindShopAccountId: String?, nFindShopAccountAppId: String?, nBenefitId: String?, nBenefitType: String?, windowId: String, userAgent: String): Single<MaBaasApiShopListResult> =
        maBaasApi2()
            .shopList("shop_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), aLat, aLon, nRange, nShopAccountId, nPrefId, nBusinessId, nBrandId, zhCompanyName, nOffset, nLimit, nMunicipalityId, nDisableCouponSort, nFindShopAccountId, nFindShopAccountAppId, nBenefitId, nBenefitType)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * Sends only the common values to member_info_multi_list.
     */
    fun execMemberInfoMulti(windowId: String, userAgent: String): Single<MaBaasApiMemberInfoMultiListResult> =
        maBaasApi2()
            .memberInfoMultiList("member_info_multi_list", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId())
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * pushId, pushIdType and openType are required strings, while manageCode, lat and lon may be
     * null. They are sent in this parameter order.
     */
    fun execOpenPushMessage(pushId: String, pushIdType: String, manageCode: String?, lat: String?, lon: String?, openType: String, windowId: String, userAgent: String): Single<MaBaasApiOpenPushMessageResult> =
        maBaasApi2()
            .openPushMessage("open_push_message", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), pushId, pushIdType, manageCode, lat, lon, openType)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * nPrizeId is a String and nPrizeType an optional Int. manageCode may be null.
     */
    fun execCommonCouponViewInc(nPrizeId: String, nPrizeType: Int?, manageCode: String?, windowId: String, userAgent: String): Single<MaBaasApiCommonCouponViewIncResult> =
        maBaasApi2()
            .commonCouponViewInc("common_coupon_view_inc", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), nPrizeId, nPrizeType, manageCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * publishTimingType is an optional Int. The result class MaBaasApiPublishCouponResult comes
     * from a different package than most result types here.
     */
    fun execPublishCoupon(publishTimingType: Int?, manageCode: String?, windowId: String, userAgent: String): Single<MaBaasApiPublishCouponResult> =
        maBaasApi2()
            .publishCoupon("publish_coupon", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), publishTimingType, manageCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * manageCode is nullable, and it is sent without a null or empty check.
     */
    fun execRegisterManageCode(manageCode: String?, windowId: String, userAgent: String): Single<MaBaasApiRegisterManageCodeResult> =
        maBaasApi2()
            .registerManageCode("register_manage_code", userAgent, "2", Build.VERSION.RELEASE, null, "imei_disable_device", shopAccountAppId(), "1.12.0", Locale.getDefault().toString(), checkCode(), windowId, installId(), manageCode)
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .doOnSuccess(doOnSuccessCommon())

    /**
     * The companion holds one private constant, which only execGetUserIndividualCoupon reads in
     * this interface.
     */
    companion object {
        /** get_user_individual_coupon API のバージョン. */
        private const val GET_USER_INDIVIDUAL_COUPON_API_VERSION: String = "3"
    }
}
