package com.seldedex.ma2.campaign

/**
 * Processing callback that get campaign's count.
 */
interface BaseNautilusCampaignCountListener: BaseNautilusCampaignFailureListener {

    /**
     * Called when campaign processing is success.
     *
     * @param count : campaign's count.
     */
    fun onSuccess(count: Int)
}
