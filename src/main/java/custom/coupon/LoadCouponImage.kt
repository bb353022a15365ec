/*
 * Loads the coupon image and sizes the layout around it. When a drawable arrives, the image is
 * shown and the view data's aspect ratio is applied horizontally within the constraint layout.
 * Otherwise the image is hidden and a fixed ratio is applied instead.
 */
package custom.coupon

import android.view.View
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.coupon.view.CouponImageForView
import com.seldedex.ma2.view.ktx.applyHorizontalBaseDimensionRatio

suspend fun loadCouponImage(
    imageLoader: ImageLoader,
    imageRequest: ImageRequest,
    host: CustomCouponDetailFragment,
    viewData: CouponImageForView
) {
    imageLoader.execute(imageRequest).drawable
        ?.let { image ->
            host.binding.let {
                it?.imageViewCoupon?.run {
                    setImageDrawable(image)
                    visibility = View.VISIBLE
                }
                it?.constraint?.let { constraint ->
                    constraint.applyHorizontalBaseDimensionRatio(
                        host.binding.imageViewCoupon,
                        viewData.aspectRatio
                    )
                }
            }
        }
        ?: run {
            host.binding.let {
                it.imageViewCoupon.visibility = View.GONE
                // Ratio 1f is the fallback, so the layout still gets a defined ratio when no image
                // loaded.
                it.constraint.applyHorizontalBaseDimensionRatio(it.imageViewCoupon, 1f)
            }
        }
}
