/*
 * Exposes one flat namespace of stored settings through typed static getters and setters, each
 * forwarding to SharedPreferencesUtil with a fixed key and, for many reads, a default for when
 * nothing is stored. The class keeps no copy of stored values: every accessor calls
 * SharedPreferencesUtil directly, so the last setter call for a key wins app-wide. Key string
 * values are the persisted identifiers, and a few methods take the key from the caller, which puts
 * caller-chosen names in the same namespace. init records a Context and a tag in public static
 * fields; the accessors themselves take no Context.
 */
package custom.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.seldedex.ma2.tools.logging.Plank;
import com.lv.imanara.core.maapi.result.entity.ShopSearchTagAtMA1;

import java.util.List;

/**
 * SharedPreferencesを利用するデータの管理クラス。
 *
 */
public class PreferencesManager {
    // 店舗検索条件のキー
    public static final String PREF_SHOP_SEARCH_CONDITION_KEYWORD = "PREF_SHOP_SEARCH_CONDITION_KEYWORD";
    /**
     * The string values, not the constant names, are what get persisted; changing a value leaves
     * earlier saved data under the old key, unreachable from here. These search-condition keys are
     * public and have no typed accessor in this class.
     */
    public static final String PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH = "PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH";
    public static final String PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE";
    public static final String PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE";
    public static final String PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE";
    public static final String PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE";
    public static final String PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID = "PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID";
    public static final String PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME = "PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME";
    public static final String PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID = "PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID";
    public static final String PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME = "PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME";
    public static final String PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID = "PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID";
    public static final String PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME = "PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME";

    /**
     * Each commercial key has its own accessor pair further down; nothing groups the writes, so a
     * reader can see values stored by different calls side by side.
     */
    private static final String COMMERCIAL = "COMMERCIAL";
    private static final String CM_LINK = "CM_LINK";
    private static final String CM_IMAGE = "CM_IMAGE";
    private static final String CM_TEXT = "CM_TEXT";
    private static final String CM_RESUME = "CM_RESUME";
    private static final String CM_ID = "CM_ID";
    private static final String CM_TIME = "CM_TIME";
    /**
     * Unlike its neighbours, this key's stored text differs from its constant name, so searching
     * stored data by the name will not find it.
     */
    private static final String CM_TRANS = "VeAfEYapP-SC";

    /**
     * Read through the one-argument getBoolean, so an unset value takes whatever default
     * SharedPreferencesUtil applies.
     */
    private static final String CREATE_DB_FLAG = "CreateDbFlag";
    private static final String FIRST_INFO_FLAG = "FIRST_INFO_FLAG";

    /**
     * Shares the date-as-string pattern with the benefit and push-history keys: the value is
     * opaque text and each reader passes its own fallback.
     */
    private static final String LAST_UPDATE = "LAST_UPD";
    private static final String DL_COUPON_FLAG = "DL_COUPON_FLAG";

    /**
     * Public as well as backing the final accessors below, so code outside this class can read or
     * write the same stored date by key.
     */
    public static final String PREF_LAST_SHOP_BENEFITS_UPDATE = "LAST_SHOP_BENEFITS_UPDATE";
    public static final String PREF_NEWIY_SHOP_BENEFITS_FLAG = "NEWIY_SHOP_BENEFITS_FLAG";

    private static final String PREF_LAST_APP_BENEFITS_UPDATE = "LAST_APP_BENEFITS_UPDATE";
    private static final String PREF_NEWIY_BENEFITS_FLAG = "NEWIY_BENEFITS_FLAG";

    /**
     * Read through getBooleanNonKeyTrue rather than a default argument; see isFirstBoot.
     */
    private static final String FIRST_BOOT = "FIRST_BOOT";
    private static final String INSTALL_ID = "INSTALL_ID";

    private static final String FAVORITE_COUNT = "FAVORITE_COUNT";

