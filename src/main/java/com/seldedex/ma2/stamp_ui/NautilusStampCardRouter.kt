/*
 * Turns a screen type into an explicit Intent. Callers register an activity class for each
 * NautilusStampCardScreenType, and each route method looks up that class in the routing table and
 * copies the given params into the intent's extras.
 */
package com.seldedex.ma2.stamp_ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * スタンプカードの画面遷移先を管理し、遷移用のIntentを作る
 */
class NautilusStampCardRouter {
    private val routingTable = NautilusStampCardRoutingTable()

    /**
     * The route methods look up what is registered here, so register each screen type before
     * routing to it.
     */
    fun register(screenType: NautilusStampCardScreenType, screenClass: Class<*>) {
        routingTable.register(screenType, screenClass)
    }

    fun unregister(screenType: NautilusStampCardScreenType) {
        routingTable.unregister(screenType)
    }

    fun routeStampCardList(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampCardScreenType.STAMP_CARD_LIST, params)

    fun routeStampCardDetail(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampCardScreenType.STAMP_CARD_DETAIL, params)

    /**
     * Throws NullPointerException while no code reader screen is registered.
     */
    fun routeCodeReader(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampCardScreenType.QR_CODE_READER, params)

    private fun createIntent(context: Context, screenType: NautilusStampCardScreenType, params: Bundle): Intent =
        Intent(context, routingTable.getScreen(screenType)).putExtras(params)
}
