package com.seldedex.ma2.campaign

/**
 * キャンペーン情報の取得時のソート順のキーや順番を指定するパラメータです。
 */
data class NautilusCampaignSort(
        val keyName: NautilusCampaignSortKeyName,
        val type: NautilusCampaignSortType
)
