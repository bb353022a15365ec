package com.seldedex.ma2.lottery_ui.view

import android.net.Uri
import com.seldedex.ma2.lottery.LotteryType
import com.seldedex.ma2.view.NautilusRecyclerViewItem

/**
 * 画面表示する際に対象となる抽選のデータモデル
 *
 * @param headerTitle 画面を構成するセクションのヘッダーとして表示される文字列
 * @param lotteryId 抽選を識別するためのID
 * @param lotteryTitle 抽選のタイトル用文字列
 * @param alias 抽選のエイリアス
 * @param imagePath 抽選のイメージ画像のURI
 * @param imageAspectRatio 抽選のイメージ画像の縦横比
 * @param publishStartDatetime 抽選の公開開始日時
 * @param publishEndDatetime 抽選の公開終了日時
 * @param lotteryType 抽選区分
 * @param isRepeat リピートフラグ
 * @param isCompleted 抽選が終了したかどうか
 */
data class LotteryForView(
    override val headerTitle: String? = null,
    val lotteryId: Int,
    val lotteryTitle: String?,
    val alias: String?,
    val imagePath: Uri?,
    val imageAspectRatio: Double?,
    val publishStartDatetime: String,
    val publishEndDatetime: String?,
    val lotteryType: LotteryType,
    val isRepeat: Boolean,
    val isCompleted: Boolean
) : NautilusRecyclerViewItem
