/*
 * Immutable bundle of device, app and account identifiers passed with API requests. All fields are
 * final and are set once in the constructor, in parameter order and without checks, so any of them
 * can be null. Argument order matters because all nine are strings, and the compiler cannot catch
 * two of them being swapped.
 */
package com.lv.imanara.core.module.data;

/**
 * The common fields sent with every MA BaaS API request.
 */
public class ApiRequestHeaderData {
    public final String platform;
    public final String osVersion;
    public final String installId;
    public final String deviceId;
    public final String shopAccountAppId;
    public final String appVersion;
    public final String locale;
    public final String checkCode;
    public final String shopAccountId;

    public ApiRequestHeaderData(String platform, String osVersion, String installId, String deviceId,
                                String shopAccountAppId, String appVersion, String locale, String checkCode,
                                String shopAccountId) {
        this.platform = platform;
        this.osVersion = osVersion;
        this.installId = installId;
        this.deviceId = deviceId;
        this.shopAccountAppId = shopAccountAppId;
        this.appVersion = appVersion;
        this.locale = locale;
        this.checkCode = checkCode;
        this.shopAccountId = shopAccountId;
    }
}
