package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * 交換商品詳細_クーポンリスト
 *
 * @property couponId クーポンID
 * @property couponManageTitle クーポン管理タイトル
 * @property couponTitle クーポンタイトル
 * @property couponText クーポン文面
 * @property noticeText 注釈
 * @property publishStartDatetime 公開開始日時
 * @property publishEndDatetime 公開終了日時
 * @property useStartDatetime 利用開始日時
 * @property useEndDatetime 利用終了日時
 * @property barcode バーコード
 * @property barcodeImagePath バーコード画像パス
 * @property couponCode クーポンコード
 * @property maxSheet 券面枚数
 * @property useType 使用種別
 * @property useLimit 使用上限
 * @property categoryIds カテゴリID（配列）<br></br>カテゴリIDだけが入った配列
 * @property sortNo 表示順
 * @property searchWord 検索ワード
 * @property couponImageList クーポン画像リスト
 * @property useDatetime 個別利用日時
 * @property couponType クーポン種別
 * @property flgFavorite お気に入りフラグ
 * @property useCount 使用回数
 * @property alias 別名
 */
data class ExchangedPointPrizeCoupon(
        @Json(name = "coupon_id") val couponId: Int,
        @Json(name = "coupon_manage_title") val couponManageTitle: String,
        @Json(name = "coupon_title") val couponTitle: String?,
        @Json(name = "coupon_text") val couponText: String,
        @Json(name = "notice_text") val noticeText: String?,
        @Json(name = "publish_start_datetime") val publishStartDatetime: String,
        @Json(name = "publish_end_datetime") val publishEndDatetime: String?,
        @Json(name = "use_start_datetime") val useStartDatetime: String?,
        @Json(name = "use_end_datetime") val useEndDatetime: String?,
        @Json(name = "barcode") val barcode: String?,
        @Json(name = "barcode_image_path") val barcodeImagePath: String?,
        @Json(name = "coupon_code") val couponCode: String?,
        @Json(name = "max_sheet") val maxSheet: String?,
        @Json(name = "use_type") val useType: Int?,
        @Json(name = "use_limit") val useLimit: Int?,
        @Json(name = "category_ids") val categoryIds: List<Int>?,
        @Json(name = "sort_no") val sortNo: Int?,
        @Json(name = "searchword") val searchWord: String?,
        @Json(name = "coupon_image_list") val couponImageList: List<CouponImage>?,
        @Json(name = "use_datetime") val useDatetime: String?,
        @Json(name = "coupon_type") val couponType: Int?,
        @Json(name = "flg_favorite") val flgFavorite: Boolean?,
        @Json(name = "use_count") val useCount: Int?,
        @Json(name = "alias") val alias: String?
)
