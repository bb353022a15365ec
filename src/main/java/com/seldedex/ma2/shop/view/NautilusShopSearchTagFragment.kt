package com.seldedex.ma2.shop.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.ShopSearchTag
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchTagBinding
import com.seldedex.ma2.shop.viewmodel.ShopSearchTagViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.seldedex.ma2.core.R as coreR

/**
 * Tag and prefecture filter screen. It hands the chosen conditions back to the calling activity as
 * a RESULT_OK intent, and ShopSearchTagResultContract reads them.
 */
class NautilusShopSearchTagFragment : Fragment() {

    companion object {
        @JvmStatic
        @Deprecated(
            "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            ReplaceWith(
                "newInstance(NautilusShopSearchTagNavParams.createBundle(selectedTagMap, selectedPrefectureCodeList))"
            ),
            DeprecationLevel.ERROR
        )
        /**
         * Always creates the fragment without arguments. navParams calls requireArguments(), which
         * throws if arguments are missing, so this overload is blocked at ERROR level.
         */
        fun newInstance(): NautilusShopSearchTagFragment =
            NautilusShopSearchTagFragment()

        /**
         * The bundle becomes the fragment arguments, which navParams parses to restore the
         * previous selection.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopSearchTagFragment =
            NautilusShopSearchTagFragment().apply { arguments = bundle }

        private const val MENU_CLEAR = 1
        private const val RESULT_SELECTED_TAG_ID_LIST = "selectedTagIdList"
        private const val RESULT_SELECTED_PREF_CODE_LIST = "selectedPrefectureCodeList"
    }

    data class ShopSearchConditionExtraValue(
        val selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
        val selectedPrefCodeList: List<Int>
    )

    class ShopSearchTagResultContract : ActivityResultContract<Intent, ShopSearchTagResult?>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * Returns null for any result code other than RESULT_OK, including the RESULT_CANCELED set
         * by the close button. A missing or unreadable extra gives an empty map or list, never
         * null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ShopSearchTagResult? {
            Plank.dd("ShopSearchTagResultContract.parseResult resultCode:${resultCode}")
            return if (resultCode == Activity.RESULT_OK) {
                val adapter = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter<Map<Int, List<ShopSearchTagForView>>>(
                        Types.newParameterizedType(
                            Map::class.java,
                            Int::class.javaObjectType,
                            Types.newParameterizedType(
                                List::class.java,
                                ShopSearchTagForView::class.java
                            )
                        )
                    )
                // A missing extra, a null fromJson result and a JSON parse exception all collapse
                // to an empty map.
                val tagMap = try {
                    intent?.getStringExtra(RESULT_SELECTED_TAG_ID_LIST)?.let {
                        adapter.fromJson(it)
                    }
                } catch (e: Exception) {
                    null
                } ?: emptyMap()
                // The key and IntArray type must match what finishWithSearchCondition puts into
                // the result intent.
                val prefCodeList = intent?.getIntArrayExtra(RESULT_SELECTED_PREF_CODE_LIST)
                    ?.toList() ?: emptyList()
                Plank.dd("ShopSearchTagResultContract.parseResult tagMap:$tagMap prefCodeList:$prefCodeList")
                ShopSearchTagResult(tagMap, prefCodeList)
            } else {
                null
            }
        }
    }

    /**
     * 店舗目的別検索結果
     *
     * @constructor ShopSearchTagResultを生成する。
     *
     * @param tagMap 店舗目的別(選択)
     * @param prefCodeList 都道府県(選択)
     */
    data class ShopSearchTagResult(
        internal val tagMap: Map<Int, List<ShopSearchTagForView>>,
        internal val prefCodeList: List<Int>
    ) {
        /** 都道府県 */
        val prefecture: NautilusPrefectureCode? =
            prefCodeList.firstNotNullOfOrNull { NautilusPrefectureCode.fromTypeValue(it) }

        /** 店舗目的別 */
        val tags: List<ShopSearchTag> = tagMap.values.flatten()
            .map { ShopSearchTag(
                it.hierarchy,
                it.tagId,
                it.parentTagId,
                it.tagName,
                it.sortNo,
                it.alias,
                runCatching { it.imagePath?.let { url -> Uri.parse(url) } }.getOrNull()
            ) }
    }

