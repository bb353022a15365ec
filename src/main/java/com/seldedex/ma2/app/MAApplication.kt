/*
 * Sets up the whole app process and routes the SDK's start-up results to the screens. On creation
 * it configures crash reporting and analytics plugins and initializes the SDK modules. It then
 * registers navigation routes and installs process-wide and per-activity lifecycle observers. The
 * SDK reports its result through onNautilusInitialized or onNautilusInitializeFailed. Success
 * activates config, starts the first version check (whose five callbacks on this class hand off to
 * NautilusOnboardingNavigation) and registers the device for push. State shared by the callbacks
 * is a weak reference to the resumed activity plus the flags initialized, appAvailable,
 * sdkRestricted and initialVersionCheckFinished, which decide what each later foreground or
 * activity start does.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.fulton.setting.FultonSetting
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.defaultDeploymentEnvironment
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusMessagingEventListener
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.wovn.NautilusWovnPlugin
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.TopFragment
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapFragment

import custom.coupon.CustomCouponDetailActivity
import custom.extention.navigate
import custom.measarnote.MeasARNoteSDKManager
import custom.shop.ShopDetailModifier
import custom.utils.MA1MigrationHelper
import custom.utils.PreferencesManager
import custom.webview.MyKadenWebViewFragment

import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance serves as the listener for global SDK events, messaging events, notification
 * intents, version checks and the Wovn provider, so every callback below reads and writes the same
 * fields.
 */
