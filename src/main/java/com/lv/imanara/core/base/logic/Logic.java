/*
 * Turns named commands into screen transitions, dialogs, web pages, app launches and analytics
 * events for the activity that owns this object. Each public method takes a string map of
 * parameters, and most forward that map as intent extras through initTransIntent. That helper
 * clears screens above the target for tab-style transitions and starts a new task otherwise. Push
 * and URL-scheme strings enter through gcmCommandTranslate, which splits them into a command name
 * and one parameter, checks the matching enable flag in the direct-launch settings, and calls the
 * same methods with fresh maps. Several commands read or write selections held by the User
 * singleton and flags in shared preferences. Several list-screen commands send their analytics
 * event only when the map does not mark the transition as implicit.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.ShareCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garvafen.R;
import com.garvafen.custom.GarvafenAnpassManager;
import com.garvafen.custom.core.api.view.increment.ViewIncrementManager;
import com.lv.imanara.analytics.amplitude.AmplitudeUserSender;
import com.lv.imanara.analytics.amplitude.TapContentsListEventSender;
import com.lv.imanara.analytics.amplitude.TapContentsWebpageEventSender;
import com.lv.imanara.analytics.amplitude.TapCouponListEventSender;
import com.lv.imanara.analytics.amplitude.TapFavoriteStoreAddEventSender;
import com.lv.imanara.analytics.amplitude.TapFavoriteStoreDeleteEventSender;
import com.lv.imanara.analytics.amplitude.TapFavoriteStoreListEventSender;
import com.lv.imanara.analytics.amplitude.TapIntroductionCloseEventSender;
import com.lv.imanara.analytics.amplitude.TapIntroductionClosePropertyType;
import com.lv.imanara.analytics.amplitude.TapIntroductionEndEventSender;
import com.lv.imanara.analytics.amplitude.TapPushlistEventSender;
import com.lv.imanara.analytics.amplitude.TapScratchEventSender;
import com.lv.imanara.analytics.amplitude.TapStoreMapEventSender;
import com.lv.imanara.analytics.amplitude.TapStoreWebEventSender;
import com.lv.imanara.analytics.amplitude.TapSurveyAnswerEventSender;
import com.lv.imanara.analytics.amplitude.TapSurveySkipEventSender;
import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.TabBarItemData;
import custom.measarnote.MeasARNoteSDKManager;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.LicensesActivity;
import com.lv.imanara.module.basic.Multipurpose1Activity;
import com.lv.imanara.module.basic.Multipurpose2Activity;
import com.lv.imanara.module.basic.Multipurpose3Activity;
import com.lv.imanara.module.basic.Multipurpose4Activity;
import com.lv.imanara.module.basic.Multipurpose5Activity;
import com.lv.imanara.module.basic.NativeIntroductionUtil;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.benefits.PickUpBenefitsListActivity;
import com.lv.imanara.module.codereader.CodeReader;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.coupon.shop.CouponMainActivity;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopListActivity;
import com.lv.imanara.module.coupon.shop.ShopMapActivity;
import com.lv.imanara.module.eventlist.CalendarActivity;
import com.lv.imanara.module.eventlist.EventListActivity;
import com.lv.imanara.module.gallery.GalleryListActivity;
import com.lv.imanara.module.member.MembershipCardActivity;
import com.lv.imanara.module.member.NativeMemberAttributeEditorActivity;
import com.lv.imanara.module.news.NewsActivity;
import com.lv.imanara.module.news.NewsDetailActivity;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;
import com.lv.imanara.module.reciptocr.ReceiptOCRReader;
import com.lv.imanara.module.stamp.StampCardActivity;
import com.lv.imanara.module.stamp.StampRallyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 動的ロジック
 */
public class Logic {

    /**
     * 会員属性アンケート回答のパラメータキー
     */
    private static final String QUESTION_ANSWER_PARAM_KEY = "question_answer";

    /**
     * 店舗IDのintentキー
     */
    private static final String PARAM_KEY_SHOP_ID = "PARAM_KEY_SHOP_ID";

    /**
     * 店舗名のintentキー
     */
    private static final String PARAM_KEY_SHOP_NAME = "PARAM_KEY_SHOP_NAME";

    /**
     * 電話番号のintentキー
     */
    private static final String PARAM_KEY_TEL = "PARAM_KEY_TEL";

    /**
     * アプリからメールを送る時のメール件名を指定するintentキー
     */
    private static final String PARAM_KEY_MAIL_TITLE = "PARAM_KEY_MAIL_TITLE";

    /**
     * アプリからメールを送る時のメール本文を指定するintentキー
     */
    private static final String PARAM_KEY_MAIL_TEXT = "PARAM_KEY_MAIL_TEXT";

    /**
     * アプリからメールを送る時のメールアドレスを指定するintentキー
     */
    private static final String PARAM_KEY_MAIL_ADDRESS = "PARAM_KEY_MAIL_ADDRESS";

    /**
     * アプリのバージョンアップの種別を指定するintentキー
     */
    private static final String PARAM_KEY_VERSIONUP_TYPE = "PARAM_KEY_VERSIONUP_TYPE";

    /**
     * 別アプリのパッケージ名を渡すintentキー
     */
    private static final String PARAM_OTHER_APP_PACKAGE_NAME = "PARAM_OTHER_APP_PACKAGE_NAME";

    /**
     * 別アプリのクラス名を渡すintentキー
     */
    private static final String PARAM_OTHER_APP_CLASS_NAME = "PARAM_OTHER_APP_CLASS_NAME";

    /**
     * 別アプリのダウンロードURLを渡すintentキー
     */
    private static final String PARAM_OTHER_APP_URL = "PARAM_OTHER_APP_URL";

    /**
     * 通知のタイトルを渡すintentキー
     */
    private static final String PARAM_KEY_NOTICE_TITLE = "PARAM_KEY_NOTICE_TITLE";

    /**
     * 通知のメッセージを渡すintentキー
     */
    private static final String PARAM_KEY_NOTICE_MESSAGE = "PARAM_KEY_NOTICE_MESSAGE";

    /**
     * Prefix for the name half of a numbered analytics property pair; paramToAmplitudeProperty
     * appends 1, 2, 3 and so on, and pairs each name key with the value key of the same number.
     */
    private final static String PARAM_KEY_PREFIX_AMPLITUDE_PROPERTY_NAME = "amp_event_property_name_";
    private final static String PARAM_KEY_PREFIX_AMPLITUDE_PROPERTY_VALUE = "amp_event_property_value_";

    /**
     * コマンド名
     */
    public static final String COMMAND_TRANS_WEB = "web";  //web
    /**
     * check_in goes through the camera permission flow and then the check-in QR reader, not a
     * plain screen transition.
     */
    public static final String COMMAND_TRANS_CHECKIN = "check_in";  //QR リーダーを起動 チェックイン
    public static final String COMMAND_TRANS_POINTCARD = "pointcard";  //ポイントカード
    public static final String COMMAND_TRANS_SHOP_SEARCH = "shop_search";  //マップを起動
    public static final String COMMAND_TRANS_SHOP_LIST = "shop_list";  //全店一覧を起動
    public static final String COMMAND_TRANS_SHOP_FAVORITE = "shop_favorite";  //お気に入りを起動
    public static final String COMMAND_TRANS_NEWS = "news";  //お知らせ一覧を起動
    /**
     * Each multipurpose command has its own enable flag in the direct-launch settings and opens
     * the matching numbered screen through the tab-bar path.
     */
    public static final String COMMAND_TRANS_MULTIPURPOSE_1 = "multipurpose1";  //多目的1..2..3..を起動
    public static final String COMMAND_TRANS_MULTIPURPOSE_2 = "multipurpose2";
    public static final String COMMAND_TRANS_MULTIPURPOSE_3 = "multipurpose3";
    public static final String COMMAND_TRANS_MULTIPURPOSE_4 = "multipurpose4";
    public static final String COMMAND_TRANS_MULTIPURPOSE_5 = "multipurpose5";
    public static final String COMMAND_TRANS_SHOP_DETAIL = "shop_detail"; // 店舗情報を起動
    public static final String COMMAND_TRANS_BENEFIT_APP = "benefit_app"; // 全店共通を起動
    public static final String COMMAND_TRANS_BENEFIT_STORE = "benefit_store"; // 店舗別を起動
    public static final String COMMAND_TRANS_SCRATCH = "scratch"; // スクラッチを起動
    public static final String COMMAND_TRANS_PUSHBOX = "pushbox"; // プッシュボックスを起動
    public static final String COMMAND_TRANS_STAMP_CARD = "stamp"; // スタンプカードを起動
    public static final String COMMAND_TRANS_STAMP_RALLY = "stamp_rally"; // スタンプラリーを起動
    public static final String COMMAND_TRANS_EVENTLIST = "eventlist"; // イベントリストを起動
    public static final String COMMAND_TRANS_CALENDAR = "calendar"; // カレンダーを起動
    /**
     * benefit_individual is gated by the enable_benefit_app flag rather than a flag of its own,
     * and it differs from benefit_app only in sending benefitType "2".
     */
    public static final String COMMAND_TRANS_BENEFIT_INDIVIDUAL = "benefit_individual";  //個別特典を起動
    public static final String COMMAND_TRANS_RECEIPT_OCR = "receipt_ocr"; // レシートOCRを起動
    public static final String COMMAND_TRANS_MEMBERSHIP_CARD = "membershipcard";  //会員証を起動
    public static final String COMMAND_TRANS_MEMBER_ATTRIBUTE = "memberattribute";  //会員属性アンケートを起動
    /**
     * The four coupon commands share the enable_common_coupon flag and differ only in the
     * coupon_type value, 1 to 4, that they put into the map.
     */
    public static final String COMMAND_COMMON_COUPON = "common_coupon";  //配布型全店共通クーポン
    public static final String COMMAND_INDIVIDUAL_COUPON = "individual_coupon";  //配布型個別クーポン
    public static final String COMMAND_COMMON_CHECK_IN_ACTIVE_COUPON = "common_active_coupon"; //アクティブ型(チェックイン)全店共通クーポン
    public static final String COMMAND_INDIVIDUAL_CHECK_IN_ACTIVE_COUPON = "individual_active_coupon"; //アクティブ型(チェックイン)個別クーポン

    public static final String COMMAND_TRANS_GALLERY = "gallery";  //ギャラリー一覧を起動

    /**
     * Handled only for URL-scheme input, and only when no passport number is stored; otherwise the
     * command has no effect.
     */
    public static final String COMMAND_TRANS_ANSHINPASS = "anshinpass";

