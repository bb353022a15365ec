/*
 * Holds one stamp rally's data: its publish period, prize list, header and completion images,
 * check points, and the user's stamp counts and lap.
 */
package com.seldedex.ma2.stamp

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * Aspect ratios are height over width, so a header 1200 wide and 600 high gives 0.5, and its
 * height equals width times that ratio; the class applies no checks or defaults to any field.
 */
data class StampRally (
    val stampRallyId: Int, // スタンプラリーID
    val stampRallyTitle: String, // スタンプラリータイトル
    val publishStartDateTime: NautilusZonedDateTime, // 公開開始日時
    val publishEndDateTime: NautilusZonedDateTime?, // 公開終了日時
    val prizeExchangeLimitDateTime: NautilusZonedDateTime?, // 賞品交換期限
    val stampRallyText: String, // スタンプラリー説明
    val numberOfStamps: Int, // スタンプ数
    val headerImageUrl: Uri, // ヘッダー画像URL
    val headerImageAspectRatio: Double, // ヘッダー画像の「高さ÷幅」
    val alias: String?, //　スタンプラリーエイリアス
    val showCheckinButton: Boolean, // 位置情報チェックインボタン表示
    val stampRallyPrizeList: List<StampPrizeInfo>, // 交換景品リスト
    val numberOfCurrentStamps: Int?, // 所有スタンプ数
    val numberOfExpiredStamps: Int?,  // 失効予定スタンプ数
    val stampCompleteImageUrl: Uri?, // スタンプ達成画像URL
    val stampCompleteImageAspectRatio: Double?, // スタンプ達成画像の「高さ÷幅」
    val currentLap: Int?, // 現在周回数
    val checkPointList: List<CheckPoint>, // チェックポイント情報リスト
)
