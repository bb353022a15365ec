/*
 * Runs MainActivity under Robolectric with the shadowed MAApplication against a StubServer started
 * once for the class, whose URL goes in the ma.api.server property. openMain walks the fragment
 * tree down to tab 1's CustomTopFragment and waits through ShellTestSupport.topLoaded until its
 * first loads are over. Each test then drives that fragment's buttons, its view model or the
 * activity's location and checks the window, the badge, the near shop picker or the server's
 * stored favourites. tearDown waits for the app's start and in-app messages to be answered, then
 * stops Koin.
 */
package com.seldedex.fulton

import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.TextView
import android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
import android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.fulton.shop.NearShopListDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.ShellShadowMAApplication
import com.seldedex.ma2.view.TopFragment
import custom.MainActivityViewModel
import custom.badge.manager.ContentBadgeManager
import custom.top.CustomTopFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Fulton's ShopHelper, ScreenUtil and FultonBadgeManager as the top screen (tab 1 of MainActivity) uses them. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"], shadows = [ShellShadowMAApplication::class])
class FultonTopTest {

    companion object {
        /**
         * One server serves all tests of the class, so its received requests and stored favourites
         * pile up across tests.
         */
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            // Installed before the server starts and before any application of the class is
            // created.
            stubserver.FakeAndroidKeyStore.install()
            // Port 0 picks a free port; url() gives the address actually bound.
            server = StubServer(0).start()
            System.setProperty("ma.api.server", server.url())
        }

