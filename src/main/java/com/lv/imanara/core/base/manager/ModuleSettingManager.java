/*
 * Loads the app's module settings from the XML file ModuleSetting.xml in local storage and exposes
 * them through one eagerly created instance and many public static strings. init reads the file
 * once and runs two separate pull-parser passes over the same text. After that it fills static
 * URL, key and color fields from Android string resources and from the parsed base settings. The
 * first pass builds one SettingData holding the file version, the base settings, a map per func
 * module, the tab bar items and the named lists; the second pass fills a static map of member
 * attribute properties. The instance getters and getValue read settingData, which stays null until
 * the first pass completes, so init must run first.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.garvafen.R;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.MemberAttributeProperty;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.SettingData;
import com.lv.imanara.core.module.data.TabBarItemData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parsed data lives in the instance field settingData, while derived values live in static fields;
 * a later init call overwrites both.
 */
public class ModuleSettingManager implements IfModuleName, IfListName {
    //ベース設定
    private static final String TAG_BASE_SETTING_START_TAG = "base_setting";
    /**
     * Attribute names read from each child of a list element; order must parse as an int or the
     * whole first pass fails.
     */
    private static final String TAG_NAME_LIST_ITEM_ID = "id";
    private static final String TAG_NAME_LIST_ITEM_ORDER = "order";
    private static final String TAG_NAME_LIST_ITEM_NAME = "name";
    private static final String TAG_NAME_LIST_ITEM_COLOR = "color";
    private static final String TAG_NAME_LIST_ITEM_TEXT_COLOR = "text_color";
    /**
     * This and the other static strings below are assigned only in init and stay null until init
     * reaches their assignment.
     */
    public static String AMPLITUDE_API_KEY;
    /**
     * アプリ紹介ページ用リダイレクトパラメータ
     *
     */
    public static String REDIRECT_PARAM_APP_INTRODUCTION;
    /**
     * GoogleAnalyticsトラッキングID.
     */
    public static String GOOGLE_ANALYTICS_TRACKING_ID;
    /**
     * Google Play リンク先URL.
     */
    public static String GOOGLE_PLAY_URL;
    /**
     * 【共通外部DB対応】ショップアカウントID
     *
     */
    public static String SHOP_ACCOUNT_APP_ID;
    /**
     * ＭＡ共通ＢａａＳＡＰＩドメイン
     *
     */
    public static String MA_BAAS_API_DOMAIN;
    /**
     * ＭＡ共通ＢａａＳＡＰＩバージョン
     *
     */
    private static String MA_BAAS_API_VERSION;
    /**
     * ＭＡ共通ＢａａＳＡＰＩプレフィックス
     *
     */
    public static String MA_BAAS_API_PREFIX;
    /**
     * 地図アプリで使用するAPIキー
     *
     */
    public static String GOOGLE_MAP_API_KEY;

    /**
     * Holds the prefix alone, without a package name, while GOOGLE_PLAY_URL ends with this app's
     * package name.
     */
    public static String GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP;

    public static String GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL;

    public static String GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL;

    public static String INQUIRY_MAIL_ADDRESS;
    /**
     * URLスキーム.
     */
    private static String URL_SCHEME;
    public static String MA_BAAS_REDIRECTOR_URL;
    /**
     * ＭＡ共通ＢａａＳＡＰＩのURL.
     */
    public static String MA_BAAS_API_URL;
    // Color
    public static String COLOR_MAIN_BACKGROUND;
    /**
     * Each color field holds the raw text of the base_setting entry named like the field; no
     * format check is made in this class.
     */
    public static String COLOR_MAIN_TEXT;
    public static String COLOR_MAIN_TEXT_SUB;
    public static String COLOR_NORMAL_BACKGROUND;
    public static String COLOR_NORMAL_TEXT;
    public static String COLOR_NORMAL_DARK_BACKGROUND;

    public static String COLOR_NORMAL_BACKGROUND_SELECTED;

    public static String COLOR_ACCENT;
    public static String COLOR_ACCENT_OPPOSITE;
    public static String COLOR_NORMAL_TEXT_SUB;

