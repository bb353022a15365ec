/*
 * Adds no members; a distinct BaseNautilusCampaignCountListener type for common campaign counts.
 */
package com.seldedex.ma2.campaign

interface NautilusGetCommonCampaignCountResponseListener: BaseNautilusCampaignCountListener
