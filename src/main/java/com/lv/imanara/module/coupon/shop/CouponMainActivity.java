/*
 * Runs a shop search screen: a Google map with a strip of shop cards, a vertical list that can be
 * shown over it, and a sliding panel for search conditions. The condition inputs edit a temporary
 * ShopSearchCondition. The search button copies it to the current condition, geocodes the address
 * and moves the map. Each time the camera stops, a 1.5 s timer starts; when it ends, the map
 * center, range and zoom are saved on User and separate list and map fetches run. Responses whose
 * request timestamp is not the newest are dropped. Static fields keep the list and card positions
 * so they can be restored after the shop detail screen.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.DoneStoreSearchEventSender;
import com.lv.imanara.analytics.amplitude.TapStoreListEventSender;
import com.lv.imanara.analytics.amplitude.TapStoreMapEventSender;
import com.lv.imanara.analytics.amplitude.TapStoreSearchEventSender;
import com.lv.imanara.core.base.logic.GoogleMapControl;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.logic.ShopInfoFetcher;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LayoutUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.MapUtil;
import com.lv.imanara.core.base.util.ToolbarUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.AddressComponent;
import com.lv.imanara.core.maapi.result.entity.LimitedCoupon;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * onMapReady is reached through getMapAsync, which onResume calls on every resume. The map
 * listeners and the resume restore logic are therefore set up again on each resume, not just once.
 */
public class CouponMainActivity extends MAActivity implements OnMapReadyCallback {

    private static final String TAG = "CouponMainActivity";

    // タイマーの時間
    private static final int VALUE_SEARCH_SHOP_COUNT_DOWN = 1500;
    /**
     * The tick interval is shorter than the total, but onTick does nothing. The only effect is the
     * 1500 ms wait between the last camera stop and onFinish.
     */
    private static final int VALUE_SEARCH_SHOP_COUNT_DOWN_INTERVAL = 1400;

    /**
     * An intent extra key. When it holds FROM_INDUCTION_ADD_FAVORITES, shouldShowInductionDialog
     * shows a one-time OK dialog during onCreateCalled.
     */
    public static final String KEY_FROM_INTENT = "From";
    public static final String FROM_INDUCTION_ADD_FAVORITES = "InductionAddFavorites";
    /**
     * Sent to each condition input activity. Its boolean value comes from the restrictToInput
     * argument of inputKeyword, selectPrefectureAndMunicipality and selectBusinessCategory.
     */
    public static final String FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED = "FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED";
    /**
     * If a condition input activity returns this result code, onActivityResult finishes this
     * screen as well. This lets a screen opened straight into an input close together with it.
     */
    public static final int ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY = 100;
    /**
     * When onActivityResult receives this request code, the activity finishes whatever the result
     * code is.
     */
    public static final int ACTIVITY_RESULT_GOOGLE_PLAY_SERVICE_END = 1005;

    // StartActivityForResult identifier
    private static final int ACTIVITY_RESULT_SHOP_DETAIL = 1001;
    /**
     * onActivityResult handles the three input request codes the same way. Each sets
     * RESUME_TYPE_RESUME_FROM_INPUTS so that onMapReady restores existing results instead of
     * always searching again.
     */
    private static final int ACTIVITY_RESULT_SHOP_SEARCH_KEYWORD = 1002;
    private static final int ACTIVITY_RESULT_SHOP_SEARCH_BUSINESS_CATEGORY = 1003;
    public static final int ACTIVITY_RESULT_SHOP_SEARCH_PREFECTURE_AND_MUNICIPALITY = 1004;

    // HorizontalScrollViewの描画listenerのdelay
    private static final int HORIZONTAL_SCROLL_VIEW_DRAW_DELAY_TIME_MILLISEC = 50;

    // リストエリアの初期状態保存の為のstatic member変数
    private static int saveFocusIndexOfHorizontalScrollView = 0;
    /**
     * This and saveYOfVerticalList are static, so they outlive this activity instance within the
     * process. The list click handler writes them, the list search handler resets them to 0, and
     * onMapReady replays them through setSelectionFromTop.
     */
    private static int saveFocusIndexOfVerticalList = 0;
    private static int saveYOfVerticalList = 0;

    // HorizontalScrollViewの結果リスト
    private List<ShopInfo> shopSearchResultForHorizontalList;
    /**
     * Each list is null until its first fetch succeeds. onMapReady and the timer's onFinish use
     * the null check to decide whether results must be fetched again, rather than just restored.
     */
    private List<ShopInfo> shopSearchResultForVerticalList;

    // MAAPIのクライアント
    private MaBaasApi2Client client = null;

    // RxJava3 コンポジットDisposable
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    // GoogleMap
    private GoogleMap mGoogleMap;
    /**
     * Marker i in this list belongs to card i of shopSearchResultForHorizontalList, because addPin
     * adds markers in list order. changeActiveMarker keeps that order when it swaps a marker for a
     * new one.
     */
    private List<Marker> mMarkerList;
    /**
     * Created only when location permission is granted. onPause and onStop stop it so that no
     * location updates arrive while the screen is hidden.
     */
    private LocationManager locationManager;
    /**
     * Set by changeActiveMarker to the marker that currently uses the selected icon.
     * mCurrentSelectedIndex is that marker's slot in mMarkerList.
     */
    private Marker mCurrentSelectedMarker;
    private int mCurrentSelectedIndex;
    /**
     * Zoom level used whenever the code moves the camera itself: the default zoom for a fresh
     * start or a geocoded point, or the saved zoom when the screen is restored.
     */
    private float mMapZoomLevel;

    /**
     * startTimerOfStartSearchShop sets this to false before it cancels the old timer and to true
     * after it starts the new one. onFinish only acts while it is true.
     */
    private boolean counting = false; // タイマーのカウント中ならtrue
    private CountDownTimer countDownTimer;

    // マーカータップ直後はスクロール位置変更のhandler処理をスキップする
    private boolean markerTapFlag = false;

    // onCameraChangeのスキップ(ShopListから戻ってきた場合など)
    private boolean doNotSearchMap = false;
    /**
     * Set by onMapReady when results already exist. The next camera-idle event clears both flags
     * and does not start a search, so the camera move made while restoring does not replace the
     * restored results.
     */
    private boolean doNotSearchList = false;

    // WebApi呼び出しタイミング用static member変数
    private static long latestMapSearchRequestTime = 0L;
    /**
     * Static and set to System.currentTimeMillis() just before each fetch. A callback whose
     * timestamp differs belongs to an older request and is ignored. For example, if a map search
     * at time T1 is followed by one at T2, the T1 response is dropped.
     */
    private static long latestListSearchRequestTime = 0L;

    /**
     * One fetcher each for the first list page, the map results and further list pages.
     * onCreateCalled registers each one as an observer of this activity's lifecycle.
     */
    private ShopInfoFetcher verticalListShopInfoFetcher;
    private ShopInfoFetcher mapShopInfoFetcher;
    private ShopInfoFetcher addMoreShopForVerticalListShopInfoFetcher;

    private static final int RESUME_TYPE_DEFAULT = 0;
    private static final int RESUME_TYPE_RESUME_FROM_INPUTS = 1;
    private static final int RESUME_TYPE_RESUME_FROM_DETAIL = 2;
    /**
     * Set in onActivityResult and read in onMapReady. It tells whether the screen is coming back
     * from a condition input, from shop detail, or from neither.
     */
    private int resumeType = RESUME_TYPE_DEFAULT;
    /**
     * mIsApiExecute blocks new page requests while one is in flight. mIsAllContentAcquired stops
     * paging once the server returns a short page. mListServerOffset counts the rows received from
     * the server before the coupon-only filter and is used as the next page offset.
     */
    private boolean mIsApiExecute = false;
    private boolean mIsAllContentAcquired = false;
    private int mListServerOffset = 0;
    private static final String SCREEN_NAME = "店舗検索";

    // パネル操作の遅延時間
    private static final int PANEL_DELAY_TIME = 100;

    /**
     * The value of this extra picks one of the four START_TYPE modes. onResume acts on it only
     * while firstOnCreateFlag is still true.
     */
    private static final String EXTRA_START_TYPE = "startType";

    private static final String START_TYPE_BUSINESS_CATEGORY_INPUT = "categoryInput";
    private static final String START_TYPE_PREFECTURE_INPUT = "addressInput";
    private static final String START_TYPE_KEYWORD_INPUT = "keywordInput";
    private static final String START_TYPE_CURRENT_LOCATION = "currentLocation";

    private ListView resultListListView;
    /**
     * Created in code by initializeSearchResultMapLayout, not inflated from the layout.
     */
    private LVHorizontalScrollView resultMapHorizontalScrollView;

    /**
     * Cleared only in onActivityResult. Until a started activity returns, every onResume runs the
     * start-type branch again.
     */
    private boolean firstOnCreateFlag = true;
    /**
     * Set by sendTapStoreSearchEvent and cleared by sendDoneStoreSearchEvent. As a result, only
     * the first map response after a button search is reported as a completed search.
     */
    private boolean isTappedStoreSearch = false;

