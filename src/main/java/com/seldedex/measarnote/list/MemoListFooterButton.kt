/*
 * Compound footer button that inflates its own layout into itself and exposes the inner image and
 * text views through plain properties and methods. Every constructor runs init, so the lateinit
 * views are bound before any property, setup or setImageResource call. setup only applies the
 * background and text colours from the setting.
 */
package com.seldedex.measarnote.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.MemoListSetting

class MemoListFooterButton : LinearLayout {
    
    private lateinit var buttonImageView: ImageView
    private lateinit var buttonTextView: TextView

    var imageDrawable: Drawable
        get() = buttonImageView.drawable
        set(value) {
            buttonImageView.setImageDrawable(value)
        }
    /**
     * Reading converts the TextView's CharSequence with toString, so any styling spans are not
     * kept in the returned value.
     */
    var text: String
        get() = buttonTextView.text.toString()
        set(value) {
            buttonTextView.text = value
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Passing this as the root attaches the layout's children to this view, which is why
        // findViewById on the next lines can find them.
        View.inflate(context, R.layout.view_memo_list_footer_button, this)
        buttonImageView = findViewById(R.id.button_image)
        buttonTextView = findViewById(R.id.button_text)
    }

    fun setup(setting: MemoListSetting) {
        setBackgroundColor(setting.footerViewButtonBackgroundColor)
        buttonTextView.setTextColor(setting.footerViewButtonTextColor)
    }

    fun setImageResource(@DrawableRes resId: Int) {
        buttonImageView.setImageResource(resId)
    }
}
