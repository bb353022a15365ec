/*
 * Every event class passes its constructor arguments to BasicEvent as pairs whose names match its
 * parameter names. BasicEvent's initializer turns each name into a key and stores the non-null
 * values in the inherited _eventProperties map. The event name comes from the runtime class's
 * simple name. The enums hold the fixed strings that are sent for their kinds, and LotteryType and
 * LotteryCompleted also map raw values onto those kinds.
 */
package com.seldedex.ma2.analytics

/**
 * The SDK's own analytics events. An event's name is its class name in lower-case words
 * (ShowStoreDetail -> "show store detail"); a property's key is its parameter name in capitalised
 * words (shopId -> "Shop ID"). Null values are left out; enum values are sent as their value.
 */
object NautilusBasicAnalyticsEvent {

    /** An enum sent as its [value]. */
    interface PropertyValue {
        /**
         * The exact string stored as the property's value.
         */
        val value: String
    }

    /**
     * Subclasses list their properties as name-to-value pairs, and each name must be a camelCase
     * word so that propertyKey yields the intended key.
     */
    abstract class BasicEvent(vararg properties: Pair<String, Any?>) : NautilusAnalyticsEvent() {
        /**
         * Computed from the runtime class, so each subclass gets its own name: TapStoreWeb is
         * split into "Tap", "Store", "Web" and sent as "tap store web". Renaming a subclass
         * therefore changes the event name that is sent.
         */
        override val eventName: String = words(javaClass.simpleName).joinToString(" ") { it.lowercase() }

        init {
            // Runs after NautilusAnalyticsEvent's own initialisation, so the inherited map already
            // exists; a later pair with the same key would overwrite an earlier one.
            properties.forEach { (name, value) ->
                if (value != null) {
                    // For example, "couponType" paired with CouponType.FAVORITE_SHOP is stored as
                    // "Coupon Type" -> "favorite shop"; any other non-null value is stored
                    // unchanged.
                    _eventProperties[propertyKey(name)] = if (value is PropertyValue) value.value else value
                }
            }
        }
    }

    /**
     * Splits before each capital that follows a lower-case letter or a digit, without consuming
     * any character: "shopSearchTag" gives "shop", "Search", "Tag". A run of capitals stays
     * together, so "ShowURL" gives only "Show" and "URL".
     */
    private fun words(name: String): List<String> = name.split(Regex("(?<=[a-z0-9])(?=[A-Z])"))

    private fun propertyKey(name: String): String = words(name).joinToString(" ") {
        // A word equal to "id" in any case becomes "ID" and every other word is capitalised:
        // "stampRallyId" gives "Stamp Rally ID", and "pinNum" gives "Pin Num".
        if (it.equals("id", ignoreCase = true)) "ID" else it.replaceFirstChar { c -> c.uppercase() }
    }

    /**
     * Values of MoveAppForeground's "Startup Trigger" key; that parameter is non-null, so the key
     * is always sent.
     */
    enum class StartupTrigger(override val value: String) : PropertyValue {
        PUSH_NOTIFICATION("push notification"), URL_SCHEME("url scheme"), OTHER("other")
    }

    /**
     * Values of MoveAppForeground's "Startup State" key; this parameter is also non-null, so the
     * key is always present.
     */
    enum class StartupState(override val value: String) : PropertyValue {
        INITIAL_LAUNCH("initial launch"), UPGRADED_LAUNCH("upgraded launch"), USUALLY_LAUNCH("usually launch")
    }

    /**
     * Values of the contents events' "Content Type" key; the parameter is nullable there, so a
     * null type leaves the key out.
     */
    enum class ContentType(override val value: String) : PropertyValue {
        ALL("all"), PRIVATE("private"), SHOP("shop")
    }

    /**
     * Values of the coupon events' "Coupon Type" key.
     */
    enum class CouponType(override val value: String) : PropertyValue {
        COMMON("common"), PRIVATE("private"), FAVORITE_SHOP("favorite shop"), PRIZE("prize")
    }

