/*
 * Adds a no-argument onSuccess to whatever BaseNautilusCampaignFailureListener declares.
 */
package com.seldedex.ma2.campaign

interface NautilusRegisterCampaignResponseListener: BaseNautilusCampaignFailureListener {
    fun onSuccess()
}
