/*
 * Holds app-wide launch and update state as a singleton that delegates core services to
 * NautilusApp. Launch parameters live only in memory and are set by one of the two save functions,
 * each of which clears the other's fields. The last app version, the running state and the reload
 * flag are persisted through cryptographyUtil under class-prefixed keys. prepare initializes that
 * store, compares the installed version with the stored one to set the reload flag, and then
 * records the new version. The dialog helpers read their texts from NautilusConfig with built-in
 * defaults and lead to the store page.
 */
package com.seldedex.ma2.apputil

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore

object AppSettings : NautilusCore by NautilusApp {



    private const val GOOGLE_PLAY_DETAIL_URL = "https://play.google.com/store/apps/details?id=%s"
    private const val MARKET_DETAIL_URI = "market://details?id=%s"

    /**
     * Keys are prefixed with the object's canonical class name, e.g.
     * com.seldedex.ma2.apputil.AppSettings.LATEST_APP_VERSION, so they stay distinct from other
     * entries in the same store.
     */
    private val KEY_LATEST_APP_VERSION = javaClass.canonicalName + ".LATEST_APP_VERSION"
    private val KEY_APP_RUNNING_STATE = javaClass.canonicalName + ".APP_RUNNING_STATE"
    private val KEY_NEED_RELOAD_CONFIG = javaClass.canonicalName + ".NEED_RELOAD_CONFIG"

    /**
     * Tells which group of launch fields is current: PUSH_NOTIFICATION means the four push fields
     * and URL_SCHEME means appLaunchUrl. It is null before any save and after
     * clearAppLaunchParams, and it is held in memory only.
     */
    var appLaunchType: AppLaunchType? = null
        private set

    var appLaunchUrl: Uri? = null
        private set


    var appLaunchPushId: String? = null
        private set

    var appLaunchPushIdType: String? = null
        private set

    var appLaunchPushTitle: String? = null
        private set


    var appLaunchPushCommand: String? = null
        private set


    /**
     * Replaces all four push fields, nulls included, and drops any earlier URL so the two launch
     * sources never mix.
     */
    fun saveAppLaunchParamsFromPush(
        pushId: String?,
        pushIdType: String?,
        pushTitle: String?,
        pushCommand: String?
    ) {
        this.appLaunchPushId = pushId
        this.appLaunchPushIdType = pushIdType
        this.appLaunchPushTitle = pushTitle
        this.appLaunchPushCommand = pushCommand

        appLaunchUrl = null
        appLaunchType = AppLaunchType.PUSH_NOTIFICATION
    }

    /**
     * Mirrors the push variant: the push fields are nulled, and the type becomes URL_SCHEME even
     * when scheme is null.
     */
    fun saveAppLaunchParamsFromScheme(scheme: Uri?) {
        this.appLaunchPushId = null
        this.appLaunchPushIdType = null
        this.appLaunchPushTitle = null
        this.appLaunchPushCommand = null

        this.appLaunchUrl = scheme

        appLaunchType = AppLaunchType.URL_SCHEME
    }

    /**
     * Returns every launch field and the type to null, the same state as before any save.
     */
    fun clearAppLaunchParams() {
        this.appLaunchPushId = null
        this.appLaunchPushIdType = null
        this.appLaunchPushTitle = null
        this.appLaunchPushCommand = null

        appLaunchUrl = null
        appLaunchType = null
    }


    /**
     * Read from storage on each access. If the read throws UninitializedPropertyAccessException,
     * which Kotlin raises for a lateinit property read before assignment, the result is null
     * instead of a crash.
     */
    val latestAppVersion: String?
        get() = try {
            cryptographyUtil.load(KEY_LATEST_APP_VERSION)
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /**
     * Stored as the state's progressValue and mapped back with AppRunningState.fromProgressValue
     * on each read, so the stored form and that mapping must agree.
     */
    var runningState: AppRunningState
        get() = loadRunningState()
        set(appRunningState) {
            saveRunningState(appRunningState)
        }

    // 設定再読込フラグの取得/保存
    var needReloadConfig: Boolean
        get() = cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
        set(value) = cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, value)

    /**
     * Exposes the delegated defaultDeploymentEnvironment under this name.
     */
    val defaultDevelopmentEnvironment: DevelopmentEnvironment
        get() = defaultDeploymentEnvironment