    /**
     * Latitude and longitude are kept as strings, each read back with the string "0" as its
     * fallback.
     */
    private static final String PREF_KEY_NAME_LAT = "LAT";
    private static final String PREF_KEY_NAME_LON = "LON";
    private static final String ZIP_FILE_VERSION = "ZIP_FILE_VERSION";
    private static final String PREF_KEY_NAME_ZOOM_LEVEL = "ZOOM_LEVEL";
    private static final String PREF_KEY_NAME_RANGE = "PREF_KEY_NAME_RANGE";
    private static final String PREF_LAST_PUSH_HISTORY_UPDATE = "LAST_PUSH_HISTORY_UPDATE";
    private static final String PREF_NEWLY_PUSH_HISTORY_FLAG = "NEWLY_PUSH_HISTORY_FLAG";

    /**
     * Public garbage-calendar keys with no accessor in this class; their value types are set by
     * whoever writes them.
     */
    public static final String PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE = "PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE";
    public static final String PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE = "PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE";
    public static final String PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME = "PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME";
    public static final String PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME = "PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME";
    public static final String PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS = "PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS";
    public static final String PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG = "PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG";
    private static final String PREF_NEWS_BADGE_NUM = "PREF_NEWS_BADGE_NUM";
    /**
     * Badge counters stored as ints and read back with 0 when unset.
     */
    private static final String PREF_LASTPOS_BADGE_NUM = "PREF_LASTPOS_BADGE_NUM";

    /**
     * ガベージカレンダー通知設定に使用
     */
    private static final String PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID = "PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID";

    /**
     * 最後にCMViewを送信した際の情報を保持するキー。
     */
    private static final String PREF_LATEST_CMVIEW_SENT_ID = "PREF_LATEST_CMVIEW_SENT_ID";
    /**
     * Pairs with PREF_LATEST_CMVIEW_SENT_ID, but the two are written by separate setters, so
     * callers keep them in step.
     */
    private static final String PREF_LATEST_CMVIEW_SENT_MILLIS = "PREF_LATEST_CMVIEW_SENT_MILLIS";

    /**
     * 店舗検索画面の表示状態
     */
    private static final String PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW = "PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW";
    /**
     * Both view-state keys are read with an explicit false default in their getters.
     */
    private static final String PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW = "PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW";

    /**
     * Public, mutable and assigned only in init; before init runs they hold null.
     */
    public static String TAG;
    public static Context context;

    /**
     * One key backing two getters with different defaults.
     */
    private static final String GCM_CHECK_KEY = "gcm_pref_enable"; // GCMキー名
    /**
     * Holds whatever version name string was last stored; nothing here compares it with the
     * running version.
     */
    private static final String SAVE_APP_VERSION = "save_app_version";

    /**
     * Each call overwrites both fields, so only the most recent Context is kept; TAG receives the
     * same constant every time.
     */
    public static void init(final Context context) {
        PreferencesManager.context = context;
        TAG = "GarvaFen";
    }

    /**
     * Uses the one-argument getBoolean, so a never-written flag returns the utility's default,
     * unlike getFirstInfoFlag, which passes true explicitly.
     */
    public static boolean getCreateDbFlag() {
        return SharedPreferencesUtil.getBoolean(CREATE_DB_FLAG);
    }

    public static void setCreateDbFlag(final boolean val) {
        SharedPreferencesUtil.setBoolean(CREATE_DB_FLAG, val);
    }

    /**
     * Passes true as the default, so this reads true until setFirstInfoFlag stores a value.
     */
    public static boolean getFirstInfoFlag() {
        return SharedPreferencesUtil.getBoolean(FIRST_INFO_FLAG, true);
    }

    public static void setFirstInfoFlag(final boolean val) {
        SharedPreferencesUtil.setBoolean(FIRST_INFO_FLAG, val);
    }

