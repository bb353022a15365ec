package custom.analytics

import com.seldedex.ma2.shop.Shop

/** お気に入り店舗のチラシボタン */
class TapFlyersFavoriteStore(shop: Shop) :
    CustomAnalyticsEvent("Shop ID" to shop.shopId, "Shop Name" to shop.shopName)
