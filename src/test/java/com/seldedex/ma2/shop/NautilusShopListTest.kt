/*
 * Checks the shop list screens and the NautilusShop calls behind them against the test server. The
 * three listeners write their success value, API error or exception into the shared outcome field.
 * await runs the main looper until that field is set, then returns and clears it, so each call
 * must be awaited before the next one starts or answers would mix. List screens are checked by
 * reading the first text of each laid-out RecyclerView row.
 */
package com.seldedex.ma2.shop

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusFavoriteShopListNavParams
import com.seldedex.ma2.shop.view.NautilusShopListActivity
import com.seldedex.ma2.shop.view.NautilusShopListNavParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [ShopTestSupport.OWN_SANDBOX])
class NautilusShopListTest : ShopTestSupport() {

    /**
     * Last callback value; null means nothing has arrived yet.
     */
    private var outcome: Any? = null

    private fun await(): Any {
        waitUntil { outcome != null }
        // Clearing here lets the next await wait for a fresh answer instead of returning the
        // previous one.
        return outcome!!.also { outcome = null }
    }

    /**
     * The listeners differ only in interface and success type; the caller tells success, API
     * failure and exception apart by the value's type.
     */
    private val shops = object : NautilusShop.ShopListResponseListener {
        override fun onSuccess(result: List<Shop>) { outcome = result }
        override fun onApiProcessFailure(error: ShopApiError) { outcome = error }
        override fun onFailure(exception: Exception) { outcome = exception }
    }
    private val updated = object : NautilusShop.UpdateFavoriteResponseListener {
        override fun onSuccess(result: Unit) { outcome = result }
        override fun onApiProcessFailure(error: ShopApiError) { outcome = error }
        override fun onFailure(exception: Exception) { outcome = exception }
    }
    private val migrated = object : NautilusShop.MigrateFavoriteShopsResponseListener {
        override fun onSuccess(result: Unit) { outcome = result }
        override fun onApiProcessFailure(error: ShopApiError) { outcome = error }
        override fun onFailure(exception: Exception) { outcome = exception }
    }

    /**
     * Waits for both adapter items and laid-out child rows, since the adapter can hold data before
     * any row view exists; only laid-out rows are read, and each row's first text is taken as its
     * name.
     */
    private fun shopNames(recycler: RecyclerView): List<String> {
        waitUntil { (recycler.adapter?.itemCount ?: 0) > 0 && recycler.childCount > 0 }
        return (0 until recycler.childCount).map { recycler.getChildAt(it).texts().first() }
    }

    /** shop_list: the shops within the list's radius of the device, nearest first. */
    @Test
    fun nearbyShopsFromTheDevicesLocation() {
        // Set and permitted before the activity is built, so the position is already there when
        // the screen asks for it.
        deviceAt(35.6909, 139.6980)
        val activity = Robolectric.buildActivity(
            NautilusShopListActivity::class.java,
            NautilusShop.router.routeShopList(app, NautilusShopListNavParams.createBundle())
        ).setup().get()
        // The three names are expected nearest first from the device position set above.
        assertEquals(
            listOf("ガルバ電機 新宿西口店", "ガルバ電機 渋谷駅前店", "ガルバ電機 池袋東口店"),
            shopNames(activity.findViewById(R.id.recycler))
        )
    }

    /** The calls custom/ makes (migrate, update, favourites, search) and shop_favorite showing the result. */
    @Test
    fun favouritesThroughTheSdkCallsAndTheFavouriteList() {
        // Each call is awaited before the next one because all listeners write the same outcome
        // field.
        NautilusShop.migrateFavoriteShops("install-0001", migrated)
        assertEquals(Unit, await())
        // Adds shop 9 and removes shop 5; the favourite list read next is expected to hold ids 2
        // and 9, in that order.
        NautilusShop.updateFavorite(listOf(9), listOf(5), updated)
        assertEquals(Unit, await())
        NautilusShop.getFavoriteShopList(null, null, null, shops)
        assertEquals(listOf(2, 9), (await() as List<*>).map { (it as Shop).shopId })

        val near = android.location.Location("gps").apply { latitude = 34.7025; longitude = 135.4959 }
        // A search within 5000 around the given point, with every optional filter passed as null.
        NautilusShop.searchShop(0, 10, near, null, 5000, null, null, null, null, null, null, shops)
        assertEquals(listOf("ガルバ電機 梅田店", "ガルバ電機 なんば店"), (await() as List<*>).map { (it as Shop).shopName })

        val activity = Robolectric.buildActivity(
            NautilusFavoriteShopActivity::class.java,
            NautilusShop.router.routeFavoriteShopList(app, NautilusFavoriteShopListNavParams.createBundle())
        ).setup().get()
        // The favourite screen must show the names of the favourites the calls above left at the
        // server.
        assertEquals(listOf("ガルバ電機 渋谷駅前店", "ガルバ電機 横浜西口店"), shopNames(activity.findViewById(R.id.recycler)))
    }

    /** An unknown shop cannot be made a favourite: the API's error comes back. */
    @Test
    fun favouriteOfAnUnknownShopIsAnApiFailure() {
        // Shop 4242 is unknown to the server, so the answer comes through onApiProcessFailure and
        // outcome holds a ShopApiError whose code string is compared as given.
        NautilusShop.updateFavorite(listOf(4242), null, updated)
        assertEquals("2001", (await() as ShopApiError).errorCodeString)
    }
}
