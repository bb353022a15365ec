package com.seldedex.ma2.shop.view

/**
 * Which shop field a list or map text row shows. elementName is the value in the config file.
 */
enum class ShopItemTextElement(val elementName: String) {
    SHOP_NAME("shop_name"),
    ADDRESS("address"),
    DISTANCE("distance"),
    OPEN_TIME("open_time"),
    NONE("none");

    /** The text of this element for [shop]; null when the shop has none or the element is NONE. */
    fun format(shop: ShopForView?, distanceFormatter: (Double) -> String): String? = when (this) {
        SHOP_NAME -> shop?.shopName
        ADDRESS -> shop?.address
        DISTANCE -> shop?.distance?.let(distanceFormatter)
        OPEN_TIME -> shop?.openTime
        NONE -> null
    }

    companion object {
        /** Unknown names show nothing. */
        fun fromElementName(name: String?) = values().firstOrNull { it.elementName == name } ?: NONE
    }
}

/**
 * The sections of the shop detail screen, in the config's order of detail_visible_items.
 */
enum class ShopDetailItem(val configValue: String) {
    SHOP_MAP("shop_map"),
    SHOP_NAME("shop_name"),
    SHOP_IMAGE("shop_image"),
    SHOP_LINK("shop_link"),
    BUSINESS_HOUR("business_hour"),
    HOLIDAY("holiday"),
    BUDGET_FOR_DAYTIME("budget_for_daytime"),
    BUDGET_FOR_NIGHTTIME("budget_for_nighttime"),
    AVERAGE_BUDGET("average_budget"),
    APPEAL("appeal"),
    ADS_MESSAGE("ads_message"),
    SHOP_ADDRESS("shop_address"),
    SHOP_TEL("shop_tel"),
    BUSINESS_NAME("business_name"),
    ACCESS("access"),
    EMERGENCY_NOTIFICATION("emergency_notification"),
    DISTANCE("distance"),
    SHOP_TAGS("shop_tags");

    companion object {
        fun fromConfigValue(value: String) = values().firstOrNull { it.configValue == value }
    }
}

/** The sections of the tag filtering screen, in the config's order. */
enum class NautilusTagFilteringSection(val configValue: String) {
    PREFECTURE("prefecture"),
    TAGS("tags");

    companion object {
        fun fromConfigValue(value: String) = values().firstOrNull { it.configValue == value }
    }
}

/** What part of a detail section a [NautilusShopDetailModifier] styles. */
enum class NautilusShopDetailModifierTarget {
    TITLE,
    TEXT
}

/**
 * Text style for a detail section: size in sp, colour, typeface. A null member keeps the default.
 */
data class NautilusShopDetailModifier(
    val size: Float? = null,
    val color: Int? = null,
    val typeface: android.graphics.Typeface? = null
)
