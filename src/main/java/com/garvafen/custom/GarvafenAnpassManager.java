/*
 * Keeps a member's ECID, anpass number and token ID in shared preferences and updates them along
 * two routes. After a web page loads, checkAndSaveCookieValues takes the values from WebView
 * cookies and clears those cookies. On a timer, isNecessityECIDCheckAPI decides whether
 * executeEcidCheckAPI should ask the server again, using a fresh token that the response must
 * echo. Both routes end in saveAnpassNoCDWithECID, which stores the IDs and the save time,
 * rebuilds the barcode image through GarvafenBarcode, and writes the member attributes. The token
 * stored under SPKEY_TOKENID is the shared state that decides whether a server response is still
 * current.
 */
package com.garvafen.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.garvafen.custom.ksdenkiapi.GarvafenApiUtil;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

public class GarvafenAnpassManager {

    /**
     * SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS holds the epoch millis of the last save as a decimal
     * string, written by saveAnpassNoCDWithECID.
     */
    private static final String SPKEY_ECID = "GarvaFenECID";
    private static final String SPKEY_ANPASS = "GarvaFenAnpassNo";
    private static final String SPKEY_TOKENID = "GarvaFenTokenID";
    private static final String SPKEY_DECODED_MANAGE_CODE = "GarvaFenDecodedManageCode";
    private static final String SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS="GarvaFenLatestUpdateSystemTimeMillis";

    /**
     * saveAnpassNoCDWithECID resets both flags to false whenever it stores empty IDs.
     */
    public static final String SPKEY_SUCCESS_REGISTER_MANAGE_CODE_API = "SuccessRegisterManageCodeApi";
    public static final String SPKEY_SUCCESS_PUBLISH_COUPON_API = "SuccessPublishCouponApi";

    /**
     * These are the cookie names matched in checkAndSaveCookieValues, where anpassNoCD carries the
     * anpass number.
     */
    public static final String NAME_ECID = "ecID";
    public static final String NAME_ANPASS = "anpassNo";
    public static final String NAME_ANPASS_NOCD = "anpassNoCD";
    public static final String NAME_TokenID = "tokenID";

    private static GarvafenAnpassManager instance;

    private GarvafenAnpassManager() {
    }

    /**
     * The instance is created lazily on first call and is needed only for the non-static methods.
     */
    public static GarvafenAnpassManager getInstance(){
        if(instance==null){
            instance=new GarvafenAnpassManager();
        }
        return instance;
    }

    public static String getAnpassNo() {
        return SharedPreferencesUtil.getString(SPKEY_ANPASS);
    }

    public static String getECID() {
        return SharedPreferencesUtil.getString(SPKEY_ECID);
    }

    public static String getLatestTokenID() {
        return SharedPreferencesUtil.getString(SPKEY_TOKENID);
    }

    public static boolean isSuccessRegisterManageCodeApi() {
        return SharedPreferencesUtil.getBoolean(SPKEY_SUCCESS_REGISTER_MANAGE_CODE_API);
    }

    public static boolean isSuccessPublishCouponApi() {
        return SharedPreferencesUtil.getBoolean(SPKEY_SUCCESS_PUBLISH_COUPON_API);
    }

    /**
     * トークンIDを刷新して、設定します。
     *
     * @return 新しいトークンID
     */
    public static String updateTokenID() {
        // Each call stores a new random token. A response to an earlier request then no longer
        // matches and is ignored by executeEcidCheckAPI.
        String tokenID = UUID.randomUUID().toString();

        SharedPreferencesUtil.setString(SPKEY_TOKENID, tokenID);

        return tokenID;
    }

    /**
     * Kadenのurlか判別する処理
     * @param url
     * @return true:Kadenurl
     */
    public static boolean isURLNeedsGarvafenIDs(String url) {
        // The null and empty checks come first. Then either the prefix match or an exact match on
        // MYKADEN_URL suffices, so ".../customer/topmenu.aspx" passes.
        return ((url != null)
                && !"".equals(url)
                && (url.startsWith(GarvaFenConst.URL_FOR_SEND_GARVAFEN_PARAMETERS)
                || (url.equals(GarvaFenConst.MYKADEN_URL)))
        );

    }