    public static String COLOR_NORMAL_BORDER;

    public static String COLOR_NORMAL_DARK_TEXT;
    public static String COLOR_NORMAL_DARK_TEXT_SUB;

    //共通ヘッダー・フッター背景色/文字色
    private static String COLOR_MAIN_DARK_BACKGROUND;
    private static String COLOR_MAIN_DARK_TEXT;

    public static String COLOR_NORMAL_FRAME;
    public static String COLOR_NORMAL_DARK_FRAME;
    public static String COLOR_FILTER_LIGHT;
    public static String COLOR_FILTER_DARK;


    /**
     * Tab bar colors are read the same way as the other colors, keyed by their exact field names.
     */
    public static String COLOR_TABBAR_BACKGROUND_ANDROID;
    public static String COLOR_TABBAR_ACTIVE_ANDROID;
    public static String COLOR_TABBAR_NON_ACTIVE_ANDROID;
    public static String COLOR_CONTAINER_VIEW_BACKGROUND;

    //ファイル内部の各タグ名
    private static final String TAG_START = "setting";
    /**
     * The text of this element becomes the version that getSettingFileVersion returns; it stays
     * empty when the element is absent.
     */
    private static final String TAG_VERSION = "MODULE_SETTING_VERSION";
    private static final String TAG_LISTDATA = "list";
    /**
     * Matched only so that it falls into an empty branch; its content is never stored.
     */
    private static final String TAG_WINDOW_ID = "window_id";
    private static final String TAG_FUNC = "func";
    private static final String TAG_TABBAR_ITEM = "tab_bar_item";
    private static final String TAG_TITLE_NAME = "name";
    private static final String  TAG_USE       = "use";
    /**
     * Only the children of this element, not the element itself, are read as member attribute
     * properties in the second pass, and that pass compares tag names case-sensitively, unlike the
     * first pass.
     */
    private static final String  TAG_attribute_property       = "attribute_property";
    private static final String  TAG_key_name = "key_name";
    private static final String  TAG_necessary = "necessary";
    private static final String  TAG_update_enable = "update_enable";
    private static final String  TAG_key_title = "key_title";

    /**
     * Static and never cleared, so a second init overwrites entries whose key_name repeats and
     * keeps all older ones.
     */
    private static final Map<String, MemberAttributeProperty> attributePropertyMap = new HashMap<String, MemberAttributeProperty>();

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final ModuleSettingManager instance = new ModuleSettingManager();

    /**
     * Replaced as a whole only at the end of a successful initParse; if that pass throws, it keeps
     * its previous value, which is null on the first run.
     */
    private SettingData settingData;

    // singleton
    private ModuleSettingManager() {
    }

    public static ModuleSettingManager getInstance() {
        return instance;
    }

    /**
     * Looks up a base_setting entry by its name attribute through settingData, so it is only
     * usable after initParse has stored that data.
     */
    private static String getValue(String key) {
        return getInstance().settingData.getBaseSettingMap().get(key);
    }

    /**
     * Lists are keyed by the name attribute of their list element, and their items were already
     * sorted by ascending order during parsing.
     */
    public static ArrayList<ModuleSettingListItem> getList(String key) {
        return getInstance().settingData.getListDataMap().get(key);
    }

    /**
     * HashMap put, so a repeated key_name replaces the earlier property.
     */
    private static void addAttributeProperty(String key, MemberAttributeProperty property) {
        attributePropertyMap.put(key, property);
    }

    /**
     * Returns null for a key_name that the second pass never stored.
     */
    public static MemberAttributeProperty getAttribute(String key) {
        return attributePropertyMap.get(key);
    }



    /**
     *
     * 指定したモジュールに関する設定情報を取得する.
     * @param moduleName モジュールを識別するための定数値
     * @return 指定されたモジュールの設定情報（なければnull）
     */
    public ModuleSettingData getModuleSetting(String moduleName) {
        // Module maps are keyed by the exact name attribute of each func element; both null checks
        // give callers a single null result for a missing map or an unknown module.
        Map<String, Map<String, String>> data = this.settingData.getSettingMap();
        if (data == null) {
            return null;
        }

        Map<String, String> settingInfo = data.get(moduleName);
        if (settingInfo == null) {
            return null;
        }

        // Wraps the module's tag-name-to-text map; children whose environment attributes did not
        // match at parse time are absent from it.
        return new ModuleSettingData(settingInfo);
    }

