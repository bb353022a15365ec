package com.lv.imanara.core.base.logic;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.CoreUtil;

import java.util.HashMap;

/**
 * The web view client of the HTML screens. A link imanara://&lt;command&gt;?key=value on the app's own
 * page (under LocalStorage's HTML URL) runs the Logic command of that name with the query as its
 * parameters; on any other page it does nothing. Other links load as usual.
 */
public class MAWebViewClient extends WebViewClient {
    private static final String COMMAND_SCHEME = "imanara";

    private final MAActivity mMAActivity;

    public MAWebViewClient(MAActivity activity) {
        this.mMAActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (!COMMAND_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String pageUrl = view.getUrl();
        if (pageUrl == null || !pageUrl.startsWith(LocalStorage.getLocalStorageURIPathToHTML())) {
            return true;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        CoreUtil.CallFunction(uri.getHost(), params, mMAActivity);
        return true;
    }
}
