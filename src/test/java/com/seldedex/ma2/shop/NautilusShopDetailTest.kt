/*
 * Drives the shop detail screen under Robolectric against the server that ShopTestSupport starts,
 * checking the shown shop data, the favourite toggle's round trip to the server, the route and
 * link intents, and how a shop missing from the server is handled. Loading and favourite updates
 * finish off the main thread, so every check waits with waitUntil, which runs the main looper
 * until its condition holds. The detail modifier is registered before the screen opens, and the
 * red phone text checked later is the result expected from it. The last test hosts the detail
 * fragment in a plain back stack to count which entries remain after its error dialog closes.
 */
package com.seldedex.ma2.shop

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.allViews
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailFragment
import com.seldedex.ma2.shop.view.NautilusShopDetailModifier
import com.seldedex.ma2.shop.view.NautilusShopDetailModifierTarget
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import com.seldedex.ma2.shop.view.ShopDetailItem
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [ShopTestSupport.OWN_SANDBOX])
class NautilusShopDetailTest : ShopTestSupport() {

    /**
     * Builds the detail activity from the router's intent for the bundle and runs it through
     * setup, so its views exist on return but the shop data may still be loading.
     */
    private fun open(bundle: android.os.Bundle): FragmentActivity =
        Robolectric.buildActivity(NautilusShopDetailActivity::class.java, NautilusShop.router.routeShopDetail(app, bundle))
            .setup().get()

    /** shop_detail:1: the shop's data, favourite on and off, route, phone link and web link; the app's modifier applied. */
    @Test
    fun detailOfAShop() {
        // Asks for the phone-number row's text to be drawn at size 16f and in red; the colour
        // assertion below depends on this registration.
        NautilusShop.addShopDetailModifier(
            ShopDetailItem.SHOP_TEL, NautilusShopDetailModifierTarget.TEXT, NautilusShopDetailModifier(size = 16f, color = Color.RED)
        )
        // The assertions below expect shop id 1 to exist in the server data, with the texts, phone
        // number, coordinates and flyer link that follow.
        val activity = open(NautilusShopDetailNavParams.createBundle(1))
        val container = activity.findViewById<LinearLayout>(R.id.shop_container)
        // Rows appear only once the shop data has arrived, so an empty container means the answer
        // is still pending.
        waitUntil { container.childCount > 0 }
        // the tag icons come from the stand-in: each is shown, or hidden when it fails
        waitUntil { container.allViews.filter { it.id == R.id.image_view_tag }.all { (it as ImageView).drawable != null || !it.isVisible } }
        // texts() flattens every TextView under the container in layout order, so containsAll
        // checks presence whatever row holds each string.
        val texts = container.texts()
        assertTrue(texts.containsAll(listOf("ガルバ電機 新宿西口店", "10:00〜21:00", "東京都新宿区西新宿1-1-1", "改装工事のため一部売場を縮小しています")))

        // findViewWithText needs an exact whole-text match, so the phone row must show the number
        // with nothing around it.
        val tel = container.findViewWithText("03-1007-2013")
        assertEquals(Color.RED, tel.currentTextColor)
        // The phone text must carry a URLSpan whose URL uses the tel: scheme.
        assertTrue((tel.text as Spanned).getSpans(0, tel.length(), URLSpan::class.java).any { it.url.startsWith("tel:") })

        // serverFavorites reads the server's own record, so this checks what reached the server
        // rather than the box's checked state.
        val favorite = container.findViewById<CheckBox>(R.id.checkbox_favorite)
        favorite.performClick()
        // the box is enabled again once the app has handled the server's answer
        waitUntil { serverFavorites() == setOf(1) && favorite.isEnabled }
        // The second click removes shop 1 again, so the favourite set at the server ends empty.
        favorite.performClick()
        waitUntil { serverFavorites().isEmpty() && favorite.isEnabled }

        // Each click starts an activity, and nextStartedActivity takes one started intent off the
        // activity's record, so each check reads the intent its click produced.
        container.findViewById<android.view.View>(R.id.button_show_route).performClick()
        val route = shadowOf(activity).nextStartedActivity
        // The navigation URI carries the shop's latitude and longitude and a mode parameter, and
        // the intent is aimed at a fixed maps package.
        assertEquals("google.navigation:q=35.6909,139.698&mode=w", route.dataString)
        assertEquals("com.google.android.apps.maps", route.`package`)

        // The flyer entry is matched by its label and must start a plain ACTION_VIEW intent for
        // the shop's web address.
        container.findViewWithText("チラシを見る").performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.example/flyer/1", link.dataString)
    }

    /** A shop gone from the server, opened from a push: the screen offers to delete the push history. */
    @Test
    fun deletedShopFromAPushAsksToDeleteTheHistory() {
        // Shop 999 is expected to be absent from the server data; pushId 7 marks the screen as
        // opened from a push.
        val activity = open(NautilusShopDetailNavParams.createBundle(999, pushId = 7))
        waitUntil {
            // The confirm dialog is expected among the child fragments of the activity's
            // fragments, not on the activity's own manager.
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .any { it is NautilusWithPushIdConfirmDialogFragment }
        }
    }

    /** A shop gone from the server, opened in the app's screen stack: closing the error dialog closes the detail only. */
    @Test
    fun closingTheErrorDialogOfAGoneShopLeavesOnlyTheDetailScreen() {
        // A plain activity hosts the fragments, so the back stack holds only the entries this test
        // commits.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        // A blank fragment is pushed first to leave an entry behind; the detail pushed next makes
        // the count two.
        fm.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        val detail = NautilusShopDetailFragment.newInstance(NautilusShopDetailNavParams.createBundle(999))
        fm.beginTransaction().replace(android.R.id.content, detail).addToBackStack(null).commit()
        // Searches the activity's manager and, while the detail is attached, its child manager;
        // isAdded is checked first because childFragmentManager throws on a fragment with no host.
        val dialog = {
            (fm.fragments + if (detail.isAdded) detail.childFragmentManager.fragments else emptyList())
                .filterIsInstance<NautilusShopDetailFragment.ShopDetailErrorDialogFragment>().firstOrNull()
        }
        // Presence of the fragment is not enough; the wait is for its Dialog to be created and
        // showing.
        waitUntil { dialog()?.dialog?.isShowing == true }

        // a back press cancels the dialog, then dismisses it
        dialog()!!.requireDialog().cancel()
        // The fragment disappears only once its dismissal transaction has run.
        waitUntil { dialog() == null }
        // Flushes any pending pop so the back stack count is final.
        fm.executePendingTransactions()

        // One entry left means only the detail's entry was popped and the blank fragment's stayed.
        assertEquals(1, fm.backStackEntryCount)
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; the non-local return inside
     * runCatching leaves on a match in a child group, and a child's failure is swallowed so the
     * loop moves to the next sibling.
     */
    private fun android.view.ViewGroup.findViewWithText(text: String): TextView {
        for (i in 0 until childCount) {
            when (val child = getChildAt(i)) {
                is TextView -> if (child.text.toString() == text) return child
                is android.view.ViewGroup -> runCatching { return child.findViewWithText(text) }
            }
        }
        // Reached only when no descendant matched; a recursive caller catches this, while the
        // outermost call lets it fail the test.
        throw NoSuchElementException(text)
    }
}
