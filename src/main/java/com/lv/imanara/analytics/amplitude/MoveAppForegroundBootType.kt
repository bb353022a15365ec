/*
 * Works out how the app came to the foreground and derives the analytics fields from the launch
 * string for that case. A caller picks a type, then passes the same string to nextPageURL and
 * contentID. NORMAL gives false from bootFromNotification and null from every other derivation.
 * The two private helpers split on a literal delimiter and keep the last piece; they differ only
 * in whether a string without the delimiter gives null or comes back whole.
 */
package com.lv.imanara.analytics.amplitude

import android.net.Uri

enum class MoveAppForegroundBootType {
    NORMAL, URL_SCHEME, PUSH_NOTIFICATION;

    companion object {

        private const val SPLIT_REGEX_COLON = ":"
        private const val SPLIT_REGEX_COLON_SLASH_SLASH = "://"
        private const val SPLIT_REGEX_SLASH = "/"
        private const val SPLIT_REGEX_UNDER_BAR = "_"

        // プッシュ通知から起動の場合はTrue, それ以外はFalse
        @JvmStatic
        fun bootFromNotification(type: MoveAppForegroundBootType) = when(type) {
            NORMAL -> false
            URL_SCHEME -> false
            PUSH_NOTIFICATION -> true
        }

        // URLスキーマから起動の場合はScheme,それ以外はNull
        @JvmStatic
        fun customURLScheme(type: MoveAppForegroundBootType, customURLSchemeUri: Uri?) = when(type) {
            URL_SCHEME -> customURLSchemeUri?.toString()
            NORMAL -> null
            PUSH_NOTIFICATION -> null
        }

        // 遷移先のURL
        @JvmStatic
        fun nextPageURL(type: MoveAppForegroundBootType, customURLScheme: String?) = when(type) {
            NORMAL -> null
            URL_SCHEME -> lastValueOrNullFromSplit(customURLScheme, SPLIT_REGEX_COLON_SLASH_SLASH)
            PUSH_NOTIFICATION -> customURLScheme
        }

        // アイテムID
        @JvmStatic
        fun contentID(type: MoveAppForegroundBootType, customURLScheme: String?) = when(type) {
            NORMAL -> null
            URL_SCHEME -> lastValueFromSplit(lastValueOrNullFromSplit(customURLScheme, SPLIT_REGEX_SLASH), SPLIT_REGEX_UNDER_BAR)
            // For example, "item:x_7" gives "x_7" and then "7"; if there are several colons, only
            // the text after the last one is used.
            PUSH_NOTIFICATION -> lastValueFromSplit(lastValueOrNullFromSplit(customURLScheme, SPLIT_REGEX_COLON), SPLIT_REGEX_UNDER_BAR)
        }

        // 区切り文字が含まれない場合はNull
        private fun lastValueOrNullFromSplit(text: String?, delimiters: String): String? {
            val parts = text?.split(delimiters)
            parts ?: return null
            // Empty text splits into one empty part, so it gives null. Trailing text such as "a/"
            // gives "" rather than null.
            return if (parts.size > 1) parts.lastOrNull() else null
        }

        private fun lastValueFromSplit(text: String?, delimiters: String): String? {
            val parts = text?.split(delimiters)
            return parts?.lastOrNull()
        }
    }

}
