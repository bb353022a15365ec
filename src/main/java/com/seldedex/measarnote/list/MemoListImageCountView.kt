/*
 * Footer variant that shows an image count, styled from the list setting and refreshed through a
 * format string. Both methods look up the text view by id on every call, so the inflated layout
 * must contain that id.
 */
package com.seldedex.measarnote.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.MemoListSetting

class MemoListImageCountView : LinearLayout, MemoListFooterItemView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setup(setting: MemoListSetting, canShowArMeasureButton: Boolean) {
        setBackgroundColor(setting.footerViewBackgroundColor)
        findViewById<TextView>(R.id.text_memo_list_image_count).also {
            it.setTextColor(setting.footerViewTextColor)
            // The single-argument setTextSize treats the value as scaled pixels.
            it.setTextSize(setting.footerViewTextSize)
        }
    }

    fun updateImageCountText(textFormat: String, currentCount: Int, maxCount: Int) {
        findViewById<TextView>(R.id.text_memo_list_image_count)
            .text = String.format(textFormat, currentCount, maxCount)
    }
}
