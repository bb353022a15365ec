/*
 * Base screen for the app: onCreate sets orientation and window transitions, stores URL-scheme
 * launch data in MAApplication, resolves the window ID, lets the subclass build its screen in
 * onCreateCalled, and on the first tab-bar screen attaches badge, location and favorites
 * observers. Each runtime permission has its own callback queue: the first queued request starts
 * the MAActivityPermissionsDispatcher check, and the matching onNeeds or onDenied method drains
 * the queue. onResume refreshes tab-bar badges and focus and, on the first tab screen, chains the
 * location permission, location start or favorites dialog, and the one-time notification prompt.
 * onDestroy detaches the lifecycle observers.
 */
package com.lv.imanara.core.base.logic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.ShowTopPageEventSender;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LVWindowManager;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.FCMUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.ToolbarUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.PushPayload;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.issuereport.ReportExtensionsKt;
import com.lv.imanara.issuereport.ScreenshotEnableActivity;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.codereader.CodeReader;
import com.lv.imanara.module.reciptocr.ReceiptOCRReader;
import com.lv.imanara.module.report.MAActivityReportExtensionsKt;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import permissions.dispatcher.PermissionUtils;

public abstract class MAActivity extends AppCompatActivity implements IfLiteral, NavigationView.OnNavigationItemSelectedListener, BadgeUpdater.OnBadgeUpdatedListener, CurrentLocationSender.OnLocationFoundListener, CurrentPointFetcher.OnCurrentPointFetchedListener, ScreenshotEnableActivity {

    /**
     * Created in onCreate before onCreateCalled, so subclasses can use it while building their
     * screen; onBadgeUpdated and onResume use it to redraw badges and set tab focus.
     */
    public TabBarController tabBarController;
    private BadgeUpdater mBadgeUpdater;
    /**
     * Callbacks waiting on the location permission. Only a request that lands in an empty queue
     * triggers a dispatcher check, and the outcome runs or fails every entry and then clears the
     * list. The other permission lists below follow the same rule.
     */
    private ArrayList<PermissionsCallback> mAccessFineLocationPermissionsCallBacks;
    private CurrentLocationSender mCurrentLocationSender;
    private ArrayList<PermissionsCallback> mCameraPermissionsCallbacks;
    private ArrayList<PermissionsCallback> mWriteExternalStoragePermissionsCallbacks;
    private ArrayList<PermissionsCallback> mReadExternalStoragePermissionsCallbacks;
    private ArrayList<PermissionsCallback> mReadMediaImagesPermissionsCallbacks;
    private ArrayList<PermissionsCallback> mPostNotificationsPermissionsCallbacks;
    private ArrayList<MAOnActivityResultCallback> mMaOnActivityResultCallbacks;
    public ExplicitCheckInExecutor mExplicitCheckInExecutor = null;
    /**
     * Set once a location check finds the permission missing; while it is true, onResume no longer
     * asks for location on the first tab screen. Nothing in this class sets it back to false.
     */
    public boolean mLocationPermissionDenied = false;
    private InductionAddFavorites mInductionAddFavorites;
    /**
     * Starts empty so getWindowId returns its default until onCreate stores the value from
     * LVWindowManager.
     */
    private String windowId = "";
    /**
     * One-shot guard: showPostNotificationPermissionPrompt acts at most once per activity
     * instance, even though onResume and the location callbacks can reach it repeatedly.
     */
    private boolean shouldShowPostNotificationPermissionPrompt = true;
    private OpenPushMessageSender openPushMessageSender;
    /**
     * Holds the last floating advertisement dialog so that showFloatingDialog can replace it and
     * onPause can dismiss it; it may stay null when no dialog is shown.
     */
    private AppCompatDialog mFloatingAdDialog;

    /**
     * スナックバーの親に指定するView
     */
    private View mSnackBarParent;

    /**
     * スナックバーの親に指定するViewを取得する
     *
     * @return スナックバーの親に指定するView。設定されていない場合は、ツールバー。
     */
    public View getSnackBarParent() {
        return mSnackBarParent == null ? findViewById(R.id.tool_bar) : mSnackBarParent;
    }

