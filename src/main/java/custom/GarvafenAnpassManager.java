/*
 * Keeps three IDs (an anpass number, an ecID and a tokenID) in shared preferences and keeps the
 * barcode image for the anpass number in step with them. checkAndSaveCookieValues reads the IDs
 * from WebView cookies, expires those cookies and passes the pair to saveAnpassNoCDWithECID, while
 * executeEcidCheckAPI sends the stored pair with a freshly generated token and saves the returned
 * number only when the reply's token matches the one stored last. saveAnpassNoCDWithECID deletes
 * the old barcode file, then either writes a new one and stores the IDs or, when an ID is empty,
 * falls through to logout, which blanks them. Both paths stamp the last-update time that
 * isNecessityECIDCheckAPI reads.
 */
package custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.seldedex.ma2.tools.logging.Plank;

import custom.ksdenkiapi.KsdenkiApiUtil;
import custom.utils.MALoginStatusManager;
import custom.utils.MemberAttributeUtils;
import custom.utils.PreferencesManager;
import custom.utils.SharedPreferencesUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

/**
 * Anpass manager
 */
public class GarvafenAnpassManager {

	/**
	 * Cookie names matched exactly against each trimmed cookie key, and reused as the names of the
	 * expiring cookies.
	 */
	public static final String NAME_ECID = "ecID";
	public static final String NAME_ANPASS_NOCD = "anpassNoCD";
	public static final String NAME_TokenID = "tokenID";

	/**
	 * Preference keys; the last-update key holds System.currentTimeMillis() as a decimal string.
	 */
	private static final String SPKEY_ANPASS = "GarvaFenAnpassNo";
	private static final String SPKEY_ECID = "GarvaFenECID";
	private static final String SPKEY_TOKENID = "GarvaFenTokenID";
	private static final String SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS = "GarvaFenLatestUpdateSystemTimeMillis";
	private static final String SPKEY_DECODED_MANAGE_CODE = "DecodedManageCode";

	/* for Singleton */
	private static GarvafenAnpassManager instance = null;

	/* for Singleton */
	private GarvafenAnpassManager() {
	}

	/**
	 * Singleton access helper
	 *
	 * @return GarvafenAnpassManager instance
	 */
	public static GarvafenAnpassManager getInstance() {
		// Created lazily on the first call; there is no synchronization, so the first call is the
		// only one that creates an instance.
		if (instance == null) {
			instance = new GarvafenAnpassManager();
		}
		return instance;
	}

	/**
	 * Get saved ANPASS
	 *
	 * @return ANPASS
	 */
	public static String getAnpassNo() {
		return SharedPreferencesUtil.getString(SPKEY_ANPASS);
	}

	/**
	 * Get saved ECID
	 *
	 * @return ECID
	 */
	public static String getECID() {
		return SharedPreferencesUtil.getString(SPKEY_ECID);
	}

	/**
	 * Get saved tokenID
	 *
	 * @return tokenID
	 */
	public static String getLatestTokenID() {
		return SharedPreferencesUtil.getString(SPKEY_TOKENID);
	}

	/**
	 * Update tokenID by generated formated UUID
	 *
	 * @return tokenID of the user
	 */
	public static String updateTokenID() {

		// Overwrites the stored token, so a reply carrying any earlier token no longer matches
		// getLatestTokenID in executeEcidCheckAPI.
		String tokenID = java.util.UUID.randomUUID().toString();
		SharedPreferencesUtil.setString(SPKEY_TOKENID, tokenID);
		return tokenID;
	}

	/**
	 * Cookieをセットする必要があるURLかどうかを返す.<br/>
	 *     true: セットする必要あり<br/>
	 *     false: セットする必要なし
	 * @param url WebViewで読み込まれるURL
	 * @return 該当するURLかどうか
	 */
	public static boolean  isURLNeedsGarvafenIDs(String url) {
		// Null or empty gives false; otherwise a URL matches if it starts with the prefix
		// (ANPASS_SETTING_LANDING_PAGE_URL does) or equals MYKADEN_URL exactly, which lies outside
		// that prefix.
		return (url != null && (!"".equals(url))
				&& (url.startsWith(GarvaFenConst.URL_FOR_SEND_GARVAFEN_PARAMETERS) || url.equals(GarvaFenConst.MYKADEN_URL)));
	}

