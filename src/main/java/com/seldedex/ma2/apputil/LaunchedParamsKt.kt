/*
 * Decides from an incoming Intent whether the app was started by a push notification or by a URL
 * scheme, and returns null otherwise.
 */
package com.seldedex.ma2.apputil

import android.content.Intent

/**
 * These literals must equal the LaunchedParams property names, which serve as its Bundle keys.
 */
private const val ARG_COMMAND = "appLaunchPushCommand"
private const val ARG_ID = "appLaunchPushId"
private const val ARG_ID_TYPE = "appLaunchPushIdType"
private const val ARG_TITLE = "appLaunchPushTitle"
private const val ARG_SCHEME = "appLaunchUrlScheme"
/**
 * PUSH通知起動のときのインテントの引数にcommandが格納されている（ARG_COMMAND）ため、
 * それで判定する。
 * URLスキーム起動はACTION_VIEWかつスキームが一致し、パスがある場合とする。
 */
fun Intent.launchType(scheme: String): AppLaunchType? {
    val uri = this.data
    // The push check comes first, so an ACTION_VIEW intent that also carries a command counts as a
    // push launch.
    return if (extras?.getString(ARG_COMMAND) != null) {
        AppLaunchType.PUSH_NOTIFICATION
    } else if (this.action == Intent.ACTION_VIEW
        && uri != null
        && uri.scheme == scheme
        && uri.path != null ) {
        AppLaunchType.URL_SCHEME
    } else {
        null
    }
}
