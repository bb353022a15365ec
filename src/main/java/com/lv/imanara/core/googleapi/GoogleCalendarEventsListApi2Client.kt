/*
 * Defines a client contract for the calendar endpoint that an implementer completes by supplying a
 * log tag, the Retrofit service and two schedulers. execGetEventList gets the service, calls it,
 * and runs the request on one scheduler while delivering the result on the other. checkApiFailure
 * works separately: it inspects a MaBaasApiBaseResult and tells the user about a failure with a
 * toast or a maintenance dialog.
 */
package com.lv.imanara.core.googleapi

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.lv.imanara.core.base.logic.ErrorCode
import com.lv.imanara.core.base.logic.MAToast
import com.lv.imanara.core.base.util.DialogUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.googleapi.entity.Events
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

interface GoogleCalendarEventsListApi2Client {

    fun tag(): String
    /**
     * This is called again on every execGetEventList call, so any caching of the service is up to
     * the implementer.
     */
    fun googleCalendarEventsListApi2(): GoogleCalendarEventsListApi2
    fun subscribeScheduler(): Scheduler
    fun observeScheduler(): Scheduler

    /**
     * API error handling.
     *
     * @param result maBaasBaseApiResult
     * @param activity activity
     * @param layout coordinatorLayout
     */
    fun checkApiFailure(result: MaBaasApiBaseResult?, activity: Activity, layout: CoordinatorLayout?) =
        checkApiFailure(result, activity, layout, true)

    /**
     * API error handling.
     *
     * @param result maBaasBaseApiResult
     * @param activity activity
     * @param layout coordinatorLayout
     */
    fun checkApiFailure(
        result: MaBaasApiBaseResult?, activity: Activity, layout: CoordinatorLayout?,
        isEnabledMaintenanceDialog: Boolean
    ) {
        // A null result is treated as a lost connection: a fixed message is shown and no other
        // field is checked.
        if (result == null) {
            LogUtil.d(tag(), "checkApiFailure:" + "通信できませんでした")
            MAToast.makeText(activity, "通信できませんでした", Toast.LENGTH_LONG, layout).show()
            return
        }

        // Only the exact lowercase status "ok" counts as success; any other value, including null,
        // goes on to error reporting.
        if ("ok" == result.status) {
            LogUtil.d(tag(), "checkApiFailure:stat ok")
            return
        }

        // The server's message is preferred, and the generic text is used only when errorMsg is
        // null or empty.
        val sbMsg = StringBuilder()
        if (!TextUtils.isEmpty(result.errorMsg)) {
            sbMsg.append(result.errorMsg)
        } else {
            sbMsg.append("通信に失敗しました。")
        }

        // error parse
        if (!TextUtils.isEmpty(result.errorCode)) {
            // Maintenance is the only error code handled specially. It returns before the toast,
            // so the user sees the dialog or, if the dialog is disabled, nothing at all.
            if (ErrorCode.UNDER_MAINTENANCE.code == result.errorCode) {
                LogUtil.d(tag(), "checkApiFailure:$sbMsg")
                if (isEnabledMaintenanceDialog) {
                    DialogUtil.showUnderMaintenance(activity, result.errorMsg)
                }
                return
            }
        }

        LogUtil.d(tag(), "checkApiFailure:$sbMsg")
        MAToast.makeText(activity, sbMsg.toString(), Toast.LENGTH_LONG, layout).show()
    }

    // イベント一覧取得
    fun execGetEventList(
        calendarId: String,
        apiKey : String,
        orderBy : String?,
        singleEvents : Boolean?,
        timeZone : String?,
        timeMin : String?,
        timeMax : String?,
        maxResults: Int?,
        pageToken: String?
    )
            : Single<Events> {
        // The request runs on subscribeScheduler and the result or error arrives on
        // observeScheduler; nothing is sent until the Single is subscribed.
        return googleCalendarEventsListApi2().getEventList(
            calendarId, apiKey,orderBy,singleEvents,timeZone,timeMin,timeMax,maxResults,pageToken
        )
            .subscribeOn(subscribeScheduler())
            .observeOn(observeScheduler())
    }

}