class MAApplication : Application(), NautilusGlobalEventListener, NautilusMessagingEventListener,
    NautilusApplicationInterface, NautilusNotificationHandler.NotificationIntentProvider,
    NautilusVersioning.Callback, NautilusWovnProvider {

    /**
     * Held weakly so a finished activity can still be collected. The referent is emptied when the
     * held activity pauses, stops or is destroyed, so between one activity pausing and the next
     * resuming, dialogs and URL launches find no activity.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Becomes true only in onNautilusInitialized and is reset to false on an init failure. onStart
     * checks it before registering the notification device.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Receives the event id of each in-app message that was not shown. postValue lets the
     * messaging callback run on any thread, and an observer that falls behind sees only the latest
     * id.
     */
    val undisplayedInAppMessage = MutableLiveData<String>()

    /**
     * Starts true and is set false only for a NautilusCryptoException. Nothing here sets it back,
     * so from then on every foreground skips its work and every started activity shows the
     * unavailable dialog.
     */
    private val appAvailable: AtomicBoolean = AtomicBoolean(true)

    /**
     * True until the first foreground event is sent, so only that event reports an app start.
     * sendMoveAppForegroundEvent sets it false afterwards.
     */
    private var isStartApp = true

    /**
     * Stays false until one of the five version-check callbacks implemented by this class runs.
     * Until then onStart skips its own check, so the launch check is not duplicated.
     */
    private var initialVersionCheckFinished = false

    /**
     * Set when initialization fails with NautilusIllegalStateException. Afterwards each started
     * activity goes through processNautilusIllegalState and ends with the restricted dialog.
     */
    private val sdkRestricted: AtomicBoolean = AtomicBoolean(false)

    // Wovnプラグインへの参照
    override var nautilusWovnPlugin: NautilusWovnPlugin? = null

    /**
     * Returns the live AtomicBoolean rather than a copy, so a caller that keeps it sees later
     * changes.
     */
    fun isInitialized(): AtomicBoolean = initialized

    /**
     * Plugins, preferences and SDK setup happen before NautilusApp.initialize. Routes are added
     * after navigation is initialized. The lifecycle observers are registered last, once every
     * callback they reach has been configured.
     */
    override fun onCreate() {
        super.onCreate()
        // Crash collection follows a boolean resource, so each build can turn it on or off without
        // code changes.
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(resources.getBoolean(R.bool.ma2_use_firebase_crashlytics))
        ShowTopPageUtil.initialize()

        NautilusApp.setLogLevel(LogLevel.None)
        Plank.d("onCreate")
        // Each analytics plugin is added only when its resource flag is true. The Amplitude key
        // comes from a string resource.
        if (resources.getBoolean(R.bool.ma2_use_amplitude_plugin)) {
            val amplitudeApiKey = getString(R.string.ma2_amplitude_api_key)
            val amplitudePlugin = NautilusAnalyticsAmplitudePlugin(amplitudeApiKey)
            NautilusAnalytics.addPlugin(amplitudePlugin)
        }
        if (resources.getBoolean(R.bool.ma2_use_firebase_plugin)) {
            val pluginName = "AnalyticsFirebasePlugin"
            val firebasePlugin = AnalyticsFirebasePlugin(pluginName)
            NautilusAnalytics.addPlugin(firebasePlugin)
        }

        PreferencesManager.init(this)
        // MeasARNoteのSDKのセットアップ
        MeasARNoteSDKManager.init(this)
        FultonSetting.setup(this)

        // With this registered, notification taps build their intent through provideIntent below.
        NautilusNotificationHandler.setNotificationIntentProvider(this)

        // Returns whether the tap was handled. A null parameter gives false. An http or https URL
        // opens in custom tabs on the current activity and gives true. The notification list path
        // gives true without navigating. Anything else gives the result of navigate, for example
        // "top" is navigated to with notificationPushId set to the push id as a string.
        NautilusNotificationUi.notificationListItemOnClickListener = object :
            NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                val transitionParameter = remoteMessage.transitionParameter
                if (transitionParameter != null) {
                    // `or` evaluates both checks, so either scheme qualifies.
                    return if (URLUtil.isHttpUrl(transitionParameter) or
                        URLUtil.isHttpsUrl(transitionParameter)
                    ) {
                        val uri = Uri.parse(transitionParameter)
                        uri?.let {
                            NautilusWebHelper.launchUrl(
                                currentActivity?.get()!!,
                                uri,
                                URLBrowseType.CHROME_CUSTOM_TABS
                            )
                        }
                        true
                    } else {
                        // Tapping an item whose target is the notification list is reported as
                        // handled, and no navigation is started.
                        if (transitionParameter == CoreAppNavigation.NOTIFICATION_LIST.path) {
                            true
                        } else {
                            NautilusNavigation.navigate(
                                transitionParameter,
                                mapOf(
                                    "notificationPushId" to remoteMessage.pushId.toString()
                                )
                            )
                        }
                    }
                }
                return false
            }
        }

        // The same instance is passed as the context and as the global event listener, so the init
        // outcome arrives in onNautilusInitialized or onNautilusInitializeFailed.
        NautilusApp.initialize(
            this,
            NautilusAppConfig.Builder()
                .setEnvironment(AppSettings.defaultDevelopmentEnvironment)
                .build(),
            this
        )

        // SDK routes are registered before the app's own routes, and onboarding routes are added
        // after both.
        NautilusNavigation.initialize(this)
        addRoutesFromNautilus()
        addRoutesFromApp()

        // Messaging transitions go through the same navigation as notifications. Plain URLs open
        // in custom tabs on whatever activity is currently resumed.
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                NautilusNavigation.navigate(transitionParams)
            }

            override fun transactUrl(url: URL) {
                NautilusWebHelper.launchUrl(
                    currentActivity?.get()!!,
                    Uri.parse(url.toString()),
                    URLBrowseType.CHROME_CUSTOM_TABS
                )
            }

            override fun isAppHandlingTransactUrl(url: URL) = false
        })

        addOnboardingNavigation()

        // Used only for foreground checks. Dialogs go through the onboarding listener if the
        // current activity implements it (by way of NautilusOnboardingNavigation, so the launch
        // screen takes one outcome per start), and otherwise fall back to a FragmentActivity.
        // Failure dialogs only reach activities that implement the listener.
        val onForegroundVersioningCheckCallback = object : NautilusVersioning.Callback {
            // A current version in the foreground needs no action, unlike the launch check, which
            // starts onboarding at this point.
            override fun onNoUpdateAvailable() {
                // nop
            }

            // A null current activity matches neither cast, so no dialog appears. An activity
            // implementing the onboarding listener gets the dialog through
            // NautilusOnboardingNavigation, and any other FragmentActivity gets the local REQUIRED
            // dialog.
            override fun onAppUpdateRequired() {
                Plank.d("onAppUpdateRequired:${currentActivity?.get()}")
                currentActivity?.get().let {
                    (it as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.let { NautilusOnboardingNavigation }?.showAppUpdateDialog(
                        NautilusAppUpdateType.REQUIRED
                    ) ?: (it as? FragmentActivity)?.also { activity ->
                        showAppUpdateDialog(
                            activity,
                            NautilusAppUpdateType.REQUIRED
                        )
                    }
                }
            }

            // Same dispatch as onAppUpdateRequired, with the AVAILABLE type.
            override fun onAppUpdateAvailable() {
                Plank.d("onAppUpdateAvailable:${currentActivity?.get()}")
                currentActivity?.get().let {
                    (it as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.let { NautilusOnboardingNavigation }?.showAppUpdateDialog(
                        NautilusAppUpdateType.AVAILABLE
                    ) ?: (it as? FragmentActivity)?.also { activity ->
                        showAppUpdateDialog(
                            activity,
                            NautilusAppUpdateType.AVAILABLE
                        )
                    }
                }
            }

            // The SDK's error message is passed through unchanged. An activity without the
            // listener gets no dialog here.
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                Plank.d("onApiProcessFailureCheckAppVersion:${currentActivity?.get()}")
                currentActivity?.get().let {
                    (it as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.let { NautilusOnboardingNavigation }?.showUpdateCheckFailedDialog(
                        error.errorMessage
                    )
                }
            }

            // The exception message may be null, and showUpdateCheckFailedDialog accepts that.
            override fun onFailureCheckAppVersion(exception: Exception) {
                Plank.d("onFailureCheckAppVersion:${currentActivity?.get()}")
                currentActivity?.get().let {
                    (it as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.let { NautilusOnboardingNavigation }?.showUpdateCheckFailedDialog(
                        exception.message
                    )
                }
            }
        }

        // Attached to ProcessLifecycleOwner, so onStart and onStop fire when the app as a whole
        // enters or leaves the foreground, not for each activity.
        val appLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")
                // An unavailable app skips the version check, the foreground event and push
                // registration. Its dialog is handled by onActivityStarted.
                if (!appAvailable.get()) {
                    return
                }

                // Foreground checks begin only after the launch check has reported back. They use
                // the separate callback so onboarding is not started again.
                if (initialVersionCheckFinished) {
                    NautilusVersioning.checkVersion(onForegroundVersioningCheckCallback)
                }
                sendMoveAppForegroundEvent()
                // Before initialization succeeds, registration is left to onNautilusInitialized.
                if (isInitialized().get()) {
                    registerNotificationDevice()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                // Sent on every process stop. The matching foreground event is sent in onStart,
                // after the availability check.
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.MoveAppBackground())
            }
        }

        val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            // Both checks run on every start, so the dialogs appear again on whichever activity
            // the user reaches next. Both can appear if both flags are set.
            override fun onActivityStarted(activity: Activity) {
                if (!appAvailable.get()) {
                    showAppUnavailableDialog(activity)
                }
                if (sdkRestricted.get()) {
                    processNautilusIllegalState(activity)
                }
            }

            // Replaces the tracked activity with the newly resumed one, emptying the old reference
            // first.
            override fun onActivityResumed(activity: Activity) {
                Plank.d("onActivityResumed")
                if (currentActivity?.get() != null) {
                    currentActivity?.clear()
                }
                currentActivity = WeakReference(activity)
            }

            // The reference is cleared only if it still points at this activity. Android resumes
            // the next activity before the previous one stops, so clearing unconditionally would
            // wipe the newer activity.
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // nop
            }

            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }
        }
        // The process observer and the activity callbacks are registered once, at the end of
        // onCreate.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Binds the UI modules' screen types to this app's activity classes. BasicCodeReaderActivity
     * serves the QR reader of both the stamp card and the stamp rally modules.
     */
    private fun addRoutesFromApp() {
        // stamp
        NautilusStampCardUI.router.register(
            NautilusStampCardScreenType.QR_CODE_READER,
            BasicCodeReaderActivity::class.java
        )
        NautilusStampCardUI.router.register(
            NautilusStampCardScreenType.STAMP_CARD_LIST,
            StampCardListWithGpsActivity::class.java
        )
        NautilusStampCardUI.router.register(
            NautilusStampCardScreenType.STAMP_CARD_DETAIL,
            StampCardDetailWithGpsActivity::class.java
        )

        // stamp-rally
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.STAMP_RALLY_LIST,
            StampRallyListWithGpsActivity::class.java
        )
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.STAMP_RALLY_DETAIL,
            StampRallyDetailWithGpsActivity::class.java
        )
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.QR_CODE_READER,
            BasicCodeReaderActivity::class.java
        )
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST,
            BasicStampRallySpotListViewActivity::class.java
        )

        // "top" is fragment-only. createIntent returns null, and the nav graph gets a
        // FragmentNavigator destination for TopFragment under the given destId.
        NautilusNavigation.register("top", object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment {
                return TopFragment.newInstance()
            }

            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId, TopFragment::class
                    )
                )
            }

            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                return null
            }
        })
        // Registered like "top", with MyKadenWebViewFragment as both the created fragment and the
        // graph destination class.
        NautilusNavigation.register("my_kaden", object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment {
                return MyKadenWebViewFragment()
            }

            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId, MyKadenWebViewFragment::class
                    )
                )
            }

            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                return null
            }
        })
        // Coupon detail opens this app's CustomCouponDetailActivity.
        NautilusCoupon.router.register(
            NautilusCouponScreenType.COUPON_DETAIL,
            CustomCouponDetailActivity::class.java
        )

        // shop
        NautilusNavigation.register(CoreAppNavigation.SHOP_SEARCH.path, object : NautilusNavigation.Handler {
            // Shop search supports both styles: an activity intent, and a map fragment created
            // with an empty bundle that is also registered as a graph destination.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? = BasicShopSearchWideMapActivity.createIntent(context)

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return NautilusShopSearchWideMapFragment.newInstance(bundleOf())
            }

            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(
                            FragmentNavigator::class.java),
                        destId, NautilusShopSearchWideMapFragment::class
                    )
                )
            }
        })
    }

    /**
     * Any failure clears initialized. A crypto failure makes the app unavailable, and an
     * illegal-state failure restricts the SDK. Each shows its dialog now if an activity is
     * resumed, or else at the next activity start. Other throwables only clear the flag.
     */
    override fun onNautilusInitializeFailed(throwable: Throwable) {
        Plank.d("onNautilusInitializeFailed")
        this.initialized.set(false)
        when (throwable) {
            is NautilusCryptoException -> {
                // アプリ利用不可の対応をする
                appAvailable.set(false)
                currentActivity?.get()?.let { showAppUnavailableDialog(it) }
            }
            is NautilusIllegalStateException -> {
                sdkRestricted.set(true)
                currentActivity?.get()?.let { processNautilusIllegalState(it) }
            }
        }
    }

    /**
     * The flag is set again here because this is also reached from onActivityStarted. Config is
     * activated only when ready. needReloadConfig is reset after one reload, so later calls only
     * activate.
     */
    private fun processNautilusIllegalState(activity: Activity) {
        sdkRestricted.set(true)
        if (NautilusConfig.isReady()) {
            NautilusConfig.activate()
            if(AppSettings.needReloadConfig) {
                NautilusConfig.reload()
                AppSettings.needReloadConfig = false
            }
        }
        // Confirming the dialog finishes the activity and removes its task from recents.
        showAppRestrictedDialog(activity) {
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Runs in this order: set the flag, activate config, reload it once if needed, start the
     * launch version check with this class as callback, attach messaging events, then register for
     * push.
     */
    override fun onNautilusInitialized() {
        Plank.d("onNautilusInitialized")
        initialized.set(true)
        NautilusConfig.activate()
        if (AppSettings.needReloadConfig) {
            NautilusConfig.reload()
            AppSettings.needReloadConfig = false
        }
        NautilusVersioning.checkVersion(this)
        NautilusMessaging.setEventListener(this)
        registerNotificationDevice()

        // Analytics bridging for the in-app browser is off unless config enables it. The
        // JavaScript interface name defaults to "AnalyticsInterface".
        val enableInAppBrowserAnalyticsWebBridging = NautilusConfig.getValueForKey(
            "app_enable_inappbrowser_analytics_web_bridging", false
        ).boolean!!
        if (enableInAppBrowserAnalyticsWebBridging) {
            val interfaceName = NautilusConfig.getValueForKey(
                "app_android_inappbrowser_analytics_js_interface_name",
                "AnalyticsInterface"
            ).stringValue!!
            NautilusWebHelper.addJavascriptInterface(
                NautilusAnalyticsJavaScriptInterface(this, interfaceName)
            )
        }

        // Pending banner action logs are flushed, and both outcomes are ignored.
        NautilusBanner.flushBannerActionLog(object : NautilusBanner.SendBannerLogResponseListener {
            override fun onSuccess() {
            }

            override fun onFailure(throwable: Throwable) {
            }
        })

        // The default is an empty string, which takeIf filters out, so the licenses screen title
        // changes only when config supplies a non-empty value.
        NautilusConfig.getValueForKey("app_oss_licenses_screen_title", "")
            .stringValue?.takeIf { it.isNotEmpty() }?.also {
                OssLicensesMenuActivity.setActivityTitle(it)
            }

        // migrate runs before the API client is set up from the SDK key, deployment environment,
        // user agent and a default OkHttp client. The login-log migration, which comes after it,
        // can use that client.
        MA1MigrationHelper.apply {
            migrate()
            initApiClient(
                NautilusConfig.getNautilusApiKey(),
                defaultDeploymentEnvironment,
                NautilusConfig.nautilusAppInfo.userAgent,
                com.seldedex.ma2.util.network.NetworkUtil.okHttpClient(NetworkClientSettings.default)
            )
            execMigrateLoginLogIfNeeded()
        }
        MA1MigrationHelper.migrateFavoriteShopIfNeeded()

        ShopDetailModifier.addModifier(this)
    }

    /**
     * Returns early when registerInstallIdIfNeeded reports true. On API 33 and above, where
     * notifications need a runtime permission, the worker is queued only if permission is granted.
     * Otherwise registration is called directly and its results are ignored. Older versions always
     * queue the worker.
     */
    private fun registerNotificationDevice() {
        if (MA1MigrationHelper.registerInstallIdIfNeeded()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NautilusNotificationHandler.hasNotificationPermission(this)) {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            } else {
                NautilusNotification.registerNotificationDevice(object :
                    NautilusNotification.NotificationDeviceRegistrationResponseListener {
                    override fun onSuccess(result: String) {
                    }

                    override fun onApiProcessFailure(error: NotificationApiError) {
                    }

                    override fun onFailure(exception: Exception) {
                    }
                })
            }
        } else {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    /**
     * Exposes the id to LiveData observers instead of acting on it here.
     */
    override fun undisplayedInAppMessage(eventId: String) {
        Plank.d("undisplayedInAppMessage: eventId = $eventId")
        undisplayedInAppMessage.postValue(eventId)
    }

    /**
     * The display and click hooks for in-app messages all do nothing.
     */
    override fun beforeDisplayInAppMessage(messageId: Int?) {
        // do nothing
    }

    override fun afterDisplayInAppMessage(messageId: Int?) {
        // do nothing
    }

    override fun beforeCloseInAppMessage(messageId: Int?) {
        // do nothing
    }

    override fun afterCloseInAppMessage(messageId: Int?) {
        // do nothing
    }

    override fun onClickCloseButtonInAppMessage(messageId: Int?) {
        // do nothing
    }

    override fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int) {
        // do nothing
    }

    /**
     * getLaunchIntentForPackage can return null, and then nothing happens. NEW_TASK is required
     * because the start comes from the application context, not an activity. The old task is
     * finished before the launch activity starts.
     */
    override fun onActivityForceRestart(activity: Activity) {
        val restartIntent =
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        restartIntent?.apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.finishAndRemoveTask()
            startActivity(restartIntent)
        }
    }

    /**
     * Every notification tap starts SplashActivity with a bundle built from the push data.
     * CLEAR_TOP removes activities above an existing SplashActivity, and NEW_TASK is needed to
     * start from the application context.
     */
    override fun provideIntent(
        command: String,
        pushId: String,
        pushIdType: String?,
        pushTitle: String
    ): Intent? {
        val bundle = LaunchedParams.createBundle(
            command,
            pushId,
            pushIdType,
            pushTitle,
        )
        return Intent(this, SplashActivity::class.java).also { intent ->
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Each launch-check outcome sets initialVersionCheckFinished so later foregrounds check again.
     * Only this outcome starts onboarding. The others show a dialog instead.
     */
    override fun onNoUpdateAvailable() {
        Plank.d("onNoUpdateAvailable")
        initialVersionCheckFinished = true
        executeOnboarding()
    }

    override fun onAppUpdateRequired() {
        Plank.d("onAppUpdateRequired")
        initialVersionCheckFinished = true
        showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
    }

    override fun onAppUpdateAvailable() {
        Plank.d("onAppUpdateAvailable")
        initialVersionCheckFinished = true
        showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
    }

    override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
        Plank.d("onApiProcessFailureCheckAppVersion")
        initialVersionCheckFinished = true
        showUpdateCheckFailedDialog(error.errorMessage)
    }

    override fun onFailureCheckAppVersion(exception: Exception) {
        Plank.d("onFailureCheckAppVersion")
        initialVersionCheckFinished = true
        showUpdateCheckFailedDialog(exception.message)
    }


    /**
     * This overload delegates to onboarding navigation. The overload taking an activity is the
     * fallback used by foreground checks.
     */
    private fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        Plank.d("showAppUpdateDialog")
        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }

    private fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }

    private fun showUpdateCheckFailedDialog(message: String?) =
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)

    /**
     * Uses the recorded launch parameters. For example, the first foreground after a push tap
     * reports PUSH_NOTIFICATION with its command, a null url and isStartApp true. A later return
     * from the home screen reports OTHER with isStartApp false, because the parameters were
     * cleared.
     */
    private fun sendMoveAppForegroundEvent() {
        val startupTrigger = when (AppSettings.appLaunchType) {
            AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
            AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
            else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
        }
        val pushId = AppSettings.appLaunchPushId
        val pushTitle = AppSettings.appLaunchPushTitle
        val pushCommand =
            if (AppSettings.appLaunchType == AppLaunchType.PUSH_NOTIFICATION) AppSettings.appLaunchPushCommand else null
        val url =
            if (AppSettings.appLaunchType == AppLaunchType.URL_SCHEME) AppSettings.appLaunchUrl?.toString() else null
        // INITIAL_LAUNCH and VERSION_UP map to their own states, and every other running state is
        // reported as USUALLY_LAUNCH.
        val startupState = when (AppSettings.runningState) {
            AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
            AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
            else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
        }
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.MoveAppForeground(
                startupTrigger, pushId, pushTitle, pushCommand, url, startupState, isStartApp
            )
        )
        // Cleared after each send, so a launch trigger is reported only once.
        AppSettings.clearAppLaunchParams()
        isStartApp = false
    }

    /**
     * Uses UpdateFailedDialogFragment, so dismissing the dialog also finishes the activity. The
     * message is appended to the text only when it is non-null.
     */
    private fun showUpdateCheckFailedDialog(activity: FragmentActivity, message: String?) {
        buildNautilusErrorDialogFragment(
            UpdateFailedDialogFragment(),
            "アップデートチェック失敗",
            message?.let { "アプリのアップデートチェックに失敗しました:$message\nしばらく経ってからもう一度アプリを起動してください" }
                ?: "アプリのアップデートチェックに失敗しました\nしばらく経ってからもう一度アプリを起動してください",
            "アプリを終了する"
        ).show(activity.supportFragmentManager, "UPDATE_CHECK_FAILED")
    }

    /**
     * The AVAILABLE listener only logs the user's choice. REQUIRED shows the required dialog, and
     * other types show nothing.
     */
    private fun showAppUpdateDialog(activity: FragmentActivity, type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.AVAILABLE -> AppSettings.showUpdateAvailableDialog(
                activity,
                object : AppSettings.UpdateAvailableDialogListener {
                    override fun onOpenStorePage() {
                        Plank.d("onOpenStorePage:$activity")
                    }

                    override fun onCancel() {
                        Plank.d("onCancel:$activity")
                    }
                }
            )
            NautilusAppUpdateType.REQUIRED -> AppSettings.showUpdateRequiredDialog(activity)
            else -> { }
        }
    }

    /**
     * runOnUiThread lets failure callbacks call this from any thread. The dialog cannot be
     * cancelled, and its button sends the task to the background instead of finishing it.
     */
    private fun showAppUnavailableDialog(activity: Activity) = activity.runOnUiThread {
        AlertDialog.Builder(activity).setTitle(R.string.ma2_app_unavailable_error_dialog_title)
            .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
            .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                dialog.dismiss()
                activity.moveTaskToBack(true)
            }.setCancelable(false).show()
    }

    /**
     * Built like the unavailable dialog, but the button runs the caller's callback after
     * dismissing.
     */
    private fun showAppRestrictedDialog(activity: Activity, callback: () -> Unit) = activity.runOnUiThread {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ma2_app_restricted_error_dialog_title)
            .setMessage(R.string.ma2_app_restricted_error_dialog_message)
            .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, _ ->
                dialog.dismiss()
                callback()
            }.setCancelable(false)
            .show()
    }

    /**
     * Dismissing the dialog also finishes its host activity. requireActivity throws if the
     * fragment is no longer attached.
     */
    class UpdateFailedDialogFragment : NautilusErrorDialogFragment() {
        override fun dismiss() {
            super.dismiss()
            requireActivity().finish()
        }
    }

}
