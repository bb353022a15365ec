/*
 * Shows a web page inside the activity, loading the URL from the launching intent, optionally with
 * user identifiers added as query text or sent as a POST body. onCreateCalled builds the toolbar,
 * progress overlay and WebView, then either restores saved WebView state or calls
 * callInitialRequest, which reads the intent extras and passes them to execInitialRequest. The
 * inner client sends special URL schemes to other apps, drives the progress overlay and toolbar
 * title on page start and finish, and records main-frame errors in a flag that page finish reads.
 * File-chooser requests from the page pass through camera and image-read permission checks, launch
 * a chooser, and return the picked or captured image URI through the stored callback in
 * onActivityResult.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.net.MailTo;

import com.garvafen.R;
import custom.AnalyticsWebInterface;
import com.garvafen.custom.GarvafenAnpassManager;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAApplication;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.MemberAttributeSender;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.HTML5WebView;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Lifecycle setup runs in onCreateCalled, an override from MAActivity; the permission-request
 * helpers, setWindowId and addTabBar used below also come from that base.
 */
public class WebServiceActivity extends MAActivity {

	/**
	 * Intent extra keys read by onCreateCalled and callInitialRequest; launchers must use these
	 * exact strings.
	 */
	public static final String EXTRA_KEY_TITLE = "TITLE";
	public static final String EXTRA_KEY_URL = "url";
	public static final String EXTRA_KEY_APPEND_CID = "appendCID";
	public static final String EXTRA_KEY_APPEND_IMANARA_ID = "appendImanaraID";
	public static final String EXTRA_KEY_ENABLE_UP_BUTTON = "SHOW_BACK_BUTTON";
	public static final String EXTRA_KEY_APPEND_SCRATCH_IDS = "appendScratchIDs";
	public static final String EXTRA_KEY_APPEND_GARVAFEN_IDS = "appendGarvaFenIDs";
	public static final String EXTRA_KEY_WINDOW_ID = "WINDOW_ID";
	private static final String HTTP_METHOD_GET = "GET";
	private static final String HTTP_METHOD_POST = "POST";
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it posts to the
	 * main thread's looper, which the view update in progressRun needs.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Posted with a delay by finishProgress and removed by startProgress, so a load that begins
	 * within the delay keeps the overlay visible.
	 */
	private final Runnable progressRun = new Runnable() {
		@Override
		public void run() {
			if(progressBarLayout!=null) {
				progressBarLayout.setVisibility(View.GONE);
			}
		}
	};
	private HTML5WebView mWebView;
	/**
	 * Set only for main-frame errors in onReceivedError, cleared at each onPageStarted, and read
	 * in onPageFinished to decide whether to hide the WebView and show the failure toast.
	 */
	private boolean mErrorReceived = false;
	/**
	 * タイトルを固定するフラグ
	 */
	private boolean mFixedTitle = false;

	private LinearLayout progressBarLayout;

	/**
	 * 画面名
	 */
	private static final String SCREEN_NAME = "WebView";
	/**
	 * ファイル選択リクエストコード
	 */
	private static final int REQUEST_SELECT_FILE_CODE = 1001;
	/**
	 * プログレス非表示までの遅延時間
	 */
	private static final int PROGRESS_DELAY_MILLISECOND = 500;
	/**
	 * ファイルパスコールバック
	 */
	private ValueCallback<Uri[]> mFilePathCallback = null;
	/**
	 * Camera用URI
	 */
	private Uri mImageUri = null;

