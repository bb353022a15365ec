/*
 * Runs the barcode image request, shows the resulting drawable and attaches a tap handler to the
 * barcode image; if the request yields no drawable, the view is left untouched.
 */
package custom.coupon

import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.coupon.config.AutoBrightnessIncrease
import com.seldedex.ma2.databinding.FragmentCustomCouponDetailBinding

suspend fun loadBarcodeImage(
    imageLoader: ImageLoader,
    imageRequest: ImageRequest,
    binding: FragmentCustomCouponDetailBinding,
    host: CustomCouponDetailFragment
) {
    imageLoader.execute(imageRequest).drawable?.let { drawable ->
        binding.let {
            it.imageViewBarcode.setImageDrawable(drawable)
            it.imageViewBarcode.setOnClickListener {
                val autoBrightnessIncrease =
                    host.autoBrightnessIncreaseSetting
                // The setting is read at tap time, so taps toggle brightness only while it is
                // TAP_BARCODE: one tap raises it, the next restores it.
                if (autoBrightnessIncrease == AutoBrightnessIncrease.TAP_BARCODE) {
                    if (host.brightnessIncreased) {
                        host.resetBrightness()
                    } else {
                        host.increaseBrightness()
                    }
                }
            }
        }
    }
}
