/*
 * Shows one shop's downloaded time-limited coupon in a web page screen built on
 * AbstractShopCouponHtmlActivity. Each onResume finds the target shop, falling back to the
 * selection stored on User, and closes the screen if there is none. Otherwise it recalculates the
 * distance, reports a coupon view and marks the coupon as started once its start time has passed,
 * and pushes the shop's map to the page through JavaScript. If location permission has not been
 * marked denied, it then takes one location fix and reports it with the shop and coupon ids. Both
 * API calls share one lazily created client, and each keeps its subscription in its own
 * CompositeDisposable, which onPause and onDestroy clear.
 */
package com.lv.imanara.module.coupon.shop;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.InflateMenuCallback;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.MenuUtil;
import com.lv.imanara.core.maapi.CouponViewDownloadIncrementNotificationType;
import com.lv.imanara.core.maapi.LocationApiNotificationType;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.LimitedCoupon;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 店舗＜＜クーポン＞＞画面（時限クーポンダウンロード済）
 */
public class ShopCouponHtmlActivity extends AbstractShopCouponHtmlActivity {

    private static final String TAG = ShopCouponHtmlActivity.class.getSimpleName();

    /**
     * Null until initMaBaasApi2Client first runs; after that the same client serves both the
     * view-count call and the location call.
     */
    private MaBaasApi2Client client = null;
    /**
     * Screen name sent to analytics on every onStart.
     */
    private static final String SCREEN_NAME = "時限クーポンDL済";

    /**
     * Holds the pending location-report subscription. It is cleared before each new report and on
     * pause and destroy, so at most one report is in flight.
     */
    private CompositeDisposable sendShopCouponDetailLocationCompositeDisposable;
    /**
     * Holds the pending view-count subscription, with the same clear-before-add rule as the
     * location composite.
     */
    private CompositeDisposable couponViewDownloadIncrementCompositeDisposable;

