/*
 * Shows the detail screen for one content item and reports what the user does there. onViewCreated
 * parses the arguments, asks the activity-scoped view model to fetch the content, and watches two
 * LiveData streams. requestResult decides the activity result, the error dialogs and the loading
 * state. content goes to bindView, which fills the text, categories, favorite checkbox, action
 * footer and top image. Analytics events need both the content and the fragment-scoped category
 * list, so the helpers chain short-lived observers that fire once and then remove themselves.
 * ContentDetailResultContract reads back the result this fragment sets on its activity.
 */
package com.seldedex.ma2.content.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.android.material.snackbar.Snackbar
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.content.ContentLogType
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.FragmentContentDetailBinding
import com.seldedex.ma2.content.util.ContentUtil
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.content.viewmodel.CommonContentDetailViewModel
import com.seldedex.ma2.content.viewmodel.ContentEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.R as coreR
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.applyHorizontalBaseDimensionRatio
import com.seldedex.ma2.view.ktx.canGoBack

/**
 * コンテンツ詳細画面のFragment
 *
 * @constructor Create empty Content detail fragment
 */
class ContentDetailFragment : Fragment() {
    /**
     * Scoped to the host activity, so content and request results outlive this fragment's view and
     * may already hold values when the observers below attach.
     */
    private val viewModel: CommonContentDetailViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it supplies the category names used for display and for every
     * analytics event.
     */
    private val categoryViewModel: CategoryListViewModel by viewModels()
    /**
     * Assigned in onViewCreated from NautilusContent.config; bindView and the requestResult
     * observers read it, so they must not run before onViewCreated.
     */
    private lateinit var config: NautilusContentConfig

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, and observers tied to viewLifecycleOwner stop before onDestroyView clears it.
     */
    private var _binding: FragmentContentDetailBinding? = null
    /**
     * Holds the category observer that bindView registered last, so the next bindView can remove
     * it before adding its own.
     */
    private var bindCategoryObserver: Observer<List<CategoryForView>>? = null

    private val binding get() = _binding!!

    /**
     * Taken once per view creation and sent as contentDetailViewTime with every VIEW_CONTENT log
     * that bindView makes.
     */
    private lateinit var onCreateDatetime: String

