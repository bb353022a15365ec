/*
 * Reads the category id and alias from a bundle; a null bundle, or a missing or negative id,
 * yields null.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle

class ParsedCommonCouponSingleNavParams(bundle: Bundle?) : CommonCouponSingleNavParams() {
    override val categoryId: Int? = bundle?.getInt("categoryId", -1)?.takeIf { it >= 0 }

    override val categoryAlias: String? = bundle?.getString("categoryAlias")
}