    /**
     * Values of TapBanner's "Banner Displayed Type" key.
     */
    enum class BannerDisplayedType(override val value: String) : PropertyValue {
        LIST("list"),
        CAROUSEL("carousel")
    }

    /**
     * Values of SwipeStoreList's "Action" key, which is a required parameter.
     */
    enum class StoreListDisplayAction(override val value: String) : PropertyValue {
        LINK_TAP("link tap"), SWIPE("swipe")
    }

    /**
     * Values of the "Prize Type" key of ShowLotteryResult and TapPrizeChecking.
     */
    enum class PrizeType(override val value: String) : PropertyValue {
        COUPON("coupon"), POINT("point")
    }

    /**
     * Pairs each raw lottery parameter with the text sent for it: 1 gives "scratch" and 2 gives
     * "slot".
     */
    enum class LotteryType(val parameter: Int, override val value: String) : PropertyValue {
        SCRATCH(1, "scratch"), SLOT(2, "slot");

        companion object {
            /**
             * Returns null for any other parameter, such as 3; an event given that null leaves out
             * "Lottery Type".
             */
            fun fromParameter(parameter: Int): LotteryType? = values().firstOrNull { it.parameter == parameter }
        }
    }

    enum class LotteryCompleted(override val value: String) : PropertyValue {
        COMPLETED("completed"), NOT_COMPLETED("not completed");

        companion object {
            /**
             * Only true counts as completed; false and null both give NOT_COMPLETED, so a value
             * built here never drops the "Lottery Completed" key.
             */
            fun fromParameter(completed: Boolean?): LotteryCompleted =
                if (completed == true) COMPLETED else NOT_COMPLETED
        }
    }

    /**
     * Has six optional properties, and only the non-null ones are stored; for example, a keyword
     * "cafe" with every other argument null gives just "Keyword" -> "cafe". The other keys are
     * "Area", "Shop Search Tag", "Center Coordinate", "Pin Num" and "Store Num".
     */
    class DoneStoreSearch(keyword: Any?, area: Any?, shopSearchTag: Any?, centerCoordinate: Any?, pinNum: Any?, storeNum: Any?) :
        BasicEvent("keyword" to keyword, "area" to area, "shopSearchTag" to shopSearchTag, "centerCoordinate" to centerCoordinate, "pinNum" to pinNum, "storeNum" to storeNum)

    /**
     * An event with no arguments carries only the properties that NautilusAnalytics.sendEvent
     * adds.
     */
    class MoveAppBackground : BasicEvent()

    /**
     * The two enum arguments are non-null and so always sent; "isStartApp" becomes the key "Is
     * Start App", and "pushId" becomes "Push ID".
     */
    class MoveAppForeground(startupTrigger: StartupTrigger, pushId: Any?, pushTitle: Any?, pushCommand: Any?, url: Any?, startupState: StartupState, isStartApp: Any?) :
        BasicEvent("startupTrigger" to startupTrigger, "pushId" to pushId, "pushTitle" to pushTitle, "pushCommand" to pushCommand, "url" to url, "startupState" to startupState, "isStartApp" to isStartApp)

    /**
     * The keys are "Content ID", "Content Title", "Category Names" and "Content Type".
     */
    class ShowContentsDetail(contentId: Any?, contentTitle: Any?, categoryNames: Any?, contentType: ContentType?) :
        BasicEvent("contentId" to contentId, "contentTitle" to contentTitle, "categoryNames" to categoryNames, "contentType" to contentType)

    class ShowContentsListAll : BasicEvent()

    class ShowContentsListCategory(categoryNames: Any?) :
        BasicEvent("categoryNames" to categoryNames)

    /**
     * "couponCategoryList" becomes "Coupon Category List", and "couponId" becomes "Coupon ID".
     */
    class ShowCouponDetail(couponId: Any?, couponName: Any?, couponCategoryList: Any?, couponType: CouponType?) :
        BasicEvent("couponId" to couponId, "couponName" to couponName, "couponCategoryList" to couponCategoryList, "couponType" to couponType)

