/*
 * Top screen that sends data into its HTML page with executeJavaScriptFunction: badge flags, the
 * count of favorite shops, the member number and point card figures. On create and on resume it
 * runs the ECID check whenever the manager asks for it, and keeps the returned Disposable in one
 * CompositeDisposable that is disposed in onDestroy. Point data follows a fixed order:
 * prepareFetchCurrentPoint builds the fetcher and registers it, fetchCurrentPoint starts it, and
 * the result comes back through onCurrentPointFetched.
 */
package com.lv.imanara.module.basic;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.garvafen.custom.GarvafenAnpassManager;
import com.lv.imanara.core.base.logic.CurrentPointFetcher;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.logic.ShopInfoFetcher;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * トップ画面のActivity
 */
public class TopActivity extends MACommonResourceHtmlActivity {

    /**
     * Sent to analytics on every onStart, so each return to the screen counts as a view.
     */
    private static final String SCREEN_NAME = "トップ画面";

    private static final String KEY_TEMP_GARVAFEN_ECID = "Garvafen_ecID";
    /**
     * Key under which the member number is passed to the page; its value is null when there is no
     * number.
     */
    private static final String KEY_TEMP_GARVAFEN_ANPASS_NO = "Garvafen_anpassNo";

    /**
     * Holds the ECID check that is running. It is cleared before each new check, so only the
     * latest one is tracked.
     */
    private CompositeDisposable mECIDCheckSubscription = new CompositeDisposable();

    /**
     * Stays null until prepareFetchCurrentPoint runs, which is why fetchCurrentPoint and onDestroy
     * both check it.
     */
    private CurrentPointFetcher mCurrentPointFetcher;
    private ShopInfoFetcher shopInfoFetcher;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        setToolbarTitle(getStr("header_top"));
        // The "top" module setting decides whether the toolbar is shown on this screen.
        ModuleSettingData moduleSetting = ModuleSettingManager.getInstance().getModuleSetting("top");
        LogUtil.d("TopActivity onCreateCalled show_header:" + moduleSetting.getBoolean("show_header"));
        setToolbarVisible(moduleSetting.getBoolean("show_header"));

        GarvafenAnpassManager garvafenAnpassManager = GarvafenAnpassManager.getInstance();

        // 必要な場合のみECIDチェックAPIを実行する
        if (garvafenAnpassManager.isNecessityECIDCheckAPI()) {
            if (mECIDCheckSubscription != null) {
                // Clearing disposes any check still running from an earlier call before a new one
                // starts.
                mECIDCheckSubscription.clear();
            }
            Disposable disposable = garvafenAnpassManager.executeEcidCheckAPI(getApplicationContext());
            // executeEcidCheckAPI may return null, and then there is nothing to track.
            if (disposable != null) {
                mECIDCheckSubscription.add(disposable);
            }
        }

        garvafenAnpassManager.checkValidBarcodeImage(getApplicationContext());

