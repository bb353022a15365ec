/*
 * Shows a screen where the user picks shop search tags, grouped under parent tags, plus a
 * prefecture, and hands the choice back to the calling activity as an activity result. The
 * fragment seeds the activity-scoped ShopSearchTagViewModel from its navigation arguments. It then
 * collects the view model's tag list, error and loading flows while its view is started, and
 * rebuilds a Compose LazyColumn whose sections follow NautilusShop.tagFilteringSections. Tag taps
 * go through onTagSelectChanged, which updates both the view model's selected-tag map and the
 * selected flag on the matching ShopSearchTagForView in shopSearchTagList, and the grid cells read
 * that flag when they recompose. Prefecture picking goes through a launcher that the lifecycle
 * observer must register in its onCreate before anything calls launch. On submit the tag map is
 * written as Moshi JSON and the prefecture codes as an int array, and ShopSearchTagResultContract
 * reverses that encoding for the caller.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

/**
 * Keeps view-bound state in _binding only between onCreateView and onDestroyView, while the
 * selection lives in the activity-scoped view model so it outlasts this fragment's view.
 */
class NautilusShopSearchTagFragment : Fragment() {

    companion object {
        /**
         * DeprecationLevel.ERROR makes any Kotlin call site fail to compile; a fragment built this
         * way has no arguments, so navParams would throw from requireArguments on the first view
         * creation.
         */
        @JvmStatic
        @Deprecated(
            "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            ReplaceWith(
                "newInstance(NautilusShopSearchTagNavParams.createBundle(selectedTagMap, selectedPrefectureCodeList))"
            ),
            DeprecationLevel.ERROR
        )
        fun newInstance(): NautilusShopSearchTagFragment =
            NautilusShopSearchTagFragment()

