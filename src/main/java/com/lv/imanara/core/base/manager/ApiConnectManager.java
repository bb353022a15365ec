/*
 * Holds one shared API request header for the app. The static init(Context) builds an
 * ApiRequestHeaderData into a static field, and getHeaderData(), reached through the singleton
 * from getInstance(), returns that same object. init must run first, because the field stays null
 * until then, and each later init call replaces the header for every caller.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.os.Build;

import com.garvafen.R;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;

import java.util.Locale;

/***
 * Api接続のiLVManagerクラス.
 *
 */
public class ApiConnectManager {

    /**
     * インスタンス.
     */
    private static final ApiConnectManager instance = new ApiConnectManager();

    /**
     * リクエストヘッダーデータ.
     */
    private static ApiRequestHeaderData headerData;

    /**
     * コンストラクタ.
     */
    private ApiConnectManager() {
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static ApiConnectManager getInstance() {
        // The single instance is created eagerly when the class loads, so every call returns the
        // same object.
        return instance;
    }

    /**
     * 初期化
     */
    public static void init(Context context) {
        // Apart from constants, only the OS release and the default locale string (for example
        // ja_JP) come from the device; the context is read just for the shop account ID resource.
        headerData = new ApiRequestHeaderData("2",
                Build.VERSION.RELEASE,
                null,
                "imei_disable_device",
                ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
                "1.12.0",
                Locale.getDefault().toString(),
                CreateMd5.createDigest(ModuleSettingManager.MA_BAAS_API_PREFIX + "imei_disable_device"),
                context.getString(R.string.shop_account_id));
    }

    /**
     * ヘッダーデータ取得
     *
     * @return ApiRequestHeaderData
     */
    public ApiRequestHeaderData getHeaderData() {
        // Returns null if init has not yet been called.
        return headerData;
    }
}