    class ShowCouponListAll : BasicEvent()

    class ShowCouponListCategory(categoryNames: Any?) :
        BasicEvent("categoryNames" to categoryNames)

    class ShowIntroduction(page: Any?) :
        BasicEvent("page" to page)

    /**
     * The two lottery enums come straight from the fromParameter results; a null LotteryType drops
     * its key, while LotteryCompleted.fromParameter never gives null.
     */
    class ShowLotteryDetail(lotteryId: Any?, lotteryTitle: Any?, lotteryType: LotteryType?, lotteryCompleted: LotteryCompleted?) :
        BasicEvent("lotteryId" to lotteryId, "lotteryTitle" to lotteryTitle, "lotteryType" to lotteryType, "lotteryCompleted" to lotteryCompleted)

    /**
     * Among the eight optional keys, "rank" becomes "Rank" and "addPoint" becomes "Add Point".
     */
    class ShowLotteryResult(lotteryId: Any?, lotteryTitle: Any?, lotteryType: LotteryType?, prizeId: Any?, rank: Any?, prizeType: PrizeType?, couponId: Any?, addPoint: Any?) :
        BasicEvent("lotteryId" to lotteryId, "lotteryTitle" to lotteryTitle, "lotteryType" to lotteryType, "prizeId" to prizeId, "rank" to rank, "prizeType" to prizeType, "couponId" to couponId, "addPoint" to addPoint)

    class DoneLotteryRunning(lotteryId: Any?, lotteryTitle: Any?, lotteryType: LotteryType?) :
        BasicEvent("lotteryId" to lotteryId, "lotteryTitle" to lotteryTitle, "lotteryType" to lotteryType)

    /**
     * Carries the same properties as ShowLotteryResult, under the event name "tap prize checking".
     */
    class TapPrizeChecking(lotteryId: Any?, lotteryTitle: Any?, lotteryType: LotteryType?, prizeId: Any?, rank: Any?, prizeType: PrizeType?, couponId: Any?, addPoint: Any?) :
        BasicEvent("lotteryId" to lotteryId, "lotteryTitle" to lotteryTitle, "lotteryType" to lotteryType, "prizeId" to prizeId, "rank" to rank, "prizeType" to prizeType, "couponId" to couponId, "addPoint" to addPoint)

    /**
     * "pushType" becomes "Push Type"; here it takes any value rather than an enum.
     */
    class ShowPushList(pushType: Any?) :
        BasicEvent("pushType" to pushType)

    class ShowStampCardCompleteDialog(stampCardId: Any?, stampCardTitle: Any?) :
        BasicEvent("stampCardId" to stampCardId, "stampCardTitle" to stampCardTitle)

    class ShowStampCardDescriptionMessage : BasicEvent()

    class ShowStampCardDetail(stampCardId: Any?, stampCardTitle: Any?) :
        BasicEvent("stampCardId" to stampCardId, "stampCardTitle" to stampCardTitle)

    class ShowStampCardExchangeSelectDialog : BasicEvent()

    class ShowStampCardList : BasicEvent()

    /**
     * "prizeIds" becomes "Prize Ids", because the word "Ids" is not "id" and so is only
     * capitalised.
     */
    class ShowStampCardPrizeAutoExchangeDialog(stampCardId: Any?, stampCardTitle: Any?, prizeIds: Any?, prizeTitles: Any?) :
        BasicEvent("stampCardId" to stampCardId, "stampCardTitle" to stampCardTitle, "prizeIds" to prizeIds, "prizeTitles" to prizeTitles)

    class ShowStampRallyCompleteDialog(stampRallyId: Any?, stampRallyTitle: Any?) :
        BasicEvent("stampRallyId" to stampRallyId, "stampRallyTitle" to stampRallyTitle)