    /**
     * The caller supplies the fallback, so two callers reading before the first setLastUpdateDate
     * can get different answers; the stored text is returned unparsed.
     */
    public static String getLastUpdateDate(final String defaultValue) {
        return SharedPreferencesUtil.getString(LAST_UPDATE, defaultValue);
    }

    public static void setLastUpdateDate(final String lastUpdate) {
        SharedPreferencesUtil.setString(LAST_UPDATE, lastUpdate);
    }

    public static boolean getDLCouponFlag() {
        return SharedPreferencesUtil.getBoolean(DL_COUPON_FLAG);
    }

    public static void setDLCouponFlag(final boolean val) {
        SharedPreferencesUtil.setBoolean(DL_COUPON_FLAG, val);
    }

    /**
     * final on these static methods stops a subclass from declaring a same-signature static method
     * that would hide them.
     */
    public static final boolean getNewlyShopBenefitsFlag() {
        return SharedPreferencesUtil.getBoolean(PREF_NEWIY_SHOP_BENEFITS_FLAG);
    }

    public static final void setNewlyShopBenefitsFlag(final boolean val) {
        SharedPreferencesUtil.setBoolean(PREF_NEWIY_SHOP_BENEFITS_FLAG, val);
    }

    /**
     * Same string-with-caller-default pattern as getLastUpdateDate, under the public shop-benefits
     * key.
     */
    public static final String getLastShopBenefitsUpdateDate(final String defaultValue) {
        return SharedPreferencesUtil.getString(PREF_LAST_SHOP_BENEFITS_UPDATE, defaultValue);
    }

    public static final void setLastShopBenefitsUpdateDate(final String lastUpdate) {
        SharedPreferencesUtil.setString(PREF_LAST_SHOP_BENEFITS_UPDATE, lastUpdate);
    }

    /**
     * Distinct from getNewlyShopBenefitsFlag; the two flags live under separate keys and never
     * affect each other.
     */
    public static boolean getNewlyBenefitsFlag() {
        return SharedPreferencesUtil.getBoolean(PREF_NEWIY_BENEFITS_FLAG);
    }

    public static void setNewlyBenefitsFlag(final boolean val) {
        SharedPreferencesUtil.setBoolean(PREF_NEWIY_BENEFITS_FLAG, val);
    }

    public static String getLastAppBenefitsUpdateDate(final String defaultValue) {
        return SharedPreferencesUtil.getString(PREF_LAST_APP_BENEFITS_UPDATE, defaultValue);
    }

    public static void setLastAppBenefitsUpdateDate(final String lastUpdate) {
        SharedPreferencesUtil.setString(PREF_LAST_APP_BENEFITS_UPDATE, lastUpdate);
    }

    /**
     * Stored exactly as given with no bounds check, and read with the utility's default for a
     * missing key.
     */
    public static int getFavoriteCount() {
        return SharedPreferencesUtil.getInt(FAVORITE_COUNT);
    }

    public static void setFavoriteCount(final int val) {
        SharedPreferencesUtil.setInt(FAVORITE_COUNT, val);
    }

    /**
     * Passes "" as the default, so an unset link reads as an empty string rather than null.
     */
    public static String getCM_LINK() {
        return SharedPreferencesUtil.getString(CM_LINK, "");
    }

    public static void setCM_LINK(final String val) {
        SharedPreferencesUtil.setString(CM_LINK, val);
    }

    /**
     * Logs the full stored value at debug level through Plank on every read before returning it.
     */
    public static String getCOMMERCIAL() {
        String res = SharedPreferencesUtil.getString(COMMERCIAL, "");
        Plank.d("CM getCOMMERCIAL: " + res);
        return res;
    }

    public static void setCOMMERCIAL(final String val) {
        Plank.d("CM setCOMMERCIAL: " + val);
        SharedPreferencesUtil.setString(COMMERCIAL, val);
    }

