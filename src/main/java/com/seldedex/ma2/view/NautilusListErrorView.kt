/*
 * Shows an error panel with an optional title, message and reload button, inflated into this
 * FrameLayout. The init block takes background and text colors from NautilusView.color, so
 * creating this view builds that shared color set if nothing has yet.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.seldedex.ma2.view.databinding.ViewListErrorBinding

class NautilusListErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The setter updates the bound text view before it stores the value. The initial null skips
     * the setter, so the view stays as the layout inflated it until the first assignment.
     */
    var title: String? = null
        set(value) {
            binding.viewTextErrorTitle.apply {
                visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
                text = value
            }
            field = value
        }
    var message: String? = null
        set(value) {
            binding.viewTextErrorMessage.apply {
                visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
                text = value
            }
            field = value
        }

    private val binding = ViewListErrorBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.layoutRootError.setBackgroundColor(NautilusView.color.foundation)
        binding.viewTextErrorTitle.setTextColor(NautilusView.color.onFoundation)
        binding.viewTextErrorMessage.setTextColor(NautilusView.color.onFoundation)
    }

    fun initReloadButton(text: String?, listener: View.OnClickListener?) {
        binding.viewButtonErrorReload.apply {
            // The button shows only when the text is non-empty and a listener is given, but the
            // text and listener are still applied when it is hidden.
            visibility = if (text.isNullOrEmpty() || listener == null) GONE else VISIBLE
            setText(text)
            setOnClickListener(listener)
        }
    }
}