    {
        // The instance initializer creates both composites before any lifecycle method runs, so
        // the clear() calls below always have an object to work on.
        sendShopCouponDetailLocationCompositeDisposable = new CompositeDisposable();
        couponViewDownloadIncrementCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        setToolbarVisible(true);
        setToolbarTitle(getStr("header_shop_coupon_title"));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The share item is visible only when a target shop can be found and the "share" module
        // setting enables use_shop_coupon_share. An inflate failure is only logged.
        MenuUtil.inflateMenu(ShopCouponHtmlActivity.this, R.menu.menu_sns, menu, new InflateMenuCallback() {
            @Override
            public void onMenuInflated(Menu menu) {
                menu.findItem(R.id.action_share).setVisible(isNeedSnsMyCouponButton());
            }

            @Override
            public void onFailed() {
                LogUtil.w(TAG, "onCreateOptionsMenu failed");
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_share) {
            // The share action passes an empty map to a Logic bound to this activity. The
            // selection still falls through to super.
            Logic logic = new Logic(ShopCouponHtmlActivity.this);
            logic.showShareMenuBySelectedDownloadedCouponData(new HashMap<>());

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onAddingKeywords() {
        // Keyword setup for the page is done entirely by initHtml.
        initHtml();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
        // アップナビゲーションを表示しない時。
        if (getIntent().getIntExtra("RESPONSE", 1) == 2) {
            // A missing "RESPONSE" extra reads as 1, so only an explicit 2 hides the up button.
            enableToolbarUpButton(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isEmptyTargetShop()) {
            LogUtil.e(TAG, "店舗情報が取得できない");
            // Returning here keeps the rest of onResume from using a null targetShopCoupon after
            // finish() has been requested.
            finish();
            return;
        }

        // Uses User's last stored location. initSendUserLocation may replace that location later,
        // but only after this calculation has run.
        targetShopCoupon.calculateDistance(
                User.getInstance().getCurrentLocation().getLatToDouble(),
                User.getInstance().getCurrentLocation().getLonToDouble());

        LimitedCoupon limitedCoupon = targetShopCoupon.getLimitedCoupon();
        // クーポンの閲覧数送信と利用開始の判定
        if (limitedCoupon != null) {
            execCouponViewIncrement(limitedCoupon.getCouponId());
            // couponFrom is parsed as JST yyyyMMddHHmm. Any start time that is not in the future
            // flags the coupon as started, while a future start leaves the flag unchanged.
            if(!MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(limitedCoupon.getCouponFrom()))) {
                limitedCoupon.setCouponStarted(true);
            }
        }
        // Shop data goes to the page before the location request, so the page gets it even when no
        // location fix arrives.
        deliverShopEntityToCommonResource(targetShopCoupon);
        initSendUserLocation(targetShopCoupon);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause called");
        if (sendShopCouponDetailLocationCompositeDisposable != null) {
            // clear() rather than dispose() keeps the composites usable, so the next onResume can
            // add new calls to them.
            sendShopCouponDetailLocationCompositeDisposable.clear();
        }
        if (couponViewDownloadIncrementCompositeDisposable != null) {
            couponViewDownloadIncrementCompositeDisposable.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy called");
        // Clears again here for the case where destruction comes without these composites having
        // been emptied on pause.
        if (sendShopCouponDetailLocationCompositeDisposable != null) {
            sendShopCouponDetailLocationCompositeDisposable.clear();
        }
        if (couponViewDownloadIncrementCompositeDisposable != null) {
            couponViewDownloadIncrementCompositeDisposable.clear();
        }
    }

    private void deliverShopEntityToCommonResource(ShopInfo shopInfo) {
        if (shopInfo == null ) {
            return;
        }
        // Sends the shop's map form to the page function "shop_entity". A null shop makes this a
        // no-op.
        executeJavaScriptFunction("shop_entity", shopInfo.toMap(this));
    }

    @Override
    public void onWebViewLoadFinished(WebView webView, String url) {
        super.onWebViewLoadFinished(webView, url);
        // Delivers again after the page loads, so the page gets the shop data whether loading
        // finishes before or after onResume.
        deliverShopEntityToCommonResource(targetShopCoupon);
    }

    @Override
    protected void initHtml() {

        LogUtil.d(TAG, "initHtml");
        // Keywords are rebuilt from empty each time. USE_FAVORITE is added only when the
        // "favorite" setting exists and is enabled, and is left out rather than set to "false"
        // otherwise.
        clearKeyWord();

        // お気に入り利用可否
        ModuleSettingData sdf = ModuleSettingManager.getInstance().getModuleSetting("favorite");
        if(sdf != null && sdf.getUse()) {
            addKeyword("USE_FAVORITE", "true");
        }

        // バーコードの注意書き
        addKeyword("LABEL_BARCODE_NOTICE", LiteralManager.getInstance().getStr("label_coupon_barcode_image_notice"));
    }

    /**
     * クーポン閲覧数のインクリメントAPI
     */
    private void execCouponViewIncrement(String couponId) {
        LogUtil.d(TAG, "execCouponViewIncrement couponId:" + couponId);
        initMaBaasApi2Client();
        // Clearing first cancels an earlier view report that has not finished when onResume runs
        // again. Success and failure are only logged.
        couponViewDownloadIncrementCompositeDisposable.clear();
        Disposable disposable = client.execCouponViewDownloadIncrement(
                CouponViewDownloadIncrementNotificationType.VIEW,
                couponId,
                getWindowId(),
                getUserAgent())
                .subscribe(
                result -> {
                    LogUtil.d(TAG, "execCouponViewDownloadIncrement[VIEW].onSuccess");
                },
                error -> {
                    LogUtil.d(TAG, "execCouponViewDownloadIncrement[VIEW].onError:" + error.toString());
                });
        couponViewDownloadIncrementCompositeDisposable.add(disposable);
    }

    /**
     * couponId is null when the shop has no limited coupon. Latitude and longitude arrive as
     * strings.
     */
    private void sendShopCouponDetailLocation(String shopId, String couponId, String latitude, String longitude) {

        LogUtil.d(TAG, "sendShopCouponDetailLocation shopId:" + shopId + ", couponId:" + couponId + ", latitude:" + latitude + ", longitude:" + longitude );
        initMaBaasApi2Client();
        sendShopCouponDetailLocationCompositeDisposable.clear();
        Disposable disposable = client.execGetLocation(
                LocationApiNotificationType.COUPON,
                shopId,
                couponId,
                latitude,
                longitude,
                getWindowId(),
                getUserAgent())
                .subscribe(
                result -> {
                    LogUtil.d(TAG, "execGetLocation.onSuccess");
                },
                error -> {
                    LogUtil.d(TAG, "execGetLocation.onError:" + error.toString());
                });
        sendShopCouponDetailLocationCompositeDisposable.add(disposable);
    }

    private void initMaBaasApi2Client() {
        // Lazy creation: the first API call builds the client and later calls reuse it.
        if(client == null) {
            client = MaBaasApi2Util.createClient(this);
        }
    }

    @Override
    protected void initSendUserLocation(ShopInfo shopInfo) {
        // what == -1 signals a failed fix and is only logged. Otherwise a non-null Location is
        // reported and also saved as User's current location, while a null Location reports User's
        // stored coordinates instead. Returning false leaves the message marked as unhandled.
        final Handler callBackHandler = new Handler(message -> {
            // 位置情報が取得できなかった通知
            if(message.what == -1) {
                LogUtil.e(TAG, "位置情報が取得できませんでした");
                return false;
            }
            Location location = (Location) message.obj;
            if(location != null) {
                sendShopCouponDetailLocation(
                        shopInfo.getMaShopId(),
                        shopInfo.hasLimitedCoupon() ?  shopInfo.getLimitedCoupon().getCouponId() : null,
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()));
                User.getInstance().setCurrentLocation(new LVLocation(location.getLatitude(), location.getLongitude()));

            } else {
                sendShopCouponDetailLocation(
                        shopInfo.getMaShopId(),
                        shopInfo.hasLimitedCoupon() ?  shopInfo.getLimitedCoupon().getCouponId() : null,
                        User.getInstance().getCurrentLocation().getLat(),
                        User.getInstance().getCurrentLocation().getLon());
            }
            return false;
        });

        // Skipped entirely once permission is flagged denied. When permission is granted, a new
        // LocationManager replaces the locationManager field and asks for a single update. Denial
        // does nothing.
        if(!mLocationPermissionDenied) {
            requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    locationManager = new LocationManager(ShopCouponHtmlActivity.this, callBackHandler);
                    locationManager.startOnce(ShopCouponHtmlActivity.this);
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    private boolean isNeedSnsMyCouponButton() {
        // isEmptyTargetShop may load targetShopCoupon from User as a side effect, so calling this
        // can set the target shop.
        if(isEmptyTargetShop()) {
            return false;
        }
        ModuleSettingData setting = ModuleSettingManager.getInstance().getModuleSetting("share");
        return setting != null && setting.getBoolean("use_shop_coupon_share");
    }

    @Override
    protected void restoreTargetShop(Bundle savedInstanceState){
        super.restoreTargetShop(savedInstanceState);
        // When state is restored and User has no selected coupon, the restored shop is written
        // back to User, so that isEmptyTargetShop can find it later.
        if(savedInstanceState != null && getSelectedDownloadedCouponFromUser() == null) {
            User.getInstance().setSelectedDownloadedCoupon(this.getApplicationContext(), (Shop)getRestoredTargetShop(savedInstanceState));
        }
    }

    private Shop getSelectedDownloadedCouponFromUser() {
        return User.getInstance().getSelectedDownloadedCoupon(this.getApplicationContext());
    }

    private boolean isEmptyTargetShop(){

        // Fills the field from User's stored selection only when the field is still null, and
        // otherwise keeps the existing shop.
        if(targetShopCoupon == null) {
            targetShopCoupon = getSelectedDownloadedCouponFromUser();
        }
        //  それでもnullの場合はreturn
        if(targetShopCoupon == null) {
            return true;
        }
        return false;
    }
}