    /**
     * Dereferences settingData directly, so it needs a completed initParse.
     */
    public String getSettingFileVersion() {
        return this.settingData.getSettingFileVersion();
    }

    /**
     *
     * アプリで設定されているTabBar情報を取得する.
     * @return TabBar情報の配列
     */
    public List<TabBarItemData> getTabBarItemDataList() {
        // Returns null while no parsed data has been stored, instead of reading through
        // settingData.
        if (this.settingData != null) {
            return this.settingData.getTabBarItemDataList();
        } else {
            return null;
        }

    }


    /**
     *
     * ＳＨＡＲＥ情報の取得.
     */
    public ModuleSettingData getSHARE() {
        // Like every wrapper below, passes a fixed func name to getModuleSetting; the lookup is a
        // case-sensitive map key, so the func element's name attribute must match the literal
        // exactly even though the func tag itself matches ignoring case.
        return getModuleSetting("share");
    }

    /**
     *
     * ＦＯＯＭＯＯ情報の取得.
     */
    public ModuleSettingData getFooMoo() {
        return getModuleSetting("foomoo");
    }

    /**
     *
     * ＣＯＵＰＯＮ情報の取得.
     */
    public ModuleSettingData getShopCouponSearchSetting() {
        return getModuleSetting("shop_coupon_search");
    }

    /**
     *
     * タブバーWEB画面表示１～５情報の取得.
     */
    public ModuleSettingData getTransWebContentsTabBar1() {
        // The five tab bar web screens use func names that differ only in the trailing digit 1 to
        // 5.
        return getModuleSetting("transWebContents_TabBar1");
    }
    public ModuleSettingData getTransWebContentsTabBar2() {
        return getModuleSetting("transWebContents_TabBar2");
    }
    public ModuleSettingData getTransWebContentsTabBar3() {
        return getModuleSetting("transWebContents_TabBar3");
    }
    public ModuleSettingData getTransWebContentsTabBar4() {
        return getModuleSetting("transWebContents_TabBar4");
    }
    public ModuleSettingData getTransWebContentsTabBar5() {
        return getModuleSetting("transWebContents_TabBar5");
    }

    /**
     *
     * Ｑ＆Ａ情報の取得.
     */
    public ModuleSettingData getQ_and_A() {
        return getModuleSetting("q_and_a");
    }

    /**
     * イベント情報の取得
     */
    public ModuleSettingData getEventList() {
        return getModuleSetting("eventlist");
    }

    public ModuleSettingData getCalendar() {
        return getModuleSetting("calendar");
    }

    public ModuleSettingData getDirectLaunchSetting() {
        return getModuleSetting("direct_launch");
    }

    /**
     * オープニング情報の取得
     */
    public ModuleSettingData getOpening() {
        return getModuleSetting("opening");
    }

    /**
     * Multipurpose modules 1 to 5 follow the same fixed-name pattern.
     */
    public ModuleSettingData getMultipurpose1() {
        return getModuleSetting("multipurpose1");
    }

    public ModuleSettingData getMultipurpose2() {
        return getModuleSetting("multipurpose2");
    }

    public ModuleSettingData getMultipurpose3() {
        return getModuleSetting("multipurpose3");
    }

    public ModuleSettingData getMultipurpose4() {
        return getModuleSetting("multipurpose4");
    }

    public ModuleSettingData getMultipurpose5() {
        return getModuleSetting("multipurpose5");
    }

    public ModuleSettingData getCommonCouponList() {
        return getModuleSetting("common_coupon");
    }

    public ModuleSettingData getMyCoupon() {
        return getModuleSetting("my_coupon");
    }

    public ModuleSettingData getShop() {
        return getModuleSetting("shop");
    }