    /**
     * Uses the one-argument getString, unlike getCM_LINK and getCM_TEXT which pass "", so an unset
     * id yields the utility's default rather than a guaranteed empty string.
     */
    public static String getCM_ID() {
        return SharedPreferencesUtil.getString(CM_ID);
    }

    public static void setCM_ID(final String val) {
        SharedPreferencesUtil.setString(CM_ID, val);
    }

    public static String getCM_TEXT() {
        return SharedPreferencesUtil.getString(CM_TEXT, "");
    }

    public static void setCM_TEXT(final String text) {
        SharedPreferencesUtil.setString(CM_TEXT, text);
    }

    /**
     * Returns 0f when never set, so a caller cannot tell a stored zero from the unset case.
     */
    public static float getZoomLevel() {
        return SharedPreferencesUtil.getFloat(PREF_KEY_NAME_ZOOM_LEVEL, 0f);
    }

    public static void setZoomLevel(final float zoomLevel) {
        SharedPreferencesUtil.setFloat(PREF_KEY_NAME_ZOOM_LEVEL, zoomLevel);
    }

    /**
     * Returns 0 when never set, with the same ambiguity as getZoomLevel.
     */
    public static int getRange() {
        return SharedPreferencesUtil.getInt(PREF_KEY_NAME_RANGE, 0);
    }

    public static void setRange(final int range) {
        SharedPreferencesUtil.setInt(PREF_KEY_NAME_RANGE, range);
    }

    /**
     * Returns 0 when no time is stored, and both this getter and setCM_TIME log the value at debug
     * level.
     */
    public static long getCM_TIME() {
        long res = SharedPreferencesUtil.getLong(CM_TIME, 0);
        Plank.d("PreferencesManager getCM_TIME: " + res);
        return res;
    }

    public static void setCM_TIME(final long val) {
        Plank.d("PreferencesManager setCM_TIME: " + val);
        SharedPreferencesUtil.setLong(CM_TIME, val);
    }

    /**
     * Read with the one-argument getBoolean, so an unset resume flag takes the utility's default.
     */
    public static boolean getCM_RESUME() {
        return SharedPreferencesUtil.getBoolean(CM_RESUME);
    }

    public static void setCM_RESUME(final boolean val) {
        SharedPreferencesUtil.setBoolean(CM_RESUME, val);
    }

    /**
     * Like getCM_ID, relies on the utility's own default for an unset image value.
     */
    public static String getCM_IMAGE() {
        return SharedPreferencesUtil.getString(CM_IMAGE);
    }

    public static void setCM_IMAGE(final String val) {
        SharedPreferencesUtil.setString(CM_IMAGE, val);
    }

    /**
     * Defaults to the string "0", so a caller running Double.parseDouble on it before any setLat
     * gets 0.0 rather than an exception.
     */
    public static String getLat() {
        return SharedPreferencesUtil.getString(PREF_KEY_NAME_LAT, "0");
    }

    public static void setLat(final String val) {
        SharedPreferencesUtil.setString(PREF_KEY_NAME_LAT, val);
    }

    public static String getLon() {
        return SharedPreferencesUtil.getString(PREF_KEY_NAME_LON, "0");
    }

    public static void setLon(final String val) {
        SharedPreferencesUtil.setString(PREF_KEY_NAME_LON, val);
    }

    /**
     * The version is an opaque string; no ordering or comparison is done here.
     */
    public static String getZipFileVersion() {
        return SharedPreferencesUtil.getString(ZIP_FILE_VERSION);
    }

    public static void setZipFileVersion(final String val) {
        SharedPreferencesUtil.setString(ZIP_FILE_VERSION, val);
    }

    /**
     * The same getBooleanNonKeyTrue call backs isShowInductionAddFavoritesDialog, whose
     * documentation says it is true when unset.
     */
    public static boolean isFirstBoot() {
        return SharedPreferencesUtil.getBooleanNonKeyTrue(FIRST_BOOT);
    }

