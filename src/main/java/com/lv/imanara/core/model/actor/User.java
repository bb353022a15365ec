/*
 * A single process-wide object that holds the app user's state and stores it in several places.
 * Selected shop, news, coupon, checkpoint and benefit objects are written as serialized files
 * through CoreUtil, while map search settings, flags and ids go to PreferencesManager. Favorites,
 * downloaded coupons and the brand master are read and written through DAOs built fresh on each
 * call, and every favorite change is followed by an Amplitude user-property update. Member
 * attributes are checked against MemberAttributeManager rules, stored locally, then sent to the
 * server through a lazily built API client. Both network calls report to a caller's Handler on
 * success and on error, and keep their subscription in a shared CompositeDisposable until it ends.
 */
package com.lv.imanara.core.model.actor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lv.imanara.analytics.amplitude.AmplitudeCommonEventPropertiesProvider;
import com.lv.imanara.analytics.amplitude.AmplitudeUserSender;
import com.lv.imanara.core.base.device.db.dao.DLCouponDao;
import com.lv.imanara.core.base.device.db.dao.FavoriteDao;
import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.Brand;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.maapi.result.entity.ShopSearchTagAtMA1;
import com.lv.imanara.core.module.data.BrandListItemData;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.MemberAttributeData;
import com.lv.imanara.core.module.data.MemberAttributeToJsonData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor and the eager static instance make getInstance the only way to reach
 * this object, so all callers share its fields.
 */
public class User {

    /**
     * Each file name is the storage key for one kind of object and is used by exactly one matching
     * get/set pair below.
     */
    public static final String BUFFER_SHOP_FILE_NAME = "selectShopEntity.dat";
    public static final String BUFFER_NEWS_FILE_NAME = "selectMenuData.dat";
    public static final String BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME = "selectDownloadCoupon.dat";
    private static final String BUFFER_CHECK_POINT_FILE_NAME = "selectCheckPoint.dat";
    private static final String BUFFER_BENEFIT_FILE_NAME = "selectBenefitData.dat";
    private static final String BUFFER_NEAREST_SHOP_FILE_NAME = "nearestShopEntity.dat";
    private static final String QUESTION_ANSWER_JSON_KEY = "key";
    private static final String QUESTION_ANSWER_JSON_VALUE = "value";
    private static final String TAG = "User";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final User instance = new User();

    /**
     * Starts as a default LVLocation rather than null, so getCurrentLocation returns an object
     * even before any location has been set.
     */
    private LVLocation currentLocation = new LVLocation();

    /**
     * Stays null until the first network call builds it in initMaBaasApi2Client; it is then reused
     * for all later calls.
     */
    private MaBaasApi2Client client = null;
    /**
     * Holds network subscriptions that are still running; each subscription's own callback removes
     * it when it succeeds or fails.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private User() {
    }

    public static User getInstance() {
        return instance;
    }

    /**
     * Returns true when the coupon ended more than six hours ago, that is, when the remaining time
     * is below minus six hours. Example: a remaining time of -21,600,001 ms returns true, while
     * exactly -21,600,000 ms returns false.
     */
    private static boolean checkLimitValueHour(String couponTo) {
        // 1000 × 60 × 60 × 6 = 21,600,000 ms, negated so the value marks a point six hours in the
        // past.
        long marginTime = -1000L * 60L * 60L * 6L;// = -6時間
        return TimeUtil.getRemainTimeMillis(couponTo) < marginTime;
    }

    public Shop getSelectedDownloadedCoupon(Context context) {
        // The cast assumes the file was written by setSelectedDownloadedCoupon with a Shop.
        return (Shop) CoreUtil.loadSerialData(context, BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME);
    }

    public void setSelectedDownloadedCoupon(Context context, Shop shop) {
        CoreUtil.saveSerialData(context, shop, BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME);
    }

    public Shop getSelectedCheckPoint(Context context) {
        return (Shop) CoreUtil.loadSerialData(context, BUFFER_CHECK_POINT_FILE_NAME);
    }

