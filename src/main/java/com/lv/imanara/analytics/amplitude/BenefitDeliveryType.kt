/*
 * Maps delivery-range codes "1" to "3" to constants with display text; from returns the constant
 * whose type equals the given code.
 */
package com.lv.imanara.analytics.amplitude

import kotlin.jvm.JvmStatic

/**
 * 配信範囲
 */
enum class BenefitDeliveryType(val type: String, val text: String) {

    /**
     * 共通
     */
    COMMON("1", "共通"),

    /**
     * 個別
     */
    INDIVIDUAL("2", "個別"),

    /**
     * 店舗別
     */
    BY_SHOP("3", "店舗別")

    ;

    companion object {

        @JvmStatic
        fun from(type: String?): BenefitDeliveryType? {
            // A linear scan where a null or unknown code yields null.
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return null
        }
    }
}