	/**
	 * check saved cookies and exchange to memory when valid
	 *
	 * @param context Context that used to show toast if error.
	 * @param url     the url request to
	 * @return whether update succeed
	 */
	public boolean checkAndSaveCookieValues(final Context context, String url) {
		Plank.d(this.getClass().getName(), "checkAndrSaveCookieValues");

		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(GarvaFenConst.TARGET_COOKIE_URL);

		String anpassNo = null;
		String ecID = null;
		String tokenID = null;

		// An empty array makes the loop a no-op when the cookie manager has no cookies for the
		// target URL.
		String[] pairs = new String[0];
		String[] keyValue = null;
		if (cookies != null) {
			pairs = cookies.split(";");
		}
		for (String pair : pairs) {
			// A pair with no "=" gives a one-element array, so its value stays ""; for "ecID=a=b"
			// only "a" is kept.
			keyValue = pair.trim().split("=");
			if (GarvafenAnpassManager.NAME_ANPASS_NOCD.equals(keyValue[0])) {
				String value = "";
				if (keyValue.length >= 2) {
					// Quotes become spaces and are then trimmed, so "\"123\"" yields 123.
					value = keyValue[1].replace('"', ' ').trim();
				}
				Plank.d("anpassNo: " + value);
				anpassNo = value;
			} else if (GarvafenAnpassManager.NAME_ECID.equals(keyValue[0])) {
				String value = "";
				if (keyValue.length >= 2) {
					value = keyValue[1].replace('"', ' ').trim();
				}
				Plank.d("ecID received");
				ecID = value;
			} else if (GarvafenAnpassManager.NAME_TokenID.equals(keyValue[0])) {
				String value = "";
				if (keyValue.length >= 2) {
					value = keyValue[1].replace('"', ' ').trim();
				}
				Plank.d("tokenID received");
				tokenID = value;
			}
		}

		Plank.d("tokenID is not null: " + (tokenID != null));
		Plank.d("anpassNo is not null: " + (anpassNo != null));
		Plank.d("ecID is not null: " + (ecID != null));

		// Without a tokenID cookie nothing is cleared or saved and the result is false.
		if (tokenID != null) {
			// ecIDとanpassNoのどちらかが空なら両方とも空として扱う
			if("".equals(ecID)|| "".equals(anpassNo)){
				Plank.d("anpassNo:　補正: " + "");
				Plank.d("ecID:　補正: " + "");
				ecID = "";
				anpassNo = "";
			}
			Plank.d("補正後: anpassNo is not null: " + (anpassNo != null));
			Plank.d("補正後: ecID is not null: " + (ecID != null));
			// Only cookies that were actually seen are expired, by resending them with a past date
			// and the same path.
			if (anpassNo != null) {
				Plank.d("anpassNoのCookieを削除");
				cookieManager.setCookie(GarvaFenConst.TARGET_COOKIE_URL,
										NAME_ANPASS_NOCD + "=clear; expires=Thu, 1-Jan-1970 00:00:00 GMT; path=/sp/app/anpass/; Secure"); // Cookieを削除
			}
			if (ecID != null) {
				Plank.d("ecIDのCookieを削除");
				cookieManager.setCookie(GarvaFenConst.TARGET_COOKIE_URL,
										NAME_ECID + "=clear; expires=Thu, 1-Jan-1970 00:00:00 GMT; path=/sp/app/anpass/; Secure"); // Cookieを削除
			}
			if (tokenID != null) {
				Plank.d("tokenIDのCookieを削除");
				cookieManager.setCookie(GarvaFenConst.TARGET_COOKIE_URL,
										NAME_TokenID + "=clear; expires=Thu, 1-Jan-1970 00:00:00 GMT; path=/sp/app/anpass/; " +
												"Secure"); // Cookieを削除
			}
			Plank.d("cookiesAfterDeleted: " + cookieManager.getCookie(GarvaFenConst.TARGET_COOKIE_URL));

			// The token is stored even when the pair is incomplete and false is returned.
			SharedPreferencesUtil.setString(GarvafenAnpassManager.SPKEY_TOKENID, tokenID);

			// A null here means that cookie was absent (an empty one has become ""), so the stored
			// IDs stay unchanged and the user sees the toast.
			if (anpassNo != null && ecID != null) {
				saveAnpassNoCDWithECID(ecID, anpassNo, context);
				return true;
			} else {
				Toast.makeText(	context, "データ更新に失敗したため、再度ご登録をお願いいたします。ご不便、お手数をお掛けして申し訳ございません。", Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 前回の補正から1ヶ月経過したかどうか.<BR/>
	 *
	 * @return 経過したらtrue
	 */
	public boolean isNecessityECIDCheckAPI() {
		// With no stamp yet (never saved nor logged out) the check is never needed.
		String latestUpdate = SharedPreferencesUtil.getString(SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS);
		if (latestUpdate == null || "".equals(latestUpdate)) {
			return false;
		}
		Plank.d("isNecessityECIDCheckAPI: UPDATE_INTERVAL_MILLIS:" + GarvaFenConst.UPDATE_INTERVAL_MILLIS);
		Plank.d("isNecessityECIDCheckAPI: now - latest:" + (System.currentTimeMillis() - Long.parseLong(latestUpdate)));
		// Strictly greater: with the interval of 2592000000 ms (30 days), a stamp exactly
		// 2592000000 ms old still returns false, and one 1 ms older returns true.
		if (GarvaFenConst.UPDATE_INTERVAL_MILLIS < System.currentTimeMillis() - Long
				.parseLong(latestUpdate)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ECID補正API実行
	 *
	 * @param context
	 */
	public Disposable executeEcidCheckAPI(final Context context) {


		String ecId = getECID();
		String anpassNo = getAnpassNo();

		// The token is regenerated before the emptiness test, so it changes even when no request
		// is sent and null is returned.
		String tokenID = GarvafenAnpassManager.updateTokenID();

		if(!TextUtils.isEmpty(anpassNo) && !TextUtils.isEmpty(ecId) ){
			return KsdenkiApiUtil.execEcidCheck(
					anpassNo,
					ecId,
					tokenID,
					result -> {
						if(result != null) {
							Plank.d("[executeEcidCheckAPI] resulttokenid is not null: " + (result.tokenId != null));
						}
						// The reply is accepted only with code "0" and a non-empty token equal to
						// the latest stored one; the ECID saved is the one stored now, with the
						// returned number.
						if(result != null && "0".equals(
								result.code) &&
								   result.tokenId != null &&
								   !"".equals(result.tokenId) &&
								   result.tokenId
										   .equals(GarvafenAnpassManager.getLatestTokenID())){

							saveAnpassNoCDWithECID(getECID(), result.anpassNo, context);
						}
					},
					e -> {
						Plank.e("[executeEcidCheckAPI]", e);
					});
		}
		return null;
	}

	/**
	 * バーコード画像が存在しなければ作成する.
	 *
	 * @param context
	 */
	public void checkValidBarcodeImage(Context context){
		File barcodeFile = getBarcodeFile(context);
		// Null means no anpass number is stored, so there is nothing to draw.
		if (barcodeFile == null) {
			return;
		}
		if (!barcodeFile.exists()) {
			new GarvafenBarcode().createBarcodeImageWithNum(GarvafenAnpassManager.getAnpassNo(), context);
		}
	}

	public File getBarcodeFile(Context context) {
		String anpassNo = GarvafenAnpassManager.getAnpassNo();
		if (TextUtils.isEmpty(anpassNo)) {
			return null;
		}
		// Same naming rule as GarvafenBarcode, so this names the file it writes.
		String filename = anpassNo+".png";
		// A 14-digit number uses the file name of its first 13 digits, as GarvafenBarcode does. For
		// example, "12345678901234" maps to "1234567890123.png".
		if(anpassNo.length()==14){
			// For 14-digits Anpass
			filename = anpassNo.substring(0, 13) + ".png";
		}
		return context.getApplicationContext().getFileStreamPath(filename);
	}


	public String getDisplayedAnpassNo(){
		String anpassNo = GarvafenAnpassManager.getAnpassNo();
		if (TextUtils.isEmpty(anpassNo)) {
			return "";
		}
		//  始めに13桁揃える
		if(anpassNo.length()==14){
			// For 14-digits Anpass
			anpassNo = anpassNo.substring(0, 13);
		}
		// The substrings need at least 13 characters; for example, "1234567890123" becomes "123
		// 456 789 0123".
		String anpassNoDisplay = anpassNo.substring(0, 3) + " " + anpassNo.substring(3, 6) + " "
				+ anpassNo.substring(6, 9) + " " + anpassNo.substring(9,13);
		return anpassNoDisplay;
	}

	/**
	 * ANPASS save and barcode generate
	 *
	 * @param ecID
	 * @param anpassNo
	 * @param context
	 */
	private void saveAnpassNoCDWithECID(String ecID, String anpassNo, Context context) {
		// remove barcode when ANPASS change
		GarvafenBarcode barcode = new GarvafenBarcode();
		String lanpassNo = GarvafenAnpassManager.getAnpassNo();

		// The old file is named after the previously stored number, cut to 13 characters for a
		// 14-character one, matching how GarvafenBarcode named it.
		if (!lanpassNo.equals(anpassNo)) {
			if(lanpassNo.length()==14){
				// For 14-digits Anpass
				lanpassNo = lanpassNo.substring(0, 13);
			}
			barcode.deleteBarcodeImage(lanpassNo, context);
			Plank.d("saveIDsWithECID deletebarcode:" + lanpassNo);
		}

		// Cleared on both branches, whether the IDs are saved or the user is logged out.
		MemberAttributeUtils.clearUpdateMemberAttributeFlg();

		if (ecID == null || "".equals(ecID) || anpassNo == null || "".equals(anpassNo)) {
			logout();
		} else {
			// The new image is written before the preferences change, under the new number's file
			// name.
			barcode.createBarcodeImageWithNum(anpassNo, context);
			Plank.d("saveIDsWithECID createbarcode:" + anpassNo);
			SharedPreferences preferences = PreferencesManager.context.getSharedPreferences(PreferencesManager.TAG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(GarvafenAnpassManager.SPKEY_ECID, ecID);
			editor.putString(GarvafenAnpassManager.SPKEY_ANPASS, anpassNo);
			// Restamping here restarts the interval counted by isNecessityECIDCheckAPI.
			editor.putString(
					GarvafenAnpassManager.SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS,
					Long.toString(System.currentTimeMillis()));
			editor.apply();
			try {
				// Stores the URL-decoded ecID as the manage code, e.g. "a%20b" becomes "a b"; on
				// failure the previous value stays.
				SharedPreferencesUtil.setString(GarvafenAnpassManager.SPKEY_DECODED_MANAGE_CODE, URLDecoder.decode(ecID, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Login status is synced only when a non-empty manage code is stored.
			if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(GarvafenAnpassManager.SPKEY_DECODED_MANAGE_CODE))){
				MALoginStatusManager.INSTANCE.syncLoginStatusIfNeeded();
			}
		}
	}

	public void saveManageCode(String decodedManageCode) {
		SharedPreferencesUtil
				.setString(GarvafenAnpassManager.SPKEY_DECODED_MANAGE_CODE, decodedManageCode);
	}

	public String getDecodedManageCode() {
		return SharedPreferencesUtil.getString(GarvafenAnpassManager.SPKEY_DECODED_MANAGE_CODE);
	}

	public boolean isLogin() {
		// Logged in means the stored anpass number is non-blank after trimming.
		return  !TextUtils.isEmpty(GarvafenAnpassManager.getAnpassNo().trim());
	}
	/**
	 * Blanks the manage code, ecID and anpass number; the new stamp makes the next API check count
	 * from logout, and login status is then synced.
	 */
	private void logout() {
		PreferencesManager.clearPublishedCouponFlg();
		// ログアウト処理時に解錠コードを削除
		GarvafenAnpassManager.getInstance().saveManageCode("");

		SharedPreferences preferences = PreferencesManager.context.getSharedPreferences(PreferencesManager.TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(GarvafenAnpassManager.SPKEY_ECID, "");
		editor.putString(GarvafenAnpassManager.SPKEY_ANPASS, "");
		editor.putString(
				GarvafenAnpassManager.SPKEY_LATEST_UPDATE_SYSTEMTIME_MILLIS,
				Long.toString(System.currentTimeMillis()));
		editor.apply();
		MALoginStatusManager.INSTANCE.syncLoginStatusIfNeeded();
	}
}
