/*
 * Adapts a Shop into a FultonShop and reports whether its first shop link has a URL.
 */
package custom.extention

import com.seldedex.fulton.shop.FultonShop
import com.seldedex.ma2.shop.Shop

/** Shop -> FultonShop 変換 */
fun Shop.toFultonShop(): FultonShop =
    FultonShop(
        shop = this,
        shopId = this.shopId,
        shopName = this.shopName,
        distance = this.distance
    )

fun Shop.isExistLeafletUrl(): Boolean =
    shopLinkList?.firstOrNull()?.url != null
