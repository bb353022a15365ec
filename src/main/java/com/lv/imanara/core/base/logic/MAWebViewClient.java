package com.lv.imanara.core.base.logic;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lv.imanara.core.base.util.CoreUtil;

import java.util.HashMap;

/**
 * The web view client of the HTML screens. A link imanara://&lt;command&gt;?key=value runs the Logic
 * command of that name with the query as its parameters; other links load as usual.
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
        HashMap<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        CoreUtil.CallFunction(uri.getHost(), params, mMAActivity);
        return true;
    }
}
