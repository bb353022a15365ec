/*
 * Fragment that, once its view exists, finds which bottom tab is current in the activity's
 * navigation host, reads that tab's configured screen name and navigates to it inside its own
 * browser container.
 */
package com.seldedex.ma2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig
import custom.extention.navigate

/**
 * 下部タブバー対応:
 * 下部タブバーのアイテムのリンク先を内部ブラウザで開くための
 * コンテナFragment
 */
class InAppBrowserContainerFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_in_app_browser_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity has no NavHostFragment under this id, so this
        // fragment must live inside that activity.
        val navHostFragment =
            requireActivity().supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        // MainActivity's tab destinations map to config indices 1..6, e.g. tab3 reads
        // app_tab_bar_item_3_screen. Any other destination navigates nowhere.
        when (navHostFragment.navController.currentDestination?.id) {
            MainActivity.nav_graph.dest.tab1 -> 1
            MainActivity.nav_graph.dest.tab2 -> 2
            MainActivity.nav_graph.dest.tab3 -> 3
            MainActivity.nav_graph.dest.tab4 -> 4
            MainActivity.nav_graph.dest.tab5 -> 5
            MainActivity.nav_graph.dest.tab6 -> 6
            else -> null
        }?.also {
            val url = NautilusConfig.getValueForKey("app_tab_bar_item_${it}_screen", "")
            // A missing key yields the empty default, and both null and empty values skip
            // navigation, leaving the container as inflated.
            url.stringValue?.takeIf { it.isNotEmpty() }?.let { screenName ->
                NautilusNavigation.navigate(screenName, R.id.container_in_app_browser)
            }
        }
    }
}
