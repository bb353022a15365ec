/*
 * A WebView that builds its own host layout and a WebChromeClient that handles page progress,
 * titles, location prompts, file choosers and full-screen video. Construction inflates a container
 * layout, places the WebView in its main content area and wraps that layout in an outer frame.
 * Callers get that frame through getLayout and attach it instead of the WebView. The chrome client
 * and the outer class share full-screen state through mCustomView and customViewCallback: showing
 * a custom view hides the WebView, toolbar and bottom navigation, and hiding restores them.
 * Several callbacks cast the context passed in to Activity, so it must be an Activity.
 */
package com.lv.imanara.core.model.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garvafen.R;
import com.lv.imanara.core.base.util.LogUtil;

public class HTML5WebView extends WebView {

    /**
     * Kept so hideCustomView can run the same teardown that the page itself triggers.
     */
    private ExtendsWebChromeClient mWebChromeClient;

    /**
     * Non-null only while a full-screen view from the page is shown; hasCustomView reads it.
     */
    private View mCustomView;

    /**
     * Saved when the view is shown and told the view is gone when it is hidden, so the page can
     * leave full-screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private FrameLayout customViewLayout;

    private FrameLayout webViewLayout;

    /**
     * Cast to Activity for window progress, the title, the custom view parent and the bar lookups.
     */
    private Context targetActivityContext;

    public HTML5WebView(Context activityContext) {
        super(activityContext);
        init(activityContext, null);
    }

    public HTML5WebView(Context activityContext, final WebViewListener listener) {
        super(activityContext);
        init(activityContext, listener);
    }

    private void init(Context activityContext, final WebViewListener listener) {
        this.targetActivityContext = activityContext;
        // Inflating with a null parent leaves the layout detached until it is added to
        // webViewLayout below.
        FrameLayout layout = (FrameLayout)LayoutInflater.from(activityContext).inflate(R.layout.custom_screen, null);
        customViewLayout = layout.findViewById(R.id.fullscreen_custom_content);
        webViewLayout = new FrameLayout(activityContext);
        webViewLayout.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        mWebChromeClient = new ExtendsWebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the listener now owns filePathCallback and
                // must deliver a result. Without a listener, the default handling is used.
                if (listener != null) {
                    listener.onShowFileChooser(filePathCallback, fileChooserParams);
                    return true;
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        };
        setWebChromeClient(mWebChromeClient);

        // Settings are applied before the WebView is added to main_content.
        init();

        ((FrameLayout) layout.findViewById(R.id.main_content)).addView(this);
    }

    /**
     * Enables JavaScript, DOM storage, file access and geolocation. It also makes pages honour
     * their viewport meta tag while starting zoomed out to fit the width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);

        // Zoom out so the content fits the screen width
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);

        // Inspect WebView by using Chrome DevTools.
        // If need to inspect WebView, change the property webview_set_web_contents_debugging_enabled String "true".
        final String IS_USE_WEBVIEW_DEVELOP = getContext().getApplicationContext().getString(R.string.webview_set_web_contents_debugging_enabled);
        // Debugging is switched on only when the string resource is exactly "true". The call is
        // static and applies to every WebView in the process.
        if ("true".equals(IS_USE_WEBVIEW_DEVELOP)) {
            this.setWebContentsDebuggingEnabled(true);
        }
    }

    @SuppressWarnings("deprecation")
    private class ExtendsWebChromeClient extends WebChromeClient {
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        /**
         * WebView reports progress from 0 to 100, while the window progress feature uses 0 to
         * 10000, so 45 becomes 4500.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) targetActivityContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // OK grants access, and Cancel or dismissing the dialog denies it. Each path invokes
            // the callback once, and passing false for retain means the answer is not remembered,
            // so the page is asked again next time.
            new AlertDialog.Builder(targetActivityContext)
                    .setTitle(origin)
                    .setMessage("This page wants to use your device's location.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setVisibility(View.GONE);
            Activity targetActivity = (Activity) targetActivityContext;
            hideTabAndNaviBar(targetActivity);
            // If a full-screen view is already shown, the new one is refused by reporting it
            // hidden at once.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customViewLayout.addView(view);
            mCustomView = view;
            customViewCallback = callback;
            RelativeLayout parentView = targetActivity.findViewById(R.id.webview_parent);
            ViewGroup parentLayout = (ViewGroup) mCustomView.getParent();
            // A view may have only one parent, so it is detached from customViewLayout before
            // being moved into webview_parent, which must exist in the Activity's layout.
            if (parentLayout != null) parentLayout.removeView(mCustomView);
            parentView.addView(mCustomView);
            customViewLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, so extra calls through hideCustomView do
            // nothing.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            ViewGroup customParent = (ViewGroup) mCustomView.getParent();
            if (customParent != null) customParent.removeView(mCustomView);
            // Cleared before the callback runs, so hasCustomView reports false from then on.
            mCustomView = null;
            customViewLayout.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            setVisibility(View.VISIBLE);
            showTabAndNaviBar((Activity) targetActivityContext);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded on first use and reused for later calls.
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster);
            }
            return mDefaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first use without a parent and returned on every later call.
            if (mVideoProgressView == null) {
                mVideoProgressView = LayoutInflater.from(targetActivityContext).inflate(R.layout.video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity) targetActivityContext).setTitle(title);
        }

        private void hideTabAndNaviBar(Activity targetActivity) {
            changeTabAndNaviBarVisibleStatus(targetActivity, false);
        }

        private void showTabAndNaviBar(Activity targetActivity) {
            changeTabAndNaviBarVisibleStatus(targetActivity, true);
        }

        /**
         * Either bar may be absent from the Activity's layout, and a missing bar is skipped.
         */
        private void changeTabAndNaviBarVisibleStatus(Activity targetActivity, boolean isVisible) {
            View toolbar = targetActivity.findViewById(R.id.tool_bar);
            View bnb = targetActivity.findViewById(R.id.ah_bottom_navigation);
            int status = isVisible ? View.VISIBLE : View.GONE;
            if (toolbar != null) {
                toolbar.setVisibility(status);
            }
            if (bnb != null) {
                bnb.setVisibility(status);
            }
        }
    }

    /**
     * Implemented by the host to open a file picker. The host must later invoke filePathCallback
     * with the chosen URIs, or with null.
     */
    public interface WebViewListener {
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public boolean hasCustomView() {
        return mCustomView != null;
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    /**
     * Returns the outer frame holding the WebView, which is what the host adds to its layout.
     */
    public FrameLayout getLayout() {
        return webViewLayout;
    }

    /**
     * Each call appends again: "UA" with "App/1" gives "UA App/1", and a second call gives "UA
     * App/1 App/1".
     */
    public void setUserAgentPostfix(String postfix) {
        String userAgent = getSettings().getUserAgentString();
        getSettings().setUserAgentString(userAgent + " " + postfix);
        LogUtil.d("setUserAgentPostfix User-Agent: " + getSettings().getUserAgentString());
    }
}
