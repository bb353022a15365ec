/*
 * Keeps a per-instance table from screen type to activity class and turns every route request into
 * an explicit Intent for the mapped class, with the caller's Bundle copied in as extras. All four
 * route methods funnel into one private builder, so a registration changes what every later call
 * for that type opens, and it must happen before the first route call for a type that has no
 * default.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity

/**
 * スタンプラリーの画面遷移先を管理し、遷移用のIntentを作る。The list and detail screens have
 * defaults; the spot list and the code reader must be registered by the app.
 */
class NautilusStampRallyRouter {
    /**
     * Starts with two defaults; register overwrites any entry, so an app can replace the defaults
     * as well as add the other two screens.
     */
    private val table = mutableMapOf<NautilusStampRallyScreenType, Class<*>>(
        NautilusStampRallyScreenType.STAMP_RALLY_LIST to NautilusStampRallyListViewActivity::class.java,
        NautilusStampRallyScreenType.STAMP_RALLY_DETAIL to NautilusStampRallyDetailViewActivity::class.java
    )

    fun register(screenType: NautilusStampRallyScreenType, screenClass: Class<*>) {
        table[screenType] = screenClass
    }

    fun routeStampRallyList(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_LIST, params)

    fun routeStampRallyDetail(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, params)

    fun routeStampRallySpotList(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, params)

    fun routeCodeReader(context: Context, params: Bundle): Intent =
        createIntent(context, NautilusStampRallyScreenType.QR_CODE_READER, params)

    /**
     * Throws NullPointerException for a screen type nothing is registered for.
     */
    private fun createIntent(context: Context, screenType: NautilusStampRallyScreenType, params: Bundle): Intent =
        Intent(context, table[screenType]!!).putExtras(params)
}