    /**
     * スナックバーの親に指定するViewを設定する
     *
     * @param view スナックバーの親に指定するView
     */
    public void setSnackBarParent(View view) {
        mSnackBarParent = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("MAActivity onCreate class：" + this.getClass());
        super.onCreate(savedInstanceState);
        MAActivityReportExtensionsKt.applyIssueReportFragmentForDebug(this);
        // The opening screen keeps its declared orientation. Every other screen is locked to
        // portrait unless the screen_orientation_unspecified resource is exactly the string true.
        if (!(this instanceof OpeningActivity)) {
            boolean isUnspecified = "true".equals(getString(R.string.screen_orientation_unspecified));
            if (isUnspecified) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Content transitions must be requested before any content view is set, so this stays
        // ahead of onCreateCalled, where subclasses build their screen. The Explode exit
        // transition applies when this screen launches another with activity transitions.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        // The queues are created before onCreateCalled, so a subclass may request permissions or
        // rely on activity results from inside that hook.
        mAccessFineLocationPermissionsCallBacks = new ArrayList<>();
        mCameraPermissionsCallbacks = new ArrayList<>();
        mWriteExternalStoragePermissionsCallbacks = new ArrayList<>();
        mReadExternalStoragePermissionsCallbacks = new ArrayList<>();
        mReadMediaImagesPermissionsCallbacks = new ArrayList<>();
        mPostNotificationsPermissionsCallbacks = new ArrayList<>();
        mMaOnActivityResultCallbacks = new ArrayList<>();

        // Only the opening screen inspects the launch intent. An FCM bundle in the intent means a
        // launch from a notification, so the notification permission prompt is triggered right
        // away.
        if (this instanceof OpeningActivity) {
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("this_is_FCM_key");
            if (bundle != null) {
                showPostNotificationPermissionPrompt();
            }
            // For a VIEW intent with data, the URI becomes a command of the form host:path with
            // every slash removed. For example, host shop and path /detail/list give
            // shop:detaillist. Any one of the simple_mode, ml or dt query parameters marks the
            // launch as email cooperation.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                LogUtil.d("スキーマ起動");
                Uri schemeBootUri = intent.getData();
                if (schemeBootUri != null) {
                    ((MAApplication) getApplicationContext()).setLaunchedByURLScheme(true);
                    ((MAApplication) getApplicationContext()).setSchemeBootUri(schemeBootUri);
                    ((MAApplication) getApplicationContext()).setSchemeCommand(schemeBootUri.getHost() + ":" + schemeBootUri.getPath().replace("/", ""));
                    String simpleMode = schemeBootUri.getQueryParameter("simple_mode");
                    String cooperate = schemeBootUri.getQueryParameter("ml");
                    String deviceType = schemeBootUri.getQueryParameter("dt");
                    ((MAApplication) getApplicationContext()).setQueryParameterSimpleMode(simpleMode);
                    ((MAApplication) getApplicationContext()).setQueryParameterMl(cooperate);
                    ((MAApplication) getApplicationContext()).setQueryParameterDt(deviceType);
                    ((MAApplication) getApplicationContext()).setEmailCooperation(simpleMode != null || cooperate != null || deviceType != null);
                }
            }
        }

        // The window ID drives every tab-bar lookup below, so it has to be set before
        // isTabBar1BaseActivity and initToolbarUpButtonVisibility run.
        String windowId = LVWindowManager.getWindowId(this.getClass());
        setWindowId(windowId);

        tabBarController = new TabBarController(this);
        // Subclass hook. lockDrawer and initToolbarUpButtonVisibility look up views by ID and skip
        // quietly when a view is absent, so they follow this hook, after the subclass has had its
        // chance to set a layout.
        onCreateCalled(savedInstanceState);

        lockDrawer();
        initToolbarUpButtonVisibility();

        // The first tab-bar screen gets the toolbar logo in place of a title, badge and location
        // observers tied to its lifecycle, and one-off sends of member attributes and favorite
        // shops.
        if (isTabBar1BaseActivity()) {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            if (toolbar != null) {
                toolbar.setLogo(R.drawable.toolbar_logo);
                toolbar.setTitle("");
            }
            mBadgeUpdater = new BadgeUpdater(this);
            getLifecycle().addObserver(mBadgeUpdater);
            mBadgeUpdater.setOnBadgeUpdatedListener(this);

            mCurrentLocationSender = new CurrentLocationSender(this);
            getLifecycle().addObserver(mCurrentLocationSender);
            mCurrentLocationSender.setOnLocationFoundListener(this);

            MemberAttributeSender memberAttributeSender = new MemberAttributeSender(this);
            memberAttributeSender.start();

            FavoriteShopSender favoriteShopSender = new FavoriteShopSender(this);
            favoriteShopSender.start();

            // A pending push payload or scheme command is translated here, and onCreate returns
            // early. That skips the point-fetch setup, reader registration, overlay handling and
            // favorites helper below, which is why later code null-checks mInductionAddFavorites.
            if (((MAApplication) getApplicationContext()).getPushPayload() != null || ((MAApplication) getApplicationContext()).getSchemeCommand() != null) {
                initCommandTranslate();
                return;
            }
        } else if (isTopActivity()) {
            mBadgeUpdater = new BadgeUpdater(this);
            getLifecycle().addObserver(mBadgeUpdater);
            mBadgeUpdater.setOnBadgeUpdatedListener(this);
        }
        // A subclass that reports itself as top also gets a location sender, with this activity as
        // its listener.
        if (isTopActivity()) {
            mCurrentLocationSender = new CurrentLocationSender(this);
            getLifecycle().addObserver(mCurrentLocationSender);
            mCurrentLocationSender.setOnLocationFoundListener(this);
        }

        // Subclass hook, empty here; it is paired with fetchCurrentPoint, which onResume calls.
        prepareFetchCurrentPoint();

        // Both readers receive every onActivityResult call, in the order they are added here.
        CodeReader codeReader = new CodeReader();
        mMaOnActivityResultCallbacks.add(codeReader);
        ReceiptOCRReader ocrReader = new ReceiptOCRReader();
        mMaOnActivityResultCallbacks.add(ocrReader);

        // With free orientation, the member-card overlay is adjusted for the current orientation.
        boolean isUnspecified = "true".equals(getString(R.string.screen_orientation_unspecified));
        if (isUnspecified) {
            toggleMemberShipCardOverlay();
        }

        // Registered last as a lifecycle observer; its dialog and shop search are driven from
        // onResume and onLocationFound.
        mInductionAddFavorites = new InductionAddFavorites(this);
        getLifecycle().addObserver(mInductionAddFavorites);
    }

