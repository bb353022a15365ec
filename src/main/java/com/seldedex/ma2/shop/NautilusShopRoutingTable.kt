/*
 * Resolves each shop screen type to the Activity class that displays it. Each instance keeps its
 * own table keyed by the type's string key, seeded from the built-in defaults. register overrides
 * an entry, getScreen reads it, and unregister either drops the entry or restores its default.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusPrefectureActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopListActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchListActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchTagActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchWordActivity

class NautilusShopRoutingTable {

    private companion object {
        private val defaultTable = mutableMapOf(
            NautilusShopScreenType.SHOP_SEARCH_LIST to NautilusShopSearchListActivity::class.java,
            NautilusShopScreenType.SHOP_DETAIL to NautilusShopDetailActivity::class.java,
            NautilusShopScreenType.FAVORITE_SHOP_LIST to NautilusFavoriteShopActivity::class.java,
            NautilusShopScreenType.SHOP_LIST to NautilusShopListActivity::class.java,
            NautilusShopScreenType.SHOP_SEARCH_WORD to NautilusShopSearchWordActivity::class.java,
            NautilusShopScreenType.SHOP_SEARCH_TAG to NautilusShopSearchTagActivity::class.java,
            NautilusShopScreenType.SHOP_SEARCH_PREFECTURE to NautilusPrefectureActivity::class.java,
        )
    }

    /**
     * The table is keyed by screenType.key rather than by the enum, so any two types that share a
     * key also share one entry.
     */
    private val table = mutableMapOf<String, Class<*>>()

    init {
        defaultTable.forEach {
            register(it.key, it.value)
        }
    }

    /**
     * Throws NullPointerException when nothing is registered under the type's key. For example,
     * SHOP_SEARCH has no default, so this throws until register is called for it.
     */
    internal fun getScreen(screenType: NautilusShopScreenType): Class<*> {
        return table[screenType.key]!!
    }

    internal fun register(screenType: NautilusShopScreenType, screenClass: Class<*>) {
        table[screenType.key] = screenClass
    }

    /**
     * SHOP_SEARCH and SEARCH_WIDE_MAP have no default, so they are removed outright. Any other
     * type is reset to its default class, and the !! throws for a type that is absent from
     * defaultTable.
     */
    internal fun unregister(screenType: NautilusShopScreenType) {
        when (screenType) {
            NautilusShopScreenType.SHOP_SEARCH -> table.remove(screenType.key)
            NautilusShopScreenType.SEARCH_WIDE_MAP -> table.remove(screenType.key)
            else -> {
                register(screenType, defaultTable[screenType]!!)
            }
        }
    }
}