    /**
     * Built once in onCreate and attached to the fresh movement method that bindView creates for
     * the content text.
     */
    private lateinit var onContentTextLinkClickListener: NautilusLinkMovementMethod.OnTextLinkClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For each link tap this waits for the current content and then the category list, sends
        // TapContentsWeb and logs TAP_CONTENT_URL; LiveData hands an already held value to a new
        // active observer, so both steps usually run at once.
        onContentTextLinkClickListener = object : NautilusLinkMovementMethod.OnTextLinkClickListener {
            override fun onLinkClicked(transition: String) {
                // This is always assigned before it is read, because categoryObserver is
                // only registered from inside contentsObserver, after `content = it`.
                lateinit var content: ContentForView
                // Each tap has its own pair of observers, so removeObserver always acts on the
                // instances this tap registered.
                lateinit var categoryObserver: Observer<List<CategoryForView>>
                // Capturing the content before attaching the category observer ensures the event
                // is built from content that has already arrived.
                val contentsObserver = Observer<ContentForView> {
                    content = it
                    categoryViewModel.categoryList.observe(viewLifecycleOwner, categoryObserver)
                }
                categoryObserver = Observer<List<CategoryForView>> { categoryList ->
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.TapContentsWeb(
                            contentId = content.contentId,
                            contentTitle = content.contentTitle,
                            categoryNames = ContentUtil.convertCategoryNameList(content, categoryList),
                            contentType = content.convertContentType(),
                            transition = transition
                        )
                    )
                    // Unlike the log in bindView, this one passes no view time.
                    viewModel.logContentView(
                        content = content.original,
                        contentLogType = ContentLogType.TAP_CONTENT_URL
                    )
                    // Removing both observers makes one tap send one event; if they stayed, every
                    // later content or category emission would send it again.
                    viewModel.content.removeObserver(contentsObserver)
                    categoryViewModel.categoryList.removeObserver(categoryObserver)
                }
                // Tied to viewLifecycleOwner, so if data never arrives these observers are dropped
                // when the view is destroyed.
                viewModel.content.observe(viewLifecycleOwner, contentsObserver)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContentDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the bundle built by ContentDetailNavParams.createBundle in newInstance;
        // requireArguments throws if the fragment was created without arguments.
        val params = ContentDetailNavParams.parse(requireArguments())

        config = NautilusContent.config

        // Reset on every view creation, not on every bind, so all VIEW_CONTENT logs for one view
        // share this timestamp.
        onCreateDatetime = DatetimeUtil.now()

        // The fetch starts before the observers attach; because the view model lives with the
        // activity, results of earlier requests may be delivered to them at once.
        viewModel.fetchContent(params.contentId, params.contentType)
        // This first observer handles the activity result and the dialogs that close the screen;
        // the second observer below handles the loading state and favorite errors, and both see
        // every emission.
        viewModel.requestResult.observe(viewLifecycleOwner) { requestResult ->
            Plank.dd("requestType:${requestResult?.requestType}")
            val value = viewModel.content.value
            when {
                // When checks its branches in order. A successful GET_COMMON_CONTENT_LIST with
                // content present sets RESULT_OK with the content id and category ids, which
                // ContentDetailResultContract.parseResult reads back; a success with content
                // present for any other request type matches no branch.
                requestResult?.requestType == ContentRequestType.GET_COMMON_CONTENT_LIST.typeValue && requestResult.status == ResultStatus.SUCCEEDED && value != null -> {
                    requireActivity().setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(RESULT_CONTENT_ID, value.contentId)
                            // If categoryIds is null the extra is null, and parseResult then
                            // yields a null categoryIdList.
                            putExtra(RESULT_CATEGORY_ID_LIST, value.categoryIds?.toIntArray())
                        },
                    )
                }

                // A success with no content means the item was not found, and the screen offers
                // only a dialog that closes it.
                requestResult?.status == ResultStatus.SUCCEEDED && value == null -> {
                    // A null pushId counts as 0, so only a positive id takes the confirm path:
                    // pushId 12 shows the delete-history confirmation, while null or 0 shows the
                    // plain error dialog.
                    val pushId = params.pushId ?: 0
                    val dialog: DialogFragment = when {
                        (pushId > 0) -> {
                            // Registered on the same childFragmentManager the confirm dialog is
                            // shown on below, and dropped with the view through
                            // viewLifecycleOwner.
                            childFragmentManager.setFragmentResultListener(
                                CONTENT_DETAIL_ERROR_DIALOG_RESULT_KEY,
                                viewLifecycleOwner
                            ) { _, bundle ->
                                val confirmResult = NautilusWithPushIdConfirmDialogResult.parse(bundle)
                                // Only a confirmed result marks the push id for deletion; in both
                                // cases the screen then closes.
                                if (confirmResult.confirmResult) {
                                    NautilusApp.setDeletePushId(confirmResult.pushId)
                                }
                                (requireActivity() as? ContentDetailActivity)?.finish() ?: run {
                                    parentFragmentManager.popBackStack()
                                }
                            }
                            NautilusWithPushIdConfirmDialogFragment.newInstance(
                                config.detailDeleteNotificationHistoryConfirmText,
                                pushId
                            )
                        }

                        else -> {
                            // This dialog subclass closes the screen when it is dismissed or
                            // cancelled.
                            ContentDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                                title = config.detailErrorDialogTitle,
                                message = config.detailErrorDialogNoContentMessage,
                                buttonText = config.detailErrorDialogCloseButtonText
                            )
                        }
                    }
                    // The manager follows the branch: the confirm dialog goes on the child manager
                    // so its result reaches the listener above, and the plain error dialog goes on
                    // the parent manager.
                    dialog.show(
                        if (pushId > 0) childFragmentManager else parentFragmentManager,
                        CONTENT_DETAIL_ERROR_DIALOG_FRAGMENT_KEY
                    )
                }

