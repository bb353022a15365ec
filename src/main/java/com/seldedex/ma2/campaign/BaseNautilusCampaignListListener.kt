package com.seldedex.ma2.campaign

/**
 * Processing callback that get campaign list.
 */
interface BaseNautilusCampaignListListener : BaseNautilusCampaignFailureListener {

    /**
     * Called when campaign processing is success.
     *
     * @param campaignList : List of [NautilusCampaignInfo].
     */
    fun onSuccess(campaignList : List<NautilusCampaignInfo>?)
}