    public ModuleSettingData getLimitCoupon() {
        return getModuleSetting("limit_coupon");
    }

    public ModuleSettingData getMemberInfoMult() {
        return getModuleSetting("member_info_multi");
    }

    public ModuleSettingData getGaScreenOverWriteName() {
        return getModuleSetting("ga_screen_overwrite_name");
    }

    /**
     * Reads the file once and feeds the same string to both parser passes; a failing pass throws
     * IOException, which stops init before any static field below is assigned.
     */
    public void init(Context context) throws IOException {
        //アプリ内設定ファイル	ModuleSetting.xml

        String str = LocalStorage.read(context, "ModuleSetting.xml");
        // The two environment resource strings decide which func children survive filtering; this
        // pass must come before every getValue call below because it is what stores settingData.
        this.initParse(str, "UTF-8", context.getString(R.string.environment_lv_system), context.getString(R.string.environment_external_system));
        // Runs a second, independent pass over the same text; it fills only the static attribute
        // map.
        this.initMemberAttributeParse(str, "UTF-8");

        //【共通外部DB対応】ショップアカウントID
        SHOP_ACCOUNT_APP_ID = context.getString(R.string.shop_account_app_id);
        // URLスキームの生成. 形式:[scheme://[host][pathprefix]]
        StringBuilder url_scheme = new StringBuilder();
        url_scheme.append(context.getString(R.string.app_url_scheme_scheme));
        url_scheme.append("://");
        if (context.getString(R.string.app_url_scheme_host).length() > 0) {
            url_scheme.append(context.getString(R.string.app_url_scheme_host));
        }
        if (context.getString(R.string.app_url_scheme_pathprefix).length() > 0) {
            url_scheme.append(context.getString(R.string.app_url_scheme_pathprefix));
        }
        URL_SCHEME = url_scheme.toString();

        // ＭＡ共通ＢａａＳのURL
        MA_BAAS_API_URL = context.getString(R.string.ma_baas_api_url);

        Uri ma_baas_api_uri = Uri.parse(context.getString(R.string.ma_baas_api_url));
        MA_BAAS_API_DOMAIN = ma_baas_api_uri.getScheme() + "://" + ma_baas_api_uri.getAuthority();

        // ＭＡ共通ＢａａＳＡＰＩバージョン
        MA_BAAS_API_VERSION = context.getString(R.string.ma_baas_api_version);

        // ＭＡ共通ＢａａＳＡＰＩプレフィックス
        MA_BAAS_API_PREFIX = context.getString(R.string.ma_baas_api_prefix);

        //TODO:EXTERNAL:MA共通B&SへURLアクセスする際のリダイレクタURL
        MA_BAAS_REDIRECTOR_URL = context.getString(R.string.ma_baas_redirector_url);

        REDIRECT_PARAM_APP_INTRODUCTION = context.getString(R.string.redirect_param_app_introduction);

        //TODO:EXTERNAL:Google Analyticsトラッキングアカウント
        GOOGLE_ANALYTICS_TRACKING_ID = context.getString(R.string.google_analytics_tracking_id);

        // Google PlayのURL生成
        GOOGLE_PLAY_URL = context.getString(R.string.google_play_url_prefix_for_download_app) + context.getApplicationContext().getPackageName();
        // Read from the same resource as the prefix in GOOGLE_PLAY_URL above.
        GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP = context.getString(R.string.google_play_url_prefix_for_download_app);

        GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL = context.getString(R.string.google_map_api_url_for_route_search_on_shop_detail);
        GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL = context.getString(R.string.google_map_api_url_for_route_search_on_share_by_mail);

        INQUIRY_MAIL_ADDRESS = context.getString(R.string.inquiry_mail_address);

        //CRM Amplitude
        AMPLITUDE_API_KEY = context.getString(R.string.amplitude_api_key);

        // Color
        COLOR_MAIN_BACKGROUND = getValue("COLOR_MAIN_BACKGROUND");
        // Each lookup key is the field's own name as a string literal, so it must match the name
        // attribute of a base_setting element exactly, including case.
        COLOR_MAIN_TEXT = getValue("COLOR_MAIN_TEXT");
        COLOR_MAIN_TEXT_SUB = getValue("COLOR_MAIN_TEXT_SUB");

        COLOR_NORMAL_BACKGROUND = getValue("COLOR_NORMAL_BACKGROUND");
        COLOR_NORMAL_TEXT = getValue("COLOR_NORMAL_TEXT");

        COLOR_NORMAL_DARK_BACKGROUND = getValue("COLOR_NORMAL_DARK_BACKGROUND");
        COLOR_NORMAL_BACKGROUND_SELECTED = getValue("COLOR_NORMAL_BACKGROUND_SELECTED");
        COLOR_ACCENT = getValue("COLOR_ACCENT");
        COLOR_ACCENT_OPPOSITE= getValue("COLOR_ACCENT_OPPOSITE");
        COLOR_NORMAL_TEXT_SUB = getValue("COLOR_NORMAL_TEXT_SUB");

        COLOR_NORMAL_BORDER = getValue("COLOR_NORMAL_BORDER");

        COLOR_NORMAL_DARK_TEXT = getValue("COLOR_NORMAL_DARK_TEXT");
        COLOR_NORMAL_DARK_TEXT_SUB = getValue("COLOR_NORMAL_DARK_TEXT_SUB");

        //共通ヘッダー・フッター背景色/文字色
        COLOR_MAIN_DARK_BACKGROUND = getValue("COLOR_MAIN_DARK_BACKGROUND");
        // Header and footer colors are read like the other colors.
        COLOR_MAIN_DARK_TEXT = getValue("COLOR_MAIN_DARK_TEXT");


        COLOR_NORMAL_FRAME = getValue("COLOR_NORMAL_FRAME");
        COLOR_NORMAL_DARK_FRAME = getValue("COLOR_NORMAL_DARK_FRAME");
        COLOR_FILTER_LIGHT = getValue("COLOR_FILTER_LIGHT");
        COLOR_FILTER_DARK = getValue("COLOR_FILTER_DARK");

        COLOR_TABBAR_BACKGROUND_ANDROID = getValue("COLOR_TABBAR_BACKGROUND_ANDROID");
        COLOR_TABBAR_ACTIVE_ANDROID = getValue("COLOR_TABBAR_ACTIVE_ANDROID");
        COLOR_TABBAR_NON_ACTIVE_ANDROID = getValue("COLOR_TABBAR_NON_ACTIVE_ANDROID");
        COLOR_CONTAINER_VIEW_BACKGROUND = getValue("COLOR_CONTAINER_VIEW_BACKGROUND");


        // Logged only after every field above has been assigned.
        LogUtil.i("ModuleSetting Load OK");
    }


