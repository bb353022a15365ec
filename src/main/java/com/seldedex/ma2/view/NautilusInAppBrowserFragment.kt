/*
 * Shows a web page in a WebView inside a fragment, with a header, a progress bar and
 * pull-to-refresh. Its arguments hold either a direct URL or a redirect key, plus a setting and an
 * option; pageUrl turns them into the address, preferring the URL. onViewCreated sets up the
 * WebView and loads that address unless a saved WebView state is restored. onDestroyView drops the
 * view reference, so goBack and state saving do nothing once the view is gone.
 */
package com.seldedex.ma2.view

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

/**
 * The in-app browser: a WebView showing a web page, or the page a redirect key stands for (asked
 * of the redirector with the user's pId and cId when auto-login is on). Pull to reload.
 */
class NautilusInAppBrowserFragment : Fragment() {

    private var webView: WebView? = null

    /** The address this fragment loads. */
    val pageUrl: Uri?
        get() {
            val args = arguments ?: return null
            // Missing or wrongly typed arguments fall back to default option and setting objects.
            val option = args.getSerializable(ARG_OPTION) as? NautilusInAppBrowserOption ?: NautilusInAppBrowserOption()
            val setting = args.getSerializable(ARG_SETTING) as? NautilusInAppBrowserSetting ?: NautilusInAppBrowserSetting()
            // A direct URL wins; the redirect key is used only when no URL argument exists.
            args.getString(ARG_URL)?.let { return Uri.parse(it) }
            val redirectKey = args.getString(ARG_REDIRECT_KEY) ?: return null
            // E.g. key abc with auto-login on and only pId p1 set gives the redirector address
            // with ?key=abc&pid=p1; a missing pId or cId is left out, and both are left out when
            // auto-login is off.
            return Uri.parse(REDIRECTOR_URL).buildUpon().appendQueryParameter("key", redirectKey).apply {
                if (option.autoLogin) {
                    setting.pId?.let { appendQueryParameter("pid", it) }
                    setting.cId?.let { appendQueryParameter("cid", it) }
                }
            }.build()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_nautilus_in_app_browser, container, false)

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val option = arguments?.getSerializable(ARG_OPTION) as? NautilusInAppBrowserOption ?: NautilusInAppBrowserOption()
        val header = view.findViewById<TextView>(R.id.fniab_header)
        val progress = view.findViewById<ProgressBar>(R.id.fniab_progress)
        val refresher = view.findViewById<SwipeRefreshLayout>(R.id.fniab_refresher)
        // A given condition text stays in the header; without one, onPageFinished replaces it with
        // the page title.
        header.text = option.condition
        header.setBackgroundColor(NautilusView.color.topBar)
        header.setTextColor(NautilusView.color.onTopBar)
        // Kept in webView so state saving and goBack can reach the browser after this method
        // returns.
        val browser = view.findViewById<WebView>(R.id.fniab_browser).also { webView = it }
        browser.settings.javaScriptEnabled = true
        browser.settings.domStorageEnabled = true
        // Each helper interface is exposed to page scripts under its own name.
        NautilusWebHelper.javascriptInterfaces.forEach { browser.addJavascriptInterface(it, it.name) }
        browser.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Ends the pull-to-refresh spinner once a load finishes, whether or not a refresh
                // started it.
                refresher.isRefreshing = false
                if (option.condition == null) header.text = view.title
            }
        }
        browser.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress
                // Hidden at 100 so the bar shows only while a page is loading.
                progress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        refresher.setOnRefreshListener { browser.reload() }
        // restoreState returns null when nothing was restored; only then, or on a fresh start, is
        // pageUrl loaded, so a recreated screen keeps its history and current page.
        if (savedInstanceState == null || !browser.restoreState(savedInstanceState).let { it != null }) {
            pageUrl?.let { browser.loadUrl(it.toString()) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the back and forward history in the fragment's own state bundle; skipped when the
        // view is already destroyed.
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to the destroyed view's WebView.
        webView = null
        super.onDestroyView()
    }

    /** Goes back a page inside the browser; false when there is none. */
    fun goBack(): Boolean = webView?.takeIf { it.canGoBack() }?.let { it.goBack(); true } ?: false

    companion object {
        private const val REDIRECTOR_URL = "https://api.example/redirector"
        internal const val ARG_URL = "url"
        internal const val ARG_REDIRECT_KEY = "redirect_key"
        internal const val ARG_SETTING = "setting"
        internal const val ARG_OPTION = "option"

        @JvmStatic
        fun newInstanceForWebPage(url: Uri, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption) =
            NautilusInAppBrowserFragment().apply {
                arguments = bundleOf(ARG_URL to url.toString(), ARG_SETTING to setting, ARG_OPTION to option)
            }

        @JvmStatic
        fun newInstanceForRedirector(redirectKey: String, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption) =
            NautilusInAppBrowserFragment().apply {
                arguments = bundleOf(ARG_REDIRECT_KEY to redirectKey, ARG_SETTING to setting, ARG_OPTION to option)
            }
    }
}
