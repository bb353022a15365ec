/*
 * A compound button view that inflates a layout holding an image and a text, then offers setters
 * and getters that pass straight through to those two child views. Every constructor runs init, so
 * the child references are ready before any other method is called. Callers choose which child
 * shows by pairing the show and hide methods, and setup applies the button background colour from
 * an ImageViewSetting.
 */
package com.seldedex.measarnote.viewer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageViewSetting

class MemoImageViewerButton : LinearLayout {
    private lateinit var buttonImageView: ImageView
    private lateinit var buttonTextView: TextView


    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun setImageDrawable(value : Drawable) { buttonImageView.setImageDrawable(value) }
    fun getImageDrawable() : Drawable { return buttonImageView.drawable }

    fun setButtonText(value : String?) { buttonTextView.text = value }
    fun getButtonText() : String { return buttonTextView.text.toString() }

    fun setButtonTextColor(value : Int) { buttonTextView.setTextColor(value) }
    fun getButtonTextColor() : Int { return buttonTextView.currentTextColor }

    /**
     * Inflating with this as root attaches the layout to this view, so the findViewById lookups
     * below only succeed after it.
     */
    private fun init() {
        inflate(context, R.layout.view_memo_image_viewer_button, this)
        buttonImageView = this.findViewById(R.id.button_image)
        buttonTextView = this.findViewById(R.id.button_text)
    }

    fun setup(setting: ImageViewSetting) {
        setBackgroundColor(setting.headerFooterButtonBackgroundColor)
    }

    fun setImageResource(resId : Int) {
        buttonImageView.setImageResource(resId)
    }

    fun showButtonImage() {
        buttonImageView.visibility = View.VISIBLE
    }
    fun hideButtonImage() {
        // GONE, unlike INVISIBLE, frees the space the image took in the layout.
        buttonImageView.visibility = View.GONE
    }

    fun showButtonText() {
        buttonTextView.visibility = View.VISIBLE
    }
    fun hideButtonText() {
        buttonTextView.visibility = View.GONE
    }
}
