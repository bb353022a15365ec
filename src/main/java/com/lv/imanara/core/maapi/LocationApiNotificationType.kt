/*
 * Maps each resource kind to the lowercase string sent to the API.
 */
package com.lv.imanara.core.maapi

/**
 * API使用時に使用リソースを特定するための値
 *
 * @property value
 */
enum class LocationApiNotificationType(val value: String) {
    SHOP_DETAIL("shop_detail"),
    COUPON("coupon"),
}
