package com.seldedex.ma2.campaign

/**
 * キャンペーンカテゴリ一覧の取得結果を受け取るリスナー
 */
interface NautilusGetCampaignCategoryListResponseListener : BaseNautilusCampaignFailureListener {
    /**
     * キャンペーンカテゴリ一覧の取得リクエストが成功した場合に呼び出されます。
     * @param categoryList 取得したキャンペーンカテゴリ一覧
     */
    fun onSuccess(categoryList: List<NautilusCampaignCategory>?)
}
