/*
 * Hosts NautilusInAppBrowserFragment as the only content of a container screen. Each factory
 * builds a fragment only to take its arguments bundle and copy it into the Intent's extras.
 * `setupFragment` later builds a new fragment from those extras, so a web page and a redirect key
 * both reach the fragment as the same arguments. Back first asks the fragment to go back in its
 * page history and closes the screen only when it cannot.
 */
package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.view.NautilusInAppBrowserFragment
import com.seldedex.ma2.view.inner.FragmentContainerActivity

/** The in-app browser as a screen of its own. Back goes back in the page history first. */
class NautilusInAppBrowserActivity : FragmentContainerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is added even when the superclass skipped setup because the SDK was not
        // ready. In that case there are no fragments, so back simply finishes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.fragments.firstOrNull() as? NautilusInAppBrowserFragment
                // `goBack` returns true only when the fragment handled back. A missing fragment or
                // false both finish the screen.
                if (fragment?.goBack() != true) finish()
            }
        })
    }

    override fun setupFragment(id: Int, fragmentManager: FragmentManager) {
        // Null extras leave the fragment with null arguments.
        val fragment = NautilusInAppBrowserFragment().apply { arguments = intent.extras }
        fragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    companion object {
        @JvmStatic
        fun createIntentForWebPage(
            context: Context,
            url: Uri,
            setting: NautilusInAppBrowserSetting,
            option: NautilusInAppBrowserOption
        ): Intent = Intent(context, NautilusInAppBrowserActivity::class.java)
            .putExtras(NautilusInAppBrowserFragment.newInstanceForWebPage(url, setting, option).requireArguments())

        @JvmStatic
        fun createIntentForRedirector(
            context: Context,
            redirectKey: String,
            setting: NautilusInAppBrowserSetting,
            option: NautilusInAppBrowserOption
        ): Intent = Intent(context, NautilusInAppBrowserActivity::class.java)
            .putExtras(NautilusInAppBrowserFragment.newInstanceForRedirector(redirectKey, setting, option).requireArguments())
    }
}
