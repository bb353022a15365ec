/*
 * Shows the guide screen, a list of help, policy, account and tool entries whose taps open web
 * pages, dialogs, system settings, other activities or navigation destinations. onCreateView
 * inflates the view binding, onViewCreated wires the back handler, the toolbar and an adapter
 * built from getGuideListItem, and onDestroyView drops the binding again. The click lambda passed
 * to GuideListAdapter is the single dispatcher. It switches on the tapped GuideItem and sends each
 * GuideListIconItem to openRedirect, openCustomChromeTab, a dialog, or an analytics event followed
 * by a launch. Section rows never reach it, because the adapter gives them no click listener.
 */
package custom.guide

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.code_reader.NautilusCodeFormat
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.databinding.FragmentGuideBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import custom.analytics.ShowInfo
import custom.analytics.ShowPhotoMemo
import custom.analytics.TapQRReader
import custom.extention.navigate
import custom.measarnote.MeasARNoteSDKManager
import custom.reader.CustomQRReaderActivity

class GuideFragment : Fragment() {

    companion object {

        /**
         * Takes no arguments, so the fragment carries no state from its creator and every row
         * comes from getGuideListItem.
         */
        fun newInstance(): GuideFragment {
            return GuideFragment()
        }

    }

    /**
     * Non-null only between onCreateView and onDestroyView, where it is cleared so the fragment
     * does not keep the destroyed view hierarchy.
     */
    private var _binding: FragmentGuideBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, for example from a callback that
     * runs after the view is gone.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and a recreated view adds a fresh one; while enabled it replaces the
        // activity's default back handling.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back pops this destination off the navigation back stack, the same as the
                // toolbar arrow.
                findNavController().popBackStack()
            }
        })

        binding.toolbar.run {
            val navController = findNavController()
            // Building from the whole graph makes only the graph's start destination top-level, so
            // on any other destination the toolbar shows an up arrow; the fallback listener
            // returning false reports an up press with nothing to pop as not handled.
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(null) // ドロワーを使わない場合は null を指定する
                .setFallbackOnNavigateUpListener { false } // 戻るボタンが押された時の挙動を指定する
                .build()
            setupWithNavController(navController, appBarConfiguration)
            // Set after setupWithNavController so this drawable replaces the icon the setup call
            // put on the toolbar.
            setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
        }

        // The list is fixed when the adapter is created; the lambda receives the item bound to the
        // tapped row, not its position.
        binding.recycler.adapter = GuideListAdapter(getGuideListItem()) { item ->
            when (item) {
                is GuideListIconItem -> {
                    when (item) {
                        GuideListIconItem.APP_FEATURE -> {
                            // navigateIntroduction may return null, and in that case the tap does
                            // nothing.
                            NautilusOnboardingNavigation.navigateIntroduction()?.let { onboardingIntent ->
                                startActivity(onboardingIntent)
                            }
                        }
                        GuideListIconItem.HOW_TO -> {
                            // These entries pass a redirect key rather than a URL; the web
                            // helper's launchUrl overload turns the key into a page.
                            openRedirect("howto_garvafen")
                        }
                        GuideListIconItem.PASSPORT_USAGE_GUIDE -> {
                            openRedirect("anpass_info_garvafen")
                        }
                        GuideListIconItem.PASSPORT_TERMS -> {
                            openRedirect("anpass_rule_garvafen")
                        }
                        GuideListIconItem.FAQ -> {
                            openRedirect("faq_garvafen")
                        }
                        GuideListIconItem.MAIL_NOT_RECEIVED -> {
                            // Opens a fixed address in a Chrome Custom Tab, like
                            // openCustomChromeTab, but reads the context from the view instead of
                            // the fragment.
                            NautilusWebHelper.launchUrl(
                                binding.root.context,
                                Uri.parse("https://www.shop.example/shop/pages/not_receiving_emails.aspx"),
                                URLBrowseType.CHROME_CUSTOM_TABS
                            )
                        }
                        GuideListIconItem.PUSH_NOTIFICATION_SETTING -> {
                            // The app cannot change notification settings itself, so the dialog
                            // only offers to open the system app-details screen; Cancel closes it
                            // with no action.
                            val context = requireNotNull(binding.root.context)
                            AlertDialog.Builder(context)
                                .setMessage("通知設定の変更はお使いの端末の設定アプリより行ってください。")
                                .setPositiveButton("設定アプリを開く") { dialog, _ ->
                                    val intent = Intent()
                                    // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI
                                    // that names the app whose details page is shown.
                                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.data = Uri.parse("package:" + "com.garvafen")
                                    startActivity(intent)
                                }
                                .setNegativeButton(R.string.dialog_common_cancel, null)
                                .create()
                                .show()
                        }
                        GuideListIconItem.TERMS_OF_USE -> {
                            openRedirect("rule_garvafen")
                        }
                        GuideListIconItem.PRIVACY_POLICY -> {
                            openRedirect("policy_garvafen")
                        }
                        GuideListIconItem.REREGISTRATION_PASSWORD -> {
                            // The reset address comes from a string resource, so it can vary with
                            // resource qualifiers such as locale.
                            val url = binding.root.context.getString(R.string.password_reset_url)
                            openCustomChromeTab(url)
                        }
                        GuideListIconItem.WITHDRAWAL_REQUEST -> {
                            val context = requireNotNull(binding.root.context)
                            // Withdrawal asks for confirmation first. Only the positive button
                            // navigates, to the in-app web view with the withdrawal URL as its
                            // argument, so the page stays inside this nav graph instead of opening
                            // in an external tab.
                            AlertDialog.Builder(context)
                                .setTitle(R.string.withdrawal_dialog_title)
                                .setMessage(R.string.withdrawal_dialog_message)
                                .setPositiveButton(R.string.withdrawal_dialog_positive_button) { dialog, _ ->
                                    val directions = GuideFragmentDirections
                                        .actionGuideFragmentToCustomWebviewFragment(
                                            getString(R.string.withdrawal_url)
                                        )
                                    findNavController().navigate(directions)
                                }
                                .setNegativeButton(R.string.dialog_common_cancel, null)
                                .create()
                                .show()
                        }
                        GuideListIconItem.RECRUITMENT -> {
                            // Fixed addresses open in a Custom Tab, the same way as the
                            // resource-based password page.
                            val url = "https://www.recruit.example/careers/"
                            openCustomChromeTab(url)
                        }
                        GuideListIconItem.COMPANY_INFO -> {
                            val url = "https://www.company.example"
                            openCustomChromeTab(url)
                        }
                        GuideListIconItem.PHOTO_MEMO -> {
                            // The analytics event goes out before start(), so the tap is logged
                            // before control passes to the SDK.
                            NautilusAnalytics.sendEvent(ShowPhotoMemo())
                            MeasARNoteSDKManager.start()
                        }
                        GuideListIconItem.QR_READER -> {
                            NautilusAnalytics.sendEvent(TapQRReader())
                            // The reader activity is configured with the localized scan title and
                            // QR_CODE as its code format.
                            startActivity(CustomQRReaderActivity.createIntent(binding.root.context, NautilusCodeReaderSetting(getString(R.string.qr_scan_title), "", NautilusCodeFormat.QR_CODE)))
                        }
                        else -> {
                        }
                    }
                }
                is GuideOssItem -> {
                    // The OSS row is a plain object matched by type and is routed through app-wide
                    // navigation by path rather than through this fragment's NavController.
                    NautilusNavigation.navigate(CoreAppNavigation.OSS_LICENSES.path)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first display, so returning from any screen launched
        // from here logs the view again.
        NautilusAnalytics.sendEvent(ShowInfo())
    }

    /**
     * This order is the on-screen order and differs from the enum's declaration order, e.g.
     * MAIL_NOT_RECEIVED comes before TERMS_OF_USE here. GuideSectionItem appears twice as a
     * section row between groups, and GuideOssItem comes last.
     */
    private fun getGuideListItem(): List<GuideItem> {
        return listOf(
            GuideListIconItem.APP_FEATURE,
            GuideListIconItem.HOW_TO,
            GuideListIconItem.PASSPORT_USAGE_GUIDE,
            GuideListIconItem.PASSPORT_TERMS,
            GuideListIconItem.FAQ,
            GuideListIconItem.MAIL_NOT_RECEIVED,
            GuideListIconItem.PUSH_NOTIFICATION_SETTING,
            GuideListIconItem.TERMS_OF_USE,
            GuideListIconItem.PRIVACY_POLICY,
            GuideListIconItem.REREGISTRATION_PASSWORD,
            GuideListIconItem.WITHDRAWAL_REQUEST,
            GuideSectionItem,
            GuideListIconItem.RECRUITMENT,
            GuideListIconItem.COMPANY_INFO,
            GuideSectionItem,
            GuideListIconItem.PHOTO_MEMO,
            GuideListIconItem.QR_READER,
            GuideOssItem
        )
    }

    /**
     * If the fragment is detached and has no context, the call does nothing, so a late tap is
     * dropped silently.
     */
    private fun openRedirect(redirectKey: String) {
        context?.let {
            NautilusWebHelper.launchUrl(it, redirectKey)
        }
    }

    /**
     * Uses the same detached-context guard as openRedirect; Uri.parse does not validate the
     * string, so a malformed URL still reaches launchUrl.
     */
    private fun openCustomChromeTab(url: String) {
        context?.let {
            val uri = Uri.parse(url)
            NautilusWebHelper.launchUrl(it, uri, URLBrowseType.CHROME_CUSTOM_TABS)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
