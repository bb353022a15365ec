/*
 * String constants naming shop, coupon, account and agency values. All are lowercase snake_case
 * and sit in a companion object with no state or methods. Two pairs of constants share a string,
 * which matters wherever both are put into one map.
 */
package com.lv.imanara.core.maapi.result.entity

/**
 * The constants are const, so each call site inlines the string at compile time, and callers pick
 * up a changed value only when recompiled.
 */
class ShopInfoMapKey {
    companion object {
        /**
         * Differs from STORE_ID below, so a value stored under one key is not found under the
         * other.
         */
        const val SHOP_ID = "shop_id"
        const val FAVORITED = "favorited"
        const val SHOP_IMAGE = "shop_image"
        const val MAX_SHEET = "max_sheet"
        const val CIPHER_CODE = "cipher_code"

        // クーポンId
        const val COUPON_ID = "coupon_id"

        /**
         * These are separate strings from COUPON_FROM and COUPON_TO below, so the limit pair and
         * the plain pair are distinct entries.
         */
        const val COUPON_LIMIT_FROM = "coupon_limit_from"
        const val COUPON_LIMIT_TO = "coupon_limit_to"

        const val COUPON_CONTENTS = "coupon_contents"

        const val COUPON_SBT_CD = "coupon_sbt_cd"
        const val COUPON_FROM = "coupon_from"
        const val COUPON_TO = "coupon_to"

        // 前提条件
        const val COUPON_PRE_CONDITION = "coupon_pre_condition"

        // 利用条件
        const val COUPON_USE_CONDITION = "coupon_use_condition"

        const val TP_BARCODE_IMAGE = "tp_barcode_image"
        const val HP_SHOP_URL = "hp_shop_url"
        const val SHOP_IMAGE_LIST = "shop_images"
        const val D_COUNT = "d_count"
        const val COPY = "copy"
        const val STORE_ID = "store_id"
        const val SHOP_APPEAL = "shop_appeal"
        /**
         * Name and string differ: the key is brand, not shop_brand.
         */
        const val SHOP_BRAND = "brand"
        const val RATING = "rating"
        const val AVERAGE_BUDGET1 = "average_budget1"
        const val AVERAGE_BUDGET2 = "average_budget2"
        const val MOBILE_ACCESS = "mobile_access"
        const val TEL = "tel"
        /**
         * Same string as SHOP_IMAGE_S, so both constants address a single entry in one map.
         */
        const val SHOP_IMAGE_LIST_THUMBNAIL_IMAGE = "shop_image_s"
        /**
         * Same string as SHOP_IMAGE; putting both into one map keeps only the later value.
         */
        const val SHOP_IMAGE_LIST_MAIN_IMAGE = "shop_image"
        /**
         * ANCHOR and HREF hold unprefixed strings. No other constant here equals anchor or href,
         * so they stay distinct within this set.
         */
        const val SHOP_EXTERNAL_LINK = "shop_external_link"
        const val SHOP_EXTERNAL_LINK_ANCHOR = "anchor"
        const val SHOP_EXTERNAL_LINK_HREF = "href"
        const val SHOP_TYPE = "shop_type"
        const val ADDRESS = "address"
        const val HAS_LIMITED_COUPON = "has_limited_coupon"
        /**
         * Plural, unlike shop_search_tag in the tag-list response, so the two strings are not
         * interchangeable.
         */
        const val SHOP_SEARCH_TAGS = "shop_search_tags"
        const val DISTANCE = "distance"
        /**
         * Distinct from COUPON_ID, so the two keys never collide.
         */
        const val TP_COUPON_ID = "tp_coupon_id"
        const val COUPON_DOWNLOADED = "coupon_downloaded"
        const val DISCOUNT_WORD = "discount_word"
        const val ICON_ID = "icon_id"
        const val OPEN_TIME = "open_time"
        const val HOLIDAY = "holiday"
        const val SHOP_IMAGE_S = "shop_image_s"
        const val SHOP_GPS_LAT = "shop_gps_lat"
        const val SHOP_GPS_LON = "shop_gps_lon"
        const val BUSINESS_NAME = "business_name"
        const val COMPANY_NAME = "company_name"

        /**
         * Five numbered text slots, each with a category key. The count is fixed by these
         * constants, so a sixth slot needs new keys.
         */
        const val SHOP_ACCOUNT_INFO_TEXT1 = "shop_account_info_text1"
        const val SHOP_ACCOUNT_INFO_TEXT2 = "shop_account_info_text2"
        const val SHOP_ACCOUNT_INFO_TEXT3 = "shop_account_info_text3"
        const val SHOP_ACCOUNT_INFO_TEXT4 = "shop_account_info_text4"
        const val SHOP_ACCOUNT_INFO_TEXT5 = "shop_account_info_text5"
        const val SHOP_ACCOUNT_INFO_TEXT1_CATEGORY = "shop_account_info_text1_category"
        const val SHOP_ACCOUNT_INFO_TEXT2_CATEGORY = "shop_account_info_text2_category"
        const val SHOP_ACCOUNT_INFO_TEXT3_CATEGORY = "shop_account_info_text3_category"
        const val SHOP_ACCOUNT_INFO_TEXT4_CATEGORY = "shop_account_info_text4_category"
        const val SHOP_ACCOUNT_INFO_TEXT5_CATEGORY = "shop_account_info_text5_category"
        /**
         * Optional info IDs use the same one-to-five numbering, each paired with its own category
         * key.
         */
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID1_CATEGORY = "shop_account_optional_info_id1_category"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID2_CATEGORY = "shop_account_optional_info_id2_category"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID3_CATEGORY = "shop_account_optional_info_id3_category"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID4_CATEGORY = "shop_account_optional_info_id4_category"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID5_CATEGORY = "shop_account_optional_info_id5_category"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID1 = "shop_account_optional_info_id1"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID2 = "shop_account_optional_info_id2"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID3 = "shop_account_optional_info_id3"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID4 = "shop_account_optional_info_id4"
        const val SHOP_ACCOUNT_OPTIONAL_INFO_ID5 = "shop_account_optional_info_id5"

        /**
         * Agency keys mirror the shop account set slot for slot, with agency in place of
         * shop_account.
         */
        const val AGENCY_INFO_TEXT1 = "agency_info_text1"
        const val AGENCY_INFO_TEXT2 = "agency_info_text2"
        const val AGENCY_INFO_TEXT3 = "agency_info_text3"
        const val AGENCY_INFO_TEXT4 = "agency_info_text4"
        const val AGENCY_INFO_TEXT5 = "agency_info_text5"
        const val AGENCY_INFO_TEXT1_CATEGORY = "agency_info_text1_category"
        const val AGENCY_INFO_TEXT2_CATEGORY = "agency_info_text2_category"
        const val AGENCY_INFO_TEXT3_CATEGORY = "agency_info_text3_category"
        const val AGENCY_INFO_TEXT4_CATEGORY = "agency_info_text4_category"
        const val AGENCY_INFO_TEXT5_CATEGORY = "agency_info_text5_category"
        const val AGENCY_OPTIONAL_INFO_ID1_CATEGORY = "agency_optional_info_id1_category"
        const val AGENCY_OPTIONAL_INFO_ID2_CATEGORY = "agency_optional_info_id2_category"
        const val AGENCY_OPTIONAL_INFO_ID3_CATEGORY = "agency_optional_info_id3_category"
        const val AGENCY_OPTIONAL_INFO_ID4_CATEGORY = "agency_optional_info_id4_category"
        const val AGENCY_OPTIONAL_INFO_ID5_CATEGORY = "agency_optional_info_id5_category"
        const val AGENCY_OPTIONAL_INFO_ID1 = "agency_optional_info_id1"
        const val AGENCY_OPTIONAL_INFO_ID2 = "agency_optional_info_id2"
        const val AGENCY_OPTIONAL_INFO_ID3 = "agency_optional_info_id3"
        const val AGENCY_OPTIONAL_INFO_ID4 = "agency_optional_info_id4"
        const val AGENCY_OPTIONAL_INFO_ID5 = "agency_optional_info_id5"
        const val MOBILE_SITE_URL = "mobile_site_url"
        const val NOTICE_TEXT = "notice_text"
        const val DISCOUNT_RATE = "discount_rate"
        const val DISCOUNT_MONEY = "discount_money"
        /**
         * Abbreviated as last_upd, unlike LimitedCoupon's lastUpdate property, so the key cannot
         * be derived from that name.
         */
        const val LAST_UPD = "last_upd"
        const val DISCOUNT_DIV = "discount_div"
    }
}