    public static void setFirstBoot(final boolean val) {
        SharedPreferencesUtil.setBoolean(FIRST_BOOT, val);
    }

    /**
     * Passes null as the default, so callers must handle null until setInstallId has stored an id.
     */
    public static String getInstallId() {
        return SharedPreferencesUtil.getString(INSTALL_ID, null);
    }

    public static void setInstallId(final String val) {
        SharedPreferencesUtil.setString(INSTALL_ID, val);
    }

    /**
     * Reads the same key as getGCMCheckKeyDefaultFalse; the two differ only in the default passed,
     * so they can disagree only while nothing has been stored.
     */
    public static boolean getGCMCheckKey() {
        return SharedPreferencesUtil.getBoolean(GCM_CHECK_KEY, true);
    }

    public static void setGCMCheckKey(final boolean val) {
        // Logs through Plank.e, the error-level call, unlike the debug-level logging used for the
        // CM values.
        Plank.e("GCMを登録する:" + val);
        SharedPreferencesUtil.setBoolean(GCM_CHECK_KEY, val);
    }

    public static boolean getGCMCheckKeyDefaultFalse() {
        return SharedPreferencesUtil.getBoolean(GCM_CHECK_KEY, false);
    }

    public static String getSavedAppVersionName() {
        return SharedPreferencesUtil.getString(SAVE_APP_VERSION);
    }

    public static void setSavedAppVersionName(final String val) {
        SharedPreferencesUtil.setString(SAVE_APP_VERSION, val);
    }

    /**
     * The caller's string is used directly as the key and true is always written, so passing a
     * name already used above, such as FIRST_BOOT, would overwrite that setting.
     */
    public static void setVersionUpInitFlag(final String val) {
        SharedPreferencesUtil.setBoolean(val, true);
    }

    /**
     * Returns a boxed Boolean built from getBoolean; for a key never passed to
     * setVersionUpInitFlag the result is the utility's default.
     */
    public static Boolean getVersionUpInitFlag(final String val) {
        return SharedPreferencesUtil.getBoolean(val);
    }

    // IMANARA ID
    private final static String KEY_IMANARA_ID = "IMANARA_ID";

    /**
     * The setter is spelled setImanaraID while the getter is getImanaraId; both use
     * KEY_IMANARA_ID.
     */
    public static void setImanaraID(final String imanaraId) {
        SharedPreferencesUtil.setString(KEY_IMANARA_ID, imanaraId);
    }

    /**
     * Uses the one-argument getString, so an unset id yields the utility's default.
     */
    public static String getImanaraId() {
        return SharedPreferencesUtil.getString(KEY_IMANARA_ID);
    }

    // イントロダクション表示済みか
    private static final String KEY_INTRODUCTION_ALREADY_DISPLAYED = "isIntroductionAlreadyDisplayed";