        // Notification channels exist only from API 26 (Android O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知チャンネルを作成する
            NotificationHelper.createDefaultNotificationChannel(getApplicationContext());
        }
    }

    @Override
    public void onBadgeUpdated() {
        super.onBadgeUpdated();

        // 特典のバッジを更新する
        Map<String, Object> jsonMap = new HashMap<>();
        Map<String, Object> badgeMap = new HashMap<>();
        badgeMap.put("badge", PreferencesManager.getNewlyBenefitsFlag());
        jsonMap.put("benefits", badgeMap);
        // お気に入り店舗が登録されている場合のみ店舗特典のバッジを更新する
        if (User.getInstance().getFavoriteList(getApplicationContext()).size() > 0) {
            // A new map is needed here. Reusing badgeMap would replace the "benefits" badge with
            // the shop-benefit flag, since both keys would point at one map.
            badgeMap = new HashMap<>();
            badgeMap.put("badge", PreferencesManager.getNewlyShopBenefitsFlag());
            jsonMap.put("shop_benefit", badgeMap);
        }
        executeJavaScriptFunction(jsonMap);

        // お気に入り店舗数の取得
        jsonMap = new HashMap<>();
        jsonMap.put("favorite_shop_registration_number", User.getInstance().getFavoriteList(this).size());
        executeJavaScriptFunction(jsonMap);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keywords are cleared here and the member number is added again below, so the page gets
        // the current value after returning to the screen.
        clearKeyWord();

        GarvafenAnpassManager garvafenAnpassManager = GarvafenAnpassManager.getInstance();
        // Same check as in onCreateCalled; on a first launch both run, and the clear here disposes
        // the first check.
        if (garvafenAnpassManager.isNecessityECIDCheckAPI()) {
            if (mECIDCheckSubscription != null) {
                mECIDCheckSubscription.clear();
            }
            Disposable disposable = garvafenAnpassManager.executeEcidCheckAPI(getApplicationContext());
            if (disposable != null) {
                mECIDCheckSubscription.add(disposable);
            }
        }
        addKeywordKsBarcode();
    }

    @Override
    public void onWebViewLoadFinished(WebView view, String url) {
        // The number and badges are sent again after every page load, because a new load resets
        // what the page knows.
        addKeywordKsBarcode();
        //バッジ表示通知をWebViewに送る
        onBadgeUpdated();
    }

    @Override
    protected void onAddingKeywords() {
        // このActivityでは特になにもしない
    }

    @Override
    protected boolean isTopActivity() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so no ECID check outlives the Activity.
        mECIDCheckSubscription.dispose();
        super.onDestroy();
        // Observers are removed only for fetchers that were created.
        if (mCurrentPointFetcher != null) {
            getLifecycle().removeObserver(mCurrentPointFetcher);
        }
        if (shopInfoFetcher != null) {
            getLifecycle().removeObserver(shopInfoFetcher);
        }
    }

    private void addKeywordKsBarcode() {
        GarvafenAnpassManager.getInstance().checkValidBarcodeImage(getApplicationContext());
        Map<String, Object> jsonMap = new HashMap<>();
        String anpass_no = GarvafenAnpassManager.getAnpassNo().trim();
        if (anpass_no != null && anpass_no.length() > 0) {
            // A 14-character number is cut to its first 13; for example "12345678901234" becomes
            // "1234567890123".
            if(anpass_no.length() == 14){
                // 14桁の場合は先頭13桁をセット
                jsonMap.put(KEY_TEMP_GARVAFEN_ANPASS_NO, anpass_no.substring(0,13));
            }else{
                jsonMap.put(KEY_TEMP_GARVAFEN_ANPASS_NO, anpass_no);
            }
        } else {
            // An empty number is sent as null so the page clears any value it showed before.
            jsonMap.put(KEY_TEMP_GARVAFEN_ANPASS_NO, null);
        }
        executeJavaScriptFunction(jsonMap);
    }

    @Override
    public void onCurrentPointFetched(MaBaasApiGetPointHistoryTotalResult result) {
        // A null result sends nothing, so the page keeps its previous point data.
        if(result != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("current_point", result.pointBarance);
            // The expiration fields are added only when the result has them.
            if(result.pointNewestExpiration != null) {
                map.put("point_newest_expiration_count", result.pointNewestExpiration.pointCount);
                // The date is parsed from JST yyyyMMddHHmmss and then reformatted for display.
                map.put("point_newest_expiration_date", MADateTimeUtil.convertToJSTPresentationDateString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(result.pointNewestExpiration.pointExpirationDate)));
            }
            // Sent under the "point_card" function name, unlike the other calls here, which pass
            // only a map.
            executeJavaScriptFunction("point_card", map);
        }
    }

    @Override
    protected void prepareFetchCurrentPoint() {
        // The fetcher observes this Activity's lifecycle and reports to it as listener, so results
        // arrive in onCurrentPointFetched.
        mCurrentPointFetcher = new CurrentPointFetcher(this);
        getLifecycle().addObserver(mCurrentPointFetcher);
        mCurrentPointFetcher.setOnCurrentPointFetchedListener(this);
    }

    @Override
    protected void fetchCurrentPoint() {
        // If prepareFetchCurrentPoint has not run, this does nothing.
        if(mCurrentPointFetcher != null) {
            mCurrentPointFetcher.start();
        }
    }
}