        /**
         * The bundle becomes the fragment arguments, which navParams later reads through
         * NautilusShopSearchTagNavParams.parse.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopSearchTagFragment =
            NautilusShopSearchTagFragment().apply { arguments = bundle }

        /**
         * Item id of the single toolbar clear action added in onViewCreated.
         */
        private const val MENU_CLEAR = 1
        /**
         * Extra key written by finishWithSearchCondition and read by ShopSearchTagResultContract,
         * so both sides depend on this one constant; the value carries a JSON map, not a plain id
         * list.
         */
        private const val RESULT_SELECTED_TAG_ID_LIST = "selectedTagIdList"
        /**
         * Extra key for the selected prefecture codes, which travel as an IntArray in both
         * directions.
         */
        private const val RESULT_SELECTED_PREF_CODE_LIST = "selectedPrefectureCodeList"
    }

    /**
     * Snapshot of a selection: selected child tags keyed by parent tag id, plus the selected
     * prefecture codes.
     */
    data class ShopSearchConditionExtraValue(
        val selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
        val selectedPrefCodeList: List<Int>
    )

    /**
     * Caller-side contract for launching this screen; the caller builds the intent itself, so
     * createIntent returns it unchanged, and parseResult decodes the extras written by
     * finishWithSearchCondition.
     */
    class ShopSearchTagResultContract : ActivityResultContract<Intent, ShopSearchTagResult?>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * Any result code other than RESULT_OK, including the RESULT_CANCELED set by the close
         * button, yields null; a RESULT_OK intent whose extras are missing or unreadable still
         * yields a result, with an empty map and list.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ShopSearchTagResult? {
            Plank.dd("ShopSearchTagResultContract.parseResult resultCode:${resultCode}")
            return if (resultCode == Activity.RESULT_OK) {
                // The adapter type must match the one in finishWithSearchCondition: a Map with
                // boxed Integer keys and List<ShopSearchTagForView> values. Moshi writes the Int
                // keys as JSON object names and reads them back through its Int adapter.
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
                // Malformed JSON or any other exception from the adapter is swallowed and treated
                // like a missing extra, and a null from fromJson also falls back to an empty map.
                val tagMap = try {
                    intent?.getStringExtra(RESULT_SELECTED_TAG_ID_LIST)?.let {
                        adapter.fromJson(it)
                    }
                } catch (e: Exception) {
                    null
                } ?: emptyMap()
                // A missing int-array extra becomes an empty list, so the caller never sees null
                // codes.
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
     * Shared with other fragments of the same activity; because it outlives this fragment's view,
     * the selection survives view recreation on the back stack.
     */
    private val viewModel: ShopSearchTagViewModel by activityViewModels()
    /**
     * Read from NautilusShop on every access instead of being cached in the fragment.
     */
    private val config get() = NautilusShop.config
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentNautilusShopSearchTagBinding? = null
    /**
     * Throws if read outside that window; the flow collectors below are tied to
     * viewLifecycleOwner, so they only run inside it.
     */
    private val binding get() = _binding!!
    /**
     * Parsed on first access, so the arguments bundle must already be set when onViewCreated first
     * reads it.
     */
    private val navParams: NautilusShopSearchTagNavParams by lazy {
        NautilusShopSearchTagNavParams.parse(requireArguments())
    }
    /**
     * Assigned once per fragment instance in onViewCreated; the prefecture item's click handler
     * dereferences it and relies on that assignment happening before setContent.
     */
    private lateinit var observer: ShopSearchTagFragmentLifecycleObserver
    /**
     * Filled by setInitialShopSearchCondition on each view creation with new containers, so later
     * edits to the view model's map or list do not change it.
     */
    private var initialShopSearchCondition: ShopSearchConditionExtraValue? = null
    /**
     * Each pair holds a parent tag and its child tags. The grid renders from this list, and
     * onTagSelectChanged mutates the children's selected flags in place.
     */
    private val shopSearchTagList =
        mutableListOf<Pair<ShopSearchTagForView, List<ShopSearchTagForView>>>()
    /**
     * Created on the first translate call, which happens during composition while the fragment is
     * attached. If the application context is not a NautilusWovnConsumer, the wrapper gets a null
     * plugin.
     */
    private val wovn: WovnPluginWrapper by lazy {
        val activity = requireActivity()
        WovnPluginWrapper(
            (activity.applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin,
            activity.javaClass.simpleName
        )
    }

    /**
     * Only inflates the layout; all wiring happens in onViewCreated, once the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentNautilusShopSearchTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Works in a fixed order: seed the selection, snapshot it, register the result observer, set
     * up the toolbar, start the flow collectors, and only then request the tag list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 復元できる場合、復元する
        if (savedInstanceState == null || !viewModel.selectionInitialized) {
            // Set before seeding, so a later recreation with saved state keeps the current
            // selection instead of reseeding it from the arguments.
            viewModel.selectionInitialized = true
            // For example, arguments carrying {3: [tag 4]} replace whatever tag map the view model
            // held, and null searchParams leave an empty map.
            viewModel.selectedTagMap = navParams.searchParams?.selectedTagMap ?: emptyMap()
            // Overwrites any selection left in the shared view model on first creation, or when
            // the view model did not survive (process restart). Missing params reset it to empty.
            viewModel.selectedPrefectureCodeList = navParams.searchParams?.selectedPrefectureCodeList ?: emptyList()
        }
        // Runs after seeding so the snapshot holds either the restored selection or the freshly
        // seeded one.
        setInitialShopSearchCondition()

        // Added while the fragment is still CREATED, so the observer's onCreate runs now and
        // registers the launcher. ActivityResultRegistry.register with an owner refuses owners at
        // STARTED or later.
        // Only once per fragment: a view created again (back stack) keeps the first observer.
        if (!::observer.isInitialized) {
            observer = ShopSearchTagFragmentLifecycleObserver(requireActivity().activityResultRegistry)
            lifecycle.addObserver(observer)
        }

        // A host that is not an AppCompatActivity gives null here, which skips the close button
        // entirely.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.let {
            it.title = NautilusShop.tagFilteringScreenTitle
            it.setBackgroundColor(NautilusView.color.topBar)
            it.setTitleTextColor(NautilusView.color.onTopBar)
            // The close icon appears only when ActivityUtils reports that the activity can go
            // back. Its click sends the close analytics event and finishes with RESULT_CANCELED,
            // which ShopSearchTagResultContract maps to a null result.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                it.setNavigationIcon(R.drawable.ma_shop_tag_filtering_close_button)
                it.setNavigationOnClickListener {
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStoreSearchFilteringScreenClose())
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            // Clearing before adding leaves exactly one item with id MENU_CLEAR in the menu.
            it.menu.clear()
            it.menu.add(
                Menu.NONE,
                MENU_CLEAR,
                Menu.NONE,
                config.tagFilteringClearButtonTitle
            ).let {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // The label is rebuilt from the item's text as a SpannableString so the whole
                // title can be tinted with the link color; span flags 0 cover the full length.
                val spannable = SpannableString(it.toString())
                val linkColor = NautilusView.color.textLink
                spannable.setSpan(
                    ForegroundColorSpan(linkColor), 0, spannable.length, 0
                )
                it.title = spannable
                // After the analytics event, this calls clearSelectedPrefectureCodeList and then
                // clearAll on the view model; returning true marks the click as consumed.
                it.setOnMenuItemClickListener { _ ->
                    viewModel.sendTapDetailSearchScreenClearEvent()
                    viewModel.clearSelectedPrefectureCodeList()
                    viewModel.clearAll()
                    return@setOnMenuItemClickListener true
                }
            }
        }
        binding.parentLayout.setBackgroundColor(NautilusView.color.foundation)
        // Collected only while the view lifecycle is at least STARTED, and the coroutine ends with
        // the view. Each emission rebuilds shopSearchTagList and replaces the Compose content.
        viewModel.shopSearchTagList.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
                list ->
            // 親タグとタグに分離
            val parentTagList = (list?.filter { it.tagId == it.parentTagId }
                ?.sortedBy { it.sortNo }
                ?: emptyList())
            // Read when the list arrives, so the selected flags set below reflect the view model's
            // selection at that moment.
            val selectedTagMap = viewModel.selectedTagMap
            // Cleared and refilled in place because the TAGS section and onTagSelectChanged both
            // hold this same list object.
            shopSearchTagList.clear()
            // Parents are tags whose tagId equals parentTagId, sorted by sortNo; children keep the
            // emission order. Example with (tagId, parentTagId) pairs (1,1), (4,1), (5,1), (2,2):
            // the result is 1 -> [4, 5] and 2 -> [], and a null list yields no pairs.
            shopSearchTagList.addAll(
                parentTagList.mapNotNull { parentTag ->
                    list?.filter { it.tagId != it.parentTagId && it.parentTagId == parentTag.tagId }
                        ?.apply {
                            // A child counts as selected when the list stored under its parent id
                            // has an entry with the same tagId, matched by id rather than by
                            // identity; the flag is written into the emitted objects themselves.
                            forEach { tag ->
                                tag.selected = selectedTagMap[parentTag.tagId]?.firstOrNull {
                                    it.tagId == tag.tagId
                                } != null
                            }
                        }?.let { parentTag to it }
                }
            )
            // Replaces the whole composition on each emission; the prefecture label is computed
            // from the view model while composing.
            binding.composeContainer.setContent {
                LazyColumn {
                    // Sections appear in the order of NautilusShop.tagFilteringSections, and any
                    // section other than PREFECTURE and TAGS emits nothing.
                    NautilusShop.tagFilteringSections.forEach { section ->
                        when (section) {
                            NautilusTagFilteringSection.PREFECTURE -> {
                                // Only the first selected code is shown; an empty list or a code
                                // that matches no NautilusPrefectureCode falls back to the
                                // no-selection text.
                                val selectedPrefecture = viewModel.selectedPrefectureCodeList.firstOrNull()?.let {
                                    NautilusPrefectureCode.values().firstOrNull { prefCode -> prefCode.prefectureCode == it }
                                }
                                // Launches the picker through the observer's launcher; the
                                // callback registered in the observer's onCreate writes the chosen
                                // codes back to the view model.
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
                                // One grid item per parent tag, in the sortNo order set above.
                                items(shopSearchTagList) {
                                    // タイトル表示
                                    val columns = NautilusShop.tagFilteringNumberOfTagColumns
                                    // The header format receives the parent tag name as its
                                    // argument before translation, so the whole formatted string
                                    // goes to wovn.
                                    val title = wovn.translate(String.format(NautilusShop.tagFilteringTagSectionHeaderFormat, it.first.tagName))
                                    // The callback gets the child tag, so its parentTagId serves
                                    // as the selection-map key; by the split above it equals the
                                    // owning parent's tagId.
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
            // Submits the view model's current selection, not the snapshot kept in
            // initialShopSearchCondition.
            it.setOnClickListener {
                finishWithSearchCondition(ShopSearchConditionExtraValue(viewModel.selectedTagMap, viewModel.selectedPrefectureCodeList))
            }
        }

        // Each non-null error shows a new dialog, and closing that dialog ends this screen through
        // ShopSearchTagErrorDialogFragment.onDismissDialog.
        viewModel.error.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { e ->
            val dialog = ShopSearchTagErrorDialogFragment()
            when (e) {
                // A null value shows nothing, and the dialog built above is then dropped without
                // being shown.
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
                    // Errors other than the two feature exceptions use the load-error texts from
                    // config.
                    dialog.buildNautilusErrorDialogFragment(
                        config.tagFilteringErrorDialogTitle,
                        config.tagFilteringErrorDialogLoadErrorMessage,
                        config.tagFilteringErrorDialogCloseButtonText
                    )
                }
            }
            // Shown through the parent fragment manager under the tag TAG_FILTER_ERROR.
            dialog.show(parentFragmentManager, "TAG_FILTER_ERROR")
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loading.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            Plank.dd("loading:$it")
            // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
            binding.progressCircular.visibility = if (it) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Called on every view creation, including when the view comes back from the back stack.
        viewModel.fetchShopSearchTagList()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from the prefecture picker activity sends it again.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchFilteringScreen())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // itself lives on.
        _binding = null
    }

    /**
     * Copies the view model's map and list into new containers; the tag lists stored as map values
     * are the same objects, not copies.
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

    /**
     * Encodes the selection and finishes the host activity with RESULT_OK; this always finishes
     * the activity, whichever way it was started.
     */
    private fun finishWithSearchCondition(shopSearchCondition: ShopSearchConditionExtraValue) {
        // Same parameterized type as ShopSearchTagResultContract.parseResult; if the two drift
        // apart, the reader's catch turns the result into an empty map.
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
        // For example, {3: [tag 4, tag 5]} becomes a JSON object whose key "3" maps to an array of
        // two serialized ShopSearchTagForView objects.
        val shopSearchTagStr = adapter.toJson(shopSearchCondition.selectedTagMap)
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK,
            Intent().apply {
                putExtra(RESULT_SELECTED_TAG_ID_LIST, shopSearchTagStr)
                // An IntArray to match getIntArrayExtra on the reading side; an empty list becomes
                // an empty array and reads back as an empty list.
                putExtra(RESULT_SELECTED_PREF_CODE_LIST, shopSearchCondition.selectedPrefCodeList.toIntArray())
            }
        )
        activity.finish()
    }

    /**
     * An inner class so its result callback can reach the fragment's viewModel. It uses the
     * activity's registry with the fixed key "prefecture", with this fragment as lifecycle owner.
     */
    private inner class ShopSearchTagFragmentLifecycleObserver(
        private val registry: ActivityResultRegistry
    ) : DefaultLifecycleObserver {

        /**
         * Assigned only in onCreate; launching before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var startForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // Registering with an owner lets the registry unregister the launcher when that owner
            // is destroyed. A non-empty result replaces the prefecture selection, and a null or
            // empty one clears it.
            startForResult = registry.register(
                "prefecture",
                owner,
                NautilusPrefectureFragment.PrefectureResultContract()
            ) { result ->
                Plank.dd("ShopSearchTagFragmentLifecycleObserver.callback:$result")
                viewModel.let {
                    if (!result.isNullOrEmpty()) {
                        it.selectedPrefectureCodeList = result
                    } else {
                        it.clearSelectedPrefectureCodeList()
                    }
                }
            }
        }

        fun startPrefectureActivity(prefectureActivityIntent: Intent) {
            // Delivers the result to the callback registered in onCreate, which updates the view
            // model's selection.
            startForResult.launch(prefectureActivityIntent)
        }
    }

    /**
     * Keeps the view model and the in-memory tag objects in step, so a recomposed cell reads the
     * new flag from the tag itself.
     */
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
        // Looks up the child by parent id and then by tagId; if no pair or child matches, only the
        // view model is updated.
        shopSearchTagList.firstOrNull { it.first.tagId == parentTagId }
            ?.let { parentChild ->
                parentChild.second.firstOrNull { it.tagId == childTag.tagId }
            }?.selected = selected
    }

    /**
     * Error dialog whose closing ends the tag filtering screen.
     */
    internal class ShopSearchTagErrorDialogFragment: NautilusErrorDialogFragment() {
        /**
         * A cancel runs onCancel and then onDismiss for the same close, so this flag lets the
         * ending action run only once.
         */
        private var dismissHandled = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            if (dismissHandled) return
            dismissHandled = true
            // Inside NautilusShopSearchTagActivity the whole activity finishes; in any other host
            // the parent fragment manager pops its top back-stack entry.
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

/**
 * A full-width, single-line section header; long titles are cut with an ellipsis.
 */
@Composable
private fun HeaderView(title: String) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color(NautilusView.color.onFoundationModestSeparateBold))
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
        text = title,
        color = Color(NautilusView.color.onFoundationModestSeparateText),
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * A tappable row under a header, showing a leading icon, the selected prefecture name and a
 * disclosure indicator; with a null onClick, taps do nothing.
 */
@Composable
internal fun PrefectureView(
    selectedPrefName: String,
    title: String,
    onClick: (() -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(title)
        // Remembered so clickable keeps one interaction source across recompositions; indication =
        // null removes the press ripple.
        val mutableInteractionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null,
                    onClick = { onClick?.invoke() }
                )
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                painter = painterResource(id = R.drawable.ma_shop_tag_filtering_prefecture_icon_image)
            )
            // Weight 1 lets the name fill the space left between the two icons.
            Text(
                modifier = Modifier
                    .weight(weight = 1F, fill = true)
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
                text = selectedPrefName,
                color = Color(NautilusView.color.onFoundationModestText),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Image(
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                painter = painterResource(id = R.drawable.ma_shop_tag_filtering_prefecture_disclosure_indicator)
            )
        }
    }
}

