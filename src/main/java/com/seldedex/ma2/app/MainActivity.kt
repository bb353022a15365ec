/*
 * Hosts the app's main screen, a bottom navigation bar whose tabs, icons and target screens are
 * all read from NautilusConfig keys numbered 1 to 6. onCreate builds the bar and a matching
 * navigation graph, reads launch parameters from the intent, and hands two startup runnables to a
 * lifecycle-bound notification permission request. onResume then acts once on those launch
 * parameters, such as a URL scheme or a push command, and discards them. Location requests go
 * through a single stored callback that the permission handlers and requestLocation clear after
 * use. Content and lottery intent creation is delegated to CoreAppIntentCreatorDispatcher.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController

import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.PermitNotificationRequest
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.databinding.ActivityMainBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.navigation.CoreAppIntentCreatorDispatcher
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.TopFragment
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

import custom.GarvafenAnpassManager
import custom.MainActivityViewModel
import custom.analytics.TapAnpassKadencho
import custom.analytics.TapOnlineStore
import custom.analytics.TapRepairRequest
import custom.extention.navigate
import custom.model.SchemeParamHolder

import kotlinx.coroutines.launch

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MainActivity : AppCompatActivity(),
    NautilusLocationProvider,
    ContentDetailActivityIntentCreator,
    NautilusLotteryDetailActivityIntentCreator,
    NautilusBottomNavigationViewHost {

    private lateinit var binding : ActivityMainBinding

    /**
     * Receives the outcome of the startup location request through notifyLocationPermitted or
     * notifyLocationDenied.
     */
    private val viewModel : MainActivityViewModel by viewModels()

    /**
     * Holds one pending location request. A second requestUpdateUserLocation call overwrites it,
     * so the earlier caller is never answered. Each result path sets it back to null after calling
     * it.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * Set in onCreate when the launch extras carry a push command. onResume reads it and
     * clearAppLaunchPushNotification resets it, so the push is handled only once.
     */
    private var launchedFromNotification: Boolean = false
    /**
     * Parsed from the intent extras in onCreate and set to null at the end of the first onResume,
     * so a later resume does not replay the same launch action.
     */
    private var launchedParams: LaunchedParams? = null

    /**
     * The activity implements both creator interfaces but only forwards to
     * CoreAppIntentCreatorDispatcher, as the last two methods show.
     */
    private val contentIntentCreator: ContentDetailActivityIntentCreator =
            CoreAppIntentCreatorDispatcher
    private val lotteryIntentCreator: NautilusLotteryDetailActivityIntentCreator =
            CoreAppIntentCreatorDispatcher

    /**
     * These ids serve both as bottom menu item ids and as navigation graph destination ids.
     * setupWithNavController matches a menu item to a destination by that shared id.
     */
    object nav_graph {
        const val id = 1

        object dest {
            const val tab1 = 2
            const val tab2 = 3
            const val tab3 = 4
            const val tab4 = 5
            const val tab5 = 6
            const val tab6 = 7
        }
    }

    companion object {

        private const val TAG = "MainActivity"

        fun createIntent(context: Context) : Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * Starts a location request whose result goes to the view model. A located position is
         * passed to notifyLocationPermitted. Any failure, including a denied permission, calls
         * notifyLocationDenied.
         */
        private fun requestLocationOnCreate(activity: MainActivity) {
            activity.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
                override fun onSuccessUpdateLocation(location: Location) {
                    Plank.d("[location] onSuccessUpdateLocation location = $location")

                    activity.viewModel.notifyLocationPermitted(location)
                }

                override fun onFailureUpdateLocation(cause: Exception?) {
                    Plank.d("[location] onFailureUpdateLocation cause = $cause")

                    activity.viewModel.notifyLocationDenied()
                }
            })
        }
    }


    /**
     * The order matters: the config check must pass before anything reads NautilusConfig, and the
     * bottom navigation must exist before the launch parameters are acted on in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (!NautilusConfig.isReady()) {
            // 設定が未準備の場合はアプリケーション側に再起動を任せる
            val nai = application as? NautilusApplicationInterface
            nai?.onActivityForceRestart(this)
            // Returning here leaves binding uninitialized. This is why navigate checks
            // ::binding.isInitialized.
            return
        }
        NautilusNotificationHandler.createNotificationChannel(applicationContext)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val homeNavigation : BottomNavigationView = binding.homeNavigation
        homeNavigation.labelVisibilityMode =
                LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        // Both the menu and the navigation graph are built from config here, before the launch
        // parameters are parsed.
        setUpBottomNavigation(homeNavigation)

        val launchedParams = LaunchedParams.parse(intent.extras)
        this.launchedParams = launchedParams
        // The activity counts as launched from a notification only when a push command is present.
        // A push id alone is not enough.
        launchedFromNotification = launchedParams?.appLaunchPushCommand != null
        val activity = this
        // Registers the CID, enqueues the messaging registration worker and asks for location.
        val onSuccessOnCreate: Runnable = Runnable {
            registerCid()
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext)
            requestLocationOnCreate(activity)
        }
        // The if statement without braces covers only the device registration, which runs on API
        // 33 and above. The location request that follows runs on every API level.
        val onFailedOnCreate: Runnable = Runnable {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
               NautilusNotification.registerNotificationDevice(object :
                       NautilusNotification.NotificationDeviceRegistrationResponseListener {
                   override fun onSuccess(deviceId: String) {
                       Plank.d("registerNotificationDevice success: device id = $deviceId")
                       // Registration is retried here because registerCid returns early while no
                       // notification device id exists yet.
                       activity.registerCid()
                   }

                   override fun onApiProcessFailure(error: NotificationApiError) {
                       Plank.d("registerNotificationDevice failure: error = $error")
                   }

                   override fun onFailure(exception: Exception) {
                       Plank.d("registerNotificationDevice failure: exception = $exception")
                   }
               })
            requestLocationOnCreate(activity)
        }
        // The two runnables are passed in separately, with null in the second position. This class
        // only supplies them; PermitNotificationRequest decides which one runs.
        val permitNotificationRequest = PermitNotificationRequest(this, null, onFailedOnCreate, onSuccessOnCreate)
        // Registered as a lifecycle observer so the request can follow the activity's lifecycle
        // before execute is called below.
        lifecycle.addObserver(permitNotificationRequest)

        lifecycleScope.launch {
            // The block runs once the lifecycle is at least CREATED. It is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {

                // WebViewの起動が必要な場合は通知の許可を求めない
                if (SchemeParamHolder.isNeedLaunchWebView()) {
                    return@repeatOnLifecycle
                }

                permitNotificationRequest.execute()
            }
        }
    }

    /**
     * The inverse of destId. It maps a graph destination id back to its 1-based tab index, or null
     * for any other id, so the tab's screen config can be looked up.
     */
    private fun tabIndex(destId: Int) : Int? = when(destId) {
        nav_graph.dest.tab1 -> 1
        nav_graph.dest.tab2 -> 2
        nav_graph.dest.tab3 -> 3
        nav_graph.dest.tab4 -> 4
        nav_graph.dest.tab5 -> 5
        nav_graph.dest.tab6 -> 6
        else -> null
    }

    private fun destId(index: Int) : Int? = when(index) {
        1 -> nav_graph.dest.tab1
        2 -> nav_graph.dest.tab2
        3 -> nav_graph.dest.tab3
        4 -> nav_graph.dest.tab4
        5 -> nav_graph.dest.tab5
        6 -> nav_graph.dest.tab6
        else -> null
    }

    /**
     * Builds the menu, then the navigation graph, then the selection handling.
     * setupWithNavController needs the graph to be set first.
     */
    private fun setUpBottomNavigation(bottomNavigation: BottomNavigationView) {

        bottomNavigation.menu.apply {
            // The menu is cleared before items are added, so only config-driven items appear.
            clear()
            for (index in 1..6) {

                // The loop stops at the first index that has no title or no image key. For
                // example, if items 1 to 4 are configured and item 5 has no title, the bar shows 4
                // tabs even when item 6 is configured.
                val itemLabel = tabBarItemTitle(index) ?: break
                val itemIcon = tabBarItemImage(index) ?: break
                // The loop also stops when both values are blank. A blank label with a real icon,
                // or the reverse, still adds a tab.
                if (itemLabel.isBlank() && itemIcon.isBlank()) break

                val itemSelectedIcon = tabBarItemSelectedImage(index)

                val itemId = destId(index) ?: break

                // The item id is the destination id rather than the tab index. With index 2 the id
                // is nav_graph.dest.tab2, so the menu item lines up with the graph destination
                // added in the second loop.
                add(Menu.NONE, itemId, Menu.NONE, itemLabel).apply {
                    // ImagingUtil looks up the configured image name among R.drawable entries. The
                    // push notification icon is passed as the fallback.
                    val defaultDrawable = ImagingUtil.getDrawableFromConfig(
                            this@MainActivity,
                            R.drawable::class.java,
                            itemIcon,
                            R.drawable.ma2_push_notification_icon_small,
                    )
                    if (itemSelectedIcon.isNullOrBlank()) {
                        setIcon(defaultDrawable)
                    } else {
                        val selectedDrawable = ImagingUtil.getDrawableFromConfig(
                                this@MainActivity,
                                R.drawable::class.java,
                                itemSelectedIcon,
                                R.drawable.ma2_push_notification_icon_small,
                        )

                        val changeDrawable = if (selectedDrawable != null) {
                            // A StateListDrawable shows the selected image while the item has
                            // state_selected and the default image otherwise, so the bar swaps
                            // icons on its own as the selection changes.
                            val drawable = StateListDrawable().apply {
                                addState(intArrayOf(android.R.attr.state_selected),
                                        selectedDrawable)
                                addState(intArrayOf(-android.R.attr.state_selected),
                                        defaultDrawable)
                            }
                            setIcon(drawable)
                        } else null

                        if (changeDrawable == null) {
                            // 選択時のアイコンが取得できない場合は通常のアイコンを使う
                            setIcon(defaultDrawable)
                        }
                    }
                }
            }
        }

        val fragment = supportFragmentManager
                .findFragmentById(R.id.home_main_content_view) as NavHostFragment
        val navController = fragment.navController

        // The graph's start destination is always tab1, so the first configured screen opens on
        // launch.
        val navGraphBuilder = NavGraphBuilder(
            navController.navigatorProvider,
            nav_graph.id,
            nav_graph.dest.tab1
        )

        // This loop is separate from the menu loop. It stops at the first missing or empty screen
        // value, which may be at a different index than where the menu stopped.
        for (index in 1..6) {
            val screenValue = tabBarItemScreenType(index) ?: break
            val destinationId = destId(index) ?: break

            if (screenValue.isEmpty()) break
            Plank.d(TAG, "screen:${screenValue} destId:${destinationId}")
            // addFragmentDestination is an extension inside NautilusNavigation, so it is only in
            // scope within this with block.
            with(NautilusNavigation) {
                navGraphBuilder.addFragmentDestination(screenValue, destinationId)
            }
        }
        navController.apply {
            graph = navGraphBuilder.build()
        }

        bottomNavigation.setupWithNavController(fragment.navController)

        // Setting this listener replaces the one installed by setupWithNavController, so every tab
        // selection passes through this when. Returning true marks the tab as selected. Returning
        // false keeps the previous tab highlighted.
        bottomNavigation.setOnItemSelectedListener {
            when (it.itemId) {
                // After switching to tab1, the nested navigation inside TopFragment is reset to
                // custom_top_fragment. Tapping the home tab therefore always returns to its top
                // screen, even when that tab is already selected.
                nav_graph.dest.tab1 -> {
                    // タブ内の表示をトップ画面に戻す
                    NavigationUI.onNavDestinationSelected(it, fragment.navController)
                    var topFragment: Fragment? = null
                    for(childFragment in fragment.childFragmentManager.fragments) {
                        if(childFragment is TopFragment) {
                            topFragment = childFragment
                            break
                        }
                    }

                    topFragment?.let {
                        it.childFragmentManager?.let { fragmentManage ->
                            fragmentManage.findFragmentById(R.id.fragment_container)?.let { fragmentContentView ->
                                val navController = fragmentContentView.findNavController()

                                // Navigating only when another destination is showing avoids
                                // pushing a second copy of the top screen.
                                if(navController.currentDestination?.id != R.id.custom_top_fragment) {
                                    navController.navigate(R.id.custom_top_fragment)
                                }
                            }
                        }
                    }

                    true
                }
                nav_graph.dest.tab4 -> {
                    // The analytics event is sent before the login check, so taps by logged-out
                    // users are counted too.
                    NautilusAnalytics.sendEvent(TapAnpassKadencho())
                    if (GarvafenAnpassManager.getInstance().isLogin()) {
                        // ログイン済の場合
                        NavigationUI.onNavDestinationSelected(it, fragment.navController)
                    } else {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        builder.setMessage(R.string.note_need_login_message)
                        builder.setPositiveButton(R.string.dialog_common_ok, null)

                        builder.create().show()
                        // Returning false shows the login notice and leaves the current tab
                        // selected.
                        false
                    }
                }
                nav_graph.dest.tab3 -> {
                    // オンラインストア
                    NautilusAnalytics.sendEvent(TapOnlineStore())
                    // The store opens in Chrome Custom Tabs. The in-app tab is never shown, and
                    // returning false keeps the selection where it was.
                    NautilusWebHelper.launchUrl(
                            this,
                            Uri.parse(this.getString(R.string.tab3_shop_url)),
                            URLBrowseType.CHROME_CUSTOM_TABS
                    )
                    false
                }
                nav_graph.dest.tab5 -> {
                    // 修理依頼
                    NautilusAnalytics.sendEvent(TapRepairRequest())
                    // This follows the store tab's pattern with the repair URL: the page opens
                    // externally and the selection does not change.
                    NautilusWebHelper.launchUrl(
                            this,
                            Uri.parse(this.getString(R.string.repair_url)),
                            URLBrowseType.CHROME_CUSTOM_TABS
                    )
                    false
                }
                else -> NavigationUI.onNavDestinationSelected(it, fragment.navController)
            }
        }

        // The label size is adjusted last, after the menu items exist as child views.
        fixBottomNavigationTextSize(bottomNavigation)
    }

    /**
     * These four getters share the key pattern app_tab_bar_item_<index>_<suffix>. For index 3 the
     * title key is app_tab_bar_item_3_title.
     */
    private fun tabBarItemTitle(index: Int) =
            NautilusConfig.getValueForKey("app_tab_bar_item_${index}_title", "").stringValue

    private fun tabBarItemImage(index: Int) =
            NautilusConfig.getValueForKey("app_tab_bar_item_${index}_image", "").stringValue

    private fun tabBarItemSelectedImage(index: Int) =
            NautilusConfig.getValueForKey("app_tab_bar_item_${index}_selected_image", "").stringValue

    private fun tabBarItemScreenType(index: Int) =
            NautilusConfig.getValueForKey("app_tab_bar_item_${index}_screen", "").stringValue

    /**
     * The callback is stored before the permission check because requestLocation and the denial
     * handlers may run later and read it from the field.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        MainActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the dispatcher can call requestLocation or one of the denial
        // handlers.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
            grantResults)
    }

    override fun onResume() {
        super.onResume()

        // Example: a scheme URI with host news and path /detail/5 becomes "news:detail:5". The
        // path's slashes turn into colons and the result is appended to the host.
        launchedParams?.let {
            it.appLaunchUrlScheme?.let { scheme ->
                Uri.parse(scheme)?.let { uri ->
                    val scheme = uri.host + uri.path?.replace("/", ":")
                    navigateFromScheme(scheme)
                }
            }
        }

        if (launchedFromNotification) {
            // The push command is handled by NautilusNavigation, which in turn may call back into
            // navigate to switch tabs.
            launchedParams?.appLaunchPushCommand?.let {
                NautilusNavigation.navigate(it)
            }

            // オープン情報を登録する
            registerOpenPushMessage()
            // 通知から起動された場合，通知の余分な情報を消しておく
            clearAppLaunchPushNotification()
        }

        // 処理済みの起動パラメータは破棄する
        launchedParams = null
    }

    /**
     * The open is reported only when both the push id and its type parse as integers. For example,
     * id "12" with type "abc" sends nothing.
     */
    private fun registerOpenPushMessage() {
        launchedParams?.appLaunchPushId?.toIntOrNull()?.let { pushId ->
            val pushIdType = launchedParams?.appLaunchPushIdType?.toIntOrNull()
            if(pushIdType != null ) {
                NautilusNotification.registerOpenPushMessage(
                        pushId,
                        pushIdType,
                        PushOpenType.NOTIFICATION,
                        NautilusApp.latestLocation)
            }
        }
    }

    private fun clearAppLaunchPushNotification() {
        // Replacing the extras with an empty Bundle means a later LaunchedParams.parse of this
        // intent finds no push data.
        intent.replaceExtras(Bundle())
        launchedFromNotification = false
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Called by the dispatcher once ACCESS_COARSE_LOCATION is held, or called directly by the
     * handlers below. It answers the stored callback from the last known location.
     */
    fun requestLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClient.lastLocation?.addOnSuccessListener { location: Location? ->
            location?.let {
                locationCallback?.onSuccessUpdateLocation(it)
                locationCallback = null
            }
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
        ?.addOnFailureListener{
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
        ?: run {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }

    }

    @OnShowRationale(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * The dialog's buttons pass the user's choice back through request. The dialog cannot be
     * dismissed without choosing, so proceed or cancel is always called.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        // おおよその位置情報が許可済みであればそのまま位置情報を取得する
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        val builder = AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
        builder.create().show()
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Reports failure only when coarse location is not held. The callback is cleared so the same
     * caller is not answered twice.
     */
    fun onLocationDenied() {
        // おおよその位置情報が許可済みであればそのまま位置情報を取得する
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * おおよその位置情報が許可済みであればそのまま位置情報を取得する
     */
    @OnNeverAskAgain(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Uses the same logic as onLocationDenied. It is reached when the system will no longer show
     * the permission prompt.
     */
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * ACCESS_COARSE_LOCATION許可されているかの判断
     */
    private fun isAccessCoarseLocationGranted(): Boolean {
        // This returns false on every version below Android 12 (API 31), whatever the permission
        // state. On those versions the handlers above always report failure.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                && (checkSelfPermission(
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 遷移をするメソッド
     *
     * @param path 遷移先のパス
     * @return 遷移先のタブが見つかったか否か
     */
    override fun navigate(path: String): Boolean {
        // onCreate returns before the binding exists while the config is not ready.
        if (!::binding.isInitialized) return false
        // An entry matches when its path equals the input. An input ending in a colon is compared
        // against the entry path plus a colon. A match is replaced by its ma2Path; otherwise the
        // input is used unchanged.
        val converted = MA1CompatibleNavigation.values().find {
            if (path.endsWith(":")) {
                // コロン付きのパスの場合はコロンを付けて比較する
                "${it.path}:" == path
            } else {
                it.path == path
            }
        }?.ma2Path ?: path
        val fragment = supportFragmentManager
                .findFragmentById(R.id.home_main_content_view) as NavHostFragment
        fragment.navController.graph.forEach{graphRoute ->
            Plank.d("path:${tabBarItemScreenType(graphRoute.id)}, id:${graphRoute.id}")
        }
        // A destination matches when its id maps to a tab index whose configured screen value
        // equals the converted path. Ids outside tab1 to tab6 never match.
        val targetFragment = fragment.navController.graph.find {
           tabIndex(it.id)?.let { index -> tabBarItemScreenType(index) == converted } == true
        }

        if (targetFragment != null){
            // Setting selectedItemId goes through the item-selected listener, so tab-specific
            // rules such as the login check and the external URLs still apply.
            binding.homeNavigation.selectedItemId = targetFragment.id
            return true
        }
        return false
    }

    private fun navigateFromScheme(uri: String) {
        NautilusNavigation.navigate(uri)
    }

    fun registerCid() {
        // A persisted flag makes the registration happen at most once. The flag is written only in
        // onSuccess, so a failed attempt is retried the next time this method is called.
        if(NautilusApp.cryptographyUtil.getRawBoolean("KEY_ID_REGISTERED_CID", false)) {
            return
        }

        val notificationDeviceId = NautilusNotification.notificationDeviceId
        if (notificationDeviceId.isNullOrBlank()) {
            return
        }

        // アプリの初期化が完了していない場合は登録しない
        val maApplication = this.application as? MAApplication ?: return
        if (!maApplication.isInitialized().get()) {
            return
        }

        val cId = NautilusIdentify.cId ?: return
        // The CID is registered as a push target. The result listener only logs failures and does
        // not retry on its own.
        NautilusNotification.registerPushTarget(RegistrationTarget.CId(cId), object :
                NautilusNotification.RegisterPushTargetResponseListener {
            override fun onSuccess(result: Unit) {
                Plank.d("registerCid#onSuccess ")
                NautilusApp.cryptographyUtil.putRawBoolean("KEY_ID_REGISTERED_CID", true)
            }

            override fun onApiProcessFailure(error: NotificationApiError) {
                Plank.d("registerCid#onApiProcessFailure $error")
            }

            override fun onFailure(exception: Exception) {
                Plank.d("registerCid#onFailure $exception")
            }
        })
    }

    /**
     * 下部のバーのタイトルの文字サイズを変更する為のメソッド
     */
    private fun fixBottomNavigationTextSize(bottomNavigation: BottomNavigationView) {
        try {
            // This assumes the bar's first child is its menu view. The safe cast skips the
            // resizing if it is not.
            val bottomNavigationMenuView = bottomNavigation.getChildAt(0) as? BottomNavigationMenuView

            // Each item has a small label and a large label. Both are set to 10sp, and the large
            // label's padding is removed as well.
            bottomNavigationMenuView?.children?.forEach { view ->
                if (view is BottomNavigationItemView) {
                    // 下部バーの文字サイズを少し小さく変更する
                    view
                        .findViewById<TextView>(com.google.android.material.R.id.navigation_bar_item_small_label_view)
                        ?.textSize = 10f

                    view
                        .findViewById<TextView>(com.google.android.material.R.id.navigation_bar_item_large_label_view)
                        ?.apply {
                            setPadding(0, 0, 0, 0)  
                            textSize = 10f
                        }
                }
            }
        } catch (t: Throwable) {
            // 失敗しても無視する
        }
    }

    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? = contentIntentCreator.createContentDetailActivityIntent(context, content)
    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent = lotteryIntentCreator.createLotteryDetailActivityIntent(context, lotteryId)
}
