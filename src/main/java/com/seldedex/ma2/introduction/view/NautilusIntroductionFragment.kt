/*
 * Shows an introduction as a ViewPager2 of pages read from the fragment's arguments, styled by the
 * shared NautilusIntroduction.config. onViewCreated reads the list and sets the pager adapter. It
 * then registers a page callback that, for each selected page, logs an analytics event, moves the
 * indicator and rebinds the action button's text and click handling. The binding exists only
 * between onCreateView and onDestroyView, and config is assigned in onViewCreated before any
 * callback reads it.
 */
package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.introduction.NautilusIntroduction
import com.seldedex.ma2.introduction.config.NautilusActionButtonType
import com.seldedex.ma2.introduction.config.NautilusIntroductionConfig
import com.seldedex.ma2.introduction.databinding.FragmentIntroductionBinding
import com.seldedex.ma2.introduction.entity.NautilusIntroductionList
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil

internal class NautilusIntroductionFragment : Fragment() {
    private var _binding: FragmentIntroductionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var config: NautilusIntroductionConfig

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIntroductionBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        config = NautilusIntroduction.config
        // Api33以降からのコードと以前の場合のコードでargumentsからの情報の受け取り方が異なる。
        val introList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing key or a value of another type yields null, which the elvis below turns
            // into IllegalArgumentException, so the view never shows without a list.
            arguments?.getSerializable(
                "EXTRA_INTRO_LIST",
                NautilusIntroductionList::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("EXTRA_INTRO_LIST") as? NautilusIntroductionList)
        } ?: throw IllegalArgumentException("イントロ情報が存在しない")
        // コールバック内でも同じbindingを使うため保持する
        val binding = binding
        // Page positions run from 0 to pageCount - 1; with 3 pages the last position is 2.
        val pageCount = introList.items.size

        // region page setting
        // ViewPagerの設定
        binding.pager.adapter = NautilusIntroductionPagerAdapter(
            ImagingUtil.getImageLoader(binding.pager.context),
            introList.items
        )
        // ページ画面が切り替わった時に呼ばれるコールバック
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Analytics page numbers are 1-based, so position 0 is reported as 1.
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowIntroduction(position + 1))

                binding.pageIndicator.currentPage = position
                val isLastPage = isLastPage(position, pageCount)
                binding.actionButton.apply {
                    text = if (isLastPage) {
                        config.lastPageActionButtonText
                    } else {
                        config.defaultActionButtonText
                    }
                    // Each page change replaces the listener, so position and isLastPage inside
                    // the lambda always match the currently selected page.
                    setOnClickListener {
                        // The last page always closes whatever defaultButtonAction says; earlier
                        // pages close only when it is CLOSE.
                        if (isLastPage || config.defaultButtonAction == NautilusActionButtonType.CLOSE) {
                            NautilusAnalytics.sendEvent(
                                NautilusBasicAnalyticsEvent.TapIntroductionClose(
                                    position + 1
                                )
                            )
                            // イントロを終了
                            with(requireActivity()) {
                                // RESULT_OK tells the launching activity that the introduction was
                                // ended through the action button.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } else if (config.defaultButtonAction == NautilusActionButtonType.NEXT) {
                            // 次の画面へ
                            binding.pager.setCurrentItem(position + 1, true)
                        } else {
                            // Reached only when defaultButtonAction is neither CLOSE nor NEXT; the
                            // tap then only logs.
                            Plank.de("invalid ma_intro_default_button_action")
                        }
                    }
                }

            }
        })
        // endregion
        // indicator setting
        with(binding.pageIndicator) {
            // １つの時と2以上の時でindicator表示設定を変える
            isVisible = if (pageCount <= SINGLE_PAGE_COUNT) {
                // With one page, or an empty list, the indicator shows only if the config asks for
                // it.
                config.showPageIndicatorForSinglePage
            } else {
                true
            }
            // Color.parseColor throws IllegalArgumentException for any config string it cannot
            // parse.
            pageIndicatorColor = Color.parseColor(config.pageIndicatorColor)
            currentPageIndicatorColor = Color.parseColor(config.currentPageIndicatorColor)
            currentPage = INIT_PAGE_POSITION
            numberOfPages = pageCount
        }
        // ActionButtonの文字色と背景色の設定
        binding.actionButton.apply {
            setTextColor(Color.parseColor(config.actionButtonTextColor))
            setBackgroundColor(Color.parseColor(config.actionButtonBackgroundColor))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be released while the fragment
        // instance itself survives.
        _binding = null
    }

    /**
     * With OFFSET 1, position 2 of 3 pages is the last; with 0 pages no position matches.
     */
    private fun isLastPage(position: Int, totalCount: Int): Boolean = position == totalCount - OFFSET

    companion object {
        private const val INIT_PAGE_POSITION = 0
        private const val SINGLE_PAGE_COUNT = 1
        private const val OFFSET = 1
        /**
         * The list must be put under "EXTRA_INTRO_LIST" in this Bundle before the view is created,
         * or onViewCreated throws.
         */
        fun newInstance() = NautilusIntroductionFragment().apply {
            arguments = Bundle()
        }
    }
}
