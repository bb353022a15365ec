/*
 * Holds the value types of the coupon module: Coupon and its images, built from API items by
 * Coupon.convert, plus the ids, sort keys, trigger types, screen types and view-log records that
 * NautilusCoupon turns back into request fields. Four of the five enums carry in typeValue the
 * string or number the server expects, so what goes over the wire is fixed by typeValue and not by
 * the constant names.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CouponApiCommonCouponNormalResponse

/**
 * クーポン情報
 */
data class Coupon(
    val couponId: Int,
    val couponManageTitle: String,
    val couponTitle: String?,
    val couponText: String?,
    val noticeText: String?,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val useStartDateTime: NautilusZonedDateTime?,
    val useEndDateTime: NautilusZonedDateTime?,
    val barcode: String?,
    val barcodeImagePath: String?,
    val couponCode: String?,
    val maxSheet: Int?,
    val useType: CouponUseType?,
    val useLimit: Int?,
    val categoryIds: List<Int>?,
    val sortNo: Int?,
    val searchWord: String?,
    val couponImages: List<NautilusCouponImage>?,
    val couponUseDateTime: NautilusZonedDateTime?,
    val couponType: CouponType?,
    val flagFavorite: Boolean?,
    val useCount: Int?,
    val alias: String?,
    val exchangeId: Int?
) {
    /**
     * Empty date strings count as null, so a blank close, use or used time becomes an absent date
     * instead of an unreadable one. Null category ids are dropped, and couponTitle is read from
     * couponImageText. The item's own coupon_type wins over defaultType; for example, a
     * private-list item with no type becomes PRIVATE.
     */
    companion object {
        /** Converts an API item; an item without coupon_type takes [defaultType]. */
        internal fun convert(item: CouponApiCommonCouponNormalResponse, defaultType: CouponType?): Coupon = Coupon(
            couponId = item.couponId,
            couponManageTitle = item.couponManageTitle,
            couponTitle = item.couponImageText,
            couponText = item.couponText,
            noticeText = item.noticeText,
            publishStartDateTime = NautilusZonedDateTime(item.releaseDatetime),
            publishEndDateTime = item.closeDatetime?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) },
            useStartDateTime = item.useStartDatetime?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) },
            useEndDateTime = item.useEndDatetime?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) },
            barcode = item.barcode,
            barcodeImagePath = item.barcodeImagePath,
            couponCode = item.couponCode,
            maxSheet = item.maxSheet,
            useType = item.useType?.let { CouponUseType.fromTypeValue(it) },
            useLimit = item.useLimit,
            categoryIds = item.categoryIds?.filterNotNull(),
            sortNo = item.sortNo,
            searchWord = item.searchWord,
            couponImages = item.couponImageList?.map {
                // imagePath becomes imageUrl; aspect ratio and sort order pass through unchanged.
                NautilusCouponImage(it.imagePath, it.aspectRatio, it.sortNo)
            },
            couponUseDateTime = item.useDatetime?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) },
            couponType = item.couponType?.let { CouponType.fromTypeValue(it) } ?: defaultType,
            flagFavorite = item.flagFavorite,
            useCount = item.useCount,
            alias = item.alias,
            exchangeId = item.exchangeId
        )
    }
}

/** 景品クーポン: same shape as any other coupon. */
typealias PrizeCoupon = Coupon

/**
 * クーポン画像
 */
data class NautilusCouponImage(
    val imageUrl: String?,
    val aspectRatio: Double?,
    val sortNo: Int?
)

/**
 * Identifies one coupon: a prize coupon is told apart by its exchange id.
 */
data class NautilusCouponIdInfo(
    val couponId: Int,
    val exchangeId: Int? = null
)

/**
 * クーポン取得時のソート条件
 */
data class CouponSortKey(val keyName: KeyName, val order: Order) {
    /**
     * typeValue is the key name sent in CouponSort; for example, SORT_NUMBER sends sort_no.
     */
    enum class KeyName(val typeValue: String) {
        PUBLISH_START_DATE_TIME("publish_start_datetime"),
        SORT_NUMBER("sort_no");
    }

    /**
     * typeValue is the order string sent beside the key name.
     */
    enum class Order(val typeValue: String) {
        ASCENDING("ascending"),
        DESCENDING("descending");
    }
}

/** 発行契機 */
enum class CouponPublishTriggerType(val typeValue: Int) {
    APP_DOWNLOAD(1),
    COUPON_CODE(2),
    MEMBER_CARD_REGISTRATION(3),
    INITIAL_MEMBER_REGISTRATION(4),
    PRIZE(5)
}

/** Screens of the coupon module whose activity the app may replace. */
enum class NautilusCouponScreenType {
    /**
     * The only screen the router lets the app replace; without a registration CouponDetailActivity
     * is used.
     */
    COUPON_DETAIL
}

/** クーポンログの種別 */
enum class CouponLogType(val typeValue: Int) {
    /**
     * typeValue is the number sent as each view log's logType.
     */
    VIEW_COUPON(1),
    TAP_COUPON_URL(2)
}

/**
 * クーポン閲覧ログ
 */
data class CouponLog(
    val coupon: Coupon,
    val viewDatetime: NautilusZonedDateTime,
    val logType: CouponLogType
)