    public void setSelectedCheckPoint(Context context, Shop shop) {
        CoreUtil.saveSerialData(context, shop, BUFFER_CHECK_POINT_FILE_NAME);
    }

    public InfoData getSelectedNewsData(Context context) {
        return (InfoData) CoreUtil.loadSerialData(context, BUFFER_NEWS_FILE_NAME);
    }

    public void setSelectedNewsData(Context context, InfoData newsData) {
        CoreUtil.saveSerialData(context, newsData, BUFFER_NEWS_FILE_NAME);
    }

    /**
     * Reads the cached flag kept up to date by checkMyCoupon instead of querying the coupon table.
     */
    public boolean isDLCoupon() {
        return PreferencesManager.getDLCouponFlag();
    }




    public LVLocation getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LVLocation currentLocation) {
        // The location is forwarded to Amplitude's common event properties before it is stored, so
        // later analytics events carry it. A null argument fails at getLat, before the field
        // changes.
        AmplitudeCommonEventPropertiesProvider.setLocation(currentLocation.getLat(), currentLocation.getLon());
        this.currentLocation = currentLocation;
    }



    public boolean isRegisteringFavorites(Context context) {
        FavoriteDao dao = getFavoriteDao(context);
        // Loads the whole favorite list only to test whether it is empty.
        return dao.selectFavoriteALL().size() > 0;

    }

    public List<String> getFavoriteList(Context context) {
        return getFavoriteDao(context).selectFavoriteALL();
    }


    public void sendFavoriteShopIdListToAmplitudeUserProperty(Context context) {
        //The key of the user property is "お気に入り店舗ID".
        List<String> shopIdList = new LinkedList<String>();
        // Each stored id is converted with CoreUtil.maShopIdToShopId, so the analytics property
        // holds converted shop ids rather than the ids kept in the favorites table.
        for (String maShopId : getFavoriteList(context)) {
            shopIdList.add(CoreUtil.maShopIdToShopId(maShopId));
        }
        AmplitudeUserSender sender = new AmplitudeUserSender();

        sender.add("お気に入り店舗ID", shopIdList);


        sender.send();
    }

    public void addFavorite(Context context, String shopId) {
        FavoriteDao dao = getFavoriteDao(context);

        // The insert runs before the analytics update so that the list sent includes the shop just
        // added.
        dao.insertFavorite(shopId);
        sendFavoriteShopIdListToAmplitudeUserProperty(context);
    }

    public void deleteFavorite(Context context, String shopId) {

        FavoriteDao dao = getFavoriteDao(context);

        // The delete runs before the analytics update so that the list sent no longer contains
        // this shop.
        dao.deleteFavorite(shopId);
        sendFavoriteShopIdListToAmplitudeUserProperty(context);
    }

    /**
     * Sends the full current favorite list to the server. nextHandler receives the same Message,
     * with a null obj, whether the call succeeds or fails, so the caller can only learn that the
     * request has finished.
     */
    public void sendCurrentFavoriteShops(String windowId, Context context, Handler nextHandler, String userAgent) {
        LogUtil.d(TAG, "sendCurrentFavoriteShops");
        List<String> favoriteList = getFavoriteList(context);

        // A single Message instance is shared by both callbacks; this is safe to reuse because
        // only one of the two callbacks runs.
        Message message = new Message();
        message.obj = null;


        // Must run before client is used, because client stays null until its first creation.
        initMaBaasApi2Client(context);
        // A one-element array lets the lambdas reach the Disposable, which subscribe returns only
        // after the lambdas have been defined.
        final Disposable[] holder = new Disposable[1];
        Disposable disposable =
                client.execMemberInfoFavoriteShop(favoriteList, null, windowId, userAgent)
                        .subscribe(result -> {
                            LogUtil.d(TAG, "execMemberInfoFavoriteShop.onSuccess");

                            nextHandler.sendMessage(message);
                            removeDisposable(holder[0]);

                        }, e -> {
                            LogUtil.d(TAG, "execMemberInfoFavoriteShop.onError:" + e.toString());
                            nextHandler.sendMessage(message);
                            removeDisposable(holder[0]);

                        });

        // A running subscription is kept in the shared composite until it ends.
        holder[0] = disposable;
        // A subscription that already finished inside subscribe reports itself as disposed. At
        // that point its callback ran while holder[0] was still null, and this check keeps the
        // finished subscription out of the composite.
        if (!disposable.isDisposed()) {
            compositeDisposable.add(disposable);
        }
    }

    public boolean isFavoriteIn(Context context, String faverateId) {
        FavoriteDao dao = getFavoriteDao(context);
        // Any non-null result from the DAO means the id is registered as a favorite.
        String ret = dao.selectFavorite(faverateId);
        return (ret != null);
    }

    public void addDlCoupon(Context context, Shop dlShop, String discountWord, String cipherCode) throws IllegalStateException {
        // Logs the discount word and cipher code, which the DAO then stores together with the
        // coupon.
        LogUtil.i(TAG, "addDlCoupon: discount_word=" + discountWord + ", cipher_code=" + cipherCode);


        DLCouponDao couponDao = getDlCouponDao(context);
        couponDao.insertDLCoupon(dlShop, discountWord, cipherCode);

    }

    public boolean isDlCoupon(Context context, String couponId) {

        // True when a stored coupon row exists for this coupon id.
        return getDlCoupon(context, couponId) != null;
    }

    private Shop getDlCoupon(Context context, String couponId) {
        DLCouponDao dao = getDlCouponDao(context);
        return dao.selectDLCoupon(couponId);
    }

    private FavoriteDao getFavoriteDao(Context context) {
        // A new DAO is built on every call; the singleton never caches one.
        return new FavoriteDao(context);
    }

    public List<Shop> getDlShopList(Context context) {
        DLCouponDao dao = getDlCouponDao(context);
        return dao.selectDLCouponAll();
    }

    private DLCouponDao getDlCouponDao(Context context) {
        return new DLCouponDao(context);
    }

    /**
     * Recomputes the downloaded-coupon flag and removes stale coupons. With an empty table the
     * flag is cleared at once.
     */
    public void checkMyCoupon(Context context) {
        DLCouponDao dao = new DLCouponDao(context);

        List<Shop> shopList = dao.selectDLCouponAll();
        if (shopList.size() <= 0) {
            PreferencesManager.setDLCouponFlag(false);
            return;
        }



        //利用可能なクーポンが１つでも有れば、ＤＬクーポンフラグをON
        boolean myFlag = false;
        // Walks the coupons in DAO order, deleting each one that ended more than six hours ago,
        // and stops at the first coupon still in range; coupons after it are not checked. Example:
        // for [expired, valid, expired], the first is deleted, the flag becomes true, and the
        // third is left in place.
        for (Shop shop : shopList) {
            if (!checkLimitValueHour(shop.getCouponTo())) {
                myFlag = true;
                break;
            }
            // Reached only for a coupon whose end lies more than six hours in the past.
            dao.deleteDLCoupon(shop.getCouponId());
        }
        PreferencesManager.setDLCouponFlag(myFlag);

    }








    /**
     * Latitude and longitude are stored as separate preferences and read back together by
     * loadCenterPositionOfShopSearchMap.
     */
    public void saveCenterPositionOfShopSearchMap(LVLocation position) {
        PreferencesManager.setLat(position.getLat());
        PreferencesManager.setLon(position.getLon());
    }


    public LVLocation loadCenterPositionOfShopSearchMap() {
        return new LVLocation(
                PreferencesManager.getLat(),
                PreferencesManager.getLon()
        );
    }

    public void saveRangeOfShopSearchMap(int range) {
        PreferencesManager.setRange(range);
    }

    public int loadRangeOfShopSearchMap() {
        return PreferencesManager.getRange();
    }

    /**
     * Saved as an int, but loadZoomLevelOfShopSearchMap returns it as a float.
     */
    public void saveZoomLevelOfShopSearchMap(int zoomLevel) {
        PreferencesManager.setZoomLevel(zoomLevel);
    }

    public boolean getSavedCurrentStateOfShopSearchResultView() {
        return PreferencesManager.getCurrentStateOfShopSearchResultView();
    }

    public void setSavedCurrentStateOfShopSearchResultView(boolean savedCurrentStateOfShopSearchResultView) {
        PreferencesManager.setCurrentStateOfShopSearchResultView(savedCurrentStateOfShopSearchResultView);
    }

    public boolean getSavedCurrentStateOfShopSearchConditionView() {
        return PreferencesManager.getCurrentStateOfShopSearchConditionView();
    }

    public void setSavedCurrentStateOfShopSearchConditionView(boolean savedCurrentStateOfShopSearchConditionView) {
        PreferencesManager.setCurrentStateOfShopSearchConditionView(savedCurrentStateOfShopSearchConditionView);
    }




    public float loadZoomLevelOfShopSearchMap() {
        return PreferencesManager.getZoomLevel();

    }

    public int getFavoriteShopCouponNum() {
        return PreferencesManager.getFavoriteCount();
    }

    public void setFavoriteShopCouponNum(int favoriteShopCouponNum) {
        PreferencesManager.setFavoriteCount(favoriteShopCouponNum);
    }

    public ShopInfo getSelectedShopEntity(Context context) {
        return (ShopInfo) CoreUtil.loadSerialData(context, BUFFER_SHOP_FILE_NAME);
    }

    public void setSelectedShopEntity(Context context, ShopInfo shopEntity) {
        // Only ShopInfo instances that implement Serializable are written; others are logged and
        // no file is written. A null argument fails the instanceof check and then throws at
        // getClass in the log line.
        if (shopEntity instanceof Serializable) {
            CoreUtil.saveSerialData(context, (Serializable) shopEntity, BUFFER_SHOP_FILE_NAME);
        } else {
            LogUtil.e(TAG, "setSelectedShopEntity: Error=`" + shopEntity.getClass().getSimpleName() + "` not implemented `Serializable`");
        }
    }

    public ShopInfo getNearestShopEntity(Context context) {
        return (ShopInfo) CoreUtil.loadSerialData(context, BUFFER_NEAREST_SHOP_FILE_NAME);
    }

    public void setNearestShopEntity(Context context, ShopInfo shopEntity) {
        // Same guard as setSelectedShopEntity, but this one writes to the nearest-shop file.
        if (shopEntity instanceof Serializable) {
            CoreUtil.saveSerialData(context, (Serializable) shopEntity, BUFFER_NEAREST_SHOP_FILE_NAME);
        } else {
            LogUtil.e(TAG, "setSelectedShopEntity: Error=`" + shopEntity.getClass().getSimpleName() + "` not implemented `Serializable`");
        }
    }

    /**
     * Builds a new id as the MD5 digest of the install id followed by the current JST time in
     * milliseconds, so each refresh yields a different value. Example: install id "abc" at 12345
     * ms gives the digest of "abc12345". Without an install id, nothing is stored.
     */
    public void refreshImanaraID() {
        String registrationId = PreferencesManager.getInstallId();
        if (registrationId == null || registrationId.length() == 0) {
            return;
        }
        PreferencesManager.setImanaraID(CreateMd5.createDigest(registrationId + MADateTimeUtil.nowJSTDateTime().getMillis()));
    }

    public String getImanaraId() {
        String imanaraId = PreferencesManager.getImanaraId();
        // Creates the id lazily on first use. If there is no install id, the refresh stores
        // nothing and the empty value is returned.
        if (imanaraId.length() == 0) {
            User.getInstance().refreshImanaraID();
        }
        imanaraId = PreferencesManager.getImanaraId();

        return imanaraId;
    }

    public String getCID() {
        // Unlike the ImanaraID, this digest depends only on the install id, so repeated calls give
        // the same value.
        return CreateMd5.createDigest(PreferencesManager.getInstallId());
    }


    //region member attribute



    public boolean updateMemberAttribute(final MAActivity maActivity, HashMap<String, String> input) {

        // Validates and stores the attributes locally first. Only when that succeeds is the
        // registered flag set and the server updated; a rejected or null input changes nothing and
        // shows an error dialog. The return value reflects only the local step.
        LogUtil.d(TAG, "updateMemberAttribute");
        boolean ret = false;
        if(input != null){
            ret = updateLocalMemberAttribute(input);
        }

        if ( ret ) {


            // Set before the server call, so the flag stays true even if the server request later
            // fails.
            PreferencesManager.setRegisterAttribute(true);

            LogUtil.d(TAG, "updateMemberAttribute 上書き処理");

            // The callback runs after both server success and error: it starts a fetch of all
            // benefits, clears the last benefits update date, and finishes the activity.
            updateServerMemberAttribute(maActivity,
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            BenefitRepositoryImpl.getInstance(maActivity).fetchAll(success -> {
                            }, maActivity);
                            PreferencesManager.setLastAppBenefitsUpdateDate(null);

                            maActivity.finish();
                            return false;
                        }
                    }));

        } else {
            LogUtil.e(TAG, "updateMemberAttribute 登録失敗");
            DialogUtil.showAlertDialog(maActivity,"登録に失敗しました");



        }
        return ret;
    }

    /**
     * Parses a JSON array of objects, each holding "key" and "value", into a map with both
     * converted to strings. Example: [{"key":"q1","value":2}] gives {"q1":"2"}. A later duplicate
     * key overwrites an earlier one. A JSONException stops parsing and returns whatever was
     * collected so far, which is an empty map for malformed input.
     */
    private HashMap<String,String>  getTapSurveyAnswerEventProperty(String json_str){
        HashMap<String,String> hash = new HashMap<String,String>();

        try {
            // JSON文字列からJSONArrayオブジェクトを生成
            JSONArray jsonArray = new JSONArray(json_str);
            // JSON配列の格要素のJsonObjectオブジェクトをHashMapのインスタンスに詰めていく

            for( int i = 0; i < jsonArray.length(); i++ ) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Object k = jsonObj.get(QUESTION_ANSWER_JSON_KEY);
                Object v = jsonObj.get(QUESTION_ANSWER_JSON_VALUE);

                hash.put(String.valueOf(k), String.valueOf(v));

            }
        } catch ( JSONException e ) {
        }
        return hash;
    }









    private MemberAttributeData getMemberAttribute(Context context, String key) {
        // Combines the property, the current value and the master data for one key, all taken from
        // MemberAttributeManager.
        return new MemberAttributeData(
                MemberAttributeManager.getProperty(key),
                MemberAttributeManager.getValue(key),
                MemberAttributeManager.getMasterData(context, key)
        );
    }


    /**
     * Checks every single-select and multi-select key before writing any of them. Decoded values
     * are gathered in a temporary map and written only after all keys pass, so one failing key
     * leaves every stored value unchanged.
     */
    private boolean updateLocalMemberAttribute(HashMap<String, String> input) {

        LogUtil.d(TAG, "updateLocalMemberAttribute");
        HashMap<String, String> attributeHashMap = new HashMap<>();
        boolean ret = true;

        try {
            List<String> allKeyList = MemberAttributeManager.getKeyList();
            allKeyList.addAll(MemberAttributeManager.getMultiSelectKeyList());
            for (String key : allKeyList) {
                String bufferString = input.get(key);
                // A key missing from the input is treated as an empty string, so it clears the
                // value unless one of the checks below rejects it.
                if (bufferString == null) {
                    bufferString = "";
                }
                LogUtil.d(TAG, "updateLocalMemberAttribute bufferString:" + bufferString);

                // Required attributes must be non-empty; this is checked on the raw value before
                // decoding.
                if (MemberAttributeManager.isNecessaryFromAttribute(key)) {
                    if (TextUtils.isEmpty(bufferString)) {
                        throw new Exception("必須なのに、値が無い！:" + key + ":" + bufferString);
                    }
                }

                // Input values are URL-encoded; for example "a%20b" decodes to "a b". A malformed
                // escape throws, which is caught below and counts as a failure.
                String value = URLDecoder.decode(bufferString, "UTF-8");


                String backupValue = MemberAttributeManager.getValue(key);

                // Updatable keys may change to any non-empty value, while other keys can be set
                // once and afterwards only resubmitted unchanged. Example: old "A" and new ""
                // fails for an updatable key; old "A" and new "B" fails for a non-updatable key;
                // an empty old value accepts anything.
                if ( MemberAttributeManager.isUpdateFromAttribute(key) ) {
                    if ((!TextUtils.isEmpty(backupValue)) &&
                            (TextUtils.isEmpty(value))) {
                        // 既存値があるものに対しての空白での上書きを許可しない
                        throw new Exception("既存値があるのに、空白で上書き:" + key);
                    }
                }
                else {
                    if ((!TextUtils.isEmpty(backupValue)) &&
                            (!backupValue.equals(value))) {
                        // 既存値があるものに対しての上書きを許可しない
                        throw new Exception("既存値があるのに、上書き:" + key + ":" + value + ":old:" + backupValue);
                    }
                }
                attributeHashMap.put(key, value);
            }
        } catch (Exception e) {
            // Any exception, including a decoding error, makes the whole update fail, and the
            // temporary map is discarded.
            LogUtil.e(TAG, "登録失敗:" + e.toString());
            e.printStackTrace();
            ret = false;
        }
        if (ret) {
            Set<String> keySet = attributeHashMap.keySet();
            for (String key : keySet) {
                LogUtil.d(TAG, "登録する:" + key + ":" + attributeHashMap.get(key));
                MemberAttributeManager.setValue(key, attributeHashMap.get(key));
            }
        }
        return ret;
    }







    /**
     * Sends the stored attributes in the fixed positional order execMemberInfo takes, with two
     * positions passed as empty strings, plus the multi-select values, window id and user agent.
     * On success the handler's Message carries the returned member info in obj; on error obj is
     * null, which is how handlers tell the two outcomes apart.
     */
    public void updateServerMemberAttribute(final MAActivity maActivity, final Handler nextHandler) {

        LogUtil.d(TAG, "updateServerMemberAttribute");


        initMaBaasApi2Client(maActivity);
        // Same holder pattern as sendCurrentFavoriteShops: the lambdas read the Disposable through
        // this array once it has been assigned.
        final Disposable[] holder = new Disposable[1];


        Disposable disposable =
        client.execMemberInfo(
                MemberAttributeManager.getValue("attribute_name"),
                MemberAttributeManager.getValue("attribute_gender"),
                MemberAttributeManager.getValue("attribute_birth_year"),
                MemberAttributeManager.getValue("attribute_birth_month"),
                MemberAttributeManager.getValue("attribute_birth_day"),
                MemberAttributeManager.getValue("attribute_blood_type"),
                MemberAttributeManager.getValue("attribute_job"),
                MemberAttributeManager.getValue("attribute_zip_code"),
                MemberAttributeManager.getValue("attribute_prefecture"),
                MemberAttributeManager.getValue("attribute_manage_code"),
                "",
                MemberAttributeManager.getValue("attribute_brand"),
                "",
                MemberAttributeManager.getValue("attribute_opt1"),
                MemberAttributeManager.getValue("attribute_opt2"),
                MemberAttributeManager.getValue("attribute_opt3"),
                MemberAttributeManager.getValue("attribute_opt4"),
                MemberAttributeManager.getValue("attribute_opt5"),
                MemberAttributeManager.getValue("attribute_opt6"),
                MemberAttributeManager.getValue("attribute_opt7"),
                MemberAttributeManager.getValue("attribute_opt8"),
                MemberAttributeManager.getValue("attribute_opt9"),
                MemberAttributeManager.getValue("attribute_opt10"),
                MemberAttributeManager.getMultiSelectValue(),
                // set window.id, user-agent
                maActivity.getWindowId(),
                maActivity.getUserAgent())
                .subscribe(memberInfo -> {

                    LogUtil.d(TAG, "execMemberInfo.onSuccess");

                    Message message = Message.obtain();
                    message.obj = memberInfo;
                    nextHandler.sendMessage(message);
                    removeDisposable(holder[0]);

                }, e -> {
                    LogUtil.d(TAG, "execMemberInfo.onError:" + e.toString());
                    nextHandler.sendMessage(Message.obtain());
                    removeDisposable(holder[0]);
                });

        holder[0] = disposable;
        // A subscription that already finished inside subscribe reports disposed and is never
        // added to the composite.
        if (!disposable.isDisposed()) {
            compositeDisposable.add(disposable);
        }

    }


    /**
     * Builds a snapshot containing the registration flag, each single-select attribute from
     * getKeyList with its master data, and the multi-select map, which is stored separately in
     * member_attribute_multi_data.
     */
    public MemberAttributeToJsonData getMemberAttributeJsonString(Context context) {

        MemberAttributeToJsonData memberAttributeToJsonData = new MemberAttributeToJsonData();
        memberAttributeToJsonData.register = PreferencesManager.isRegisterAttribute();

        for (String key : MemberAttributeManager.getKeyList()) {
            MemberAttributeData memberAttributeData = getMemberAttribute(context, key);
            memberAttributeToJsonData.member_attribute_data.put(key, memberAttributeData);
        }

        memberAttributeToJsonData.member_attribute_multi_data.putAll(MemberAttributeManager.getMultiSelectMap());


        return memberAttributeToJsonData;

    }

    public boolean isMemberAttributeRegister() {
        return PreferencesManager.isRegisterAttribute();
    }



    public enum UpdateMemberAttributeStatus {
        FAIL,
        LOCAL,
        LOCAL_AND_SERVER,
    }
    //endregion

    public void setBrandMaster(Context context, List<Brand> brandList) {
        // A null or empty list returns early and leaves the stored brand master untouched.
        if ((brandList == null) || (brandList.size() == 0)) {
            return;
        }
        MemberAttributeBrandMasterDao memberAttributeBrandMasterDao = new MemberAttributeBrandMasterDao(context);
        memberAttributeBrandMasterDao.insertMemberAttributeMaster(brandList);
    }

    public List<BrandListItemData> getBrandMaster(Context context) {
        MemberAttributeBrandMasterDao memberAttributeBrandMasterDao = new MemberAttributeBrandMasterDao(context);
        return memberAttributeBrandMasterDao.selectBrandAll();
    }


    public void setShopSearchTagList(Context context, List<ShopSearchTagAtMA1> shopSearchTagList) {
        // A null or empty list is ignored, so previously saved tags remain.
        if ((shopSearchTagList == null) || shopSearchTagList.isEmpty()) {
            return;
        }
        PreferencesManager.setShopSearchTagList(shopSearchTagList);
    }

    public List<ShopSearchTagAtMA1> getShopSearchTagList(Context context) {
        return PreferencesManager.getShopSearchTagList();
    }

    public BenefitData getSelectedBenefitData(Context context) {
        return (BenefitData) CoreUtil.loadSerialData(context, BUFFER_BENEFIT_FILE_NAME);
    }

    public void setSelectedBenefitData(Context context, BenefitData benefitData) {
        CoreUtil.saveSerialData(context, benefitData, BUFFER_BENEFIT_FILE_NAME);
    }

    private void removeDisposable(Disposable disposable) {
        // The null check covers a callback that ran before holder[0] was assigned.
        if (disposable != null) {
            compositeDisposable.delete(disposable);
        }
    }

    private void initMaBaasApi2Client(Context context) {
        // The client is built with the first context passed in; contexts from later calls are not
        // used once it exists.
        if (client == null) {
            client = MaBaasApi2Util.createClient(context);
        }
    }

}
