/*
 * Shows one shop's detail page as HTML and keeps the shop data on that page current. Before
 * anything else it resolves the target shop, falling back to the shop selected in the User
 * singleton, and closes the screen if there is none. On each resume it updates the shop object's
 * distance, download and favorite flags, and passes the shop as a map to the page's "shop_entity"
 * JavaScript function. It also counts a coupon view and sends the user's location to the API. One
 * client, created on first use, serves both requests, and each kind of request has its own
 * CompositeDisposable so that pause or destroy can cancel it.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.ShowStoreDetailEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.InflateMenuCallback;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MenuUtil;
import com.lv.imanara.core.maapi.CouponViewDownloadIncrementNotificationType;
import com.lv.imanara.core.maapi.LocationApiNotificationType;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCouponDownloadIncrementResult;
import com.lv.imanara.core.maapi.result.MaBaasApiLocationResult;
import com.lv.imanara.core.maapi.result.entity.LimitedCoupon;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class ShopDetailHtmlActivity extends AbstractShopCouponHtmlActivity {

    private static final String TAG = ShopDetailHtmlActivity.class.getSimpleName();

    private static final String SCREEN_NAME = "店舗詳細";

    /**
     * Null until the first request. initMaBaasApi2Client creates it once, and both request methods
     * then reuse the same instance.
     */
    private MaBaasApi2Client client = null;
    /**
     * Holds at most the latest location request, because sendShopDetailLocation clears it before
     * adding a new one.
     */
    private CompositeDisposable getLocationCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable couponViewDownloadIncrementCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        super.onCreateCalled(savedInstanceState);

        // isEmptyTargetShop also fills targetShopCoupon from the User's selected shop when it is
        // null, so the code after this check can use the shop.
        if (isEmptyTargetShop()) {
            // 店舗が送信されてきていない場合は、画面を閉じる
            LogUtil.e(TAG, "店舗が送信されてきていない");
            // Returns right after finish so the toolbar is not set up for a screen that is
            // closing.
            finish();
            return;
        }

        setToolbarVisible(true);
        setToolbarTitle(getStr("header_shop_detail_title"));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // The share item's visibility can only be set once inflation succeeds, so it is set inside
        // the callback. On failure the item keeps the visibility it has in the menu resource.
        MenuUtil.inflateMenu(this, R.menu.menu_sns, menu, new InflateMenuCallback() {
            @Override
            public void onMenuInflated(Menu menu) {
                // シェアする行をチェック
                final boolean isNeedSnsShopButton = isNeedSnsShopButton();
                MenuItem item = menu.findItem(R.id.action_share);
                item.setVisible(isNeedSnsShopButton);
            }

            @Override
            public void onFailed() {
                // inflate失敗
                LogUtil.w(TAG, "onCreateOptionsMenu failed");
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                // シェアメニュー選択
                final Logic logic = new Logic(ShopDetailHtmlActivity.this);
                // Logic builds the share content from the selected shop data. The map passed here
                // is empty.
                logic.showShareMenuBySelectedShopData(new HashMap<>());
                break;
        }

        // Every item, share included, is also passed on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when a shop exists, the "share" module setting is present, and its
     * "use_shop_coupon_share" flag is set. A missing setting hides the button.
     */
    private boolean isNeedSnsShopButton() {
        if (isEmptyTargetShop()) {
            return false;
        }

        // モジュール設定を確認
        ModuleSettingData setting = ModuleSettingManager.getInstance().getModuleSetting("share");

        // シェアの設定が有効かどうか
        return null != setting && setting.getBoolean("use_shop_coupon_share");
    }

    /**
     * The keyword set is rebuilt from scratch in initHtml, which clears the old keywords first.
     */
    @Override
    protected void onAddingKeywords() {
        // 使用するキーワードを追加
        initHtml();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 店舗クーポンの距離を計算
        targetShopCoupon.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(), User.getInstance()
                .getCurrentLocation().getLonToDouble());

        // The shop's distance has just been recalculated from the User's stored location. Next the
        // coupon flags are refreshed on every resume, so a download made on another screen shows
        // up here.
        LimitedCoupon limitedCoupon = targetShopCoupon.getLimitedCoupon();
        if (limitedCoupon != null) {
            // ダウンロードチェック
            final boolean dlAlready = User.getInstance().isDlCoupon(getApplicationContext(),
                    limitedCoupon.getCouponId());
            limitedCoupon.setAlreadyDownloaded(dlAlready);

            // 割引区分が設定されている場合は閲覧カウントを+1する
            if (limitedCoupon.getIntDiscountDiv() > 0) {
                // Only a discount division greater than zero counts a view, so 0 or a negative
                // value sends nothing. The count is sent on every resume, not only on the first
                // display.
                execCouponViewIncrement(limitedCoupon.getCouponId());
            }
        }

        // お気に入りチェック
        final boolean alreadyAdded = User.getInstance().isFavoriteIn(getApplicationContext(), targetShopCoupon.getMaShopId());
        // The favorite flag is re-read from User on each resume before the shop map is sent to the
        // page, so the page matches the stored favorites.
        targetShopCoupon.setAlreadyAddedToFavorite(alreadyAdded);

        // JavaScriptの共通変数に値を渡す
        deliverShopEntityToCommonResource(targetShopCoupon);

        // ユーザ位置情報を送信する
        initSendUserLocation(targetShopCoupon);

        // Analytics event sent on every resume, with the shop ID converted by CoreUtil and the
        // company name.
        new ShowStoreDetailEventSender().sendEvent(CoreUtil.maShopIdToShopId(targetShopCoupon),
                targetShopCoupon.getCompanyName());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause called");

        // 未完了リクエストをキャンセル
        if (getLocationCompositeDisposable != null) {
            // clear() disposes pending subscriptions but leaves the container usable, so requests
            // made on the next resume can still be added.
            getLocationCompositeDisposable.clear();
        }
        if (couponViewDownloadIncrementCompositeDisposable != null) {
            couponViewDownloadIncrementCompositeDisposable.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy called");
        // 未完了リクエストをキャンセル
        if (getLocationCompositeDisposable != null) {
            getLocationCompositeDisposable.clear();
        }
        if (couponViewDownloadIncrementCompositeDisposable != null) {
            couponViewDownloadIncrementCompositeDisposable.clear();
        }
    }

    /**
     * A null shop sends nothing to the page.
     */
    private void deliverShopEntityToCommonResource(final ShopInfo shopEntity) {

        if (shopEntity != null) {
            executeJavaScriptFunction("shop_entity", shopEntity.toMap(this));
        }
    }

    @Override
    public void onWebViewLoadFinished(final WebView view, final String url) {
        super.onWebViewLoadFinished(view, url);

        // The push made in onResume can run before the page has loaded, so the shop map is pushed
        // again once loading ends.
        deliverShopEntityToCommonResource(targetShopCoupon);
    }

    /**
     * 画面描画のための初期化
     */
    @Override
    protected void initHtml() {

        // ページ表示に必要なキーワードを設定
        clearKeyWord();

        // The "RESPONSE" extra defaults to 0 when it is absent. Only the value 1 adds the
        // FROM_FAVORITE keyword.
        final Intent intent = getIntent();
        final int REQUEST_ID_FROM_FAVORITE = 1;
        final int response = intent.getIntExtra("RESPONSE", 0);
        if (response == REQUEST_ID_FROM_FAVORITE) {
            addKeyword("FROM_FAVORITE", "true");
        }

        // フーモの設定値をチェック
        ModuleSettingData foomooSetting = ModuleSettingManager.getInstance().getFooMoo();
        // フーモの設定が有効かどうか
        if (null != foomooSetting && foomooSetting.getUse()) {
            // The keyword is added only when the setting exists and is enabled. Otherwise it is
            // simply absent, never set to "false".
            addKeyword("USE_FOOMOO", "true");
        }

        // お気に入りの設定値をチェック
        ModuleSettingData favouriteSetting = ModuleSettingManager.getInstance().getModuleSetting("favorite");
        // お気に入りの設定が有効かどうか
        if (null != favouriteSetting && favouriteSetting.getUse()) {
            // Same rule as for USE_FOOMOO: the keyword is present only when the favorite module
            // setting exists and is enabled.
            addKeyword("USE_FAVORITE", "true");
        }
    }

    private void execCouponViewIncrement(final String couponId) {

        LogUtil.d(TAG, "execCouponViewIncrement couponId:" + couponId);
        // インクレメント
        initMaBaasApi2Client();
        // Clearing first cancels any increment still in flight, so at most one view request is
        // pending at a time.
        couponViewDownloadIncrementCompositeDisposable.clear();
        Disposable disposable = client.execCouponViewDownloadIncrement(CouponViewDownloadIncrementNotificationType.VIEW,
                couponId, getWindowId(), getUserAgent())
                .subscribe(
                        (MaBaasApiGetCouponDownloadIncrementResult result) -> LogUtil.d(TAG, "execCouponViewDownloadIncrement[VIEW].onSuccess"),
                        e -> LogUtil.d(TAG, "execCouponViewDownloadIncrement[VIEW].onError:" + e.toString()));
        // Kept so that onPause and onDestroy can cancel the request. Success and error are only
        // logged, and the page is not updated from the result.
        couponViewDownloadIncrementCompositeDisposable.add(disposable);

    }

    private void sendShopDetailLocation(final String latitude, final String longitude) {

        LogUtil.d(TAG, "sendShopDetailLocation latitude:" + latitude + ", longitude:" + longitude);

        initMaBaasApi2Client();
        getLocationCompositeDisposable.clear();
        // Latitude and longitude are sent as strings, either from the stored User location or from
        // a fresh Location converted with String.valueOf.
        Disposable disposable = client.execGetLocation(LocationApiNotificationType.SHOP_DETAIL,
                targetShopCoupon.getMaShopId(), "", latitude, longitude, getWindowId(), getUserAgent())
                .subscribe(
                        (MaBaasApiLocationResult successResult) -> LogUtil.d(TAG, "execGetLocation.onSuccess"),
                        (Throwable error) -> LogUtil.d(TAG, "execGetLocation.onError:" + error.toString()));

        getLocationCompositeDisposable.add(disposable);
    }


    /**
     * Lazy creation, so the client is built only when a first request needs it and then reused.
     */
    private void initMaBaasApi2Client() {
        if (client == null) {
            client = MaBaasApi2Util.createClient(this);
        }
    }

    @Override
    protected void initSendUserLocation(final ShopInfo shopDetail) {

        // Handles the result of the one-time location lookup. what == -1 sends the stored User
        // location. A non-null Location in obj is sent and also saved as the User's current
        // location. A null obj falls back to the stored location. Returning false lets the
        // Handler's own handleMessage run as well.
        final Handler callBackHandler = new Handler(msg -> {

            // -1 は位置情報の取得失敗
            if (msg.what == -1) {
                // 位置情報が取得に失敗して場合は既存の登録値を使う
                LogUtil.e(TAG, "位置情報が取得できませんでした");

                // 現在位置を送信する
                sendShopDetailLocation(
                        User.getInstance().getCurrentLocation().getLat(),
                        User.getInstance().getCurrentLocation().getLon()
                );
                return false;
            }

            // Assumes any message other than -1 carries a Location (or null) in obj.
            final Location location = (Location) msg.obj;
            if (location != null) {
                // 位置情報を取得できました
                // 現在位置を送信する
                sendShopDetailLocation(
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude())
                );

                // Userクラスにも現在地として登録しておく
                User.getInstance().setCurrentLocation(
                        new LVLocation(
                                location.getLatitude(),
                                location.getLongitude()
                        )
                );

            } else {
                // 現在位置を送信する
                sendShopDetailLocation(
                        User.getInstance().getCurrentLocation().getLat(),
                        User.getInstance().getCurrentLocation().getLon()
                );
            }

            return false;
        });

        // When permission was already denied, or is denied now, no location is sent at all, not
        // even the stored one.
        if (!mLocationPermissionDenied) {

            requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {

                @Override
                public void onPermitted() {
                    // 現在地を一度だけ取得する
                    locationManager = new LocationManager(ShopDetailHtmlActivity.this, callBackHandler);

                    locationManager.startOnce(ShopDetailHtmlActivity.this);
                }

                @Override
                public void onDenied() {
                    // パーミッション否認
                    // なにもしない
                }
            });
        }
    }

    @Override
    protected void restoreTargetShop(Bundle savedInstanceState) {
        super.restoreTargetShop(savedInstanceState);

        // After state restore, the restored shop is written to User only if User has no selection,
        // so an existing selection wins.
        if (savedInstanceState != null) {
            if (getSelectedShopEntityFromUser() == null) {
                User.getInstance().setSelectedShopEntity(getApplicationContext(), getRestoredTargetShop(savedInstanceState));
            }
        }
    }

    private ShopInfo getSelectedShopEntityFromUser() {
        return User.getInstance().getSelectedShopEntity(getApplicationContext());
    }

    /**
     * Has a side effect: it fills targetShopCoupon from User when it is null, and then reports
     * whether a shop is still missing.
     */
    private boolean isEmptyTargetShop() {

        if (targetShopCoupon == null) {
            targetShopCoupon = getSelectedShopEntityFromUser();
        }

        return targetShopCoupon == null;
    }

    public ShopInfo getTargetShopCoupon() {
        return targetShopCoupon;
    }

}
