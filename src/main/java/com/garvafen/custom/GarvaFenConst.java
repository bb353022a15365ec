/*
 * Holds the server addresses and the refresh interval shared by GarvafenAnpassManager. Every page
 * URL is API_BASE_URL plus a path, so changing the base moves all of them together.
 */
package com.garvafen.custom;

public class GarvaFenConst {

    // スタブか？
    public static final boolean STUB = false;

    public static final String API_BASE_URL = "https://www.retailer.example";

    public static final String ECID_CHECK_API_NAME = "/services/api/appanpasscdapi.aspx";

    /**
     * isURLNeedsGarvafenIDs matches any URL starting with this prefix, which covers
     * CUSTOMER_INFORMATION_URL and the landing page too.
     */
    public static final String URL_FOR_SEND_GARVAFEN_PARAMETERS =
            API_BASE_URL
                    + "/sp/app/anpass/customer/";

    /**
     * 2592000000 ms is 30 days (30 × 86,400,000).
     */
    public static final long UPDATE_INTERVAL_MILLIS = 2592000000L;

    public static final String CUSTOMER_INFORMATION_URL = API_BASE_URL + "/sp/app/anpass/customer/entry.aspx";
    public static final String MYKADEN_URL = API_BASE_URL + "/sp/app/anpass/kadencho/top.aspx";
    public static final String ANPASS_SETTING_LANDING_PAGE_URL = API_BASE_URL + "/sp/app/anpass/customer/topmenu.aspx";
    public static final String NEW_MEMBER_REGISTRATION_URL = API_BASE_URL + "/sp/app/anpass/customer/entry.aspx";
    /**
     * The cookies are read and expired against this URL, whose path matches the
     * path=/sp/app/anpass/ attribute used when clearing them.
     */
    public static final String TARGET_COOKIE_URL =
            API_BASE_URL
                    + "/sp/app/anpass/";
}
