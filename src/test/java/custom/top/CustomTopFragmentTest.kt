/*
 * Runs the real MainActivity with an instrumented MAApplication and reaches the top screen through
 * nested navigation hosts. The path runs from the activity's tab host to tab 1's TopFragment, then
 * to that fragment's own host, which holds CustomTopFragment. One stub server serves the whole
 * class. Each test opens a fresh MainActivity with openMain, logging in first when needed, and
 * asserts on the fragment's view binding. Taps are judged by the starts recorded on the
 * application's shadow and by the dialog still showing.
 */
package custom.top

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.ShellShadowMAApplication
import com.seldedex.ma2.view.TopFragment
import custom.CustomTestSupport
import custom.MainActivityViewModel
import custom.coupon.CustomCouponDetailActivity
import custom.utils.PreferencesManager
import custom.webview.MyKadenWebViewFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The top screen (tab 1 of MainActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"],
    shadows = [ShellShadowMAApplication::class, ShadowFileImageView::class]
)
/**
 * MAApplication is listed in instrumentedPackages so Robolectric loads it through its
 * instrumenting class loader, which ShellShadowMAApplication needs in order to shadow it.
 * ShadowFileImageView lets the barcode image load from its file.
 */
class CustomTopFragmentTest {

    companion object {
        /**
         * Shared by every test in the class; the companion holds it because JUnit calls the
         * class-level hooks statically.
         */
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = CustomTestSupport.startServer() }

        @JvmStatic @AfterClass
        fun stopServer() = CustomTestSupport.stop(server)

        /**
         * Robolectric creates an application for each test, so this getter reads the current one
         * on every use.
         */
        private val app get() = RuntimeEnvironment.getApplication() as MAApplication

        /** MainActivity as the splash starts it, with its tab 1 up and loaded from [server]. */
        fun openMain(server: StubServer): MainActivity {
            // The activity is built only once the application reports its initialisation as done.
            CustomTestSupport.until { app.isInitialized().get() }
            return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
                .also { ShellTestSupport.topLoaded(server, it) }
        }

        /** Tab 1's own NavHost (view.TopFragment's fragment_container). */
        fun topHost(main: MainActivity): NavHostFragment {
            val tabs = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
            // single() fails unless tab 1 holds exactly one TopFragment.
            val tab1 = tabs.childFragmentManager.fragments.filterIsInstance<TopFragment>().single()
            return tab1.childFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        }

        fun top(main: MainActivity) = topHost(main).childFragmentManager.fragments.filterIsInstance<CustomTopFragment>().single()

        /** The toolbar's navigation icon (the guide). */
        fun navigationButton(toolbar: MaterialToolbar): View =
            (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton && it.drawable === toolbar.navigationIcon }

        /**
         * Scrolls first so the holder at that position is bound. findViewHolderForAdapterPosition
         * returns null for an unbound position, and !! then fails the test.
         */
        fun tapItem(recycler: RecyclerView, position: Int) {
            recycler.scrollToPosition(position)
            CustomTestSupport.settle(100)
            recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            // Lets the click's work run before the caller reads the recorded starts.
            CustomTestSupport.settle(100)
        }

