/*
 * Lists the shop module's screens. Each entry's key identifies it in the routing table, and the
 * router's route methods pick entries to build Intents.
 */
package com.seldedex.ma2.shop

/**
 * 店舗モジュールの画面種別. key is the routing table key.
 */
enum class NautilusShopScreenType(val key: String) {
    SHOP_SEARCH("shop_search"),
    SEARCH_WIDE_MAP("shop_search_wide_map"),
    SHOP_SEARCH_LIST("shop_search_list"),
    SHOP_DETAIL("shop_detail"),
    FAVORITE_SHOP_LIST("shop_favorite"),
    SHOP_LIST("shop_list"),
    SHOP_SEARCH_WORD("shop_search_word"),
    SHOP_SEARCH_TAG("shop_search_tag"),
    SHOP_SEARCH_PREFECTURE("shop_search_prefecture")
}
