/*
 * Pairs each referral module with the fixed label string held in text.
 */
package com.lv.imanara.analytics.amplitude

enum class ScanQrcodeReferralModule(val text: String) {
    STAMP_CARD("StampCard"), STAMP_RALLY("StampRally");
}
