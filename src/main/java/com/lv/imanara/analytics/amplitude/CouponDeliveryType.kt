/*
 * Enumerates coupon delivery ranges, each pairing a numeric-string code "1" to "8" with its
 * Japanese display text.
 */
package com.lv.imanara.analytics.amplitude

import kotlin.jvm.JvmStatic

/**
 * クーポン配信範囲
 */
enum class CouponDeliveryType(val type: String, val text: String) {
    /**
     * 共通
     */
    COMMON("1", "共通"),

    /**
     * 個別
     */
    INDIVIDUAL("2", "個別"),

    /**
     * 来店時アクティブクーポン
     */
    VISITING_ACTIVE_COUPON("3", "来店時アクティブクーポン"),

    /**
     * 個別来店時アクティブクーポン
     */
    INDIVIDUAL_VISITS_ACTIVE_COUPON("4", "個別来店時アクティブクーポン"),

    /**
     * 景品クーポン
     */
    FREEBIE_COUPON("5", "景品クーポン"),

    /**
     * ポイント景品
     */
    POINT_PRIZE("6", "ポイント景品"),

    /**
     * 汎用景品
     */
    GENERAL_PRIZE("7", "汎用景品"),

    /**
     * 店舗別クーポン
     */
    STORE_COUPON("8", "店舗別クーポン")

    ;

    companion object {

        @JvmStatic
        fun from(type: String?): CouponDeliveryType? {
            // Matching uses ==, so only exact strings match: "3" gives VISITING_ACTIVE_COUPON,
            // while " 3", "03" or null fall through to null.
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return null
        }
    }
}
