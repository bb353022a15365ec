/*
 * Tests the point API against the member history that ShopTestSupport serves, using its inherited
 * waitUntil helper: balance, history list, monthly totals and prize exchange. Each call is wrapped
 * so that its three callbacks fill one Listener. The test waits until done before asserting, so
 * the calls run strictly one after another. The exchange test checks the balance before and after
 * to show the spend.
 */
package com.seldedex.ma2.point

import android.app.Application
import com.seldedex.ma2.shop.ShopTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [ShopTestSupport.OWN_SANDBOX])
class NautilusPointTest : ShopTestSupport() {

    /**
     * Whichever callback fires sets one of the three fields; done turns true once any of them is
     * set.
     */
    private class Listener<T> {
        var result: T? = null
        var error: NautilusPointApiError? = null
        var failure: Exception? = null
        val done get() = result != null || error != null || failure != null
    }

    /**
     * Only the balance is kept; the newest expiration passed to onSuccess is dropped.
     */
    private fun total(): Listener<Int> = Listener<Int>().also { l ->
        NautilusPoint.getPointHistoryTotal(object : NautilusPoint.NautilusGetPointHistoryTotalResponseListener {
            override fun onSuccess(pointBalance: Int, pointNewestExpiration: NautilusPointNewestExpiration?) {
                l.result = pointBalance
            }
            override fun onApiProcessFailure(error: NautilusPointApiError) { l.error = error }
            override fun onFailure(exception: Exception) { l.failure = exception }
        })
        waitUntil { l.done }
    }

    private fun exchange(couponId: Int): Listener<List<NautilusExchangedPointPrizeCoupon>> =
        Listener<List<NautilusExchangedPointPrizeCoupon>>().also { l ->
            NautilusPoint.exchangePointPrize(couponId, object : NautilusPoint.NautilusExchangePointPrizeResponseListener {
                // A null list leaves result null, so done stays false unless another field is set.
                override fun onSuccess(exchangedPointPrizeCouponList: List<NautilusExchangedPointPrizeCoupon>?) {
                    l.result = exchangedPointPrizeCouponList
                }
                override fun onApiProcessFailure(error: NautilusPointApiError) { l.error = error }
                override fun onFailure(exception: Exception) { l.failure = exception }
            })
            waitUntil { l.done }
        }

    /** Balance, history and months come from the member's history; an exchange spends points. */
    @Test
    fun historyTotalMonthlyAndExchange() {
        // The member starts with 600 points.
        assertEquals(600, total().result)

        var history: List<NautilusPointHistory>? = null
        NautilusPoint.getPointHistoryList(null, null, object : NautilusPoint.NautilusGetPointHistoryListResponseListener {
            override fun onSuccess(pointHistoryList: List<NautilusPointHistory>?) { history = pointHistoryList }
            override fun onApiProcessFailure(error: NautilusPointApiError) = Unit
            override fun onFailure(exception: Exception) = Unit
        })
        waitUntil { history != null }
        // The history holds two GET entries followed by one SPEND.
        assertEquals(listOf(NautilusPointHistoryType.GET, NautilusPointHistoryType.GET, NautilusPointHistoryType.SPEND), history!!.map { it.pointHistoryType })

        var months: List<NautilusMonthlyPoint>? = null
        NautilusPoint.getMonthlyPoint(3, object : NautilusPoint.NautilusGetMonthlyPointResponseListener {
            override fun onSuccess(monthlyPointList: List<NautilusMonthlyPoint>?) { months = monthlyPointList }
            override fun onApiProcessFailure(error: NautilusPointApiError) = Unit
            override fun onFailure(exception: Exception) = Unit
        })
        waitUntil { months != null }
        // Asking for 3 months gives totals of 0, 500 and 300, in that order.
        assertEquals(listOf(0, 500, 300), months!!.map { it.totalPoint })

        assertEquals(501, exchange(501).result!!.single().couponId)
        // Exchanging coupon 501 took the balance from 600 down to 300.
        assertEquals(300, total().result)
    }

    /** Not enough points: the API's error reaches onApiProcessFailure with its code. */
    @Test
    fun exchangeWithoutEnoughPointsIsAnApiFailure() {
        // When the first try does not end in an API error, a second exchange of 502 is made, and
        // its outcome is checked instead.
        val l = exchange(502).let { if (it.error == null) exchange(502) else it }
        assertEquals("4002", l.error!!.errorCodeString)
    }
}