    /**
     * Builds the screen. The map area is initialised first because it creates mMarkerList and
     * resultMapHorizontalScrollView, which later marker and search-state calls use. The fetchers
     * are created last; the search methods return early while a fetcher is still null.
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        loggingViewStatuses("onCreateCalled");
        setContentView(R.layout.main_activity);
        // タブバーを追加
        addTabBar();

        setToolbarTitleTextColor();

        // マップエリア
        initializeSearchResultMapLayout();
        // リストエリア
        initializeSearchResultListLayout();
        // 検索条件エリア
        initializeSearchConditionLayout();
        // リスト表示/マップ表示切替
        initializeListMapToggle();

        // タイトル
        ((Toolbar) findViewById(R.id.tool_bar)).setTitle(getStr("header_shop_coupon_search"));
        TextView noSearchTextView = findViewById(R.id.no_search_text);
        noSearchTextView.setText(getStr("label_no_result_item"));

        // 新規お気に入り登録オススメダイアログ
        shouldShowInductionDialog();

        // Each fetcher is added as a lifecycle observer right after it is created, so it receives
        // this activity's lifecycle events.
        verticalListShopInfoFetcher = new ShopInfoFetcher(this);
        getLifecycle().addObserver(verticalListShopInfoFetcher);
        mapShopInfoFetcher = new ShopInfoFetcher(this);
        getLifecycle().addObserver(mapShopInfoFetcher);
        addMoreShopForVerticalListShopInfoFetcher = new ShopInfoFetcher(this);
        getLifecycle().addObserver(addMoreShopForVerticalListShopInfoFetcher);
    }

    /**
     * Runs before onResume when a started activity returns. It sets resumeType, which onMapReady
     * reads once getMapAsync in onResume completes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 複数のActivityResultForResultを使うパターンの為、あらかじめすべてのパターンを記載しておく

        loggingViewStatuses("onActivityResult requestCode:"+requestCode + " resultCode:"+resultCode);

        // Clearing this stops onResume from opening the start-type input screen again after the
        // user comes back from it.
        firstOnCreateFlag = false;
        // Reset first, so any request code not listed below leaves the default mode and onMapReady
        // collapses the panel.
        resumeType = RESUME_TYPE_DEFAULT;

        switch (requestCode) {
            case ACTIVITY_RESULT_SHOP_SEARCH_KEYWORD:
            case ACTIVITY_RESULT_SHOP_SEARCH_BUSINESS_CATEGORY:
            case ACTIVITY_RESULT_SHOP_SEARCH_PREFECTURE_AND_MUNICIPALITY:
                resumeType = RESUME_TYPE_RESUME_FROM_INPUTS;
                // Inputs opened with restrictToInput true can send this code back, for example
                // when the user cancels. This screen then closes instead of showing an empty
                // search.
                if (resultCode == ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY) {
                    finish();
                }
                break;
            case ACTIVITY_RESULT_SHOP_DETAIL:
                resumeType = RESUME_TYPE_RESUME_FROM_DETAIL;
                break;
            case ACTIVITY_RESULT_GOOGLE_PLAY_SERVICE_END:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the screen view to analytics on every start, including returns from the detail and
     * input screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // GoogleAnalytics用
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * Handles the start type, shows both the temporary and the current condition, then asks for
     * the map. Searching itself starts later, from onMapReady and the camera-idle timer.
     */
    @Override
    public void onResume() {
        super.onResume();

        loggingViewStatuses("onResume");

        Intent intent = getIntent();
        String startType = intent.getStringExtra(EXTRA_START_TYPE);

        // Each start-type branch resets the temporary condition and copies the empty condition
        // into the current one. It also empties the saved map center, which makes onMapReady go to
        // the default location and fetch the device location.
        if (firstOnCreateFlag && START_TYPE_KEYWORD_INPUT.equals(startType)) {
            // キーワードの入力からの開始
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 検索条件の変更を検知するため、null initしておく
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // 直接キーワード入力ダイアログを呼び出す
            inputKeyword(true);
        } else if (firstOnCreateFlag && START_TYPE_PREFECTURE_INPUT.equals(startType)) {
            // 地域入力からの開始
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 検索条件の変更を検知するため、null initしておく
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // 直接地域入力ダイアログを呼び出す
            selectPrefectureAndMunicipality(true);
        } else if (firstOnCreateFlag && START_TYPE_BUSINESS_CATEGORY_INPUT.equals(startType)) {
            // カテゴリー選択からの開始
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 検索条件の変更を検知するため、null initしておく
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // 直接カテゴリー入力ダイアログを呼び出す
            selectBusinessCategory(true);
        } else if (firstOnCreateFlag && START_TYPE_CURRENT_LOCATION.equals(startType)) {
            // 現在地ボタンを押して開始
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 検索条件の変更を検知するため、null initしておく
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // No input screen is opened here. Because the condition was just cleared, prefecture,
            // municipality and keyword are all null, so the map view is chosen.
            changeResultViewByCurrentSearchCondition();
        }

        // 一時的な検索条件を検索条件のUI入力欄に表示
        reflectTemporarySearchConditionToSearchConditionInputLayout();
        // 現在適用中の検索条件を検索条件ステータス表示部に表示
        reflectCurrentSearchConditionToSearchConditionStatusLayout();

        // The map fragment is looked up again on each resume. onMapReady runs only when Google
        // Play services are available and the fragment exists.
        final SupportMapFragment f = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.org_map);

