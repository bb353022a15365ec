/*
 * Shows one coupon's details by asking the activity-scoped view model to fetch it, then reacting
 * to request results, coupon data and the loading flag through LiveData observers tied to the view
 * lifecycle. Each coupon emission binds text, images and the favorite toggle again, and sets how
 * the use button, barcode and overlay look for the coupon's state. Request results decide the
 * loading view, error dialogs and the activity result. Analytics events are sent only after both
 * the coupon and the category list have been observed, through short-lived observers that remove
 * themselves. Screen brightness is raised and restored across resume and pause as config directs,
 * and nested classes supply an error dialog that closes the screen and a contract that reads the
 * returned result.
 */
package com.seldedex.ma2.coupon.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.config.WebPresentationType
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.R as coreR
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.config.AutoBrightnessIncrease
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.config.UseLimitType
import com.seldedex.ma2.coupon.databinding.FragmentCouponDetailBinding
import com.seldedex.ma2.coupon.util.CouponUtil
import com.seldedex.ma2.coupon.viewmodel.CategoryListViewModel
import com.seldedex.ma2.coupon.viewmodel.CouponDetailViewModel
import com.seldedex.ma2.coupon.viewmodel.CouponEvent
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod.OnTextLinkClickListener
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.ktx.applyHorizontalBaseDimensionRatio
import com.seldedex.ma2.view.ktx.toPx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Must be created through newInstance so that its arguments hold the bundle CouponDetailNavParams
 * parses in onViewCreated; requireArguments throws when no arguments were set.
 */
class CouponDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding may only be read between those two
     * calls, because the !! throws on null.
     */
    internal var _binding: FragmentCouponDetailBinding? = null
    internal val binding get() = _binding!!
    internal lateinit var config: NautilusCouponConfig
    /**
     * Scoped to the activity, so the fetched coupon, request results and loading flag are shared
     * with anything else in that activity that uses CouponDetailViewModel; the category view model
     * is scoped to this fragment alone.
     */
    internal val viewModel: CouponDetailViewModel by activityViewModels()
    private val categoryViewModel: CategoryListViewModel by viewModels()
    /**
     * Both single-use observer fields are reassigned by each analytics flow (link tap, use,
     * favorite, show detail). A flow removes whichever instance the field holds when its callback
     * runs, so the latest assignment is the one removed.
     */
    private lateinit var couponSingleObserver: Observer<CouponForView>
    private lateinit var categorySingleObserver: Observer<List<CategoryForView>>
    /**
     * Taken once in onViewCreated and passed with every DETAIL view log in bindView, so each
     * rebind reuses the creation time.
     */
    private lateinit var onCreateDatetime: String
    private lateinit var onCouponTextLinkClickListener: OnTextLinkClickListener
    /**
     * Set by the coupon-state observer and true only for AVAILABLE; the loading observer combines
     * it with the loading flag to enable the use button.
     */
    private var isButtonEnabled = false
    /**
     * Held so that bindView can remove the previous instance before it registers a new one;
     * without this, each rebind would add one more observer on viewModel.coupon.
     */
    private var couponStateObserver: Observer<CouponForView>? = null
    /**
     * Same replace-before-register rule as couponStateObserver, applied to viewModel.loading.
     */
    private var loadingObserver: Observer<Boolean>? = null
    private var couponLifecycleObserver: CouponLifecycleObserver? = null
    /**
     * Copied from config in onViewCreated. With DISABLED, onPause never resets brightness, and
     * onResume raises it only when it was raised at the last pause.
     */
    internal var autoBrightnessIncreaseSetting = AutoBrightnessIncrease.DISABLED
    /**
     * Mirrors whether this fragment has currently overridden the window brightness;
     * brightnessIncreasedOnPause snapshots it in onPause so onResume can restore a raise even when
     * the setting is not ALWAYS.
     */
    internal var brightnessIncreased = false
    private var brightnessIncreasedOnPause = false
    /**
     * Image loads run on this main-dispatcher scope. onDestroyView cancels only its children and
     * never the Job itself, so the scope can still launch if the view is created again.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds the returned root to container.
        _binding = FragmentCouponDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Parsed first: couponId, couponType and exchangeId feed fetchCoupon, and pushId chooses
        // the dialog when a successful fetch returns no coupon.
        val params = CouponDetailNavParams.parse(requireArguments())

        // Config and the brightness setting are read again on every view creation.
        config = NautilusCoupon.config
        autoBrightnessIncreaseSetting = config.detailAutoBrightnessIncrease

        onCreateDatetime = DatetimeUtil.now()

        // Link taps in the coupon text arrive here with their target. The listener chains a
        // one-off coupon observer into a one-off category observer, so the TapCouponWeb event
        // carries both the coupon and its category names.
        onCouponTextLinkClickListener = object : OnTextLinkClickListener {
            override fun onLinkClicked(transition: String) {
                var selectedCoupon: CouponForView? = null

                // LiveData hands its current value to a new observer, so with a coupon already
                // loaded this fires as soon as the view is started and then registers the category
                // observer.
                couponSingleObserver = Observer<CouponForView> { coupon ->
                    selectedCoupon = coupon
                    categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
                }

                categorySingleObserver = Observer<List<CategoryForView>> { categoryList ->
                    selectedCoupon?.let { coupon ->
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapCouponWeb(
                                couponId = coupon.couponId ?: 0,
                                couponName = coupon.couponImageText,
                                couponCategoryList = CouponUtil.convertCategoryNameList(coupon, categoryList),
                                couponType = convertCouponType(coupon),
                                contentUrl = transition
                            )
                        )
                    }
                    // Logged as TAP_URL after the event, without the creation timestamp that the
                    // DETAIL log in bindView passes.
                    selectedCoupon?.let { coupon -> viewModel.logCouponView(coupon.couponId, CouponBrowseType.TAP_URL) }

                    // Both observers remove themselves after one delivery, so each tap sends one
                    // event and one log.
                    viewModel.coupon.removeObserver(couponSingleObserver)
                    categoryViewModel.categoryList.removeObserver(categorySingleObserver)
                }

                // Registering here starts the chain; nothing runs until the coupon LiveData holds
                // a value.
                viewModel.coupon.observe(viewLifecycleOwner, couponSingleObserver)
            }
        }

        // The fetch starts before the observers are attached. A result emitted in between is still
        // seen, because LiveData replays its latest value to a new observer.
        viewModel.fetchCoupon(params.couponId, params.couponType, params.exchangeId)
        // Every request result passes through here. The first block handles success with or
        // without a coupon; the second sets view visibility and picks an error dialog by status.
        viewModel.requestResult.observe(viewLifecycleOwner, { result ->

            Plank.dd("requestType:${result?.requestType}")

            // Read once per result; a SUCCEEDED result with a null coupon is treated as a fetch
            // that found no content.
            val coupon = viewModel.coupon.value

            if (result?.status == ResultStatus.SUCCEEDED && coupon != null) {
                when (result.requestType) {
                    // A successful common-list request sets RESULT_OK with the coupon id and
                    // category ids, which CouponDetailResultContract.parseResult reads back into a
                    // CouponEvent under the same two keys.
                    CouponRequestType.GET_COMMON_COUPON_LIST.typeValue -> {
                        requireActivity().apply {
                            val intent = Intent().apply {
                                putExtra(RESULT_COUPON_ID, coupon.couponId)
                                // When categoryIds is null the extra holds a null array, and
                                // parseResult then yields a null categoryList.
                                putExtra(RESULT_CATEGORY_ID_LIST, coupon.categoryIds?.toIntArray())
                            }
                            setResult(Activity.RESULT_OK, intent)
                        }
                    }
                    // After a successful use, TapCouponUse is sent once the category list is
                    // observed, with the coupon captured from this result; the observer removes
                    // itself after one delivery.
                    CouponRequestType.USE_COUPON.typeValue -> {
                        categorySingleObserver = Observer<List<CategoryForView>> { categoryList ->
                            NautilusAnalytics.sendEvent(
                                NautilusBasicAnalyticsEvent.TapCouponUse(
                                    couponId = coupon.couponId ?: 0,
                                    couponName = coupon.couponImageText,
                                    couponCategoryList = CouponUtil.convertCategoryNameList(coupon, categoryList),
                                    couponType = convertCouponType(coupon)
                                )
                            )

                            categoryViewModel.categoryList.removeObserver(categorySingleObserver)
                        }
                        categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
                    }
                }

            } else if (result?.status == ResultStatus.SUCCEEDED) {
                // A positive pushId selects the confirm dialog built with the
                // delete-notification-history text; 0 or null selects the plain no-content dialog.
                val pushId = params.pushId ?: 0
                val fragment = if (pushId > 0) {
                    // Tied to viewLifecycleOwner, so the listener is dropped with the view. Either
                    // answer closes this screen, and only a confirmed result passes its pushId to
                    // setDeletePushId, e.g. pushId 12 confirmed gives setDeletePushId(12).
                    childFragmentManager.setFragmentResultListener(
                        "confirmResult",
                        viewLifecycleOwner
                    ) { _, bundle ->
                        val confirmResult = NautilusWithPushIdConfirmDialogResult.parse(bundle)
                        if (confirmResult.confirmResult) {
                            NautilusApp.setDeletePushId(confirmResult.pushId)
                        }
                        // Inside CouponDetailActivity the whole activity finishes; when hosted
                        // elsewhere only the back stack is popped, the same rule
                        // CouponDetailErrorDialogFragment applies.
                        val activity = requireActivity()
                        if (activity is CouponDetailActivity) {
                            activity.finish()
                        } else {
                            parentFragmentManager.popBackStack()
                        }
                    }
                    NautilusWithPushIdConfirmDialogFragment.newInstance(
                        config.detailDeleteNotificationHistoryConfirmText,
                        pushId
                    )
                } else {
                    buildNautilusErrorDialogFragment(
                        fragment = CouponDetailErrorDialogFragment(),
                        title = config.detailErrorDialogTitle,
                        message = config.detailErrorDialogNoContentMessage,
                        buttonText = config.detailErrorDialogCloseButtonText
                    )
                }
                // The confirm dialog is shown on childFragmentManager because the "confirmResult"
                // listener is registered there. The no-content error dialog goes to
                // parentFragmentManager, so closing it pops this screen.
                fragment.show(if (pushId > 0) childFragmentManager else parentFragmentManager, "FETCH_COUPON_ERROR")
            }

            Plank.dd(result?.message ?: "result")
            // SUCCEEDED and WARN reveal the content, FAILED hides or keeps it and shows a dialog,
            // and a null result leaves the views unchanged.
            when (result?.status) {
                ResultStatus.SUCCEEDED, ResultStatus.WARN -> {
                    binding.loadingView.visibility = View.GONE
                    binding.containerUse.visibility = View.VISIBLE
                    // The shadow follows the children of containerUse, whose visibility the
                    // coupon-state observer sets.
                    visibleBarcodeShadowView()
                    binding.scroll.visibility = View.VISIBLE
                }
                ResultStatus.FAILED -> {
                    binding.loadingView.visibility = View.GONE
                    // A failed USE_COUPON keeps the content on screen and offers the maybe-offline
                    // dialog; any other failed request hides the content and picks the dialog text
                    // by throwable type.
                    val isUsedCouponError = (result.requestType == CouponRequestType.USE_COUPON.typeValue)
                    binding.containerUse.visibility = if (!isUsedCouponError) View.GONE else View.VISIBLE
                    binding.viewBarcodeShadow.visibility = if (!isUsedCouponError) View.GONE else View.VISIBLE
                    binding.scroll.visibility = if (!isUsedCouponError) View.GONE else View.VISIBLE
                    val errorDialogFragment = if (isUsedCouponError) {
                        buildNautilusErrorDialogFragment(
                            fragment = CouponDetailErrorMaybeOfflineDialogFragment(result, this, params),
                            title = config.errorDialogUseCouponGeneralTitle,
                            message = result.message ?: config.errorDialogUseCouponGeneralMessage,
                            buttonText = config.errorDialogUseCouponGeneralButtonText
                        )
                    } else {
                        // Uninitialized and illegal-state exceptions get the core module's
                        // strings; every other throwable, including null, gets the load-error text
                        // from config.
                        when(result.throwable) {
                            is NautilusUninitializedException -> {
                                buildNautilusErrorDialogFragment(
                                    fragment = CouponDetailErrorDialogFragment(),
                                    title = getString(coreR.string.ma_feature_uninitialized_error_title),
                                    message = getString(coreR.string.ma_feature_uninitialized_error_message),
                                    buttonText = config.detailErrorDialogCloseButtonText
                                )
                            }
                            is NautilusIllegalStateException -> {
                                buildNautilusErrorDialogFragment(
                                    fragment = CouponDetailErrorDialogFragment(),
                                    title = getString(coreR.string.ma_feature_unavailable_error_title),
                                    message = getString(coreR.string.ma_feature_unavailable_error_message),
                                    buttonText = config.detailErrorDialogCloseButtonText
                                )
                            }
                            else -> {
                                buildNautilusErrorDialogFragment(
                                    fragment = CouponDetailErrorDialogFragment(),
                                    title = config.detailErrorDialogTitle,
                                    message = config.detailErrorDialogLoadErrorMessage,
                                    buttonText = config.detailErrorDialogCloseButtonText
                                )
                            }
                        }
                    }
                    // Fetch errors go to parentFragmentManager, like the no-content dialog.
                    errorDialogFragment.show(parentFragmentManager, "FETCH_COUPON_ERROR")
                }
                null -> {}
            }

        })

        // Each non-null coupon binds the view again and replaces the CouponLifecycleObserver.
        viewModel.coupon.observe(viewLifecycleOwner, { coupon ->
            if (coupon == null) return@observe
            bindView(coupon)
            couponLifecycleObserver?.let {
                viewLifecycleOwner.lifecycle.removeObserver(it)
                // A removed observer gets no onPause, so its watch is ended here.
                it.onPause(viewLifecycleOwner)
            }
            viewLifecycleOwner.lifecycle.addObserver(CouponLifecycleObserver(coupon, this).also { couponLifecycleObserver = it })
        })

        binding.apply {
            // Observers on viewLifecycleOwner receive values only once the view lifecycle reaches
            // STARTED, which happens after onViewCreated returns, so the starting visibilities set
            // below are in place before the first result or coupon is delivered.
            root.setBackgroundColor(NautilusView.color.foundation)

            loadingView.visibility = View.VISIBLE

            toolbar.apply {
                title = config.detailScreenTitle
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
                // The menu is cleared before the item is added, so the close item appears once.
                // The item finishes the activity even when the fragment is hosted elsewhere,
                // unlike the error dialogs, which pop the back stack in that case.
                menu?.clear()
                menu?.add(Menu.NONE, MENU_DETAIL_CLOSE, Menu.NONE, config.detailCloseButtonText)?.apply {
                    setIcon(R.drawable.ma_coupon_detail_close_button)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    setOnMenuItemClickListener {
                        requireActivity().finish()
                        true
                    }
                }
            }

            scroll.visibility = View.GONE

            textViewEndDatetime.setTextColor(NautilusView.color.onFoundation)
            textViewTitle.setTextColor(NautilusView.color.onFoundation)
            textViewCouponText.setTextColor(NautilusView.color.onFoundation)
            fragmentCouponDetailNoticeHr.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)
            fragmentCouponDetailNoticeTitle.setTextColor(NautilusView.color.onFoundation)
            textViewNoticeText.setTextColor(NautilusView.color.onFoundationModestText)

            buttonCouponCode.apply {
                // parseColor throws IllegalArgumentException for a string it cannot read, so
                // codeButtonColor must be a color string such as #FF0000; text, stroke and ripple
                // all use that one color.
                Color.parseColor(config.codeButtonColor).let { color ->
                    setTextColor(color)
                    strokeColor = ColorStateList.valueOf(color)
                    rippleColor = ColorStateList.valueOf(color)
                }
            }

            // Hidden until visibleBarcodeShadowView finds a visible child of containerUse; the
            // gradient runs from transparent at the top to the shadow color at the bottom.
            viewBarcodeShadow.apply {
                visibility = View.GONE
                background = GradientDrawable().apply {
                    this.shape = GradientDrawable.RECTANGLE
                    this.colors = intArrayOf(Color.TRANSPARENT, NautilusView.color.shadow)
                    this.gradientType = GradientDrawable.LINEAR_GRADIENT
                    this.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                }
            }

            // Hidden until a SUCCEEDED or WARN result arrives, or a failed USE_COUPON keeps it
            // shown.
            containerUse.apply {
                visibility = View.GONE
                setBackgroundColor(NautilusView.color.foundation)
            }
            buttonUse.text = config.detailUseButtonText
            // The use button starts disabled and is enabled only when the loading observer sees
            // isButtonEnabled true while loading is false.
            enableUseButton(false)

            textViewEndDatetimeBarcode.setTextColor(NautilusView.color.accent)
            imageViewBarcode.also {
                // The height comes from config and is converted with toPx; the width wraps the
                // image and a 16 converted through toPx is used as the top margin.
                val barcodeHeight = config.detailCouponBarcodeHeight.toPx(root.context).toInt()
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    barcodeHeight
                ).also { layoutParams ->
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    layoutParams.setMargins(0, 16.toPx(root.context).toInt(), 0, 0)
                }
                it.layoutParams = layoutParams
            }
            textViewBarcode.setTextColor(NautilusView.color.onFoundation)
            textViewCouponUsableText.setTextColor(NautilusView.color.accent)

            couponDetailExpired.apply {
                text = config.detailCouponUseExpiredText
                setTextColor(NautilusView.color.onFoundationModestText)
            }
        }
    }

    /**
     * Shows the shadow when at least one child of containerUse is VISIBLE and hides it otherwise.
     * return@forEach only ends the current lambda call, so later children are still checked, which
     * leaves the outcome the same.
     */
    private fun visibleBarcodeShadowView() {
        var isVisible = false
        binding.containerUse.children.forEach {
            if (it.visibility == View.VISIBLE) {
                binding.viewBarcodeShadow.visibility = View.VISIBLE
                isVisible = true
                return@forEach
            }
        }
        if (!isVisible) {
            binding.viewBarcodeShadow.visibility = View.GONE
        }
    }

    /**
     * Acts only when the host is an AppCompatActivity; otherwise brightnessIncreased stays
     * unchanged. Assigning window.attributes back is what applies the new screenBrightness, and
     * 1.0f is full brightness.
     */
    internal fun increaseBrightness() {
        (requireActivity() as? AppCompatActivity)?.apply {
            window.attributes = window.attributes.apply {
                screenBrightness = 1.0f
            }
            brightnessIncreased = true
        }
    }

    /**
     * BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting; as in
     * increaseBrightness, a host that is not an AppCompatActivity is left alone.
     */
    internal fun resetBrightness() {
        (requireActivity() as? AppCompatActivity)?.apply {
            window.attributes = window.attributes.apply {
                screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
            brightnessIncreased = false
        }
    }

    /**
     * ShowCouponDetail is sent on each resume, so returning to the screen sends it again. With
     * ALWAYS the brightness rises on every resume; with any other setting it rises only when it
     * was raised at the last pause.
     */
    override fun onResume() {
        super.onResume()
        sendShowCouponDetailEvent()
        if (autoBrightnessIncreaseSetting == AutoBrightnessIncrease.ALWAYS ||
            brightnessIncreasedOnPause
        ) {
            increaseBrightness()
        }
    }

    override fun onPause() {
        super.onPause()
        // The snapshot is taken before the reset, because resetBrightness clears
        // brightnessIncreased.
        brightnessIncreasedOnPause = brightnessIncreased
        if (autoBrightnessIncreaseSetting != AutoBrightnessIncrease.DISABLED) {
            resetBrightness()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Image loads started by bindView are cancelled before the binding is cleared, since
        // loadBarcodeImage receives the binding.
        loadImageScope.coroutineContext.cancelChildren()
        _binding = null
    }

    /**
     * Runs on every non-null coupon emission. It works out the date texts, fills the views, starts
     * image loads, replaces the state and loading observers, sets the use-button listener and logs
     * a DETAIL view.
     */
    private fun bindView(coupon: CouponForView) {
        val imageLoader = ImagingUtil.getImageLoader(requireActivity())

        val useEndDatetime = coupon.useEndDatetimeText

        // A null end datetime leaves textViewEndDatetime empty.
        val availablePeriod = useEndDatetime?.let {
            DatetimeUtil.changeFormat(it, format = config.detailAvailablePeriodTextFormat)
        }
        // FIXED_PERIOD shows the coupon's validEndDatetime. Any other type starts from useDatetime
        // and shifts it with modifyDatetime(hour = useLimit), e.g. useLimit 3 moves 10:00 to
        // 13:00, with config.defaultUseLimit used when useLimit is null. Without a useDatetime no
        // limit text is shown.
        val expired = if (config.defaultUseLimitType == UseLimitType.FIXED_PERIOD) {
            coupon.validEndDatetime?.let {
                DatetimeUtil.changeFormat(it, format = config.detailCouponUseLimitTextFormat)
            }
        } else {
            val validStartDatetime = coupon.useDatetime
            if (validStartDatetime != null) {
                val useLimit = coupon.useLimit ?: config.defaultUseLimit
                val validEndDatetime = DatetimeUtil.modifyDatetime(validStartDatetime, hour = useLimit)
                validEndDatetime?.let {
                    DatetimeUtil.changeFormat(it, format = config.detailCouponUseLimitTextFormat)
                }
            } else {
                null
            }
        }
        val barcodeImagePath = coupon.barcodeImagePath

        binding.apply {
            textViewEndDatetime.text = availablePeriod

            // A null couponImageText hides the title; a present one is shown.
            textViewTitle.apply {
                coupon.couponImageText?.let {
                    text = it
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }

            // couponText is parsed as HTML. Its links get a movement method whose browse type
            // follows defaultWebBrowserType and whose taps go to onCouponTextLinkClickListener. A
            // null couponText leaves the text and method from any earlier bind in place.
            textViewCouponText.apply {
                coupon.couponText?.let {
                    text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    movementMethod = when (config.defaultWebBrowserType) {
                        WebPresentationType.INTERNAL -> {
                            NautilusLinkMovementMethod(URLBrowseType.WEB_VIEW).also {
                                it.onTextLinkClickListener = onCouponTextLinkClickListener
                            }
                        }
                        WebPresentationType.EXTERNAL -> {
                            NautilusLinkMovementMethod(URLBrowseType.CHROME_CUSTOM_TABS).also {
                                it.onTextLinkClickListener = onCouponTextLinkClickListener
                            }
                        }
                    }
                }
            }

            // Blank or null notice text hides the whole notice block; the header and notice texts
            // are set only when the block is shown.
            val isNoticeTextAbsent = coupon.noticeText.isNullOrBlank()
            fragmentCouponDetailNotice.visibility = if (!isNoticeTextAbsent) View.VISIBLE else View.GONE
            if (!isNoticeTextAbsent) {
                fragmentCouponDetailNoticeTitle.text = config.detailUseConditionHeaderText
                textViewNoticeText.text = coupon.noticeText
            }

            // The button is shown only when config allows it and couponCode is non-empty, and the
            // click listener is attached only in that case, when couponCode is known to be
            // non-null.
            val isVisibleCouponCode = config.detailShowCouponCodeActionButton && !coupon.couponCode.isNullOrEmpty()
            fragmentCouponDetailCouponCode.visibility = if (isVisibleCouponCode) View.VISIBLE else View.GONE
            buttonCouponCode.apply {
                if (isVisibleCouponCode) {
                    text = config.detailCouponCodeActionButtonTitle
                    setOnClickListener {
                        NautilusCoupon.actionHandler?.handleCouponCode(requireActivity(), coupon.couponCode!!)
                    }
                }
            }

            checkboxFavorite.apply {
                // Hidden when config.useFavorite is false, and then none of the drawable or
                // listener setup below runs.
                visibility = if(config.useFavorite) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    buttonDrawable = ImagingUtil.createCheckboxStateListDrawable(
                        root.context,
                        R.drawable::class.java,
                        "ma_coupon_detail_remove_favorite_button",
                        R.drawable.ma_coupon_detail_remove_favorite_button,
                        "ma_coupon_detail_add_favorite_button",
                        R.drawable.ma_coupon_detail_add_favorite_button
                    )
                    // The listener is removed before isChecked is set, so restoring the stored
                    // flag fires neither analytics nor a favorite request.
                    setOnCheckedChangeListener(null)
                    isChecked = coupon.flagFavorite ?: false

                    setOnCheckedChangeListener { _, isChecked ->

                        sendTapCouponFavoriteActionEvent(isChecked, coupon)

                        // The coupon object itself is updated so later reads see the new flag; the
                        // view model then adds or deletes the favorite.
                        coupon.flagFavorite = isChecked

                        this.isChecked = isChecked
                        if (this.isChecked) {
                            viewModel.sendAddFavoriteCouponRequest()
                        } else {
                            viewModel.sendDeleteFavoriteCouponRequest()
                        }
                    }
                }
            }

            textViewEndDatetimeBarcode.apply {
                // Hidden when the computed limit text is null or empty.
                visibility =
                    if (expired.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = expired
            }
            textViewCouponUsableText.apply {
                text = config.detailCouponUsableText
            }

            // Without barcodeImagePath the barcode text and image are left as they were here.
            if (barcodeImagePath != null) {
                textViewBarcode.text = coupon.barcode
                val request = ImageRequest.Builder(root.context)
                    .data(barcodeImagePath)
                    .build()
                // Both loads run on loadImageScope, so onDestroyView cancels them;
                // loadBarcodeImage receives the binding and the fragment.
                loadImageScope.launch {
                    loadBarcodeImage(imageLoader, request, binding, this@CouponDetailFragment)
                }
            }

            // The image with the smallest sort number is shown
            coupon.couponImageList?.minByOrNull { it.sortNo }?.let { couponImage ->
                val request = ImageRequest.Builder(root.context)
                    .data(couponImage.imagePath)
                    .build()
                loadImageScope.launch {
                    loadCouponImage(imageLoader, request, this@CouponDetailFragment, couponImage)
                }
            } ?: run {
                // With no coupon images the image view is hidden and the constraint gets a ratio
                // of 1f through applyHorizontalBaseDimensionRatio.
                binding.imageViewCoupon.visibility = View.GONE
                constraint.applyHorizontalBaseDimensionRatio(imageViewCoupon, 1f)
            }

            // The previous state observer is removed first, so only the observer holding this
            // bind's barcodeImagePath reacts; the new one receives the current coupon as soon as
            // the view is started.
            couponStateObserver?.let { viewModel.coupon.removeObserver(it) }
            viewModel.coupon.observe(viewLifecycleOwner, Observer<CouponForView> { observedCoupon ->
                if (observedCoupon == null) return@Observer

                viewCouponOverlayPrize.apply {
                    visibility = if (observedCoupon.couponType == CouponType.PRIZE) View.VISIBLE else View.GONE
                }

                // A useType equal to EXCHANGE's typeValue means the coupon is used through the use
                // button; any other value, or null, leaves the barcode as the way of use.
                val isUseTypeExchange = observedCoupon.useType != null && observedCoupon.useType == CouponUseType.EXCHANGE.typeValue

                // AVAILABLE and USED clear the overlay; USED_LIMITED, LIMITED, SOLD_OUT and BEFORE
                // draw the deep overlay color with a drawable for that state; HEADER changes
                // nothing.
                when (observedCoupon.couponState) {
                    CouponStateForView.AVAILABLE -> {
                        imageViewOverlay.apply {
                            background = null
                            setImageDrawable(null)
                        }
                        // Exchange coupons show the use button whether or not there is a barcode;
                        // a non-exchange coupon shows the barcode container only when it has an
                        // image path, and shows neither otherwise.
                        if (barcodeImagePath != null && isUseTypeExchange) {
                            binding.buttonUse.visibility = View.VISIBLE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath == null && isUseTypeExchange) {
                            binding.buttonUse.visibility = View.VISIBLE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath != null && !isUseTypeExchange) {
                            binding.buttonUse.visibility = View.GONE
                            binding.containerBarcode.visibility = View.VISIBLE
                        } else if (barcodeImagePath == null && !isUseTypeExchange) {
                            binding.buttonUse.visibility = View.GONE
                            binding.containerBarcode.visibility = View.GONE
                        }
                        // AVAILABLE is the only state that sets isButtonEnabled to true; the
                        // loading observer applies it to the button.
                        isButtonEnabled = true
                    }
                    CouponStateForView.USED -> {
                        imageViewOverlay.apply {
                            background = null
                            setImageDrawable(null)
                        }
                        binding.buttonUse.visibility = View.GONE
                        // USED always shows the barcode container. Without a barcode image the
                        // usable text is shown in place of the image and number.
                        binding.containerBarcode.visibility = View.VISIBLE
                        if (barcodeImagePath == null) {
                            binding.imageViewBarcode.visibility = View.GONE
                            binding.textViewBarcode.visibility = View.GONE
                            binding.textViewCouponUsableText.visibility = View.VISIBLE
                        } else {
                            binding.imageViewBarcode.visibility = View.VISIBLE
                            binding.textViewBarcode.visibility = View.VISIBLE
                            binding.textViewCouponUsableText.visibility = View.GONE
                        }

                        isButtonEnabled = false
                    }
                    CouponStateForView.USED_LIMITED -> {
                        imageViewOverlay.apply {
                            setBackgroundColor(NautilusView.color.overlayDeep)
                            setImageDrawable(
                                ImagingUtil.getDrawableFromConfig(
                                    root.context,
                                    R.drawable::class.java,
                                    "ma_coupon_detail_overlay_used",
                                    R.drawable.ma_coupon_detail_overlay_used
                                )
                            )
                        }
                        binding.buttonUse.visibility = View.GONE
                        binding.containerBarcode.visibility = View.GONE
                        // couponDetailExpired is made visible only in this branch; it starts out
                        // without a visibility set by this fragment.
                        binding.couponDetailExpired.visibility = View.VISIBLE
                        if (barcodeImagePath == null) {
                            binding.imageViewBarcode.visibility = View.GONE
                            binding.textViewBarcode.visibility = View.GONE
                            binding.textViewCouponUsableText.visibility = View.VISIBLE
                        } else {
                            binding.imageViewBarcode.visibility = View.VISIBLE
                            binding.textViewBarcode.visibility = View.VISIBLE
                            binding.textViewCouponUsableText.visibility = View.GONE
                        }
                        isButtonEnabled = false
                    }
                    CouponStateForView.LIMITED -> {
                        imageViewOverlay.apply {
                            setBackgroundColor(NautilusView.color.overlayDeep)
                            setImageDrawable(
                                ImagingUtil.getDrawableFromConfig(
                                    root.context,
                                    R.drawable::class.java,
                                    "ma_coupon_detail_overlay_expire",
                                    R.drawable.ma_coupon_detail_overlay_expire
                                )
                            )
                        }
                        // Exchange coupons still show the use button here, but isButtonEnabled is
                        // false so it stays disabled; non-exchange coupons show neither the button
                        // nor the barcode.
                        if (barcodeImagePath != null && isUseTypeExchange) {
                            binding.buttonUse.visibility = View.VISIBLE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath == null && isUseTypeExchange) {
                            binding.buttonUse.visibility = View.VISIBLE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath != null && !isUseTypeExchange) {
                            binding.buttonUse.visibility = View.GONE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath == null && !isUseTypeExchange) {
                            binding.buttonUse.visibility = View.GONE
                            binding.containerBarcode.visibility = View.GONE
                        }
                        isButtonEnabled = false
                    }
                    CouponStateForView.SOLD_OUT -> {
                        imageViewOverlay.apply {
                            setBackgroundColor(NautilusView.color.overlayDeep)
                            setImageDrawable(
                                ImagingUtil.getDrawableFromConfig(
                                    binding.root.context,
                                    R.drawable::class.java,
                                    "ma_coupon_detail_overlay_limited",
                                    R.drawable.ma_coupon_detail_overlay_limited
                                )
                            )
                        }
                        // SOLD_OUT hides both the button and the barcode whatever the use type.
                        binding.buttonUse.visibility = View.GONE
                        binding.containerBarcode.visibility = View.GONE
                        isButtonEnabled = false
                    }
                    CouponStateForView.BEFORE -> {
                        imageViewOverlay.apply {
                            setBackgroundColor(NautilusView.color.overlayDeep)
                            setImageDrawable(
                                ImagingUtil.getDrawableFromConfig(
                                    root.context,
                                    R.drawable::class.java,
                                    "ma_coupon_detail_overlay_before_publish",
                                    R.drawable.ma_coupon_detail_overlay_before_publish
                                )
                            )
                        }
                        // Same layout as LIMITED: the use button is shown but disabled for
                        // exchange coupons, and nothing is shown otherwise.
                        if (barcodeImagePath != null && isUseTypeExchange) {
                            binding.buttonUse.visibility = View.VISIBLE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath == null && isUseTypeExchange) {
                            binding.buttonUse.visibility = View.VISIBLE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath != null && !isUseTypeExchange) {
                            binding.buttonUse.visibility = View.GONE
                            binding.containerBarcode.visibility = View.GONE
                        } else if (barcodeImagePath == null && !isUseTypeExchange) {
                            binding.buttonUse.visibility = View.GONE
                            binding.containerBarcode.visibility = View.GONE
                        }
                        isButtonEnabled = false
                    }
                    CouponStateForView.HEADER -> {}
                }
            }.also { couponStateObserver = it })

            loadingObserver?.let { viewModel.loading.removeObserver(it) }
            // The button state is worked out whenever loading emits, reading isButtonEnabled at
            // that moment, e.g. AVAILABLE with loading false enables it, and loading true disables
            // it.
            viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> { loading ->
                enableUseButton(isButtonEnabled && !loading)
            }.also { loadingObserver = it })

            // Ignored when couponType is null. Otherwise a confirm dialog is shown on
            // parentFragmentManager, and UseCouponConfirmListener receives this fragment and the
            // coupon from this bind.
            buttonUse.setOnClickListener { button ->
                coupon.couponType?.let {
                    val dialogFragment = UseCouponConfirmDialogFragment.newInstance(
                        title = config.useCouponConfirmDialogTitle,
                        message = config.useCouponConfirmDialogMessage,
                        approveButtonLabel = config.useCouponConfirmDialogUseButtonText,
                        rejectButtonLabel = config.useCouponConfirmDialogCancelButtonText
                    ).apply {
                        setOnConfirmListener(UseCouponConfirmListener(this@CouponDetailFragment, coupon))
                    }
                    dialogFragment.show(parentFragmentManager, "useCoupon")
                }
            }
        }

        // Each bind logs a DETAIL view with the timestamp from onViewCreated; a null couponId logs
        // nothing.
        coupon.couponId?.let {
            viewModel.logCouponView(it, CouponBrowseType.DETAIL, onCreateDatetime)
        }
    }

    private fun enableUseButton(enable: Boolean) {
        binding.buttonUse.isEnabled = enable
    }

    /**
     * Called from onResume. It chains a coupon observer into a category observer so that
     * ShowCouponDetail carries the category names, then asks for the category list.
     */
    private fun sendShowCouponDetailEvent() {
        var selectedCoupon: CouponForView? = null
        var chainCategoryObserver: Observer<List<CategoryForView>>? = null

        couponSingleObserver = Observer<CouponForView> { coupon ->
            Plank.d("#35161 before NautilusBasicAnalyticsEvent couponSingleObserver:" + coupon?.couponId)
            selectedCoupon = coupon
            // A later coupon delivery first removes the category observer registered by the
            // earlier one, so at most one category observer from this flow is active.
            chainCategoryObserver?.let { categoryViewModel.categoryList.removeObserver(it) }
            categorySingleObserver = Observer<List<CategoryForView>> { categoryList ->
                Plank.d("#35161 before NautilusBasicAnalyticsEvent categorySingleObserver:" + selectedCoupon?.couponId)
                selectedCoupon?.let { coupon ->
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponDetail(
                            couponId = coupon.couponId ?: 0,
                            couponName = coupon.couponImageText,
                            couponCategoryList = CouponUtil.convertCategoryNameList(coupon, categoryList),
                            couponType = convertCouponType(coupon)
                        )
                    )
                }

                // Both observers are removed only once a coupon has been seen; while
                // selectedCoupon is null they keep listening.
                if (selectedCoupon != null) {
                    viewModel.coupon.removeObserver(couponSingleObserver)
                    categoryViewModel.categoryList.removeObserver(categorySingleObserver)
                }
            }
            chainCategoryObserver = categorySingleObserver
            categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
        }

        viewModel.coupon.observe(viewLifecycleOwner, couponSingleObserver)
        // Categories are fetched after the coupon observer is set; the category observer, added
        // only when a coupon arrives, gets the latest list on registration.
        categoryViewModel.fetchCategoryList()
    }

    /**
     * Sends TapCouponFavoriteAdd when checked and TapCouponFavoriteDelete otherwise, once the
     * category list is observed, then removes itself. It does not call fetchCategoryList, so it
     * relies on a list already held or fetched by another flow.
     */
    private fun sendTapCouponFavoriteActionEvent(checked: Boolean, coupon: CouponForView) {
        categorySingleObserver = Observer<List<CategoryForView>> { categoryList ->
            if (checked) {
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.TapCouponFavoriteAdd(
                        couponId = coupon.couponId ?: 0,
                        couponName = coupon.couponImageText,
                        couponCategoryList = CouponUtil.convertCategoryNameList(coupon, categoryList),
                        couponType = convertCouponType(coupon)
                    )
                )
            } else {
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.TapCouponFavoriteDelete(
                        couponId = coupon.couponId ?: 0,
                        couponName = coupon.couponImageText,
                        couponCategoryList = CouponUtil.convertCategoryNameList(coupon, categoryList),
                        couponType = convertCouponType(coupon)
                    )
                )
            }

            categoryViewModel.categoryList.removeObserver(categorySingleObserver)
        }
        categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
    }

    /**
     * Maps the coupon's type one to one onto the analytics enum, and a null type gives null. The
     * when is used as an expression over CouponType, so a new CouponType value needs a branch here
     * before the code compiles.
     */
    private fun convertCouponType(coupon: CouponForView): NautilusBasicAnalyticsEvent.CouponType? {
        return when (coupon.couponType) {
            null -> null
            CouponType.COMMON -> NautilusBasicAnalyticsEvent.CouponType.COMMON
            CouponType.PRIVATE -> NautilusBasicAnalyticsEvent.CouponType.PRIVATE
            CouponType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.CouponType.FAVORITE_SHOP
            CouponType.PRIZE -> NautilusBasicAnalyticsEvent.CouponType.PRIZE
        }
    }

    companion object {
        /**
         * Menu item id for the toolbar close button; the two keys name the extras written to the
         * result intent and read by CouponDetailResultContract.
         */
        private const val MENU_DETAIL_CLOSE = 1
        private const val RESULT_CATEGORY_ID_LIST = "categoryIdList"
        private const val RESULT_COUPON_ID = "couponId"

        /**
         * Packs couponId, exchangeId and couponType into the bundle that CouponDetailNavParams
         * parses; exchangeId defaults to null.
         */
        @JvmStatic
        fun newInstance(couponId: Int, couponType: CouponType, exchangeId: Int? = null): CouponDetailFragment {
            return newInstance(
                CouponDetailNavParams.createBundle(couponId, exchangeId, couponType)
            )
        }

        /**
         * Sets the prepared bundle as the arguments that onViewCreated reads through
         * requireArguments.
         */
        internal fun newInstance(params: Bundle): CouponDetailFragment {
            return CouponDetailFragment().also { it.arguments = params }
        }
    }

    /**
     * Error dialog that closes the detail screen when dismissed or cancelled: it finishes
     * CouponDetailActivity, or pops the back stack in any other host.
     */
    class CouponDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Guards against closing twice, since a cancelled dialog fragment gets both onCancel and
         * onDismiss and each calls onDismissDialog.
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

        private fun onDismissDialog() {
            if (closed) return
            closed = true
            val activity = requireActivity()
            if (activity is CouponDetailActivity) {
                activity.finish()
            } else {
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Launches with the caller's Intent unchanged and turns the returned result into a
     * CouponEvent.
     */
    class CouponDetailResultContract : ActivityResultContract<Intent, CouponEvent?>() {

        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        /**
         * Any result other than RESULT_OK, or a missing intent, gives null. A missing coupon id
         * reads as -1 and a missing id array as a null categoryList.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CouponEvent? {
            if (resultCode != Activity.RESULT_OK) {
                return null
            }

            return intent?.let {
                CouponEvent(
                    couponId = it.getIntExtra(RESULT_COUPON_ID, -1),
                    categoryList = it.getIntArrayExtra(RESULT_CATEGORY_ID_LIST)?.toList()
                )
            }
        }
    }
}
