/*
 * Wraps navigation so that, while the user is not logged in, a path whose first colon-separated
 * segment names a coupon or stamp screen is refused, and the call returns false without
 * navigating.
 */
package custom.extention

import com.seldedex.ma2.appnavigation.NautilusNavigation

import custom.GarvafenAnpassManager

/** 未ログイン時は一部パスへの遷移を制限 */
fun NautilusNavigation.navigate(
    path: String,
    appendParameters: Map<String, String>? = null
): Boolean {
    return if (isAllowPath(path))
        navigateOriginal(path, appendParameters)
    else false
}

/** 未ログイン時は一部パスへの遷移を制限 */
fun NautilusNavigation.navigate(
    path: String,
    containerViewId: Int
): Boolean {
    return if (isAllowPath(path))
        navigateOriginal(path, containerViewId)
    else false
}

private fun isAllowPath(transitionParams: String): Boolean {
    // ログインしている場合はスルー
    if (GarvafenAnpassManager.getInstance().isLogin) return true

    // ログインしていない場合はパス確認
    val paths = transitionParams
        .split(":")
        .map { it.trim() }
    // Only the first segment is checked: for example, "stamp:detail" is blocked, while any
    // unlisted first segment passes.
    return when (paths.firstOrNull() ?: return true) {
        "common_coupon",
        "individual_coupon",
        "common_active_coupon",
        "individual_active_coupon",
        "favorite_coupon",
        "stamp" -> false
        else -> true
    }
}
