/*
 * Suspending helpers that load the detail screen's coupon and barcode images with Coil and put
 * them into the fragment's views once loading ends.
 */
package com.seldedex.ma2.coupon.view

import android.view.View
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.coupon.config.AutoBrightnessIncrease
import com.seldedex.ma2.coupon.databinding.FragmentCouponDetailBinding
import com.seldedex.ma2.view.ktx.applyHorizontalBaseDimensionRatio

/**
 * Shows the coupon image at its aspect ratio, or hides it when nothing loads.
 */
internal suspend fun loadCouponImage(
    imageLoader: ImageLoader,
    imageRequest: ImageRequest,
    host: CouponDetailFragment,
    viewData: CouponImageForView
) {
    val drawable = imageLoader.execute(imageRequest).drawable
    // After the suspension above the fragment's view may be gone; a null binding then drops the
    // result.
    val binding = host._binding ?: return
    if (drawable != null) {
        binding.imageViewCoupon.setImageDrawable(drawable)
        binding.imageViewCoupon.visibility = View.VISIBLE
        binding.constraint.applyHorizontalBaseDimensionRatio(binding.imageViewCoupon, viewData.aspectRatio)
    } else {
        binding.imageViewCoupon.visibility = View.GONE
        // Resets the ratio to 1 so no ratio from an earlier load stays set while the image is
        // hidden.
        binding.constraint.applyHorizontalBaseDimensionRatio(binding.imageViewCoupon, 1f)
    }
}

/**
 * Shows the barcode; with TAP_BARCODE a tap on it toggles the raised brightness.
 */
internal suspend fun loadBarcodeImage(
    imageLoader: ImageLoader,
    imageRequest: ImageRequest,
    binding: FragmentCouponDetailBinding,
    host: CouponDetailFragment
) {
    // A failed load sets neither the image nor the tap handler.
    imageLoader.execute(imageRequest).drawable?.let { drawable ->
        binding.imageViewBarcode.setImageDrawable(drawable)
        binding.imageViewBarcode.setOnClickListener {
            // The setting is read at each tap, and each tap flips between raised and reset
            // brightness.
            if (host.autoBrightnessIncreaseSetting == AutoBrightnessIncrease.TAP_BARCODE) {
                if (host.brightnessIncreased) host.resetBrightness() else host.increaseBrightness()
            }
        }
    }
}

/** The coupon module's settings. */
internal fun createCouponConfig() = com.seldedex.ma2.coupon.NautilusCoupon.config
