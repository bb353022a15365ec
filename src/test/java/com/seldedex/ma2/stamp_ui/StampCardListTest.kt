/*
 * Covers the stamp card list screen against the stub server: opening it through the router,
 * tapping a row, and the single-card case with and without its container fragment. openList asks
 * NautilusStampCardUI.router for the list route's intent and launches it with the shared launch
 * helper. Taps are checked through the intent Robolectric records instead of starting another
 * activity. The single-card tests remove one entry from the stub server's cards before the list
 * makes its first request, so the list sees only one card.
 */
package com.seldedex.ma2.stamp_ui

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.stamp.StampTestSupport
import com.seldedex.ma2.stamp.StampTestSupport.waitFor
import com.seldedex.ma2.stamp.launch
import com.seldedex.ma2.stamp.layOut
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailNavParams
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListContainerFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListNavParams
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StampCardListTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StampTestSupport.start()
    }

    /**
     * Runs even when a test fails, so the stub server from setUp is always stopped.
     */
    @After
    fun tearDown() = StampTestSupport.stop(server)

    /**
     * The router picks the activity registered for the list route; the cast fails the test if the
     * launched activity is not an AppCompatActivity.
     */
    private fun openList(): AppCompatActivity = launch(
        NautilusStampCardUI.router.routeStampCardList(RuntimeEnvironment.getApplication(), NautilusStampCardListNavParams.createBundle())
    ) as AppCompatActivity

    /** Route `stamp`: the cards come from the server (the ended one without prizes left is not shown); a tap opens the card. */
    @Test
    fun listShowsTheServersCardsAndATapOpensTheDetail() {
        val activity = openList()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // The cards arrive from the server after the activity is set up, so the count is polled.
        waitFor("the cards") { recycler.adapter?.itemCount == 2 }
        layOut(recycler)

        // Row 1 is expected to be card 2, checked from the recorded intent below.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val detail = shadowOf(activity).nextStartedActivity
        // Building the detail route with an empty bundle yields the component the router maps that
        // route to, so only the components are compared.
        assertEquals(NautilusStampCardUI.router.routeStampCardDetail(activity, android.os.Bundle()).component, detail.component)
        assertEquals(2, NautilusStampCardDetailNavParams.parse(detail.extras!!).stampCardId)
    }

    /** With one card only, the list shows that card's detail in its place. */
    @Test
    fun aSingleCardOpensItsDetailInPlace() {
        // Done before openList so that the list's first load already sees a single card.
        StampTestSupport.stamps(server).cards.remove(1)
        val activity = openList()
        val container = activity.supportFragmentManager.fragments.single() as NautilusStampCardListContainerFragment

        // Once the cards arrive, the container swaps the detail fragment in as its only child.
        waitFor("the detail") { container.childFragmentManager.fragments.singleOrNull() is NautilusStampCardDetailViewFragment }
        val detail = container.childFragmentManager.fragments.single() as NautilusStampCardDetailViewFragment
        waitFor("the card") { detail.currentStampCard != null }
        // The detail's navParams carry the id of the one remaining card, 1.
        assertEquals(1, detail.navParams.stampCardId)
    }

    /** The list on its own (no container) with one card: the detail is started once; back from it, the list shows the card. */
    @Test
    fun aSingleCardWithoutTheContainerStartsItsDetailOnce() {
        StampTestSupport.stamps(server).cards.remove(1)
        // A bare AppCompatActivity hosts the list fragment directly, so no container fragment is
        // there to show the detail in place.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, NautilusStampCardListViewFragment.newInstance(NautilusStampCardListNavParams.createBundle())).commitNow()
        val started = shadowOf(host.get())
        // peek leaves the intent queued, so nextStartedActivity on the next line can still take
        // it.
        waitFor("the detail") { started.peekNextStartedActivity() != null }
        assertEquals(1, NautilusStampCardDetailNavParams.parse(started.nextStartedActivity.extras!!).stampCardId)

        // back from the detail
        host.pause().stop().restart().start().resume()
        // The condition is already true, so this waits only as long as waitFor takes before its
        // first check.
        waitFor("the list") { true }
        // Null means the restarted list did not start the detail a second time.
        assertNull(started.nextStartedActivity)
        // Back from the detail, the list itself is visible rather than left empty.
        assertEquals(android.view.View.VISIBLE, host.get().findViewById<RecyclerView>(R.id.recycler).visibility)
    }
}
