/*
 * Reacts to a coupon reported as invalid by marking the detail screen as used. When the config
 * allows, it swaps a visible barcode area for the expired text. It then lays a deep overlay colour
 * and the used-coupon image over the coupon.
 */
package com.seldedex.ma2.coupon.view

import android.view.View

import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView

/**
 * 使用済みクーポンに反応するObserver
 * @property[fragment] [CouponDetailFragment]
 */
internal class CouponInvalidObserver(private val fragment: CouponDetailFragment) : NautilusCoupon.NautilusCouponUseValidObserver {

    override fun onCouponInvalid(coupon: Coupon) {
        // Does nothing while the fragment's binding is null.
        fragment._binding?.let { binding ->
            // クーポン使用済みのテキストを表示させる
            if (fragment.config.detailShowCouponUseExpiredText) {
                // Only a barcode area that is still visible gets swapped, so a hidden barcode
                // never brings up the expired text.
                if (binding.containerBarcode.visibility == View.VISIBLE) {
                    binding.containerBarcode.visibility = View.GONE
                    binding.couponDetailExpired.visibility = View.VISIBLE
                }
            }

            // 使用済みオーバーレイを表示
            with(binding.imageViewOverlay) {
                this.setBackgroundColor(NautilusView.color.overlayDeep)
                this.setImageDrawable(ImagingUtil.getDrawableFromConfig(binding.root.context,
                        R.drawable::class.java,
                        "ma_coupon_detail_overlay_used",
                        R.drawable.ma_coupon_detail_overlay_used))
            }
        }
    }
}
