/*
 * Runs SDK start-up and then passes app and activity lifecycle events on to registered modules.
 * initialize sets up cryptography synchronously and registers the lifecycle callbacks once per
 * application. On an IO coroutine it then loads config files and initializes the identify and view
 * modules plus those named in the manifest, posting success or failure to the main thread. The
 * callbacks keep a weak reference to the resumed activity for the location and camera helpers, and
 * each analytics event goes to every registered event sender.
 */
package com.seldedex.ma2.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.cryptography.NautilusCryptographyUtil
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusView
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK core. [initialize] (from Application.onCreate) opens the store and the config, then
 * initializes the identify module and every module its providers supply, and reports the outcome
 * to the listener on the main thread. Modules reach the core's values by delegation.
 */
object NautilusApp : NautilusCore, NautilusLatestLocationFeeder {

    /**
     * Set once the crypto setup succeeds, before the modules finish initializing on the background
     * coroutine.
     */
    @Volatile
    var initialized: Boolean = false
        private set

    /**
     * Copy-on-write lists: lifecycle dispatch iterates a snapshot, so adding a module during
     * dispatch does not disturb the loop.
     */
    private val modules = CopyOnWriteArrayList<NautilusModule>()
    private val eventSenders = CopyOnWriteArrayList<NautilusEventSender>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later initialize calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Weak so a finished activity can be collected; set on resume and cleared on its own pause.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /** The application, once [initialize] has run. */
    internal var application: Application? = null
        private set

    private var _nautilusConfig: NautilusAppConfig? = null
    private var _nautilusAppInfo: NautilusAppInfo? = null
    private var logLevel: LogLevel = LogLevel.Debug

    override val nautilusApiKey: String
        get() = NautilusConfig.getNautilusApiKey()

    /**
     * Throws until initialize has stored a config, so modules must not read it before then.
     */
    override val nautilusConfig: NautilusAppConfig
        get() = _nautilusConfig ?: throw UninitializedPropertyAccessException("NautilusApp is not initialized")

    override val nautilusAppInfo: NautilusAppInfo
        get() = _nautilusAppInfo ?: throw UninitializedPropertyAccessException("NautilusApp is not initialized")

    override val nautilusLogLevel: LogLevel
        get() = logLevel

    /**
     * Created with the object; initialize only prepares it with the application.
     */
    override val cryptographyUtil: NautilusCryptographyUtil = NautilusCryptographyUtil()

    @Volatile
    private var _latestLocation: Location? = null

    override val latestLocation: Location?
        get() = _latestLocation

    private var _deletePushId: Int = 0

    /** A push whose detail the user chose to delete (0: none); the notification list removes it. */
    val deletePushId: Int
        get() = _deletePushId

    fun setDeletePushId(pushId: Int) {
        _deletePushId = pushId
    }

    fun removeDeletePushId() {
        _deletePushId = 0
    }

    /**
     * Keeps the core's level and the logger's level the same.
     */
    fun setLogLevel(level: LogLevel) {
        logLevel = level
        Plank.logLevel = level
    }

