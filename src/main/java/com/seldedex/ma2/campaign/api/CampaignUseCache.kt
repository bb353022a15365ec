/*
 * Turns an optional boolean cache flag into an enum whose typeValue is 0 or 1.
 */
package com.seldedex.ma2.campaign.api

enum class CampaignUseCache(val typeValue: Int) {
    NOT_USE(0),
    USE(1);

    companion object {
        fun parse(value: Boolean?): CampaignUseCache? {
            return if (value != null) {
                if (value) USE else NOT_USE
            } else {
                // A null input yields null rather than NOT_USE.
                null
            }
        }
    }
}
