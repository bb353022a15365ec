/*
 * Maps each screen Activity class to a short window ID string. When the class is first loaded, a
 * static initializer fills one HashMap through addClass and rejects any class registered twice.
 * getWindowId reads the map back and gives an empty string for any class that was not registered.
 * In the shown code the map is written only during class initialization, which the JVM completes
 * before other threads can use the class, and afterwards it is only read.
 */
package com.lv.imanara.core.base.manager;

import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.Multipurpose1Activity;
import com.lv.imanara.module.basic.Multipurpose2Activity;
import com.lv.imanara.module.basic.Multipurpose3Activity;
import com.lv.imanara.module.basic.Multipurpose4Activity;
import com.lv.imanara.module.basic.Multipurpose5Activity;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.benefits.PickUpBenefitsListActivity;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.coupon.shop.CouponMainActivity;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;
import com.lv.imanara.module.coupon.shop.ShopCouponHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopListActivity;
import com.lv.imanara.module.coupon.shop.ShopMapActivity;
import com.lv.imanara.module.coupon.shop.ShopSearchKeywordInputActivity;
import com.lv.imanara.module.coupon.shop.ShopSearchMunicipalityInputActivity;
import com.lv.imanara.module.coupon.shop.ShopSearchPrefectureInputActivity;
import com.lv.imanara.module.eventlist.CalendarActivity;
import com.lv.imanara.module.eventlist.EventListActivity;
import com.lv.imanara.module.gallery.GalleryDetailActivity;
import com.lv.imanara.module.gallery.GalleryListActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;
import com.lv.imanara.module.member.MembershipCardActivity;
import com.lv.imanara.module.member.NativeMemberAttributeEditorActivity;
import com.lv.imanara.module.news.NewsActivity;
import com.lv.imanara.module.news.NewsDetailActivity;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;
import com.lv.imanara.module.reciptocr.OcrCameraActivity2;
import com.lv.imanara.module.stamp.StampCardActivity;
import com.lv.imanara.module.stamp.StampRallyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, and the private constructor prevents instances.
 */
public class LVWindowManager {
    /**
     * インスタンス化禁止
     */
    private LVWindowManager() {
    }

    /**
     * Apart from WINDOW_ID_MA02 and WINDOW_ID_WEB_SERVICE these IDs are private, so other code
     * gets most of them only through getWindowId. Each ID is a letter prefix for a feature area
     * plus a two-digit number, for example CS01 to CS08 for the shop coupon screens.
     */
    private final static String WINDOW_ID_B01   = "B01";   // 開始ウィンドウ
    private final static String WINDOW_ID_B02   = "B02";   // トップウィンドウ
    private final static String WINDOW_ID_CS01  = "CS01";  // メインウィンドウ(クーポントップ)
    private final static String WINDOW_ID_CS02  = "CS02";  // キーワード検索ウィンドウ
    private final static String WINDOW_ID_CS03  = "CS03";  // 店舗詳細ウィンドウ
    private final static String WINDOW_ID_CS04  = "CS04";  // クーポン一覧ウィンドウ
    private final static String WINDOW_ID_CS05  = "CS05";  // マップウィンドウ
    private final static String WINDOW_ID_CS06  = "CS06";  // 店舗一覧ウィンドウ
    private final static String WINDOW_ID_CS07  = "CS07";  // エリア検索ウィンドウ(都道府県)
    private final static String WINDOW_ID_CS08  = "CS08";  // エリア検索ウィンドウ(市区町村)
    private final static String WINDOW_ID_CM01  = "CM01";  // マイクーポンウィンドウ
    private final static String WINDOW_ID_CC01  = "CC01";  // 共通クーポンウィンドウ
    private final static String WINDOW_ID_CF01  = "CF01";  // お気に入りウィンドウ
    private final static String WINDOW_ID_M01   = "M01";   // ギャラリー一覧ウィンドウ
    private final static String WINDOW_ID_M02   = "M02";   // ギャラリー詳細ウィンドウ
    private final static String WINDOW_ID_I01   = "I01";   // ニュース一覧ウィンドウ
    private final static String WINDOW_ID_I02   = "I02";   // ニュース詳細ウィンドウ
    private final static String WINDOW_ID_GB01  = "GB01";  // カレンダーウィンドウ
    private final static String WINDOW_ID_EV01  = "EV01";  // イベント一覧ウィンドウ
    private final static String WINDOW_ID_MA01  = "MA01";  // WebView使用ユーザー情報ウィンドウ
    public final static String WINDOW_ID_MA02  = "MA02";  // ネイティブ使用ユーザー情報ウィンドウ
    private final static String WINDOW_ID_BF01  = "BF01";  // 特典一覧ウィンドウ
    private final static String WINDOW_ID_BF02  = "BF02";  // 特典詳細ウィンドウ
    private final static String WINDOW_ID_BF03  = "BF03";  // Pick Up 特典一覧ウィンドウ
    private final static String WINDOW_ID_MC01  = "MC01";  // メンバーシップカードウィンドウ
    private final static String WINDOW_ID_IT01  = "IT01";  // 初回起動案内ウィンドウ
    private final static String WINDOW_ID_PB01  = "PB01";  // プッシュボックスウィンドウ
    private final static String WINDOW_ID_MP01  = "MP01";  // 共通フォーマットA1ウィンドウ
    private final static String WINDOW_ID_MP02  = "MP02";  // 共通フォーマットA2ウィンドウ
    private final static String WINDOW_ID_MP03  = "MP03";  // 共通フォーマットA3ウィンドウ
    private final static String WINDOW_ID_MP04  = "MP04";  // 共通フォーマットA4ウィンドウ
    private final static String WINDOW_ID_MP05  = "MP05";  // 共通フォーマットA5ウィンドウ
    private final static String WINDOW_ID_ST01  = "ST01";  // スタンプカードウィンドウ
    private final static String WINDOW_ID_ST02  = "ST02";  // スタンプラリーウィンドウ
    private final static String WINDOW_ID_PT01  = "PT01";  // ポイントカードウィンドウ
    private final static String WINDOW_ID_OC01  = "OC01";  // OCRウィンドウ
    private final static String WINDOWS_ID_B03 = "B03";    // 設定ウィンドウ
    /**
     * This ID and the public WT01 to WT05 tab IDs are not mapped to any class here, so getWindowId
     * never returns them, and callers must use the constants directly.
     */
    public final static String WINDOW_ID_WEB_SERVICE = "WEB_SERVICE";