/**
 * Lays child tags out in rows: rowSize 2 gives rows of two and any other value rows of three. For
 * example, five tags with rowSize 3 give rows [1, 2, 3] and [4, 5], and the short row is padded
 * with one BlankCell.
 */
@Composable
internal fun TagGridView(
    rowSize: Int,
    title: String,
    childTags: List<ShopSearchTagForView>,
    wovn: WovnPluginWrapper? = null,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(title)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only exactly 2 picks the two-column cells; 1, 4 or any other value uses three
            // columns.
            if (rowSize == 2) {
                // 2カラムの場合
                childTags.chunked(2).forEach { tagsAtIndex ->
                    ViewFor2Columns(tagsAtIndex, wovn, onSelectChanged)
                }
            } else {
                // 3カラムの場合
                childTags.chunked(3).forEach { tagsAtIndex ->
                    ViewFor3Columns(tagsAtIndex, wovn, onSelectChanged)
                }
            }
        }
    }
}

/**
 * Emits the selection mark only when selected and nothing otherwise; callers place it last in the
 * cell Box so it draws over the card at the top-start corner.
 */
@Composable
private fun CheckMark(tagSelected: Boolean) {
    if (tagSelected) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(shape = CircleShape)
                .background(Color(NautilusView.color.focus)),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                painter = painterResource(id = R.drawable.ma_shop_tag_filterling_cell_selection_mark)
            )
        }
    }
}

