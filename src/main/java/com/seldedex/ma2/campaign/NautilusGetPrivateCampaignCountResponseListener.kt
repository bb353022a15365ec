/*
 * Adds no members; a distinct BaseNautilusCampaignCountListener type for private campaign counts.
 */
package com.seldedex.ma2.campaign

interface NautilusGetPrivateCampaignCountResponseListener: BaseNautilusCampaignCountListener