    fun initialize(context: Context, config: NautilusAppConfig, listener: NautilusGlobalEventListener) {
        val application = context.applicationContext as Application
        // Identity compare: a second initialize with the same application skips re-registering the
        // callbacks, which would otherwise dispatch every event twice.
        val firstTime = this.application !== application
        this.application = application
        _nautilusConfig = config
        _nautilusAppInfo = NautilusAppInfo.create(application)
        // A crypto failure is reported on the caller's thread and stops here, leaving initialized
        // unchanged and no modules loaded.
        try {
            cryptographyUtil.initialize(application)
        } catch (e: NautilusCryptoException) {
            listener.onNautilusInitializeFailed(e)
            return
        }
        if (firstTime) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        }
        initialized = true
        // Providers start in priority order; the identify and view modules always come first, and
        // distinct drops a provided module equal to one of them or to an earlier one.
        val provided = moduleProviders(application)
            .sortedBy { it.initializePriority.ordinal }
            .map { it.provideNautilusModule() }
        val all = (listOf(NautilusIdentify, NautilusView) + provided).distinct()
        scope.launch {
            try {
                // Every module's config file is loaded before any module initializes; the first
                // module that throws stops the rest, and the failure goes to the listener on the
                // main thread.
                NautilusConfig.initialize(application, all.map { it.configFileName })
                all.forEach { it.initialize() }
                mainHandler.post { listener.onNautilusInitialized() }
            } catch (t: Throwable) {
                Plank.de(t)
                mainHandler.post { listener.onNautilusInitializeFailed(t) }
            }
        }
    }

    /** The providers named in the manifest's application meta-data. */
    private fun moduleProviders(context: Context): List<NautilusModuleProvider> {
        // Missing package info or meta-data gives no providers.
        val metaData = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return emptyList()
        // A key is a provider class name whose value equals META_DATA_VALUE; each is built with
        // its no-argument constructor, and one that fails to load or cast is logged and skipped.
        return metaData.keySet()
            .filter { metaData.getString(it) == NautilusModuleProvider.META_DATA_VALUE }
            .mapNotNull {
                try {
                    Class.forName(it).getDeclaredConstructor().newInstance() as NautilusModuleProvider
                } catch (e: Exception) {
                    Plank.e("module provider $it not loaded", e)
                    null
                }
            }
    }

    fun addModule(module: NautilusModule) {
        // Duplicates are ignored, so a module gets each lifecycle event once.
        if (!modules.contains(module)) modules.add(module)
    }

    fun addEventSender(sender: NautilusEventSender) {
        if (!eventSenders.contains(sender)) eventSenders.add(sender)
    }

    /** Hands an analytics event to every module that sends events. */
    fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>?) {
        eventSenders.forEach { it.sendNautilusEvent(eventType, eventProperties) }
    }

    /**
     * The resumed activity's location provider, if it is one. A location it finds is also kept as
     * [latestLocation].
     */
    fun getLocationProvider(): NautilusLocationProvider? {
        // The stored location is set before the caller's callback runs, so the callback can
        // already read it through latestLocation.
        val provider = currentActivity?.get() as? NautilusLocationProvider ?: return null
        return object : NautilusLocationProvider {
            override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
                provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
                    override fun onSuccessUpdateLocation(location: Location) {
                        _latestLocation = location
                        callback.onSuccessUpdateLocation(location)
                    }

                    override fun onFailureUpdateLocation(cause: Exception?) {
                        callback.onFailureUpdateLocation(cause)
                    }
                })
            }
        }
    }

    /** The resumed activity, if it can ask for the camera permission. */
    fun getCameraPermissionProvider(): WeakReference<NautilusCameraPermissionProvider>? =
        (currentActivity?.get() as? NautilusCameraPermissionProvider)?.let { WeakReference(it) }

    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * Process-level resume and pause, that is the whole app coming to the foreground or going to
     * the background, not each activity.
     */
    private val processObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            modules.forEach { it.onResume() }
        }

        override fun onPause(owner: LifecycleOwner) {
            modules.forEach { it.onPause() }
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
            modules.forEach { it.onActivityCreated(activity, savedInstanceState) }

        override fun onActivityStarted(activity: Activity) = modules.forEach { it.onActivityStarted(activity) }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
            modules.forEach { it.onActivityResumed(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            // Only the paused activity's own reference is cleared, so a reference another activity
            // already took is kept.
            if (currentActivity?.get() === activity) currentActivity = null
            modules.forEach { it.onActivityPaused(activity) }
        }

        override fun onActivityStopped(activity: Activity) = modules.forEach { it.onActivityStopped(activity) }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
            modules.forEach { it.onActivitySaveInstanceState(activity, outState) }

        override fun onActivityDestroyed(activity: Activity) = modules.forEach { it.onActivityDestroyed(activity) }
    }
}
