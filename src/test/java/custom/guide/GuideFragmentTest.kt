/*
 * Tests of the guide menu. The top screen is opened through the shell's MAApplication shadow, and
 * the toolbar's navigation button leads to the guide. One stub server is shared by every test in
 * the class. After each test, tearDown calls ShellTestSupport.appAnswered and then stops the
 * global Koin context. The test taps guide tiles by adapter position and checks each one's effect,
 * either through the next started intent or through the navigation destination.
 */
package custom.guide

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.app.ShellShadowMAApplication
import com.seldedex.measarnote.MemoListActivity
import custom.CustomTestSupport
import custom.reader.CustomQRReaderActivity
import custom.top.CustomTopFragmentTest.Companion.navigationButton
import custom.top.CustomTopFragmentTest.Companion.nextStarted
import custom.top.CustomTopFragmentTest.Companion.openMain
import custom.top.CustomTopFragmentTest.Companion.tapItem
import custom.top.CustomTopFragmentTest.Companion.top
import custom.top.CustomTopFragmentTest.Companion.topHost
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The guide menu, opened from the top screen's toolbar. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"], shadows = [ShellShadowMAApplication::class])
class GuideFragmentTest {

    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = CustomTestSupport.startServer() }

        @JvmStatic @AfterClass
        fun stopServer() = CustomTestSupport.stop(server)
    }

    @After
    fun tearDown() {
        ShellTestSupport.appAnswered()
        // Stops the global Koin context, so the next test does not find one still running.
        org.koin.core.context.GlobalContext.stopKoin()
    }

    @Test
    fun theToolbarOpensTheGuideAndItsTilesGoWhereTheySay() {
        val main = openMain(server)
        navigationButton(top(main).binding.toolbar).performClick()
        // Navigation is posted, so the looper runs briefly before the destination is read.
        CustomTestSupport.settle(200)
        val nav = topHost(main).navController
        assertEquals(R.id.guide_fragment, nav.currentDestination?.id)
        val guide = topHost(main).childFragmentManager.fragments.filterIsInstance<GuideFragment>().single()
        val tiles = guide.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The menu holds 18 tiles. The positions tapped below are among them.
        assertEquals(18, tiles.adapter!!.itemCount)
        // The result is thrown away, which clears any earlier started intent so that each later
        // call sees only the tile's own start.
        nextStarted()

        tapItem(tiles, 4) // FAQ: the in-app browser at its redirect key
        assertEquals("faq_garvafen", nextStarted()?.getStringExtra("redirect_key"))
        tapItem(tiles, 15) // photo memo
        assertEquals(MemoListActivity::class.java.name, nextStarted()?.component?.className)
        tapItem(tiles, 16) // QR reader
        assertEquals(CustomQRReaderActivity::class.java.name, nextStarted()?.component?.className)
        tapItem(tiles, 17) // OSS licences
        // Only the simple class name is compared, not the package.
        assertEquals("OssLicensesMenuActivity", nextStarted()?.component?.className?.substringAfterLast('.'))

        tapItem(tiles, 10) // withdrawal: asked first, then the page in the web view
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        CustomTestSupport.settle(200)
        assertEquals(R.id.custom_webview_fragment, nav.currentDestination?.id)
        // The web view destination gets the withdrawal page's address from the string resource as
        // its "url" argument.
        assertEquals(main.getString(R.string.withdrawal_url), nav.currentBackStackEntry?.arguments?.getString("url"))
    }
}
