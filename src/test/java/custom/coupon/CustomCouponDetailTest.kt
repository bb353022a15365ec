/*
 * Tests of the app's coupon detail screen, opened through the SDK coupon router with
 * CustomCouponDetailActivity registered for the detail route. Each test gets a new stub server and
 * SDK. It opens a coupon, waits with untilAnswered until the coupon, its categories and the
 * expected number of view logs have all been handled, and then acts on the screen and checks both
 * the UI and the server's received requests. Some tests put their own handler ahead of the stub's
 * handlers to force a failing answer. Others change the default time zone and restore it in a
 * finally block.
 */
package custom.coupon

import android.app.Application
import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.view.CommonCouponListActivity
import com.seldedex.ma2.coupon.view.CommonCouponListFragment
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.view.ListLoadState
import custom.CustomTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.util.TimeZone

/** The app's coupon detail: shown from the coupon route, used after the confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomCouponDetailTest {

    private lateinit var server: StubServer
    /**
     * Kept as a field so a test can recreate the activity and reach the new instance through
     * get().
     */
    private lateinit var controller: ActivityController<CustomCouponDetailActivity>

    @Before
    fun setUp() {
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
        // as MAApplication registers it
        NautilusCoupon.router.register(NautilusCouponScreenType.COUPON_DETAIL, CustomCouponDetailActivity::class.java)
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    /**
     * Builds the detail intent through the router, exactly as the app does. It waits first for the
     * loading view to hide and then for the full set of answers with one view log, so every test
     * starts from a settled screen.
     */
    private fun open(couponId: Int): CustomCouponDetailFragment {
        val intent = NautilusCoupon.router.routeCouponDetail(
            RuntimeEnvironment.getApplication(),
            CouponDetailNavParams.createBundle(couponId, null, CouponType.COMMON)
        )
        controller = Robolectric.buildActivity(CustomCouponDetailActivity::class.java, intent).setup()
        val activity = controller.get()
        // single() requires the activity to host exactly one detail fragment.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CustomCouponDetailFragment>().single()
        CustomTestSupport.until { fragment.binding.loadingView.visibility == View.GONE }
        untilAnswered(fragment, viewLogs = 1)
        return fragment
    }

    /** The detail has handled every answer: its coupon (loading over), its categories and [viewLogs] view logs. */
    private fun untilAnswered(fragment: CustomCouponDetailFragment, viewLogs: Int) = CustomTestSupport.until {
        // The logged count is taken over the whole test run, so a re-fetch after an action raises
        // the needed count to 2, not back to 1.
        fragment.viewModel.loading.value == false &&
            ViewModelProvider(fragment)[CategoryListViewModel::class.java].requestResult.value != null &&
            ShellTestSupport.logged("[sendCouponLog] on") >= viewLogs
    }

    @Test
    fun theCouponIsShownAndUsedAfterConfirming() {
        val fragment = open(101)
        with(fragment.binding) {
            assertEquals("コーヒー1杯無料", textViewTitle.text.toString())
            assertEquals(View.VISIBLE, containerUse.visibility)
            // the use bar's shade lies along its top edge and covers none of the coupon
            assertEquals(View.VISIBLE, viewBarcodeShadow.visibility)
            val shade = Rect().also { viewBarcodeShadow.getGlobalVisibleRect(it) }
            // Each content view's visible rectangle on screen is checked against the shade's. Any
            // overlap fails the test.
            for (content in listOf(imageViewCoupon, textViewTitle, textViewCouponText)) {
                assertFalse(Rect.intersects(shade, Rect().also { content.getGlobalVisibleRect(it) }))
            }
            // The click only opens a confirmation AlertDialog. The use request is sent after its
            // positive button is pressed.
            buttonUse.performClick()
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        CustomTestSupport.until { server.received.any { it.endpoint() == "use_coupon" } }
        // The use button is disabled once the use has been handled.
        CustomTestSupport.until { !fragment.binding.buttonUse.isEnabled }
        // single() also checks that exactly one use request was sent, for coupon id 101.
        assertEquals(101, server.received.single { it.endpoint() == "use_coupon" }.json().get("n_coupon_id").asInt)
        // the category list is fetched for the detail's analytics
        CustomTestSupport.until { fragment.viewModel.coupon.value != null && server.received.any { it.endpoint() == "get_coupon_category_list" } }
        // the used coupon is fetched again and its view logged
        untilAnswered(fragment, viewLogs = 2)
    }

    /** Puts the handler before the stand-in server's own, so it answers first where it answers. */
    private fun answerFirst(handler: StubServer.Handler) {
        // Reflection inserts the handler into the stub's private handler list at index 0, so it is
        // asked first. A null answer falls through to the stub's own handlers. The handler stays
        // in place until this test's server is stopped in tearDown.
        @Suppress("UNCHECKED_CAST")
        val handlers = StubServer::class.java.getDeclaredField("handlers").apply { isAccessible = true }
            .get(server) as MutableList<StubServer.Handler>
        handlers.add(0, handler)
    }

    @Test
    fun aFailedRefreshAfterTheUseDoesNotReportTheUseAsFailed() {
        val fragment = open(101)
        // the coupon's fetch after the use gets an unreadable answer
        answerFirst(StubServer.Handler { r ->
            if (r.endpoint() == "get_common_coupon_list" && server.received.any { it.endpoint() == "use_coupon" })
                // The list fetch made when the screen opened came before any use_coupon request,
                // so only the re-fetch after the use gets the truncated JSON "{".
                StubServer.Response.json("{") else null
        })
        fragment.binding.buttonUse.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        CustomTestSupport.until {
            fragment.viewModel.loading.value == false && fragment.viewModel.requestResult.value?.status == ResultStatus.FAILED
        }
        // The failure recorded is the list re-fetch's, not the use's.
        assertEquals(CouponRequestType.GET_COMMON_COUPON_LIST.typeValue, fragment.viewModel.requestResult.value!!.requestType)
    }

    @Test
    fun aUseErrorIsShownAgainAfterTheScreenIsRecreated() {
        val fragment = open(101)
        // The use request gets HTTP 500. Every other endpoint is answered normally.
        answerFirst(StubServer.Handler { r -> if (r.endpoint() == "use_coupon") StubServer.Response.error(500, "down") else null })
        fragment.binding.buttonUse.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog is looked up by tag on each call through controller.get(), so after
        // recreate() the lambda reads the new activity's fragment. It returns null until the
        // dialog is showing.
        val message = {
            val error = controller.get().supportFragmentManager.findFragmentByTag("FETCH_COUPON_ERROR") as DialogFragment?
            (error?.dialog as android.app.AlertDialog?)?.let { shadowOf(it).message.toString() }
        }
        CustomTestSupport.until { message() != null }
        val shown = message()

        // a turn of the phone: the error dialog is re-created with its text
        controller.recreate()
        // Compared right after recreate() with no waiting, so the restored dialog must have its
        // text already.
        assertEquals(shown, message())
        // The recreated activity has a new fragment, which is looked up again here.
        untilAnswered(controller.get().supportFragmentManager.fragments.filterIsInstance<CustomCouponDetailFragment>().single(), viewLogs = 2)
    }

    @Test
    fun theFavouriteCheckIsStoredAtTheServer() {
        val fragment = open(102)
        // Coupon 102 starts out not marked as a favourite.
        assertFalse(fragment.binding.checkboxFavorite.isChecked)

        fragment.binding.checkboxFavorite.performClick()

        CustomTestSupport.until { server.received.any { it.endpoint() == "set_favorite_coupon" } }
        CustomTestSupport.until { fragment.binding.checkboxFavorite.isChecked }
        // the coupon is fetched again after the change and its view logged
        untilAnswered(fragment, viewLogs = 2)
    }

    @Test
    fun theEndTimeReadsTheSameInTheListAndTheDetail() {
        // a phone whose zone is not Japan's; the newest coupon (104) ends 2035-12-31T23:59:59+09:00
        val zone = TimeZone.getDefault()
        // In UTC, the end time 23:59:59+09:00 would read 14:59. The expected 23:59 shows that both
        // screens format in Japan's zone, whatever the phone's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // The list is opened through the router's pager route, the same way the app opens it.
            val list = Robolectric.buildActivity(CommonCouponListActivity::class.java,
                NautilusCoupon.router.routeCouponListPager(RuntimeEnvironment.getApplication())).setup().get()
            lateinit var row: View
            CustomTestSupport.until {
                // The row is captured inside the poll, at the moment the view holder for position
                // 0 exists.
                list.window.decorView.findViewById<RecyclerView>(R.id.list)
                    ?.findViewHolderForAdapterPosition(0)?.itemView?.also { row = it } != null
            }
            // the page the pager keeps beside it has its list in as well
            CustomTestSupport.until {
                // The pager's single host fragment must have every one of its
                // CommonCouponListFragments LOADED.
                list.supportFragmentManager.fragments.single().childFragmentManager.fragments
                    .filterIsInstance<CommonCouponListFragment>().all { it.viewModel.state.value == ListLoadState.LOADED }
            }
            val listEnd = row.findViewById<TextView>(R.id.text_view_end_datetime).text.toString()
            row.performClick()
            // Robolectric records the started activity but does not launch it, so the detail is
            // built from that recorded intent.
            val intent = shadowOf(list).nextStartedActivity
            val detail = Robolectric.buildActivity(CustomCouponDetailActivity::class.java, intent).setup().get()
            val fragment = detail.supportFragmentManager.fragments.filterIsInstance<CustomCouponDetailFragment>().single()
            CustomTestSupport.until { fragment.binding.loadingView.visibility == View.GONE }
            untilAnswered(fragment, viewLogs = 1)

            assertEquals("2035/12/31 23:59 まで有効", listEnd)
            assertEquals(listEnd, fragment.binding.textViewEndDatetime.text.toString())
        } finally {
            // The previous zone is restored even when an assertion fails, so later tests keep
            // their own zone.
            TimeZone.setDefault(zone)
        }
    }
}
