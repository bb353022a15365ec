/*
 * Tests the wide-map shop search screen, which shows the shops found both as map markers and in a
 * bottom-sheet list. FakeGoogleMap's factories are installed before the activity starts, and its
 * map is handed to the fragment's onMapReady, after which the screen is expected to search around
 * the device. Word and tag searches are driven by capturing the for-result intent the screen
 * starts and returning an answer through receiveResult, with the extra keys the screen reads.
 * shopsWithTag recomputes the expected tag search from the server's shop.json, so the assertion
 * does not fix the ids by hand.
 */
package com.seldedex.ma2.shop

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.MotionEvent
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import com.seldedex.ma2.app.BasicShopSearchWideMapActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchTagActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapFragment
import com.seldedex.ma2.shop.view.NautilusShopSearchWordActivity
import com.seldedex.ma2.shop.view.ShopForView
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [ShopTestSupport.OWN_SANDBOX])
class NautilusShopSearchWideMapTest : ShopTestSupport() {

    /**
     * Reads the sheet list's items from its ListAdapter, the list the adapter last took in, not
     * the rows laid out.
     */
    private fun listed(fragment: NautilusShopSearchWideMapFragment): List<ShopForView> =
        (fragment.requireView().findViewById<RecyclerView>(R.id.shop_search_widemap_sheet_list_body).adapter as ListAdapter<*, *>)
            .currentList.map { it as ShopForView }

    /** The data's shops that have a tag of [tagId] and lie in the circle around the map's area. */
    private fun shopsWithTag(tagId: Int, center: LatLng, halfSpan: Double): Set<Int> {
        // The radius is the distance from the centre to the point halfSpan degrees further in both
        // latitude and longitude; with halfSpan 0.1 that is the corner of a box 0.2 degrees wide.
        val radius = FloatArray(1).also {
            android.location.Location.distanceBetween(center.latitude, center.longitude, center.latitude + halfSpan, center.longitude + halfSpan, it)
        }[0]
        // Reads shop.json relative to the working directory, keeps shops whose tag list holds
        // tagId, then those within the radius.
        return JsonParser.parseString(File("stubs/server/data/shop.json").readText()).asJsonObject.getAsJsonArray("shops")
            .map { it.asJsonObject }
            .filter { s -> s.getAsJsonArray("shop_search_tag_id_list").any { it.asInt == tagId } }
            .filter { s ->
                FloatArray(1).also {
                    // Location.distanceBetween writes the distance in metres into the array's
                    // first slot.
                    android.location.Location.distanceBetween(center.latitude, center.longitude, s.get("shop_gps_lat").asDouble, s.get("shop_gps_lon").asDouble, it)
                }[0] <= radius
            }
            .map { it.get("shop_id").asInt }.toSet()
    }

    /** shop_search: shops around the user on the map and in the list; by word, by tag; a pin's window opens the shop. */
    @Test
    fun searchByWordAndTagOnTheMap() {
        // Installed before the activity is built, so the screen's map code is expected to find
        // them.
        FakeGoogleMap.installFactories()
        deviceAt(35.6909, 139.6980)
        val activity = Robolectric.buildActivity(BasicShopSearchWideMapActivity::class.java, BasicShopSearchWideMapActivity.createIntent(app)).setup().get()
        // The activity is expected to host this one fragment and nothing else.
        val fragment = activity.supportFragmentManager.fragments.single() as NautilusShopSearchWideMapFragment
        // map.target, this centre, is later used as the area's centre for the tag expectation.
        val map = FakeGoogleMap(LatLng(35.681236, 139.767125))
        // Called by hand because no real map is created; from here the screen searches around the
        // device set above.
        fragment.onMapReady(map.map)
        waitUntil { listed(fragment).isNotEmpty() }
        // One shop is expected around the device, both in the list and as a marker.
        assertEquals(listOf("ガルバ電機 新宿西口店"), listed(fragment).map { it.shopName })
        assertEquals(listOf("ガルバ電機 新宿西口店"), map.shownMarkers.map { it.options.title })

        // by word: the word screen's answer searches the map's area
        val editor = fragment.requireView().findViewById<android.view.View>(R.id.shop_search_bar_editor_input)
        // A touch-down on the search field, not a click, is what opens the word screen.
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val wordScreen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NautilusShopSearchWordActivity::class.java.name, wordScreen.intent.component!!.className)
        // The word goes back under resultSearchWord, as if the word screen had finished with it.
        shadowOf(activity).receiveResult(wordScreen.intent, Activity.RESULT_OK, Intent().putExtra("resultSearchWord", "秋葉原"))
        waitUntil { listed(fragment).map { it.shopName } == listOf("ガルバ電機 秋葉原本店") }

        // by tag (the word cleared): every shop of the area with the tag
        fragment.requireView().findViewById<android.view.View>(R.id.shop_search_bar_editor_end_icon).performClick()
        fragment.requireView().findViewById<android.view.View>(R.id.shop_search_bar_filter).performClick()
        val tagScreen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NautilusShopSearchTagActivity::class.java.name, tagScreen.intent.component!!.className)
        // The selection is JSON keyed by category id, holding tag 22 under parent 2, sent under
        // selectedTagIdList.
        val tag = """{"2":[{"hierarchy":2,"parentTagId":2,"tagId":22,"tagName":"スマートフォン","sortNo":2,"selected":true}]}"""
        shadowOf(activity).receiveResult(tagScreen.intent, Activity.RESULT_OK, Intent().putExtra("selectedTagIdList", tag))
        // Uses the same 0.1 half-span the radius is computed from.
        val expected = shopsWithTag(22, map.target, 0.1)
        waitUntil { listed(fragment).map { it.shopId }.toSet() == expected }
        // Stops the comparison above from passing with both sets empty.
        assertTrue(expected.isNotEmpty())

        // a tap on a pin's window opens that shop
        val marker = map.shownMarkers.first()
        // Tapping the first marker's window must start the detail with that shop's id in
        // ARGS_SHOP_ID, found by matching the marker's title to a listed name.
        map.tapInfoWindow(marker)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(NautilusShopDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(listed(fragment).single { it.shopName == marker.options.title }.shopId, detail.getIntExtra("ARGS_SHOP_ID", -1))
    }

    /** A word chosen before the map has loaded has no area to search: it is dropped, and the screen stays. */
    @Test
    fun wordChosenBeforeTheMapIsReady() {
        // No map is handed to the fragment here, so onMapReady never runs.
        val activity = Robolectric.buildActivity(BasicShopSearchWideMapActivity::class.java, BasicShopSearchWideMapActivity.createIntent(app)).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as NautilusShopSearchWideMapFragment
        fragment.requireView().findViewById<android.view.View>(R.id.shop_search_bar_editor_input)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val wordScreen = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(wordScreen.intent, Activity.RESULT_OK, Intent().putExtra("resultSearchWord", "秋葉原"))
        // Waits until the view model's scope has no child jobs left, so any search the word
        // started has ended before the check.
        waitUntil { fragment.viewModel.viewModelScope.coroutineContext.job.children.none() }
        // The fragment must still be attached and its activity not finishing.
        assertTrue(fragment.isAdded && !activity.isFinishing)
    }
}
