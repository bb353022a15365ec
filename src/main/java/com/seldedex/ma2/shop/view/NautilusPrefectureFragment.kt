/*
 * Hosts a prefecture list and hands the tapped prefecture code back to the calling activity as its
 * result. The arguments bundle is parsed lazily into nav params, and their selected code list
 * seeds a view model scoped to the host activity. The adapter shows that list and reports taps to
 * onClick, which puts the code into a result intent, sets RESULT_OK and finishes the activity.
 * PrefectureResultContract reads the same extra back into a List<Int> for the caller. The binding
 * is valid only between onCreateView and onDestroyView.
 */
package com.seldedex.ma2.shop.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.databinding.FragmentNautilusPrefectureBinding
import com.seldedex.ma2.shop.viewmodel.PrefectureViewModel
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

class NautilusPrefectureFragment : Fragment(),
    NautilusPrefectureAdapter.OnPrefectureCodeClickListener {
    private var _binding: FragmentNautilusPrefectureBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Arguments are read on first use, and requireArguments throws if the fragment was built
     * without a bundle; that is why the no-argument newInstance is deprecated at ERROR level.
     */
    private val navParams by lazy {
        requireArguments().let(NautilusPrefectureNavParams.Companion::parse)
    }

    /**
     * The view model belongs to the host activity, so this factory runs only when it is first
     * created; a later fragment in the same activity reuses the existing list rather than its own
     * navParams.
     */
    private val viewModel by activityViewModels<PrefectureViewModel> {
        PrefectureViewModel.getFactory(
            navParams.selectedPrefectureCodeList
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusPrefectureBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null when the host is not an AppCompatActivity, and then no back
        // arrow is set.
        val activity = requireActivity() as? AppCompatActivity

        // Toolbarを設定
        binding.toolbar.run {
            title = NautilusShop.getPrefectureSelectionScreenTitle()
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon =
                    NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }

        binding.recycler.run {
            // The adapter gets the view model's code list, and this fragment is registered to
            // receive its tap callbacks.
            adapter = NautilusPrefectureAdapter(viewModel.selectedPrefectureCodeList)
                .apply { setOnPrefectureCodeClickListener(this@NautilusPrefectureFragment) }

            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()

        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchAreaSelect())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view binding so the fragment, which can outlive its view, does not keep the
        // destroyed view tree.
        _binding = null
    }

    /**
     * A tap on code 13 stores intArrayOf(13), which parseResult turns into listOf(13); a null code
     * stores a null array, so the caller gets null even though the result is RESULT_OK.
     */
    override fun onClick(prefectureCode: Int?) {
        val activity = requireActivity()
        val result = Intent().putExtra(
            RESULT_SELECTED_PREF_CODE_LIST,
            prefectureCode?.let { intArrayOf(it) }
        )

        activity.run {
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    /**
     * The input intent is passed on unchanged, and a list is returned only for RESULT_OK with the
     * array extra present.
     */
    class PrefectureResultContract : ActivityResultContract<Intent, List<Int>?>() {
        override fun createIntent(context: Context, input: Intent) = input

        override fun parseResult(resultCode: Int, intent: Intent?) =
            if (resultCode == Activity.RESULT_OK)
                intent?.getIntArrayExtra(RESULT_SELECTED_PREF_CODE_LIST)?.toList()
            else null
    }

    companion object {
        /**
         * This key is shared by onClick when writing the result and by parseResult when reading
         * it, so both must use the same value.
         */
        private const val RESULT_SELECTED_PREF_CODE_LIST = "selectedPrefectureCodeList"

        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith(
                "newInstance(NautilusPrefectureNavParams.createBundle(selectedPrefectureCodeList))"
            ),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        fun newInstance() = NautilusPrefectureFragment()

        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusPrefectureFragment().apply {
            arguments = bundle
        }
    }
}
