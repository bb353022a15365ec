/*
 * Declares what a shop detail screen implements to draw its sections, one method per section: map,
 * name, images, links, hours, holiday, budgets, appeal, message, address, telephone, business,
 * access, notification, distance and tags. All methods share one signature, so a caller can
 * dispatch any section the same way from a single shop, the tag list and the width.
 */
package com.seldedex.ma2.shop.view

/**
 * 店舗詳細画面の各セクションの描画. Each call gets the shop, the whole tag list and the screen
 * width in dp.
 */
interface NautilusShopDetailFragmentInterface {
    fun showShopDetail(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    /**
     * shop.shopLatLng is non-null, so a position is available even when every text field is null.
     */
    fun showShopMap(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopName(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopImages(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopLinks(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopBusinessHour(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopHoliday(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopBudgetForDaytime(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopBudgetForNighttime(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopAverageBudget(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopAppeal(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopAdsMessage(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopAddress(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopTelephone(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopBusiness(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopAccess(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    fun showShopEmergencyNotification(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    /**
     * shop.distance may be null. A non-null value in metres can be turned into text such as 850m
     * with NautilusShopTextUtil.formatDistance.
     */
    fun showShopDistance(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
    /**
     * The shop carries only tag ids in shopSearchTagIdList. Names, aliases and images are in the
     * tagList entries whose tagId matches those ids.
     */
    fun showShopTags(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float)
}