        /**
         * Takes one recorded start off the application's shadow, or gives null when there is none,
         * so each start is seen once.
         */
        fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
    }

    @After
    fun tearDown() {
        ShellTestSupport.appAnswered()
        // Koin's global context is process-wide and outlives each test's application, so it is
        // cleared here for the next test.
        org.koin.core.context.GlobalContext.stopKoin()
    }

    /**
     * Only a dialog still on screen counts, so a dismissed one reads as null.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Reads the message view of the showing AlertDialog; !! fails the test if none is showing.
     */
    private fun dialogMessage() = latestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

    /** A member's tab 1: card, coupons, contents, stamp card button, and where the taps go. */
    @Test
    fun aMembersTopShowsTheCardAndListsAndLeadsOn() {
        // Logs in with a 13-digit member number and a URL-encoded manage code before the activity
        // opens.
        CustomTestSupport.login("1234567890123", "EC%2B1001")
        val main = openMain(server)
        val top = top(main)
        val body = top.binding.layoutBody
        // Coupons, contents and the stamp card button fill in from the server's answers, so the
        // test polls until all three are there.
        CustomTestSupport.until {
            (body.recyclerCoupon.adapter?.itemCount ?: 0) > 0 && body.layoutContents.isVisible && top.binding.buttonStampCard.isVisible
        }

        with(top.binding.layoutCard) {
            assertTrue(layoutCardMember.isVisible)
            assertFalse(layoutCardNoMember.isVisible)
            // The 13 digits are grouped 3-3-3-4: 1234567890123 becomes 123 456 789 0123.
            assertEquals("123 456 789 0123", textMemberNo.text.toString())
            // The barcode is set from a file URI, which ShadowFileImageView decodes.
            assertTrue(imageBarcode.drawable != null)
            // the stand-in's card status is in a gold period now
            CustomTestSupport.until { shadowOf(imageMemberCard.drawable).createdFromResId == R.drawable.gold_passport }
        }
        assertTrue(body.layoutRecommendCoupon.isVisible)
        assertEquals(1, body.bannerContainer.childCount)
        // no favourite shop yet: the carousel offers the registration
        assertTrue(body.favoriteShopCarouselView.findViewById<View>(R.id.layout_empty).isVisible)

        tapItem(body.recyclerCoupon, 0)
        assertEquals(CustomCouponDetailActivity::class.java.name, nextStarted()?.component?.className)
        top.binding.buttonStampCard.performClick()
        // Only the part after the last dot is compared, so the check does not depend on the
        // package of StampCardListWithGpsActivity.
        assertEquals("StampCardListWithGpsActivity", nextStarted()?.component?.shortClassName?.substringAfterLast('.'))
        // the note button opens My家電 in the tabs (tab 4)
        body.layoutButtons.buttonNote.performClick()
        // Lets the tab navigation finish before the tab host is inspected.
        CustomTestSupport.settle(200)
        val tabs = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        assertTrue(tabs.childFragmentManager.fragments.any { it is MyKadenWebViewFragment })
    }

    /** Logged out: the no-member card, no stamp card button, and the coupon and note buttons ask for login. */
    @Test
    fun loggedOutTheMembersButtonsAskForLogin() {
        val main = openMain(server)
        val top = top(main)

        assertTrue(top.binding.layoutCard.layoutCardNoMember.isVisible)
        assertFalse(top.binding.buttonStampCard.isVisible)
        assertFalse(top.binding.layoutBody.layoutRecommendCoupon.isVisible)
        // Takes off a start recorded while opening, so the final assertNull sees only what the two
        // buttons start.
        nextStarted()

        top.binding.layoutBody.layoutButtons.buttonCoupon.performClick()
        assertEquals(main.getString(R.string.coupon_need_login_message), dialogMessage())
        // Dismissed so the next latestDialog call sees the note button's dialog.
        latestDialog()!!.dismiss()
        top.binding.layoutBody.layoutButtons.buttonNote.performClick()
        assertEquals(main.getString(R.string.note_need_login_message), dialogMessage())
        assertNull(nextStarted())
    }

    /** No favourite shop and no location: the prompt offers shop search, and only once. */
    @Test
    fun withoutLocationTheFavouriteShopPromptLeadsToShopSearchOnce() {
        val main = openMain(server)
        assertNull(latestDialog())

        // MainActivityViewModel is scoped to the activity, so this reaches the same instance the
        // screen reacts to.
        ViewModelProvider(main)[MainActivityViewModel::class.java].notifyLocationDenied()
        CustomTestSupport.settle(200)
        val prompt = latestDialog() as AlertDialog
        // The shown flag is already stored when the prompt appears, before any button is tapped.
        assertTrue(PreferencesManager.getShowedFavoriteShopDialog())
        nextStarted()
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        CustomTestSupport.settle(200)
        assertEquals("BasicShopSearchWideMapActivity", nextStarted()?.component?.shortClassName?.substringAfterLast('.'))

        // a later start of the main screen asks no more
        val again = openMain(server)
        // A new MainActivity, with the flag still stored, gets the same denial.
        ViewModelProvider(again)[MainActivityViewModel::class.java].notifyLocationDenied()
        CustomTestSupport.settle(200)
        // The stored flag suppresses the prompt, and the earlier prompt was closed by its button.
        assertNull(latestDialog())
    }
}
