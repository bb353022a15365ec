/*
 * Base for activities that each show one HTML page, read from html/<simple class name>.html in
 * internal storage, with mustache keywords filled in before loading into the WebView. Subclasses
 * add keywords in onAddingKeywords and send data to the page through executeJavaScriptFunction,
 * which queues JSON messages. A combineLatest subscription set up in onCreateCalled flushes the
 * queue into the page's updateAsync.setData once the page's JavaScript has reported ready through
 * onJsReady. reload pauses flushing until the page is ready again, and onDestroy ends it. A
 * WebViewAssetLoader serves files under the internal files directory to the page.
 */
package com.lv.imanara.core.base.logic;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebViewAssetLoader;

import com.google.gson.GsonBuilder;
import com.garvafen.R;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.AssetUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MustacheConverter;
import com.lv.imanara.core.model.actor.User;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MACommonResourceHtmlActivity extends MAActivity {
    private static final String TAG = MACommonResourceHtmlActivity.class.getSimpleName();
    private static final String MIME_TYPE = "text/html";
    private static final String LOAD_DATA_ENCODING = "base64";
    // assets から HTML を読み込むか（false: ローカルストレージから読み込む）
    private static final boolean LOAD_FILE_ASSETS = false;

    /**
     * Holds the keywords and list data for the template. addOSAndEnvironmentKeywords adds to it on
     * every load, and only clearKeyWord empties it.
     */
    private final MustacheConverter mMustacheConverter = new MustacheConverter();
    private WebView mWebView;
    private String jsonTrace;
    /**
     * JSON strings waiting for the page. executeJavaScriptFunction fills it, and it is emptied
     * only by a flush that finds the page ready.
     */
    private final ArrayList<MessageForWebView> messageQueue = new ArrayList<>();
    /**
     * Set by onJsReady and reset by reload, so while the page is ready, later messages flush right
     * away.
     */
    private boolean jsReady = false;
    /**
     * Both listeners stay null until the subscription in onCreateCalled starts; calls made before
     * then only change state or queue messages.
     */
    private JsReadyListener mjsReadyListener;
    private NativeMessageListener mNativeMessageListener;
    private interface JsReadyListener {
        void onJSReady();
    }
    private interface NativeMessageListener {
        void onNativeMessage();
    }
    /**
     * Created in the constructor and cleared in onDestroy.
     */
    private CompositeDisposable nativeToJSMessageCompositeDisposable;

    /**
     * Called after setupWebView and before the first load, so keywords added here reach the first
     * template conversion.
     */
    protected abstract void onAddingKeywords();
    private static final String COMMON_KEYWORD_LV_ENVIRONMENT = "LVEnvironment";
    private static final String COMMON_KEYWORD_EXTERNAL_ENVIRONMENT = "ExtEnvironment";
    public MACommonResourceHtmlActivity(){
        super();
        this.nativeToJSMessageCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateCalled:"+getClass().getName());
        setContentView(R.layout.activity_base_html);

        // Toolbar
        setToolbarTitleTextColor();
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        // 種別ごとのボトムタブバー
        addTabBar();

        View webviewWrapper = findViewById(R.id.webview_wrapper);
        if(webviewWrapper != null) {
            webviewWrapper.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        }

        // 背景色
        mWebView = getWebView();

        // Restoring needs mWebView, which the line above sets; a null bundle leaves the WebView as
        // it is.
        restoreWebViewState(savedInstanceState);
        setupWebView(mWebView);

        // 置換キーワード
        onAddingKeywords();

        // HTML表示
        loadHtmlIntoWebView(mWebView);

        // jsから要求のあったデータを nativeMessages にくわえたことをmergeします。
        Disposable nativeToJSMessageDisposable =
                Observable
                .combineLatest(Observable.create(emitter -> {
                    // combineLatest emits nothing until both sources have emitted at least once,
                    // then emits again whenever either one does. So the first flush needs both a
                    // ready page and a queued message. For example, two messages queued before the
                    // page is ready fire the message source but flush nothing; when onJsReady
                    // fires, both are sent together.
                    mjsReadyListener = () -> emitter.onNext(true);
                }), Observable.create((emitter) -> {
                    mNativeMessageListener = () -> emitter.onNext(true);
                }), (onPageFinish, nativeMessage) -> true)
                .subscribe((bool) -> {
                    LogUtil.d(TAG, "nativeToJSMessage onNext:" + bool);
                    // The flush rechecks jsReady and the queue. An emission after reload has reset
                    // jsReady sends nothing and leaves the messages queued.
                    flushMessagesToWebView();
                }, (error) -> {
                    LogUtil.e(TAG, "nativeToJSMessage onError:" + error.toString());
                }, () -> {
                    LogUtil.d(TAG, "nativeToJSMessage onCompleted");
                });
        // Kept so onDestroy can clear the subscription; after that, nothing more is flushed.
        nativeToJSMessageCompositeDisposable.add(nativeToJSMessageDisposable);
    }

    private void restoreWebViewState(Bundle savedInstanceState){
        if(savedInstanceState == null) return;

        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        // Re-signals readiness when returning to a page that is already ready, so messages queued
        // meanwhile are flushed. The member attribute message queued next is then sent at once; on
        // the first resume it waits for onJsReady.
        if (this.jsReady) {
            onJsReady();
        }

        // MemberAttributeを更新する
        addMemberAttributeJsonString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause called");

        if(mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
        }
        CoreUtil.backToUserSetBrightness();     // 輝度を元に戻す
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving can happen before anything has set mWebView, so it is looked up first.
        if(mWebView == null) {
            mWebView = getWebView();
        }
        mWebView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy called");

        if(mWebView!=null){
            mWebView.destroy();
        }

        if (this.nativeToJSMessageCompositeDisposable != null) {
            this.nativeToJSMessageCompositeDisposable.clear();
        }
    }

    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    protected void setToolbarVisible(boolean isVisible) {
        if (isVisible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }

    }

    protected void addKeyword(String key, String value) {
        mMustacheConverter.addKeyword(key, value);
    }

    public void addList(Object listData) {
        mMustacheConverter.addList(listData);
    }


    protected void clearKeyWord() {
        mMustacheConverter.clear();
    }

    private void setupWebView(WebView webView) {
        // webView
        webView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        //表示中にタッチしてもContextMenuを表示しない
        webView.setOnLongClickListener(v -> true);

        // 内部ストレージのファイルを WebView に提供する
        File filesDir = getFilesDir();
        // Files are served from internal storage: paths under /html/ map to files/html, and any
        // other path falls back to the files directory itself. For example, /html/css/a.css
        // resolves to files/html/css/a.css. Requests the loader does not match get null, which
        // leaves them to the WebView's normal loading.
        File htmlDir = new File(filesDir, "html");
        LogUtil.d(TAG, "setupWebView htmlDir:"+htmlDir.getAbsolutePath());
        final WebViewAssetLoader assetLoader =
                new WebViewAssetLoader.Builder()
                        .addPathHandler(
                                "/html/",
                                new WebViewAssetLoader.InternalStoragePathHandler(this, htmlDir)
                        ).addPathHandler(
                                "/",
                                new WebViewAssetLoader.InternalStoragePathHandler(this, filesDir)
                        ).build();

        webView.setWebViewClient(new MAWebViewClient(this) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }
        });

        //javascriptによる画像切り替え、ボタン押下などを可能にしている
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // リソース設定が true のときのみ、WebViewのデバッグを有効にする
        if("true".equals(getString(R.string.webview_set_web_contents_debugging_enabled))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void loadHtmlIntoWebView(WebView webView) {
        // Keywords are re-added before every load, including reload, so they are set again each
        // time a page is converted.
        addOSAndEnvironmentKeywords();

        try {
            // LOAD_FILE_ASSETS is false, so pages always come from local storage. Only the asset
            // branch can throw IOException and show the toast.
            if(LOAD_FILE_ASSETS){
                String fileName = getClass().getSimpleName() + ".html";
                loadFileFromAssets(webView, fileName);
            }else {
                String fileName = getClass().getSimpleName() + ".html";
                loadFileFromLocalStorage(webView, fileName);
            }
        } catch (IOException e) {
            Toast.makeText(this, "HTMLファイルを表示できません", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadFileFromAssets(WebView webView, String fileName) throws IOException {
        // Assets のファイル読み込み
        String file = AssetUtil.getAssetsFile(this, "html/" + fileName);

        // ================= mustache =================//
        // 変数の置き換え
        String outHtml = mMustacheConverter.convert(file);

        webView.loadDataWithBaseURL(LocalStorage.getLocalStorageURIPathToHTML(), outHtml, MIME_TYPE, LOAD_DATA_ENCODING, LocalStorage.getLocalStorageURIPathToHTML());
    }



    /**
     * If the file is missing, only an error is logged and the WebView keeps whatever it showed
     * before.
     */
    private void loadFileFromLocalStorage(WebView webView, String fileName) {

        // Local Strageのファイル読み込み
        String urlPathToHTML = "html/" + fileName;

        // ================= mustache =================//
        if(LocalStorage.exists(this, urlPathToHTML)) {

            String htmlData = LocalStorage.readFile(this, urlPathToHTML);

            // 変数の置き換え
            String outHtml = mMustacheConverter.convert(htmlData);

            // データが正しく取得できているかログに出力
            String baseUrl = LocalStorage.getLocalStorageURIPathToHTML();
            LogUtil.d(TAG, "loadFileFromLocalStorage baseUrl:" + baseUrl + " data:\n" + outHtml);

            // The base URL is also the page's URL, so MAWebViewClient runs this page's commands.
            webView.loadDataWithBaseURL(baseUrl, outHtml, MIME_TYPE, LOAD_DATA_ENCODING, baseUrl);
        }else{
            LogUtil.e(TAG, "ローカルストレージに存在しない"+urlPathToHTML);
        }
    }

    /**
     * Looks up topWebView once and caches it; setupWebView later replaces this background with the
     * dark color.
     */
    protected WebView getWebView() {
        if (mWebView == null) {
            mWebView = findViewById(R.id.topWebView);
            mWebView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        }

        return mWebView;
    }

    /**
     * Clearing jsReady first keeps messages queued until the reloaded page calls onJsReady again.
     */
    protected void reload() {
        this.jsReady = false;
        loadHtmlIntoWebView(mWebView);
    }


    /**
     * Queues the user's member attribute JSON under the "member_attribute" key.
     */
    protected void addMemberAttributeJsonString() {
        executeJavaScriptFunction("member_attribute", User.getInstance().getMemberAttributeJsonString(getApplicationContext()));
    }

    private void addOSAndEnvironmentKeywords() {
        // AppVersion & OS 設定
        addKeyword("OS", "android");
        addKeyword("iOS", "false");
        addKeyword("Android", "true");
        addKeyword("AndroidOSVersion", Build.VERSION.RELEASE );
        addKeyword("AndroidAPILevel", Integer.toString(Build.VERSION.SDK_INT));
        addKeyword("iOSVersion", "");
        addKeyword("ViewComponent", "WebView");
        addKeyword(COMMON_KEYWORD_LV_ENVIRONMENT, getString(R.string.environment_lv_system));
        addKeyword(COMMON_KEYWORD_EXTERNAL_ENVIRONMENT, getString(R.string.environment_external_system));

        // for Core
        addKeyword("CoreVersion", "1.31.0");
        addKeyword("AppVersion", "1.12.0");

    }

    protected void executeJavaScriptFunction(String functionName, Object argument) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put(functionName, argument);
        executeJavaScriptFunction(jsonMap);
    }

    protected void executeJavaScriptFunction(Map<String, Object> jsonMap) {
        // serializeNulls keeps null values, so executeJavaScriptFunction("member_attribute", null)
        // queues {"member_attribute":null} rather than {}.
        String jsonString = new GsonBuilder().serializeNulls().create().toJson(jsonMap);

        LogUtil.d(getClass().getSimpleName(), "executeJavaScriptFunction JSON Data:"+jsonString);
        this.messageQueue.add(new MessageForWebView(jsonString));

        // Null before the subscription starts; the message then stays queued until a later
        // emission flushes it.
        if (this.mNativeMessageListener != null) {
            this.mNativeMessageListener.onNativeMessage();
        }
    }

    /**
     * Each queued message is sent as a javascript: URL that passes the JSON as an object literal
     * to updateAsync.setData. For example, {"a":1} becomes
     * javascript:updateAsync.setData({"a":1});.
     */
    synchronized private void flushMessagesToWebView(){
        LogUtil.d(TAG, "flushMessagesToWebView:messageQueue.size="+messageQueue.size());
        if(!this.jsReady || this.messageQueue.isEmpty()){
            return;
        }

        for (MessageForWebView msg : messageQueue){
            try {
                if (mWebView != null) {
                    /* data　はjsonのまま関数の引数に埋め込む */
                    String dataStr = String.format("javascript:updateAsync.setData(%s);", msg.message);
                    LogUtil.d(TAG, "flushMessagesToWebView:formatted="+dataStr);
                    mWebView.loadUrl(dataStr);
                }
            }catch (Exception e){
                LogUtil.d(TAG, "flushMessagesToWebView:error="+e);
            }
        }
        // The queue is cleared even when mWebView is null or a load threw, so those messages are
        // not resent.
        messageQueue.clear();//送り終わったら配列をクリアする。
    }

    /**
     * Only logs. Readiness for flushing comes from onJsReady, not from the page finishing its
     * load.
     */
    public void onWebViewLoadFinished(WebView view, String url) {
        LogUtil.d(TAG, "onWebViewLoadFinished:"+getClass().getName());
    }
    /**
     * WebView上のJSの準備完了を受けて、キュー済みメッセージの送信を可能にする
     */
    public void onJsReady() {
        // Setting jsReady before notifying lets the flush triggered by the listener pass its
        // readiness check.
        LogUtil.d(TAG, "onJsReady");
        this.jsReady = true;
        if (this.mjsReadyListener != null) {
            this.mjsReadyListener.onJSReady();
        }
    }
}
