/*
 * Holds one listed shop; when name or distance is null, the row shows blank text.
 */
package com.seldedex.fulton.shop

data class FultonShop(
    val shop: Any,
    val shopId: Int,
    val shopName: String?,
    val distance: Double?
)
