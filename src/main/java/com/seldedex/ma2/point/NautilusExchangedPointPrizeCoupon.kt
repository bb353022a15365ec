package com.seldedex.ma2.point

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * ポイント賞品のクーポン情報
 *
 * @property couponId クーポンID
 * @property couponManageTitle クーポン管理名
 * @property couponTitle クーポン名称
 * @property couponText クーポン利用説明文
 * @property noticeText 注意書き
 * @property publishStartDatetime 発行開始日時
 * @property publishEndDatetime 発行終了日時
 * @property useStartDatetime 使用開始日時
 * @property useEndDatetime 使用終了日時
 * @property barcode バーコード
 * @property barcodeImagePath バーコード画像パス
 * @property couponCode クーポンコード
 * @property maxSheet 発券上限枚数
 * @property useType クーポン使用種別
 * @property useLimit 利用制限数
 * @property categoryIds カテゴリIDリスト
 * @property sortNo 表示順
 * @property searchWord 検索ワード
 * @property couponImageList 画像ファイル情報
 * @property useDatetime 使用日時
 * @property couponType クーポン種別
 * @property flgFavorite お気に入りフラグ
 * @property useCount 利用済み件数
 * @property alias エイリアス
 */
data class NautilusExchangedPointPrizeCoupon(
        val couponId: Int,
        val couponManageTitle: String,
        val couponTitle: String?,
        val couponText: String,
        val noticeText: String?,
        val publishStartDatetime: NautilusZonedDateTime,
        val publishEndDatetime: NautilusZonedDateTime?,
        val useStartDatetime: NautilusZonedDateTime?,
        val useEndDatetime: NautilusZonedDateTime?,
        val barcode: String?,
        val barcodeImagePath: String?,
        val couponCode: String?,
        val maxSheet: String?,
        val useType: NautilusExchangedPointPrizeCouponUseType?,
        val useLimit: Int?,
        val categoryIds: List<Int>?,
        val sortNo: Int?,
        val searchWord: String?,
        val couponImageList: List<NautilusExchangedPointPrizeCouponImage>?,
        val useDatetime: NautilusZonedDateTime?,
        val couponType: NautilusExchangedPointPrizeCouponType?,
        val flgFavorite: Boolean?,
        val useCount: Int?,
        val alias: String?
)
