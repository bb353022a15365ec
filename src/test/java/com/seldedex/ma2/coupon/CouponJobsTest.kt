/*
 * Tests the coupon part both through its screens and through NautilusCoupon's listener API,
 * against a stub server that PartTestSupport starts for each test. The call helper turns any
 * listener-based call into one returned value, and commonCoupon uses it to fetch a single common
 * coupon by id. The tests chain fetch, favourite, use, log and prize-publishing calls, checking
 * both the results and the requests the server recorded. failFromNowOn reaches into the server's
 * handler list to make one endpoint fail for the rest of a test, so the last test can check how a
 * use is reported when the refetch after it fails.
 */
package com.seldedex.ma2.coupon

import android.app.Application
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.coupon.view.CommonCouponListActivity
import com.seldedex.ma2.coupon.view.CommonCouponListFragment
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.coupon.view.CouponStateForView
import com.seldedex.ma2.coupon.viewmodel.CouponDetailViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouponJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = PartTestSupport.start()
    }

    @After
    fun tearDown() = PartTestSupport.stop(server)

    /** The listener API as the custom screens use it: the result, or the API error. */
    private fun <T> call(block: (NautilusCoupon.NautilusCouponResponseListener<T>) -> Unit): Any? {
        val results = CopyOnWriteArrayList<Any?>()
        block(object : NautilusCoupon.NautilusCouponResponseListener<T> {
            override fun onSuccess(result: T) { results.add(result) }
            override fun onApiProcessFailure(error: CouponApiError) { results.add(error) }
            override fun onFailure(exception: Exception) { results.add(exception) }
        })
        PartTestSupport.until { results.isNotEmpty() }
        return results.single()
    }

    /**
     * The listener object delegates to the one from call through Kotlin's by. It thereby
     * implements CouponListResponseListener while forwarding all three callbacks. The id is passed
     * in a one-element list, and single() fails unless exactly one coupon comes back.
     */
    private fun commonCoupon(id: Int): Coupon = (call<List<Coupon>> { l ->
        NautilusCoupon.getCommonCouponList(null, 1, false, listOf(id), null, null, null, null,
            object : NautilusCoupon.CouponListResponseListener, NautilusCoupon.NautilusCouponResponseListener<List<Coupon>> by l {})
    } as List<*>).single() as Coupon

    @Test
    fun couponListPagerListsCategoriesAndTogglesFavorites() {
        val activity = Robolectric.buildActivity(
            CommonCouponListActivity::class.java,
            NautilusCoupon.router.routeCouponListPager(RuntimeEnvironment.getApplication())
        ).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are filled from the server, so their count is polled until it reaches four
        // before the titles are compared in order.
        PartTestSupport.until { tabs.tabCount == 4 }
        assertEquals(listOf("すべて", "フード", "家電", "キッチン家電"), (0 until 4).map { tabs.getTabAt(it)!!.text })

        lateinit var page: CommonCouponListFragment
        PartTestSupport.until {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<CommonCouponListFragment>().firstOrNull()
                ?.takeIf { !it.viewModel.coupons.value.isNullOrEmpty() }?.also { page = it } != null
        }
        // Published common coupons, newest first; the one whose publishing ended is left out.
        assertEquals(listOf(104, 103, 102, 101), page.viewModel.coupons.value!!.map { it.couponId })

        val list = page.requireView().findViewById<RecyclerView>(R.id.list)
        // This is a lambda, so each use looks up the first view holder again, since the list can
        // rebind its rows after a reload.
        val favorite = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkbox_favorite) }
        PartTestSupport.until { list.findViewHolderForAdapterPosition(0) != null }
        // Each toggle ends when the server took it and the pages of the coupon's category loaded again.
        val pages = {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<CommonCouponListFragment>().map { it.viewModel }.toTypedArray()
        }
        favorite().performClick()
        // The first row is coupon 104, so the click makes it a favourite. The wait also requires
        // every list page to be idle, because the toggle reloads them.
        PartTestSupport.until { runBlocking { NautilusCoupon.getFavoriteCouponIdList() } == listOf(NautilusCouponIdInfo(104)) && PartTestSupport.idle(*pages()) }
        favorite().performClick()
        // The second click on the same row removes the favourite, leaving the server's favourite
        // list empty.
        PartTestSupport.until { runBlocking { NautilusCoupon.getFavoriteCouponIdList() }.isEmpty() && PartTestSupport.idle(*pages()) }
    }

    @Test
    fun detailCallsFetchUseLogAndFavorite() {
        val coupon = commonCoupon(101)
        assertEquals("コーヒー1杯無料", coupon.couponTitle)
        assertEquals(CouponStateForView.AVAILABLE, CouponForView(coupon).couponState)

        // updateFavorite reports Unit on success. The refetch of coupon 101 then shows that the
        // server stored the flag.
        assertEquals(Unit, call<Unit> { l ->
            NautilusCoupon.updateFavorite(listOf(NautilusCouponIdInfo(101)), null,
                object : NautilusCoupon.UpdateFavoriteResponseListener, NautilusCoupon.NautilusCouponResponseListener<Unit> by l {})
        })
        assertEquals(true, commonCoupon(101).flagFavorite)

        val use = {
            call<Unit> { l ->
                NautilusCoupon.useCoupon(CouponUseInfo.CommonCouponUseInfo(coupon), null, mapOf("shop" to "1"),
                    object : NautilusCoupon.UseCouponResponseListener, NautilusCoupon.NautilusCouponResponseListener<Unit> by l {})
            }
        }
        // The first use succeeds and gives the coupon a use time, which CouponForView turns into
        // the USED state.
        assertEquals(Unit, use())
        val used = commonCoupon(101)
        assertTrue(used.couponUseDateTime != null)
        assertEquals(CouponStateForView.USED, CouponForView(used).couponState)
        // A coupon already used is refused by the server.
        assertEquals(NautilusErrorCode.LIMIT_EXCEEDED, (use() as CouponApiError).errorCode)

        // The callback only returns Unit, so the log is checked through the server's record.
        // single() requires exactly one view-log request in this test.
        call<Unit> { l ->
            NautilusCoupon.sendCouponLog(listOf(CouponLog(used, used.publishStartDateTime, CouponLogType.VIEW_COUPON)),
                object : NautilusCoupon.SendCouponLogResponseListener, NautilusCoupon.NautilusCouponResponseListener<Unit> by l {})
        }
        val log = server.received.single { it.endpoint() == "set_coupon_view_log" }.json()
        assertEquals(101, log.getAsJsonArray("coupon_view_log_list")[0].asJsonObject["coupon_id"].asInt)
    }

    @Test
    fun couponNotInItsUsePeriodIsBeforeAndCannotBeUsed() {
        // Coupon 104 is listed, but its use period has not started, so CouponForView reports
        // BEFORE. The server answers a use with OUT_OF_PERIOD, and the refetch shows that no use
        // time was written.
        val coupon = commonCoupon(104)
        assertEquals(CouponStateForView.BEFORE, CouponForView(coupon).couponState)
        val error = call<Unit> { l ->
            NautilusCoupon.useCoupon(CouponUseInfo.CommonCouponUseInfo(coupon), null, null,
                object : NautilusCoupon.UseCouponResponseListener, NautilusCoupon.NautilusCouponResponseListener<Unit> by l {})
        } as CouponApiError
        assertEquals(NautilusErrorCode.OUT_OF_PERIOD, error.errorCode)
        assertNull(commonCoupon(104).couponUseDateTime)
    }

    @Test
    fun publishedPrizeCouponIsListedByItsExchangeId() {
        // Publishing on the initial-member-registration trigger returns the new coupons, and
        // exactly one is expected.
        val published = call<List<Coupon>> { l ->
            NautilusCoupon.publishPrizeCoupon(CouponPublishTrigger.CouponPublishTriggerInitialMemberRegistration(),
                object : NautilusCoupon.PublishCouponResponseListener, NautilusCoupon.NautilusCouponResponseListener<List<Coupon>> by l {})
        } as List<*>
        val prize = published.single() as Coupon
        // The prize list is filtered by the coupon id together with its exchange id. The answer
        // pairs coupon 401 with that same exchange id.
        val listed = call<List<Coupon>> { l ->
            NautilusCoupon.getPrizeCouponList(null, 1, false, emptyList(), null, null, null,
                listOf(NautilusCouponIdInfo(prize.couponId, prize.exchangeId)),
                object : NautilusCoupon.CouponListResponseListener, NautilusCoupon.NautilusCouponResponseListener<List<Coupon>> by l {})
        } as List<*>
        assertEquals(listOf(401 to prize.exchangeId), listed.map { (it as Coupon).couponId to it.exchangeId })
        assertEquals(CouponType.PRIZE, prize.couponType)
    }

    /** From now on the server answers [endpoint] with an error (the stand-in's own handlers come after). */
    private fun failFromNowOn(endpoint: String) {
        // The handlers field is private to StubServer, so it is opened by reflection. Inserting at
        // index 0 makes this handler answer first, and returning null passes any other endpoint on
        // to the later handlers.
        @Suppress("UNCHECKED_CAST")
        val handlers = StubServer::class.java.getDeclaredField("handlers").apply { isAccessible = true }
            .get(server) as MutableList<StubServer.Handler>
        handlers.add(0, StubServer.Handler { r -> if (r.endpoint() == endpoint) StubServer.Response.error(500, "down") else null })
    }

    /** A use the server took, then the coupon can't be fetched again: the use is reported done, the failure is the fetch's. */
    @Test
    fun aUseTheServerTookIsNotReportedAsFailedWhenTheRefetchFails() {
        // The view model is created directly, without an owner, so its coroutines are only watched
        // through PartTestSupport.idle.
        val model = CouponDetailViewModel()
        val results = CopyOnWriteArrayList<Pair<Int, ResultStatus>>()
        // observeForever needs no lifecycle owner. Each request result is recorded as its request
        // type value and status.
        model.requestResult.observeForever { r -> r?.let { results.add(it.requestType to it.status) } }
        model.fetchCoupon(101, CouponType.COMMON, null)
        PartTestSupport.until { model.loading.value == false && PartTestSupport.idle(model) }
        val coupon = model.coupon.value!!
        // Clearing drops the results of the initial fetch, so only those that follow the use
        // remain.
        results.clear()

        // From here on, get_common_coupon_list answers with a 500 error while use_coupon still
        // succeeds.
        failFromNowOn("get_common_coupon_list")
        model.useCoupon(coupon)
        PartTestSupport.until { model.loading.value == false && PartTestSupport.idle(model) }

        assertTrue(server.received.any { it.endpoint() == "use_coupon" })
        // The expected order is the use reported as SUCCEEDED, then the refetch of the common list
        // reported as FAILED; no failure is attached to the use itself.
        assertEquals(
            listOf(CouponRequestType.USE_COUPON.typeValue to ResultStatus.SUCCEEDED,
                CouponRequestType.GET_COMMON_COUPON_LIST.typeValue to ResultStatus.FAILED),
            results
        )
    }
}
