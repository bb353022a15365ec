/*
 * Decides whether the top-page analytics event is sent by chaining permission checks: each check's
 * result is passed in as the next check's input, and the event fires only if the chain ends true.
 * A granted permission passes. An ungranted permission fails on its first check if no rationale
 * would be shown, because that check flips its ShowTopPageUtil flag and returns
 * shouldShowRequestPermissionRationale; later checks of it in the same process pass. Any exception
 * keeps the incoming value.
 */
@file:JvmName("ShowTopPageUtilKt")

package com.seldedex.ma2.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.fragment.app.Fragment

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.tools.logging.Plank

fun Fragment.postShowTopPageEventWithCheckPermission() {
    var valid = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        valid = checkPermission(this, Manifest.permission.POST_NOTIFICATIONS, valid, Build.VERSION_CODES.TIRAMISU)
    }
    // Once valid is false, this check returns false without querying the permission.
    valid = checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, valid)
    // TopPage遷移イベントのsendEvent
    if (valid) {
        NautilusAnalytics.sendEvent(event = NautilusBasicAnalyticsEvent.ShowTopPage())
    }
}

/**
 * 通知権限、位置情報の権限を事前判定して権限OKだったらtrueを返す
 * */
private fun checkPermission(
    fragment: Fragment,
    permission: String,
    shouldShow: Boolean,
    minSdk: Int? = null,
    maxSdk: Int? = null
): Boolean =
    runCatching {
        if ((minSdk == null || Build.VERSION.SDK_INT >= minSdk) &&
            (maxSdk == null || Build.VERSION.SDK_INT <= maxSdk)
        ) {
            if (shouldShow) {
                if (fragment.requireActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    true
                } else {
                    val shownPermissionDialog =
                        ShowTopPageUtil.shownPermissionDialogOnTopPageMap[permission]
                    // Permissions missing from the map keep the incoming value, and before
                    // initialize runs that is every permission.
                    if (shownPermissionDialog == null) {
                        Plank.w("permission[$permission] を監視対象としていないため判断保留")
                        shouldShow
                    } else if (shownPermissionDialog == false) {
                        ShowTopPageUtil.shownPermissionDialogOnTopPageMap[permission] = true
                        fragment.shouldShowRequestPermissionRationale(permission)
                    } else {
                        true
                    }
                }
            } else {
                shouldShow
            }
        } else {
            shouldShow
        }
    }.getOrDefault(shouldShow)