    /**
     * Order matters: the store is initialized before any read, and checkReloadConfig must see the
     * previous version before saveLatestAppVersion overwrites it, or a version change would never
     * be detected.
     */
    fun prepare(context: Context) {
        cryptographyUtil.initialize(context)
        val currentVersion = getVersionName(context)

        // アプリのバージョンが前回起動時と変わっていたら設定再読込フラグをON
        checkReloadConfig(currentVersion)
        saveLatestAppVersion(currentVersion)
    }

    private fun checkReloadConfig(currentVersion: String?) {
        // A null version name leaves both the flag and the stored version untouched.
        currentVersion?.also {
            // Example: a stored 1.2.0 with a current 1.3.0 gives true, and a stored 1.3.0 with a
            // current 1.3.0 gives false, clearing a flag left on earlier. With no stored version
            // the existing flag is kept, which defaults to false.
            val needReload = if (latestAppVersion !== null) {
                // 前回起動のバージョンと異なれば要リロード
                latestAppVersion != currentVersion
            } else {
                cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
            }
            cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, needReload)
        }
    }

    private fun saveLatestAppVersion(version: String?) {
        version?.also {
            cryptographyUtil.save(KEY_LATEST_APP_VERSION, version)
        }
    }

    /**
     * Returns null when the package lookup fails, which makes prepare skip both the reload check
     * and the version save.
     */
    private fun getVersionName(context: Context): String? {
        val packageManager = context.packageManager
        return try {
            val packageInfo =
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            packageInfo.versionName
        } catch (ignore: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * アプリダウンロードのページを開く
     */
    fun openStorePage(context: Context) {
        val packageName = context.packageName
        try {
            // Tries the market: URI first so that an installed store app can handle it. When no
            // activity can, the ActivityNotFoundException falls back to the web details page for
            // the same package id.
            val uri = Uri.parse(java.lang.String.format(MARKET_DETAIL_URI, packageName))
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (exception: ActivityNotFoundException) {
            val uri =
                Uri.parse(java.lang.String.format(GOOGLE_PLAY_DETAIL_URL, packageName))
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * アプリ更新必須時のダイアログ
     */
    fun showUpdateRequiredDialog(activity: Activity) {
        // The dialog is built inside runOnUiThread, so callers may invoke this from any thread.
        activity.runOnUiThread {
            val dialog = AlertDialog.Builder(activity)
                .setMessage(
                    NautilusConfig.getValueForKey(
                        "app_update_required_message",
                        "アプリが更新されています。アプリを引き続きご利用するには、アプリの更新が必要です。"
                    ).stringValue
                )
                .setPositiveButton(
                    NautilusConfig.getValueForKey("app_update_via_store_button", "更新する").stringValue
                ) { _, _ ->
                    openStorePage(activity)
                }
                .create()
            // Neither back nor an outside touch can close the dialog, so the store button is the
            // only action it offers.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * アプリ更新案内ダイアログ(任意更新)
     */
    fun showUpdateAvailableDialog(
        activity: Activity,
        listener: UpdateAvailableDialogListener? = null
    ) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setMessage(
                    NautilusConfig.getValueForKey(
                        "app_update_available_message",
                        "アプリが更新されています。ストアからアプリの更新をしますか？"
                    ).stringValue
                )
                .setPositiveButton(
                    NautilusConfig.getValueForKey("app_update_via_store_button", "更新する").stringValue
                ) { _, _ ->
                    listener?.onOpenStorePage()
                    // The listener hears onOpenStorePage before the store is launched. onCancel
                    // fires for the negative button and, through the cancel listener, for back or
                    // an outside touch. A button click dismisses rather than cancels, so it is not
                    // reported twice.
                    openStorePage(activity)
                }
                .setNegativeButton(
                    NautilusConfig.getValueForKey("app_update_cancel", "更新しない").stringValue
                ) { _, _ ->
                    listener?.onCancel()
                }
                .setOnCancelListener { listener?.onCancel() }
                .show()
        }
    }

    private fun saveRunningState(appRunningState: AppRunningState) {
        cryptographyUtil.save(KEY_APP_RUNNING_STATE, appRunningState.progressValue)
    }

    private fun loadRunningState(): AppRunningState {
        val progressValue: String? =
            cryptographyUtil.load(KEY_APP_RUNNING_STATE)
        return AppRunningState.fromProgressValue(progressValue)
    }

    /**
     * Receives the user's choice from showUpdateAvailableDialog.
     */
    interface UpdateAvailableDialogListener {
        fun onOpenStorePage()
        fun onCancel()
    }
}