    /**
     * Streams the XML once and tracks, with flags, whether the parser is inside a func, list or
     * tab_bar_item element. The is_first_* flags skip the container start tag, which reaches the
     * child-handling blocks first. Results collect in local variables and reach settingData only
     * after the loop and the tab bar sort succeed.
     */
    private void initParse(String xml, String characterSet, String environmentLVSystem, String environmentExternalSystem)throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        String revisionRef;
        Map<String, String> baseSettingMap;
        Map<String, Map<String, String>> settingInfo;
        List<TabBarItemData> tabBarItemDataList;
        Map<String, ArrayList<ModuleSettingListItem>> listDatas;
        try {
            //XMLファイルの文字コード設定
            parser.setInput(stringToInputStream(xml, characterSet), characterSet);

            // A pull parser reports START_DOCUMENT first, which is where the collections below get
            // created before any tag is handled.
            int    eventType    = parser.getEventType();
            boolean finish       = false;
            String listIdName = null;
            boolean inListData = false;
            // Each is_first flag is set when its container opens and cleared on the next pass
            // through its block, so the container itself is never read as a child.
            boolean is_first_list_tag = false;
            String funcRootName = null;
            HashMap<String, String> funcData = null;
            boolean inFunc    = false;
            boolean is_first_func_tag = false;
            // Stays empty when the file has no version element.
            revisionRef  = "";
            baseSettingMap  = null;
            settingInfo  = null;
            tabBarItemDataList  = null;
            listDatas  = null;
            ArrayList<ModuleSettingListItem> dataInfo  = null;
            boolean inTabBarItem = false;
            boolean is_first_tab_bar_tag = false;
            TabBarItemData tabBarItemData = null;


            // Stops at the end of the document or right after the closing setting element, so
            // nothing after that closing tag is read.
            for (; eventType != XmlPullParser.END_DOCUMENT && !finish; eventType = parser.next()) {
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        settingInfo  = new HashMap<>();
                        tabBarItemDataList = new ArrayList<>();
                        baseSettingMap  = new HashMap<>();
                        listDatas  = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        // Tag names in this pass are compared ignoring case.
                        if (startTag.equalsIgnoreCase(TAG_BASE_SETTING_START_TAG)){
                            String titleName = parser.getAttributeValue(null, TAG_TITLE_NAME);
                            // A base_setting without a name attribute is skipped: continue runs
                            // the loop's parser.next(), and its text and end tag then pass as
                            // ignored events.
                            if (titleName == null) continue;
                            // nextText leaves the parser on this element's end tag, which the
                            // loop's next() then steps past, so the END_TAG case never sees it.
                            String value = parser.nextText();

                            LogUtil.e("タイトル：" + titleName + ":" + value);
                            // A repeated name replaces the earlier value.
                            baseSettingMap.put(titleName, value);
                        }
                        else if (startTag.equalsIgnoreCase(TAG_FUNC)){
                            // A fresh map per func element; its name attribute becomes the module
                            // key on the matching end tag.
                            funcData = new HashMap<>();
                            funcRootName = parser.getAttributeValue(null, "name");
                            inFunc    = true;
                            is_first_func_tag = true;
                        }
                        else if (startTag.equalsIgnoreCase(TAG_TABBAR_ITEM)){
                            tabBarItemData = new TabBarItemData();
                            String name = parser.getAttributeValue(null, "name");
                            String order = parser.getAttributeValue(null, "order");
                            // A missing or non-numeric order makes parseInt throw, and that is
                            // caught here so the item gets order 0 instead of failing the whole
                            // parse.
                            try{
                                tabBarItemData.setOrder(Integer.parseInt(order));
                            }catch (Throwable t){
                                tabBarItemData.setOrder(0);
                            }
                            inTabBarItem = true;
                            is_first_tab_bar_tag = true;
                        }
                        else if(startTag.equalsIgnoreCase(TAG_WINDOW_ID)){
                            //ウィンドウタグは無視
                        }
                        else if (startTag.equalsIgnoreCase(TAG_VERSION)){
                            // The whole text of this element becomes the file version; if the
                            // element appears again, the last value wins.
                            revisionRef = parser.nextText();
                        }
                        else if (startTag.equalsIgnoreCase(TAG_LISTDATA)){
                            // Starts a new item list for this element; its name attribute is the
                            // key getList uses.
                            dataInfo = new ArrayList<>();
                            listIdName = parser.getAttributeValue(null, "name");
                            inListData = true;
                            is_first_list_tag = true;
                        }

                        //ListData
                        if (inListData){
                            // The list element itself reaches this block first; continue skips it,
                            // and also skips the func and tab bar blocks for that event.
                            if (is_first_list_tag){
                                // 最初に出てくるタグは飛ばす
                                is_first_list_tag = false;
                                continue;
                            }else{
                                String id = parser.getAttributeValue(null, TAG_NAME_LIST_ITEM_ID);
                                // order has no fallback here: a missing or non-numeric value
                                // throws and the whole parse fails with IOException.
                                int order = Integer.parseInt(parser.getAttributeValue(null, TAG_NAME_LIST_ITEM_ORDER));
                                String name = parser.getAttributeValue(null, TAG_NAME_LIST_ITEM_NAME);
                                String color = parser.getAttributeValue(null, TAG_NAME_LIST_ITEM_COLOR);
                                String textColor = parser.getAttributeValue(null, TAG_NAME_LIST_ITEM_TEXT_COLOR);
                                // nextText throws if the item holds child elements, which also
                                // fails the whole parse.
                                String value = parser.nextText();
                                ModuleSettingListItem item = new ModuleSettingListItem(id, order, name, value, color, textColor);
                                LogUtil.d(item.toString());
                                dataInfo.add(item);
                            }
                        }

                        //Func
                        if (inFunc) {
                            // The func element itself arrives here first and is skipped with
                            // continue.
                            if (is_first_func_tag) {
                                // 最初に出てくるタグは飛ばす
                                is_first_func_tag = false;
                                continue;
                            } else {
                                String environmentLVSystemAttr = parser.getAttributeValue(null, "environment_lv_system");
                                String environmentExtSystemAttr = parser.getAttributeValue(null, "environment_external_system");

                                LogUtil.d("environmentLVSystemAttr: " + environmentLVSystemAttr);
                                LogUtil.d("environmentExtSystemAttr: " + environmentExtSystemAttr);
                                LogUtil.d("currentLVSysEnvironment" + environmentLVSystem);
                                LogUtil.d("currentExtSysEnvironment: " + environmentExternalSystem);

                                // A child is kept unless it names an environment that differs from
                                // the current one: with current external value X,
                                // environment_external_system "Y" drops it, while "X", an empty
                                // value or no attribute keeps it. The LV system attribute is
                                // checked the same way, and a mismatch on either one drops the
                                // child. A dropped child is not consumed, so its text and end tag
                                // pass as ignored events.
                                if (!((environmentExtSystemAttr != null && !"".equals(environmentExtSystemAttr) && !environmentExternalSystem.equals(environmentExtSystemAttr))
                                        || (environmentLVSystemAttr != null && !"".equals(environmentLVSystemAttr) && !environmentLVSystem.equals(environmentLVSystemAttr)))) {
                                    String attrValue = parser.nextText();
                                    LogUtil.d("functionMap put: name: " + startTag + " value: " + attrValue);
                                    // Keyed by the child tag name as written, so when several kept
                                    // children share a name, the last one wins.
                                    funcData.put(startTag, attrValue);
                                }
                            }
                        }


                        if (inTabBarItem){
                            // Unlike the list and func blocks, this skip does not use continue;
                            // the event simply falls through to the break.
                            if (is_first_tab_bar_tag){
                                // 最初に出てくるタグは飛ばす
                                is_first_tab_bar_tag = false;
                            }else{
                                // Only these five child names are stored; startTag keeps its value
                                // after nextText, and the names differ, so at most one branch
                                // matches per event.
                                if (startTag.equalsIgnoreCase("reflection")){
                                    tabBarItemData.setReflectionMethodName(parser.nextText());
                                }
                                if (startTag.equalsIgnoreCase("base_window_id")){
                                    tabBarItemData.setBaseWindowId(parser.nextText());
                                }
                                if (startTag.equalsIgnoreCase("ga_event")){
                                    tabBarItemData.setGaEventName(parser.nextText());
                                }
                                if (startTag.equalsIgnoreCase("title")){
                                    tabBarItemData.setTitle(parser.nextText());
                                }
                                if (startTag.equalsIgnoreCase("badge")){
                                    tabBarItemData.setBadge(parser.nextText());
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();

                        // Stores the finished module map; a later func with the same name replaces
                        // an earlier one.
                        if (endTag.equalsIgnoreCase(TAG_FUNC) && inFunc){
                            LogUtil.d("追加されるモジュール名：" + funcRootName);
                            settingInfo.put(funcRootName, funcData);
                            inFunc = false;
                            break;
                        }
                        if (endTag.equalsIgnoreCase(TAG_LISTDATA) && inListData){
                            // Sorts items by ascending order; Collections.sort is stable, so
                            // orders 2, 0, 1 become 0, 1, 2, and equal orders keep file order.
                            Collections.sort(dataInfo, (o1, o2) -> {
                                return Integer.compare(o1.getOrder(), o2.getOrder());
                            });
                            listDatas.put(listIdName, dataInfo);
                            inListData = false;
                            break;
                        }
                        else if (endTag.equalsIgnoreCase(TAG_START)) {
                            // Setting finish makes the for condition stop the loop right after its
                            // next() call.
                            finish = true;
                            break;
                        }
                        else if (endTag.equalsIgnoreCase(TAG_TABBAR_ITEM)){
                            // The item is appended in file order here and sorted by order only
                            // after the loop.
                            tabBarItemDataList.add(tabBarItemData);
                            inTabBarItem = false;
                            is_first_tab_bar_tag = false;
                            break;
                        }
                        break;
                }
            }

            //終了
        } catch (Exception e){
            // Any parse or number error becomes an IOException whose message carries the original
            // exception's text.
            throw new IOException("モジュール設定ファイルの読み込みに失敗しました" + e.toString());
        }
        // タブバーの並び順に変更
        Collections.sort(tabBarItemDataList, (o1, o2) -> o1.getOrder() - o2.getOrder());
        // Tab bar items were just sorted ascending, so orders 3, 0 (from a missing order) and 1
        // become 0, 1, 3; only then does the new SettingData replace the old one.
        this.settingData = new SettingData(revisionRef, baseSettingMap, settingInfo, tabBarItemDataList, listDatas);
    }
    // 文字列をInputStreamに変換
    private InputStream stringToInputStream(String string, String characterSet) throws UnsupportedEncodingException {

        // Encodes the text with the given charset; an unknown charset name throws
        // UnsupportedEncodingException.
        return new ByteArrayInputStream(string.getBytes(characterSet));
    }

    /**
     * Collects every start tag nested under an attribute_property element as a
     * MemberAttributeProperty keyed by key_name.
     */
    private void initMemberAttributeParse(String data, String characterSet) throws IOException {

        LogUtil.d("----------------------------");
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stringToInputStream(data, characterSet), characterSet);
            int eventType= parser.getEventType();

            boolean isInTagAttributeProperty = false;

            // Unlike the first pass, this loop always reads to the end of the document.
            while (!(eventType==XmlPullParser.END_DOCUMENT)){

                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();

                        // ノード名により判別
                        if (isInTagAttributeProperty){
                            // 各ノードの値を取得
                            String key_name = parser.getAttributeValue(null, TAG_key_name);
                            // necessary, use and update_enable must all be integers, or the whole
                            // pass fails with IOException.
                            int    necessary = Integer.parseInt(parser.getAttributeValue(null, TAG_necessary));
                            int    use = Integer.parseInt(parser.getAttributeValue(null, TAG_USE));
                            int    updateEnable = Integer.parseInt(parser.getAttributeValue(null, TAG_update_enable));
                            String key_title = parser.getAttributeValue(null, TAG_key_title);
                            LogUtil.e("p:necessary    :"+necessary);
                            LogUtil.e("p:use          :"+use);
                            LogUtil.e("p:update_enable:"+updateEnable);
                            LogUtil.e("p:key_title    :"+key_title);
                            // Constructor arguments come in the order use, necessary,
                            // updateEnable, which differs from the order the attributes are read
                            // above.
                            MemberAttributeProperty property = new MemberAttributeProperty(toBoolean(use), toBoolean(necessary), toBoolean(updateEnable), key_title);
                            // A repeated key_name replaces the earlier property in the static map.
                            addAttributeProperty(key_name, property);
                        }
                        // Checked after the read above, so the attribute_property element itself
                        // is never parsed as a property; only start tags seen later inside it are.
                        if (tag.equals(TAG_attribute_property)){
                            isInTagAttributeProperty = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // Tags after this end tag are no longer read as properties until another
                        // attribute_property element opens.
                        if (endTag.equals(TAG_attribute_property)){
                            isInTagAttributeProperty = false;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }catch  (Exception e){
            throw new IOException("モジュール設定ファイルの読み込みに失敗しました" + e.toString());
        }
        LogUtil.e("parse_finish!");
    }

    private boolean toBoolean(int i){
        // Only exactly 1 maps to true; 0, 2 or -1 all give false.
        return i==1 ? true : false;
    }
}