    public final static String WEB_SERVICE_TAB1 = "WT01";
    public final static String WEB_SERVICE_TAB2 = "WT02";
    public final static String WEB_SERVICE_TAB3 = "WT03";
    public final static String WEB_SERVICE_TAB4 = "WT04";
    public final static String WEB_SERVICE_TAB5 = "WT05";


    /**
     * The map must be declared with its initializer above the static block. Static initializers
     * run in source order, so a map declared later would still be null when addClass runs. Keys
     * are Class objects compared by identity, so a subclass of a registered Activity does not
     * match its parent's entry.
     */
    private  final static Map<Class<?>, String> windowClassMap = new HashMap<>();

    static{
        // Activityとwindow_idの対応をmapに追加していく。
        addClass(OpeningActivity.class, WINDOW_ID_B01);
        addClass(TopActivity.class, WINDOW_ID_B02);
        addClass(SettingActivity.class,WINDOWS_ID_B03);
        addClass(CouponMainActivity.class, WINDOW_ID_CS01);
        addClass(ShopSearchKeywordInputActivity.class, WINDOW_ID_CS02);
        addClass(ShopDetailHtmlActivity.class, WINDOW_ID_CS03);
        addClass(ShopCouponHtmlActivity.class, WINDOW_ID_CS04);
        addClass(ShopMapActivity.class, WINDOW_ID_CS05);
        addClass(ShopListActivity.class, WINDOW_ID_CS06);
        addClass(ShopSearchPrefectureInputActivity.class, WINDOW_ID_CS07);
        addClass(ShopSearchMunicipalityInputActivity.class, WINDOW_ID_CS08);
        addClass(MyCouponActivity.class, WINDOW_ID_CM01);
        addClass(CommonCouponActivity.class, WINDOW_ID_CC01);
        addClass(FavoriteShopListActivity.class, WINDOW_ID_CF01);
        addClass(GalleryListActivity.class, WINDOW_ID_M01);
        addClass(GalleryDetailActivity.class, WINDOW_ID_M02);
        // The five Multipurpose activities take MP01 to MP05 in order, matching the shared-format
        // A1 to A5 labels on those IDs.
        addClass(Multipurpose1Activity.class, WINDOW_ID_MP01);
        addClass(Multipurpose2Activity.class, WINDOW_ID_MP02);
        addClass(Multipurpose3Activity.class, WINDOW_ID_MP03);
        addClass(Multipurpose4Activity.class, WINDOW_ID_MP04);
        addClass(Multipurpose5Activity.class, WINDOW_ID_MP05);
        addClass(NewsActivity.class, WINDOW_ID_I01);
        addClass(NewsDetailActivity.class, WINDOW_ID_I02);
        addClass(MemberAttributeEditorActivity.class, WINDOW_ID_MA01);
        addClass(NativeMemberAttributeEditorActivity.class, WINDOW_ID_MA02);
        addClass(BenefitsListActivity.class, WINDOW_ID_BF01);
        addClass(BenefitsDetailActivity.class, WINDOW_ID_BF02);
        addClass(PickUpBenefitsListActivity.class, WINDOW_ID_BF03);
        addClass(MembershipCardActivity.class, WINDOW_ID_MC01);
        addClass(IntroductionActivity.class,WINDOW_ID_IT01);
        addClass(PushBoxActivity.class,WINDOW_ID_PB01);
        addClass(EventListActivity.class,WINDOW_ID_EV01);
        addClass(CalendarActivity.class,WINDOW_ID_GB01);
        addClass(StampCardActivity.class,WINDOW_ID_ST01);
        addClass(StampRallyActivity.class,WINDOW_ID_ST02);
        addClass(PointCardActivity.class,WINDOW_ID_PT01);
        addClass(OcrCameraActivity2.class,WINDOW_ID_OC01);

    }

    private static void addClass(Class<?> clazz,String windowId){

        // Only keys are checked. Registering TopActivity twice throws, but mapping a second class
        // to B02 is accepted, so two screens could report the same ID.
        if (windowClassMap.containsKey(clazz)) {
            throw new IllegalArgumentException(clazz.getName()+"は重複しています");
        }
        windowClassMap.put(clazz,windowId);
    }


    /**
     * Activityのクラス名に対応するwindow_idを返す。
     * @param clazz Activityのクラス
     * @return window_id
     */
    public static String getWindowId(Class<?> clazz){
        // For TopActivity.class this yields B02. For an unregistered class, or for null since no
        // null key is ever stored, get returns null and the method substitutes an empty string.
        // Callers therefore never receive null, but they must test for an empty ID.
        String result = windowClassMap.get(clazz);
        if (result == null){
            result = "";
        }
        return result;
    }


}