    /**
     * The plain id and name parameters give the keys "ID" and "Name", not the "Stamp Rally ID" key
     * of the other rally events.
     */
    class ShowStampRallyDetail(id: Any?, name: Any?) :
        BasicEvent("id" to id, "name" to name)

    class ShowStampRallyExchangeSuccessDialog(stampRallyId: Any?, stampRallyTitle: Any?, prizeId: Any?, prizeTitle: Any?) :
        BasicEvent("stampRallyId" to stampRallyId, "stampRallyTitle" to stampRallyTitle, "prizeId" to prizeId, "prizeTitle" to prizeTitle)

    class ShowStampRallyList : BasicEvent()

    /**
     * "prizeIdList" splits into "prize", "Id", "List" and becomes "Prize ID List", because the
     * middle word matches "id".
     */
    class ShowStampRallyPrizeAutoExchangeDialog(stampRallyId: Any?, stampRallyTitle: Any?, prizeIdList: Any?, prizeTitleList: Any?) :
        BasicEvent("stampRallyId" to stampRallyId, "stampRallyTitle" to stampRallyTitle, "prizeIdList" to prizeIdList, "prizeTitleList" to prizeTitleList)

    class ShowStampRallySpotList(stampRallyId: Any?, stampRallyTitle: Any?) :
        BasicEvent("stampRallyId" to stampRallyId, "stampRallyTitle" to stampRallyTitle)

    /**
     * Sent as "show store detail" with the keys "Shop ID" and "Shop Name".
     */
    class ShowStoreDetail(shopId: Any?, shopName: Any?) :
        BasicEvent("shopId" to shopId, "shopName" to shopName)

    class ShowStoreList : BasicEvent()

    class ShowStoreSearchAreaSelect : BasicEvent()

    /**
     * The class name gives the event name "show store search filtering screen".
     */
    class ShowStoreSearchFilteringScreen : BasicEvent()

    class ShowStoreSearchMap : BasicEvent()

    class ShowStoreSearchWideMap : BasicEvent()

    class ShowTopPage : BasicEvent()

    /**
     * action is required and always sent, while "Percent" is sent only when it is non-null.
     */
    class SwipeStoreList(action: StoreListDisplayAction, percent: Any?) :
        BasicEvent("action" to action, "percent" to percent)

    /**
     * "bannerDisplayedIndex" becomes "Banner Displayed Index", and "transParam" becomes "Trans
     * Param".
     */
    class TapBanner(bannerId: Any?, bannerName: Any?, bannerLabel: Any?, bannerDisplayedType: BannerDisplayedType?, bannerDisplayedIndex: Any?, transParam: Any?) :
        BasicEvent("bannerId" to bannerId, "bannerName" to bannerName, "bannerLabel" to bannerLabel, "bannerDisplayedType" to bannerDisplayedType, "bannerDisplayedIndex" to bannerDisplayedIndex, "transParam" to transParam)

    class TapContentsFavoriteAdd(contentId: Any?, contentTitle: Any?, categoryNames: Any?, contentType: ContentType?) :
        BasicEvent("contentId" to contentId, "contentTitle" to contentTitle, "categoryNames" to categoryNames, "contentType" to contentType)

    class TapContentsFavoriteDelete(contentId: Any?, contentTitle: Any?, categoryNames: Any?, contentType: ContentType?) :
        BasicEvent("contentId" to contentId, "contentTitle" to contentTitle, "categoryNames" to categoryNames, "contentType" to contentType)

    /**
     * Adds a "Transition" key to the four contents keys.
     */
    class TapContentsWeb(contentId: Any?, contentTitle: Any?, categoryNames: Any?, contentType: ContentType?, transition: Any?) :
        BasicEvent("contentId" to contentId, "contentTitle" to contentTitle, "categoryNames" to categoryNames, "contentType" to contentType, "transition" to transition)

