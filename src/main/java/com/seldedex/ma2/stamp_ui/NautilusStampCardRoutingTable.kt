/*
 * Maps each stamp card screen type, keyed by its key string, to the Activity class that shows it.
 * Every instance starts with the detail and list defaults copied in by init, and register can
 * override them. unregister removes QR_CODE_READER outright but puts any other type back to its
 * default class.
 */
package com.seldedex.ma2.stamp_ui

import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity

class NautilusStampCardRoutingTable {
    private val table = mutableMapOf<String, Class<*>>()

    /**
     * The !! throws a NullPointerException when nothing is registered for the key, for example
     * QR_CODE_READER before register or after unregister.
     */
    fun getScreen(screenType: NautilusStampCardScreenType): Class<*> = table[screenType.key]!!

    fun register(screenType: NautilusStampCardScreenType, screenClass: Class<*>) {
        table[screenType.key] = screenClass
    }

    fun unregister(screenType: NautilusStampCardScreenType) {
        when (screenType) {
            NautilusStampCardScreenType.QR_CODE_READER -> {
                table.remove(screenType.key)
            }
            // Screens with a default are restored to it instead of being removed
            else -> {
                // Any type other than QR_CODE_READER that has no defaultTable entry makes this !!
                // throw.
                register(screenType, defaultTable[screenType]!!)
            }
        }
    }

    private companion object {
        /**
         * The companion holds one defaultTable shared by all instances, and init copies it into
         * each instance's own table.
         */
        private val defaultTable = mutableMapOf<NautilusStampCardScreenType, Class<*>>(
            NautilusStampCardScreenType.STAMP_CARD_DETAIL to NautilusStampCardDetailViewActivity::class.java,
            NautilusStampCardScreenType.STAMP_CARD_LIST to NautilusStampCardListViewActivity::class.java
        )
    }

    init {
        defaultTable.forEach { (screenType, screenClass) ->
            register(screenType, screenClass)
        }
    }
}
