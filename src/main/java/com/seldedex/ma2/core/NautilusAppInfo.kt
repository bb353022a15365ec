/*
 * Collects the app version, the default locale and the OS release into one value object that API
 * requests carry.
 */
package com.seldedex.ma2.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

/**
 * The app, locale and OS facts sent with every API request.
 */
data class NautilusAppInfo(
    val appVersion: String,
    val appLocale: String,
    val localeDescription: String,
    val osVersion: String,
    val userAgent: String
) {
    companion object {
        fun create(context: Context): NautilusAppInfo {
            // A missing package entry and a null versionName both fall back to 0.0.0, so
            // appVersion and the user agent always hold a version.
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } ?: "0.0.0"
            val locale = Locale.getDefault()
            // appLocale is the language tag (ja-JP) while localeDescription is Locale.toString
            // (ja_JP); the user agent has the form <package>/<version> (Android <release>).
            return NautilusAppInfo(
                appVersion = version,
                appLocale = locale.toLanguageTag(),
                localeDescription = locale.toString(),
                osVersion = Build.VERSION.RELEASE ?: "",
                userAgent = "${context.packageName}/$version (Android ${Build.VERSION.RELEASE})"
            )
        }
    }
}
