package com.seldedex.ma2.coupon.util

import com.seldedex.ma2.coupon.view.CategoryForView
import com.seldedex.ma2.coupon.view.CouponForView

/**
 * クーポン関連ツール
 */
internal object CouponUtil {
    /**
     * Names of the coupon's categories, in the order of its category ids. Unknown ids are left out.
     */
    fun convertCategoryNameList(coupon: CouponForView, categoryList: List<CategoryForView>): List<String> =
        coupon.categoryIds.orEmpty().flatMap { id ->
            categoryList.filter { it.categoryId == id }.map { it.categoryName }
        }
}