	@Override
	public void onCreateCalled(final Bundle savedInstanceState) {
		setContentView(R.layout.web_service_activity);

		//設定値
		final Intent intent = getIntent();
		final String title = intent.getStringExtra(EXTRA_KEY_TITLE);
		intent.getBooleanExtra(EXTRA_KEY_ENABLE_UP_BUTTON, true);

		// ツールバーレイアウト
		final Toolbar toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitle(title);
		toolbar.setVisibility(View.VISIBLE);
		setToolbarTitleTextColor();
		// WebViewがタイトルを取得しないようにする
		if (title != null && !"".equals(title)) {
			mFixedTitle = true;
		}
		// コンテンツレイアウト
		final LinearLayout contentLayout = findViewById(R.id.web_service_content_layout);
		if(contentLayout!=null) {
			contentLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		}
		// プログレスレイアウト
		progressBarLayout = findViewById(R.id.progress_layout);
		if(progressBarLayout!=null){
			progressBarLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_DARK));
		}

		final String windowId;
		windowId = intent.getStringExtra(EXTRA_KEY_WINDOW_ID);
		if(windowId!=null){
			setWindowId(windowId);
		}

		this.addTabBar();

		mErrorReceived = false;

		// Cookies are enabled for the app's WebViews before any load starts.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// mWebViewListener appears later in the source, but field initialisers run before any
		// method, so it is already set when passed here.
		mWebView = new HTML5WebView(this, mWebViewListener);
		mWebView.setWebViewClient(new InternalBrowserWebViewClient());
		mWebView.setUserAgentPostfix("AnpassApp/1.12.0");
		// Page scripts reach this object under the global name AnalyticsWebInterface.
		mWebView.addJavascriptInterface(new AnalyticsWebInterface(this), "AnalyticsWebInterface");

		// ダウンロード要求は外部アプリで開く
		mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setDataAndType(Uri.parse(url), mimetype);
			try {
				startActivity(viewIntent);
			} catch (final ActivityNotFoundException e) {
				LogUtil.d("download not handled: " + e.getMessage());
			}
		});

		// A view may have only one parent; detaching first keeps the addView below from throwing
		// IllegalStateException.
		final ViewGroup parent = ((ViewGroup) mWebView.getParent());
		if(parent != null){
			parent.removeView(mWebView);
		}
		final ViewGroup webviewParent = super.findViewById(R.id.webview_parent);
		if(null != webviewParent){
			webviewParent.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
			webviewParent.addView(mWebView);
		}

		// Both non-restore branches load the intent URL again, so any POST parameters are sent
		// again on recreation.
		if("true".equals(getString(R.string.screen_orientation_unspecified))){
			// 向き固定しない場合は画面回転時にActivityの再起動が発生するので遷移初期時の処理を行う
			callInitialRequest(intent);
		} else if(savedInstanceState != null) {
			// 画面回転時はretoreState処理を行う
			mWebView.restoreState(savedInstanceState);
		} else {
			callInitialRequest(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from another activity records the screen again.
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	private void callInitialRequest(final Intent intent) {
		final HTML5WebView webView = mWebView;
		// A null URL makes execInitialRequest do nothing, leaving the WebView blank.
		final String url = intent.getStringExtra(EXTRA_KEY_URL);
		final boolean appendGarvaFenIDs = intent.getBooleanExtra(EXTRA_KEY_APPEND_GARVAFEN_IDS, false);
		final boolean appendCID = intent.getBooleanExtra(EXTRA_KEY_APPEND_CID, false);
		final boolean appendImanaraID = intent.getBooleanExtra(EXTRA_KEY_APPEND_IMANARA_ID, false);
		final boolean appendScratchIDs = intent.getBooleanExtra(EXTRA_KEY_APPEND_SCRATCH_IDS, false);
		execInitialRequest(webView,url,appendGarvaFenIDs, appendCID,appendImanaraID, appendScratchIDs);
	}

	/**
	 * Only the first matching flag in this order applies: GarvaFen IDs, scratch IDs, CID with
	 * Imanara ID, CID alone, Imanara ID alone. With no flag set the URL is loaded by GET
	 * unchanged.
	 */
	private void execInitialRequest(final WebView webView, final String url, final boolean appendGarvaFenIDs, final boolean appendCID, final boolean appendImanaraID, final boolean appendScratchIDs){
		if (url != null) {
			final StringBuilder urlBuilder = new StringBuilder();
			String httpMethod = HTTP_METHOD_GET;
			if(appendGarvaFenIDs){
				// ECID・anpass番号・トークンIDを連結してPOSTでリクエスト
				urlBuilder.append("ecID=");
				urlBuilder.append(GarvafenAnpassManager.getECID());
				urlBuilder.append("&anpassNo=");
				String anpassNo = GarvafenAnpassManager.getAnpassNo();
				// Only a length of exactly 14 is cut: a 14-character number keeps its first 13
				// characters, and any other length is sent as is.
				if(anpassNo.length() == 14){
					anpassNo = anpassNo.substring(0,13);
				}
				urlBuilder.append(anpassNo);
				urlBuilder.append("&tokenID=");
				urlBuilder.append(GarvafenAnpassManager.updateTokenID());
				httpMethod = HTTP_METHOD_POST;
			} else
			if(appendScratchIDs) {
				// インストールIDとショップアカウントアプリIDを連結してGETでリクエスト
				urlBuilder.append("a_install_id=");
				urlBuilder.append(PreferencesManager.getInstallId());
				urlBuilder.append("&n_shop_account_app_id=");
				urlBuilder.append(getString(R.string.shop_account_app_id));
			} else
			if(appendCID && appendImanaraID){
				// CID + イマナラIDを連結してPOSTでリクエスト
				urlBuilder.append(getCIDKeyValue());
				urlBuilder.append("&");
				urlBuilder.append(getImanaraIDKeyValue());
				httpMethod = HTTP_METHOD_POST;
			} else if(appendCID){
				// CIDのみを連結してPOSTでリクエスト
				urlBuilder.append(getCIDKeyValue());
				httpMethod = HTTP_METHOD_POST;
			} else if(appendImanaraID){
				// イマナラIDのみを連結してGETでリクエスト
				urlBuilder.append(getImanaraIDKeyValue());
			}

			final String urlParameter = urlBuilder.toString();
			// The parameters are joined straight onto the URL text with no '?' or '&' inserted, so
			// the URL from the intent must already end where the parameters belong.
			if (httpMethod.equals(HTTP_METHOD_GET)) {
				final StringBuilder sb = new StringBuilder();
				sb.append(url);
				sb.append(urlParameter);
				LogUtil.d("GET URL: " + sb.toString());
				webView.loadUrl(sb.toString());
			}
			if (httpMethod.equals(HTTP_METHOD_POST)) {
				LogUtil.d("POST URL: " + url);
				LogUtil.d("POST Parameters length: " + urlParameter.length());
				// The body is the same key=value text, encoded with the platform default charset
				// by getBytes(); the URL itself stays without parameters.
				webView.postUrl(url, urlParameter.getBytes());
			}


		}
	}



	/**
	 * プログレス非表示処理
	 */
	private void finishProgress() {
		// WebViewの読み込み完了後、プログレス表示後一定時間経過してから非表示にする
		mHandler.postDelayed(progressRun, PROGRESS_DELAY_MILLISECOND);
	}

	/**
	 * プログレス表示処理
	 */
	private void startProgress() {
		LogUtil.e("プログレス_START");
		progressBarLayout.setVisibility(View.VISIBLE);
		// Removing the pending hide matters for redirects: if page A finishes and a redirect
		// starts 200 ms later, the 500 ms hide is dropped and the overlay stays until the new page
		// finishes.
		mHandler.removeCallbacks(progressRun);
	}

	/**
	 * イマナラIDキーと値を「変数名=値」の形にして返す.<br/>
	 * @return イマナラIDキーバリューの文字列
	 */
	private String getImanaraIDKeyValue(){
		final StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.imanara_id_request_parameter_name));
		sb.append("=");

		final String imanaraID = User.getInstance().getImanaraId();
		final int[] keys = getResources().getIntArray(R.array.imanara_id_crypt_key_array);
		// With an empty key array the raw ID is sent; any keys switch to the cipher that CreateMd5
		// builds from the ID and the whole key array.
		if(keys.length > 0){
			sb.append(CreateMd5.createImanaraIdCipher(imanaraID, keys));
		} else {
			sb.append(imanaraID);
		}

		return sb.toString();
	}

	/**
	 * CIDのキーと値を「変数名=値」の形にして返す.<br/>
	 * @return CIDキーバリューの文字列
	 */
	private String getCIDKeyValue(){
		final StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.cid_request_parameter_name));
		sb.append("=");
		final String cid = User.getInstance().getCID();
		// A null CID still yields the parameter name and '=', so the request keeps the key with
		// nothing after it.
		if(cid !=null){
			sb.append(cid);
		} else {
			sb.append("");
		}
		return sb.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mWebView != null){
			mWebView.onResume();
			mWebView.resumeTimers();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		LogUtil.d("WebServiceActivity onPause called");
		// The flag is consumed here: it skips one suspension and is reset, so the next pause
		// suspends the WebView again.
		if(((MAApplication) getApplicationContext()).getEmailCooperation()){
			// モジュールアプリを一時停止状態にしない(メール連携処理実行中はWebView内の処理を実行させる)
			((MAApplication) getApplicationContext()).setEmailCooperation(false);
		}
		else{
			// モジュールアプリを一時停止状態にする
			if(mWebView != null){
				mWebView.stopLoading();
				// clearCache(true) also removes disk-cached files, and pauseTimers stops
				// JavaScript timers for every WebView in the process; onResume undoes that with
				// resumeTimers.
				mWebView.clearCache(true);
				mWebView.pauseTimers();
				mWebView.hideCustomView(); // フルスクリーン表示のままなら通常表示に戻す
				mWebView.onPause();
			}
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		if(mWebView != null) {
			// Stops a load still running when the screen is hidden, including the case where
			// onPause skipped suspension.
			mWebView.stopLoading();
		}
		CookieManager.getInstance();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// フルスクリーン状態を解除
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses are consumed in this order: leave full-screen video, step back in
			// WebView history, then close the activity; other keys go to the base class.
			if(mWebView != null && mWebView.hasCustomView()){
				mWebView.hideCustomView();
				return true;
			}
            if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mWebView != null){
			// This is the state the restoreState branch of onCreateCalled reads when the activity
			// is recreated with a fixed orientation.
			mWebView.saveState(outState);
		}
	}

	/**
	 * Basic認証用ダイアログ(HttpAuthドキュメント参照).<br/>
	 * 保存済みの認証情報があればそれで続行し、無ければダイアログを表示する.
	 * @param view view
	 * @param handler ハンドラ
	 * @param host ホスト名
	 * @param realm レルム
	 */
	private void showBasicAuthenticationDialog(final WebView view, final HttpAuthHandler handler, final String host, final String realm){
		String user = null;
		String pw = null;

		// Stored credentials are consulted only when the handler allows it; otherwise the dialog
		// appears even if credentials were saved.
		final boolean useHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword();

		if(useHttpAuthUsernamePassword && view != null) {
			// 保存済みの認証情報を取得
			final String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
			// Anything other than a two-element array counts as no saved credentials.
			if(credentials != null && credentials.length == 2) {
                user = credentials[0];
                pw = credentials[1];
            }
		}

		if (user != null && pw != null) {
			// 保存済みの認証情報があるのでそれを使用
			handler.proceed(user, pw);
		} else {
			// 初期値無しで続行
			DialogUtil.showHttpAuthDialog(this,view,handler,host,realm,null,null,null);
		}
	}

	/**
	 * An inner class, so it can read and set the activity's fields and start activities for links
	 * it intercepts.
	 */
	private class InternalBrowserWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

			LogUtil.d("shouldOverrideUrlLoading: URL: " + url);
			// Returning true marks file: links as handled without opening anything.
			if(url.startsWith("file:")) {
				return true;
			}
			// 電話面接続の場合は、直接電話アプリを連携
			if (url.startsWith ("tel:")) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
			// メールアプリと連携
			if (url.startsWith ("mailto:")) {
				// The mailto URL is split into recipient, subject and body and passed to
				// CoreUtil.sendMail instead of being loaded.
				final MailTo mailTo = MailTo.parse(url);
                CoreUtil.sendMail(WebServiceActivity.this, mailTo.getTo(),mailTo.getSubject(),mailTo.getBody());
				return true;
			}else if(url.startsWith("intent:")){
				// intent:スキームのURL用

				Intent intent;
				try{
                    // A malformed intent: URL is reported as handled, so the WebView never tries
                    // to load it.
                    intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                }catch (final URISyntaxException use){
                    return true;
                }
				// With component and selector cleared and BROWSABLE added, the target is chosen by
				// action, data and category rather than by an explicit component from the link.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
                try{
                    startActivity(intent);
                }catch (final ActivityNotFoundException anfe){
                    // アプリが入っていないときはストアへ遷移
                    if (intent.getPackage() != null) {
                        final Uri marketUri = Uri.parse("market://details?id="+intent.getPackage());
                        final Intent storeIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(storeIntent);
                        } catch (final ActivityNotFoundException e) {
                            LogUtil.d("store not available: " + e.getMessage());
                        }
                    }
                }finally {
					// Runs whether or not an app opened: loading stops and the WebView steps back
					// one history entry when it has one.
					mWebView.stopLoading();
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}

                }

				return true;

			}
			// Any other scheme, including http and https, is loaded by the WebView itself.
			return false;
		}

		/**
		 * 画面読み込み開始時
		 *
		 * @param view WebView
		 * @param url  URL
		 * @param favicon favicon
		 *
		 */
		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.d("onPageStarted url:" + url);
			// Clearing here keeps an error from an earlier page from hiding the next one, and
			// setting VISIBLE undoes a GONE left by a failed load.
			mErrorReceived = false;
			mWebView.setVisibility(View.VISIBLE);
			startProgress();
			if(!mFixedTitle) {
				((Toolbar)findViewById(R.id.tool_bar)).setTitle(view.getTitle());
			}
		}

		/**
		 * 画面読み込み終了時
		 *
		 * @param view WebView
		 * @param url  URL
		 */
		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			LogUtil.d("onPageFinished url:" + url);
			// Only a main-frame error sets the flag, and the WebView stays hidden until the next
			// onPageStarted.
			if(mErrorReceived){
				mWebView.setVisibility(View.GONE);
				MAToast.makeText(view.getContext(),"通信できませんでした", Toast.LENGTH_LONG).show();
			}
			if(!mFixedTitle) {
				((Toolbar) findViewById(R.id.tool_bar)).setTitle(view.getTitle());
			}

			// 読み込んだページのCookieの値を確認して保存する
			final boolean successSelectCoupon = GarvafenAnpassManager.getInstance().checkAndSaveCookieValues(view.getContext().getApplicationContext(), url);

			final boolean successPublishCouponApi = SharedPreferencesUtil.getBoolean("SuccessPublishCouponApi");
			// MemberAttributeSender starts only when the cookie check reports success and the
			// stored SuccessPublishCouponApi flag is false; while that flag is true no sender
			// starts.
			if(successSelectCoupon && !successPublishCouponApi){
				new MemberAttributeSender(WebServiceActivity.this).start();
            }
			// 特定の画面のGAを送る.
			if("https://www.shop.example/sp/app/anpass/kadencho/top.aspx".equals(url)){
				GoogleAnalyticsUtil.sendScreen(getApplicationContext(), "マイ家電登録帳画面");
			}
			// The overlay hides 500 ms later unless another page starts first.
			finishProgress();

		}

		@Override
		public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error){
			LogUtil.d("onReceivedError errorCode:" + error.getErrorCode() + " description:" + error.getDescription().toString() + " failingUrl:" + request.getUrl().toString());
			// Failures of subresources such as images are only logged; only the main document
			// marks the page as failed.
			if (request.isForMainFrame()) {
				mErrorReceived = true;
			}
		}

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error){
			// テスト環境以外は通常のSSLエラー処理
			if(!"testekinan".equals(getString(R.string.environment_external_system))) {
				super.onReceivedSslError(view, handler, error);
				return;
			}

			final String url = view != null ? view.getUrl() : null;
			if(url == null || !url.contains("tst.shop.example")){
				// テスト用ホスト以外は通常のSSLエラー処理
				super.onReceivedSslError(view, handler, error);
				return;
			}

			// テスト用ホストなので接続を続けるか確認するダイアログを表示
			final AlertDialog.Builder builder = new AlertDialog.Builder(WebServiceActivity.this);
			final String messagePart;
			switch(error.getPrimaryError()){
				case SslError.SSL_UNTRUSTED:
					messagePart = "このサーバは信用できない証明書を使用しています。\n";
					break;
				case SslError.SSL_EXPIRED:
					messagePart = "このサーバの有効期限は切れています。";
					break;
				case SslError.SSL_IDMISMATCH:
					messagePart = "このサーバのホスト名と証明書が違います。";
					break;
				case SslError.SSL_NOTYETVALID:
					messagePart = "このサーバは有効ではありません。";
					break;
				default:
					messagePart = "駅南環境のサーバに接続します。";
			}
			final String message = messagePart + "\n本当に接続してよろしいですか？";
			builder.setTitle("SSL 証明書エラー");
			builder.setMessage(message);
			builder.setPositiveButton("OK",(dialog, which) -> handler.proceed());
			builder.setNegativeButton("キャンセル",(dialog, which) -> handler.cancel());
			builder.create().show();
		}

		@Override
		public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
			showBasicAuthenticationDialog(view, handler, host, realm);
		}
	}

	// ファイル選択要求時の処理
	private final HTML5WebView.WebViewListener mWebViewListener = this::showFileChooser;

	/**
	 * Called by HTML5WebView through mWebViewListener when the page opens a file input.
	 */
	private void showFileChooser(final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {

		// A request still pending is answered with null first, so it is cancelled rather than left
		// waiting.
		if (mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(null);
		}
		mFilePathCallback = filePathCallback;
		requestCameraPermissionWithCheck(new PermissionsCallback() {
			@Override
			public void onPermitted() {
				requestImagePermission(true);
			}

			private void requestImagePermission(final boolean cameraGranted) {
				PermissionsCallback imagePermissionCallback = new PermissionsCallback() {
					@Override
					public void onPermitted() {
						// Earlier captures are deleted before each chooser so they do not pile up
						// in the app's DCIM folder.
						clearImageFiles();
						final Intent intent = Intent.createChooser(fileChooserParams.createIntent(), "写真の選択");
						// The camera entry is added beside the document picker only when camera
						// permission was granted; if the URI cannot be built the chooser opens
						// without it.
						if (cameraGranted) {
							try {
								mImageUri = createImageFile();
								final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
								intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
							} catch (final IOException e) {
								mImageUri = null;
							}
						}
						// The result comes back through onActivityResult under
						// REQUEST_SELECT_FILE_CODE.
						startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
					}

					@Override
					public void onDenied() {
						setFileChooseResult(null);
					}
				};
				// Camera permission is requested first, then the image-read permission for the
				// running SDK level: 33 and up, 29 to 32, and below 29 each use a different one. The
				// camera is only auxiliary: its denial still asks for the read permission, without
				// the capture entry. A denial of the read permission returns null to the page.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
					requestReadMediaImagesPermissionWithCheck(imagePermissionCallback);
				} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
					requestReadExternalStoragePermissionWithCheck(imagePermissionCallback);
				} else {
					requestWriteExternalStoragePermissionWithCheck(imagePermissionCallback);
				}
			}
			@Override
			public void onDenied() {
				requestImagePermission(false);
			}
		});
	}

	private Uri createImageFile() throws IOException {
		// The file sits in the app-specific DCIM folder and is not created here; the camera app
		// writes it through the content URI. A millisecond count of 1234567890123 gives
		// 1234567890123.jpg.
		final File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		final String timestamp = String.valueOf(System.currentTimeMillis());
		final String fileName = timestamp + ".jpg";
		final File file = new File(storageDir, fileName);
		// getUriForFile throws IllegalArgumentException unless this authority matches a configured
		// FileProvider whose paths cover the folder.
		return FileProvider.getUriForFile(this, "com.garvafen.provider", file);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are left to the base-class call above.
		if (requestCode == REQUEST_SELECT_FILE_CODE) {
			if (mFilePathCallback != null) {
				if (resultCode == Activity.RESULT_OK) {
					Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
					// A camera capture returns no data URI, so a null parse result falls back to
					// the file the camera was told to write.
					if (results == null) {
						results = new Uri[]{mImageUri};
					}
					setFileChooseResult(results);
				} else {
					// On cancel the prepared capture file is deleted and the page gets null.
					clearImageFiles();
					setFileChooseResult(null);
				}
			} else {
				// No page is waiting, so only leftover files are removed.
				clearImageFiles();
			}
			// Reset after every result of this request code, so a later chooser never reuses the
			// old capture URI.
			mImageUri = null;
		}
	}

	private void setFileChooseResult(final Uri[] results) {
		if (mFilePathCallback != null) {
			// Clearing after delivery makes later calls no-ops, so each stored callback gets one
			// answer.
			mFilePathCallback.onReceiveValue(results);
			mFilePathCallback = null;
		}
	}

	private void clearImageFiles() {
		final File directory = this.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		if (directory.exists()) {
			final String[] files = directory.list();
			if (files != null) {
				// Deletes every entry directly in the app's DCIM folder, not only .jpg files;
				// failed deletes are ignored.
				for (String fileName : files) {
					new File(directory, fileName).delete();
				}
			}
		}
	}
}
