/*
 * Hosts the memo list footer and picks its content from the setting's footer type: an image-count
 * view, a button row, or nothing. setup inflates the chosen layout, configures it through
 * MemoListFooterItemView and adds it as a child. The click-listener property and updateImageCount
 * both reach the content through safe casts on footerView. Before setup, or when the type does not
 * match, they do nothing.
 */
package com.seldedex.measarnote.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.FooterViewType

class MemoListFooterView: FrameLayout {

    private var footerView: View? = null
    private var footerImageCountTextFormat: String? = null

    /**
     * Delegates to the button row. For any other footer it reads null and ignores writes, so
     * assign it after setup.
     */
    var footerButtonClickListener: MemoListButtonView.OnClickListener?
        get() = (footerView as? MemoListButtonView)?.listener
        set(value) {
            (footerView as? MemoListButtonView)?.listener = value
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setup(memoListSetting: MemoListSetting, canShowArMeasureButton: Boolean) {
        visibility = when (memoListSetting.footerViewType) {
            FooterViewType.List.NONE -> View.GONE
            else -> View.VISIBLE
        }
        // NONE hides the host and skips inflation, which leaves footerView null.
        if (memoListSetting.footerViewType == FooterViewType.List.NONE) {
            return
        }
        val footerViewAndItemView = when (memoListSetting.footerViewType) {
            FooterViewType.List.NONE -> null
            // Inflating with a null parent returns the layout's root view. The safe cast gives
            // null when that root does not implement MemoListFooterItemView, and then nothing is
            // added.
            FooterViewType.List.IMAGE_COUNT -> View.inflate(
                context,
                R.layout.view_memo_list_footer_image_count,
                null
            ) as? MemoListFooterItemView
            FooterViewType.List.BUTTONS -> View.inflate(
                context,
                R.layout.view_memo_list_footer_buttons,
                null
            ) as? MemoListFooterItemView
        }
        footerViewAndItemView?.let {
            it.setup(memoListSetting, canShowArMeasureButton)
            addView(it as View)
        }
        footerView = footerViewAndItemView as? View
        // The format is stored for later updateImageCount calls, since the image-count view
        // receives it only when counts change.
        footerImageCountTextFormat = memoListSetting.footerTextFormat
    }

    /**
     * Has an effect only when the footer is the image-count view; otherwise the safe cast makes it
     * a no-op.
     */
    fun updateImageCount(count: Int, maxCount: Int) {
        (footerView as? MemoListImageCountView)?.updateImageCountText(
            footerImageCountTextFormat ?: "",
            count,
            maxCount
        )
    }
}
