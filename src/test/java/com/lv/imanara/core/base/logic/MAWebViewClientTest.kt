/*
 * Checks that MAWebViewClient runs an imanara: command link only when the web view shows the app's
 * own page. The two tests send the same request and differ only in what the web view loaded
 * beforehand, so the loaded page is what decides. In both tests the client returns true and claims
 * the link.
 */
package com.lv.imanara.core.base.logic

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lv.imanara.core.base.device.LocalStorage
import com.lv.imanara.module.basic.TermsOfUseActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MAWebViewClientTest {

    /**
     * Built but not set up, because the tests only need an activity whose finishing state can be
     * read.
     */
    private val activity = Robolectric.buildActivity(TermsOfUseActivity::class.java).get()
    private val webView = WebView(activity)
    private val client = MAWebViewClient(activity)

    /**
     * A main-frame GET with a user gesture and no headers, which is the shape of a tapped link.
     */
    private fun linkTo(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A command link on an outside page reached by a link runs no command. */
    @Test
    fun aCommandLinkOnAnOutsidePageRunsNothing() {
        webView.loadUrl("https://example.com/")

        assertTrue(client.shouldOverrideUrlLoading(webView, linkTo("imanara://closeScreen")))
        assertFalse(activity.isFinishing)
    }

    /** A command link on the app's own page, loaded as MACommonResourceHtmlActivity loads it, runs the command. */
    @Test
    fun aCommandLinkOnTheAppsPageRunsTheCommand() {
        val base = LocalStorage.getLocalStorageURIPathToHTML()
        // Loads empty data with the local HTML path as both the base URL and the history URL, so
        // the page counts as the app's own.
        webView.loadDataWithBaseURL(base, "", "text/html", "base64", base)

        assertTrue(client.shouldOverrideUrlLoading(webView, linkTo("imanara://closeScreen")))
        // closeScreen finishes the activity, and that shows the command ran.
        assertTrue(activity.isFinishing)
    }
}