    /**
     * An unset key gives the utility's default for the one-argument getBoolean.
     */
    public static boolean getIsIntroductionAlreadyDisplayed() {
        return SharedPreferencesUtil.getBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED);
    }

    public static void setIsIntroductionAlreadyDisplayed(final boolean val) {
        SharedPreferencesUtil.setBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED, val);
    }

    //同意済みか
    private static final String KEY_AGREE_TO_TERMS = "isAgreeToTerms";

    //同意状態を設定する
    public static void setAgreeToTerms(final boolean val) {
        SharedPreferencesUtil.setBoolean(KEY_AGREE_TO_TERMS, val);
    }

    //同意済みかどうか取得する
    public static boolean isAgreedToTerms() {
        return !SharedPreferencesUtil.getBoolean(KEY_AGREE_TO_TERMS);
    }

    /**
     * お気に入り店舗登録誘導ダイアログを表示するか。未設定時はtrue。
     */
    private static final String KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG = "isShowInductionAddFavoritesDialog";

    public static boolean isShowInductionAddFavoritesDialog() {
        return SharedPreferencesUtil.getBooleanNonKeyTrue(KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG);
    }

    /**
     * Writes the key that isShowInductionAddFavoritesDialog reads, despite the different method
     * name; storing false makes that getter return false.
     */
    public static void setShowFavoriteDialog(final boolean value) {
        SharedPreferencesUtil.setBoolean(KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG, value);
    }

    /**
     * 会員登録ダイアログ
     */
    private static final String KEY_REGISTER_MEMBER_ALREADY_DISPLAYED = "isRegisterMemberAlreadyDisplayed";

    public static boolean getIsRegisterMemberAlreadyDisplayed() {
        return !SharedPreferencesUtil.getBoolean(KEY_REGISTER_MEMBER_ALREADY_DISPLAYED);
    }

    public static void setIsRegisterMemberAlreadyDisplayed(final boolean val) {
        SharedPreferencesUtil.setBoolean(KEY_REGISTER_MEMBER_ALREADY_DISPLAYED, val);
    }

    /**
     * 会員属性情報を保存
     */
    public static void setMemberAttributeValue(final String key, final String value) {
        // The key comes from the caller and shares the namespace with every constant in this
        // class, so an attribute key equal to one of them would overwrite that setting.
        SharedPreferencesUtil.setString(key, value);
    }

    /**
     * Returns "" for an attribute that was never stored.
     */
    public static String getMemberAttributeValue(final String key) {
        return SharedPreferencesUtil.getString(key, "");
    }

    /**
     * member属性情報が登録されているのかを判別
     */
    private static final String KEY_REGISTER_ATTRIBUTE = "register_attribute";

    /**
     * Reads the flag set by setRegisterAttribute; no check is made against the attribute values
     * stored by setMemberAttributeValue.
     */
    public static boolean isRegisterAttribute() {
        return SharedPreferencesUtil.getBoolean(KEY_REGISTER_ATTRIBUTE);
    }

    public static void setRegisterAttribute(final boolean value) {
        SharedPreferencesUtil.setBoolean(KEY_REGISTER_ATTRIBUTE, value);
    }

    /**
     * インストールIDの有効判定用
     */
    private static final String KEY_VALID_INSTALL_ID = "valid_install_id";

    public static boolean isValidInstallId() {
        // Returns what setValidInstallId stored, so setValidInstallId(false) makes
        // this return false.
        return SharedPreferencesUtil.getBoolean(KEY_VALID_INSTALL_ID);
    }

    /**
     * Stores the value as given under KEY_VALID_INSTALL_ID, independent of whatever getInstallId
     * holds.
     */
    public static void setValidInstallId(final boolean value) {
        SharedPreferencesUtil.setBoolean(KEY_VALID_INSTALL_ID, value);
    }

    /**
     * バージョンアップ後の初回起動か
     */
    private static final String KEY_VERSION_UP_FIRST = "version_up_first";

    /**
     * Holds only what setVersionUpFirst last stored; nothing here compares versions to set it.
     */
    public static boolean isVersionUpFirst() {
        return SharedPreferencesUtil.getBoolean(KEY_VERSION_UP_FIRST);
    }

    public static void setVersionUpFirst(final boolean value) {
        SharedPreferencesUtil.setBoolean(KEY_VERSION_UP_FIRST, value);
    }

    /**
     * 共通クーポンバッチのフラグ
     */
    private static final String KEY_COMMON_COUPON_BATCH = "key_common_coupon_batch";

    /**
     * Read with the utility's default when unset; set only through setCommonCouponBach.
     */
    public static boolean isCommonCouponBach() {
        return SharedPreferencesUtil.getBoolean(KEY_COMMON_COUPON_BATCH);
    }

    public static void setCommonCouponBach(final boolean value) {
        SharedPreferencesUtil.setBoolean(KEY_COMMON_COUPON_BATCH, value);
    }

    /**
     * Same string-with-caller-default pattern as the other last-update dates, under the
     * push-history key.
     */
    public static String getLastPushHistoryUpdateDate(final String defaultValue) {
        return SharedPreferencesUtil.getString(PREF_LAST_PUSH_HISTORY_UPDATE, defaultValue);
    }

    public static void setLastPushHistoryUpdateDate(final String lastUpdate) {
        SharedPreferencesUtil.setString(PREF_LAST_PUSH_HISTORY_UPDATE, lastUpdate);
    }

    /**
     * Read with the utility's default for a missing flag.
     */
    public static boolean getNewlyPushHistoryFlag() {
        return SharedPreferencesUtil.getBoolean(PREF_NEWLY_PUSH_HISTORY_FLAG);
    }

    public static void setNewlyPushHistoryFlag(final boolean val) {
        SharedPreferencesUtil.setBoolean(PREF_NEWLY_PUSH_HISTORY_FLAG, val);
    }

    /**
     * OCRチュートリアル表示済みKey
     */
    public static final String KEY_OCR_TUTORIAL_HAS_SHOWN = "key_ocr_tutorial_has_shown";

    /**
     * 代替アラートのフラグ
     */
    public static final String PREF_ALERT_ALTERNATIVE_FLAG = "PREF_ALERT_ALTERNATIVE_FLAG";

    /**
     * 前回の店舗検索結果画面の表示状態
     */
    public static boolean getCurrentStateOfShopSearchResultView() {
        // Passes false explicitly, so an unset view state reads false.
        return SharedPreferencesUtil.getBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW, false);
    }

    public static void setCurrentStateOfShopSearchResultView(final boolean val) {
        SharedPreferencesUtil.setBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW, val);
    }

    /**
     * 前回の店舗検索条件画面の表示状態
     */
    public static boolean getCurrentStateOfShopSearchConditionView() {
        // Passes false explicitly, matching getCurrentStateOfShopSearchResultView.
        return SharedPreferencesUtil.getBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW, false);
    }

    public static void setCurrentStateOfShopSearchConditionView(final boolean val) {
        SharedPreferencesUtil.setBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW, val);
    }

    /**
     * ガベージカレンダー通知設定に使用 選択されたカレンダーIdを格納
     *
     * @return カレンダーID
     */
    public static String getSelectedCalendarId() {
        // Passes null as the default, so callers must handle null until a calendar has been
        // chosen.
        return SharedPreferencesUtil.getString(PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID, null);
    }

    public static void setSelectedCalendarId(final String calendarId) {
        SharedPreferencesUtil.setString(PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID, calendarId);
    }

    /**
     * Returns 0 when unset; the value is stored as given with no range check.
     */
    public static int getLastPosBadgeNum() {
        return SharedPreferencesUtil.getInt(PREF_LASTPOS_BADGE_NUM, 0);
    }

    public static void setLastPosBadgeNum(final int val) {
        SharedPreferencesUtil.setInt(PREF_LASTPOS_BADGE_NUM, val);
    }

    /**
     * Returns 0 when unset, independent of the last-position badge count.
     */
    public static int getNewsBadgeNum() {
        return SharedPreferencesUtil.getInt(PREF_NEWS_BADGE_NUM, 0);
    }

    public static void setNewsBadgeNum(final int val) {
        SharedPreferencesUtil.setInt(PREF_NEWS_BADGE_NUM, val);
    }

    /**
     * CMViewを送った際の対象広告のcmid
     *
     * @return cmid
     */
    public static String getLatestCMViewSentCmid() {
        // Uses the one-argument getString, so before any send it returns the utility's default.
        return SharedPreferencesUtil.getString(PREF_LATEST_CMVIEW_SENT_ID);
    }

    /**
     * CMViewを送った際のタイムミリス
     *
     * @return millis
     */
    public static long getLatestCMViewSentMillis() {
        // Returns 0 before any send has been recorded.
        return SharedPreferencesUtil.getLong(PREF_LATEST_CMVIEW_SENT_MILLIS, 0);
    }

    /**
     * Writes only the id; setLatestCMViewSentMillis must be called separately to keep the recorded
     * pair consistent.
     */
    public static void setLatestCMViewSentCmid(final String val) {
        SharedPreferencesUtil.setString(PREF_LATEST_CMVIEW_SENT_ID, val);
    }

    public static void setLatestCMViewSentMillis(final long val) {
        SharedPreferencesUtil.setLong(PREF_LATEST_CMVIEW_SENT_MILLIS, val);
    }

    /**
     * 店舗検索タグのリスト。
     */
    private static final String KEY_SHOP_SEARCH_TAG_LIST = "KEY_SHOP_SEARCH_TAG_LIST";

    /**
     * Serializes the whole list to JSON under one key, replacing any earlier list, so adding one
     * tag means reading, changing and writing back the full list.
     */
    public static void setShopSearchTagList(final List<ShopSearchTagAtMA1> tagList) {
        SharedPreferencesUtil.saveCacheByJson(KEY_SHOP_SEARCH_TAG_LIST, tagList);
    }

    public static List<ShopSearchTagAtMA1> getShopSearchTagList() {
        // The anonymous TypeToken subclass keeps the element type List<ShopSearchTagAtMA1>
        // available to Gson at runtime, which erasure would otherwise lose, so the JSON is read
        // back as tag objects.
        return SharedPreferencesUtil.loadCacheByEntity(KEY_SHOP_SEARCH_TAG_LIST,
                new TypeToken<List<ShopSearchTagAtMA1>>() {
                });
    }

    /**
     * CM_TRANSの値の取得。
     */
    public static String getCM_Trans() {
        // Passes "" as the default, so an unset value reads as an empty string.
        return SharedPreferencesUtil.getString(CM_TRANS, "");
    }

    public static void setCM_Trans(final String val) {
        SharedPreferencesUtil.setString(CM_TRANS, val);
    }

    /**
     * お気に入りダイアログを既に表示したことがあるかの判定に使う。
     */
    private static final String KEY_SHOWED_FAVORITE_SHOP_DIALOG = "KEY_SHOWED_FAVORITE_SHOP_DIALOG";

    /**
     * Stores the argument as given; passing false resets the shown state.
     */
    public static void setShowedFavoriteShopDialog(final boolean isShowed) {
        SharedPreferencesUtil.setBoolean(KEY_SHOWED_FAVORITE_SHOP_DIALOG, isShowed);
    }

    /**
     * お気に入りダイアログを既に表示したことがあるか。
     */
    public static boolean getShowedFavoriteShopDialog() {
        // Reads the flag stored by setShowedFavoriteShopDialog, under a different key from
        // isShowInductionAddFavoritesDialog.
        return SharedPreferencesUtil.getBoolean(KEY_SHOWED_FAVORITE_SHOP_DIALOG);
    }

    private static final String KEY_PUBLISHED_PRIZE_COUPON = "KEY_PUBLISHED_PRIZE_COUPON";

    /**
     * Always writes true; clearPublishedCouponFlg is the only way in this class to store false
     * again.
     */
    public static void setPublishedCoupon() {
        SharedPreferencesUtil.setBoolean(KEY_PUBLISHED_PRIZE_COUPON, true);
    }

    /**
     * Writes false explicitly rather than removing the key, so afterwards isPublishedCoupon no
     * longer depends on the utility's default.
     */
    public static void clearPublishedCouponFlg() {
        SharedPreferencesUtil.setBoolean(KEY_PUBLISHED_PRIZE_COUPON, false);
    }

    /**
     * Returns the stored flag, or the utility's default if neither setPublishedCoupon nor
     * clearPublishedCouponFlg has run.
     */
    public static boolean isPublishedCoupon() {
        return SharedPreferencesUtil.getBoolean(KEY_PUBLISHED_PRIZE_COUPON);
    }
}