    @Override
    protected void onDestroy() {
        // Each observer is removed only if it was created, since several are made only on certain
        // screens or launch paths.
        super.onDestroy();
        LogUtil.d(this.getClass().getSimpleName(), "onDestroy called");
        if (mExplicitCheckInExecutor != null) {
            getLifecycle().removeObserver(mExplicitCheckInExecutor);
        }
        if (openPushMessageSender != null) {
            getLifecycle().removeObserver(openPushMessageSender);
        }
        if (mInductionAddFavorites != null) {
            getLifecycle().removeObserver(mInductionAddFavorites);
        }
        if (mBadgeUpdater != null) {
            getLifecycle().removeObserver(mBadgeUpdater);
        }
        if (mCurrentLocationSender != null) {
            getLifecycle().removeObserver(mCurrentLocationSender);
        }
    }

    /**
     * A URL-scheme launch takes precedence over a push payload. A push launch also starts an
     * OpenPushMessageSender with the push ID, member attribute code, current location, window ID
     * and user agent, and that sender stays observed until onDestroy. The scheme URI, command and
     * payload are then cleared in MAApplication, so the next first-tab screen's onCreate does not
     * translate them again. The command, which is null when neither source applies, is handed to
     * Logic.
     */
    private void initCommandTranslate() {
        LogUtil.d("MAActivity initCommandTranslate");
        String command = null;
        PushPayload pushPayload = ((MAApplication) getApplicationContext()).getPushPayload();
        boolean isLaunchedByURLScheme = ((MAApplication) getApplicationContext()).isLaunchedByURLScheme();
        if (isLaunchedByURLScheme) {
            command = ((MAApplication) getApplicationContext()).getSchemeCommand();
            GoogleAnalyticsUtil.send(getApplicationContext(), "BOOT_FROM_URL_SCHEME", command);
        } else if (pushPayload != null) {
            command = pushPayload.command;
            GoogleAnalyticsUtil.send(getApplicationContext(), "BOOT_FROM_PUSH_NOTIFICATION", command);
            openPushMessageSender = new OpenPushMessageSender(this,
                    pushPayload.pushId,
                    pushPayload.pushIdType,
                    OpenPushMessageSender.OPEN_TYPE_NOTIFICATION,
                    MemberAttributeManager.getValue("attribute_manage_code"),
                    User.getInstance().getCurrentLocation(),
                    getWindowId(),
                    getUserAgent());
            getLifecycle().addObserver(openPushMessageSender);
            openPushMessageSender.start();
        }
        ((MAApplication) getApplicationContext()).setSchemeBootUri(null);
        ((MAApplication) getApplicationContext()).setSchemeCommand(null);
        ((MAApplication) getApplicationContext()).setPushPayload(null);
        new Logic(this).gcmCommandTranslate(command, false, isLaunchedByURLScheme);
    }

    /**
     * True when this screen's window ID matches the base window of the first tab-bar entry. A null
     * list gives false; a non-null list is read at index 0, so it is expected to hold at least one
     * item.
     */
    private boolean isTabBar1BaseActivity() {
        List<TabBarItemData> baseDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
        if (baseDataList != null) {
            TabBarItemData firstData = baseDataList.get(0);
            if (getWindowId().equals(firstData.getBaseWindowId())) {
                LogUtil.d("MAActivity isTabBar1BaseActivity true");
                return true;
            }
        }
        LogUtil.d("MAActivity isTabBar1BaseActivity false");
        return false;
    }