        @JvmStatic @AfterClass
        fun stopServer() {
            // The property is cleared before the server stops.
            System.clearProperty("ma.api.server")
            server.stop()
        }
    }

    @After
    fun tearDown() {
        // The wait comes first so the start's pending work ends while Koin still runs; Koin is
        // stopped because it is global and the next test's application starts it again.
        ShellTestSupport.appAnswered()
        org.koin.core.context.GlobalContext.stopKoin()
    }

    private fun openMain(): Pair<ActivityController<MainActivity>, CustomTopFragment> {
        val app = RuntimeEnvironment.getApplication() as MAApplication
        // MainActivity is built only after the application's start is over.
        ShellTestSupport.idleUntil { app.isInitialized().get() }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // Fragment path: this NavHostFragment holds TopFragment, whose fragment_container host
        // holds CustomTopFragment; singleOrNull gives null while none or several exist, so the
        // loop keeps waiting.
        val tabs = controller.get().supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        var top: CustomTopFragment? = null
        ShellTestSupport.idleUntil {
            val tab1 = tabs.childFragmentManager.fragments.filterIsInstance<TopFragment>().singleOrNull()
            val host = tab1?.childFragmentManager?.findFragmentById(R.id.fragment_container) as NavHostFragment?
            top = host?.childFragmentManager?.fragments?.filterIsInstance<CustomTopFragment>()?.singleOrNull()
            // The loop waits for the view as well, since the tests use the fragment's binding.
            top?.view != null
        }
        // Tests start from a screen whose first loads have all answered.
        ShellTestSupport.topLoaded(server, controller.get())
        return controller to top!!
    }

    /** The card's light button raises the brightness fully; leaving the screen puts it back. */
    @Test
    fun lightButtonBrightensTheScreenUntilItIsLeft() {
        val (controller, top) = openMain()
        top.binding.layoutCard.buttonLight.performClick()
        // BRIGHTNESS_OVERRIDE_FULL is 1f; BRIGHTNESS_OVERRIDE_NONE is -1f and leaves the system
        // brightness.
        assertEquals(BRIGHTNESS_OVERRIDE_FULL, controller.get().window.attributes.screenBrightness)
        // Pause alone is enough to restore the brightness.
        controller.pause()
        assertEquals(BRIGHTNESS_OVERRIDE_NONE, controller.get().window.attributes.screenBrightness)
    }

    /** The info buttons' badge counts contents newer than the last opened list; opening it keeps them seen. */
    @Test
    fun contentBadgeCountsUntilTheListIsOpened() {
        val (_, top) = openMain()
        val badge = top.binding.layoutBody.layoutButtons.badgeMessage
        // The badge's first child turns visible once the content count has answered.
        ShellTestSupport.idleUntil { badge.getChildAt(0)?.visibility == View.VISIBLE }
        assertEquals("4", badge.findViewById<TextView>(R.id.number).text.toString())

        top.binding.layoutBody.layoutButtons.buttonMessage.performClick()
        // The click hides the badge and stores the newest content's date the stub gave.
        assertEquals(View.GONE, badge.getChildAt(0).visibility)
        assertEquals("2025-12-01T10:00:00+09:00", ContentBadgeManager.getLastDateShow())

        // a later check finds nothing newer than the stored date; the view model logs both badges' answers
        top.viewModel.checkBadgeCount()
        // The log counts add up over the test: one answer from the first load plus one from this
        // check gives 2 for each badge.
        ShellTestSupport.idleUntil { ShellTestSupport.logged("[checkBadgeCount] content") == 2 && ShellTestSupport.logged("[checkBadgeCount] notification") == 2 }
        assertFalse(ContentBadgeManager.hasNew())
        assertEquals(View.GONE, badge.getChildAt(0).visibility)
    }

    /** With a location and no favourite shop, Fulton's picker (ShopHelper) lists the near shops; the one picked becomes the favourite. */
    @Test
    fun nearShopPickedFromThePickerBecomesTheFavourite() {
        val (controller, top) = openMain()
        // Waiting for the favourites request puts the location after it.
        ShellTestSupport.idleUntil { server.received.any { it.endpoint() == "get_favorite_shop_list" } }
        val shinjuku = Location("test").apply { latitude = 35.6909; longitude = 139.698 }
        // The view model is the activity-scoped one from the activity's ViewModelProvider.
        ViewModelProvider(controller.get())[MainActivityViewModel::class.java].notifyLocationPermitted(shinjuku)
        var picker: NearShopListDialog? = null
        ShellTestSupport.idleUntil {
            // The picker is looked for in the fragment manager that holds the top fragment.
            picker = top.parentFragmentManager.fragments.filterIsInstance<NearShopListDialog>().singleOrNull()
            // A bound view holder at position 0 means the list shows at least one shop.
            picker?.view?.findViewById<RecyclerView>(R.id.recycler)?.findViewHolderForAdapterPosition(0) != null
        }
        val view = picker!!.requireView()
        assertEquals(top.getString(R.string.favorite_shop_dialog_title), view.findViewById<TextView>(R.id.text_dialog_title).text.toString())
        val first = view.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView
        // The name is checked with contains, not equality.
        assertTrue(first.findViewById<TextView>(R.id.text_shop_name).text.contains("新宿西口店"))

        first.performClick()
        // the favourite's answer makes the top screen fetch its favourites again; the new list is the last answer
        ShellTestSupport.idleUntil { top.viewModel.favoriteShopList.value.isNotEmpty() }
        // single throws unless exactly one stored favourites entry is non-empty; that entry must
        // hold just shop 1.
        assertEquals(setOf(1), server.shop.favorites.values.single { it.isNotEmpty() })
    }

    /** A turn of the phone while the picker is up re-creates it; its shops and callback are gone, so it closes. */
    @Test
    fun nearShopPickerClosesWhenTheScreenIsRecreated() {
        val (controller, top) = openMain()
        ShellTestSupport.idleUntil { server.received.any { it.endpoint() == "get_favorite_shop_list" } }
        val shinjuku = Location("test").apply { latitude = 35.6909; longitude = 139.698 }
        ViewModelProvider(controller.get())[MainActivityViewModel::class.java].notifyLocationPermitted(shinjuku)
        ShellTestSupport.idleUntil { top.parentFragmentManager.fragments.any { it is NearShopListDialog } }

        // recreate rebuilds the activity; controller.get now returns the new one, while top still
        // refers to the old fragment.
        controller.recreate()
        // Walks every nested fragment manager, since the re-created picker could sit under any of
        // them.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        ShellTestSupport.idleUntil { all(controller.get().supportFragmentManager).none { it is NearShopListDialog } }
        // Checked again because idleUntil ends on timeout without failing.
        assertFalse(all(controller.get().supportFragmentManager).any { it is NearShopListDialog })
    }
}
