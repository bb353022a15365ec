/*
 * Logs user actions and screen views to Firebase Analytics as custom events, and exposes methods a
 * WebView page can call to log events and set user data. The static send and sendScreen methods go
 * through prepareFirebaseApp, which creates one shared FirebaseAnalytics instance on first use and
 * then reuses it. The instance methods marked @JavascriptInterface use that same shared instance
 * but do not create it, so a static send, sendScreen or sendIfNeededCustomScreen call must have
 * run before a page calls them. JSON parameters from the page are turned into a Bundle by
 * bundleFromJson.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analyticsラッパー
 */
public class GoogleAnalyticsUtil {

    /**
     * Log tag used by the WebView-facing methods and by bundleFromJson.
     */
    public static final String TAG = "AnalyticsWebInterface";

    private static FirebaseAnalytics firebaseAnalytics;

    private static String getTrackingId() {
        return ModuleSettingManager.GOOGLE_ANALYTICS_TRACKING_ID;
    }

    /**
     * Fixed category attached to every event logged by send.
     */
    private static final String CATEGORY = "USER_ACTION";
    /**
     * Action names callers pass to send; each is logged unchanged as the ma_event_action
     * parameter.
     */
    public static final String ACTION_TAPPED_CHECKIN_COMPLETED_TO_COUPON = "TAPPED_CHECKIN_COMPLETED_TO_COUPON";
    public static final String ACTION_TAPPED_CHECKIN_COMPLETED_TO_STAMPRALLY = "TAPPED_CHECKIN_COMPLETED_TO_STAMPRALLY";
    public static final String ACTION_TAPPED_CHECKIN_COMPLETED_TO_STAMPCARD = "TAPPED_CHECKIN_COMPLETED_TO_STAMPCARD";
    public static final String ACTION_TAPPED_RECEIPT_OCR_HINT = "TAPPED_RECEIPT_OCR_HINT";
    public static final String ACTION_TAPPED_RECEIPT_OCR_START_READ = "TAPPED_RECEIPT_OCR_START_READ";
    public static final String ACTION_TAPPED_RECEIPT_OCR_DESCRIPTION = "TAPPED_RECEIPT_OCR_DESCRIPTION";
    public static final String ACTION_TAPPED_SHOP_LIST_ITEM = "TAPPED_SHOP_LIST_ITEM";
    public static final String ACTION_TAPPED_NEWS_LIST_ITEM = "TAPPED_NEWS_LIST_ITEM";
    public static final String ACTION_TAPPED_AD_LINK = "TAPPED_AD_LINK";
    public static final String ACTION_TAPPED_CONTACT_CD = "TAPPED_CONTACT_CD";
    public static final String ACTION_TAPPED_FAVORITE_LIST_ITEM = "TAPPED_FAVORITE_LIST_ITEM";
    public static final String ACTION_TAPPED_CALENDAR_EVENT_CATEGORY_EXPLAIN = "TAPPED_CALENDAR_EVENT_CATEGORY_EXPLAIN";
    public static final String ACTION_TAPPED_CALENDAR_ID_SELECT = "TAPPED_CALENDAR_ID_SELECT";
    public static final String ACTION_TAPPED_CALENDAR_ALERT_SETTING = "TAPPED_CALENDAR_ALERT_SETTING";
    public static final String ACTION_TAPPED_CALENDAR_WEB1 = "TAPPED_CALENDAR_WEB1";
    public static final String ACTION_TAPPED_CALENDAR_WEB2 = "TAPPED_CALENDAR_WEB2";
    public static final String ACTION_TAPPED_EVENT_LINK = "TAPPED_EVENT_LINK";
    public static final String ACTION_TAPPED_EVENT_LOCATION = "TAPPED_EVENT_LOCATION";
    public static final String ACTION_TAPPED_EVENT_IMAGE = "TAPPED_EVENT_IMAGE";
    public static final String ACTION_TAPPED_EVENT_ADD_CALENDAR = "TAPPED_EVENT_ADD_CALENDAR";
    public static final String ACTION_TAPPED_GALLERY_LINK = "TAPPED_GALLERY_LINK";
    public static final String ACTION_VIEWED_GALLERY_ITEM = "VIEWED_GALLERY_ITEM";
    public static final String ACTION_TAPPED_C_COUPON_LIST_ITEM = "TAPPED_C_COUPON_LIST_ITEM";
    public static final String ACTION_TAPPED_C_COUPON_DL_BUTTON = "TAPPED_C_COUPON_DL_BUTTON";
    public static final String ACTION_TAPPED_C_COUPON_DETAIL_LINK = "TAPPED_C_COUPON_DETAIL_LINK";
    public static final String ACTION_TAPPED_C_COUPON_EXCHANGED_BUTTON = "TAPPED_C_COUPON_EXCHANGED_BUTTON";
    public static final String ACTION_TAPPED_C_COUPON_DETAIL_BARCODE = "TAPPED_C_COUPON_DETAIL_BARCODE";
    public static final String ACTION_TAPPED_C_COUPON_CHECKIN = "TAPPED_C_COUPON_CHECKIN";
    public static final String ACTION_TAPPED_STAMPRALLY_CHECKPOINT = "TAPPED_STAMPRALLY_CHECKPOINT";
    public static final String ACTION_TAPPED_STAMPRALLY_DESCRIPTION_URL = "TAPPED_STAMPRALLY_DESCRIPTION_URL";
    public static final String ACTION_TAPPED_STAMPRALLY_EXCHANGE = "TAPPED_STAMPRALLY_EXCHANGE";
    public static final String ACTION_TAPPED_STAMPRALLY_DETAIL = "TAPPED_STAMPRALLY_DETAIL";
    public static final String ACTION_TAPPED_STAMPRALLY_CHECKIN = "TAPPED_STAMPRALLY_CHECKIN";
    public static final String ACTION_TAPPED_STAMPRALLY_CARDCHANGE = "TAPPED_STAMPRALLY_CARDCHANGE";
    public static final String ACTION_SUCCEEDED_CHECKIN = "SUCCEEDED_CHECKIN";
    public static final String ACTION_SUCCEEDED_EXCHANGE = "SUCCEEDED_EXCHANGE";
    public static final String ACTION_TAPPED_STAMPCARD_DESCRIPTION_URL = "TAPPED_STAMPCARD_DESCRIPTION_URL";
    public static final String ACTION_TAPPED_STAMPCARD_DETAIL = "TAPPED_STAMPCARD_DETAIL";
    public static final String ACTION_TAPPED_STAMPCARD_EXCHANGE = "TAPPED_STAMPCARD_EXCHANGE";
    public static final String ACTION_TAPPED_STAMPCARD_CHECKIN = "TAPPED_STAMPCARD_CHECKIN";
    public static final String ACTION_TAPPED_STAMPCARD_CARDCHANGE = "TAPPED_STAMPCARD_CARDCHANGE";
    public static final String ACTION_TAPPED_BENEFIT_SHOP_LIST_ITEM = "TAPPED_BENEFIT_SHOP_LIST_ITEM";
    public static final String ACTION_TAPPED_BENEFIT_APP_LIST_ITEM = "TAPPED_BENEFIT_APP_LIST_ITEM";
    public static final String ACTION_TAPPED_POINTCARD_EXCHANGE = "TAPPED_POINTCARD_EXCHANGE";
    public static final String ACTION_TAPPED_PUSHBOX_LIST_ITEM = "TAPPED_PUSHBOX_LIST_ITEM";
    public static final String ACTION_TAPPED_SHOP_SEARCH_RESULT_ITEM = "TAPPED_SHOP_SEARCH_RESULT_ITEM";
    public static final String ACTION_BOOT_FROM_PUSH_NOTIFICATION = "BOOT_FROM_PUSH_NOTIFICATION";
    public static final String ACTION_BOOT_FROM_URL_SCHEME = "BOOT_FROM_URL_SCHEME";

