/*
 * Adds no members; a distinct BaseNautilusCampaignListListener type for favorite-shop campaign
 * lists.
 */
package com.seldedex.ma2.campaign

interface NautilusGetFavoriteShopCampaignListResponseListener: BaseNautilusCampaignListListener
