/*
 * Hosts the notification history screen: a toolbar, a ViewPager2 whose pages come from
 * NautilusNotificationListPagerFragmentStateAdapter, and a TabLayout shown only when that adapter
 * has more than one page. onViewCreated reads NautilusNotificationUi.config, styles the views with
 * NautilusView.color, and wires the pager, the tabs and the analytics callback, all through the
 * binding created in onCreateView. Each page selection reports that page's push type through
 * NautilusAnalytics. The binding is cleared in onDestroyView, and any binding access after that
 * throws.
 */
package com.seldedex.ma2.notification_ui.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.databinding.FragmentNautilusNotificationListPagerBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

class NautilusNotificationListPagerFragment : Fragment() {

    // Binding
    private var _binding: FragmentNautilusNotificationListPagerBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; outside that
     * span the !! throws NullPointerException.
     */
    private val binding get() = _binding!!

    // Config
    private lateinit var config: NautilusNotificationUiConfig

    // Pager Adapter
    private lateinit var adapter: NautilusNotificationListPagerFragmentStateAdapter

    // ---------------------------------------------------------------------------------------------
    // Fragment Override
    // ---------------------------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusNotificationListPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Config
        config = NautilusNotificationUi.config

        // Set Background Color(Toolbar Area)
        binding.root.setBackgroundColor(NautilusView.color.foundation)

        // Set Toolbar
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.run {
            // Info
            title = config.historyListScreenTitle

            // Background
            setBackgroundColor(NautilusView.color.topBar)

            // Text
            setTitleTextColor(NautilusView.color.onTopBar)

            // Navigation Button Icon
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                // The arrow and its click handler are set only when the host is an
                // AppCompatActivity that ActivityUtils.canGoBack accepts; tapping it calls
                // onSupportNavigateUp, which NautilusNotificationListViewActivity overrides to
                // call finish().
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }

        // Set Pager Adapter
        adapter = NautilusNotificationListPagerFragmentStateAdapter(this)
        // The adapter is assigned before the page callback is registered, and this same adapter
        // instance later supplies tab titles and push types by position.
        binding.pager.run {
            // Background
            setBackgroundColor(NautilusView.color.foundationLow)

            // Adapter
            this.adapter = this@NautilusNotificationListPagerFragment.adapter

            // PageChangeCallback
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Runs for each page the pager settles on, so the analytics event is sent again
                // whenever the user comes back to a tab.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Send Analytics Event
                    sendShowPushListEvent(position)
                }
            })
        }

        // Set TabLayout
        if (1 < adapter.itemCount) {
            // With two pages (NORMAL and DISASTER) the mediator keeps tabs and pages in sync and
            // labels tab N with adapter.getTabTitle(N); the tab colors and typeface listener are
            // applied only in this branch.
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.text = adapter.getTabTitle(position)
            }.attach()
            setTabLayoutColors()
            setTabLayoutTypeface()
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            // With only the NORMAL page there is nothing to switch between, so the tab strip takes
            // no space in the layout.
            binding.tabLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance itself lives on.
        _binding = null
    }

    // ---------------------------------------------------------------------------------------------
    // Private Methods
    // ---------------------------------------------------------------------------------------------
    private fun setTabLayoutColors() {
        binding.tabLayout.run {
            setBackgroundColor(NautilusView.color.foundation)
            setTabTextColors(NautilusView.color.onFoundationModestText, NautilusView.color.focus)
            setSelectedTabIndicatorColor(NautilusView.color.focus)
            NautilusColor.deleteAlphaChannel(NautilusView.color.shadow).let {
                outlineAmbientShadowColor = it
                outlineSpotShadowColor = it
            }
        }
    }

    private fun setTabLayoutTypeface() {
        // Bolds the newly selected tab's label and resets the previous one to the default
        // typeface; reselecting a tab changes nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) = setTabTextTypeface(tab, Typeface.DEFAULT)
            override fun onTabSelected(tab: TabLayout.Tab?) = setTabTextTypeface(tab, Typeface.DEFAULT_BOLD)
        })
    }

    private fun setTabTextTypeface(tab: TabLayout.Tab?, typeFace: Typeface) {
        // A Tab has no typeface setter, so each TextView child of its view is styled; a null tab
        // or a tab without a view is ignored.
        tab?.view?.children?.forEach {
            if (it is TextView) {
                it.typeface = typeFace
            }
        }
    }

    /**
     * Maps the page position to its NautilusPushType and sends ShowPushList with that type's
     * eventPropertyValue, e.g. position 1 gives DISASTER when the disaster tab is enabled.
     */
    private fun sendShowPushListEvent(position: Int) {
        val pushType = adapter.getTabPushType(position)
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowPushList(
            pushType.eventPropertyValue
        ))
    }


    // ---------------------------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------------------------
    companion object {
        @JvmStatic
        fun newInstance(): NautilusNotificationListPagerFragment {
            return NautilusNotificationListPagerFragment()
        }
    }
}