    /**
     * Parameter keys for the custom events; send uses the three event keys and sendScreen uses
     * only SCREEN_NAME.
     */
    private class Parameters {

        static final String EVENT_CATEGORY = "ma_event_category";
        static final String EVENT_ACTION = "ma_event_action";
        static final String EVENT_LABEL = "ma_event_label";

        static final String SCREEN_NAME = "ma_screen_name";

    }

    /**
     * Custom Firebase event names: USER_ACTION for send and SCREEN_OPEN for sendScreen.
     */
    private class LogEvents {

        static final String USER_ACTION = "ma_user_action";
        static final String SCREEN_OPEN = "ma_screen_open";

    }

    /**
     * Same as the three-argument send, with no label, so the event carries an empty
     * ma_event_label.
     */
    public static void send(Context context, String action) {
        send(context, action, null);
    }

    public static void send(Context context, String action, String label) {
        LogUtil.d("ga:action:" + action);
        LogUtil.d("ga:label:" + label);

        // An empty or null action logs nothing and does not start Firebase, though the debug lines
        // above still print.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Must come before logEvent because firebaseAnalytics is null until this first call.
        prepareFirebaseApp(context);

        Bundle bundle = new Bundle();

        bundle.putString(Parameters.EVENT_CATEGORY, CATEGORY);
        bundle.putString(Parameters.EVENT_ACTION, action);

        // A null label becomes "", so every user-action event has a label parameter. For example,
        // send(ctx, ACTION_TAPPED_AD_LINK) logs ma_user_action with category USER_ACTION, action
        // TAPPED_AD_LINK and label "".
        if (label == null) {
            label = "";
        }

        bundle.putString(Parameters.EVENT_LABEL, label);
        firebaseAnalytics.logEvent(LogEvents.USER_ACTION, bundle);
    }

