/*
 * Shows the detail screen for one coupon. The fragment parses navigation arguments, asks the
 * activity-scoped view model to fetch the coupon, and redraws whenever that view model's coupon,
 * request-result, loading and login LiveData change. Request results control the loading view and
 * the error dialogs, and they set the activity result that CouponDetailResultContract parses for
 * the caller. Analytics events are sent through one-shot observer chains: a coupon observer first
 * captures the coupon, then registers a category observer, so category names can be resolved
 * before the event is sent. Screen brightness is raised to full or restored around pause and
 * resume according to autoBrightnessIncreaseSetting. Image loads run in a fragment-owned coroutine
 * scope whose children are cancelled when the view is destroyed.
 */
package custom.coupon

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.config.WebPresentationType
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.R as NautilusCoreResource
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.config.AutoBrightnessIncrease
import com.seldedex.ma2.coupon.config.UseLimitType
import com.seldedex.ma2.coupon.view.CategoryForView
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.coupon.view.CouponStateForView
import com.seldedex.ma2.databinding.FragmentCustomCouponDetailBinding
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.ktx.applyHorizontalBaseDimensionRatio
import com.seldedex.ma2.view.ktx.toPx
import custom.GarvafenAnpassManager
import custom.extention.toCouponUseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Expects the arguments bundle built by newInstance, because onViewCreated calls requireArguments
 * and parses it with CouponDetailNavParams.
 */
class CustomCouponDetailFragment : Fragment() {

    /**
     * Activity-scoped, so the coupon and request state are shared with the host activity and its
     * other fragments, and they outlive this fragment's view.
     */
    internal val viewModel by activityViewModels<CouponDetailViewModel>()
    /**
     * Assigned at the start of onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: CustomCouponConfig
    /**
     * Fragment-scoped; its categoryList is used here only to turn category ids into names for
     * analytics events.
     */
    private val categoryViewModel by viewModels<CategoryListViewModel>()

    /**
     * Has its own Job on the main dispatcher and is not bound to a lifecycle. onDestroyView
     * cancels only its children, so the scope can be reused after the view is recreated.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Timestamp string taken when the view is created; bindView converts it and passes it with
     * each view log.
     */
    private lateinit var onCreateDatetime: String
    /**
     * Holds the value brightnessIncreased had at the last onPause, so onResume can restore a boost
     * that resetBrightness removed.
     */
    private var brightnessIncreasedOnPause = false
    internal var brightnessIncreased = false
    /**
     * The default DISABLED means onPause leaves the window brightness alone, and onResume raises
     * it only when a boost was active at pause.
     */
    internal var autoBrightnessIncreaseSetting = AutoBrightnessIncrease.DISABLED

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws
     * NullPointerException outside that window.
     */
    internal var _binding: FragmentCustomCouponDetailBinding? = null
    internal val binding get() = _binding!!
    /**
     * The link-tap, use-success, favorite-toggle and show-detail chains all overwrite these two
     * fields. A removeObserver call inside a chain reads the field when it runs, so it removes
     * whichever observer is stored at that moment.
     */
    private lateinit var couponSingleObserver: Observer<CouponForView?>
    private lateinit var categorySingleObserver: Observer<List<CategoryForView>>
    /**
     * Built in onViewCreated before any bindView call, which hands it to the link movement
     * methods.
     */
    private lateinit var onCouponTextLinkClickListener: NautilusLinkMovementMethod.OnTextLinkClickListener
    /**
     * Written only by the coupon-state observer in bindView (true only for AVAILABLE) and read by
     * the loading observer.
     */
    private var isButtonEnabled: Boolean = false
    /**
     * This field and the two below keep the last registered instance, so a repeated bindView or
     * coupon emission can remove the old observer before adding a new one. That leaves one of each
     * active.
     */
    private var brightnessObserver: DefaultLifecycleObserver? = null
    private var couponStateObserver: Observer<CouponForView?>? = null
    private var loadingObserver: Observer<Boolean>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentCustomCouponDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        val params = CouponDetailNavParams.parse(args)
        config = CustomCouponConfig(NautilusConfig)


        // Taken before the fetch starts, so the logged view start time is when the screen opened,
        // not when the data arrived.
        onCreateDatetime = DatetimeUtil.now()