/**
 * Takes the same weight 1 as a real cell, so a short last row keeps its column widths equal to
 * full rows.
 */
@Composable
private fun BlankCell(scope: RowScope) {
    Box(
        modifier = scope.run {
            Modifier
                .background(Color.Transparent)
                .fillMaxHeight()
                .weight(weight = 1F, fill = true)
        }
    )
}

@Composable
private fun ViewFor2Columns(
    tags: List<ShopSearchTagForView>,
    wovn: WovnPluginWrapper?,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)? = null
) {
    // 2カラムの行を表示する。
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Read once per row and passed to each cell for its image request.
        val context = LocalContext.current
        // Chunks from TagGridView hold one or two tags; any other size leaves the row empty.
        when (tags.size) {
            1 -> {
                Cell2Columns(this, onSelectChanged, context, wovn, tags[0])
                BlankCell(this)
            }
            2 -> {
                Cell2Columns(this, onSelectChanged, context, wovn, tags[0])
                Cell2Columns(this, onSelectChanged, context, wovn, tags[1])
            }
            else -> {}
        }
    }
}

/**
 * A tag card for the two-column grid, with the image and name side by side.
 */
@Composable
private fun Cell2Columns(
    scope: RowScope,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)?,
    context: Context,
    wovn: WovnPluginWrapper?,
    tag: ShopSearchTagForView,
) {
    // The remembered state lets a tap redraw the border and mark at once. The next line then
    // resets it to tag.selected on each recomposition, so the cell stays in step only if
    // onSelectChanged has already updated tag.selected; with a null callback, as in the previews,
    // a tap shows no change.
    var selected by remember { mutableStateOf(tag.selected) }
    // 表示のたびにタグの選択状態を反映する
    selected = tag.selected

    // タグ選択状態により、枠線の表示を切り替える
    val border = if (selected) {
        // Selected cells get a 4 dp border in the focus color; the rest get a 1 dp thin separator
        // border.
        BorderStroke(4.dp, Color(NautilusView.color.focus))
    } else {
        BorderStroke(1.dp, Color(NautilusView.color.onFoundationModestSeparateThin))
    }
    val cardModifier = Modifier.border(
        border = border,
        shape = RoundedCornerShape(8.dp)
    )

    // Weight 1 splits the row width equally among cells, and fillMaxHeight inside a row sized with
    // IntrinsicSize.Max makes every cell as tall as the tallest one.
    val cellModifier = scope.run {
        Modifier
            .background(Color.Transparent)
            .fillMaxHeight()
            .weight(weight = 1F, fill = true)
    }
    // Remembered so the clickable below keeps one interaction source; with indication = null no
    // ripple is drawn.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    // 選択解除をタップで行えるようにする。
    val interactiveCellModifier = cellModifier.clickable(
        interactionSource = mutableInteractionSource,
        indication = null,
        onClick = {
            selected = !selected
            onSelectChanged?.invoke(tag, selected)
        })

    // The outer Box takes the tap and stacks the check mark over the padded card.
    Box(
        modifier = interactiveCellModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(6.dp)
        ) {
            Card(
                modifier = cardModifier
                    .background(Color.Transparent)
                    .fillMaxSize(),
                shape = RoundedCornerShape(8.dp),
            ) {
                Row(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .fillMaxSize(),
                    verticalAlignment = Alignment.Top
                ) {// 1行で、
                    // With a null imagePath no request is made, the painter stays null, and the
                    // cell takes the null branches below. Size.ORIGINAL loads the image at its own
                    // pixel size, so intrinsicSize reflects the source image.
                    val painter = tag.imagePath?.let { path ->
                        rememberAsyncImagePainter(
                            model = ImageRequest.Builder(context)
                                .data(path)
                                .size(Size.ORIGINAL)
                                .build()
                        )
                    }

                    // With names shown, icon and name are drawn once loading ends in Success,
                    // Empty or Error; a null state from a missing imagePath takes the same branch
                    // as Loading and gets only the placeholder.
                    if (NautilusShop.config.tagFilteringShowShopSearchTagName) {
                        when (painter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading -> {
                                Row(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(16.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Reserves height at the 2.783 width-to-height ratio so the
                                    // card keeps its size before the image arrives.
                                    Box(
                                        modifier = Modifier
                                            .weight(1F, false)
                                            .aspectRatio(2.783F, matchHeightConstraintsFirst = false)
                                    )
                                }
                            }
                            is AsyncImagePainter.State.Success,
                            is AsyncImagePainter.State.Empty,
                            is AsyncImagePainter.State.Error -> {
                                // タグ名を表示
                                Row(modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The painter is non-null in this branch, because only a
                                    // non-null painter yields a state.
                                    Image(
                                        modifier = Modifier
                                            .size(32.dp)
                                            .align(Alignment.CenterVertically),
                                        painter = painter,
                                        contentDescription = null,
                                        alignment = Alignment.Center
                                    )

                                    // Falls back to the raw tag name when no wovn wrapper is
                                    // passed, as in the previews.
                                    val translatedText = wovn?.translate(tag.tagName)
                                    Text(
                                        text = translatedText ?: tag.tagName,
                                        color = Color(NautilusView.color.onFoundation),
                                        fontSize = 14.sp,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(start = 8.dp)
                                            .align(Alignment.CenterVertically),
                                        fontWeight = FontWeight.Bold,
                                        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
                                    )
                                }
                            }
                        }
                    } else {
                        // 画像を表示
                        when (painter?.state) {
                            // Without names, only a successfully loaded image is drawn; every
                            // other state, including a missing imagePath, leaves an empty box at
                            // the placeholder ratio.
                            null,
                            is AsyncImagePainter.State.Loading,
                            is AsyncImagePainter.State.Error,
                            is AsyncImagePainter.State.Empty -> {
                                Box(
                                    modifier = Modifier
                                        .weight(1F, false)
                                        .aspectRatio(2.783F, matchHeightConstraintsFirst = false)
                                )
                            }
                            is AsyncImagePainter.State.Success -> {
                                // The ratio comes from the loaded image's intrinsic size; for
                                // example, 300 x 100 px gives 3.0, so the image keeps its own
                                // proportions within the weighted width.
                                Image(
                                    modifier = Modifier
                                        .weight(1F, false)
                                        .aspectRatio(
                                            painter.intrinsicSize.width / painter.intrinsicSize.height,
                                            matchHeightConstraintsFirst = false
                                        )
                                        .fillMaxSize()
                                        .align(Alignment.CenterVertically),
                                    painter = painter,
                                    contentDescription = null,
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    }
                }
            }
        }
        // Drawn after the card, so it sits on top at the cell's top-start corner.
        CheckMark(selected)
    }
}

@Composable
private fun ViewFor3Columns(
    tags: List<ShopSearchTagForView>,
    wovn: WovnPluginWrapper?,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)? = null,

) {
    // 3カラムの行を表示する。
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        // Rows from TagGridView hold one to three tags, and missing slots get a BlankCell so each
        // real cell keeps a third of the width; any other size leaves the row empty.
        when (tags.size) {
            1 -> {
                Cell3Columns(this, onSelectChanged, context, wovn, tags[0])
                BlankCell(this)
                BlankCell(this)
            }
            2 -> {
                Cell3Columns(this, onSelectChanged, context, wovn, tags[0])
                Cell3Columns(this, onSelectChanged, context, wovn, tags[1])
                BlankCell(this)
            }
            3 -> {
                Cell3Columns(this, onSelectChanged, context, wovn, tags[0])
                Cell3Columns(this, onSelectChanged, context, wovn, tags[1])
                Cell3Columns(this, onSelectChanged, context, wovn, tags[2])
            }
            else -> {}
        }
    }
}

/**
 * A tag card for the three-column grid, with the image above the name and square placeholders. Its
 * clickable keeps the default press indication, unlike Cell2Columns, which passes indication =
 * null.
 */
@Composable
private fun Cell3Columns(
    scope: RowScope,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)?,
    context: Context,
    wovn: WovnPluginWrapper?,
    tag: ShopSearchTagForView,
) {
    // Works as in Cell2Columns: the tap flips this state, then recomposition resets it from
    // tag.selected, which onSelectChanged is expected to have updated.
    var selected by remember { mutableStateOf(tag.selected) }
    // 表示のたびにタグの選択状態を反映する
    selected = tag.selected

    // タグ選択状態により、枠線の表示を切り替える
    val border = if (selected) {
        // Same border rule as the two-column cell: 4 dp focus color when selected, 1 dp thin
        // separator otherwise.
        BorderStroke(4.dp, Color(NautilusView.color.focus))
    } else {
        BorderStroke(1.dp, Color(NautilusView.color.onFoundationModestSeparateThin))
    }
    val cardModifier = Modifier.border(
        border = border,
        shape = RoundedCornerShape(8.dp)
    )

    // The clickable is part of the weighted cell modifier, so the whole cell, padding included,
    // receives the tap.
    val cellModifier = scope.run {
        Modifier
            .background(Color.Transparent)
            .fillMaxHeight()
            .weight(weight = 1F, fill = true)
            .clickable(
                enabled = true,
                onClick = {
                    selected = !selected
                    onSelectChanged?.invoke(tag, selected)
                })
    }

    Box(
        modifier = cellModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(6.dp)
        ) {
            Card(
                modifier = cardModifier
                    .background(Color.Transparent)
                    .fillMaxHeight(),
                shape = RoundedCornerShape(8.dp),
            ) {
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {// 3列
                    // A null imagePath means no request and a null painter, which takes the null
                    // branches below.
                    val painter = tag.imagePath?.let { path ->
                        rememberAsyncImagePainter(
                            model = ImageRequest.Builder(context)
                                .data(path)
                                .size(Size.ORIGINAL)
                                .build()
                        )
                    }
                    // The same state branching as in Cell2Columns: a null or Loading state gets
                    // only the placeholder, and the other states show icon and name.
                    if (NautilusShop.config.tagFilteringShowShopSearchTagName) {
                        when (painter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading -> {
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(16.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // A square placeholder, ratio 1, keeps the card from
                                    // collapsing while loading.
                                    Box(
                                        modifier = Modifier
                                            .weight(1F, false)
                                            .aspectRatio(
                                                ratio = 1f,
                                                matchHeightConstraintsFirst = false
                                            )
                                    )
                                }
                            }

                            is AsyncImagePainter.State.Empty,
                            is AsyncImagePainter.State.Error,
                            is AsyncImagePainter.State.Success -> {
                                // タグ名を表示
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(16.dp)
                                        .align(Alignment.CenterHorizontally),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The painter is non-null here, because a null painter has no
                                    // state to match these cases.
                                    Image(
                                        modifier = Modifier
                                            .size(32.dp)
                                            .align(Alignment.CenterHorizontally),
                                        painter = painter,
                                        contentDescription = null,
                                        alignment = Alignment.Center
                                    )
                                    // The raw name is used when no wovn wrapper is passed.
                                    val translatedText = wovn?.translate(tag.tagName)
                                    Text(
                                        text = translatedText ?: tag.tagName,
                                        color = Color(NautilusView.color.onFoundation),
                                        fontSize = 14.sp,
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .align(Alignment.CenterHorizontally)
                                            .padding(top = 8.dp),
                                        fontWeight = FontWeight.Bold,
                                        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
                                    )
                                }
                            }
                        }
                    } else {
                        // Without names, only Success draws the image; all other states, and a
                        // missing imagePath, leave a square empty box.
                        when (painter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading,
                            is AsyncImagePainter.State.Error,
                            is AsyncImagePainter.State.Empty -> {
                                Box(
                                    modifier = Modifier
                                        .weight(1F, false)
                                        .aspectRatio(
                                            ratio = 1f,
                                            matchHeightConstraintsFirst = false
                                        )
                                )
                            }

                            is AsyncImagePainter.State.Success -> {
                                // The ratio comes from the image's intrinsic size; for example,
                                // 200 x 200 px gives 1.0, the same as the placeholder.
                                Image(
                                    modifier = Modifier
                                        .weight(1f, false)
                                        .aspectRatio(
                                            ratio = painter.intrinsicSize.width / painter.intrinsicSize.height,
                                            matchHeightConstraintsFirst = false
                                        )
                                        .fillMaxSize()
                                        .align(Alignment.CenterHorizontally),
                                    painter = painter,
                                    contentDescription = null,
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    }
                }
            }
        }

        // Drawn last so the mark overlays the card.
        CheckMark(selected)
    }
}

/**
 * Renders the row with placeholder texts and no click handler.
 */
@Preview
@Composable
private fun PreviewPrefectureViewNull() {
    PrefectureView("選択されていません", "エリアを選択")
}

/**
 * サンプル - 3枚カラム
 */
@Preview
@Composable
private fun PreviewTagGridView3Columns() {
    // Preview fixture used only for its name in the grid title.
    val parentTag = ShopSearchTagForView(
        1,
        1,
        1,
        "サンプル",
        1,
        "サンプル",
        null,
        false,
    )

    // Five children with rowSize 3 produce one full row and one row of two padded with a
    // BlankCell.
    val childTags = listOf<ShopSearchTagForView>(
        ShopSearchTagForView(
            2,
            1,
            4,
            "子1",
            1,
            "child1",
            null,
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            5,
            "子2titletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitle",
            2,
            "child2",
            "https://images.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            6,
            "子3",
            3,
            "child3",
            "https://articles.example/articles/90f3a73af9e613",
            true,
        ),
        ShopSearchTagForView(
            2,
            1,
            7,
            "子4",
            4,
            "child4",
            "https://images.example/shop_image/1/shop_tag_1670900747.6683.8418.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            8,
            "子5",
            5,
            "child5",
            "https://images.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            true,
        ),
    )
    // Null wovn shows the names untranslated, and with no callback, taps do not change the
    // selection.
    TagGridView(3, "${parentTag.tagName}を選択", childTags, null)
}

/**
 * サンプル - 2枚カラム
 */
@Preview
@Composable
private fun PreviewTagGridView2Columns() {
    // Preview fixture used only for its name in the grid title.
    val parentTag = ShopSearchTagForView(
        1,
        1,
        1,
        "サンプル",
        1,
        "サンプル",
        null,
        false,
    )

    // Six children with rowSize 2 fill three full rows, so no BlankCell is needed.
    val childTags = listOf<ShopSearchTagForView>(
        // 選択状態のショップ検索タグ
        ShopSearchTagForView(
            2,
            1,
            4,
            "子1",
            1,
            "child1",
            null,
            true,
        ),
        // 非選択状態のショップ検索タグ
        ShopSearchTagForView(
            2,
            1,
            5,
            "子2",
            2,
            "child2",
            "https://images.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            6,
            "子3",
            3,
            "child3",
            "https://articles.example/articles/90f3a73af9e613",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            7,
            "子4titletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitle",
            4,
            "child4",
            "https://images.example/shop_image/1/shop_tag_1670900747.6683.8418.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            8,
            "子5",
            5,
            "child5",
            "https://images.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            9,
            "子6",
            6,
            "child6",
            null,
            false,
        ),
    )
    // Same as the three-column preview, but rowSize 2 selects the two-column cells.
    TagGridView(2, "${parentTag.tagName}を選択", childTags, null)
}