        // Google Playのチェック
        if (GoogleMapControl.isGooglePlayServicesAvailable(this) && f != null) {
            f.getMapAsync(this);
        } else {
            CoreUtil.checkGooglePlayServiceUser(this);
        }
    }

    /**
     * Runs when focus is gained and when it is lost. The panel state is applied at once, then
     * again after PANEL_DELAY_TIME together with the panel height. By then the status layout has
     * been measured; before layout its height is 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        loggingViewStatuses("onWindowFocusChanged");

        final SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);

        // The Handler is created on the main thread, so the delayed Runnable runs on the main
        // thread even though it is posted from a new thread.
        Handler handler = new Handler();
        new Thread(() -> {
            handler.postDelayed(() -> {
                sliding_layout.setPanelHeight(findViewById(R.id.search_condition_status_layout).getHeight());
                changeSearchConditionInputLayoutBySavedViewState();
            }, PANEL_DELAY_TIME);
        }).start();
        changeSearchConditionInputLayoutBySavedViewState();
    }

    /**
     * Asks for a single location fix and moves the camera there at the default zoom. Nothing
     * happens when mLocationPermissionDenied is true. The camera move then triggers the
     * camera-idle search.
     */
    private void moveCenterPositionOfShopSearchMapToStarterPosition() {

        loggingViewStatuses("moveCenterPositionOfShopSearchMapToStarterPosition");

        // A message with what == -1 means the location could not be found, and a toast is shown.
        // Any other message carries a Location in obj.
        Handler locationChangedHandler = new Handler(msg -> {
            LogUtil.d(TAG, "LocationChangedHandler");
            if (msg.what == -1) {
                // 位置情報取得失敗
                LogUtil.e(TAG, "位置情報が取得できませんでした");
                MAToast.makeText(CouponMainActivity.this,
                        getStr("dlg_not_location"), Toast.LENGTH_LONG).show();
            } else {
                // 位置情報取得成功
                Location location = (Location) msg.obj;

                // The coordinates are stored as strings in LVLocation and are also kept on User.
                // The list and map handlers use that current location to work out each shop's
                // distance.
                LVLocation locationCoordinate = new LVLocation(MapUtil.toString(location.getLatitude()),MapUtil.toString(location.getLongitude()));
                mMapZoomLevel = MapUtil.getDefaultZoomLevel();
                GoogleMapControl.changeMapPosition(mGoogleMap, locationCoordinate, mMapZoomLevel);

                // 端末の現在地はUserで持つ
                User.getInstance().setCurrentLocation(locationCoordinate);
            }
            // Returning false marks the message as unhandled. The plain Handler does nothing more
            // with it.
            return false;
        });

        if (!mLocationPermissionDenied) {

            requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    GoogleMapControl.enableMyLocation(mGoogleMap);
                    // A new LocationManager is created for each permitted request. The field keeps
                    // the latest one so that onPause and onStop can stop it.
                    locationManager = new LocationManager(CouponMainActivity.this, locationChangedHandler);
                    locationManager.startOnce(CouponMainActivity.this);
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    /**
     * Clears the pending geocoding subscription and stops location updates before the activity
     * pauses. Shop fetches are not in compositeDisposable; they follow the fetchers' own lifecycle
     * handling.
     */
    @Override
    protected void onPause() {

        loggingViewStatuses("onPause");
        if(compositeDisposable != null) {
            // clear() disposes the current subscriptions but leaves the container usable, so
            // startGeoCodeByCurrentSearchCondition can add to it again after resuming.
            compositeDisposable.clear();
        }

        if (locationManager != null) {
            locationManager.stop();
        }

        super.onPause();

    }

    /**
     * Repeats the onPause cleanup. It also puts the card strip back at the saved focus index, so
     * the same card is shown when the screen returns.
     */
    @Override
    public void onStop() {
        loggingViewStatuses("onStop");
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }

        if (locationManager != null) {
            locationManager.stop();
        }

        if (resultMapHorizontalScrollView != null) {
            resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView);
        }

        super.onStop();
    }

    /**
     * Applies theme colours, connects each condition input to its input activity or clear action,
     * and hides rows that module settings turn off. Every edit here changes only the temporary
     * condition; the search button applies it.
     */
    private void initializeSearchConditionLayout() {

        loggingViewStatuses("initializeSearchConditionLayout");

        ModuleSettingData setting = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        final SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
        LinearLayout searchConditionStatusLayout = findViewById(R.id.search_condition_status_layout);
        final View searchConditionBackgroundMask = findViewById(R.id.search_condition_background_mask);
        LinearLayout searchConditionInputLayout = findViewById(R.id.search_condition_layout);

        findViewById(R.id.sliding_content_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        findViewById(R.id.search_result_condition_spacer_icon).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        findViewById(R.id.search_result_map_root_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        findViewById(R.id.no_item_image_wrapper).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        findViewById(R.id.search_condition_background_mask).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        findViewById(R.id.search_condition_keyword_icon_image).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        findViewById(R.id.search_condition_keyword_input_edittext).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        ((ImageButton)findViewById(R.id.search_condition_keyword_clear_button)).setBackgroundResource(R.drawable.ic_clear_grey600_24dp);

        findViewById(R.id.search_condition_prefecture_municipality_icon_image).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        findViewById(R.id.search_condition_prefecture_municipality_input_edittext).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        ((ImageButton)findViewById(R.id.search_condition_prefecture_munisipality_clear_button)).setBackgroundResource(R.drawable.ic_clear_grey600_24dp);

        findViewById(R.id.search_condition_business_category_icon_image).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        findViewById(R.id.search_condition_business_category_input_edittext).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        ((ImageButton)findViewById(R.id.search_condition_business_category_clear_button)).setBackgroundResource(R.drawable.ic_clear_grey600_24dp);

        findViewById(R.id.search_condition_coupon_only_icon_image).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        findViewById(R.id.search_condition_status_icon_image).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        findViewById(R.id.search_condition_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        ((TextView)findViewById(R.id.search_result_condition_spacer_text)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        searchConditionInputLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // パネル内のタップが下のGoogleMapに伝わらないようにする
        searchConditionInputLayout.setOnClickListener(view -> {

        });

        searchConditionStatusLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // Tapping the collapsed status bar opens the condition panel, and tapping it while
        // expanded closes it.
        searchConditionStatusLayout.setOnClickListener(view -> {
            if(view.getId() == R.id.search_condition_status_layout) {
                if(sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // 現在開いていたら閉じる
                    closeSearchConditionInputLayout();
                } else {
                    // 現在閉じていたら開く
                    openSearchConditionInputLayout();
                }
            }
        });

        // 全部の項目が非表示なら上部の検索ステータスを非表示にしておく
        if(!setting.getBoolean("enable_keyword_search") && !setting.getBoolean("enable_address_search") &&
                !setting.getBoolean("enable_category_search") && !setting.getBoolean("enable_coupon_only_setting")) {
            // Hiding the status bar and its spacer text leaves no way to open the panel from the
            // bar.
            searchConditionStatusLayout.setVisibility(View.GONE);
            findViewById(R.id.search_result_condition_spacer_text).setVisibility(View.GONE);
        }

        // The mask is visible only while the panel is more than halfway open. At slideOffset 0.4
        // it is gone; at 0.6 it is shown.
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if(slideOffset < 0.5) {
                    searchConditionBackgroundMask.setVisibility(View.GONE);
                } else {
                    searchConditionBackgroundMask.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                LogUtil.d(TAG, "onPanelStateChanged");
                // Skips writing the same panel state again.
                if (previousState == newState) {
                    return;
                }

                // Only EXPANDED counts as open, so COLLAPSED, DRAGGING and other states all save
                // false. changeSearchConditionInputLayoutBySavedViewState uses this value later.
                boolean currentStateOfShopSearchConditionView = newState == SlidingUpPanelLayout.PanelState.EXPANDED;

                User.getInstance().setSavedCurrentStateOfShopSearchConditionView(currentStateOfShopSearchConditionView);
            }
        });

        // パネル以外の背景を押した時の反応を定義
        searchConditionBackgroundMask.setOnClickListener(view -> {
            if(view.getId() == R.id.search_condition_background_mask) {
                // パネル領域以外の背景がタップされたらパネルを閉じる
                closeSearchConditionInputLayout();
            }
        });

        // Returning false does not consume the touch, so the mask's click listener still receives
        // it.
        searchConditionBackgroundMask.setOnTouchListener((view, motionEvent) -> false);


        // フリーワード入力部
        EditText keywordInputEditText = findViewById(R.id.search_condition_keyword_input_edittext);
        // The field cannot take focus, so no keyboard appears. A tap opens the keyword input
        // activity instead, with restrictToInput false so that cancelling does not close this
        // screen.
        keywordInputEditText.setClickable(true);
        keywordInputEditText.setFocusable(false);
        keywordInputEditText.setHint(getStr("search_default_keyword"));
        keywordInputEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        keywordInputEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        keywordInputEditText.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_keyword_input_edittext) {
                inputKeyword(false);
            }
        });
        // Clears only the temporary keyword. The current search stays unchanged until the search
        // button is pressed.
        ImageButton keywordClearButton = findViewById(R.id.search_condition_keyword_clear_button);
        keywordClearButton.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_keyword_clear_button) {
                clearKeyword();
            }
        });
        if(!setting.getBoolean("enable_keyword_search")) {
            findViewById(R.id.search_condition_keyword_input_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_keyword_input_bottom_border).setVisibility(View.GONE);
        }

        // 都道府県、市区町村入力部
        EditText prefectureAndMunicipalityInputEditText = findViewById(R.id.search_condition_prefecture_municipality_input_edittext);
        prefectureAndMunicipalityInputEditText.setClickable(true);
        prefectureAndMunicipalityInputEditText.setFocusable(false);
        prefectureAndMunicipalityInputEditText.setHint(getStr("search_default_address"));
        prefectureAndMunicipalityInputEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        prefectureAndMunicipalityInputEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        prefectureAndMunicipalityInputEditText.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_prefecture_municipality_input_edittext) {
                selectPrefectureAndMunicipality(false);
            }
        });
        ImageButton prefectureAndMunicipalityClearButton = findViewById(R.id.search_condition_prefecture_munisipality_clear_button);
        prefectureAndMunicipalityClearButton.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_prefecture_munisipality_clear_button) {
                clearPrefectureAndMunicipality();
            }
        });
        if(!setting.getBoolean("enable_address_search")) {
            findViewById(R.id.search_condition_prefecture_munisipality_input_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_prefecture_munisipality_input_bottom_border).setVisibility(View.GONE);
        }

        // カテゴリー入力部
        EditText businessCategoryInputEditText = findViewById(R.id.search_condition_business_category_input_edittext);
        businessCategoryInputEditText.setClickable(true);
        businessCategoryInputEditText.setFocusable(false);
        businessCategoryInputEditText.setHint(getStr("search_default_category"));
        businessCategoryInputEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        businessCategoryInputEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        businessCategoryInputEditText.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_business_category_input_edittext) {
                selectBusinessCategory(false);
            }
        });
        ImageButton businessCategoryClearButton = findViewById(R.id.search_condition_business_category_clear_button);
        businessCategoryClearButton.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_business_category_clear_button) {
                clearBusinessCategory();
            }
        });
        if(!setting.getBoolean("enable_category_search")) {
            findViewById(R.id.search_condition_business_category_input_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_business_category_input_bottom_border).setVisibility(View.GONE);
        }

        // クーポンありのみ表示スイッチ
        Switch couponOnlySwitch = findViewById(R.id.search_condition_coupon_only_switch);
        couponOnlySwitch.setText(getStr("search_title_coupon_only"));
        couponOnlySwitch.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        // Writes the switch value straight into the temporary condition.
        // reflectTemporarySearchConditionToSearchConditionInputLayout calls setChecked, which runs
        // this listener too and writes back the same value.
        couponOnlySwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if(v.getId() == R.id.search_condition_coupon_only_switch) {
                ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
                condition.setCouponOnlySearch(isChecked);
                ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
            }
        });
        // When the coupon-only row is hidden, the bottom border of the nearest enabled row above
        // it is also hidden. Category is checked first, then address, then keyword, so only one
        // border goes.
        if(!setting.getBoolean("enable_coupon_only_setting") || !ShopInfoFetcher.isAvailableLimitedCoupon()) {
            findViewById(R.id.search_condition_coupon_only_input_layout).setVisibility(View.GONE);
            if(setting.getBoolean("enable_category_search")) {
                findViewById(R.id.search_condition_business_category_input_bottom_border).setVisibility(View.GONE);
            } else if(setting.getBoolean("enable_address_search")) {
                findViewById(R.id.search_condition_prefecture_munisipality_input_bottom_border).setVisibility(View.GONE);
            } else if(setting.getBoolean("enable_keyword_search")) {
                findViewById(R.id.search_condition_keyword_input_bottom_border).setVisibility(View.GONE);
            }
        }

        // クリアボタン
        Button allClearButton = findViewById(R.id.search_condition_all_clear_button);
        allClearButton.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        allClearButton.setAlpha(0.8f);
        allClearButton.setText(getStr("clear_button_title"));
        // Replaces the temporary condition with a new empty one, including the coupon-only flag.
        // The current search and its results stay until the next search.
        allClearButton.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_all_clear_button) {
                clearAllTemporarySearchCondition();
            }
        });

        // 検索ボタン
        final Button searchButton = findViewById(R.id.search_condition_search_button);
        searchButton.setText(getStr("search_button_title"));
        searchButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
        // The order matters. The event reads the temporary keyword, the copy makes it current,
        // changeResultViewByCurrentSearchCondition chooses list or map from that current
        // condition, and searchShop then geocodes it.
        searchButton.setOnClickListener(v -> {
            if(v.getId() == R.id.search_condition_search_button) {
                sendTapStoreSearchEvent();
                ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                changeResultViewByCurrentSearchCondition();
                searchShop();
            }
        });

        // 全部の項目が非表示、または検索機能自体が無効なら検索ボタンの領域を非表示にしておく
        if((!setting.getBoolean("enable_keyword_search") && !setting.getBoolean("enable_address_search") &&
                !setting.getBoolean("enable_category_search") && !setting.getBoolean("enable_coupon_only_setting"))
                || !setting.getBoolean("use")) {
            findViewById(R.id.search_condition_search_action_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_status_layout).setVisibility(View.GONE);
            findViewById(R.id.search_result_condition_spacer_text).setVisibility(View.GONE);
        }

        // テキスト色あたり
        ((TextView)findViewById(R.id.search_condition_status_label)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        findViewById(R.id.search_condition_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_keyword_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_business_category_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_prefecture_munisipality_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_coupon_only_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_search_action_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_result_condition_spacer_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        findViewById(R.id.search_condition_keyword_input_bottom_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.search_condition_business_category_input_bottom_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.search_condition_prefecture_munisipality_input_bottom_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

        findViewById(R.id.search_condition_action_layout_top_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
    }

    /**
     * Sets up the vertical list: tapping a row opens shop detail, and reaching the last row asks
     * for the next page. The list starts in the normal state with no adapter.
     */
    private void initializeSearchResultListLayout() {

        loggingViewStatuses("initializeSearchResultListLayout");

        // とりあえず画面を真っ黒にしておく
        findViewById(R.id.search_result_list_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        TextView listNoItemTips = findViewById(R.id.result_list_no_item_tips);
        listNoItemTips.setText(getStr("label_shop_list_non_item_tips"));
        listNoItemTips.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView listNoItemDescription = findViewById(R.id.result_list_no_item_description);
        listNoItemDescription.setText(getStr("label_shop_list_non_item_description"));
        listNoItemDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        resultListListView = findViewById(R.id.favorite_list);
        resultListListView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        resultListListView.setDividerHeight(LayoutUtil.dp2Px(getApplicationContext(), 0.67));
        resultListListView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        resultListListView.setOnItemClickListener((parent, view, position, id) -> {
            // Memo 初期のList表示を復帰させる為にFirstPositionとY座標の高さをStaticに保持しておく必要がある
            saveFocusIndexOfVerticalList = resultListListView.getFirstVisiblePosition();
            saveYOfVerticalList = resultListListView.getChildAt(0).getTop();
            ShopInfo shopInfo = shopSearchResultForVerticalList.get(position);
            GoogleAnalyticsUtil.send(CouponMainActivity.this.getApplicationContext(), "TAPPED_SHOP_SEARCH_RESULT_ITEM", shopInfo.getMaShopId());
            // A shop with a limited coupon opens only when checkOverLimitCoupon returns true.
            // Otherwise the tap does nothing.
            if(shopInfo.hasLimitedCoupon() && !checkOverLimitCoupon(shopInfo.getLimitedCoupon())) {
                return;
            }
            User.getInstance().setSelectedShopEntity(CouponMainActivity.this.getApplicationContext(), shopInfo);
            Intent intent = new Intent(CouponMainActivity.this, ShopDetailHtmlActivity.class);
            startActivityForResult(intent, ACTIVITY_RESULT_SHOP_DETAIL);
        });

        resultListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging is blocked while a page request is in flight, and after a short page has
                // shown that the server has no more rows.
                if(mIsApiExecute || mIsAllContentAcquired) {
                    // 通信中もしくは全件取得済みの場合処理終了
                    return;
                }
                if(totalItemCount < 2) {
                    // 要素が2つ未満の場合も処理終了
                    return;
                }
                // For example, with 30 rows, the first visible index at 24 and 6 rows visible, 24
                // + 6 == 30 and the next page is requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 表示してるアイテムの一番後ろがリストの末端
                    LogUtil.d(TAG, "継ぎ足し契機");
                    addMoreResultForVerticalList();
                    // Set after the call returns, so onScroll events that arrive before the page
                    // handler clears it request nothing.
                    mIsApiExecute = true;
                }
            }
        });

        // Memo リストビューの末端読み込み表示用背景色
        findViewById(R.id.list_additional_loading_background).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        findViewById(R.id.list_additional_loading_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        ((TextView)findViewById(R.id.list_additional_loading_text)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        changeVerticalListToNormalState();
    }

    /**
     * Creates the card strip in code and inserts it at child index 0 of the bottom slider, so it
     * is drawn before the slider's other children. The arrows, the small progress bar and the
     * no-result text are handed to it to control.
     */
    private void initializeSearchResultMapLayout() {

        loggingViewStatuses("initializeSearchResultMapLayout");

        TextView noSearchTextView = findViewById(R.id.no_search_text);
        noSearchTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        resultMapHorizontalScrollView = new LVHorizontalScrollView(CouponMainActivity.this);
        resultMapHorizontalScrollView.setId(R.id.horizonalScrollView);
        resultMapHorizontalScrollView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        resultMapHorizontalScrollView.initOtherResource((ImageView) findViewById(R.id.gallery_right),
                (ImageView) findViewById(R.id.gallery_left),
                (ProgressBar) findViewById(R.id.map_progressbar_small),
                (TextView) findViewById(R.id.no_search_text));
        resultMapHorizontalScrollView.setProgressVisibility(View.VISIBLE);

        RelativeLayout bottomSliderLayout = findViewById(R.id.bottom_slider);
        bottomSliderLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        bottomSliderLayout.addView(resultMapHorizontalScrollView, 0);

        // mMarkerList must exist before any clearAllMarkers or addPin call, so it is created
        // during onCreateCalled.
        mMarkerList = new ArrayList<>();
    }

    /**
     * Runs after getMapAsync on each resume. It sets up permission, camera, marker and card
     * listeners, restores or starts searches based on resumeType, and places the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.d(TAG, "onMapReady");
        mGoogleMap = googleMap;
        GoogleMapControl.setupGoogleMap(googleMap);

        // Enabling the my-location layer is optional. If permission is denied, the map still works
        // without it.
        if (!mLocationPermissionDenied){
            requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    GoogleMapControl.enableMyLocation(mGoogleMap);
                }

                @Override
                public void onDenied() {
                    // パーミッションがなくても利用可能
                }
            });
        }
        
        // Each camera stop restarts the 1.5 s timer, so a series of pans leads to a single search.
        // When a skip flag is set, this one stop clears both flags and no search runs.
        mGoogleMap.setOnCameraIdleListener(() -> {
            LogUtil.d(TAG, "■■■■■■■■■onCameraChange");
            if (doNotSearchList || doNotSearchMap) {
                doNotSearchList = false;
                doNotSearchMap = false;
            } else {
                startTimerOfStartSearchShop(mGoogleMap.getCameraPosition());
            }
        });

        // Returning true consumes the tap, so the map's default marker tap behaviour does not run.
        // markerTapFlag makes the card handler ignore the position change caused by setIndex, so
        // the marker is not selected a second time. The setIndex call is posted so that it runs
        // after this listener returns.
        mGoogleMap.setOnMarkerClickListener(marker -> {
            // タップされたピンを選択状態に
            changeActiveMarker(marker);
            saveFocusIndexOfHorizontalScrollView = mCurrentSelectedIndex;
            LogUtil.e(TAG, "check_index:" + saveFocusIndexOfHorizontalScrollView);
            markerTapFlag = true;
            new Handler().post(() -> resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView));
            return true;
        });

        // The card strip sends msg.arg1 as the index of the card now in focus. That index is saved
        // and the marker with the same index is highlighted.
        Handler handler = new Handler(msg -> {
            if(markerTapFlag){
                markerTapFlag = false;
                return false;
            }

            if (msg != null) {
                saveFocusIndexOfHorizontalScrollView = msg.arg1;
                setMarkerIndex(msg.arg1);
            }
            return false;
        });

        resultMapHorizontalScrollView.setChangePostionHandler(handler);

        // When returning from an input or from detail, a view whose results are still held is
        // restored and its skip flag is set. A view with no results (null) is searched again. The
        // camera move below then produces a camera stop that the flag absorbs.
        switch (resumeType) {
            case RESUME_TYPE_RESUME_FROM_INPUTS:
            case RESUME_TYPE_RESUME_FROM_DETAIL:
                LogUtil.d(TAG,"onResume RESUME_TYPE_RESUME_FROM_INPUTS or RESUME_TYPE_RESUME_FROM_DETAIL");
                if(shopSearchResultForVerticalList == null) {
                    startSearchShopForVerticalList();
                } else {
                    resultListListView.setSelectionFromTop(saveFocusIndexOfVerticalList, saveYOfVerticalList);
                    doNotSearchList = true;
                }
                if(shopSearchResultForHorizontalList == null) {
                    startSearchShopForMapResult();
                } else {
                    resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView);
                    doNotSearchMap = true;
                }
                break;
            default:
                LogUtil.d(TAG, "onResume RESUME_TYPE_DEFAULT");
                // 復帰以外の場合は閉じる
                User.getInstance().setSavedCurrentStateOfShopSearchConditionView(false);
                break;
        }

        LVLocation centerPosition = User.getInstance().loadCenterPositionOfShopSearchMap();
        // An empty saved center means a fresh start, or one of the start-type branches in
        // onResume. The camera goes to the default location and then to the device location if it
        // can be found. Otherwise the saved center and zoom are used.
        if (centerPosition.isEmpty()) {
            centerPosition = MapUtil.getDefaultLocation();
            mMapZoomLevel = MapUtil.getDefaultZoomLevel();
            if(centerPosition != null) {
                GoogleMapControl.changeMapPosition(mGoogleMap, centerPosition, mMapZoomLevel);
            }
            moveCenterPositionOfShopSearchMapToStarterPosition();
        } else {
            mMapZoomLevel = User.getInstance().loadZoomLevelOfShopSearchMap();
            GoogleMapControl.changeMapPosition(mGoogleMap, centerPosition, mMapZoomLevel);
        }

        // Shows the list or the map according to the last saved choice, so returning keeps the
        // user's view.
        changeResultViewBySavedViewState();
    }

    /**
     * Fills the toolbar menu. action_search is hidden from the start. The list and map actions
     * switch the view, send their analytics events and collapse the panel.
     */
    private void initializeListMapToggle() {

        loggingViewStatuses("initializeListMapToggle");

        Toolbar toolbar = findViewById(R.id.tool_bar);
        ToolbarUtil.inflateToolbarMenu(toolbar, R.menu.menu_shop_search);
        MenuItem searchConditionOpenButton = toolbar.getMenu().findItem(R.id.action_search);

        searchConditionOpenButton.setVisible(false);
        toolbar.setOnMenuItemClickListener(item -> {
            SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
            if(item.getItemId() == R.id.action_search) {
                if(sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // 現在開いていたら閉じる
                    closeSearchConditionInputLayout();
                } else {
                    // 現在閉じていたら開く
                    openSearchConditionInputLayout();
                }
            } else if(item.getItemId() == R.id.action_show_result_by_list) {
                new TapStoreListEventSender().sendEvent();
                changeResultViewToVerticalList();
                closeSearchConditionInputLayout();
            } else if(item.getItemId() == R.id.action_show_result_by_map) {
                new TapStoreMapEventSender().sendEvent();
                changeResultViewToMap();
                closeSearchConditionInputLayout();
            }
            // Returns false whichever item was handled, so the click is not reported as consumed.
            return false;
        });
    }

    /**
     * Copies the temporary condition into the panel fields. Each clear button is shown only when
     * its field has a value. INVISIBLE keeps the button's space, so the row layout does not move.
     */
    private void reflectTemporarySearchConditionToSearchConditionInputLayout() {

        loggingViewStatuses("reflectTemporarySearchConditionToSearchConditionInputLayout");

        // 一時的な検索条件を検索条件のUI入力欄に表示
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        EditText keywordEditText = findViewById(R.id.search_condition_keyword_input_edittext);
        keywordEditText.setText(condition.getKeyword());
        EditText addressInputEditText = findViewById(R.id.search_condition_prefecture_municipality_input_edittext);
        addressInputEditText.setText(condition.getPrefectureAndMunicipalityName());
        EditText businessCategoryEditText = findViewById(R.id.search_condition_business_category_input_edittext);
        businessCategoryEditText.setText(condition.getBusinessCategoryName());
        Switch couponOnlySearchSwitch = findViewById(R.id.search_condition_coupon_only_switch);
        couponOnlySearchSwitch.setChecked(condition.isCouponOnlySearch());

        ImageButton keywordClearButton = findViewById(R.id.search_condition_keyword_clear_button);
        if(TextUtils.isEmpty(condition.getKeyword())) {
            keywordClearButton.setVisibility(View.INVISIBLE);
        } else {
            keywordClearButton.setVisibility(View.VISIBLE);
        }

        ImageButton prefectureAndMunicipalityClearButton = findViewById(R.id.search_condition_prefecture_munisipality_clear_button);
        // One clear button covers both parts, so it is shown when either the prefecture name or
        // the municipality name is set.
        if(TextUtils.isEmpty(condition.getPrefectureName()) && TextUtils.isEmpty(condition.getMunicipalityName())) {
            prefectureAndMunicipalityClearButton.setVisibility(View.INVISIBLE);
        } else {
            prefectureAndMunicipalityClearButton.setVisibility(View.VISIBLE);
        }

        ImageButton businessCategoryClearButton = findViewById(R.id.search_condition_business_category_clear_button);
        if(TextUtils.isEmpty(condition.getBusinessCategoryName())) {
            businessCategoryClearButton.setVisibility(View.INVISIBLE);
        } else {
            businessCategoryClearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the same condition description to the status label and the spacer text. It then sets
     * the collapsed panel height to the status bar height; this is 0 before the first layout pass,
     * which is why onWindowFocusChanged sets it again.
     */
    private void reflectCurrentSearchConditionToSearchConditionStatusLayout() {

        loggingViewStatuses("reflectCurrentSearchConditionToSearchConditionStatusLayout");

        // 現在の検索条件を検索ステータスLayoutに表示
        ShopSearchCondition condition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        TextView conditionStatusLabel = findViewById(R.id.search_condition_status_label);
        conditionStatusLabel.setText(condition.getConditionDescriptionString(getStr("search_log_default"), getStr("search_log_prefix"), getStr("search_title_coupon_only")));
        ((TextView)findViewById(R.id.search_result_condition_spacer_text)).setText(condition.getConditionDescriptionString(getStr("search_log_default"), getStr("search_log_prefix"), getStr("search_title_coupon_only")));

        // 下に表示されているスクロール領域の大きさを検索ステータスlayoutの高さと一致させる
        SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
        sliding_layout.setPanelHeight(findViewById(R.id.search_condition_status_layout).getHeight());
    }


    /**
     * The panel slide listener records the new state on User, so it comes back after the screen
     * returns.
     */
    private void openSearchConditionInputLayout() {

        loggingViewStatuses("openSearchConditionInputLayout");

        SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void closeSearchConditionInputLayout() {

        loggingViewStatuses("closeSearchConditionInputLayout");

        SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Applies the saved open/closed state but leaves the panel alone while the user is dragging
     * it, so a drag in progress is not interrupted.
     */
    private void changeSearchConditionInputLayoutBySavedViewState() {

        SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
        if(sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING) {
            return;
        }

        if (User.getInstance().getSavedCurrentStateOfShopSearchConditionView()) {
            openSearchConditionInputLayout();
        } else {
            closeSearchConditionInputLayout();
        }
    }

    /**
     * The map stays VISIBLE under the list. The menu then offers only the map action, and the
     * choice is saved on User as true.
     */
    private void changeResultViewToVerticalList() {

        loggingViewStatuses("changeResultViewToVerticalList");

        LinearLayout mapResultLayout = findViewById(R.id.search_result_map_layout);
        LinearLayout listResultLayout = findViewById(R.id.search_result_list_layout);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        MenuItem showResultByListButton = toolbar.getMenu().findItem(R.id.action_show_result_by_list);
        MenuItem showResultByMapButton = toolbar.getMenu().findItem(R.id.action_show_result_by_map);

        mapResultLayout.setVisibility(View.VISIBLE);
        listResultLayout.setVisibility(View.VISIBLE);
        showResultByMapButton.setVisible(true);
        showResultByListButton.setVisible(false);

        User.getInstance().setSavedCurrentStateOfShopSearchResultView(true);
    }

    /**
     * The list becomes INVISIBLE, not GONE, over the map. The menu then offers only the list
     * action, and the choice is saved on User as false.
     */
    private void changeResultViewToMap() {

        loggingViewStatuses("changeResultViewToMap");

        LinearLayout mapResultLayout = findViewById(R.id.search_result_map_layout);
        LinearLayout listResultLayout = findViewById(R.id.search_result_list_layout);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        MenuItem showResultByListButton = toolbar.getMenu().findItem(R.id.action_show_result_by_list);
        MenuItem showResultByMapButton = toolbar.getMenu().findItem(R.id.action_show_result_by_map);

        mapResultLayout.setVisibility(View.VISIBLE);
        listResultLayout.setVisibility(View.INVISIBLE);

        showResultByMapButton.setVisible(false);
        showResultByListButton.setVisible(true);

        User.getInstance().setSavedCurrentStateOfShopSearchResultView(false);
    }

    /**
     * Uses the map view only when prefecture id, municipality id and keyword are all null. A
     * category alone, or the coupon-only flag alone, keeps the map. A keyword that is an empty
     * string but not null selects the list.
     */
    private void changeResultViewByCurrentSearchCondition() {

        loggingViewStatuses("changeResultViewByCurrentSearchCondition");

        ShopSearchCondition condition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        if(condition.getPrefectureId() == null && condition.getMunicipalityId() == null && condition.getKeyword() == null) {
            changeResultViewToMap();
        } else {
            changeResultViewToVerticalList();
        }
    }

    /**
     * Used after each successful fetch and in onMapReady, so the view the user chose earlier wins
     * over the one picked when the condition changed.
     */
    private void changeResultViewBySavedViewState() {

        loggingViewStatuses("changeResultViewBySavedViewState");

        if (User.getInstance().getSavedCurrentStateOfShopSearchResultView()) {
            changeResultViewToVerticalList();
        } else {
            changeResultViewToMap();
        }
    }

    /**
     * Opens the keyword screen without a transition animation. restrictToInput is true only for
     * the keyword start type, so only then can the input screen close this one through the finish
     * result code.
     */
    private void inputKeyword(boolean restrictToInput) {

        loggingViewStatuses("inputKeyword");

        Intent intent = new Intent(CouponMainActivity.this, ShopSearchKeywordInputActivity.class);
        intent.putExtra(FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED, restrictToInput);
        startActivityForResult(intent, ACTIVITY_RESULT_SHOP_SEARCH_KEYWORD);
        overridePendingTransition(0,0);
    }

    private void selectPrefectureAndMunicipality(boolean restrictToInput) {

        loggingViewStatuses("selectPrefectureAndMunicipality");

        Intent intent = new Intent(CouponMainActivity.this, ShopSearchPrefectureInputActivity.class);
        intent.putExtra(FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED, restrictToInput);
        startActivityForResult(intent, ACTIVITY_RESULT_SHOP_SEARCH_PREFECTURE_AND_MUNICIPALITY);
    }

    private void selectBusinessCategory(boolean restrictToInput) {

        loggingViewStatuses("selectBusinessCategory");

        Intent intent = new Intent(CouponMainActivity.this, ShopSearchBusinessCategoryInputActivity.class);
        intent.putExtra(FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED, restrictToInput);
        startActivityForResult(intent, ACTIVITY_RESULT_SHOP_SEARCH_BUSINESS_CATEGORY);
    }

    /**
     * Like the other clear methods, this edits only the temporary condition and then refreshes the
     * panel fields. The current condition and its results are unchanged until the next search.
     */
    private void clearKeyword() {

        loggingViewStatuses("clearKeyword");

        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setKeyword(null);
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);

        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    private void clearPrefectureAndMunicipality() {

        loggingViewStatuses("clearPrefectureAndMunicipality");

        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        // The prefecture and the municipality are cleared together, since they share a single
        // field and clear button.
        condition.setPrefecture(null, null);
        condition.setMunicipality(null, null);
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);

        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    private void clearBusinessCategory() {

        loggingViewStatuses("clearBusinessCategory");

        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setBusinessCategory(null, null);
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);

        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    private void clearAllTemporarySearchCondition() {

        loggingViewStatuses("clearAllTemporarySearchCondition");

        // A new ShopSearchCondition replaces the temporary condition completely, so every field,
        // including coupon-only, returns to its default.
        ShopSearchCondition condition = new ShopSearchCondition();
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);

        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    /**
     * Starts a button search: shows the applied condition, collapses the panel, shows spinners in
     * both result views and geocodes the address. Fetches start after the camera moves, or
     * directly when no location comes back.
     */
    private void searchShop() {

        loggingViewStatuses("searchShop");

        reflectCurrentSearchConditionToSearchConditionStatusLayout();
        closeSearchConditionInputLayout();

        changeMapToSearchingState();
        changeVerticalListToSearchingState();

        startGeoCodeByCurrentSearchCondition();
    }

    /**
     * 地域名からジオコードを取得し、マップの表示範囲を算出するメソッド
     */
    private void startGeoCodeByCurrentSearchCondition() {

        // Turns the applied address into a place and moves the map to it. A viewport fits the map
        // to its bounds, and a point alone goes there at the default zoom. In both cases the
        // fetches then start through the camera-idle timer. When there is no location, or the call
        // fails, the place fields are cleared and both fetches start at once.
        loggingViewStatuses("startGeoCodeByCurrentSearchCondition");

        ShopSearchCondition searchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();

        // 住所名は現在適用された住所名を使う
        String targetName =
                ((searchCondition.getPrefectureName()   == null ? "" : searchCondition.getPrefectureName())   +
                (searchCondition.getMunicipalityName() == null ? "" : searchCondition.getMunicipalityName())).trim();

        // The API client is created on first use and then reused.
        initMaBaasApi2Client();

        // 前のAPI通信の終了を待たずに新しい通信を開始するのでcompositeDisposable.clear()を先に実行
        compositeDisposable.clear();

        // The name is the prefecture name followed by the municipality name, with null parts left
        // out and the result trimmed. With only a prefecture set, just that name is sent. With
        // neither set, the string is empty and the call still runs.
        Disposable d = client.execGeoCodingListApi(targetName, getWindowId(), getUserAgent())
                .subscribe(result -> {
                    LogUtil.d(TAG, "execGeoCodingListApi.onSuccess:" + targetName);

                    ShopSearchCondition cond = ShopSearchConditionUtil.getTemporaryShopSearchCondition();

                    if (result.addressComponentList != null && !result.addressComponentList.isEmpty()) {

                        // Only the first component returned is used. Any others are ignored.
                        AddressComponent component = result.addressComponentList.get(0);
                        if (component.viewportNorthEastLat != null
                                && component.viewportNorthEastLng != null
                                && component.viewportSouthWestLat != null
                                && component.viewportSouthWestLng != null) {
                            // 表示範囲の北東・南西の座標が返ってきている場合
                            LogUtil.d(TAG, "execGeoCodingListApi.onSuccess NE-SW OK");
                            cond.setNameOfPlace(component.address);
                            // The result is written to the temporary condition, which is then
                            // copied to current, so both hold the same place, center and range.
                            cond.setCenterLatLng(component.getViewportCenterLatLng());
                            cond.setRange(component.getRange());
                            ShopSearchConditionUtil.setTemporaryShopSearchCondition(cond);

                            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                            reflectCurrentSearchConditionToSearchConditionStatusLayout();

                            // The camera move from fitBounds ends in a camera-idle event, and the
                            // timer then saves the new center and range and fetches. No fetch is
                            // started here.
                            GoogleMapControl.fitBounds(mGoogleMap, component.getViewportSouthWestLatLng(), component.getViewportNorthEastLatLng());
                        } else if (component.getLatLng() != null) {
                            // 表示範囲の座標は返ってきていないが、中心座標が返ってきている場合
                            LogUtil.d(TAG, "execGeoCodingListApi.onSuccess CENTER OK");
                            cond.setNameOfPlace(component.address);
                            cond.setCenterLatLng(component.getLatLng());
                            // With no viewport there is no width to work from, so range is 0 and
                            // the fixed default zoom sets how much is shown.
                            cond.setRange(0);
                            ShopSearchConditionUtil.setTemporaryShopSearchCondition(cond);

                            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                            reflectCurrentSearchConditionToSearchConditionStatusLayout();

                            // ズーム度を変更
                            mMapZoomLevel = MapUtil.getDefaultZoomLevel();
                            GoogleMapControl.changeMapPosition(mGoogleMap, component.getLatLng(), mMapZoomLevel);
                        } else {
                            // 何も返ってきていない場合
                            LogUtil.d(TAG, "execGeoCodingListApi.onSuccess FAILED");
                            // The name, center and range are all cleared. The list search then
                            // falls back to the saved map center, because getCenterLatLng is null.
                            cond.setNameOfPlace(null);
                            cond.setCenterLatLng(null);
                            cond.setRange(0);
                            ShopSearchConditionUtil.setTemporaryShopSearchCondition(cond);

                            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                            reflectCurrentSearchConditionToSearchConditionStatusLayout();

                            // The camera does not move in this case, so no camera-idle search
                            // follows. Both fetches are started directly.
                            startSearchShopForVerticalList();
                            startSearchShopForMapResult();
                        }
                    } else {
                        // 何も返ってきていない場合
                        LogUtil.d(TAG, "execGeoCodingListApi.onSuccess FAILED");
                        cond.setNameOfPlace(null);
                        cond.setCenterLatLng(null);
                        cond.setRange(0);
                        ShopSearchConditionUtil.setTemporaryShopSearchCondition(cond);

                        ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                        reflectCurrentSearchConditionToSearchConditionStatusLayout();

                        startSearchShopForVerticalList();
                        startSearchShopForMapResult();
                    }
                }, e -> {
                    // An error is handled like a response with no location: the place fields are
                    // cleared and both fetches run with the current map center.
                    LogUtil.d(TAG, "execGeoCodingListApi.onError:" + e.toString());

                    ShopSearchCondition cond = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
                    cond.setNameOfPlace(null);
                    cond.setCenterLatLng(null);
                    cond.setRange(0);
                    ShopSearchConditionUtil.setTemporaryShopSearchCondition(cond);

                    ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                    reflectCurrentSearchConditionToSearchConditionStatusLayout();

                    startSearchShopForVerticalList();
                    startSearchShopForMapResult();
                });

        // Added so that onPause, onStop, onDestroy or the next geocode can cancel the
        // subscription.
        compositeDisposable.add(d);
    }

    /**
     * Restarts the single-search delay. position is the camera position at the moment the camera
     * stopped, and its zoom is what gets saved when the timer ends.
     */
    private void startTimerOfStartSearchShop(CameraPosition position) {

        loggingViewStatuses("startTimerOfStartSearchShop");

        // Cleared before cancel, so a timer whose onFinish is already on its way does nothing. It
        // is set to true again only after the new timer starts.
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        LogUtil.e(TAG, "タイマーセットします");
        countDownTimer = new CountDownTimer(VALUE_SEARCH_SHOP_COUNT_DOWN, VALUE_SEARCH_SHOP_COUNT_DOWN_INTERVAL) {
            @Override
            public void onFinish() {
                // タイマーで時間切れの時
                if (counting) {
                    counting = false;

                    // Saves the center, a range computed from the visible latitude span, and the
                    // zoom cast to int, so a zoom of 14.7 is saved as 14. The map fetch reads the
                    // center and range back from User.
                    User.getInstance().saveCenterPositionOfShopSearchMap(GoogleMapControl.getCenterPositionOfMap(mGoogleMap));
                    User.getInstance().saveRangeOfShopSearchMap(MapUtil.getRange(GoogleMapControl.getLatitudeSpan(mGoogleMap)));
                    User.getInstance().saveZoomLevelOfShopSearchMap((int)position.zoom);

                    // Only if a skip flag is still set when the timer ends: the flag is cleared,
                    // and that view is fetched only if it has no results yet. Otherwise both views
                    // are fetched again.
                    if (doNotSearchList) {
                        doNotSearchList = false;
                        // 店舗検索結果リストの情報が空だったら表示情報を更新する
                        if (shopSearchResultForVerticalList == null) {
                            startSearchShopForVerticalList();
                        }
                    } else {
                        startSearchShopForVerticalList();
                    }
                    if (doNotSearchMap) {
                        doNotSearchMap = false;
                        // 店舗検索結果リストの情報が空だったら表示情報を更新する
                        if (shopSearchResultForHorizontalList == null) {
                            startSearchShopForMapResult();
                        }
                    } else {
                        startSearchShopForMapResult();
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Memo なにもしない
            }
        };
        counting = true;
        countDownTimer.start();
    }

    /**
     * Fetches the map results: up to 30 shops, at offset 0, around the saved map center and range.
     * It draws markers and cards in the same order and focuses card 0. When coupon-only is set,
     * shops without a limited coupon are removed first.
     */
    private void startSearchShopForMapResult() {

        loggingViewStatuses("startSearchShopForMapResult");

        clearAllMarkers();
        changeMapToSearchingState();

        // マップ
        final LVLocation centerLatLng = User.getInstance().loadCenterPositionOfShopSearchMap();
        final ShopSearchCondition searchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        int range = User.getInstance().loadRangeOfShopSearchMap();
        // APIのタイミング用に現時点のミリ秒を採取
        latestMapSearchRequestTime = System.currentTimeMillis();
        LogUtil.d(TAG, "mapSearch Start");
        if(mapShopInfoFetcher == null) {
            return;
        }

        mapShopInfoFetcher.fetchShopList(centerLatLng, range, searchCondition, 30, 0, null, null,
                null, null, true, latestMapSearchRequestTime, false, (shopInfos, error, timeStamp) -> {

                    // Accepts the response when its timestamp matches the newest map request, or
                    // when it is 0.
                    if(timeStamp == latestMapSearchRequestTime || timeStamp == 0) {
                        // 最新のリクエスト結果、またはタイムスタンプ未指定の場合のみ処理する
                        LogUtil.d(TAG, "map latest response");
                    } else {
                        LogUtil.d(TAG, "map old response");
                        return;
                    }

                    // Reports the unfiltered response for a button search. This happens before the
                    // empty and coupon filters, so an empty result is reported too.
                    sendDoneStoreSearchEvent(searchCondition, shopInfos);
                    if(shopInfos == null || shopInfos.size() == 0) {
                        // On an empty response the previous shopSearchResultForHorizontalList and
                        // markers are left as they are; clearAllMarkers has already removed the
                        // markers from the map.
                        resultMapHorizontalScrollView.showNoItem();
                        return;
                    }

                    if (shopSearchResultForHorizontalList == null) {
                        shopSearchResultForHorizontalList = new ArrayList<>();
                    } else {
                        shopSearchResultForHorizontalList.clear();
                    }
                    // Every new map result puts the focus back on the first card.
                    saveFocusIndexOfHorizontalScrollView = 0;
                    LogUtil.d(TAG, "map shops: start");
                    for (ShopInfo shopInfo : shopInfos) {
                        shopInfo.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(),
                                User.getInstance().getCurrentLocation().getLonToDouble());
                        LogUtil.d(TAG, "map shops:" + shopInfo.getCompanyName());
                    }
                    LogUtil.d(TAG, "map shops: end");

                    // クーポン有りのみ表示されるケースの検索対応
                    ShopSearchCondition cond = ShopSearchConditionUtil.getCurrentShopSearchCondition();
                    List<ShopInfo> removeTargetList = new ArrayList<>();

                    for (ShopInfo shopInfo : shopInfos) {
                        if(cond.isCouponOnlySearch() && !shopInfo.hasLimitedCoupon()) {
                            removeTargetList.add(shopInfo);
                        }
                    }
                    // removeAll compares by equals, so a shop that occurs twice in shopInfos is
                    // removed each time it appears.
                    shopInfos.removeAll(removeTargetList);

                    if (shopInfos.size() > 0) {
                        for (ShopInfo shopInfo : shopInfos) {
                            // Memo 不要かも以下のエラーハンドリング
                            if (shopInfo == null) {
                                continue;
                            }
                            shopSearchResultForHorizontalList.add(shopInfo);
                        }

                        // リロードの為に一度初期化
                        resultMapHorizontalScrollView.clear();
                        // addPin adds one marker per shop in list order, which keeps marker i
                        // paired with card i.
                        addPin(shopSearchResultForHorizontalList);

                        // ScrollViewが必要とするオブジェクトを用意してからSetHandlerする
                        LVHorizontalScrollViewItem scrollViewItem = new LVHorizontalScrollViewItem(getApplicationContext());
                        // msg.arg1 is the index of the tapped card in
                        // shopSearchResultForHorizontalList. The coupon check and the way detail
                        // opens are the same as for a list row tap.
                        scrollViewItem.setClickHandle(new Handler(msg -> {
                            if (msg != null) {
                                saveFocusIndexOfHorizontalScrollView = msg.arg1;
                                LogUtil.e(TAG, "trans_shop_detail:" + saveFocusIndexOfHorizontalScrollView);
                                ShopInfo shopInfo = shopSearchResultForHorizontalList.get(saveFocusIndexOfHorizontalScrollView);
                                GoogleAnalyticsUtil.send(CouponMainActivity.this.getApplicationContext(), "TAPPED_SHOP_SEARCH_RESULT_ITEM", shopInfo.getMaShopId());

                                if(shopInfo.hasLimitedCoupon() && !checkOverLimitCoupon(shopInfo.getLimitedCoupon())) {
                                    return false;
                                }
                                User.getInstance().setSelectedShopEntity(CouponMainActivity.this.getApplicationContext(), shopInfo);
                                Intent intent = new Intent(CouponMainActivity.this, ShopDetailHtmlActivity.class);
                                startActivityForResult(intent, ACTIVITY_RESULT_SHOP_DETAIL);
                            }
                            return false;
                        }));

                        List<View> newViewList = scrollViewItem.getViewList(shopSearchResultForHorizontalList);
                        resultMapHorizontalScrollView.addChildItemList(newViewList);
                        resultMapHorizontalScrollView.showScrollView();
                        // The 50 ms delay gives the strip time to lay out the new card views
                        // before init and setIndex position it. The matching marker is highlighted
                        // afterwards.
                        new Handler().postDelayed(() -> {
                            resultMapHorizontalScrollView.init();
                            resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView);
                            resultMapHorizontalScrollView.setVisibility(View.VISIBLE);
                            setMarkerIndex(saveFocusIndexOfHorizontalScrollView);
                        }, HORIZONTAL_SCROLL_VIEW_DRAW_DELAY_TIME_MILLISEC);
                        changeResultViewBySavedViewState();
                    } else {
                        resultMapHorizontalScrollView.showNoItem();
                    }
                });
    }

    /**
     * Sends the button-tap event with the temporary keyword, which the click handler copies to
     * current right after this call.
     */
    private void sendTapStoreSearchEvent() {

        // 店舗検索ボタン押下イベントを送信する
        new TapStoreSearchEventSender().sendEvent(null, ShopSearchConditionUtil.getTemporaryShopSearchCondition().getKeyword());

        // 店舗検索完了イベントを送信する準備をする
        isTappedStoreSearch = true;
    }

    /**
     * Sends at most once per button tap. The flag is cleared afterwards, so later camera-driven
     * searches report nothing. Shop ids and names follow the order of the unfiltered response; a
     * null list sends empty lists.
     */
    private void sendDoneStoreSearchEvent(ShopSearchCondition searchCondition, List<? extends ShopInfo> shopInfos) {

        // 店舗検索ボタン押下後のAPIレスポンスのみイベントを送信する
        if (!isTappedStoreSearch) {
            return;
        }

        // 結果の店舗IDおよび店舗名のリスト
        List<String> shopIds = new LinkedList<>();
        List<String> shopNames = new LinkedList<>();

        if (shopInfos != null) {
            for (ShopInfo shopInfo: shopInfos) {
                shopIds.add(CoreUtil.maShopIdToShopId(shopInfo));
                shopNames.add(shopInfo.getCompanyName());
            }
        }

        // 店舗検索完了イベントを送信する
        new DoneStoreSearchEventSender().sendEvent(null, searchCondition.getKeyword(), shopIds, shopNames);

        isTappedStoreSearch = false;
    }

    /**
     * Fetches the first list page: 30 rows at offset 0 with range 0. It uses the geocoded center
     * from the condition when one exists, and the saved map center otherwise. It resets paging,
     * builds a new adapter and sets it on the list, which replaces any earlier rows.
     */
    private void startSearchShopForVerticalList() {

        loggingViewStatuses("startSearchShopForVerticalList");

        changeVerticalListToSearchingState();

        final ShopSearchCondition searchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();

        // マップの範囲に必要なパラメータ
        final LVLocation centerLatLng = searchCondition.getCenterLatLng() != null
                ? new LVLocation(searchCondition.getCenterLatLng().latitude, searchCondition.getCenterLatLng().longitude)
                : User.getInstance().loadCenterPositionOfShopSearchMap();

        final int range = 0; // 初回は必ず未指定

        // APIのタイミング用に現時点のミリ秒を採取
        LogUtil.d(TAG, "listSearch Start");
        latestListSearchRequestTime = System.currentTimeMillis();

        if(verticalListShopInfoFetcher == null) {
            return;
        }

        verticalListShopInfoFetcher.fetchShopList(centerLatLng, range, searchCondition, 30,0, null,
                null, null, null, true, latestListSearchRequestTime, false, (shopInfos, error, timeStamp) -> {
                    // Accepts the response when its timestamp matches the newest list request, or
                    // when latestListSearchRequestTime is 0.
                    if (timeStamp == latestListSearchRequestTime || latestListSearchRequestTime == 0) {
                        // 最新のリクエスト結果の場合のみ処理する
                        LogUtil.d(TAG, "list latest response");
                    } else {
                        LogUtil.d(TAG, "list old response");
                        return;
                    }

                    if (shopInfos == null || shopInfos.size() == 0) {
                        changeVerticalListToNoItemState();
                        return;
                    }

                    // A fresh result resets paging. mListServerOffset gets the unfiltered row
                    // count, so when 30 rows come back and only 12 have coupons, the next page
                    // still starts at offset 30.
                    if (shopSearchResultForVerticalList == null) {
                        shopSearchResultForVerticalList = new ArrayList<>();
                        mIsAllContentAcquired = false;
                    } else {
                        shopSearchResultForVerticalList.clear();
                        mIsAllContentAcquired = false;
                    }
                    saveFocusIndexOfVerticalList = 0;
                    saveYOfVerticalList = 0;
                    mListServerOffset = shopInfos.size();
                    mIsApiExecute = false;

                    final FavoriteShopCouponAdapter adapter = new FavoriteShopCouponAdapter(CouponMainActivity.this);
                    LogUtil.d(TAG, "list shops: start");
                    for (ShopInfo shopInfo : shopInfos) {
                        shopInfo.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(),
                                User.getInstance().getCurrentLocation().getLonToDouble());
                        LogUtil.d(TAG, "list shops:" + shopInfo.getCompanyName());
                    }
                    LogUtil.d(TAG, "list shops: end");

                    // クーポン有りのみ表示されるケースの検索対応
                    ShopSearchCondition cond = ShopSearchConditionUtil.getCurrentShopSearchCondition();
                    List<ShopInfo> removeTargetList = new ArrayList<>();

                    for (ShopInfo shopInfo : shopInfos) {
                        if(cond.isCouponOnlySearch() && !shopInfo.hasLimitedCoupon()) {
                            removeTargetList.add(shopInfo);
                        }
                    }
                    shopInfos.removeAll(removeTargetList);

                    if (shopInfos.size() > 0) {

                        // 30 is the page size passed to fetchShopList. A page with fewer rows ends
                        // paging. The count is taken before the coupon-only filter.
                        if (30 > mListServerOffset) {
                            mIsAllContentAcquired = true;
                        }

                        for (ShopInfo shopInfo : shopInfos) {
                            // Memo 不要かも以下のエラーハンドリング
                            if (shopInfo == null) {
                                continue;
                            }
                            shopSearchResultForVerticalList.add(shopInfo);
                            adapter.add(shopInfo);
                        }

                        // Setting the new adapter drops the rows of any earlier search.
                        ListView favoriteListView = findViewById(R.id.favorite_list);
                        favoriteListView.setAdapter(adapter);
                        changeVerticalListToNormalState();
                        changeResultViewBySavedViewState();
                    } else {
                        changeVerticalListToNoItemState();
                    }
                });
    }

    /**
     * Fetches the next 30 rows at mListServerOffset and appends them to the adapter already on the
     * list. A loading footer is shown until the response arrives.
     */
    private void addMoreResultForVerticalList() {

        loggingViewStatuses("addMoreResultForVerticalList");

        findViewById(R.id.list_additional_loading_layout).setVisibility(View.VISIBLE);

        final ShopSearchCondition searchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();

        // マップの範囲に必要なパラメータ
        final LVLocation centerLatLng = searchCondition.getCenterLatLng() != null
                ? new LVLocation(searchCondition.getCenterLatLng().latitude, searchCondition.getCenterLatLng().longitude)
                : User.getInstance().loadCenterPositionOfShopSearchMap();

        final int range = 0; // 初回は必ず未指定

        if(addMoreShopForVerticalListShopInfoFetcher == null) {
            return;
        }
        // Paging continues from the number of rows the server has returned so far, counted before
        // the coupon-only filter. For example, after a first page of 30 the next fetch asks for 30
        // more starting at offset 30. The stamp argument is 0, so the response is instead checked
        // against the list search that was current when this page was requested.
        final long requestTime = latestListSearchRequestTime;
        addMoreShopForVerticalListShopInfoFetcher.fetchShopList(centerLatLng, range, searchCondition, 30, mListServerOffset,
                null, null, null, null, true, 0,  false,(shopInfos, error, timeStamp) -> {
                    // A newer list search started while this page was loading, so the page is
                    // dropped. Only the footer is hidden; the paging flags are left for the newer
                    // search to reset.
                    if (requestTime != latestListSearchRequestTime) {
                        findViewById(R.id.list_additional_loading_layout).setVisibility(View.GONE);
                        return;
                    }
                    // An empty page clears mIsApiExecute but leaves mIsAllContentAcquired false.
                    // The next scroll that reaches the end asks again at the same offset.
                    if(shopInfos == null || shopInfos.size() == 0) {
                        mIsApiExecute = false;
                        findViewById(R.id.list_additional_loading_layout).setVisibility(View.GONE);
                        return;
                    }

                    if (shopSearchResultForVerticalList == null) {
                        shopSearchResultForVerticalList = new ArrayList<>();
                    }

                    // Appends to the adapter set by startSearchShopForVerticalList.
                    final FavoriteShopCouponAdapter adapter = (FavoriteShopCouponAdapter)((ListView) findViewById(R.id.favorite_list)).getAdapter();

                    ShopSearchCondition cond = ShopSearchConditionUtil.getCurrentShopSearchCondition();
                    LogUtil.d(TAG, "list shops: start");
                    for (ShopInfo shopInfo : shopInfos) {
                        shopInfo.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(),
                                User.getInstance().getCurrentLocation().getLonToDouble());
                        LogUtil.d(TAG, "list shops:" + shopInfo.getCompanyName());
                    }
                    LogUtil.d(TAG, "list shops: end");

                    // The offset grows by the unfiltered count. For example, 30 + 30 gives 60 for
                    // the page after this one, even if the coupon filter keeps fewer rows.
                    final int serverCount = shopInfos.size();
                    mListServerOffset += serverCount;
                    List<ShopInfo> removeTargetList = new ArrayList<>();

                    for (ShopInfo shopInfo : shopInfos) {
                        if(cond.isCouponOnlySearch() && !shopInfo.hasLimitedCoupon()) {
                            removeTargetList.add(shopInfo);
                        }
                    }
                    shopInfos.removeAll(removeTargetList);

                    // Same page-size rule as the first page: fewer than 30 rows returned before
                    // filtering means there is nothing more to load.
                    if (30 > serverCount) {
                        mIsAllContentAcquired = true;
                    }

                    for (ShopInfo shopInfo : shopInfos) {
                        // Memo 不要かも以下のエラーハンドリング
                        if(shopInfo == null) {
                            continue;
                        }
                        shopSearchResultForVerticalList.add(shopInfo);
                        adapter.add(shopInfo);
                    }


                    // Cleared here after a non-empty page has been merged, and above for an empty
                    // or failed page, which re-enables the scroll trigger in onScroll.
                    mIsApiExecute = false;
                    changeVerticalListToNormalState();
                    changeResultViewBySavedViewState();
                    findViewById(R.id.list_additional_loading_layout).setVisibility(View.GONE);
                });
    }

    /**
     * The card strip shows its own searching display, such as its progress bar, in place of the
     * cards.
     */
    private void changeMapToSearchingState() {

        loggingViewStatuses("changeMapToSearchingState");

        resultMapHorizontalScrollView.setSearchingState();
    }

    /**
     * Shows the small progress bar in place of the list while a new first page loads. The result
     * area stays visible.
     */
    private void changeVerticalListToSearchingState() {

        loggingViewStatuses("changeVerticalListToSearchingState");

        RelativeLayout resultListLayout = findViewById(R.id.result_list_layout);
        ListView resultListListView = findViewById(R.id.favorite_list);
        LinearLayout resultListNoItemLayout = findViewById(R.id.result_list_no_item_layout);
        ProgressBar listProgressBar = findViewById(R.id.list_progressbar_small);

        resultListLayout.setVisibility(View.VISIBLE);
        resultListListView.setVisibility(View.GONE);
        resultListNoItemLayout.setVisibility(View.GONE);
        listProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and the result area and shows the no-result message. Used when the first page
     * is empty, or empty after the coupon-only filter.
     */
    private void changeVerticalListToNoItemState() {

        loggingViewStatuses("changeVerticalListToNoItemState");

        RelativeLayout resultListLayout = findViewById(R.id.result_list_layout);
        ListView resultListListView = findViewById(R.id.favorite_list);
        LinearLayout resultListNoItemLayout = findViewById(R.id.result_list_no_item_layout);
        ProgressBar listProgressBar = findViewById(R.id.list_progressbar_small);

        resultListListView.setVisibility(View.GONE);
        resultListLayout.setVisibility(View.GONE);
        resultListNoItemLayout.setVisibility(View.VISIBLE);
        listProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the list and hides the progress bar and the no-result message. Also used when setting
     * up the list and after each appended page.
     */
    private void changeVerticalListToNormalState() {

        loggingViewStatuses("changeVerticalListToNormalState");

        RelativeLayout resultListLayout = findViewById(R.id.result_list_layout);
        ListView resultListListView = findViewById(R.id.favorite_list);
        LinearLayout resultListNoItemLayout = findViewById(R.id.result_list_no_item_layout);
        ProgressBar listProgressBar = findViewById(R.id.list_progressbar_small);

        resultListListView.setVisibility(View.VISIBLE);
        resultListLayout.setVisibility(View.VISIBLE);
        resultListNoItemLayout.setVisibility(View.GONE);
        listProgressBar.setVisibility(View.GONE);
        resultListNoItemLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
    }

    /**
     * 地図にピンを追加するメソッド
     *
     * @param shopResult 現在のAPIのレスポンス構造体
     */
    private void addPin(List<ShopInfo> shopResult) {
        // Existing markers are removed first, so mMarkerList holds exactly one marker per shop in
        // shopResult. A null list leaves no markers.
        clearAllMarkers();

        if(shopResult == null) {
            return;
        }

        for (ShopInfo entity : shopResult) {
            LVLocation loc = new LVLocation(entity.getShopGpsLatitude(), entity.getShopGpsLongitude());
            Marker marker = GoogleMapControl.addMarker(mGoogleMap, loc, R.drawable.map_pin_normal);
            mMarkerList.add(marker);
        }
    }

    /**
     * クーポンが期限内であることを確認するメソッド
     *
     * @param coupon クーポン
     * @return true / false
     */
    private boolean checkOverLimitCoupon(LimitedCoupon coupon){
        // A null coupon returns false, so the shop cannot be opened. A coupon with a null id
        // returns true. Otherwise the result is true only while the coupon's end time, converted
        // by MADateTimeUtil, is still in the future; an end time already passed returns false.
        if(coupon == null){
            return false;
        }

        String dateTo = coupon.getCouponTo();
        if(coupon.getCouponId() != null){
            return MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(dateTo));
        }else {
            return true;
        }
    }

    /**
     * Logs the sliding panel's height and state for the given caller. The null check is needed
     * because onCreateCalled calls this before setContentView, when findViewById returns null.
     */
    private void loggingViewStatuses(String callerName) {
        SlidingUpPanelLayout sliding_layout = findViewById(R.id.sliding_layout);
        if(sliding_layout != null) {
            LogUtil.d(TAG, callerName + " sliding_layout: panelHeight" + sliding_layout.getPanelHeight());
            LogUtil.d(TAG, callerName + " sliding_layout: panelState" + (sliding_layout.getPanelState() == null ? "NULL" : sliding_layout.getPanelState().toString()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy called");

        // Cancels any pending geocoding subscription before the markers are removed.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

        // リソース解放
        clearAllMarkers();
    }

    /**
     * 指定位置のピンを選択状態にするメソッド
     */
    private void setMarkerIndex(int index) {

        // Indexes past the end are ignored; with 3 markers, index 5 does nothing. This covers card
        // positions reported after the markers were cleared or rebuilt with fewer entries.
        if (index >= mMarkerList.size()) {
            return;
        }

        Marker marker = mMarkerList.get(index);
        changeActiveMarker(marker);
    }

    /**
     * 今表示しているピンを全て削除するメソッド
     */
    private void clearAllMarkers() {
        // Removes the markers from the map through GoogleMapControl and empties the list. The old
        // mCurrentSelectedMarker is then no longer found by indexOf, so
        // changeCurrentActiveMarkerToInactive has nothing to restore.
        LogUtil.d(TAG, "clearAllMarkers");
        GoogleMapControl.clearMarkers(mGoogleMap);
        mMarkerList.clear();
    }

    /**
     * 新規にmarkerを選択して表示するメソッド
     * @param marker
     */
    private void changeActiveMarker(Marker marker) {
        // The icon is changed by replacement. A new marker with the selected icon is added with
        // the same position, title and snippet, the old marker is removed, and the new one takes
        // its slot so index pairing stays intact. Markers not in mMarkerList are ignored. The
        // previous selection is put back to normal first.
        int currentIndex = mMarkerList.indexOf(marker);
        if (currentIndex > -1) {
            changeCurrentActiveMarkerToInactive();
            mCurrentSelectedMarker = GoogleMapControl.addMarker(mGoogleMap, marker.getPosition(), marker.getTitle(), marker.getSnippet(), R.drawable.map_pin_selected);
            marker.remove();
            mMarkerList.set(currentIndex, mCurrentSelectedMarker);
            mCurrentSelectedIndex = currentIndex;
        }
    }

    /**
     * お気に入り登録誘導から起動された場合にダイアログを出す
     */
    private void shouldShowInductionDialog() {

        // お気に入り登録誘導ダイアログ表示判定
        Intent intent = getIntent();
        // The dialog appears only when the launch intent's From extra equals
        // FROM_INDUCTION_ADD_FAVORITES. It has a single OK button that just closes it.
        String flag = intent.getStringExtra(KEY_FROM_INTENT);
        if (flag != null && flag.equals(FROM_INDUCTION_ADD_FAVORITES)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getStr("dlg_favorite_induction_title_on_map"));
            builder.setMessage(getStr("label_favorite_induction_message_on_map"));
            builder.setPositiveButton(getStr("button_ok"), (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    /**
     * 一つ前にタップされたMarkerを通常状態に変更する
     */
    private void changeCurrentActiveMarkerToInactive() {
        // Replaces the selected marker with a normal-icon copy in the same slot. When the selected
        // marker is no longer in the list, for example after clearAllMarkers, nothing changes.
        int currentIndex = mMarkerList.indexOf(mCurrentSelectedMarker);
        if (currentIndex > -1) {
            Marker inactiveMarker = GoogleMapControl.addMarker(mGoogleMap, mCurrentSelectedMarker.getPosition(), mCurrentSelectedMarker.getTitle(), mCurrentSelectedMarker.getSnippet(), R.drawable.map_pin_normal);
            mCurrentSelectedMarker.remove();
            mMarkerList.set(currentIndex, inactiveMarker);
        }
    }

    /**
     * MaBaasApi2Clientを初期化するメソッド
     */
    private void initMaBaasApi2Client() {
        // Creates the client only once and reuses it for later geocoding calls.
        if (client == null) {
            client = MaBaasApi2Util.createClient(this);
        }
    }

}
