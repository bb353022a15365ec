/*
 * Builds the footer's row of buttons from the list setting and reports each tap to the listener as
 * its button type. setup drops the AR measure entry when it may not be shown. It then lays out one
 * footer button per entry, separated by spacers with weight 1. The click handler reads listener
 * only when a tap happens, so listener can be assigned after setup.
 */
package com.seldedex.measarnote.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType

class MemoListButtonView : LinearLayout, MemoListFooterItemView {

    /**
     * Read on each tap; while null, taps do nothing.
     */
    var listener: OnClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setup(setting: MemoListSetting, canShowArMeasureButton: Boolean) {
        setBackgroundColor(setting.footerViewBackgroundColor)
        // The AR measure button is only kept when it may be shown
        val buttons =
            setting.footerButtons.filter { it != HeaderFooterButtonType.List.AR_MEASURE || canShowArMeasureButton }
        // With every entry filtered out, the whole row is hidden rather than left as an empty bar.
        if (buttons.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // A lone button gets a leading weighted spacer, which takes all the free width and pushes
        // the button to the far end of the row.
        if (buttons.size == 1) {
            addSpacer()
        }
        for (buttonType in buttons) {
            val button = MemoListFooterButton(context).apply {
                setup(setting)
                setImageResource(setting.provideFooterButtonDrawableResource(buttonType))
                text = context.getString(setting.provideFooterButtonStringResource(buttonType))
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // The lambda captures this entry's type, so the listener learns which button was
                // tapped.
                setOnClickListener { handleAction(buttonType) }
            }
            addView(button)
            // This checks the filtered list, so a spacer follows every button except the last
            // one shown. For example, three buttons give button, space, button,
            // space, button.
            if (buttonType != buttons.last()) {
                addSpacer()
            }
        }
    }

    private fun addSpacer() {
        val space = Space(context)
        space.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            .apply {
                // Giving every spacer weight 1 splits the leftover width evenly among them, so the
                // buttons stay evenly spread.
                weight = 1f
            }
        addView(space)
    }

    private fun handleAction(buttonType: HeaderFooterButtonType.List) {
        listener?.onFooterButtonClick(buttonType)
    }

    interface OnClickListener {
        fun onFooterButtonClick(buttonType: HeaderFooterButtonType.List)
    }
}
