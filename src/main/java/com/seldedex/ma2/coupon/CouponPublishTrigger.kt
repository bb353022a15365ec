/*
 * Models the events that can cause a coupon to be published as a closed set of trigger variants.
 * Each variant fixes its CouponPublishTriggerType and carries only the data that event needs. All
 * variants expose the same nullable fields, so callers can read any of them without casting, and
 * fields that do not apply to a variant are null.
 */
package com.seldedex.ma2.coupon

sealed class CouponPublishTrigger {

    abstract val publishTriggerType: CouponPublishTriggerType
    /**
     * Non-null only in the coupon code variant; likewise cardNumber and cardType are set only for
     * member card registration, and couponIdList only for the prize variant.
     */
    abstract val codeText: String?
    abstract val cardNumber: String?
    abstract val cardType: Int?
    abstract val couponIdList: List<Int>?

    class CouponPublishTriggerAppDownload: CouponPublishTrigger() {
        override val publishTriggerType = CouponPublishTriggerType.APP_DOWNLOAD
        override val codeText: String? = null
        override val cardNumber: String? = null
        override val cardType: Int? = null
        override val couponIdList: List<Int>? = null
    }

    data class CouponPublishTriggerCouponCode(override val codeText: String) : CouponPublishTrigger() {
        override val publishTriggerType = CouponPublishTriggerType.COUPON_CODE
        override val cardNumber: String? = null
        override val cardType: Int? = null
        override val couponIdList: List<Int>? = null
    }

    data class CouponPublishTriggerMemberCardRegistration(
            override val cardNumber: String,
            override val cardType: Int
    ): CouponPublishTrigger() {
        override val publishTriggerType = CouponPublishTriggerType.MEMBER_CARD_REGISTRATION
        override val codeText: String? = null
        override val couponIdList: List<Int>? = null
    }

    /**
     * Like the app download variant, this is a plain class rather than a data class, so two
     * instances compare by identity, not by content.
     */
    class CouponPublishTriggerInitialMemberRegistration: CouponPublishTrigger() {
        override val publishTriggerType = CouponPublishTriggerType.INITIAL_MEMBER_REGISTRATION
        override val codeText: String? = null
        override val cardNumber: String? = null
        override val cardType: Int? = null
        override val couponIdList: List<Int>? = null
    }

    data class CouponPublishTriggerPrize(override val couponIdList: List<Int>): CouponPublishTrigger() {
        override val publishTriggerType = CouponPublishTriggerType.PRIZE
        override val codeText: String? = null
        override val cardNumber: String? = null
        override val cardType: Int? = null
    }
}
