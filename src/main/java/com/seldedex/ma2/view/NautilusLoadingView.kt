/*
 * Shows a progress indicator in the primary color and an optional label in the modest text color.
 * Setting loadingText to null or empty hides the label, and any other value shows it.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.seldedex.ma2.view.databinding.ViewLoadingBinding

class NautilusLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var loadingText: String? = null
        set(value) {
            binding.viewTextLoading.apply {
                visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
                text = value
            }
            field = value
        }
    private val binding = ViewLoadingBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.viewProgressLoading.setIndicatorColor(NautilusView.color.primary)
        binding.viewTextLoading.setTextColor(NautilusView.color.onFoundationModestText)
    }
}
