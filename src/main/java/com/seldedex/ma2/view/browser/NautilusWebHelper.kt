/*
 * Opens a URI in one of two ways: in Custom Tabs, falling back to any app that handles
 * ACTION_VIEW, or in the in-app browser screen. A second entry point opens a redirect key through
 * the in-app browser with the current user's ids and auto-login. The object also keeps a
 * process-wide list of analytics JavaScript interfaces. The list is internal, so it is read only
 * within this module.
 */
package com.seldedex.ma2.view.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import java.util.concurrent.CopyOnWriteArrayList

/** Opens links, and holds the JavaScript interfaces the in-app browser adds to its pages. */
object NautilusWebHelper {

    /**
     * A copy-on-write list lets any thread add an interface while another thread iterates the
     * list. Duplicates are not filtered out.
     */
    internal val javascriptInterfaces = CopyOnWriteArrayList<NautilusAnalyticsJavaScriptInterface>()

    @JvmStatic
    fun addJavascriptInterface(javascriptInterface: NautilusAnalyticsJavaScriptInterface) {
        javascriptInterfaces.add(javascriptInterface)
    }

    /** Opens [uri] in Custom Tabs or in the in-app browser. */
    @JvmStatic
    @JvmOverloads
    fun launchUrl(context: Context, uri: Uri, type: URLBrowseType, option: NautilusInAppBrowserOption? = null) {
        when (type) {
            URLBrowseType.CHROME_CUSTOM_TABS -> try {
                CustomTabsIntent.Builder().build().launchUrl(context, uri)
            } catch (e: ActivityNotFoundException) {
                Plank.de(e)
                // FLAG_ACTIVITY_NEW_TASK allows this start from a Context that is not an Activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // Without an option, the page opens with the defaults: no fixed title, no auto-login
            // and a blue back button. The setting carries no user ids.
            URLBrowseType.WEB_VIEW -> context.startActivity(
                NautilusInAppBrowserActivity.createIntentForWebPage(
                    context, uri, NautilusInAppBrowserSetting(), option ?: NautilusInAppBrowserOption()
                )
            )
        }
    }

    /** Opens the page the redirect key stands for in the in-app browser, logged in as this user. */
    @JvmStatic
    fun launchUrl(context: Context, redirectKey: String) {
        // With no current user, pId is null. Auto-login is still requested, with the cId and
        // NautilusApp.
        context.startActivity(
            NautilusInAppBrowserActivity.createIntentForRedirector(
                context, redirectKey,
                NautilusInAppBrowserSetting(NautilusIdentify.getCurrentUser()?.pId, NautilusIdentify.getCurrentCId(), NautilusApp),
                NautilusInAppBrowserOption(autoLogin = true)
            )
        )
    }
}