    /**
     * タブバーの作成対象Activityか
     */
    public boolean isIncludedInTabBar() {
        List<TabBarItemData> baseDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
        if (baseDataList != null) {
            for (TabBarItemData data : baseDataList) {
                if (getWindowId().equals(data.getBaseWindowId())) {
                    LogUtil.d("MAActivity isIncludedInTabBar true");
                    return true;
                }
            }
        }
        LogUtil.d("MAActivity isIncludedInTabBar false");
        return false;
    }

    /**
     * Returns the order of the matching tab entry, or -1 when the list is null or nothing matches.
     * The loop does not stop on a match, so with duplicate window IDs the last entry wins: two
     * matching entries with orders 1 and 3 return 3.
     */
    public int getCurrentOrderOfTabBar() {
        List<TabBarItemData> baseDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
        int order = -1;
        if (baseDataList != null) {
            for (TabBarItemData data : baseDataList) {
                if (getWindowId().equals(data.getBaseWindowId())) {
                    order = data.getOrder();
                }
            }
        }
        LogUtil.d("MAActivity getCurrentOrderOfTabBar: " + order);
        return order;
    }

    @Override
    public void onBadgeUpdated() {
        LogUtil.d("MAActivity onBadgeUpdated");
        if (tabBarController != null) {
            tabBarController.refreshAllTabBarBadge();
        }
    }

