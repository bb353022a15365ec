/*
 * Builds a header or footer bar of buttons from an ImageViewSetting. The public setup picks the
 * header or footer list, and the private setup adds one MemoImageViewerButton per entry to this
 * layout. Each button shows its text if the setting gives one, otherwise an image, and reports its
 * entry to the listener when tapped. Weighted Space views spread the buttons across the bar, and
 * an empty list hides the bar.
 */
package com.seldedex.measarnote.viewer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.seldedex.measarnote.settings.ImageViewSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType

internal class MemoImageViewerHeaderFooterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ViewType { HEADER, FOOTER }

    /**
     * Read at click time rather than when buttons are built, so it may be set before or after
     * setup.
     */
    var listener : OnClickListener? = null

    fun setup(memoImageViewSetting: ImageViewSetting, viewType: ViewType) {
        when (viewType) {
            ViewType.HEADER -> {
                setup(actions = memoImageViewSetting.headerButtons, viewSetting = memoImageViewSetting)
            }
            ViewType.FOOTER -> {
                setup(actions = memoImageViewSetting.footerButtons, viewSetting = memoImageViewSetting)
            }
        }
    }

    /**
     * Buttons and spacers are appended to any children already present; nothing is removed first.
     */
    private fun setup(actions: List<HeaderFooterButtonType.Viewer>, viewSetting: ImageViewSetting) {
        setBackgroundColor(viewSetting.headerFooterBackgroundColor)

        if (actions.isEmpty()) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE

            // With a single action, the leading spacer takes all spare width, which pushes the
            // lone button to the end of the bar.
            if (actions.size == 1) {
                addSpacer()
            }

            // addButtons
            for (viewer in actions) {
                MemoImageViewerButton(context).apply {
                    setBackgroundColor(viewSetting.headerFooterButtonBackgroundColor)
                    val buttonText = viewSetting.provideHeaderFooterButtonText(buttonType = viewer)
                    // An empty or null text selects the image. If looking up or setting the
                    // drawable throws, the button falls back to showing that empty text.
                    if (TextUtils.isEmpty(buttonText)) {
                        try {
                            // set Image
                            val resourceId = viewSetting.provideHeaderFooterButtonDrawableResource(buttonType = viewer)
                            setImageResource(resId = resourceId)
                            hideButtonText()
                            showButtonImage()
                        } catch (e: Exception) {
                            // fall back to the text when no image is available
                            setButtonText(value = buttonText)
                            hideButtonImage()
                            showButtonText()
                        }
                    } else {
                        // set Text
                        setButtonText(value = buttonText)
                        hideButtonImage()
                        showButtonText()
                    }

                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )

                    setOnClickListener {
                        listener?.onClick(action = viewer)
                    }
                }.also {
                    this.addView(it)
                }

                // Spacers go only between buttons, so three actions give button, spacer, button,
                // spacer, button, with the outer buttons at the edges. The check compares by
                // equality, so an entry equal to the last one gets no spacer after it.
                if (viewer != actions.last()) {
                    addSpacer()
                }
            }
        }
    }

    private fun addSpacer() {
        /* スペースを追加 */
        Space(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Equal weights give every spacer the same share of the leftover width.
                weight = 1.0f
            }
        }.also {
            this@MemoImageViewerHeaderFooterView.addView(it)
        }
    }

    interface OnClickListener {
        fun onClick(action : HeaderFooterButtonType.Viewer)
    }

}