        // On each link tap, the coupon observer captures the current coupon. Only then is the
        // category observer attached, so both values exist when the event for this url is built.
        onCouponTextLinkClickListener = object :
            NautilusLinkMovementMethod.OnTextLinkClickListener {
            override fun onLinkClicked(url: String) {

                // Local to this tap; carries the coupon from the first observer to the second one.
                var couponSingle: CouponForView? = null
                couponSingleObserver = Observer { coupon ->
                    couponSingle = coupon
                    // Registered inside the coupon observer, so the category list is read only
                    // after a coupon value has been delivered.
                    categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
                }
                categorySingleObserver = Observer { categoryList ->
                    couponSingle?.let { postData ->
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapCouponWeb(
                                postData.couponId,
                                postData.couponImageText,
                                convertCategoryNameList(postData, categoryList),
                                convertCouponType(postData),
                                url
                            )
                        )
                    }
                    // The tap is logged separately from the analytics event; both calls are
                    // skipped when the captured coupon is null.
                    couponSingle?.let { postData ->
                        viewModel.logCouponViewCustom(
                            postData, CouponLogType.TAP_COUPON_URL
                        )
                    }
                    // Removing both observers makes the chain fire once per tap. Without it, later
                    // coupon or category updates would resend the event with the old url.
                    viewModel.coupon.removeObserver(couponSingleObserver)
                    categoryViewModel.categoryList.removeObserver(categorySingleObserver)
                }
                // LiveData delivers its current value to a new active observer, so an
                // already-loaded coupon starts the chain at once.
                viewModel.coupon.observe(viewLifecycleOwner, couponSingleObserver)
            }
        }

        // Starts the fetch; its outcome arrives through requestResult and coupon below.
        viewModel.fetchCoupon(params.couponId, params.couponType, params.exchangeId)

        // A single pass decides the activity result, the analytics and the error dialogs, then
        // sets the visibility of the main containers from the status.
        viewModel.requestResult.observe(viewLifecycleOwner) { requestResult ->
            Plank.dd("requestType:${requestResult?.requestType}")
            // Reads the current coupon synchronously instead of waiting for the coupon observer. A
            // SUCCEEDED result with no coupon shows the no-content dialog, and dismissing that
            // dialog closes the screen.
            val coupon = viewModel.coupon.value
            if (requestResult?.status == ResultStatus.SUCCEEDED && coupon != null) {
                // 更新されたクーポンをcoupon_list側に渡す
                when (requestResult.requestType) {
                    // Puts the coupon id and category ids on the result intent, which
                    // CouponDetailResultContract.parseResult reads. Null categoryIds put a null
                    // extra, so the parsed categoryIdList is null.
                    CouponRequestType.GET_COMMON_COUPON_LIST.typeValue -> {
                        // クーポン取得時
                        requireActivity().apply {
                            val resultIntent = Intent()
                            resultIntent.putExtra(RESULT_COUPON_ID, coupon.couponId)
                            resultIntent.putExtra(
                                RESULT_CATEGORY_ID_LIST, coupon.categoryIds?.toIntArray()
                            )
                            setResult(Activity.RESULT_OK, resultIntent)
                        }
                    }
                    // A successful use sends the use event once, after categoryList delivers a
                    // value to resolve the category names.
                    CouponRequestType.USE_COUPON.typeValue -> {
                        // クーポン使用時
                        categorySingleObserver = Observer { categoryList ->
                            NautilusAnalytics.sendEvent(
                                NautilusBasicAnalyticsEvent.TapCouponUse(
                                    coupon.couponId,
                                    coupon.couponImageText,
                                    convertCategoryNameList(coupon, categoryList),
                                    convertCouponType(coupon)
                                )
                            )
                            // One-shot: the observer removes itself after the first category list
                            // it receives.
                            categoryViewModel.categoryList.removeObserver(categorySingleObserver)
                        }
                        categoryViewModel.categoryList.observe(
                            viewLifecycleOwner,
                            categorySingleObserver
                        )
                    }
                }
            } else if (requestResult?.status == ResultStatus.SUCCEEDED && coupon == null) {
                // クーポン詳細のエラーハンドリング
                CouponDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                    title = config.detailErrorDialogTitle,
                    message = config.detailErrorDialogNoContentMessage,
                    buttonText = config.detailErrorDialogCloseButtonText
                ).show(parentFragmentManager, "FETCH_COUPON_ERROR")
            }

            Plank.dd(requestResult?.message ?: "result")

            // Runs after the dialog logic for every result. Statuses other than SUCCEEDED, WARN
            // and FAILED leave all views as they are, so the loading view stays visible.
            when (requestResult?.status) {
                // WARN lays out the screen the same way as success.
                ResultStatus.SUCCEEDED,
                ResultStatus.WARN -> {
                    binding.loadingView.visibility = View.GONE
                    binding.containerUse.visibility = View.VISIBLE
                    // The barcode shadow follows containerUse's children, so it is set after
                    // containerUse is made visible.
                    visibleBarcodeShadowView()
                    binding.scroll.visibility = View.VISIBLE
                }
                ResultStatus.FAILED -> {
                    // A failed use keeps the already-drawn coupon on screen. A failed fetch hides
                    // the content, because the error dialog shown below closes the screen when
                    // dismissed.
                    val isUseCouponRequest =
                        requestResult.requestType == CouponRequestType.USE_COUPON.typeValue

                    binding.loadingView.visibility = View.GONE
                    binding.containerUse.visibility =
                        if (isUseCouponRequest) View.VISIBLE else View.GONE
                    binding.viewBarcodeShadow.visibility =
                        if (isUseCouponRequest) View.VISIBLE else View.GONE
                    binding.scroll.visibility =
                        if (isUseCouponRequest) View.VISIBLE else View.GONE

                    // Only this dialog receives the request result, this fragment and the parsed
                    // params. It is the one dialog used for failures that are not fetch failures.
                    if (isUseCouponRequest) {
                        // 使用処理の失敗時、閉じた後にクーポンを再取得する
                        CouponDetailErrorMaybeOfflineDialogFragment(requestResult, this@CustomCouponDetailFragment, params).buildNautilusErrorDialogFragment(
                            title = config.errorDialogUseCouponGeneralTitle,
                            message = requestResult.message
                                ?: config.errorDialogUseCouponGeneralMessage,
                            buttonText = config.errorDialogUseCouponGeneralButtonText
                        ).show(parentFragmentManager, "FETCH_COUPON_ERROR")
                    } else {
                        // Specific exception types pick their own resource strings; other failures
                        // fall through to the generic dialog below.
                        if (requestResult.throwable is NautilusUninitializedException) {
                            CouponDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                                title = getString(
                                    NautilusCoreResource.string.ma_feature_uninitialized_error_title
                                ),
                                message = getString(
                                    NautilusCoreResource.string.ma_feature_uninitialized_error_message
                                ),
                                buttonText = ""
                            ).show(parentFragmentManager, "FETCH_COUPON_ERROR")
                        } else if (requestResult.throwable is NautilusIllegalStateException) {
                            CouponDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                                title = getString(
                                    NautilusCoreResource.string.ma_feature_unavailable_error_title
                                ),
                                message = getString(
                                    NautilusCoreResource.string.ma_feature_unavailable_error_message
                                ),
                                buttonText = ""
                            ).show(parentFragmentManager, "FETCH_COUPON_ERROR")
                        } else {
                            // クーポン詳細のエラーハンドリング
                            CouponDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
                                title = "3",
                                message = "",
                                buttonText = ""
                            ).show(parentFragmentManager, "FETCH_COUPON_ERROR")
                        }
                    }
                }
                else -> Unit
            }
        }

        // Each non-null coupon redraws the whole screen and replaces the brightness observer, so
        // the brightness rule follows the coupon currently shown.
        viewModel.coupon.observe(viewLifecycleOwner) { couponForView ->
            if (couponForView == null) {
                // A null coupon is ignored; the screen keeps its previous content, or stays in the
                // loading state if nothing has been drawn yet.
                return@observe
            }

            // bindView also re-registers its own coupon and loading observers, removing the
            // previous ones first.
            bindView(couponForView)

            // 表示中のクーポンに応じて画面の明るさを制御する
            brightnessObserver?.let { viewLifecycleOwner.lifecycle.removeObserver(it) }
            // If the view lifecycle is already resumed, the newly added observer receives onResume
            // at once. For example, an AVAILABLE coupon under ALWAYS raises brightness as soon as
            // it is bound.
            viewLifecycleOwner.lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        // Both conditions must hold. A USED coupon under ALWAYS gets no boost from
                        // this observer, although the fragment's own onResume still raises
                        // brightness under ALWAYS.
                        if (autoBrightnessIncreaseSetting == AutoBrightnessIncrease.ALWAYS
                            && couponForView.couponState == CouponStateForView.AVAILABLE
                        ) {
                            increaseBrightness()
                        }
                    }
                }.also { brightnessObserver = it }
            )
        }

        // Visible until requestResult delivers SUCCEEDED, WARN or FAILED.
        binding.loadingView.visibility = View.VISIBLE

        binding.toolbar.apply {
            title = config.detailScreenTitle
            menu?.apply {
                // Clearing first stops a recreated view from adding a second close item to the
                // menu.
                clear()
                // Icon-only item with an empty title; its id is MENU_DETAIL_CLOSE.
                add(Menu.NONE, MENU_DETAIL_CLOSE, Menu.NONE, "").apply {
                    setIcon(R.drawable.ma_coupon_detail_close_button)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }.setOnMenuItemClickListener {
                    // Finishes the whole host activity, not just this fragment.
                    requireActivity().finish()
                    true
                }
            }
        }

        // Content stays hidden until the requestResult observer reveals it, so a half-bound coupon
        // is never shown.
        binding.apply {
            containerUse.visibility = View.GONE
            couponDetailExpired.text = config.detailCouponUseExpiredText
            scroll.visibility = View.GONE
            // The configured barcode height and a top margin of 16 are converted with toPx against
            // the root view's context.
            imageViewBarcode.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    config.detailCouponBarcodeHeight.toPx(root.context).toInt()
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    setMargins(
                        0,
                        16.toPx(root.context).toInt(),
                        0,
                        0
                    )
                }
        }

        // Login state is observed separately from the coupon, so the member barcode appears even
        // before the coupon loads.
        observeLoginState()
    }

    /**
     * Shows the barcode shadow only when at least one direct child of containerUse is visible; if
     * no child is visible, it hides the shadow.
     */
    private fun visibleBarcodeShadowView() {
        binding.apply {
            containerUse.children.find {
                it.visibility == View.VISIBLE
            } ?: kotlin.run {
                binding.viewBarcodeShadow.visibility = View.GONE
                // This return comes from inside the inline run block, so it exits
                // visibleBarcodeShadowView itself and skips the VISIBLE assignment below.
                return
            }
            binding.viewBarcodeShadow.visibility = View.VISIBLE
        }
    }

    /**
     * Only works when the host is an AppCompatActivity; otherwise nothing changes and
     * brightnessIncreased keeps its old value.
     */
    internal fun increaseBrightness() {
        (requireActivity() as? AppCompatActivity)?.apply {
            val lp = window.attributes
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            // The modified attributes must be assigned back to the window for the new brightness
            // to take effect.
            window.attributes = lp

            brightnessIncreased = true
        }
    }

    /**
     * BRIGHTNESS_OVERRIDE_NONE hands window brightness back to the system setting.
     */
    internal fun resetBrightness() {
        (requireActivity() as? AppCompatActivity)?.apply {
            val lp = window.attributes
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            window.attributes = lp

            brightnessIncreased = false
        }
    }

    /**
     * Sends the show-detail event on every resume. For example, with a boost active and the
     * setting not DISABLED, onPause resets brightness, and this method then raises it again
     * because brightnessIncreasedOnPause is true.
     */
    override fun onResume() {
        super.onResume()

        sendShowCouponDetailEvent()

        if (autoBrightnessIncreaseSetting == AutoBrightnessIncrease.ALWAYS
            || brightnessIncreasedOnPause
        ) {
            increaseBrightness()
        }
    }

    override fun onPause() {
        super.onPause()

        // The snapshot must come before resetBrightness, because that call sets
        // brightnessIncreased to false.
        brightnessIncreasedOnPause = brightnessIncreased

        // Under DISABLED the window is left as it is, so a boost made by another caller survives
        // the pause and is reapplied on resume.
        if (autoBrightnessIncreaseSetting != AutoBrightnessIncrease.DISABLED) {
            resetBrightness()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Image loads still running would resume into the cleared binding.
        loadImageScope.coroutineContext.cancelChildren()
        _binding = null
    }

    /**
     * Runs on every coupon emission. It builds an image loader, formats dates, fills the views,
     * re-registers the coupon-state and loading observers, wires the use button and sends a view
     * log.
     */
    private fun bindView(coupon: CouponForView) {

        // A new loader is built on each bind, using the network client built from the default
        // network settings.
        val imageLoader =
            ImageLoader.Builder(requireContext())
                .okHttpClient(
                    NetworkUtil.okHttpClient(
                        NetworkClientSettings.default
                    )
                ).build()

        // Null when the coupon has no end text; null source format and time zones are passed to
        // changeFormat.
        val endDatetime = coupon.useEndDatetimeText?.let {
            DatetimeUtil.changeFormat(
                it,
                formatBefore = null,
                formatTo = config.detailAvailablePeriodTextFormat,
                timeZoneBefore = null,
                timeZoneTo = null
            )
        }

        // FIXED_PERIOD formats validEndDatetime. Otherwise the limit is useDatetime plus a number
        // of days; for example, a useLimit of 3 formats the use time moved forward by 3 days. A
        // null useDatetime yields null, which hides the limit text.
        val useLimitText = when(config.defaultUseLimitType) {
            UseLimitType.FIXED_PERIOD -> {
                coupon.validEndDatetime?.let {
                    DatetimeUtil.changeFormat(
                        it,
                        formatBefore = null,
                        formatTo = config.detailCouponUseLimitTextFormat,
                        timeZoneBefore = null,
                        timeZoneTo = null
                    )
                }
            }
            else -> {
                // When the coupon has no useLimit, the config default day count is used.
                coupon.useDatetime?.let { startUseDatetime ->
                    DatetimeUtil.modifyDatetime(
                        startUseDatetime,
                        null,
                        year = 0,
                        month = 0,
                        day = coupon.useLimit ?: config.defaultUseLimit,
                        hour = 0,
                        minute = 0,
                        second = 0
                    )?.let {
                        DatetimeUtil.changeFormat(
                            it, formatBefore = null,
                            formatTo = config.detailCouponUseLimitTextFormat,
                            timeZoneBefore = null, timeZoneTo = null
                        )
                    }
                }
            }
        }

        // Captured once per bind; the coupon-state observer below closes over this value rather
        // than the later coupon's path.
        val barcodeImagePath = coupon.barcodeImagePath

        binding.apply {
            buttonUse.text = config.detailUseButtonText
            textViewEndDatetime.text = endDatetime
            // Without image text the title is hidden, not shown empty.
            coupon.couponImageText?.let {
                textViewTitle.text = it
                textViewTitle.visibility = View.VISIBLE
            } ?: kotlin.run {
                textViewTitle.visibility = View.GONE
            }
            // The coupon text is parsed as compact HTML. Both browser types share
            // onCouponTextLinkClickListener, so link taps are reported either way. A null
            // couponText leaves the previous text and movement method in place.
            coupon.couponText?.let {
                textViewCouponText.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
                textViewCouponText.movementMethod = when (config.defaultWebBrowserType) {
                    WebPresentationType.INTERNAL -> {
                        NautilusLinkMovementMethod(
                            URLBrowseType.WEB_VIEW
                        ).apply {
                            onTextLinkClickListener = onCouponTextLinkClickListener
                        }
                    }
                    WebPresentationType.EXTERNAL -> {
                        NautilusLinkMovementMethod(
                            URLBrowseType.CHROME_CUSTOM_TABS
                        ).apply {
                            onTextLinkClickListener = onCouponTextLinkClickListener
                        }
                    }
                }
            }

            fragmentCouponDetailNotice.visibility =
                if (coupon.noticeText.isNullOrBlank()) View.GONE else View.VISIBLE

            // The notice views are filled only when the notice block is visible.
            if (!coupon.noticeText.isNullOrBlank()) {
                fragmentCouponDetailNoticeTitle.text = config.detailUseConditionHeaderText
                textViewNoticeText.text = coupon.noticeText
            }

            // クーポンコードの表示制御
            val couponCode = coupon.couponCode
            // Requires the config flag and a non-null, non-empty code; for example, an empty code
            // hides the whole block even when the flag is on.
            val showCouponCodeActionButton = (
                    config.detailShowCouponCodeActionButton
                            && couponCode != null && couponCode.isNotEmpty()
                    )
            fragmentCouponDetailCouponCode.visibility =
                if (showCouponCodeActionButton) View.VISIBLE else View.GONE

            // クーポンコード表示ボタンの表示制御
            buttonCouponCode.apply {
                // The button title is set only when the block is shown.
                if (showCouponCodeActionButton) {
                    text = config.detailCouponCodeActionButtonTitle
                }
            }

            // Starts hidden on every bind; the branch for a coupon with no images keeps it hidden.
            imageViewCoupon.visibility = View.GONE

            checkboxFavorite.apply {
                // Shown only when favorites are enabled in the config; the drawable and listener
                // below are set up only in that case.
                visibility = if (config.useFavorite) View.VISIBLE else View.GONE

                if (visibility == View.VISIBLE) {
                    buttonDrawable =
                        ImagingUtil.createCheckboxStateListDrawable(
                            context = root.context,
                            resourceClass = R.drawable::class.java,
                            compoundDrawableIdName = "ma_coupon_detail_remove_favorite_button",
                            compoundDrawableId = R.drawable.ma_coupon_detail_remove_favorite_button,
                            compoundDrawableUncheckedIdName = "ma_coupon_detail_add_favorite_button",
                            compoundDrawableUncheckedId = R.drawable.ma_coupon_detail_add_favorite_button
                        )

                    // The listener is removed before isChecked is set, so restoring the saved
                    // state does not send analytics or a favorite request.
                    setOnCheckedChangeListener(null)
                    isChecked = coupon.flagFavorite ?: false
                    // A user toggle sends the analytics event, updates the coupon's flag in place,
                    // then sends an add or delete request that matches the new state.
                    setOnCheckedChangeListener { _, isChecked ->
                        sendTapCouponFavoriteActionEvent(isChecked, coupon)

                        coupon.flagFavorite = isChecked

                        binding.checkboxFavorite.isChecked = isChecked

                        if (binding.checkboxFavorite.isChecked) {
                            viewModel.sendAddFavoriteCouponRequest()
                        } else {
                            viewModel.sendDeleteFavoriteCouponRequest()
                        }
                    }
                }
            }

            // Hidden for both null and empty limit text.
            textViewEndDatetimeBarcode.visibility = if (useLimitText.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            textViewEndDatetimeBarcode.text = useLimitText
            textViewCouponUsableText.text = config.detailCouponUsableText

            // The barcode number and image load only when an image path exists; otherwise the
            // barcode views keep their previous content.
            if (barcodeImagePath != null) {
                textViewBarcode.text = coupon.barcode
                val request = ImageRequest.Builder(this.root.context)
                    .data(barcodeImagePath)
                    .build()

                // Launched in loadImageScope, so onDestroyView cancels it before the binding is
                // cleared.
                loadImageScope.launch {
                    loadBarcodeImage(
                        imageLoader, request, binding, this@CustomCouponDetailFragment
                    )
                }
            }

            // Uses the image with the lowest sortNo. minByOrNull returns null for an empty list,
            // so a null or empty list both take the no-image branch.
            coupon.couponImageList?.minByOrNull { it.sortNo }?.let { couponImageForView ->
                val request = ImageRequest.Builder(binding.root.context)
                    .data(couponImageForView.imagePath)
                    .build()
                loadImageScope.launch {
                    loadCouponImage(
                        imageLoader,
                        request,
                        this@CustomCouponDetailFragment,
                        couponImageForView
                    )
                }
            } ?: kotlin.run {
                binding.imageViewCoupon.visibility = View.GONE
                // クーポン画像が設定されていない場合は画像表示部分の縦横比を1:1にする
                binding.constraint.applyHorizontalBaseDimensionRatio(
                    binding.imageViewCoupon, 1.0f
                )
            }

            // Removes the previous state observer, so only the one that closes over this bind's
            // barcodeImagePath stays active.
            couponStateObserver?.let { viewModel.coupon.removeObserver(it) }
            // Registering an observer delivers the current coupon at once, so the state layout is
            // applied during this bind.
            viewModel.coupon.observe(viewLifecycleOwner, Observer<CouponForView?> { coupon ->

                Plank.dd("coupon update! couponState:${coupon?.couponState}")

                if (coupon == null) {
                    return@Observer
                }

                // The prize overlay follows couponType and is independent of the coupon state.
                viewCouponOverlayPrize.visibility =
                    if (coupon.couponType == CouponType.PRIZE) View.VISIBLE else View.GONE

                // An EXCHANGE use type means the coupon is used through the use button rather than
                // by showing a barcode.
                val isExchange =
                    coupon.original.useType == CouponUseType.EXCHANGE

                when (coupon.couponState) {
                    // 使用可
                    CouponStateForView.AVAILABLE -> {
                        viewOverlay.visibility = View.GONE
                        imageViewCouponMask.visibility = View.GONE
                        // Exchange coupons show the button and hide the barcode; other coupons
                        // show the barcode only when an image path exists. For example, a
                        // non-exchange coupon without a path shows neither.
                        if (barcodeImagePath != null &&
                            isExchange
                        ) {
                            buttonUse.visibility = View.VISIBLE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath == null && isExchange
                        ) {
                            buttonUse.visibility = View.VISIBLE
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath != null && !isExchange
                        ) {
                            buttonUse.visibility = View.GONE
                            containerBarcode.visibility = View.VISIBLE
                        } else if (
                            barcodeImagePath == null && !isExchange
                        ) {
                            buttonUse.visibility = View.GONE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        }
                        // ボタンは有効化
                        isButtonEnabled = true
                    }
                    // クーポン使用期間外
                    CouponStateForView.LIMITED -> {
                        // Exchange coupons still show the button, but disabled, and the barcode
                        // stays hidden for every combination.
                        viewOverlay.visibility = View.VISIBLE
                        imageViewCouponMask.visibility = View.VISIBLE
                        binding.couponStatusText.text =
                            getString(R.string.coupon_limited_text)
                        if (barcodeImagePath != null &&
                            isExchange
                        ) {
                            buttonUse.visibility = View.VISIBLE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath == null && isExchange
                        ) {
                            buttonUse.visibility = View.VISIBLE
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath != null && !isExchange
                        ) {
                            buttonUse.visibility = View.GONE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath == null && !isExchange
                        ) {
                            buttonUse.visibility = View.GONE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        }
                        // ボタンは無効化
                        isButtonEnabled = false
                    }
                    // 公開前判断
                    CouponStateForView.BEFORE -> {
                        // Same layout as LIMITED, with the before-publish status text instead.
                        viewOverlay.visibility = View.VISIBLE
                        imageViewCouponMask.visibility = View.VISIBLE
                        binding.couponStatusText.text =
                            getString(R.string.coupon_before_publish_text)
                        if (barcodeImagePath != null &&
                            isExchange) {
                            buttonUse.visibility = View.VISIBLE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath == null && isExchange
                        ) {
                            buttonUse.visibility = View.VISIBLE
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath != null && !isExchange
                        ) {
                            buttonUse.visibility = View.GONE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        } else if (
                            barcodeImagePath == null && !isExchange
                        ) {
                            buttonUse.visibility = View.GONE
                            // バーコード/クーポンコード表示部分は非表示
                            containerBarcode.visibility = View.GONE
                        }
                        // ボタンは無効化
                        isButtonEnabled = false
                    }
                    // 使用済み
                    CouponStateForView.USED -> {
                        // The barcode container stays visible with no overlay. It shows the
                        // barcode image and number when a path exists, otherwise the usable text.
                        viewOverlay.visibility = View.GONE
                        imageViewCouponMask.visibility = View.GONE
                        buttonUse.visibility = View.GONE
                        containerBarcode.visibility = View.VISIBLE
                        if (barcodeImagePath == null) {
                            imageViewBarcode.visibility = View.GONE
                            textViewBarcode.visibility = View.GONE
                            textViewCouponUsableText.visibility = View.VISIBLE
                        } else {
                            imageViewBarcode.visibility = View.VISIBLE
                            textViewBarcode.visibility = View.VISIBLE
                            textViewCouponUsableText.visibility = View.GONE
                        }
                        // ボタンは無効化
                        isButtonEnabled = false
                    }
                    // 使用済み（期限切れ）
                    CouponStateForView.USED_LIMITED -> {
                        // The whole barcode container is hidden, so the inner visibility set below
                        // only matters if another path makes the container visible again.
                        viewOverlay.visibility = View.VISIBLE
                        imageViewCouponMask.visibility = View.VISIBLE
                        binding.couponStatusText.text =
                            getString(R.string.coupon_used_text)
                        buttonUse.visibility = View.GONE
                        containerBarcode.visibility = View.GONE
                        couponDetailExpired.visibility = View.VISIBLE
                        if (barcodeImagePath == null) {
                            imageViewBarcode.visibility = View.GONE
                            textViewBarcode.visibility = View.GONE
                            textViewCouponUsableText.visibility = View.VISIBLE
                        } else {
                            imageViewBarcode.visibility = View.VISIBLE
                            textViewBarcode.visibility = View.VISIBLE
                            textViewCouponUsableText.visibility = View.GONE
                        }
                        // ボタンは無効化
                        isButtonEnabled = false
                    }
                    // Reuses the limited status text, hides both the button and the barcode, and
                    // disables the button.
                    CouponStateForView.SOLD_OUT -> {
                        // ボタンは非表示にする
                        viewOverlay.visibility = View.VISIBLE
                        imageViewCouponMask.visibility = View.VISIBLE
                        binding.couponStatusText.text =
                            getString(R.string.coupon_limited_text)
                        buttonUse.visibility = View.GONE
                        containerBarcode.visibility = View.GONE
                        // ボタンは無効化
                        isButtonEnabled = false
                    }
                    else -> Unit
                }
                // クーポンの使用日時を取得し、コンテナーの表示・非表示を切り替える
                binding.textViewCouponUseDate.text = coupon.useDatetime?.let {
                    // The format pattern embeds a literal label before the date and time fields.
                    DatetimeUtil.changeFormat(
                        it,
                        null,
                        "使用日時：yyyy年M月d日(E) HH:mm"
                    )
                }
                // Blank or null use times hide the row, whatever the formatted text was.
                binding.textViewCouponUseDate.visibility =
                    if (coupon.useDatetime.isNullOrBlank()) View.GONE else View.VISIBLE
            }.also { couponStateObserver = it })

            loadingObserver?.let { viewModel.loading.removeObserver(it) }
            // The state observer was registered first, so isButtonEnabled is already current when
            // this observer first runs. For example, AVAILABLE while loading is true gives a
            // disabled button.
            viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> { isUpdating ->
                binding.buttonUse.isEnabled = isButtonEnabled && !isUpdating
            }.also { loadingObserver = it })
            // A coupon with null couponType ignores the tap. Otherwise a confirmation dialog
            // appears, and only its positive button calls useCoupon; the outcome returns through
            // requestResult as USE_COUPON.
            buttonUse.setOnClickListener {
                if (coupon.couponType == null) {
                    return@setOnClickListener
                }
                AlertDialog.Builder(it.context)
                    .setTitle(config.useCouponConfirmDialogTitle)
                    .setMessage(config.useCouponConfirmDialogMessage)
                    .setPositiveButton(config.useCouponConfirmDialogUseButtonText) { _, _ ->
                        viewModel.useCoupon(
                            couponUseInfo = coupon.original.toCouponUseInfo()
                        )
                    }
                    .setNegativeButton(config.useCouponConfirmDialogCancelButtonText, null).create()
                    .show()
            }
        }

        // Sends a view log on every bind, with the screen-open time as the start time.
        viewModel.logCouponViewCustom(
            coupon, CouponLogType.VIEW_COUPON,
            DatetimeUtil.convertNautilusZonedDateTime(onCreateDatetime)
        )
    }

    /**
     * Any dismiss or cancel of this dialog closes the coupon screen.
     */
    class CouponDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Set on the first close, so later dismiss or cancel callbacks do nothing.
         */
        private var closed = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        /**
         * Finishes the host when it is a CustomCouponDetailActivity; otherwise it pops the parent
         * fragment manager's back stack.
         */
        private fun onDismissDialog() {
            // A cancel also dismisses; the screen is closed only once.
            if (closed) return
            closed = true
            (requireActivity() as? CustomCouponDetailActivity)?.finish()
                ?: kotlin.run {
                    parentFragmentManager.popBackStack()
                }
        }
    }

    /**
     * Runs on every resume. Each coupon emission replaces this chain's category observer. Once
     * categories arrive with a non-null coupon, the event is sent and both observers are removed.
     */
    private fun sendShowCouponDetailEvent() {
        var couponSingle: CouponForView? = null
        // Remembers this chain's category observer, so a later coupon emission removes it even if
        // categorySingleObserver has since been overwritten.
        var chainCategoryObserver: Observer<List<CategoryForView>>? = null
        couponSingleObserver = Observer { coupon ->
            Plank.d("#35161 before NautilusBasicAnalyticsEvent couponSingleObserver:${coupon?.couponId}")
            couponSingle = coupon
            // Without this removal, several coupon emissions before categories arrive would each
            // leave a category observer behind and send duplicate events.
            chainCategoryObserver?.let { categoryViewModel.categoryList.removeObserver(it) }
            categorySingleObserver = Observer { categoryList ->
                Plank.d("#35161 before NautilusBasicAnalyticsEvent categorySingleObserver:${couponSingle?.couponId}")
                couponSingle?.let { coupon ->
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponDetail(
                            coupon.couponId,
                            coupon.couponImageText,
                            convertCategoryNameList(coupon, categoryList),
                            convertCouponType(coupon)
                        )
                    )
                }
                // The observers are removed only once a coupon exists; a null coupon leaves the
                // chain waiting for the next emission.
                couponSingle?.let {
                    viewModel.coupon.removeObserver(couponSingleObserver)
                    categoryViewModel.categoryList.removeObserver(categorySingleObserver)
                }
            }
            chainCategoryObserver = categorySingleObserver
            categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
        }
        viewModel.coupon.observe(viewLifecycleOwner, couponSingleObserver)
        // The category fetch starts after the coupon observer is attached; the category observer
        // itself is attached only when a coupon is delivered.
        categoryViewModel.fetchCategoryList()
    }

    /**
     * One-shot per toggle: isChecked and the coupon are fixed in the closure, and the observer
     * removes itself after the first category list.
     */
    private fun sendTapCouponFavoriteActionEvent(
        isChecked: Boolean, coupon: CouponForView,
    ) {
        categorySingleObserver = Observer { categoryList ->
            if (isChecked) {
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.TapCouponFavoriteAdd(
                        coupon.couponId,
                        coupon.couponImageText,
                        convertCategoryNameList(coupon, categoryList),
                        convertCouponType(coupon)
                    )
                )
            } else {
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.TapCouponFavoriteDelete(
                        coupon.couponId,
                        coupon.couponImageText,
                        convertCategoryNameList(coupon, categoryList),
                        convertCouponType(coupon)
                    )
                )
            }
            categoryViewModel.categoryList.removeObserver(categorySingleObserver)
        }
        categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
    }

    /**
     * Maps the coupon type onto the analytics enum one to one; a null type stays null.
     */
    private fun convertCouponType(
        coupon: CouponForView
    ): NautilusBasicAnalyticsEvent.CouponType? {
        return when (coupon.couponType) {
            CouponType.COMMON -> NautilusBasicAnalyticsEvent.CouponType.COMMON
            CouponType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.CouponType.FAVORITE_SHOP
            CouponType.PRIZE -> NautilusBasicAnalyticsEvent.CouponType.PRIZE
            CouponType.PRIVATE -> NautilusBasicAnalyticsEvent.CouponType.PRIVATE
            null -> null
        }
    }

    /**
     * Returns names in the order of coupon.categoryIds, keeps duplicates and skips ids with no
     * match. For example, ids [2, 5] against categories 5 to "B", 2 to "A" and 7 to "C" give ["A",
     * "B"].
     */
    fun convertCategoryNameList(
        coupon: CouponForView,
        categoryList: List<CategoryForView>
    ): List<String> {
        // Returns early when either side is empty, so the nested loop runs only when both have
        // entries.
        if (coupon.categoryIds.isNullOrEmpty() || categoryList.isEmpty()) {
            return emptyList()
        }
        val list: MutableList<String> = mutableListOf()
        coupon.categoryIds?.forEach { categoryIdListItem ->
            categoryList.forEach { categoryListItem ->
                if (categoryIdListItem == categoryListItem.categoryId) {
                    list.add(categoryListItem.categoryName)
                }
            }
        }
        return list
    }

    /**
     * Passes the caller's intent through unchanged. The result is null unless the result code is
     * RESULT_OK and an intent came back.
     */
    class CouponDetailResultContract :
        ActivityResultContract<Intent, CouponEvent?>() {
        override fun parseResult(resultCode: Int, intent: Intent?): CouponEvent? {
            if (resultCode != Activity.RESULT_OK) return null
            return intent?.run {
                CouponEvent(
                    couponId = getIntExtra(RESULT_COUPON_ID, -1),
                    categoryIdList = getIntArrayExtra(RESULT_CATEGORY_ID_LIST)?.toList()
                )
            }
        }

        override fun createIntent(context: Context, input: Intent): Intent = input
    }

    /**
     * Shows the member barcode block only when logged in. The barcode image and displayed number
     * come from the manager singleton each time login becomes true.
     */
    private fun observeLoginState() {
        viewModel.isLogin.observe(viewLifecycleOwner) { isLogin ->
            binding.apply {
                layoutMemberBarcode.visibility = if (isLogin) View.VISIBLE else View.GONE

                if (isLogin) {
                    val garvafenAnpassManager = GarvafenAnpassManager.getInstance()

                    // The image is set only when a file is returned; otherwise the image view
                    // keeps what it had.
                    garvafenAnpassManager.getBarcodeFile(context)?.let {
                        imageMemberBarcode.setImageURI(Uri.fromFile(it))
                    }
                    textBarcodeNumber.text = garvafenAnpassManager.getDisplayedAnpassNo()
                }
            }
        }
    }

    /**
     * Payload parsed from the activity result; categoryIdList is null when the intent carried no
     * id array.
     */
    data class CouponEvent(
        val couponId: Int,
        val categoryIdList: List<Int>?
    )

    companion object {
        /**
         * These keys are shared by the result intent written in onViewCreated and the reader in
         * CouponDetailResultContract.
         */
        private const val RESULT_COUPON_ID = "couponId"
        private const val RESULT_CATEGORY_ID_LIST = "categoryIdList"

        /**
         * Item id for the toolbar close action added in onViewCreated.
         */
        private const val MENU_DETAIL_CLOSE = 1

        /**
         * Public entry point; packs the ids and type into the bundle that
         * CouponDetailNavParams.parse reads back in onViewCreated.
         */
        @JvmStatic
        fun newInstance(
            couponId: Int,
            couponType: CouponType,
            exchangeId: Int? = null
        ) = newInstance(
            CouponDetailNavParams.createBundle(
                couponId = couponId,
                exchangeId = exchangeId,
                couponType = couponType
            )
        )

        /**
         * Takes an already-built bundle; it must be one CouponDetailNavParams can parse, or
         * onViewCreated fails.
         */
        internal fun newInstance(params: Bundle) =
            CustomCouponDetailFragment().apply {
                arguments = params
            }
    }
}