    /**
     * Web開くコマンド => WebView
     *
     * @param hashMap HashMap
     */
    public void transWebContents(HashMap<String, String> hashMap) {
        // Returns before any analytics or browser work when no parameters are given, because every
        // later step reads from the map.
        if (hashMap == null) {
            LogUtil.e("Failure Logic#transWebContents param = null");
            return;
        }
        // A transition_type of exactly "benefit_view_click_url" makes the view-click counter run
        // first, whichever screen hosts this logic.
        String transitionType = hashMap.get("transition_type");
        if("benefit_view_click_url".equals(transitionType)){
            sendBenefitViewClickUrl(hashMap);
        }

        // The analytics event depends on the hosting screen: benefit detail reports the selected
        // benefit, and shop detail reports the shop held by that screen. Other screens send
        // nothing here, and this also applies when navigateToInstallApp reuses this method.
        if (mMAActivity instanceof BenefitsDetailActivity) {
            sendTapContentsWebpageEvent(hashMap, User.getInstance().getSelectedBenefitData(mMAActivity.getApplicationContext()));
        } else if (mMAActivity instanceof ShopDetailHtmlActivity) {
            sendTapStoreWebEvent(hashMap, ((ShopDetailHtmlActivity) mMAActivity).getTargetShopCoupon());
        }

        // Anything other than exactly "int", including a missing key, opens the default browser.
        // For example, navigateToInstallApp passes only a URL, so the download page opens
        // externally.
        boolean isStartWithinApp = "int".equals(hashMap.get("PARAM_KEY_BROWSE_TYPE")); //「"int"=アプリ内Web」「"ext"=デフォルトブラウザ」
        // Both the redirect value and the URL go to CoreUtil.startWebBrowser, which decides how
        // they combine; either may be null.
        String redirect = hashMap.get("PARAM_KEY_REDIRECT_PARAM");
        String url = hashMap.get("PARAM_KEY_OUTSIDE_URL");

        //アプリ内Web用のオプション
        InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
                .setTitle(hashMap.get("PARAM_KEY_OUTSIDE_TITLE")) //Webタイトル
                .setUpButtonEnable(isVisibleBackButton(hashMap) && !"false".equals(hashMap.get(PARAM_SHOW_RETURN_BUTTON))) //Upボタン表示可否
                .setAppendCID(VALUE_STRING_TRUE.equals(hashMap.get(PARAM_KEY_APPEND_CID))) //デバイスIDを付与するか
                .setAppendImanaraID(VALUE_STRING_TRUE.equals(hashMap.get(PARAM_KEY_APPEND_IMANARA_ID))) //imanaraIDを付与するか
                .setWindowID(null)
                .create();

        // The Up button is enabled only when the tab push flag is not "true" and
        // PARAM_SHOW_RETURN_BUTTON is not "false". For example, {PARAM_TAB_PUSH_FLAG:"true"} hides
        // it and an empty map shows it. CID and ID appending each require the exact string "true".
        CoreUtil.startWebBrowser(mMAActivity, url, redirect, isStartWithinApp, setting);
    }

    private void sendTapStoreWebEvent(HashMap<String,String> hashMap, ShopInfo shopInfo) {
        String label = hashMap.get(PARAM_KEY_LABEL_TEXT);
        String url = hashMap.get(PARAM_KEY_OUTSIDE_URL);
        if (label != null &&
                (label.equals(url) || URLUtil.isValidUrl(label))) {
            label = null;
        }
        // shopInfo comes from ShopDetailHtmlActivity.getTargetShopCoupon() and is read without a
        // null check; the shop ID is converted with maShopIdToShopId before sending.
        new TapStoreWebEventSender().sendEvent(
                CoreUtil.maShopIdToShopId(shopInfo),
                shopInfo.getCompanyName(),
                label,
                url
        );
    }


    private void sendTapContentsWebpageEvent(HashMap<String, String> hashMap, BenefitData benefitData) {
        String label = hashMap.get(PARAM_KEY_LABEL_TEXT);
        // Unlike the store variant, the URL that is compared and reported comes from the selected
        // benefit rather than from the map, so benefitData must be non-null.
        String url = benefitData.url;
        if (label != null &&
                (label.equals(url) || URLUtil.isValidUrl(label))) {
            label = null;
        }
        new TapContentsWebpageEventSender().sendEvent(
                benefitData.benefitTitle,
                benefitData.categoryName,
                benefitData.benefitId,
                label,
                url
        );
    }


    /**
     * トランザクションのパラメータ
     */
    public static final String PARAM_TAB_PUSH_FLAG = "PARAM_TAB_PUSH_FLAG";

    /**
     * メニューIDと名前のパラメータ
     */
    public static final String PARAM_KEY_MENU_ID = "PARAM_KEY_MENU_ID";
    public static final String PARAM_KEY_MENU_TITLE = "PARAM_KEY_MENU_TITLE";

    /**
     * 外部リソースURLと名前のパラメータ
     */
    public static final String PARAM_KEY_OUTSIDE_URL = "PARAM_KEY_OUTSIDE_URL";
    public static final String PARAM_KEY_OUTSIDE_TITLE = "PARAM_KEY_OUTSIDE_TITLE";

    //GCM CMDパラメーター
    public static final String PARAM_KEY_REDIRECT_PARAM = "PARAM_KEY_REDIRECT_PARAM";

    /**
     * Android 用のURLSchemeを定義
     */
    private static final String ANDROID_URL_SCHEME ="ANDROID_URL_SCHEME";

    /**
     * Android 用のパッケージ名を定義
     */
    private static final String ANDROID_PACKAGE_NAME ="ANDROID_PACKAGE_NAME";

    /**
     * Android 用のクラス名を定義
     */
    private static final String ANDROID_CLASS_NAME ="ANDROID_CLASS_NAME";

    /**
     * Android 用のストアURLもしくはAPK URL
     */
    private static final String ANDROID_DL_SITE ="ANDROID_DL_SITE";

    /**
     * Android用のGoogleStoreアプリケーションID
     */
    private static final String ANDROID_APPLICATION_ID ="ANDROID_APPLICATION_ID";

    /**
     * Android「起動しますか」メッセージ定義
     */
    private static final String RUN_CONFIRMATION_MESSAGE="RUN_CONFIRMATION_MESSAGE";


    /**
     * Android「インストールしますか」メッセージ定義
     */
    private static final String INSTALL_CONFIRMATION_MESSAGE="INSTALL_CONFIRMATION_MESSAGE";

    public static final String VALUE_STRING_TRUE = "true";
    public static final String VALUE_STRING_FALSE = "false";
    public static final String PARAM_KEY_APPEND_CID = "appendCID";
    public static final String PARAM_KEY_APPEND_IMANARA_ID = "appendImanaraID";
    public static final String PARAM_SHOW_RETURN_BUTTON = "PARAM_SHOW_RETURN_BUTTON";
    public static final String PARAM_KEY_SHOW_MAP_TARGET = "PARAM_KEY_SHOW_MAP_TARGET";
    public static final String PARAM_KEY_STAMPCARD_ID = "PARAM_KEY_STAMPCARD_ID";
    public static final String PARAM_KEY_STAMPRALLY_ID = "PARAM_KEY_STAMPRALLY_ID";
    public static final String PARAM_KEY_BROWSE_TYPE = "PARAM_KEY_BROWSE_TYPE";
    private static final String PARAM_KEY_LABEL_TEXT = "PARAM_KEY_LABEL_TEXT";
    public static final String PARAM_IMPLICIT_TRANSITION_FLAG = "PARAM_IMPLICIT_TRANSITION_FLAG";
    private static final String PARAM_KEY_METHOD_AFTER_SEND = "method_after_send";
    private static final String PARAM_KEY_AMPLITUDE_EVENT_NAME = "amp_event_name";

    /**
     * Logic実装クラス
     */
    private final MAActivity mMAActivity;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     */
    public Logic(MAActivity activity) {
        // Every command takes its context, intents and dialogs from this activity; the field is
        // final, so a Logic instance stays bound to the screen that created it.
        mMAActivity = activity;
    }

    /**
     * トランザクション開始共通処理
     */
    private void initTransIntent(HashMap<String, String> hashMap, Class<?> cls, boolean isFromTabBar) {
        // Tab-bar transitions use FLAG_ACTIVITY_CLEAR_TOP so an existing instance of the target is
        // brought forward and the screens above it are removed. Other transitions use
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any earlier flags, so only one of the two
        // applies.
        Intent intent = new Intent(mMAActivity, cls);
        if (isFromTabBar) {
            //タブからの遷移は遷移先より上のActivityをクリアする
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Every parameter is forwarded unchanged as a String extra under its own key, so the
        // target screen gets the same keys the command received; a null map sends no extras.
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        mMAActivity.startActivity(intent);
        // Passing 0, 0 turns off the animation for the transition just started, which is why it
        // follows startActivity.
        mMAActivity.overridePendingTransition(0, 0);
    }

    //＜ここからコマンド実装＞

    /**
     * 共通処理：トップ画面＆スタックをクリア
     */
    public void transTopAndClearStack(HashMap<String, String> hashMap) {

        // 通知チャンネルを事前に生成する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26 (O), so older devices skip creation.
            NotificationHelper.createDefaultNotificationChannel(mMAActivity.getApplicationContext());
        }

        //最初のタブを選択した状態にする
        ModuleSettingManager manager = ModuleSettingManager.getInstance();
        // Needs at least one tab item, because get(0) throws IndexOutOfBoundsException on an empty
        // list. The first tab is opened through the tab controller with true, and finish() then
        // removes the calling screen.
        List<TabBarItemData> dataList = manager.getTabBarItemDataList();
        TabBarItemData tabBarItemData = dataList.get(0);
        TabBarController.onTappedBottomNavigationItem(tabBarItemData, mMAActivity, true);

        mMAActivity.finish();
    }

