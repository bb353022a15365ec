/*
 * Adds no members; a distinct BaseNautilusCampaignListListener type for private campaign lists.
 */
package com.seldedex.ma2.campaign

interface NautilusGetPrivateCampaignListResponseListener: BaseNautilusCampaignListListener