    /**
     * Logs a screen-open event with only the screen name; an empty or null name is dropped before
     * Firebase is touched.
     */
    public static void sendScreen(Context context, String screenName) {
        LogUtil.d("ga:screenName: " + screenName);

        if (TextUtils.isEmpty(screenName)) {
            return;
        }

        prepareFirebaseApp(context);

        Bundle bundle = new Bundle();
        bundle.putString(Parameters.SCREEN_NAME, screenName);

        firebaseAnalytics.logEvent(LogEvents.SCREEN_OPEN, bundle);
    }

    /**
     * Lets module settings rename screens before logging, using key to look up the override. For
     * example, if the setting maps key "top" to "Home", sendIfNeededCustomScreen(ctx,
     * "TopActivity", "top") logs "Home". With no setting or an empty override it logs screenName,
     * and sendScreen still drops it if that is empty too.
     */
    public static void sendIfNeededCustomScreen(Context context, String screenName, String key) {
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getGaScreenOverWriteName();
        if (moduleSettingData == null) {
            sendScreen(context, screenName);
            return;
        }

        String customScreenName = moduleSettingData.getString(key);
        if (!TextUtils.isEmpty(customScreenName)) {
            sendScreen(context, customScreenName);
        } else {
            sendScreen(context, screenName);
        }
    }

    /**
     * Runs once per process: after the first successful call the early return skips all Firebase
     * setup.
     */
    private static void prepareFirebaseApp(Context context) {
        if (firebaseAnalytics != null) {
            return;
        }

        // FirebaseApp.getInstance throws when the default app has not been set up yet, so the
        // catch initializes it before FirebaseAnalytics.getInstance needs it.
        try {
            FirebaseApp app = FirebaseApp.getInstance();
            LogUtil.i("FA", "App: " + app.getName());
        } catch (Exception e) {
            // FirebaseAppが未初期化の場合はここで初期化する
            FirebaseApp.initializeApp(context.getApplicationContext());
        }

        // The application context is used so the shared static instance keeps no Activity alive.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Called from page JavaScript; the event name goes to Firebase unchanged, and params is a JSON
     * object string that bundleFromJson converts, an empty Bundle if it is empty or unparseable.
     */
    @JavascriptInterface
    public void logEvent(String eventName, String params) {
        LogUtil.d(TAG, "LogEvent : " + eventName);
        firebaseAnalytics.logEvent(eventName, bundleFromJson(params));
    }

    /**
     * Passes the page's property name and value straight to Firebase, using the shared instance
     * created earlier by a static call.
     */
    @JavascriptInterface
    public void setUserProperty(String propertyName, String value) {
        LogUtil.d(TAG, "setUserProperty:" + propertyName);
        firebaseAnalytics.setUserProperty(propertyName, value);
    }

    /**
     * Passes the page's user id straight to Firebase, using the shared instance created earlier by
     * a static call.
     */
    @JavascriptInterface
    public void setUserId(String Id) {
        LogUtil.d(TAG, "setUserId:" + Id);
        firebaseAnalytics.setUserId(Id);
    }

    /**
     * Converts a flat JSON object into event parameters, keeping only string, int-sized
     * whole-number and decimal values. For example, {"item":"a","qty":2,"price":1.5,"ok":true}
     * gives item as String, qty as int and price as double, while ok is skipped with a warning.
     */
    private Bundle bundleFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new Bundle();
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                // org.json gives whole numbers that fit in an int as Integer and decimals as
                // Double. Larger whole numbers, booleans, nested objects and arrays fall to the
                // warning branch and are left out.
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else {
                    // Skipping one key does not stop the loop; the other keys are still copied.
                    LogUtil.w(TAG, "Value for key " + key + " not one of [String, Integer, Double]");
                }
            }
        } catch (JSONException e) {
            // A parse failure drops every parameter, even keys read before the error, but the
            // caller still logs the event with the empty Bundle.
            LogUtil.w(TAG, "Failed to parse JSON, returning empty Bundle." + e.getMessage());
            return new Bundle();
        }

        return bundle;
    }
}
