/*
 * Shows the coupon list for one category: a toolbar, a state view, and a child list fragment once
 * the view model has resolved the category. The arguments are parsed into the view model factory
 * along with the lazily built config. onViewCreated sets up the toolbar and state view, registers
 * the result observer, and observes the loading state and the target category. It then calls
 * loadCategory. The binding is valid only between onCreateView and onDestroyView.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.databinding.FragmentCouponSingleBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

@Suppress("unused")
class CommonCouponSingleFragment : Fragment(), CouponListFragmentLifecycle {
    /**
     * Null outside the view lifecycle; reading binding at that time throws through the non-null
     * assertion.
     */
    private var _binding: FragmentCouponSingleBinding? = null
    private val binding get() = _binding!!
    private val appCompatActivity get() = activity as? AppCompatActivity
    /**
     * Built on first use, which is either the view model factory or the toolbar setup in
     * onViewCreated, whichever comes first.
     */
    private val config: NautilusCouponConfig by lazy { createCouponConfig() }

    /**
     * The factory producer runs only when the view model has to be created, so arguments are
     * parsed at that point, not at construction.
     */
    private val viewModel: CommonCouponSingleViewModel by viewModels(factoryProducer = {
        CommonCouponSingleNavParams.parse(arguments).run {
            CommonCouponSingleViewModelFactory(
                categoryAlias = categoryAlias,
                categoryId = categoryId,
                couponConfig = config
            )
        }
    })

    /**
     * Lazy so that requireActivity is called only on first access, which happens in onViewCreated
     * while the fragment is attached.
     */
    override val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
            by lazy {
                CouponDetailResultObserver(
                    registry = requireActivity().activityResultRegistry
                )
            }

    private inner class CouponDetailResultObserver(registry: ActivityResultRegistry) :
        CouponListFragmentLifecycleObserver(registry) {
        /**
         * The detail result is received but intentionally ignored here.
         */
        override fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>) {
            // このクラスでは処理なし
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager adds the returned root view
        // itself.
        _binding = FragmentCouponSingleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = config.listScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow and its navigate-up handler are added only when the host is an
            // AppCompatActivity and ActivityUtils reports it can go back.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                setNavigationIcon(NautilusColor.getNavigationBackArrowDrawable(resources))
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        // Prepares the empty appearance with the invalid-category title and message before any
        // load state arrives, with no reload button.
        binding.stateView.empty(
            title = config.listInvalidCategoryErrorTitle,
            message = config.listInvalidCategoryErrorMessage,
            showReloadButton = false,
            reloadButtonText = null
        )
        lifecycle.addObserver(couponListFragmentLifecycleObserver)

        viewModel.stateLoading.observe(viewLifecycleOwner) { state ->
            binding.stateView.state(state)
        }

        // Every emitted category replaces whatever list fragment is in the container, so each
        // emission creates a fresh CommonCouponListFragment.
        viewModel.targetCategory.observe(viewLifecycleOwner) { category ->
            childFragmentManager.beginTransaction().apply {
                replace(
                    binding.container.id,
                    CommonCouponListFragment.newInstance(
                        targetCategory = category
                    )
                )
            }.commit()
        }
        // Runs on every view creation; with no id or alias it emits the all-coupons category
        // synchronously.
        viewModel.loadCategory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held while the fragment
        // lives on.
        _binding = null
    }

    companion object {
        /**
         * [CommonCouponSingleFragment]のインスタンスを生成する
         *
         * @param categoryId 取得対象のカテゴリID
         * @param categoryAlias 取得対象のカテゴリエイリアス
         * @return 生成インスタンス
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            categoryId: Int? = null,
            categoryAlias: String? = null
        ): CommonCouponSingleFragment {
            // The alias takes precedence: newInstance(categoryId = 5, categoryAlias = "a") builds
            // the bundle from the alias only. If both are null, the arguments stay null.
            return newInstance(
                params = categoryAlias?.let {
                    CommonCouponSingleNavParams.createBundle(it)
                } ?: categoryId?.let {
                    CommonCouponSingleNavParams.createBundle(it)
                }
            )
        }

        internal fun newInstance(params: Bundle?): CommonCouponSingleFragment {
            return CommonCouponSingleFragment().apply {
                arguments = params
            }
        }
    }
}