    /**
     * CookieManagerからTokenIDの取得、マイアンバランドから遷移した場合の処理を行います。
     *
     * @param context
     * @param url     ページを開いた時のURL
     * @return true: anpassNoCDとecIDを保存した場合
     */
    public boolean checkAndSaveCookieValues(Context context, String url) {
        LogUtil.d(this.getClass().getName(), "checkAndrSaveCookieValues");
        // This returns every cookie for the path as one "a=1; b=2" string, or null when there are
        // none.
        String cookies = CookieManager.getInstance().getCookie(GarvaFenConst.TARGET_COOKIE_URL);

        String[] ctks = new String[0];
        if (cookies != null) {
            ctks = cookies.split(";");
        }

        String ecidValue = null;
        String anpassValue = null;
        String tokenIDValue = null;

        for (String ctk : ctks) {
            // The split is on every '=', so a value containing '=' keeps only its first part. A
            // bare name with no '=' gives "". Quotes become spaces and are trimmed, so ecID="abc"
            // yields abc.
            String[] c = ctk.trim().split("=");
            if (NAME_ANPASS_NOCD.equals(c[0])) {
                anpassValue = c.length >= 2 ? c[1].replace('\"', ' ').trim() : "";
                LogUtil.d("anpassNo: " + anpassValue);
            } else if (NAME_ECID.equals(c[0])) {
                ecidValue = c.length >= 2 ? c[1].replace('\"', ' ').trim() : "";
                LogUtil.d("ecID: " + ecidValue);
            } else if (NAME_TokenID.equals(c[0])) {
                tokenIDValue = c.length >= 2 ? c[1].replace('\"', ' ').trim() : "";
                LogUtil.d("tokenID: " + tokenIDValue);
            }
        }
        LogUtil.d("tokenID is not null: " + (tokenIDValue != null));
        LogUtil.d("anpassNo is not null: " + (anpassValue != null));
        LogUtil.d("ecID is not null: " + (ecidValue != null));
        LogUtil.d("tokenID: " + tokenIDValue);
        LogUtil.d("latestTokenID: " + GarvafenAnpassManager.getLatestTokenID());

        // Without a tokenID cookie nothing is cleared or saved, and the method returns false.
        if (tokenIDValue != null) {
            // どちらかが空の場合は両方とも空にそろえる
            if("".equals(ecidValue)||"".equals(anpassValue)){
                anpassValue="";
                ecidValue="";
                LogUtil.d("anpassNo:　補正: "+anpassValue);
                LogUtil.d("ecID:　補正: "+ecidValue);
            }

            LogUtil.d("補正後: anpassNo is not null: " + (anpassValue != null));
            LogUtil.d("補正後: ecID is not null: " + (ecidValue != null));

            // Each cookie that was present is overwritten with a 1970 expiry on the same path,
            // which removes it from the store.
            if (anpassValue != null) {
                LogUtil.d("anpassNoのCookieを削除");
                // anpassNoCD   Secure props to true.
                CookieManager.getInstance().setCookie(GarvaFenConst.TARGET_COOKIE_URL,
                        NAME_ANPASS_NOCD + "=clear; expires=Thu, 1-Jan-1970 00:00:00 GMT; path=/sp/app/anpass/; Secure");
            }
            if (ecidValue != null) {
                LogUtil.d("ecIDのCookieを削除");
                CookieManager.getInstance().setCookie(GarvaFenConst.TARGET_COOKIE_URL,
                        NAME_ECID + "=clear; expires=Thu, 1-Jan-1970 00:00:00 GMT; path=/sp/app/anpass/; Secure");
            }
            if (tokenIDValue != null) {
                LogUtil.d("tokenIDのCookieを削除");
                CookieManager.getInstance().setCookie(GarvaFenConst.TARGET_COOKIE_URL,
                        NAME_TokenID + "=clear; expires=Thu, 1-Jan-1970 00:00:00 GMT; path=/sp/app/anpass/; Secure");
            }

            String cookiesAfterDeleted = CookieManager.getInstance().getCookie(GarvaFenConst.TARGET_COOKIE_URL);
            LogUtil.d("cookiesAfterDeleted: " + cookiesAfterDeleted);

            // The cookie's token replaces the stored one even when the IDs turn out to be
            // incomplete.
            SharedPreferencesUtil.setString(SPKEY_TOKENID, tokenIDValue);

            // If only one ID cookie was present, the other is still null and the user is asked to
            // register again. Two empty strings still count as a result, and saving them clears
            // the stored IDs.
            if((anpassValue != null)&&(ecidValue != null)){
                saveAnpassNoCDWithECID(ecidValue, anpassValue, context);
                return true;
            }else{
                Toast.makeText(context,"データ更新に失敗したため、再度ご登録をお願いいたします。ご不便、お手数をお掛けして申し訳ございません。",Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }


    /**
     * Returns true only when a save time exists and more than 30 days have passed since it. Before
     * any save it returns false. For example, a save 31 days ago gives 2,678,400,000 >
     * 2,592,000,000, so the result is true.
     */
    public boolean isNecessityECIDCheckAPI() {

        String lastUpdateTime = SharedPreferencesUtil.getString(SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS);
        boolean needsExec = false;

        // 初回呼び出しであるかどうか
        if ((lastUpdateTime != null) && !"".equals(lastUpdateTime)) {

            LogUtil.d("isNecessityECIDCheckAPI: UPDATE_INTERVAL_MILLIS:" + GarvaFenConst.UPDATE_INTERVAL_MILLIS);
            LogUtil.d("isNecessityECIDCheckAPI: now - latest:" + (System.currentTimeMillis() - Long.parseLong(lastUpdateTime)));

            // 実行間隔よりも経過時間が長い場合
            if (GarvaFenConst.UPDATE_INTERVAL_MILLIS < (System.currentTimeMillis() - Long.parseLong(lastUpdateTime)))
                needsExec = true;

        }

        return needsExec;
    }

    /**
     * ECID APIを実行して取得された値を保存する
     * @param context
     * @return
     */
    public Disposable executeEcidCheckAPI(Context context) {

        String ecid = GarvafenAnpassManager.getECID();
        String anpassNo = GarvafenAnpassManager.getAnpassNo();

        // The token is renewed before the guard below, so even when no request is sent, any
        // earlier pending response stops matching.
        final String latestTokenID = updateTokenID();

        // Without both stored IDs no request is made and null is returned, so callers must handle
        // a null Disposable.
        if ((anpassNo != null) && !"".equals(anpassNo)
                && (ecid != null) && !"".equals(ecid)) {

            return GarvafenApiUtil.execEcidCheck(
                    anpassNo,
                    ecid,
                    latestTokenID,
                    result -> {
                        if (result != null) {
                            LogUtil.d("resulttokenid: " + result.tokenId);
                        }
                        LogUtil.d("latesttokenid: " + getLatestTokenID());

                        // The result is applied only with code "0" and a token equal to the latest
                        // stored one. A reply overtaken by another updateTokenID or cookie save is
                        // dropped. Only the anpass number comes from the reply, while the ECID is
                        // read back from storage.
                        if ((result != null)
                                && "0".equals(result.code)
                                && (result.tokenId != null) && !"".equals(result.tokenId)
                                && result.tokenId.equals(getLatestTokenID())){
                            // ecidとanpassNoをSharedPrefにセーブする
                            this.saveAnpassNoCDWithECID(
                                    getECID()
                                    , result.anpassNo
                                    , context);
                        }
                    }, throwable -> {
                    }
            );
        } else {
            return null;
        }
    }

    /**
     * 保存済みのanpassNoのバーコード画像が存在しない場合に作成する。
     */
    public void checkValidBarcodeImage(Context context) {
        // The image file name is derived the same way GarvafenBarcode derives it, so this check
        // finds an existing image and only a missing one is redrawn.
        String anpassno = GarvafenAnpassManager.getAnpassNo();

        if (anpassno != null && !"".equals(anpassno)) {

            String devidedAnpass = anpassno + ".png";
            // A 14-digit number is stored under its first 13 digits, the same rule GarvafenBarcode
            // uses. A mismatch would make this check recreate the image every time.
            if(anpassno.length()==14){
                devidedAnpass = anpassno.substring(0,13) + ".png";
            }

            // The full number, not the truncated name, is passed on, because
            // createBarcodeImageWithNum truncates it again.
            File fileExists = context.getApplicationContext().getFileStreamPath(devidedAnpass);
            if (!fileExists.exists()) {
                GarvafenBarcode garvafenBarcode = new GarvafenBarcode();
                garvafenBarcode.createBarcodeImageWithNum(anpassno, context);
            }
        }
    }

    /**
     * Both update routes end here. The method replaces the stored IDs, keeps exactly one barcode
     * image for the current number, and pushes the ECID into member attributes.
     */
    private void saveAnpassNoCDWithECID(String ecid, String anpassNo, Context context) {
        GarvafenBarcode garvafenBarcode=new GarvafenBarcode();

        String beforeAnpassNo = GarvafenAnpassManager.getAnpassNo();

        // anpassNoが変わった場合、以前のバーコード画像を削除
        if(!beforeAnpassNo.equals(anpassNo)){
            // For example, an old number 12345678901234 deletes 1234567890123.png. Passing 13
            // digits is harmless because deleteBarcodeImage truncates only 14-digit input.
            if(beforeAnpassNo.length()==14){
                beforeAnpassNo=beforeAnpassNo.substring(0,13);
            }
            garvafenBarcode.deleteBarcodeImage(beforeAnpassNo,context);
            LogUtil.d("saveIDsWithECID deletebarcode:" + beforeAnpassNo);
        }

        String manageCode ="";

        // A complete pair draws the new image and marks the member as set up. An incomplete pair
        // is stored as two empty strings with both API success flags reset, so no half-set IDs
        // remain.
        if ((ecid != null) && !"".equals(ecid)
                && (anpassNo != null) && !"".equals(anpassNo)) {
            garvafenBarcode.createBarcodeImageWithNum(anpassNo, context);

            LogUtil.d("saveIDsWithECID createbarcode:" + anpassNo);
            // マイアンが有効なら、ECID、マイアンNOをATTに登録
            manageCode = "あんパス設定済";
        }
        else{
            SharedPreferencesUtil.setBoolean(SPKEY_SUCCESS_REGISTER_MANAGE_CODE_API,false);
            SharedPreferencesUtil.setBoolean(SPKEY_SUCCESS_PUBLISH_COUPON_API,false);
            ecid="";
            anpassNo="";
        }

        // The IDs and the save time are committed together. The new time restarts the 30-day
        // interval measured by isNecessityECIDCheckAPI.
        SharedPreferences.Editor editor = PreferencesManager.context.getSharedPreferences(PreferencesManager.TAG, Context.MODE_PRIVATE).edit();
        editor.putString(SPKEY_ECID, ecid);
        editor.putString(SPKEY_ANPASS, anpassNo);
        editor.putString(SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS,Long.toString(System.currentTimeMillis()));
        editor.commit();

        // The ECID is stored percent-decoded as the manage code, so "A%2BB" becomes "A+B". If
        // UTF-8 were unsupported, the raw ECID would be kept.
        String decodedAnpassNo=ecid;
        try{
            decodedAnpassNo = URLDecoder.decode(ecid, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        MemberAttributeManager.setValue("attribute_manage_code", decodedAnpassNo);
        // ATT1変更
        MemberAttributeManager.setValue("attribute_opt1",manageCode);
        PreferencesManager.setRegisterAttribute(true);

    }

    public boolean isDecodedManageCode() {
        return SharedPreferencesUtil.getBoolean(SPKEY_DECODED_MANAGE_CODE);
    }

    /**
     * Callers should check isDecodedManageCode first, because each call decodes again: "%2541"
     * becomes "%41", then "A". The flag is set even when no code is stored.
     */
    public void decodeManageCode(){
        String appDecodedAnpassNo = MemberAttributeManager.getValue("attribute_manage_code");
        if( !TextUtils.isEmpty(appDecodedAnpassNo)){
            try{
                String decodedAnpassNo = URLDecoder.decode(appDecodedAnpassNo, "UTF-8");
                MemberAttributeManager.setValue("attribute_manage_code",decodedAnpassNo);
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        SharedPreferencesUtil.setBoolean(SPKEY_DECODED_MANAGE_CODE,true);
    }
}
