/*
 * Adds no members; a distinct BaseNautilusCampaignCountListener type for favorite-shop campaign
 * counts.
 */
package com.seldedex.ma2.campaign

interface NautilusGetFavoriteShopCampaignCountResponseListener: BaseNautilusCampaignCountListener