    /**
     * Keeps the navigation drawer closed so it cannot be swiped open; screens whose layout lacks
     * drawer_layout are left alone.
     */
    private void lockDrawer() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Looks up display text through the LiteralManager singleton, as required by the IfLiteral
     * contract.
     */
    public String getStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }


    /**
     * 画面IDを返す。
     *
     * @return 画面ID。設定されていない場合は "BO2"。
     */
    public String getWindowId() {
        // TextUtils.isEmpty treats null and empty alike, so a null window ID from LVWindowManager
        // also yields the default.
        return TextUtils.isEmpty(windowId) ? "BO2" : windowId;
    }

    /**
     * 画面IDを設定する
     *
     * @param id 画面ID
     */
    protected void setWindowId(String id) {
        windowId = id;
    }

    /**
     * Built through CoreUtil; the same value is passed to OpenPushMessageSender for push launches.
     */
    public String getUserAgent() {
        return CoreUtil.getUserAgent(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key does not finish the activity and only shows a toast. The event
        // is consumed there and passed to super otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Configuration conf = getResources().getConfiguration();
            if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
                Toast.makeText(this, "端末を縦画面に戻してください", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                // Finishing here does not consume the event; the return below still forwards it to
                // super.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * タブバーを追加する。
     */
    protected void addTabBar() {
        if (tabBarController != null) {
            tabBarController.addTabBar();
        }
    }


    /**
     * タブバーを隠す。
     */
    protected void hideTabBar() {
        if (tabBarController != null) {
            tabBarController.hideTabBar();
        }
    }

    /**
     * Applies both the main text color and the main background color from ModuleSettingManager, so
     * the toolbar background changes as well as the title.
     */
    protected void setToolbarTitleTextColor() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            toolbar.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        }
    }

    /**
     * Tab-bar screens get no up button and every other screen shows one, set on tool_bar through
     * ToolbarUtil.
     */
    private void initToolbarUpButtonVisibility() {
        enableToolbarUpButton(!isIncludedInTabBar());
    }

    protected void enableToolbarUpButton(boolean isEnabled) {
        ToolbarUtil.initializeToolbarNavigation(this, R.id.tool_bar, isEnabled);
    }

    /**
     * Returns the same color value that setToolbarTitleTextColor paints the toolbar background
     * with.
     */
    public int getToolbarBackgroundColor() {
        return CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND);
    }

    /**
     * Target of the dispatcher's location check, and it rechecks the permission itself. If the
     * permission is missing, it marks location as denied and shows the denial message; on Android
     * 9 and later it also fails the queue when the location service is off or unavailable. If the
     * permission is granted, every queued callback runs and the queue is emptied. The parameter
     * goes unused because, when reached through requestAccessFineLocationPermissionWithCheck, it
     * is already the queue's first entry.
     */
    synchronized void onNeedsAccessFineLocation(PermissionsCallback permissionsCallback) {
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.d(this.getClass().getSimpleName(), "onNeedsAccessFineLocation ACCESS_FINE_LOCATION PERMISSION_DENIED(PermissionDispatcher)");
            mLocationPermissionDenied = true;
            onDeniedAccessFineLocation();
            if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null || !locationManager.isLocationEnabled()) {
                    onLocationPermissionDenied();
                }
            }
        } else {
            if (mAccessFineLocationPermissionsCallBacks != null) {
                for (PermissionsCallback callback : mAccessFineLocationPermissionsCallBacks) {
                    LogUtil.d("PermissionsCallback onPermitted");
                    callback.onPermitted();
                }
                mAccessFineLocationPermissionsCallBacks.clear();
            }
        }
    }

    /**
     * Record audio has no queue: the callback passed in is run directly, and a null callback is
     * ignored.
     */
    void onNeedsRecordAudio(PermissionsCallback permissionsCallback) {
        if (permissionsCallback != null) {
            permissionsCallback.onPermitted();
        }
    }


    /**
     * Runs every queued camera callback in insertion order and clears the queue, so a later
     * request starts a fresh check.
     */
    synchronized void onNeedsCamera(PermissionsCallback permissionsCallback) {
        if (mCameraPermissionsCallbacks != null) {
            for (PermissionsCallback callback : mCameraPermissionsCallbacks) {
                LogUtil.d("PermissionsCallback onPermitted");
                callback.onPermitted();
            }
            mCameraPermissionsCallbacks.clear();
        }
    }

    /**
     * Drains the write-storage queue in the same way as the camera queue.
     */
    void onNeedsWriteExternalStorage(PermissionsCallback permissionsCallback) {
        if (mWriteExternalStoragePermissionsCallbacks != null) {
            for (PermissionsCallback callback : mWriteExternalStoragePermissionsCallbacks) {
                LogUtil.d("PermissionsCallback onPermitted");
                callback.onPermitted();
            }
            mWriteExternalStoragePermissionsCallbacks.clear();
        }
    }


    /**
     * Drains the read-storage queue in the same way; the callback parameter is not used.
     */
    void onNeedReadExternalStorage(PermissionsCallback callback) {
        if (mReadExternalStoragePermissionsCallbacks != null) {
            for (PermissionsCallback cb : mReadExternalStoragePermissionsCallbacks) {
                LogUtil.d("PermissionsCallback onPermitted");
                cb.onPermitted();
            }
            mReadExternalStoragePermissionsCallbacks.clear();
        }
    }

    /**
     * Drains the media-image queue, which requestReadMediaImagesPermissionWithCheck fills.
     */
    void onNeedsReadMediaImages(PermissionsCallback callback) {
        if (mReadMediaImagesPermissionsCallbacks != null) {
            for (PermissionsCallback cb : mReadMediaImagesPermissionsCallbacks) {
                LogUtil.d("PermissionCallback onPermitted");
                cb.onPermitted();
            }
            mReadMediaImagesPermissionsCallbacks.clear();
        }
    }

    /**
     * Drains the notification queue, which requestPostNotifications fills.
     */
    void onNeedsPostNotifications(PermissionsCallback permissionsCallback) {
        if (mPostNotificationsPermissionsCallbacks != null) {
            for (PermissionsCallback callback : mPostNotificationsPermissionsCallbacks) {
                LogUtil.d("PermissionsCallback onPermitted");
                callback.onPermitted();
            }
            mPostNotificationsPermissionsCallbacks.clear();
        }
    }

    /**
     * Shows the precise-location message when a rationale is due for both fine and coarse
     * location, and otherwise whenever fine location is denied. It then fails the queued callbacks
     * if either location permission is missing. Granting only approximate location leaves fine
     * location denied, so that case also ends in onLocationPermissionDenied.
     */
    void onDeniedAccessFineLocation() {
        LogUtil.d("onDeniedAccessFineLocation called");
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            MAToast.makeText(this, "位置情報取得の許可が「オフ」または「おおよそ」になっています。設定画面から位置情報取得の許可を「オン(正確)」にしてください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        } else {
            int fineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (fineLocationPermission == PackageManager.PERMISSION_DENIED) {
                MAToast.makeText(this, "位置情報取得の許可が「オフ」または「おおよそ」になっています。設定画面から位置情報取得の許可を「オン(正確)」にしてください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
            }
        }
        int fineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocationPermission == PackageManager.PERMISSION_DENIED || coarseLocationPermission ==
                PackageManager.PERMISSION_DENIED) {
            onLocationPermissionDenied();
        }
    }

    /**
     * Fails every queued location callback and clears the queue. On the first tab screen,
     * onResume's onDenied then shows the favorites dialog and moves on to the notification prompt.
     */
    void onLocationPermissionDenied() {
        LogUtil.d("onLocationPermissionDenied called");
        mLocationPermissionDenied = true;
        if (mAccessFineLocationPermissionsCallBacks != null) {
            for (PermissionsCallback callback : mAccessFineLocationPermissionsCallBacks) {
                callback.onDenied();
            }
            mAccessFineLocationPermissionsCallBacks.clear();
        }
    }

    /**
     * The rationale case asks for the microphone; otherwise the text points to the settings
     * screen. No queue is involved.
     */
    void onDeniedRecordAudio() {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            MAToast.makeText(this, "チェックインするにはマイクの許可が必要です。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        } else {
            MAToast.makeText(this, "現在、マイクの許可はオフになっています。チェックインするには設定画面からマイクを許可してください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        }
    }

    /**
     * Queued callbacks receive onDenied first. The settings hint appears only when no rationale is
     * due, which after a denial means the system will not ask again.
     */
    void onDeniedCamera() {
        LogUtil.d("OnPermissionDenied called");
        if (mCameraPermissionsCallbacks != null) {
            for (PermissionsCallback callback : mCameraPermissionsCallbacks) {
                callback.onDenied();
            }
            mCameraPermissionsCallbacks.clear();
        }
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showPermissionDeniedCameraToast();
        }
    }

    /**
     * A non-empty permission_denied_camera literal overrides the built-in message; a missing or
     * empty literal falls back to it.
     */
    protected void showPermissionDeniedCameraToast() {
        String message = getStr("permission_denied_camera");
        if (TextUtils.isEmpty(message)) {
            message = "現在、カメラの許可はオフになっています。カメラを利用するには設定画面からカメラの許可をオンにしてください。";
        }
        MAToast.makeText(this, message, Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
    }

    /**
     * Follows the same order as onDeniedCamera: fail the queue, then show the settings hint only
     * when no rationale is due.
     */
    void onDeniedWriteExternalStorage() {
        LogUtil.d("OnPermissionDenied called");
        if (mWriteExternalStoragePermissionsCallbacks != null) {
            for (PermissionsCallback callback : mWriteExternalStoragePermissionsCallbacks) {
                callback.onDenied();
            }
            mWriteExternalStoragePermissionsCallbacks.clear();
        }
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MAToast.makeText(this, "現在、ストレージへのアクセスの許可はオフになっています。利用するには設定画面からストレージへのアクセス許可をオンにしてください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        }
    }

    void onDeniedReadExternalStorage() {
        LogUtil.d("OnPermissionDenied called");
        if (mReadExternalStoragePermissionsCallbacks != null) {
            for (PermissionsCallback callback : mReadExternalStoragePermissionsCallbacks) {
                callback.onDenied();
            }
            mReadExternalStoragePermissionsCallbacks.clear();
        }
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MAToast.makeText(this, "現在、ストレージへのアクセスの許可はオフになっています。利用するには設定画面からストレージへのアクセス許可をオンにしてください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        }
    }

    /**
     * Shares the storage message with the two external-storage handlers above.
     */
    void onDeniedReadMediaImages() {
        LogUtil.d("OnPermissionDenied called");
        if (mReadMediaImagesPermissionsCallbacks != null) {
            for (PermissionsCallback callback : mReadMediaImagesPermissionsCallbacks) {
                callback.onDenied();
            }
            mReadMediaImagesPermissionsCallbacks.clear();
        }
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
            MAToast.makeText(this, "現在、ストレージへのアクセスの許可はオフになっています。利用するには設定画面からストレージへのアクセス許可をオンにしてください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        }
    }

    /**
     * Notification variant of the same pattern; it clears the queue that requestPostNotifications
     * fills.
     */
    void onDeniedPostNotifications() {
        LogUtil.d("OnPermissionDenied called");
        if (mPostNotificationsPermissionsCallbacks != null) {
            for (PermissionsCallback callback : mPostNotificationsPermissionsCallbacks) {
                callback.onDenied();
            }
            mPostNotificationsPermissionsCallbacks.clear();
        }
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            MAToast.makeText(this, "現在、通知の許可はオフになっています。通知を受信するには、設定画面から許可をオンにしてください。", Toast.LENGTH_LONG).toMultipleLineSnackbar().show();
        }
    }

    /**
     * Queues the callback and starts a check only when it is the sole entry. For example, two
     * requests made before any answer give sizes 1 and 2, so only the first calls the dispatcher;
     * the result then runs or fails both and clears the list, and the next request starts at size
     * 1 again. synchronized keeps the add and the size test together.
     */
    public synchronized void requestAccessFineLocationPermissionWithCheck(PermissionsCallback permissionsCallback) {
        mAccessFineLocationPermissionsCallBacks.add(permissionsCallback);
        if (mAccessFineLocationPermissionsCallBacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedsAccessFineLocationWithPermissionCheck(this, permissionsCallback);
        }

    }

    /**
     * Passes straight to the dispatcher without queueing, so overlapping requests each start their
     * own check.
     */
    void requestRecordAudioPermissionWithCheck(PermissionsCallback nonNullPermissionsCallback) {
        MAActivityPermissionsDispatcher.onNeedsRecordAudioWithPermissionCheck(this, nonNullPermissionsCallback);
    }

    /**
     * Camera, storage, media-image and notification requests below queue in the same way as
     * location.
     */
    public synchronized void requestCameraPermissionWithCheck(PermissionsCallback permissionsCallback) {
        mCameraPermissionsCallbacks.add(permissionsCallback);
        if (mCameraPermissionsCallbacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedsCameraWithPermissionCheck(this, permissionsCallback);
        }
    }

    public synchronized void requestWriteExternalStoragePermissionWithCheck(PermissionsCallback executable) {
        mWriteExternalStoragePermissionsCallbacks.add(executable);
        if (mWriteExternalStoragePermissionsCallbacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedsWriteExternalStorageWithPermissionCheck(this, executable);
        }
    }

    public synchronized void requestReadExternalStoragePermissionWithCheck(PermissionsCallback executable) {
        mReadExternalStoragePermissionsCallbacks.add(executable);
        if (mReadExternalStoragePermissionsCallbacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedReadExternalStorageWithPermissionCheck(this, executable);
        }
    }

    public synchronized void requestReadMediaImagesPermissionWithCheck(PermissionsCallback executable) {
        mReadMediaImagesPermissionsCallbacks.add(executable);
        if (mReadMediaImagesPermissionsCallbacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedsReadMediaImagesWithPermissionCheck(this, executable);
        }
    }

    synchronized void requestPostNotifications(PermissionsCallback executable) {
        mPostNotificationsPermissionsCallbacks.add(executable);
        if (mPostNotificationsPermissionsCallbacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedsPostNotificationsWithPermissionCheck(this, executable);
        }
    }

    /**
     * Reached through initFCMUtilWithPermissionCheck on Android 13 and later, and called directly
     * on older versions; it registers for FCM messages through FCMUtil.
     */
    public void initFCMUtil() {
        FCMUtil.initFCMMessage(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers an empty result array, and such a result is not
        // forwarded, so no onNeeds or onDenied method runs for it. super is not called.
        if (grantResults.length >= 1) {
            MAActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d("MAActivity onResume class：" + this.getClass());
        // Restarts the badge updater on every resume, then redraws the badges and focuses each tab
        // entry whose base window is this screen.
        super.onResume();
        if (mBadgeUpdater != null) {
            mBadgeUpdater.start();
        }
        if (tabBarController != null) {
            tabBarController.refreshAllTabBarBadge();
            if (isIncludedInTabBar()) {
                // The list needs no null check here because isIncludedInTabBar returned true,
                // which requires a non-null list.
                List<TabBarItemData> baseDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
                for (TabBarItemData data : baseDataList) {
                    if (getWindowId().equals(data.getBaseWindowId())) {
                        tabBarController.setFocus(data);
                    }
                }
            }
        }

        // Subclass hook, empty here.
        fetchCurrentPoint();

        // Only the first tab screen sends the top-page event and runs the location and
        // notification chain.
        if (isTabBar1BaseActivity()) {
            LogUtil.d("MAActivity onResume isTabBar1BaseActivity");
            new ShowTopPageEventSender().sendEvent();

            if (mCurrentLocationSender != null) {
                if (!mLocationPermissionDenied) {
                    // 位置情報のパーミッションリクエスト
                    requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                        @Override
                        public void onPermitted() {
                            // Android 9 and later ask LocationManager whether location is on;
                            // older versions read Settings.Secure.LOCATION_MODE, and a
                            // SettingNotFoundException is only logged. Location off leads to the
                            // favorites dialog, while location on starts the sender, whose result
                            // arrives in onLocationFound. The notification prompt follows in every
                            // case, including after the exception.
                            try {
                                if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
                                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                    if (lm == null || !lm.isLocationEnabled()) {
                                        if (mInductionAddFavorites != null) {
                                            mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                                        }
                                    } else {
                                        if (mCurrentLocationSender != null) {
                                            mCurrentLocationSender.start();
                                        }
                                    }
                                } else {
                                    // 位置情報機能のON/OFF判定
                                    int mode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);

                                    if (Settings.Secure.LOCATION_MODE_OFF == mode) {
                                        // 位置情報機能がOFFの場合、おすすめのお気に入りダイアログを表示
                                        if (isTabBar1BaseActivity()) {
                                            if (mInductionAddFavorites != null) {
                                                mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                                            }
                                        }
                                    } else {
                                        if (mCurrentLocationSender != null) {
                                            mCurrentLocationSender.start();
                                        }
                                    }
                                }
                            } catch (Settings.SettingNotFoundException e) {
                                LogUtil.d("onPermitted: " + e);
                            }
                            showPostNotificationPermissionPrompt();
                        }

                        @Override
                        public void onDenied() {
                            // 位置情報のパーミッションが無い場合、おすすめのお気に入りダイアログを表示
                            if (isTabBar1BaseActivity()) {
                                if (mInductionAddFavorites != null) {
                                    mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                                }
                            }
                            showPostNotificationPermissionPrompt();
                        }
                    });
                }
            } else {
                if (mInductionAddFavorites != null) {
                    if (!mInductionAddFavorites.shouldShowInductionAddFavoritesDialog()) {
                        // フローティング広告を表示
                        showFloatingDialog();
                        showPostNotificationPermissionPrompt();
                    }
                }
            }
        }
    }

    /**
     * Android 13 and later need POST_NOTIFICATIONS, so FCM setup goes through the dispatcher
     * check; older versions set it up directly. The flag is cleared either way, so later calls
     * from this instance do nothing.
     */
    private void showPostNotificationPermissionPrompt() {
        if (shouldShowPostNotificationPermissionPrompt) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MAActivityPermissionsDispatcher.initFCMUtilWithPermissionCheck(this);
            } else {
                FCMUtil.initFCMMessage(this);
            }
            shouldShowPostNotificationPermissionPrompt = false;
        }
    }

    /**
     * Dismisses any previous dialog before asking FloatingAdvertisement for a new one, so at most
     * one dialog is tracked; the returned value may be null.
     */
    public void showFloatingDialog() {
        if (mFloatingAdDialog != null) mFloatingAdDialog.dismiss();
        mFloatingAdDialog = FloatingAdvertisement.showFloatingAdvertisementIfNeeded(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("MAActivity onPause class：" + this.getClass());
        // Dismissed on pause so the dialog does not outlive the visible screen; the first tab
        // screen's onResume can show it again.
        if (mFloatingAdDialog != null) mFloatingAdDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("MAActivity onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered callback receives every result along with this activity; by default
        // these are the code reader and the receipt OCR reader.
        if (mMaOnActivityResultCallbacks != null) {
            for (MAOnActivityResultCallback callback : mMaOnActivityResultCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data, this);
            }
        }
    }

    /**
     * Called from onCreate after the permission queues, window ID and tab bar controller exist,
     * and before the drawer, toolbar and observer setup.
     */
    protected abstract void onCreateCalled(Bundle savedInstanceState);

    /**
     * Empty hook for subclasses to reload their contents.
     */
    public void onReloadContents() {
        LogUtil.d("MAActivity onReloadContents");
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLocationFound(Location location) {
        LogUtil.d("MAActivity onLocationFound");
        if (isTabBar1BaseActivity() && mInductionAddFavorites != null) {
            mInductionAddFavorites.searchShops(location);
        }
    }

    /**
     * Subclasses return true to get a badge updater and a location sender in onCreate.
     */
    protected boolean isTopActivity() {
        return false;
    }

    protected void prepareFetchCurrentPoint() {
    }

    protected void fetchCurrentPoint() {
    }

    @Override
    public void onCurrentPointFetched(MaBaasApiGetPointHistoryTotalResult maBaasApiGetPointHistoryTotalResult) {
        LogUtil.d("MAActivity onCurrentPointFetched");
    }

    /**
     * Runs only when orientation is unspecified. If the layout has the member-card overlay, its
     * image gets the dark background color, and the overlay ends up GONE in either orientation; in
     * landscape it also gets an empty click listener.
     */
    private void toggleMemberShipCardOverlay() {
        LogUtil.d("yamada onConfigurationChanged");
        View membersCardOverlay = findViewById(R.id.members_card_overlay);
        if (membersCardOverlay != null) {
            View overlayImageView = findViewById(R.id.members_card_overlay_image);
            overlayImageView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
            Configuration config = getResources().getConfiguration();
            if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
                membersCardOverlay.setOnClickListener(view -> {
                    // NOP
                });
                membersCardOverlay.setVisibility(View.GONE);
            } else {
                membersCardOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the screenshot URI to the issue-report mail helper.
     */
    private void callMailIntent(Uri uri) {
        ReportExtensionsKt.callMailIntent(this, uri);
    }

    @Override
    public void takeScreenshot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestWriteExternalStoragePermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    MAActivityReportExtensionsKt.takeScreenshotForDebugBelowApi29(MAActivity.this, uri -> {

                        callMailIntent(uri);
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onDenied() {
                    // NOP
                }
            });
        } else {
            MAActivityReportExtensionsKt.takeScreenshotForDebugFromApi29(this, uri -> {
                callMailIntent(uri);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Created lazily and observed until onDestroy removes it.
     */
    private void initExplicitCheckInExecutor() {
        LogUtil.d(this.getClass().getSimpleName(), "initExplicitCheckInExecutor");
        mExplicitCheckInExecutor = new ExplicitCheckInExecutor(this);
        getLifecycle().addObserver(mExplicitCheckInExecutor);
    }

    /**
     * The executor is created on first use, so repeated calls share one instance.
     */
    public void startCheckInWithQRCode(String qrCode) {
        if (mExplicitCheckInExecutor == null) {
            initExplicitCheckInExecutor();
        }
        mExplicitCheckInExecutor.startCheckInWithQRCode(qrCode);
    }
}
