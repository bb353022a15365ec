/*
 * Wraps the Retrofit endpoints with the parameters that every request shares, so callers pass only
 * the window ID, user agent and search filters. Implementations supply the Retrofit service, the
 * app ID, check code, install ID, the two schedulers and a success hook. Each exec method builds a
 * Single that makes the request on the subscribe scheduler, delivers it on the observe scheduler
 * and runs the shared success hook before the caller's handlers. Callers then pass the result to
 * checkApiFailure, which shows a toast or a maintenance dialog for missing or failed results.
 */
package com.lv.imanara.core.maapi

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.lv.imanara.core.base.logic.ErrorCode
import com.lv.imanara.core.base.logic.MAToast
import com.lv.imanara.core.base.util.DialogUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.maapi.MaBaasApi2Json.Companion.ACT_GET_SHOP_SEARCH_TAG_LIST
import com.lv.imanara.core.maapi.MaBaasApi2Json.Companion.ACT_NEW_SHOP_LIST
import com.lv.imanara.core.maapi.MaBaasApi2Json.Companion.VALUE_CAREER_UID_FIXED
import com.lv.imanara.core.maapi.MaBaasApi2Json.Companion.VALUE_PLATFORM_ANDROID
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopSearchTagListResult
import com.lv.imanara.core.maapi.result.MaBaasApiNewShopListResult

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

import java.util.Locale

interface MaBaasApi2JsonClient {
    fun tag(): String
    fun maBaasApi2Json(): MaBaasApi2Json
    fun shopAccountAppId(): String
    fun checkCode(): String
    fun installId(): String
    fun subscribeScheduler(): Scheduler
    fun observeScheduler(): Scheduler
    /**
     * The consumer is attached with doOnSuccess after observeOn, so it runs on the observe
     * scheduler and before the subscriber's own success handler.
     */
    fun doOnSuccessCommon(): Consumer<MaBaasApiBaseResult>

    /**
     * Uses the full overload with the maintenance dialog turned on.
     */
    fun checkApiFailure(maBaasApiBaseResult: MaBaasApiBaseResult?, activity: Activity, layout: CoordinatorLayout?) {
        checkApiFailure(maBaasApiBaseResult, activity, layout, true)
    }

    /**
     * Runs on the UI side, because it builds toasts and dialogs from the given activity; layout is
     * handed on to MAToast as given.
     */
    fun checkApiFailure(maBaasApiBaseResult: MaBaasApiBaseResult?, activity: Activity, layout: CoordinatorLayout?, showsMaintenanceDialog: Boolean) {
        // A null result is treated as no connection and gets a fixed message with no further
        // checks.
        if (maBaasApiBaseResult == null) {
            LogUtil.d(tag(), "checkApiFailure:${"通信できませんでした"}")
            MAToast.makeText(activity, "通信できませんでした", Toast.LENGTH_LONG, layout).show()
            return
        }
        // Only the exact status "ok" counts as success; any other status, including null, goes on
        // to the error handling below.
        if ("ok" == maBaasApiBaseResult.status) {
            LogUtil.d(tag(), "checkApiFailure:stat ok")
            return
        }

        // The server's errorMsg is used when it is not empty; otherwise a fixed failure text is
        // used.
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(maBaasApiBaseResult.errorMsg)) {
            sb.append(maBaasApiBaseResult.errorMsg)
        } else {
            sb.append("通信に失敗しました。")
        }

        // A toast is shown for every error code except the maintenance code. For example, an empty
        // code with errorMsg "x" shows the toast "x", while the maintenance code shows no toast at
        // all.
        if (TextUtils.isEmpty(maBaasApiBaseResult.errorCode) || ErrorCode.UNDER_MAINTENANCE.getCode() != maBaasApiBaseResult.errorCode) {
            LogUtil.d(tag(), "checkApiFailure:$sb")
            MAToast.makeText(activity, sb.toString(), Toast.LENGTH_LONG, layout).show()
        } else {
            LogUtil.d(tag(), "checkApiFailure:$sb")
            // When the caller turns the dialog off, a maintenance error is only logged and the
            // user sees nothing.
            if (showsMaintenanceDialog) {
                DialogUtil.showUnderMaintenance(activity, maBaasApiBaseResult.errorMsg)
            }
        }
    }

    //----------------------------------------------------
    //ActionApi
    fun execGetShopSearchTagList(windowId: String, userAgent: String): Single<MaBaasApiGetShopSearchTagListResult> {
        // Sends a null user token, which Retrofit leaves out, and a fixed version string; locale
        // and OS version are read at the time of the call.
        return maBaasApi2Json()
            .getShopSearchTagList(
                ACT_GET_SHOP_SEARCH_TAG_LIST,
                userAgent,
                VALUE_PLATFORM_ANDROID,
                Build.VERSION.RELEASE, null,
                VALUE_CAREER_UID_FIXED,
                shopAccountAppId(),
                "1.12.0",
                Locale.getDefault().toString(),
                checkCode(),
                windowId,
                installId() )
            .subscribeOn(subscribeScheduler())
            .observeOn(observeScheduler())
            .doOnSuccess(doOnSuccessCommon())
    }

    /**
     * Every filter is passed through as given, so null leaves that filter out of the request;
     * windowId and userAgent must be supplied.
     */
    fun execNewShopList(
        aLat: String?,
        aLon: String?,
        nRange: Int?,
        nShopAccountId: String?,
        nPrefId: String?,
        aBusinessId: String?,
        aBrandId: String?,
        zhCompanyName: String?,
        nOffset: Int?,
        nLimit: Int?,
        aMunicipalityId: String?,
        aShopSearchTagId: String?,
        aShopId: String?,
        aTscCd: String?,
        windowId: String,
        userAgent: String): Single<MaBaasApiNewShopListResult> {
        // The common arguments are the same as in execGetShopSearchTagList, so a change to one
        // should be checked against the other.
        return maBaasApi2Json()
            .newShopList(
                ACT_NEW_SHOP_LIST,
                userAgent,
                VALUE_PLATFORM_ANDROID,
                Build.VERSION.RELEASE,
                null,
                VALUE_CAREER_UID_FIXED,
                shopAccountAppId(),
                "1.12.0",
                Locale.getDefault().toString(),
                checkCode(),
                windowId,
                installId(),
                aLat,
                aLon,
                nRange,
                nShopAccountId,
                nPrefId,
                aBusinessId,
                aBrandId,
                zhCompanyName,
                nOffset,
                nLimit,
                aMunicipalityId,
                aShopSearchTagId,
                aShopId,
                aTscCd)
            .subscribeOn(subscribeScheduler())
            .observeOn(observeScheduler())
            .doOnSuccess(doOnSuccessCommon())
    }
}
