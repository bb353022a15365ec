package com.seldedex.ma2.point

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * ユーザーの獲得ポイント履歴一覧を取得した際の結果を持つクラス
 * @property point　履歴のポイント数（獲得の場合：数値、　使用の場合：-数値）
 * @property pointExpired ポイントの有効期限
 * @property pointHistoryType 獲得した際の種別
 * @property pointOperationType 獲得した際の操作種別
 * @property pointTarget 獲得した際の対象種別
 * @property pointOperationLog pointOperationTypeが「管理者」の場合の対象
 * @property pointCreated ポイント獲得日付
 * @property pointUpdated ポイント履歴での記録の最終更新日
 */
data class NautilusPointHistory(
    val point: Int,
    val pointExpired: NautilusZonedDateTime?,
    val pointHistoryType: NautilusPointHistoryType,
    val pointOperationType: NautilusPointHistoryOperationType,
    val pointTarget: NautilusPointHistoryTarget,
    val pointOperationLog: String,
    val pointCreated: NautilusZonedDateTime,
    val pointUpdated: NautilusZonedDateTime
)