                // Favorite add and delete failures are left to the second observer, which shows
                // dedicated dialogs for them; every other failure shows a dialog that closes the
                // screen.
                requestResult?.status == ResultStatus.FAILED &&
                    ContentRequestType.fromTypeValue(requestResult.requestType) != ContentRequestType.SET_FAVORITE_CONTENT &&
                    ContentRequestType.fromTypeValue(requestResult.requestType) != ContentRequestType.DELETE_FAVORITE_CONTENT -> {
                    // The exception type picks the text: uninitialized and illegal-state failures
                    // use core string resources, and everything else uses the configured load
                    // error message.
                    when (requestResult.throwable) {
                        is NautilusUninitializedException -> ContentDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                            title = getString(coreR.string.ma_feature_uninitialized_error_title),
                            message = getString(coreR.string.ma_feature_uninitialized_error_message),
                            buttonText = config.detailErrorDialogCloseButtonText
                        )

                        is NautilusIllegalStateException -> ContentDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                            title = getString(coreR.string.ma_feature_unavailable_error_title),
                            message = getString(coreR.string.ma_feature_unavailable_error_message),
                            buttonText = config.detailErrorDialogCloseButtonText
                        )

                        else -> ContentDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                            title = config.detailErrorDialogTitle,
                            message = config.detailErrorDialogLoadErrorMessage,
                            buttonText = config.detailErrorDialogCloseButtonText
                        )
                    }.show(
                        parentFragmentManager,
                        CONTENT_DETAIL_ERROR_DIALOG_FRAGMENT_KEY
                    )
                }
            }
        }
        // Stays visible until the second requestResult observer sees SUCCEEDED, WARN or FAILED.
        binding.loadingView.visibility = View.VISIBLE
        // Null when the host is not an AppCompatActivity, and then no back arrow is set.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = with(config) {
                detailScreenTitle
            }
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow appears only when the canGoBack extension allows it, and a tap on it
            // is passed to onSupportNavigateUp.
            if (activity != null && activity.canGoBack()) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener {
                    activity.onSupportNavigateUp()
                }
            }
        }

        binding.apply {
            scroll.setBackgroundColor(NautilusView.color.foundation)
            textViewCategory.setTextColor(NautilusView.color.onFoundationModestText)
            textViewTitle.setTextColor(NautilusView.color.onFoundation)
            textViewPublishStartDatetime.setTextColor(NautilusView.color.onFoundationModestText)

            footer.setBackgroundColor(NautilusView.color.foundation)
            // A vertical gradient from transparent to the shadow color above the footer; bindView
            // makes it visible together with the footer only when an action handler accepts the
            // content.
            viewFooterShadow.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors = intArrayOf(Color.TRANSPARENT, NautilusView.color.shadow)
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }
        }

        viewModel.requestResult.observe(viewLifecycleOwner) {
            Plank.dd(it?.message ?: "result")
            when (it?.status) {
                // WARN is treated like success here, so the content area is shown for both.
                ResultStatus.SUCCEEDED, ResultStatus.WARN -> {
                    binding.loadingView.visibility = View.GONE
                    binding.constraint.visibility = View.VISIBLE
                }

                ResultStatus.FAILED -> {
                    binding.loadingView.visibility = View.GONE
                    // fromTypeValue maps the raw request type to an enum. Favorite failures get
                    // named dialogs tagged by their type; other failures show a snackbar only when
                    // a message exists, alongside the dialog from the first observer.
                    when (ContentRequestType.fromTypeValue(it.requestType)) {
                        ContentRequestType.SET_FAVORITE_CONTENT -> NautilusErrorDialogFragment.newInstance(
                            title = config.addFavoriteFailErrorDialogTitle,
                            message = config.addFavoriteFailErrorDialogMessage,
                            closeButton = config.detailErrorDialogCloseButtonText
                        ).show(parentFragmentManager, "SET_FAVORITE_CONTENT")

                        ContentRequestType.DELETE_FAVORITE_CONTENT -> NautilusErrorDialogFragment.newInstance(
                            title = config.removeFavoriteFailErrorDialogTitle,
                            message = config.removeFavoriteFailErrorDialogMessage,
                            closeButton = config.detailErrorDialogCloseButtonText
                        ).show(parentFragmentManager, "DELETE_FAVORITE_CONTENT")

                        else -> it.message?.let { message ->
                            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                        }
                    }
                }

                else -> {}
            }
        }
        // Every content emission rebinds the whole view and logs another VIEW_CONTENT.
        viewModel.content.observe(viewLifecycleOwner) { content -> bindView(content) }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so coming back to the screen sends ShowContentsDetail again.
        sendShowContentsDetailEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and recreated in
        // onCreateView.
        _binding = null
    }

    private fun bindView(content: ContentForView) {
        val context = requireContext()
        val imageLoader = ImagingUtil.getImageLoader(context)
        binding.apply {
            // The raw publish start text is reformatted with the configured detail format.
            textViewPublishStartDatetime.text = DatetimeUtil.changeFormat(
                str = content.publishStartDatetimeText,
                format = config.detailPublishDatetimeFormat
            )

            // A null title hides the title view instead of showing it empty.
            content.contentTitle?.let {
                textViewTitle.text = it
                textViewTitle.visibility = View.VISIBLE
            } ?: run {
                textViewTitle.visibility = View.GONE
            }

            categoryViewModel.apply {
                // Each content emission binds again, so the earlier binding's observer is replaced.
                bindCategoryObserver?.let { categoryList.removeObserver(it) }
                // Categories are hidden when the content has no category ids or useCategoryName is
                // off. Otherwise names are joined with a trailing space in category-list order:
                // ids [5, 2] against a list of 1 "News", 2 "Sale", 5 "Event" give "Sale Event ",
                // and no match hides the view.
                categoryList.observe(viewLifecycleOwner, Observer<List<CategoryForView>> { categoryList ->
                    if (content.categoryIds.isNullOrEmpty() || config.useCategoryName.not()) {
                        textViewCategory.visibility = View.GONE
                    } else {
                        val matchedCategories = categoryList.filter { category ->
                            content.categoryIds?.contains(category.categoryId) == true
                        }
                        textViewCategory.setTextColor(NautilusView.color.onFoundationModestText)
                        when {
                            matchedCategories.isEmpty() -> {
                                textViewCategory.visibility = View.GONE
                            }

                            else -> {
                                var categoryName = ""
                                matchedCategories.forEach {
                                    categoryName += it.categoryName + " "
                                }
                                with(textViewCategory) {
                                    text = categoryName
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }.also { bindCategoryObserver = it })
                // Called after the observer is in place; the observer also receives any list the
                // view model already holds.
                fetchCategoryList()
            }

            textViewContentText.let {
                // The content text is parsed as HTML in compact mode, and its links open in Chrome
                // Custom Tabs and report each tap through onContentTextLinkClickListener.
                it.text = HtmlCompat.fromHtml(content.contentText, HtmlCompat.FROM_HTML_MODE_COMPACT)

                it.movementMethod = NautilusLinkMovementMethod(
                    browseType = URLBrowseType.CHROME_CUSTOM_TABS
                ).also { method ->
                    method.onTextLinkClickListener = onContentTextLinkClickListener
                }
            }

            // Kept hidden here; the image request's onStart shows it once a load actually begins.
            imageViewContent.visibility = View.GONE

            checkboxFavorite.run {
                // useFavorite decides visibility, and the rest of the checkbox setup runs only
                // when it is visible.
                visibility = when (config.useFavorite) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
                if (visibility == View.VISIBLE) {
                    buttonDrawable = ImagingUtil.createCheckboxStateListDrawable(
                        root.context,
                        R.drawable::class.java,
                        "ma_contents_detail_remove_favorite_button",
                        R.drawable.ma_contents_detail_remove_favorite_button,
                        "ma_contents_detail_add_favorite_button",
                        R.drawable.ma_contents_detail_add_favorite_button,
                    )

                    // The listener is cleared before the state is set from flagFavorite, so this
                    // programmatic change sends no event and no request; a null flag counts as
                    // unchecked.
                    setOnCheckedChangeListener(null)
                    isChecked = content.flagFavorite ?: false

                    // A user toggle sends the analytics event, stores the new state on the content
                    // object and sends an add or delete request; failures surface through the
                    // second requestResult observer.
                    setOnCheckedChangeListener { _, isChecked ->
                        sendTapContentsFavoriteActionEvent(isChecked, content)

                        content.flagFavorite = isChecked
                        this.isChecked = isChecked
                        if (this.isChecked) {
                            viewModel.sendAddFavoriteContentRequest()
                        } else {
                            viewModel.sendDeleteFavoriteContentRequest()
                        }
                    }
                }
            }

            // The handler receives the unconverted original content, both to decide and to act.
            val rawData = content.original
            // With no handler, or one that refuses the content, the footer and its shadow keep
            // their current visibility.
            NautilusContent.actionHandler?.apply {
                if (this.canHandleContentAction(rawData)) {
                    buttonAction.text = provideActionButtonTitle(rawData)
                    // the handler is looked up again at click time
                    buttonAction.setOnClickListener { NautilusContent.actionHandler?.handleContent(rawData) }

                    footer.visibility = View.VISIBLE
                    viewFooterShadow.visibility = View.VISIBLE
                }
            }

            // Uses the image with the lowest sortNo, so sortNos 3, 1, 2 pick the one with 1; a
            // null or empty list falls through to run, which hides the image and resets the ratio.
            content.contentImageList?.minByOrNull { contentImage -> contentImage.sortNo }?.let { contentImage ->
                val request = ImageRequest.Builder(imageViewContent.context)
                    .data(contentImage.imagePath)
                    .target(imageViewContent)
                    .apply {
                        listener(object : ImageRequest.Listener {
                            override fun onStart(request: ImageRequest) {
                                // Showing the view and applying the image's aspect ratio at start
                                // reserves the space before the bitmap arrives.
                                binding.imageViewContent.visibility = View.VISIBLE
                                binding.constraint.applyHorizontalBaseDimensionRatio(
                                    binding.imageViewContent,
                                    contentImage.aspectRatio
                                )
                            }

                            override fun onSuccess(
                                request: ImageRequest,
                                result: SuccessResult
                            ) {
                                // do nothing
                            }

                            // A failed load hides the view and resets the ratio to 1.0, matching
                            // the case with no image.
                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                binding.imageViewContent.visibility = View.GONE
                                binding.constraint.applyHorizontalBaseDimensionRatio(
                                    binding.imageViewContent,
                                    1.0f
                                )
                            }

                            override fun onCancel(request: ImageRequest) {
                                // do nothing
                            }
                        })
                    }
                    .build()

                // Loads asynchronously; the listener callbacks above update the view when they
                // run.
                imageLoader.enqueue(request)
            } ?: run {
                imageViewContent.visibility = View.GONE
                binding.constraint.applyHorizontalBaseDimensionRatio(binding.imageViewContent, 1.0f)
            }
        }
        // Logged after binding, with the time recorded when the view was created.
        viewModel.logContentView(
            content = content.original,
            contentLogType = ContentLogType.VIEW_CONTENT,
            contentDetailViewTime = onCreateDatetime
        )
    }

    private fun sendShowContentsDetailEvent() {
        // Follows the same two-step chain as a link tap: wait for the content, then the
        // categories, send once, then remove both observers.
        lateinit var content: ContentForView
        lateinit var categoryObserver: Observer<List<CategoryForView>>
        val contentsObserver = Observer<ContentForView> {
            content = it
            categoryViewModel.categoryList.observe(
                viewLifecycleOwner,
                categoryObserver
            )
        }
        categoryObserver = Observer<List<CategoryForView>> { categoryList ->
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.ShowContentsDetail(
                    contentId = content.contentId,
                    contentTitle = content.contentTitle,
                    categoryNames = ContentUtil.convertCategoryNameList(content, categoryList),
                    contentType = content.convertContentType()
                )
            )
            viewModel.content.removeObserver(contentsObserver)
            categoryViewModel.categoryList.removeObserver(categoryObserver)
        }
        viewModel.content.observe(viewLifecycleOwner, contentsObserver)
    }

    private fun sendTapContentsFavoriteActionEvent(
        isChecked: Boolean,
        content: ContentForView
    ) {
        // Only the category list is awaited, because the content is passed in; the observer
        // removes itself after its first delivery.
        lateinit var categoryObserver: Observer<List<CategoryForView>>
        categoryObserver = Observer<List<CategoryForView>> { categoryList ->
            when (isChecked) {
                true -> {
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.TapContentsFavoriteAdd(
                            contentId = content.contentId,
                            contentTitle = content.contentTitle,
                            categoryNames = ContentUtil.convertCategoryNameList(
                                content,
                                categoryList
                            ),
                            contentType = content.convertContentType()
                        )
                    )
                }

                false -> {
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.TapContentsFavoriteDelete(
                            contentId = content.contentId,
                            contentTitle = content.contentTitle,
                            categoryNames = ContentUtil.convertCategoryNameList(
                                content,
                                categoryList
                            ),
                            contentType = content.convertContentType()
                        )
                    )
                }
            }
            categoryViewModel.categoryList.removeObserver(categoryObserver)
        }
        categoryViewModel.categoryList.observe(viewLifecycleOwner, categoryObserver)
    }

    /**
     * COMMON maps to ALL, PRIVATE to PRIVATE, FAVORITE_SHOP to SHOP, and a null type gives null;
     * because the when expression is exhaustive, a new ContentType entry will not compile until it
     * gets a branch here.
     */
    private fun ContentForView.convertContentType(): NautilusBasicAnalyticsEvent.ContentType? {
        return this.contentType?.let { contentType ->
            when (contentType) {
                ContentType.COMMON -> NautilusBasicAnalyticsEvent.ContentType.ALL
                ContentType.PRIVATE -> NautilusBasicAnalyticsEvent.ContentType.PRIVATE
                ContentType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.ContentType.SHOP
            }
        }
    }

    /**
     * createIntent passes the intent through unchanged. parseResult returns null for any result
     * other than RESULT_OK or for a null intent; otherwise a missing id reads as -1 and a missing
     * category array as null.
     */
    class ContentDetailResultContract : ActivityResultContract<Intent, ContentEvent?>() {
        override fun createIntent(context: Context, input: Intent): Intent = input
        override fun parseResult(resultCode: Int, intent: Intent?): ContentEvent? {
            if (resultCode != Activity.RESULT_OK) {
                return null
            }
            return intent?.run {
                ContentEvent(
                    contentId = getIntExtra(RESULT_CONTENT_ID, -1),
                    categoryIdList = getIntArrayExtra(RESULT_CATEGORY_ID_LIST)?.toList()
                )
            }
        }
    }

    /**
     * An error dialog that closes the detail screen when it is dismissed or cancelled.
     */
    class ContentDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        /**
         * Cancelling a DialogFragment triggers both onCancel and onDismiss, so this flag makes the
         * screen close only once.
         */
        private var isClosed = false

        private fun onDismissDialog() {
            if (isClosed) return
            isClosed = true
            requireActivity().let { activity ->
                activity as? ContentDetailActivity
            }?.finish() ?: run {
                // Activity以外で表示された場合はFragmentのスタックを一つ戻す
                parentFragmentManager.popBackStack()
            }
        }
    }

    companion object {

        /**
         * These extra keys are written by the first requestResult observer and read by
         * ContentDetailResultContract.
         */
        private const val RESULT_CONTENT_ID = "contentId"
        private const val RESULT_CATEGORY_ID_LIST = "categoryIdList"

        /**
         * Fragment result key shared by the listener in onViewCreated and the confirm dialog.
         */
        private const val CONTENT_DETAIL_ERROR_DIALOG_RESULT_KEY =
            "confirmResult"

        /**
         * Tag shared by every dialog that closes the screen after a failed or empty fetch.
         */
        private const val CONTENT_DETAIL_ERROR_DIALOG_FRAGMENT_KEY =
            "FETCH_CONTENT_ERROR"

        /**
         * DeprecationLevel.ERROR makes every call to this overload a compile error and points to
         * the overload that takes an id and a type.
         */
        @Suppress("DEPRECATION")
        @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "コンテンツIDとコンテンツ種別を引数に取る実装に差し替えてください",
            replaceWith = ReplaceWith(
                "ContentDetailFragment.newInstance(contentId, contentType)",
                imports = []
            )
        )
        @JvmStatic
        fun newInstance(): ContentDetailFragment {
            TODO()
        }

        /**
         * The arguments are built through ContentDetailNavParams.createBundle; a positive pushId
         * switches the not-found case to the delete-history confirmation.
         */
        @JvmStatic
        fun newInstance(contentId: Int, contentType: ContentType, pushId: Int? = null): ContentDetailFragment {
            return newInstance(
                params = ContentDetailNavParams.createBundle(contentId = contentId, contentType = contentType, pushId = pushId)
            )
        }

        /**
         * Attaches an already built bundle as the arguments, which onViewCreated parses with
         * ContentDetailNavParams.parse.
         */
        internal fun newInstance(params: Bundle) =
            ContentDetailFragment().apply {
                arguments = params
            }
    }
}