    /**
     * コマンド名 トップ画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transTop(HashMap<String, String> hashMap) {
        // Top and the other list screens take the tab-bar path (CLEAR_TOP) whether the command
        // came from a tab, a web page or a push.
        initTransIntent(hashMap, TopActivity.class, true);
    }

    /**
     * コマンド名 マップ画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transMap(HashMap<String, String> hashMap) {
        // The map event is sent before navigating, and only when the map does not carry
        // PARAM_IMPLICIT_TRANSITION_FLAG="true". A null map sends nothing but still navigates.
        if(isExplicitTransition(hashMap)){
            new TapStoreMapEventSender().sendEvent();
        }

        initTransIntent(hashMap, CouponMainActivity.class, true);
    }

    /**
     * コマンド名 店舗情報表示画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transShopDetail(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#transShopDetail param = null");
            return;
        }

        // A missing or empty shop ID ends the command before any fetch; a "shop_detail" push
        // without a parameter reaches this point with a null ID.
        String shopID = hashMap.get(PARAM_KEY_SHOP_ID);
        if (TextUtils.isEmpty(shopID)) {
            LogUtil.e("Failure Logic#transShopDetail shopID = null");
            return;
        }

        ShopInfoFetcher shopInfoFetcher = new ShopInfoFetcher(mMAActivity);
        // The fetch is asynchronous and navigation happens in its callback. A null or empty result
        // ends without navigating, and the other two callback values are not read.
        shopInfoFetcher.fetchShopList(shopID, (shopInfoList, isMoveToMyCouponActivity, errorMSG) -> {
            if (shopInfoList == null || shopInfoList.isEmpty()) {
                return;
            }
            // Only the first shop in the result is used. It is stored as the user's selected shop
            // before the intent is sent, and the original map, which still holds the shop ID,
            // becomes the extras.
            ShopInfo info = shopInfoList.get(0);
            //選択中の店舗を一時保持
            User.getInstance().setSelectedShopEntity(mMAActivity, info);
            //店舗詳細画面へ
            initTransIntent(hashMap, ShopDetailHtmlActivity.class, false);
        });
    }

    //＜最寄店舗＞
    public void transNearestShopInfo(HashMap<String, String> hashMap) {
        // Does nothing when no nearest shop is stored. Otherwise the nearest shop replaces the
        // selected shop and the detail screen opens as a non-tab transition.
        ShopInfo nearestShopInfo = User.getInstance().getNearestShopEntity(mMAActivity);
        if (nearestShopInfo != null) {
            //選択中の店舗を一時保持
            User.getInstance().setSelectedShopEntity(mMAActivity, nearestShopInfo);
            //店舗詳細画面へ
            initTransIntent(hashMap, ShopDetailHtmlActivity.class, false);
        }
    }

    /**
     * コマンド名 マイクーポン一覧画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transMyCoupon(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, MyCouponActivity.class, true);
    }

    /**
     * コマンド名　サイズメモ履歴画面を起動
     *
     * @param hashMap パラメータ Map
     */
    public void transSizeWithMemoHistory(HashMap<String, String> hashMap) {
        // The parameters are ignored; the SDK is started through its singleton instance.
        MeasARNoteSDKManager.INSTANCE.start();
    }

    /**
     * コマンド名 設定画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transSetting(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, SettingActivity.class, true);
    }

    /**
     * コマンド名 お気に入り店舗一覧画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transFavorite(HashMap<String, String> hashMap) {
        // Same explicit-transition rule as the map command: the favorites-list event is sent only
        // without the implicit flag.
        if(isExplicitTransition(hashMap)){
            new TapFavoriteStoreListEventSender().sendEvent();
        }

        initTransIntent(hashMap, FavoriteShopListActivity.class, true);
    }

    /**
     * コマンド名 店舗一覧画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transShopList(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, ShopListActivity.class, true);
    }

    /**
     * コマンド名 選択中の特典データを含むデータで店舗一覧画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transShopListWithSelectedBenefit(HashMap<String, String> hashMap) {
        // Copies the caller's map so the added benefit keys do not leak back into it; a null map
        // starts as an empty one.
        HashMap<String, String> param = new HashMap<>();
        if(hashMap != null){
            param = new HashMap<>(hashMap);
        }

        BenefitData selectedBenefitData = User.getInstance().getSelectedBenefitData(mMAActivity);
        // Benefit ID and type are added only when a benefit is selected; otherwise the shop list
        // opens just as transShopList would open it.
        if(selectedBenefitData != null){
            param.put("EXTRA_KEY_BENEFIT_ID", selectedBenefitData.benefitId);
            param.put("EXTRA_KEY_BENEFIT_TYPE", selectedBenefitData.benefitType);
        }
        initTransIntent(param, ShopListActivity.class, true);
    }

    public void transCommonCouponList(HashMap<String, String> hashMap) {
        GarvafenAnpassManager.getInstance();
        // The stored passport number controls access. A non-empty number opens the coupon list,
        // while null or empty shows the registration notice instead. Both notice branches build
        // the same dialog.
        String anshinpassNo = GarvafenAnpassManager.getAnpassNo();

        if(anshinpassNo != null){
            if(anshinpassNo.length() > 0){
                // Coupon commands from gcmCommandTranslate pass maps without the implicit flag, so
                // they count as explicit and also send the coupon-list event.
                if(isExplicitTransition(hashMap)){
                    new TapCouponListEventSender().sendEvent();
                }

                initTransIntent(hashMap, CommonCouponActivity.class, true);
            }
            else {
                // AlertDialog buttons close the dialog on their own, so the empty OK and cancel
                // handlers only let it close.
                AlertDialog.Builder builder = new AlertDialog.Builder(mMAActivity);
                builder.setMessage("会員様限定クーポンをご利用いただくには、本アプリに「あんしんパスポート」をご登録ください。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                builder.show();
            }
        }
        else {
            // Same notice as the empty-number branch, shown when no number is stored at all.
            AlertDialog.Builder builder = new AlertDialog.Builder(mMAActivity);
            builder.setMessage("会員様限定クーポンをご利用いただくには、本アプリに「あんしんパスポート」をご登録ください。");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            builder.show();
        }

    }

    /**
     * コマンド名 メニュー画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transMenu(HashMap<String, String> hashMap) {
        // The menu command opens the gallery list screen through the tab-bar path.
        initTransIntent(hashMap, GalleryListActivity.class, true);
    }

    /**
     * コマンド名 お知らせ一覧画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transNews(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, NewsActivity.class, true);
    }

    /**
     * コマンド名 お知らせ詳細画面を起動。
     *
     * @param hashMap パラメータ HashMap
     */
    public void transNewsDetail(HashMap<String, String> hashMap) {
        // News detail is a non-tab transition, so it uses FLAG_ACTIVITY_NEW_TASK instead of
        // clearing the screens above.
        initTransIntent(hashMap, NewsDetailActivity.class, false);
    }

    /**
     * コマンド名 多目的1画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transMultipurpose1(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, Multipurpose1Activity.class, true);
    }

    /**
     * コマンド名 多目的2画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transMultipurpose2(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, Multipurpose2Activity.class, true);
    }

    /**
     * コマンド名 多目的3画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transMultipurpose3(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, Multipurpose3Activity.class, true);
    }

    /**
     * コマンド名 多目的4画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transMultipurpose4(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, Multipurpose4Activity.class, true);
    }

    /**
     * コマンド名 多目的5画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transMultipurpose5(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, Multipurpose5Activity.class, true);
    }

    /**
     * コマンド名 バーコード読み取り画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transBarcodeReader(HashMap<String, String> hashMap) {
        // The barcode reader starts only after the activity confirms camera permission. A denial
        // is ignored and the command ends quietly.
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                CodeReader.readBarcode(mMAActivity);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * コマンド名 QRコード読み取り画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transQRCodeReader(HashMap<String, String> hashMap) {
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                // Same permission flow as the barcode reader, but it starts QR code reading.
                CodeReader.readQRCode(mMAActivity);
            }

            @Override
            public void onDenied() {

            }
        });
    }



    /**
     * コマンド 共通resource用インデックス画面を起動。
     *
     * @param hashMap パラメータ Map
     */
    public void transIntroduction(HashMap<String, String> hashMap) {
        // Only "native" and "commonResource" do anything. "none", which is returned when the
        // opening setting is missing, or any other value leaves the command without effect. The
        // setting is read once for each comparison.
        if ("native".equals(getIntroductionType())) {
            NativeIntroductionUtil.startNativeIntroduction(mMAActivity);
        } else if ("commonResource".equals(getIntroductionType())) {
            initTransIntent(hashMap, IntroductionActivity.class, false);
        }
    }

    private String getIntroductionType() {
        String type;
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getOpening();
        // A missing opening setting gives "none". A present setting may still return null from
        // getString, and the caller's literal-first equals handles that without throwing.
        if(moduleSettingData == null){
            type = "none";
        } else {
            type = moduleSettingData.getString("showIntroduction");
        }
        return type;
    }

    /**
     * コマンド 画面の明るさを上げる。
     *
     * @param hashMap パラメータ Map
     */
    public void brightnessIncrease(HashMap<String, String> hashMap) {
        // The parameters are ignored; the brightness change is applied to the owning activity.
        CoreUtil.brightnessIncrease(mMAActivity);
    }