    class TapCouponFavoriteAdd(couponId: Any?, couponName: Any?, couponCategoryList: Any?, couponType: CouponType?) :
        BasicEvent("couponId" to couponId, "couponName" to couponName, "couponCategoryList" to couponCategoryList, "couponType" to couponType)

    class TapCouponFavoriteDelete(couponId: Any?, couponName: Any?, couponCategoryList: Any?, couponType: CouponType?) :
        BasicEvent("couponId" to couponId, "couponName" to couponName, "couponCategoryList" to couponCategoryList, "couponType" to couponType)

    class TapCouponUse(couponId: Any?, couponName: Any?, couponCategoryList: Any?, couponType: CouponType?) :
        BasicEvent("couponId" to couponId, "couponName" to couponName, "couponCategoryList" to couponCategoryList, "couponType" to couponType)

    /**
     * "contentUrl" becomes "Content Url", because only the word "id" is written in upper case.
     */
    class TapCouponWeb(couponId: Any?, couponName: Any?, couponCategoryList: Any?, couponType: CouponType?, contentUrl: Any?) :
        BasicEvent("couponId" to couponId, "couponName" to couponName, "couponCategoryList" to couponCategoryList, "couponType" to couponType, "contentUrl" to contentUrl)

    /**
     * "favorite" is stored exactly as given, for example a Boolean.
     */
    class TapFavoriteStoreAction(shopId: Any?, shopName: Any?, favorite: Any?) :
        BasicEvent("shopId" to shopId, "shopName" to shopName, "favorite" to favorite)

    class TapIntroductionClose(page: Any?) :
        BasicEvent("page" to page)

    class TapMapApp(shopId: Any?, shopName: Any?) :
        BasicEvent("shopId" to shopId, "shopName" to shopName)

    class TapPushListHistory(pushId: Any?, pushTitle: Any?, transitionParameter: Any?) :
        BasicEvent("pushId" to pushId, "pushTitle" to pushTitle, "transitionParameter" to transitionParameter)

    class TapStampCardCheckIn : BasicEvent()

    class TapStampRallyCheckIn : BasicEvent()

    /**
     * The event name is "tap stamp rally exchange success link in dialog".
     */
    class TapStampRallyExchangeSuccessLinkInDialog : BasicEvent()

    class TapStampRallyPrizeExchange : BasicEvent()

    class TapStampRallySpot(spotId: Any?, spotName: Any?) :
        BasicEvent("spotId" to spotId, "spotName" to spotName)

    class TapStampRallySpotList : BasicEvent()

    class TapStampRallySpotMapApp(spotId: Any?, spotName: Any?) :
        BasicEvent("spotId" to spotId, "spotName" to spotName)

    class TapStampRallySpotPinInMap(spotId: Any?, spotName: Any?) :
        BasicEvent("spotId" to spotId, "spotName" to spotName)

    /**
     * The single key is "Word".
     */
    class TapStoreKeywordSearchHistoryDelete(word: Any?) :
        BasicEvent("word" to word)

    class TapStorePinInMap(shopId: Any?, shopName: Any?) :
        BasicEvent("shopId" to shopId, "shopName" to shopName)

    /**
     * The keys are "Word", "Prefectures" and "Tags"; each one is sent only when it is non-null.
     */
    class TapStoreSearchConditionDelete(word: Any?, prefectures: Any?, tags: Any?) :
        BasicEvent("word" to word, "prefectures" to prefectures, "tags" to tags)

    class TapStoreSearchFilteringScreenClose : BasicEvent()

    /**
     * The event name is "tap store tel number".
     */
    class TapStoreTelNumber(shopId: Any?, shopName: Any?) :
        BasicEvent("shopId" to shopId, "shopName" to shopName)

    /**
     * "linkText" becomes "Link Text" and "url" becomes "Url".
     */
    class TapStoreWeb(shopId: Any?, shopName: Any?, linkText: Any?, url: Any?) :
        BasicEvent("shopId" to shopId, "shopName" to shopName, "linkText" to linkText, "url" to url)
}
