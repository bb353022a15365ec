/*
 * Maps campaign types to the integer values used by CampaignInfo.
 */
package com.seldedex.ma2.campaign

/**
 * キャンペーン種別
 */
enum class NautilusCampaignType(
        internal val typeValue: Int
){
    /**
     * 通常キャンペーン（キャンペーン種別1）
     */
    COMMON(1),

    /**
     * プライベートキャンペーン（キャンペーン種別2）
     */
    PRIVATE(2),

    /**
     * お気に入り店舗限定キャンペーン（キャンペーン種別3）
     */
    FAVORITE_SHOP(3);

    companion object {
        /**
         * Scans the entries in declaration order and returns null when no value matches, so 3
         * gives FAVORITE_SHOP and 0 gives null.
         */
        fun fromTypeValue(value:Int) : NautilusCampaignType? =
                NautilusCampaignType.values().firstOrNull { it.typeValue == value }
    }
}
