package com.seldedex.ma2.campaign

/**
 * キャンペーン登録のエントリー情報にするオプション情報のKey/Value
 */
data class NautilusCampaignOptionalParam (
        val optionKey: String?,
        val optionValue: String?
)