    /**
     * コマンド 指定されたAnalyticsのイベントを発火
     *
     * @param hashMap パラメータ Map
     */
    public void sendAnalyticsEvent(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#sendAnalyticsEvent param = null");
            return;
        }
        // The event name is mapped to a known enum value. Unknown names are logged and no event is
        // sent, but the follow-up method below still runs.
        String eventName = hashMap.get(PARAM_KEY_AMPLITUDE_EVENT_NAME);
        CommonResourceAnalyticsEvent event = CommonResourceAnalyticsEvent.from(eventName);
        if (event != null) {
            // Properties are collected from the numbered name/value pairs before the switch, even
            // for events that do not use them.
            HashMap<String, String> map = paramToAmplitudeProperty(hashMap);

            switch (event) {
                case TAP_INTRODUCTION_END ->
                    new TapIntroductionEndEventSender().sendEvent();
                case TAP_INTRODUCTION_CLOSE -> {
                    // Only keys that TapIntroductionClosePropertyType recognises are kept. Of
                    // these, only the churn page value is sent, and it is null when that key was
                    // not supplied.
                    HashMap<TapIntroductionClosePropertyType, String> properties = new HashMap<>();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        TapIntroductionClosePropertyType property = TapIntroductionClosePropertyType.from(entry.getKey());

                        if (property != null) {
                            properties.put(property, entry.getValue());
                        }
                    }

                    new TapIntroductionCloseEventSender().sendEvent(properties.get(TapIntroductionClosePropertyType.CHURN_PAGE));
                }
                case TAP_SURVEY_SKIP -> new TapSurveySkipEventSender().sendEvent();
                // Known events that are not listed here are accepted and send nothing.
                default -> { // noop
                }
            }
        } else {
            LogUtil.e("[AmplitudeError] Unknown event name: " + eventName);
        }

        // method_after_send names a function that CoreUtil.CallFunction runs with the same map,
        // whether or not an event was sent; a missing key passes null.
        String methodAfterSend = hashMap.get(PARAM_KEY_METHOD_AFTER_SEND);
        CoreUtil.CallFunction(methodAfterSend, hashMap, mMAActivity);

    }

    // "amp_event_property_name_1": "menu_list_selected",
    // "amp_event_property_value_1": "store"
    private HashMap<String, String> paramToAmplitudeProperty(HashMap<String, String> hashMap) {
        // Returns a new map, which is empty when the input is null.
        HashMap<String, String> map = new HashMap<>();

        if (hashMap == null) {
            return map;
        }

        // 1から連番のプロパティ名が途切れるまで回収する。
        for (int i = 1; true; i++) {
            // Reading stops at the first missing name index, so a gap ends collection: names 1 and
            // 3 without 2 yield only pair 1. A name without a value is stored with null, and a
            // repeated name keeps the later value. For example,
            // amp_event_property_name_1=menu_list_selected and amp_event_property_value_1=store
            // give {menu_list_selected=store}.
            String key = hashMap.get(PARAM_KEY_PREFIX_AMPLITUDE_PROPERTY_NAME + i);
            if (key == null) {
                break;
            }

            String value = hashMap.get(PARAM_KEY_PREFIX_AMPLITUDE_PROPERTY_VALUE + i);

            map.put(key, value);
        }

        return map;
    }

    /**
     * コマンド 画面を閉じる。
     *
     * @param hashMap パラメータ Map
     */
    public void closeScreen(HashMap<String, String> hashMap) {
        LogUtil.d("closeScreen");
        if (mMAActivity != null) {
            try {
                // RESULT_OK is set before finish() so a caller that started this screen for a
                // result sees success; any exception is logged instead of ending the app.
                mMAActivity.setResult(Activity.RESULT_OK);
                mMAActivity.finish();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
    }

    /**
     * コマンド 選択中のお知らせのリンク先を表示。
     * userData:NewsDataを使用
     *
     * @param hashMap パラメータ Map
     */
    public void transWebContentsOfSelectedNewsData(HashMap<String, String> hashMap) {
        // With no selected news item nothing happens. Otherwise the link opens in the default
        // browser with no redirect and no in-app options.
        InfoData infoData = User.getInstance().getSelectedNewsData(mMAActivity);
        if (infoData == null) {
            return;
        }
        String url = infoData.getLink_url();
        CoreUtil.startWebBrowser(mMAActivity, url, null, false, null);
    }

    /**
     * パラメータにタブからのpushflag文字列"true"が含まれている場合はtrueを返すメソッド。
     */
    private boolean checkParamToBoolean(HashMap<String, String> hashMap) {
        // Only the exact string "true" counts. "TRUE", "1" or a missing key give false, and so
        // does a null map.
        if (hashMap == null) {
            LogUtil.e("Logic#checkParamToBoolean param = null");
            return false;
        }
        boolean isCheck = false;
        String pushflag = hashMap.get(PARAM_TAB_PUSH_FLAG);
        if (pushflag != null && pushflag.equals(VALUE_STRING_TRUE)) {
            isCheck = true;
        }
        return isCheck;
    }

    private boolean isVisibleBackButton(HashMap<String, String> hashMap) {
        // Up stays visible unless the map carries PARAM_TAB_PUSH_FLAG="true"; a null map leaves it
        // visible.
        return !checkParamToBoolean(hashMap);
    }

    //＜電話＞
    public void callTelephone(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#callTelephone param = null");
            return;
        }
        // The number is passed on as given, possibly null, and CoreUtil.callTelephone handles the
        // call.
        String tel = hashMap.get(PARAM_KEY_TEL);
        CoreUtil.callTelephone(mMAActivity, tel);
    }

    /**
     * 選択中の店舗のデータを電話に渡す。
     *
     * @param hashMap パラメータ Map
     */
    public void callTelephonetoSelectedShop(HashMap<String, String> hashMap) {
        // Expects a selected shop to be stored, because getTelephone is called without a null
        // check.
        ShopInfo shopInfo = User.getInstance().getSelectedShopEntity(mMAActivity);
        CoreUtil.callTelephone(mMAActivity, shopInfo.getTelephone());
    }

    /**
     * 選択中のマイクーポンデータを電話に渡す。
     *
     * @param hashMap パラメータ HashMap
     */
    public void callTelephoneToSelectedMyCoupon(HashMap<String, String> hashMap) {
        // The selected downloaded coupon is also a ShopInfo and supplies the number; like the shop
        // variant, it expects a stored selection.
        ShopInfo shopInfo = User.getInstance().getSelectedDownloadedCoupon(mMAActivity);
        CoreUtil.callTelephone(mMAActivity, shopInfo.getTelephone());
    }

    /**
     * 「お問い合わせダイアログを表示」
     *
     * @param hashMap パラメータ Map
     */
    public void showToiawaseDialog(HashMap<String, String> hashMap) {
        DialogUtil.showToiawaseDialog(mMAActivity);
    }

    /**
     * 「プッシュ設定ダイアログを表示」
     *
     * @param hashMap パラメータ Map
     */
    public void showPushSettingDialog(HashMap<String, String> hashMap) {
        DialogUtil.showGCMSettingDlg(mMAActivity);
    }

    //＞マップ用
    public void transShopMap(HashMap<String, String> hashMap) {
        if (hashMap != null) { //NPE対応
            // Writes the map target into the caller's map, so the caller sees the change. With a
            // null map the target key is absent from the extras. The three map commands differ
            // only in this marker value.
            hashMap.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_SHOP");
        }
        initTransIntent(hashMap, ShopMapActivity.class, true);
    }

    public void transMyCouponMap(HashMap<String, String> hashMap) {
        // Marks the map to show the selected downloaded coupon's location.
        if (hashMap != null) { //NPE対応
            hashMap.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON");
        }
        initTransIntent(hashMap, ShopMapActivity.class, true);
    }

    public void transCheckPointMap(HashMap<String, String> hashMap) {
        // Marks the map to show the selected check point.
        if (hashMap != null) { //NPE対応
            hashMap.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_CHECKPOINT");
        }
        initTransIntent(hashMap, ShopMapActivity.class, true);
    }

    //＞お気に入り店舗系

    /**
     * コマンド 選択店舗をお気に入りに登録（店舗詳細）
     *
     * @param hashMap パラメータ Map
     */
    public void addFavorite(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#addFavorite param = null");
            return;
        }
        // A missing ID or the literal text "null" stops the command with a log entry before
        // analytics or the dialog.
        String shopId = getParamShopId(hashMap);
        if (shopId == null || TextUtils.equals(shopId, "null")) {
            LogUtil.e("店舗IDがありません");
            return;
        }

        TapFavoriteStoreAddEventSender sender = new TapFavoriteStoreAddEventSender();
        // The add event is sent as soon as the command runs, before the user answers the dialog.
        // Analytics receives the converted shop ID, while the dialog receives the raw ID.
        sender.sendEvent(hashMap.get(PARAM_KEY_SHOP_NAME), CoreUtil.maShopIdToShopId(shopId));

        // The dialog's button listener only dismisses it.
        DialogUtil.showFavoriteAddDlg(mMAActivity.getWindowId(), mMAActivity, shopId, hashMap.get(PARAM_KEY_SHOP_NAME), ((dialog, which) -> dialog.dismiss()));

    }

    /**
     * コマンド 選択店舗をお気に入りに登録するか誘導（店舗詳細）
     *
     * @param hashMap パラメータ Map
     */
    public void addFavoriteInduction(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#addFavoriteInduction param = null");
            return;
        }
        String shopId = getParamShopId(hashMap);
        if (shopId == null || TextUtils.equals(shopId, "null")) {
            LogUtil.e("店舗IDがありません");
            return;
        }

        // When the induction dialog's button is pressed, the dialog closes first and then the
        // activity shows its floating dialog.
        DialogUtil.showInductionFavoriteAddDlg(mMAActivity.getWindowId(), mMAActivity, shopId, ((dialog, which) -> {
            dialog.dismiss();
            mMAActivity.showFloatingDialog();
        }));

    }

    /**
     * コマンド 選択店舗をお気に入りから外す（店舗詳細）
     *
     * @param hashMap パラメータ Map
     */
    public void delFavorite(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#delFavorite param = null");
            return;
        }
        String shopId = getParamShopId(hashMap);
        if (shopId == null || TextUtils.equals(shopId, "null")) {
            LogUtil.e("店舗IDがありません");
            return;
        }

        TapFavoriteStoreDeleteEventSender sender = new TapFavoriteStoreDeleteEventSender();
        // As with adding, the delete event is sent before the dialog appears, so it does not
        // depend on the user's answer.
        sender.sendEvent(hashMap.get(PARAM_KEY_SHOP_NAME), CoreUtil.maShopIdToShopId(shopId));

        DialogUtil.showFavoriteDelDlg(mMAActivity.getWindowId(), mMAActivity, shopId, hashMap.get(PARAM_KEY_SHOP_NAME));

    }


    //＞クーポン取得
    public void getCoupon(HashMap<String, String> hashMap) {
        // The parameters are ignored; the fixed key chooses the dialog content.
        DialogUtil.showDlOKDlg("CP_02", mMAActivity);
    }

    /**
     * コマンド アプリからのメール
     *
     * @param hashMap パラメータ Map
     */
    public void sendMail(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#sendMail param = null");
            return;
        }
        // Any of the three values may be null, and CoreUtil.sendMail receives them unchanged.
        String toAddresses = hashMap.get(PARAM_KEY_MAIL_ADDRESS);
        String subject = hashMap.get(PARAM_KEY_MAIL_TITLE);
        String text = hashMap.get(PARAM_KEY_MAIL_TEXT);
        CoreUtil.sendMail(mMAActivity, toAddresses, subject, text);
    }

    /**
     * コマンド バージョンアップ強制ダイアログを表示
     *
     * @param hashMap パラメータ Map
     */
    @Deprecated
    public void showVersionUpDialogCompulsion(HashMap<String, String> hashMap) {
        // Both buttons end the process with System.exit(-1); the OK button first asks CoreUtil to
        // open the app's store page.
        DialogUtil.showForceVersionUpDialog(mMAActivity, (dialog, which) -> {
            CoreUtil.startGooglePlay(mMAActivity);
            System.exit(-1);
        }, (dialog, which) -> {
            System.exit(-1);
        });
    }

    /**
     * 　コマンド　バージョンアップ案内ダイアログを表示
     * 　type1:任意ダイアログ2:強制ダイアログ
     *
     * @param hashMap パラメータ Map
     */
    public void showVersionUpDialog(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#showVersionUpDialog param = null");
            return;
        }
        // Type "1" shows the optional dialog, whose cancel button just dismisses it. Type "2"
        // shows the forced dialog, whose cancel button exits the process. Any other value does
        // nothing, and a missing type is logged.
        String type = hashMap.get(PARAM_KEY_VERSIONUP_TYPE);
        if (type == null) {
            LogUtil.e("Failure Logic#showVersionUpDialog type = null");
            return;
        }
        // Shared OK action for both types: it requests the store page and then exits the process
        // with -1.
        DialogInterface.OnClickListener okListener = (dialog, which) -> {
            CoreUtil.startGooglePlay(mMAActivity);
            System.exit(-1);
        };

        switch (type) {
            case "1":
                DialogUtil.showNormalVersionUpDialog(mMAActivity, okListener, (dialog, which) -> dialog.dismiss());
                break;
            case "2":
                DialogUtil.showForceVersionUpDialog(mMAActivity, okListener, (dialog, which) -> System.exit(-1));
                break;
            default:
                break;

        }
    }

    /**
     * コマンド 選択店舗のシェアメニューを表示
     *
     * @param hashMap パラメータ Map
     */
    public void showShareMenuBySelectedShopData(HashMap<String, String> hashMap){
        // Without a selected shop nothing happens. Otherwise the shop's share text is offered as
        // plain text through the system chooser.
        ShopInfo shopInfo = User.getInstance().getSelectedShopEntity(mMAActivity);
        if (shopInfo != null) {
            ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(mMAActivity);
            shareIntentBuilder.setText(shopInfo.getShareTextString());
            shareIntentBuilder.setType("text/plain");
            shareIntentBuilder.startChooser();
        }
    }

    /**
     * コマンド 選択クーポンデータのシェアメニューを表示
     * 　userData:downloadedCouponDataを参照
     * @param hashMap パラメータ HashMap
     */
    public void showShareMenuBySelectedDownloadedCouponData(HashMap<String, String> hashMap) {
        // Same chooser flow, using the share text of the selected downloaded coupon.
        ShopInfo downloadedCouponData = User.getInstance().getSelectedDownloadedCoupon(mMAActivity);
        if (downloadedCouponData != null) {
            ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(mMAActivity);
            shareIntentBuilder.setText(downloadedCouponData.getShareTextString());
            shareIntentBuilder.setType("text/plain");
            shareIntentBuilder.startChooser();
        }
    }

    /**
     * コマンド 選択お知らせデータのシェアメニューを表示
     * 　userData:selectedNewsDataを参照
     * @param hashMap パラメータ HashMap
     */
    public void showShareMenuBySelectedNewsData(HashMap<String, String> hashMap) {
        //選択中のお知らせを取得
        InfoData newsData = User.getInstance().getSelectedNewsData(mMAActivity);
        // Same chooser flow, using the selected news item's share string.
        if (newsData != null) {
            ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(mMAActivity);
            shareIntentBuilder.setText(newsData.toShareString());
            shareIntentBuilder.setType("text/plain");
            shareIntentBuilder.startChooser();
        }

    }

    /**
     * コマンド　別アプリ起動
     *
     * @param hashMap パラメータ Map
     */
    public void startOtherAppli(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#startOtherAppli param = null");
            return;
        }
        // Reads the older keys and starts the other app through CoreUtil. It then copies the same
        // values into the ANDROID_* keys of the caller's map so runOtherApp can also process them.
        String packageName = hashMap.get(PARAM_OTHER_APP_PACKAGE_NAME);
        String className = hashMap.get(PARAM_OTHER_APP_CLASS_NAME);
        String url = hashMap.get(PARAM_OTHER_APP_URL);
        CoreUtil.startOtherAppli(mMAActivity, packageName, className, url);

        hashMap.put(ANDROID_PACKAGE_NAME, packageName);
        hashMap.put(ANDROID_CLASS_NAME, className);
        hashMap.put(ANDROID_DL_SITE, url);

        runOtherApp(hashMap);
    }

    /**
     *　コマンド　他のアプリ起動のV2
     * @param hashMap パラメータ HashMap
     */
    public void runOtherApp(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#runOtherApp param = null");
            return;
        }

        //起動確認ダイアログメッセージ
        String runConfirmationMessage = hashMap.get(RUN_CONFIRMATION_MESSAGE);

        //インストール確認ダイアログメッセージ
        String installConfirmationMessage = hashMap.get(INSTALL_CONFIRMATION_MESSAGE);

        //呼び出し先アプリのURL Scheme
        String urlScheme = hashMap.get(ANDROID_URL_SCHEME);

        //インストール先のアプリケーションID
        String applicationId = hashMap.get(ANDROID_APPLICATION_ID);

        //パッケージ名
        String packageName = hashMap.get(ANDROID_PACKAGE_NAME);

        //起動するクラス名
        String className = hashMap.get(ANDROID_CLASS_NAME);

        //ストアURL
        String dlSite = hashMap.get(ANDROID_DL_SITE);

        // Every resolved parameter is logged at debug level before validation.
        LogUtil.d("taro: runConfirmationMessage = " + runConfirmationMessage);
        LogUtil.d("taro: installConfirmationMessage = " + installConfirmationMessage);
        LogUtil.d("taro: urlScheme = " + urlScheme);
        LogUtil.d("taro: applicationId = " + applicationId);
        LogUtil.d("taro: packageName = " + packageName);
        LogUtil.d("taro: className = " + className);
        LogUtil.d("taro: dlSite = " + dlSite);

        //パッケージ名は必須
        if (packageName == null) {
            // The package name is the only required value; the others decide how the app is
            // launched or installed.
            LogUtil.e("Failure Logic#runOtherApp packageName = null");
            return;
        }

        // getApplicationInfo throws NameNotFoundException when the package is not installed, and
        // that sends control to the install branch below.
        try {
            //PackageManager経由で存在確認（未インストールの場合は例外）
            if (mMAActivity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA) != null) {
                //アプリ起動確認メッセージが存在するか確認
                if (TextUtils.isEmpty(runConfirmationMessage)) {
                    // With no confirmation text the app launches at once. Otherwise OK launches
                    // it, and Cancel or back only closes the dialog.
                    runApp(packageName, className, urlScheme);
                } else {
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(mMAActivity);
                    alertDialog.setMessage(runConfirmationMessage);
                    // Button labels come from LiteralManager through getStr.
                    alertDialog.setPositiveButton(getStr("button_ok"), (dialog, which) -> {
                        runApp(packageName, className, urlScheme);
                    });
                    alertDialog.setNegativeButton(getStr("button_cancel"), (dialog, which) -> dialog.dismiss());
                    alertDialog.setOnCancelListener(dialog -> dialog.dismiss());
                    alertDialog.show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            //アプリインストール確認メッセージが存在するか確認
            if (TextUtils.isEmpty(installConfirmationMessage)) {
                //メッセージが無ければ確認せずにインストール先へ遷移
                navigateToInstallApp(dlSite, applicationId);
            } else {
                // Mirrors the launch flow: with no install text the user goes straight to the
                // download source, otherwise the move waits for OK.
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(mMAActivity);
                alertDialog.setMessage(installConfirmationMessage);
                alertDialog.setPositiveButton(getStr("button_ok"), (dialog, which) -> {
                    navigateToInstallApp(dlSite, applicationId);
                });
                alertDialog.setNegativeButton(getStr("button_cancel"), (dialog, which) -> dialog.dismiss());
                alertDialog.setOnCancelListener(dialog -> dialog.dismiss());
                alertDialog.show();
            }

        } catch (Exception e) {
            // Any other failure, including one from an immediate launch, is logged and the command
            // ends.
            LogUtil.e("Logic#runOtherApp Exception=" + e.toString());
        }
    }

    //他アプリ起動処理
    private void runApp(String packageName, String className, String urlScheme) {
        // Launch priority: a URL scheme wins, then an explicit package/class pair, then the
        // package's launcher intent. For example, an empty scheme with package "a.b" and class
        // "a.b.Main" starts that class; with an empty class the launcher intent is used.
        if (!TextUtils.isEmpty(urlScheme)) {
            //URLSchemeがあればURLSchemeで起動
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
            // Only the URL-scheme intent gets FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.d("taro: urlScheme起動 urlScheme = " + urlScheme);
            mMAActivity.startActivity(i);
        } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            //packageName,classNameが設定されていれば指定クラスを起動
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setClassName(packageName, className);
            LogUtil.d("taro: packageName.className起動 packageName.className = " + packageName + "." + className);
            mMAActivity.startActivity(i);
        } else {
            //アプリを単純起動
            Intent intent = mMAActivity.getPackageManager().getLaunchIntentForPackage(packageName);
            LogUtil.d("taro: packageName起動 packageName = " + packageName);
            mMAActivity.startActivity(intent);
        }

    }

    //インストール先（ダウンロードサイトまたはGoogleストア）へ遷移
    private void navigateToInstallApp(String dlSite, String applicationId) {
        if (!TextUtils.isEmpty(dlSite)) {
            HashMap<String, String> param = new HashMap<>();
            param.put(PARAM_KEY_OUTSIDE_URL, dlSite);
            LogUtil.d("taro: transWebContents = " + dlSite);
            transWebContents(param);

        } else {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
            try {
                LogUtil.d("taro: Google Play Store起動 applicationId = " + applicationId);
                mMAActivity.startActivity(launchIntent);
            } catch (Exception exception) {
                //ストアアプリで開けない場合はブラウザでストアを開く
                HashMap<String, String> param = new HashMap<>();
                param.put(PARAM_KEY_OUTSIDE_URL, "https://play.google.com/store/apps/details?id=" + applicationId);
                param.put(PARAM_KEY_BROWSE_TYPE, "ext");
                LogUtil.d("taro: transWebContents = https://play.google.com/store/apps/details?id=" + applicationId);
                transWebContents(param);
            }
        }
    }


    /**
     * コマンド オープンライセンス画面を起動
     *
     * @param hashMap パラメータ Map
     */
    public void showLegalNotices(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, LicensesActivity.class, true);
    }

    /**
     * コマンド IMANARAID参照モードアラート・メール送信準備
     *
     * @param hashMap パラメータ Map
     */
    public void refreshImanaraID(HashMap<String, String> hashMap) {
        DialogUtil.showRefreshImanaraID(mMAActivity);
    }


    private String getParamShopId(HashMap<String, String> hashMap) {
        // Null-safe lookup of the shop ID; callers also reject the literal text "null".
        return hashMap != null ? hashMap.get(PARAM_KEY_SHOP_ID) : null;
    }

    //＜文言取得共通＞
    private String getStr(String key) {
        // Looks up a display string by key through LiteralManager; here it supplies dialog button
        // labels.
        return LiteralManager.getInstance().getStr(key);
    }

    //＜モジュール設定取得＞
    private ModuleSettingManager getModuleSettingManager() {
        return ModuleSettingManager.getInstance();
    }
    private ModuleSettingData getModuleSettingData(String settingName) {
        ModuleSettingManager manager = ModuleSettingManager.getInstance();
        return manager.getModuleSetting(settingName);
    }

    //＜会員属性関連＞
    /**
     * コマンド 会員属性エディタ
     *
     * @param hashMap パラメータ Map
     */
    public void transMemberAttributeEditor(HashMap<String, String> hashMap) {
        // The brand list is refreshed first, and the editor opens only in the update listener, so
        // the listener must be set before update() is called.
        BrandListUpdater updater = new BrandListUpdater(mMAActivity);
        updater.setBrandListUpdateListener(() -> {
            // ブランドマスタ情報を持っていないかつブランド項目を使う場合はエラー
            if (MemberAttributeManager.getProperty("attribute_brand").isUse()
                    && new MemberAttributeBrandMasterDao(mMAActivity).selectBrandAll().size() == 0) {
                // When the brand attribute is in use but the local brand master has no rows after
                // the update, an alert is shown instead of opening the editor.
                DialogUtil.showAlertDialog(mMAActivity, getStr("member_attribute_editor_trans_ng"));
                return;
            }

            initTransIntent(hashMap, NativeMemberAttributeEditorActivity.class, true);

        });
        updater.update();


    }

    /**
     * コマンド 会員属性更新
     *
     * @param hashMap パラメータ Map
     */
    public void updateMemberAttribute(HashMap<String, String> hashMap) {
        // Analytics runs only when a map is given and the User update reports success. The answer
        // text under question_answer is parsed into a map that is sent both as user properties and
        // as a survey-answer event.
        if (hashMap != null && User.getInstance().updateMemberAttribute(mMAActivity, hashMap)) {
            String memberAttributeText = hashMap.get(QUESTION_ANSWER_PARAM_KEY);

            HashMap<String, String> memberAttributeMap = MemberAttributeManager.convertMemberAttributeTextToMap(memberAttributeText);

            // Amplitude Analytics user obj
            AmplitudeUserSender ampUserSender = new AmplitudeUserSender();
            ampUserSender.add(memberAttributeMap).send();

            // Amplitude Analytics event
            TapSurveyAnswerEventSender eventSender = new TapSurveyAnswerEventSender();
            eventSender.sendEvent(memberAttributeMap);
        }
        // 属性更新時に特典情報を再取得する
        BenefitRepositoryImpl.getInstance(mMAActivity).fetchAll(null, mMAActivity);

        //会員属性登録画面を表示する設定の場合
        if (isShowRegisterMember() &&PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
            //フラグ更新
            PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
            //最初のタブを表示
            transTopAndClearStack(hashMap);
        }

    }

    /**
     * コマンド 特典一覧画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transBenefitsList(HashMap<String, String> hashMap) {
        // The list event follows the explicit-transition rule; navigation itself is separate so
        // gcmCommandTranslate can open the list without the event.
        if(isExplicitTransition(hashMap)){
            new TapContentsListEventSender().sendEvent();
        }

        transBenefitsListWithoutAmplitudeAnalytics(hashMap);
    }

    //Analyticsイベントを送らずに特典一覧画面表示
    private void transBenefitsListWithoutAmplitudeAnalytics(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, BenefitsListActivity.class, true);
    }

    /**
     * コマンド プッシュボックス画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transPushBox(HashMap<String, String> hashMap) {
        // The push-list event follows the same explicit-transition rule before the screen opens.
        if(isExplicitTransition(hashMap)){
            new TapPushlistEventSender().sendEvent();
        }

        initTransIntent(hashMap, PushBoxActivity.class, true);
    }

    /**
     * コマンド イベントリスト画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transEventList(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, EventListActivity.class, true);
    }

    /**
     * コマンド カレンダー画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transCalendar(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, CalendarActivity.class, true);
    }

    /**
     * コマンド 特典詳細画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transBenefitsDetail(HashMap<String, String> hashMap) {
        // Benefit detail uses the tab-bar path, so an existing detail instance is brought forward
        // and the screens above it are removed.
        initTransIntent(hashMap, BenefitsDetailActivity.class, true);
    }

    /**
     * コマンド ピックアップ特典一覧画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transPickUpBenefitsList(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, PickUpBenefitsListActivity.class, true);
    }

    /**
     * コマンド 会員証画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transMembershipCard(HashMap<String, String> hashMap) {
        // Membership card, stamp and point screens take the non-tab path with
        // FLAG_ACTIVITY_NEW_TASK.
        initTransIntent(hashMap, MembershipCardActivity.class, false);
    }

    /**
     * コマンド スタンプカード画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transStampCard(HashMap<String, String> hashMap) {
        //現在選択中のスタンプカードIDをクリアしておく
        SharedPreferencesUtil.setString("STAMP_CARD_CURRENT_SELECTED_ID", null);

        // The stored selection is cleared before the intent is sent, so the value is already null
        // when the stamp card screen starts.
        initTransIntent(hashMap, StampCardActivity.class, false);
    }

    /**
     * コマンド スタンプラリー画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transStampRally(HashMap<String, String> hashMap) {
        //現在選択中のスタンプラリーIDをクリアしておく
        SharedPreferencesUtil.setString("STAMP_RALLY_CURRENT_SELECTED_ID", null);

        // Same ordering for the stamp rally selection.
        initTransIntent(hashMap, StampRallyActivity.class, false);
    }

    /**
     * コマンド QRリーダーを起動。チェックイン
     *
     * @param hashMap パラメータ Map
     */
    public void checkIn(HashMap<String, String> hashMap) {
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                // Check-in uses the camera permission flow and then the check-in QR reader; a
                // denial does nothing.
                CodeReader.readQRCodeForCheckIn(mMAActivity);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * コマンド ポイントカード画面表示
     *
     * @param hashMap パラメータ Map
     */
    public void transPointCard(HashMap<String, String> hashMap) {
        initTransIntent(hashMap, PointCardActivity.class, false);
    }

    /**
     * コマンド 共通resourceから「現在の連絡先CDを確認」が押下された時の処理
     *
     * @param hashMap パラメータ Map
     */
    public void showContactCode(HashMap<String, String> hashMap) {
        // The contact code is fetched asynchronously: start() begins the fetch, and the callback
        // builds the dialog.
        new ContactCodeFetcher(mMAActivity, contactCode -> {

            // A missing activity or an empty code shows nothing.
            if (mMAActivity == null || TextUtils.isEmpty(contactCode)) {
                return;
            }

            new androidx.appcompat.app.AlertDialog.Builder(mMAActivity)
            .setTitle(mMAActivity.getStr("contact_cd_dialog_title"))
            .setCancelable(true)
            .setMessage(contactCode)
            .setNeutralButton(mMAActivity.getStr("button_close"), (dialog, which) -> dialog.dismiss())
            .setPositiveButton("クリップボードにコピー", (dialog, which) -> {
                dialog.dismiss();
                CoreUtil.copyStringToClipBoard(contactCode, mMAActivity);
                // From Android 13 (TIRAMISU) the system shows its own notice when the clipboard
                // changes, so the snackbar appears only on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Snackbar.make(mMAActivity.getSnackBarParent(), "コピーしました", Snackbar.LENGTH_SHORT).show();
                }
            })
            .create()
            .show();
        }).start();
    }

    /**
     * コマンド 任意のダイアログを表示
     * ボタンは「OK」のみ
     */
    public void showNoticeDialog(HashMap<String, String> hashMap) {
        //NPE対応
        if (hashMap == null) {
            LogUtil.e("Failure Logic#showNoticeDialog param = null");
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(mMAActivity);

        // The title is set only when non-empty, while the message is set as given, possibly null.
        String titleStr = hashMap.get(PARAM_KEY_NOTICE_TITLE); //タイトルは任意
        if (titleStr != null && titleStr.length() > 0) {
            alertDialog.setTitle(titleStr);
        }

        alertDialog.setMessage(hashMap.get(PARAM_KEY_NOTICE_MESSAGE));
        alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        alertDialog.setOnCancelListener(dialog -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * コマンド レシートOCRを起動
     *
     * @param hashMap パラメータ Map
     */
    public void transOCR(HashMap<String, String> hashMap) {
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                // OCR follows the same camera permission flow and starts the receipt reader only
                // when permission is granted.
                ReceiptOCRReader.readReceipt(mMAActivity);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * コマンド イントロダクション画面の終了
     *
     * @param hashMap パラメータ Map
     */
    public void didFinishIntroductionView(HashMap<String, String> hashMap) {
        // Ending the introduction works the same as closing the screen, including RESULT_OK.
        closeScreen(hashMap);
    }

    /**
     * コマンド 共通resource側のJSの準備完了通知
     *
     * @param hashMap パラメータ Map
     */
    public void informJsReady(HashMap<String, String> hashMap) {
        LogUtil.d("Logic informJsReady called");
        // Only a MACommonResourceHtmlActivity is told that the script is ready; for other hosts
        // the call only logs.
        if (mMAActivity instanceof MACommonResourceHtmlActivity) {
            ((MACommonResourceHtmlActivity) mMAActivity).onJsReady();
        }
    }

    //会員属性登録画面を表示する設定か
    private boolean isShowRegisterMember() {
        // True only when opening settings exist and regist_member_attribute is true; a missing
        // setting counts as false.
        ModuleSettingData moduleSettingData = getModuleSettingManager().getOpening();
        return moduleSettingData != null && moduleSettingData.getBoolean("regist_member_attribute");
    }

    /**
     * コマンド 会員属性登録画面の終了
     *
     * @param hashMap パラメータ Map
     */
    public void didFinishRegistMemberAttributeView(HashMap<String, String> hashMap) {
        // Same condition and follow-up as the end of updateMemberAttribute: the flag is stored and
        // the first tab opens with the stack cleared.
        if (isShowRegisterMember() && PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
            //フラグ更新
            PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
            //最初のタブを表示
            transTopAndClearStack(hashMap);
        }
    }


    public void transScratch(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            LogUtil.e("Failure Logic#transScratch param = null");
            return;
        }
        // Unlike the list commands, the scratch event is sent without checking the implicit flag.
        TapScratchEventSender tapScratchEventSender = new TapScratchEventSender();
        tapScratchEventSender.sendEvent();

        String title = LiteralManager.getInstance().getStr("header_scratch");
        // The Up button follows the tab push flag, and CID and ID appending are off. The landing
        // URL comes from a string resource and opens in the in-app browser.
        boolean isVisibleBackButton = isVisibleBackButton(hashMap);
        //アプリ内Web用のオプション
        InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
                .setTitle(title)
                .setUpButtonEnable(isVisibleBackButton)
                .setAppendCID(false) //デバイスIDを付与するか
                .setAppendImanaraID(false) //imanaraIDを付与するか
                .setWindowID(null) //windowID
                .create();

        CoreUtil.startWebBrowser(mMAActivity, mMAActivity.getString(R.string.scratch_landing_page_url), null, true, setting);
    }

    /**
     * プッシュ通知・URLSchemeから渡されたコマンドを解釈して画面遷移する。
     *
     * @param command     コマンド（"コマンド名:パラメータ"）
     * @param skipPushBox trueの場合プッシュボックスへ遷移しない
     * @param isUrlscheme UrlSchemeからの遷移か否か
     */
    public void gcmCommandTranslate(String command, boolean skipPushBox, boolean isUrlscheme) {
        //NPE対応
        if (command == null) {
            // A null command is logged and ignored.
            LogUtil.e("Failure Logic#gcmCommandTranslate param = null");
            return;
        }

        // When terms display is enabled and the terms are already agreed, the command stops here;
        // in any other case it continues.
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getOpening();

        //規約表示の設定があり、規約同意済みの場合は早期復帰
        if (( moduleSettingData != null && moduleSettingData.getBoolean("show_terms"))
            && PreferencesManager.isAgreedToTerms()
            ) {
            return;
        }

        //パラメータ判定
        ArrayList<String> paramList = new ArrayList<>();
        // Only the first two colon-separated pieces are used, and split drops trailing empty
        // strings. For example, "shop_detail:123" gives [shop_detail, 123]; "news" and "news:"
        // give [news, null]; ":" splits to an empty array and returns; "a:b:c" keeps only "b" as
        // the parameter.
        String[] subStr = command.split(":");

        if (subStr.length < 1) {
            return;
        } else if (subStr.length < 2) {
            paramList.add(subStr[0]);//コマンド部分をadd
            paramList.add(null);//パラメータ部分にnull格納
        }else{
            paramList.add(subStr[0]);//コマンド部分をadd
            paramList.add(subStr[1]);//パラメータ部分をadd
        }

        // Each branch below runs only if its enable_* flag in the direct-launch settings is true.
        // The branches are separate ifs, but the command names all differ, so at most one named
        // branch matches.
        ModuleSettingData moduleSetting = ModuleSettingManager.getInstance().getDirectLaunchSetting();

        //コマンド名からトランザクション処理の呼び分け。
        if (moduleSetting.getBoolean("enable_news") && COMMAND_TRANS_NEWS.equals(paramList.get(0))) {
            LogUtil.e("[お知らせ一覧]を起動");

            HashMap<String, String> param = new HashMap<>();
            // Screens opened from here get fresh empty maps, so they carry neither the implicit
            // flag nor the tab push flag.
            transNews(param);
        }
        if (moduleSetting.getBoolean("enable_benefit_app") && COMMAND_TRANS_BENEFIT_APP.equals(paramList.get(0))) {
            LogUtil.e("be:全店共通を起動:" + paramList.get(1));

            // An empty or missing parameter opens the full benefit list without analytics.
            // Otherwise the pickup list opens for that benefit ID with benefitType "1" and
            // isShopBenefit "false".
            if (paramList.size() < 2 || TextUtils.isEmpty(paramList.get(1))) {
                HashMap<String, String> param = new HashMap<>();
                transBenefitsListWithoutAmplitudeAnalytics(param);
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("benefitID", paramList.get(1));
                param.put("benefitType", "1");
                param.put("isShopBenefit","false");
                transPickUpBenefitsList(param);
            }
        }
        // Same as benefit_app, but isShopBenefit is "true".
        if (moduleSetting.getBoolean("enable_benefit_store") && COMMAND_TRANS_BENEFIT_STORE.equals(paramList.get(0))) {
            LogUtil.e("be:店舗別を起動:" + paramList.get(1));

            if (paramList.size() < 2 || TextUtils.isEmpty(paramList.get(1))) {
                HashMap<String, String> param = new HashMap<>();
                transBenefitsListWithoutAmplitudeAnalytics(param);
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("benefitID", paramList.get(1));
                param.put("benefitType", "1");
                param.put("isShopBenefit","true");
                transPickUpBenefitsList(param);
            }
        }
        // Same shape as benefit_app, but benefitType is "2".
        if (moduleSetting.getBoolean("enable_benefit_app") && COMMAND_TRANS_BENEFIT_INDIVIDUAL.equals(paramList.get(0))) {
            LogUtil.e("be:全店共通を起動:" + paramList.get(1));

            if (paramList.size() < 2 || TextUtils.isEmpty(paramList.get(1))) {
                HashMap<String, String> param = new HashMap<>();
                transBenefitsListWithoutAmplitudeAnalytics(param);
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("benefitID", paramList.get(1));
                param.put("benefitType", "2");
                param.put("isShopBenefit","false");
                transPickUpBenefitsList(param);
            }
        }

        // coupon_type 1 to 4 stand, in order, for the distributed common, distributed individual,
        // active common and active individual kinds. The ID is null when no parameter was given,
        // and every kind goes through the passport check in transCommonCouponList.
        if (moduleSetting.getBoolean("enable_common_coupon") && COMMAND_COMMON_COUPON.equals(paramList.get(0))) {
            LogUtil.e("be:全店共通クーポンを起動:" + paramList.get(1));

            //配布型全店共通クーポン
            HashMap<String, String> param = new HashMap<>();
            param.put("common_coupon_id", paramList.get(1));
            param.put("coupon_type", "1");
            transCommonCouponList(param);
        }

        if (moduleSetting.getBoolean("enable_common_coupon") && COMMAND_INDIVIDUAL_COUPON.equals(paramList.get(0))) {
            LogUtil.e("be:全店共通クーポンを起動:" + paramList.get(1));

            //配布型個別クーポン
            HashMap<String, String> param = new HashMap<>();
            param.put("common_coupon_id", paramList.get(1));
            param.put("coupon_type", "2");
            transCommonCouponList(param);
        }

        if (moduleSetting.getBoolean("enable_common_coupon") && COMMAND_COMMON_CHECK_IN_ACTIVE_COUPON.equals(paramList.get(0))) {
            LogUtil.e("be:全店共通クーポンを起動:" + paramList.get(1));

            //アクティブ型全店共通クーポン
            HashMap<String, String> param = new HashMap<>();
            param.put("common_coupon_id", paramList.get(1));
            param.put("coupon_type", "3");
            transCommonCouponList(param);
        }

        if (moduleSetting.getBoolean("enable_common_coupon") && COMMAND_INDIVIDUAL_CHECK_IN_ACTIVE_COUPON.equals(paramList.get(0))) {
            LogUtil.e("be:全店共通クーポンを起動:" + paramList.get(1));

            //アクティブ型個別クーポン
            HashMap<String, String> param = new HashMap<>();
            param.put("common_coupon_id", paramList.get(1));
            param.put("coupon_type", "4");
            transCommonCouponList(param);
        }

        if (moduleSetting.getBoolean("enable_scratch") && COMMAND_TRANS_SCRATCH.equals(paramList.get(0))) {

            LogUtil.e("be:スクラッチを起動:");

            HashMap<String, String> param = new HashMap<>();
            transScratch(param);
        }

        // skipPushBox stops this branch even when the push box is enabled.
        if (moduleSetting.getBoolean("enable_pushbox") && COMMAND_TRANS_PUSHBOX.equals(paramList.get(0)) && !skipPushBox) {
            LogUtil.e("be:プッシュボックスを起動:");

            //プッシュボックス表示へ
            HashMap<String, String> param = new HashMap<>();
            transPushBox(param);
        }

        if (moduleSetting.getBoolean("enable_eventlist") && COMMAND_TRANS_EVENTLIST.equals(paramList.get(0))) {
            LogUtil.e("be:イベントリストを起動:");
            HashMap<String, String> param = new HashMap<>();
            transEventList(param);
        }

        if (moduleSetting.getBoolean("enable_calendar") && COMMAND_TRANS_CALENDAR.equals(paramList.get(0))) {
            LogUtil.e("be:ゴミカレンダーを起動:");
            HashMap<String, String> param = new HashMap<>();
            transCalendar(param);
        }

        if (moduleSetting.getBoolean("enable_shop_search") && COMMAND_TRANS_SHOP_SEARCH.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMap(param);
        }

        if (moduleSetting.getBoolean("enable_shop_list") && COMMAND_TRANS_SHOP_LIST.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transShopList(param);
        }

        if (moduleSetting.getBoolean("enable_shop_favorite") && COMMAND_TRANS_SHOP_FAVORITE.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transFavorite(param);
        }

        if (moduleSetting.getBoolean("enable_gallery") && COMMAND_TRANS_GALLERY.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMenu(param);
        }

        if (moduleSetting.getBoolean("enable_member_attribute") && COMMAND_TRANS_MEMBER_ATTRIBUTE.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMemberAttributeEditor(param);
        }

        if (moduleSetting.getBoolean("enable_membership_card") && COMMAND_TRANS_MEMBERSHIP_CARD.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMembershipCard(param);
        }


        if (moduleSetting.getBoolean("enable_multipurpose1") && COMMAND_TRANS_MULTIPURPOSE_1.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMultipurpose1(param);
        }

        if (moduleSetting.getBoolean("enable_multipurpose2") && COMMAND_TRANS_MULTIPURPOSE_2.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMultipurpose2(param);
        }

        if (moduleSetting.getBoolean("enable_multipurpose3") && COMMAND_TRANS_MULTIPURPOSE_3.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMultipurpose3(param);
        }

        if (moduleSetting.getBoolean("enable_multipurpose4") && COMMAND_TRANS_MULTIPURPOSE_4.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMultipurpose4(param);
        }

        if (moduleSetting.getBoolean("enable_multipurpose5") && COMMAND_TRANS_MULTIPURPOSE_5.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transMultipurpose5(param);
        }

        if (moduleSetting.getBoolean("enable_shop_detail") && COMMAND_TRANS_SHOP_DETAIL.equals(paramList.get(0))) {
            //パラメータに店舗IDを指定
            HashMap<String, String> param = new HashMap<>();
            // A missing parameter puts null under the shop ID, which transShopDetail then rejects.
            param.put(PARAM_KEY_SHOP_ID, paramList.get(1));
            transShopDetail(param);
        }

        if (moduleSetting.getBoolean("enable_stampcard") && COMMAND_TRANS_STAMP_CARD.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transStampCard(param);
        }
        if (moduleSetting.getBoolean("enable_stamprally") && COMMAND_TRANS_STAMP_RALLY.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transStampRally(param);
        }

        //チェックイン
        if (moduleSetting.getBoolean("enable_checkin") && COMMAND_TRANS_CHECKIN.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            checkIn(param);
        }

        //ポイントカード
        if (moduleSetting.getBoolean("enable_pointcard") && COMMAND_TRANS_POINTCARD.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transPointCard(param);
        }

        //レシートOCR対応
        if (moduleSetting.getBoolean("enable_recipt_ocr") && COMMAND_TRANS_RECEIPT_OCR.equals(paramList.get(0))) {
            HashMap<String, String> param = new HashMap<>();
            transOCR(param);
        }

        // For URL-scheme input only, the parameter after "web:" is passed as the redirect value,
        // not as a URL.
        if(isUrlscheme && COMMAND_TRANS_WEB.equals(paramList.get(0))){
            //urlSchemeから開くURL関連のコマンド
            transWebFromURLScheme(paramList.get(1));
        }

        //あんしんパスポート未登録時は会員登録画面へ
        if(isUrlscheme && COMMAND_TRANS_ANSHINPASS.equals(paramList.get(0))){
            // The registration page opens only when no passport number is stored or it is blank
            // after trimming; a registered user gets no action.
            String anshinpass = GarvafenAnpassManager.getAnpassNo();
            if (anshinpass == null || "".equals(anshinpass.trim())){
                transAnsinpassURLScheme(null);
            }
        }

        // For push input the whole command string is also tried as a web address, and it opens
        // only if it starts with "http".
        if(!isUrlscheme){
            transWebFromGcmCommand(command);
        }

    }

    private void transAnsinpassURLScheme(String url) {
        // The three query values are read from the application object and then cleared there, so
        // each set is used by a single call.
        String  simple_mode = ((MAApplication) mMAActivity.getApplicationContext()).getQueryParameterSimpleMode();
        String  ml = ((MAApplication) mMAActivity.getApplicationContext()).getQueryParameterMl();
        String  dt = ((MAApplication) mMAActivity.getApplicationContext()).getQueryParameterDt();
        ((MAApplication)mMAActivity.getApplicationContext()).setQueryParameterSimpleMode(null);
        ((MAApplication)mMAActivity.getApplicationContext()).setQueryParameterMl(null);
        ((MAApplication)mMAActivity.getApplicationContext()).setQueryParameterDt(null);

        InternalWebBrowserSetting setting;
        String targetUrl ;

        String title;
        // simple_mode of exactly "true" selects the customer-input page and appends simple_mode,
        // ml and dt. Any other value opens the new-member page with only ml and dt. Both use the
        // in-app browser with Up enabled and an empty redirect.
        if( simple_mode != null && simple_mode.equals("true")){
            // ”お客様情報入力” 画面
            targetUrl = "https://www.store.example/sp/app/anpass/customer/entry.aspx";

            targetUrl = Uri.parse(targetUrl).buildUpon()
                    .appendQueryParameter("simple_mode",simple_mode)
                    .appendQueryParameter("ml",ml)
                    .appendQueryParameter("dt",dt)
                    .build().toString();

            title = "お客様情報の入力";
            boolean isUpButtonEnable = true; // 画面を閉じるボタンを表示Flag
            boolean isAppendCID = false; // デバイスIDを付与するか
            boolean isAppendImanaraID = false; // imanaraIDを付与するか
            String windowID = null; // Logが必要な場合にセット、不要な場合はnull
            setting = new InternalWebBrowserSetting(title, isUpButtonEnable, isAppendCID, isAppendImanaraID, windowID);
            CoreUtil.startWebBrowser(mMAActivity, targetUrl, "",true, setting);
        }else {

            // ”新規会員登録” 画面
            targetUrl = "https://www.store.example/sp/app/anpass/customer/entry.aspx";

            targetUrl = Uri.parse(targetUrl).buildUpon()
                    .appendQueryParameter("ml",ml)
                    .appendQueryParameter("dt",dt)
                    .build().toString();

            title = "新規会員登録";
            boolean isUpButtonEnable = true; // 画面を閉じるボタンを表示Flag
            boolean isAppendCID = false; // デバイスIDを付与するか
            boolean isAppendImanaraID = false; // imanaraIDを付与するか
            String windowID = null; // Logが必要な場合にセット、不要な場合はnull
            setting = new InternalWebBrowserSetting(title, isUpButtonEnable, isAppendCID, isAppendImanaraID, windowID);
            CoreUtil.startWebBrowser(mMAActivity, targetUrl, "",true, setting);
        }
    }

    //アプリ外部からのURLSchemeでWebを開く
    private void transWebFromURLScheme(String scheme) {
        // Opens the in-app browser with no URL, using the URL-scheme parameter as the redirect
        // value, with an empty title, Up enabled and no appended IDs.
        InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
                    .setTitle("") //Webタイトル
                    .setUpButtonEnable(true) //Upボタン表示可否
                    .setAppendCID(false) //デバイスIDを付与するか
                    .setAppendImanaraID(false) //imanaraIDを付与するか
                    .setWindowID(null)
                    .create();
        CoreUtil.startWebBrowser(mMAActivity, null, scheme, true, setting);

    }

    //Webコンテンツ
    private void transWebFromGcmCommand(String url) {
        //NPE対応
        if (url == null) {
            LogUtil.e("Failure Logic#transWebFromGcmCommand param = null");
            return;
        }
        Pattern urlPattern = Pattern.compile("^http");
        Matcher matcher = urlPattern.matcher(url);
        //httpで始まっていれば開く
        if (matcher.find()) {
            CoreUtil.startWebBrowser(mMAActivity, url, null, false, null);
        }
    }

    //＜共通の処理＞

    /**
     * コマンド 明示的トランザクションか否かを判定する。
     * ex.タブバーのアイテム選択は明示的トランザクションと見なされる
     *
     * @param hashMap パラメータ Map
     */
    private boolean isExplicitTransition(HashMap<String, String> hashMap){
        // A null map counts as implicit, so no analytics is sent. A non-null map is implicit only
        // when PARAM_IMPLICIT_TRANSITION_FLAG is exactly "true"; for example, {} is explicit.
        if(hashMap == null){
            LogUtil.d("Logic#isExplicitTransition param = null");
            return false;
        }

        String implicitTransition = hashMap.get(PARAM_IMPLICIT_TRANSITION_FLAG);
        if ("true".equals(implicitTransition)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * コマンド パスポート番号設定
     * @param hashMap パラメータ Map
     */
    public void transAnpassSetting(HashMap<String, String> hashMap) {

        // タブバーを表示する
        SharedPreferencesUtil.setBoolean("SHOW_TAB_BAR", true);

        // SHOW_TAB_BAR has just been stored as true. The passport settings page then opens in the
        // in-app browser with blankmail_flg=true appended and an empty redirect.
        String title = "パスポート番号設定";
        boolean isUpButtonEnable = true; // 画面を閉じるボタンを表示Flag
        boolean isAppendCID = false; // デバイスIDを付与するか
        boolean isAppendImanaraID = false; // imanaraIDを付与するか
        String windowID = null; // Logが必要な場合にセット、不要な場合はnull
        InternalWebBrowserSetting setting = new InternalWebBrowserSetting(title, isUpButtonEnable, isAppendCID, isAppendImanaraID, windowID);

        String url = "https://www.store.example/sp/app/anpass/customer/topmenu.aspx";

        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("blankmail_flg", "true")
                .build().toString();

        CoreUtil.startWebBrowser(mMAActivity, url, "",true, setting);

    }

    /**
     * Reads the benefit, type and shop IDs from the same map that transWebContents received and
     * passes "1" as the last argument to the view-click counter; missing keys pass null.
     */
    private void sendBenefitViewClickUrl(HashMap<String, String> param){
        //【送信】特典のview_click数
        ViewIncrementManager.Companion.getInstance().benefitViewInc(
                mMAActivity,
                param.get("shop_account_benefit_id"),
                param.get("benefit_type"),
                param.get("shop_id"),
                "1" //URL
        );

    }


    public void transKadencho(HashMap<String, String> param) {
        // 家電帳画面への遷移（パスポート登録状態のみ判断する）
        LogUtil.d( "Logic#transKadencho" );
        // Only a non-empty passport number opens the page. TextUtils.isEmpty treats null and ""
        // alike, so a number made of spaces counts as registered here, unlike the trimmed check in
        // gcmCommandTranslate.
        GarvafenAnpassManager manager = GarvafenAnpassManager.getInstance();
        if ( !TextUtils.isEmpty(manager.getAnpassNo()) ) { // パスポート登録済みの時、画面遷移


            // The tab-bar flag is set only on the registered path, before the in-app page opens
            // with an empty redirect.
            SharedPreferencesUtil.setBoolean("SHOW_TAB_BAR", true);

            String title = "マイ家電登録帳";
            boolean isUpButtonEnable = true; // 画面を閉じるボタンを表示Flag
            boolean isAppendCID = false; // デバイスIDを付与するか
            boolean isAppendImanaraID = false; // imanaraIDを付与するか
            String windowID = null; // Logが必要な場合にセット、不要な場合はnull
            InternalWebBrowserSetting setting = new InternalWebBrowserSetting(title, isUpButtonEnable, isAppendCID, isAppendImanaraID, windowID);

            String url =  "https://www.store.example/sp/app/anpass/kadencho/top.aspx";
            CoreUtil.startWebBrowser( mMAActivity, url, "" ,true ,setting );


        }else{ // パスポート未登録の時、登録を促すダイアログの表示

            String message = "マイ家電登録帳をご利用いただくには、本アプリに「あんしんパスポート」をご登録ください。";
            // The notice is given no listener, so its OK button only closes it.
            DialogUtil.showOKDialog(mMAActivity, message, null);
        }
    }


    public void transWithdrawal(HashMap<String, String> hashMap){

        // A confirmation dialog comes first; only the "進む" button opens the withdrawal page.
        String message = "次のページでログイン後、退会手続きを行ってください。\n※お手続き完了までお時間をいただく場合があります。";
        String pBtnTitle = "進む";
        // 「進む」ボタンのリスナー
        DialogInterface.OnClickListener pListener = (dialog, which) -> {
            String title = "退会";
            boolean isUpButtonEnable = true;
            boolean isAppendCID = false;
            boolean isAppendImanaraID = false;
            String windowID = null;

            //IWBSetting
            InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
                    .setTitle(title) //Webタイトル
                    .setUpButtonEnable(isUpButtonEnable) //Upボタン表示可否
                    .setAppendCID(isAppendCID) //デバイスIDを付与するか
                    .setAppendImanaraID(isAppendImanaraID) //imanaraIDを付与するか
                    .setWindowID(windowID) //windowID
                    .create();

            // No URL is given: the fixed redirect key is passed, and CoreUtil.startWebBrowser
            // resolves it in the in-app browser. The dialog is dismissed after the browser is
            // started.
            CoreUtil.startWebBrowser(mMAActivity, null, "withdrawal_garvafen" , true ,setting);

            dialog.dismiss();
        };

        // The negative slot gets a null title and listener, and the neutral button serves as the
        // cancel choice.
        String nBtnTitle = null;
        DialogInterface.OnClickListener nListener = null;

        String nuBtnTitle = "キャンセル";
        DialogInterface.OnClickListener nuListener = (dialog, which) -> {
            dialog.dismiss();
        };

        // isCanceled true is passed as the last argument to DialogUtil.showAlertDialog together
        // with the three button slots.
        boolean isCanceled = true;

        DialogUtil.showAlertDialog(mMAActivity, null, message, pBtnTitle, pListener, nBtnTitle, nListener, nuBtnTitle, nuListener, isCanceled);

    }
}
