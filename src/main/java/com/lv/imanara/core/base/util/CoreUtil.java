package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.module.basic.WebServiceActivity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers shared by the older screens: colours, starting other apps (browser, phone, mail, Play,
 * maps), the serialised-object cache, and the user agent.
 */
public class CoreUtil {
    private static final String TAG = CoreUtil.class.getSimpleName();
    private static final String META_DATA_GOOGLE_API_KEY = "com.google.android.geo.API_KEY";

    /** The activity whose brightness brightnessIncrease raised, and its earlier value. */
    private static WeakReference<Activity> sBrightenedActivity;
    private static float sUserBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    /**
     * @param argb colour as hex text without '#', "AARRGGBB" or "RRGGBB"
     * @return the colour, or transparent for null or text that does not parse
     */
    public static int createColorCode(String argb) {
        if (TextUtils.isEmpty(argb)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(argb.startsWith("#") ? argb : "#" + argb);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** Calls the Logic command of that name (a method taking the parameter map). */
    public static void CallFunction(String methodName, HashMap<String, String> params, MAActivity activity) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        try {
            Method method = Logic.class.getMethod(methodName, HashMap.class);
            method.invoke(new Logic(activity), params);
        } catch (ReflectiveOperationException e) {
            LogUtil.e(TAG, "CallFunction " + methodName + ": " + e);
        }
    }

    /**
     * Opens the URL (or, when it is empty, the redirector with the redirect parameter) in the
     * in-app browser when asked and a setting is given, otherwise in the device's browser.
     */
    public static void startWebBrowser(Context context, String url, String redirect, boolean isStartWithinApp,
                                       InternalWebBrowserSetting setting) {
        String target = TextUtils.isEmpty(url) && !TextUtils.isEmpty(redirect) ? redirectUrl(redirect) : url;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Intent intent;
        if (isStartWithinApp && setting != null) {
            intent = new Intent(context, WebServiceActivity.class);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_URL, target);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_TITLE, setting.getTitle());
            intent.putExtra(WebServiceActivity.EXTRA_KEY_ENABLE_UP_BUTTON, setting.isUpButtonEnable());
            intent.putExtra(WebServiceActivity.EXTRA_KEY_APPEND_CID, setting.isAppendCID());
            intent.putExtra(WebServiceActivity.EXTRA_KEY_APPEND_IMANARA_ID, setting.isAppendImanaraID());
            intent.putExtra(WebServiceActivity.EXTRA_KEY_WINDOW_ID, setting.getWindowID());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        }
        startActivity(context, intent);
    }

    /** The page introducing the app (through the redirector). */
    public static String imanaraAppIntroductionUrl() {
        return redirectUrl(ModuleSettingManager.REDIRECT_PARAM_APP_INTRODUCTION);
    }

    private static String redirectUrl(String redirect) {
        return ModuleSettingManager.MA_BAAS_REDIRECTOR_URL + "?shop_account_app_id=" + ModuleSettingManager.SHOP_ACCOUNT_APP_ID
                + "&redirect=" + Uri.encode(redirect);
    }

    public static void callTelephone(Context context, String tel) {
        if (!TextUtils.isEmpty(tel)) {
            startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }

    public static void sendMail(Context context, String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(context, intent);
    }

    public static void startGooglePlay(Context context) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(ModuleSettingManager.GOOGLE_PLAY_URL)));
    }

    /** Route search from here to the location in the map app. */
    public static void startRouteNavigation(Context context, LVLocation location) {
        String url = String.format(ModuleSettingManager.GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL,
                location.getLat(), location.getLon());
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the other app's activity; when it is not installed, opens the URL instead. */
    public static void startOtherAppli(Context context, String packageName, String className, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, className));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException | NullPointerException e) {
            if (!TextUtils.isEmpty(url)) {
                startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    public static void copyStringToClipBoard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        }
    }

    /** Shows Google Play services' own dialog for installing or updating it. */
    public static void checkGooglePlayServiceUser(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(activity);
        if (availability.isUserResolvableError(code)) {
            availability.getErrorDialog(activity, code, 0).show();
        }
    }

    /** Full screen brightness for this activity (for showing a barcode), until backToUserSetBrightness. */
    public static void brightnessIncrease(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (sBrightenedActivity == null || sBrightenedActivity.get() != activity) {
            sUserBrightness = lp.screenBrightness;
            sBrightenedActivity = new WeakReference<>(activity);
        }
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(lp);
    }

    public static void backToUserSetBrightness() {
        Activity activity = sBrightenedActivity == null ? null : sBrightenedActivity.get();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = sUserBrightness;
            activity.getWindow().setAttributes(lp);
        }
        sBrightenedActivity = null;
    }

    /** @return the drawable's resource id, or 0 when there is none of that name */
    public static int getDrawableIdByDrawableIdString(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The Maps API key of the manifest's meta-data, or "" when there is none. */
    public static String getGoogleApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String key = metaData == null ? null : metaData.getString(META_DATA_GOOGLE_API_KEY);
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** How many of the shops have a limited coupon. */
    public static int getShopListHasCouponValue(List<? extends ShopInfo> shops) {
        int count = 0;
        if (shops != null) {
            for (ShopInfo shop : shops) {
                if (shop.hasLimitedCoupon()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The WebView user agent followed by the app's name and version. */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.toString());
        }
        String base;
        try {
            base = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            base = System.getProperty("http.agent", "");
        }
        return base + " " + context.getPackageName() + "/" + version;
    }

    /** "type_id" (the MA shop ID) gives "id". */
    public static String maShopIdToShopId(String maShopId) {
        if (maShopId == null) {
            return null;
        }
        int i = maShopId.indexOf('_');
        return i < 0 ? maShopId : maShopId.substring(i + 1);
    }

    public static String maShopIdToShopId(ShopInfo shopInfo) {
        return maShopIdToShopId(shopInfo.getMaShopId());
    }

    /** The Base64 text decoded. */
    public static byte[] getBase64Decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /** The Base64 text decoded as UTF-8 text. */
    public static String getBase64DecodeToStr(String base64) {
        return new String(getBase64Decode(base64), StandardCharsets.UTF_8);
    }

    public static void saveSerialData(Context context, Serializable data, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(data);
        } catch (IOException e) {
            LogUtil.e(TAG, "saveSerialData " + fileName + ": " + e);
        }
    }

    /** @return the saved object, or null when there is none or it cannot be read */
    public static Object loadSerialData(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void deleteSerialData(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "startActivity: " + e);
        }
    }
}
