/*
 * Builds a horizontal bar of header or footer buttons from an edit setting, and each button
 * reports its action to the listener when tapped. The public setup picks the header or footer
 * action list from the setting and passes it to the private setup. The private setup applies the
 * background colors and hides the bar when the list is empty. Otherwise it adds one button per
 * action, showing either text or a drawable, with weighted spacers that spread the buttons across
 * the width.
 */
package com.seldedex.measarnote.edit

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import com.seldedex.measarnote.settings.ImageViewEditSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.viewer.MemoImageViewerButton

class MemoImageEditHeaderFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is read when a button is clicked, not during setup, so it can be assigned before or
     * after setup.
     */
    var listener: OnClickListener? = null

    enum class ViewType {
        HEADER,
        FOOTER,
    }

    interface OnClickListener {
        fun onClick(action: HeaderFooterButtonType.Editor)
    }

    fun setup(memoImageViewSetting: ImageViewEditSetting, viewType: ViewType) {
        when (viewType) {
            ViewType.HEADER -> setup(memoImageViewSetting.headerButtons, memoImageViewSetting)
            ViewType.FOOTER -> setup(memoImageViewSetting.footerButtons, memoImageViewSetting)
        }
    }

    private fun setup(actions: List<HeaderFooterButtonType.Editor>, viewSetting: ImageViewEditSetting) {
        // The background color is set before the empty check, so a hidden bar still gets it.
        setBackgroundColor(viewSetting.headerFooterBackgroundColor)
        if (actions.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // a single button is aligned to the end by a leading spacer
        if (actions.size == 1) {
            addSpacer()
        }

        for (action in actions) {
            val button = MemoImageViewerButton(context)
            button.setBackgroundColor(viewSetting.headerFooterButtonBackgroundColor)
            val text = viewSetting.provideHeaderFooterButtonText(action)
            if (TextUtils.isEmpty(text)) {
                // no text: show the drawable, falling back to the text if it can't be loaded
                try {
                    button.setImageResource(viewSetting.provideHeaderFooterButtonDrawableResource(action))
                    button.hideButtonText()
                    button.showButtonImage()
                } catch (e: Exception) {
                    button.setButtonText(text)
                    button.hideButtonImage()
                    button.showButtonText()
                }
            } else {
                button.setButtonText(text)
                button.hideButtonImage()
                button.showButtonText()
            }
            button.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each lambda captures its own action, so the listener receives the action of the
            // button that was tapped.
            button.setOnClickListener {
                listener?.onClick(action)
            }
            addView(button)
            // Spacers go only between buttons. For three distinct actions the row is button,
            // spacer, button, spacer, button, which pushes the first and last buttons to the
            // edges.
            if (action != actions.last()) {
                addSpacer()
            }
        }
    }

    /**
     * Weight 1 makes each spacer take an equal share of the width the buttons leave free.
     */
    private fun addSpacer() {
        val space = Space(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.weight = 1.0f
        space.layoutParams = params
        addView(space)
    }
}