    /**
     * Scoped to the activity, so the selection outlives this view and is shared with other
     * fragments of the same activity.
     */
    private val viewModel: ShopSearchTagViewModel by activityViewModels()
    private val config get() = NautilusShop.config
    private var _binding: FragmentNautilusShopSearchTagBinding? = null
    /**
     * Throws outside the onCreateView..onDestroyView window, because _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so arguments are read on first use in onViewCreated, not at construction.
     */
    private val navParams: NautilusShopSearchTagNavParams by lazy {
        NautilusShopSearchTagNavParams.parse(requireArguments())
    }
    private lateinit var observer: ShopSearchTagFragmentLifecycleObserver
    private var initialShopSearchCondition: ShopSearchConditionExtraValue? = null
    private val shopSearchTagList =
        mutableListOf<Pair<ShopSearchTagForView, List<ShopSearchTagForView>>>()
    /**
     * The plugin is null when the application context is not a NautilusWovnConsumer. The wrapper
     * is given null in that case.
     */
    private val wovn: WovnPluginWrapper by lazy {
        val activity = requireActivity()
        WovnPluginWrapper(
            (activity.applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin,
            activity.javaClass.simpleName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusShopSearchTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 復元できる場合、復元する
        viewModel.selectedTagMap = navParams.searchParams?.selectedTagMap ?: emptyMap()
        // Overwrites any selection left in the shared view model each time the view is created.
        // Missing params reset it to empty.
        viewModel.selectedPrefectureCodeList = navParams.searchParams?.selectedPrefectureCodeList ?: emptyList()
        // Must run after the restore above, so the snapshot holds the restored selection.
        setInitialShopSearchCondition()

        // Added while the fragment is still CREATED, so the observer's onCreate runs now and
        // registers the launcher. ActivityResultRegistry.register with an owner refuses owners at
        // STARTED or later.
        observer = ShopSearchTagFragmentLifecycleObserver(requireActivity().activityResultRegistry)
        lifecycle.addObserver(observer)

        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.let {
            it.title = NautilusShop.tagFilteringScreenTitle
            it.setBackgroundColor(NautilusView.color.topBar)
            it.setTitleTextColor(NautilusView.color.onTopBar)
            // The close button appears only when the activity can go back. Closing reports
            // RESULT_CANCELED, so the caller's contract yields null.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                it.setNavigationIcon(R.drawable.ma_shop_tag_filtering_close_button)
                it.setNavigationOnClickListener {
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStoreSearchFilteringScreenClose())
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            it.menu.clear()
            it.menu.add(
                Menu.NONE,
                MENU_CLEAR,
                Menu.NONE,
                config.tagFilteringClearButtonTitle
            ).let {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // Rebuilds the title as a span covering the whole text, so it draws in the link
                // color.
                val spannable = SpannableString(it.toString())
                val linkColor = NautilusView.color.textLink
                spannable.setSpan(
                    ForegroundColorSpan(linkColor), 0, spannable.length, 0
                )
                it.title = spannable
                // Clears both prefecture and tags. The returned true marks the click as consumed.
                it.setOnMenuItemClickListener { _ ->
                    viewModel.sendTapDetailSearchScreenClearEvent()
                    viewModel.clearSelectedPrefectureCodeList()
                    viewModel.clearAll()
                    return@setOnMenuItemClickListener true
                }
            }
        }
        binding.parentLayout.setBackgroundColor(NautilusView.color.foundation)
        // Collected only while the view lifecycle is at least STARTED. Each emission rebuilds
        // shopSearchTagList and the whole compose content.
        viewModel.shopSearchTagList.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
                list ->
            // 親タグとタグに分離
            val tagList = (list?.filter { it.tagId == it.parentTagId }
                ?.sortedBy { it.sortNo }
                ?: emptyList())
            // Parents are entries whose tagId equals their parentTagId, ordered by sortNo.
            // Children are matched to a parent by parentTagId. Example: entries (1,1,sortNo 2),
            // (5,5,sortNo 1) and (10,1) give parent 5 with no children, then parent 1 with child
            // 10.
            val selectedTagMap = viewModel.selectedTagMap
            // Cleared first so a new emission replaces the list rather than appending to it.
            shopSearchTagList.clear()
            shopSearchTagList.addAll(
                tagList.mapNotNull { parentTag ->
                    list?.filter { it.tagId != it.parentTagId && it.parentTagId == parentTag.tagId }
                        ?.apply {
                            forEach { tag ->
                                tag.selected = selectedTagMap[parentTag.tagId]?.firstOrNull {
                                    it.tagId == tag.tagId
                                } != null
                            }
                        }?.let { parentTag to it }
                }
            )
            // Section order follows NautilusShop.tagFilteringSections. Sections other than
            // PREFECTURE and TAGS render nothing.
            binding.composeContainer.setContent {
                LazyColumn {
                    NautilusShop.tagFilteringSections.forEach { section ->
                        when (section) {
                            NautilusTagFilteringSection.PREFECTURE -> {
                                // Only the first selected code is shown. A code with no matching
                                // NautilusPrefectureCode shows the no-selection text.
                                val selectedPrefecture = viewModel.selectedPrefectureCodeList.firstOrNull()?.let {
                                    NautilusPrefectureCode.values().firstOrNull { prefCode -> prefCode.prefectureCode == it }
                                }
                                val onClick = {
                                    observer.startPrefectureActivity(
                                        Intent(requireContext(), NautilusPrefectureActivity::class.java)
                                    )
                                }
                                item {
                                    PrefectureView(
                                        wovn.translate(selectedPrefecture?.prefectureName ?: NautilusShop.tagFilteringPrefectureSectionNoSelectionText),
                                        wovn.translate(NautilusShop.tagFilteringPrefectureSectionHeaderText),
                                        onClick
                                    )
                                }
                            }

                            NautilusTagFilteringSection.TAGS -> {
                                items(shopSearchTagList) {
                                    // タイトル表示
                                    val columns = NautilusShop.tagFilteringNumberOfTagColumns
                                    // The header format receives the parent tag name as its only
                                    // argument.
                                    val title = wovn.translate(String.format(NautilusShop.tagFilteringTagSectionHeaderFormat, it.first.tagName))
                                    TagGridView(columns, title, it.second, wovn) { tag, select ->
                                        onTagSelectChanged(tag.parentTagId, tag, select)
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.buttonSubmit.let {
            it.text = NautilusShop.tagFilteringSearchButtonTitle
            it.setBackgroundColor(NautilusView.color.primary)
            it.setTextColor(NautilusView.color.onPrimary)
            it.setOnClickListener {
                // Submits the live view model selection, not the snapshot taken at start.
                finishWithSearchCondition(ShopSearchConditionExtraValue(viewModel.selectedTagMap, viewModel.selectedPrefectureCodeList))
            }
        }

        viewModel.error.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { e ->
            val dialog = ShopSearchTagErrorDialogFragment()
            when (e) {
                // A null error only skips. No dialog is shown.
                null -> return@onEach
                is NautilusUninitializedException -> dialog.buildNautilusErrorDialogFragment(
                    getString(coreR.string.ma_feature_uninitialized_error_title),
                    getString(coreR.string.ma_feature_uninitialized_error_message),
                    config.tagFilteringErrorDialogCloseButtonText
                )
                is NautilusIllegalStateException -> dialog.buildNautilusErrorDialogFragment(
                    getString(coreR.string.ma_feature_unavailable_error_title),
                    getString(coreR.string.ma_feature_unavailable_error_message),
                    config.tagFilteringErrorDialogCloseButtonText
                )
                else -> {
                    dialog.buildNautilusErrorDialogFragment(
                        config.tagFilteringErrorDialogTitle,
                        config.tagFilteringErrorDialogLoadErrorMessage,
                        config.tagFilteringErrorDialogCloseButtonText
                    )
                }
            }
            // Dismissing or cancelling this dialog leaves the screen (see
            // ShopSearchTagErrorDialogFragment).
            dialog.show(parentFragmentManager, "TAG_FILTER_ERROR")
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loading.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            Plank.dd("loading:$it")
            binding.progressCircular.visibility = if (it) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Called after the collectors above are set up.
        viewModel.fetchShopSearchTagList()
    }

    override fun onResume() {
        super.onResume()
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchFilteringScreen())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Copies into new collections, so later changes to the view model's map and list are not seen
     * here.
     */
    private fun setInitialShopSearchCondition() {
        initialShopSearchCondition = ShopSearchConditionExtraValue(
            selectedTagMap = mutableMapOf<Int, List<ShopSearchTagForView>>().also {
                                 it.putAll(viewModel.selectedTagMap)
            },
            selectedPrefCodeList = mutableListOf<Int>().also {
                it.addAll(viewModel.selectedPrefectureCodeList)
            }
        )
    }

    private fun finishWithSearchCondition(shopSearchCondition: ShopSearchConditionExtraValue) {
        val adapter = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build().adapter<Map<Int, List<ShopSearchTagForView>>>(
                Types.newParameterizedType(
                    Map::class.java,
                    Int::class.javaObjectType,
                    Types.newParameterizedType(
                        List::class.java,
                        ShopSearchTagForView::class.java
                    )
                )
            )
        // The map is stored as a JSON string under the key that parseResult decodes with the same
        // adapter type.
        val shopSearchTagStr = adapter.toJson(shopSearchCondition.selectedTagMap)
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK,
            Intent().apply {
                putExtra(RESULT_SELECTED_TAG_ID_LIST, shopSearchTagStr)
                putExtra(RESULT_SELECTED_PREF_CODE_LIST, shopSearchCondition.selectedPrefCodeList.toIntArray())
            }
        )
        activity.finish()
    }

    private inner class ShopSearchTagFragmentLifecycleObserver(
        private val registry: ActivityResultRegistry
    ) : DefaultLifecycleObserver {

        lateinit var startForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // Results are matched by the fixed key "prefecture". The launcher is unregistered
            // automatically when the owner is destroyed.
            startForResult = registry.register(
                "prefecture",
                owner,
                NautilusPrefectureFragment.PrefectureResultContract()
            ) { result ->
                Plank.dd("ShopSearchTagFragmentLifecycleObserver.callback:$result")
                viewModel.let {
                    // A null or empty result clears the prefecture selection instead of keeping
                    // the old one.
                    if (!result.isNullOrEmpty()) {
                        it.selectedPrefectureCodeList = result
                    } else {
                        it.clearSelectedPrefectureCodeList()
                    }
                }
            }
        }

        fun startPrefectureActivity(prefectureActivityIntent: Intent) {
            startForResult.launch(prefectureActivityIntent)
        }
    }

    private fun onTagSelectChanged(
        parentTagId: Int,
        childTag: ShopSearchTagForView,
        selected: Boolean
    ) {
        Plank.d("onSelectChanged[$parentTagId]:$selected")
        if (selected) {
            viewModel.addSelectedTag(parentTagId, childTag)
        } else {
            viewModel.removeSelectedTag(parentTagId, childTag)
        }
        // Also flips the flag on the displayed child, so the list matches the view model without
        // waiting for a new emission. If the parent or child is not found, only the view model
        // changes.
        shopSearchTagList.firstOrNull { it.first.tagId == parentTagId }
            ?.let { parentChild ->
                parentChild.second.firstOrNull { it.tagId == childTag.tagId }
            }?.selected = selected
    }

    internal class ShopSearchTagErrorDialogFragment: NautilusErrorDialogFragment() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        /**
         * Inside NautilusShopSearchTagActivity the whole activity finishes. In any other host,
         * only the back stack is popped.
         */
        private fun onDismissDialog() {
            when(val activity = requireActivity()) {
                is NautilusShopSearchTagActivity -> {
                    activity.finish()
                }
                else -> {
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
