package com.seldedex.ma2.campaign

/**
 * Processing failure callback that acquires campaign information.
 */
interface BaseNautilusCampaignFailureListener {
    /**
     * Called when campaign processing is failure.
     *
     * @param exception Exception
     */
    fun onFailure(exception: Exception)

    /**
     * Called when campaign processing is failure on API.
     *
     * @param error [NautilusCampaignApiError]
     */
    fun onApiProcessFailure(error: NautilusCampaignApiError)

}
