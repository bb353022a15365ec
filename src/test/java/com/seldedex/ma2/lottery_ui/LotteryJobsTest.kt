/*
 * Runs the lottery list and detail screens against a stub server, with the default time zone
 * switched to UTC and the saved zone restored after each test. The test opens the detail from the
 * second list row and scratches the whole cover with synthetic touch events. It then waits until
 * the result text shows and the detail view model is idle. Finally it asks NautilusLottery
 * directly whether the lottery is completed and whether the interval check still allows another
 * draw.
 */
package com.seldedex.ma2.lottery_ui

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.coupon.PartTestSupport
import com.seldedex.ma2.lottery.NautilusLottery
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryCircleScratchView
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewActivity
import com.seldedex.ma2.lottery_ui.viewmodel.NautilusLotteryDetailViewModel
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LotteryJobsTest {
    private lateinit var server: StubServer
    /**
     * The default zone is saved when the test instance is created, before setUp changes it, so
     * tearDown can put it back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // a phone whose zone is not Japan's: the lottery's times still read in Japan time
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        server = PartTestSupport.start()
    }

    @After
    fun tearDown() {
        PartTestSupport.stop(server)
        TimeZone.setDefault(zone)
    }

    @Test
    fun lotteryListOpensTheDetailWhereScratchingDraws() {
        val list = Robolectric.buildActivity(
            NautilusLotteryListViewActivity::class.java,
            NautilusLotteryListViewActivity.createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.list)
        // The adapter must hold two items, and row 1 must be bound, before its views can be read.
        PartTestSupport.until { recycler.adapter?.itemCount == 2 && recycler.findViewHolderForAdapterPosition(1) != null }
        val row = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        // The period text is read from the list row before the click, so it can be compared with
        // the detail's text later.
        val listPeriod = row.findViewById<TextView>(R.id.text_view_period_date_time).text.toString()
        row.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(NautilusLotteryDetailViewActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(NautilusLotteryDetailViewActivity::class.java, intent).setup().get()
        val cover = detail.findViewById<NautilusLotteryCircleScratchView>(R.id.scratch_view_scratch_card_cover)
        // The card is sized on a later frame than the first one; a phone draws more frames (a layout request asks for one).
        PartTestSupport.until { detail.window.decorView.requestLayout(); cover.visibility == View.VISIBLE && cover.width > 0 }
        assertEquals("開店記念スクラッチ", detail.findViewById<TextView>(R.id.text_view_title).text.toString())
        // It starts 2025-01-01T00:00:00+09:00: the same day in the list and in the detail.
        assertEquals("2025/01/01〜2035/12/31", listPeriod)
        assertEquals(listPeriod, detail.findViewById<TextView>(R.id.text_view_period_date_time).text.toString())
        val time = SystemClock.uptimeMillis()
        // A DOWN event at the top-left corner starts the gesture, and all the MOVE events that
        // follow reuse the same timestamp.
        cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The MOVE events cover the full width and height of the cover in a 10-pixel grid, edges
        // included. For example, a 300×300 cover gets 31×31 = 961 moves.
        for (y in 0..cover.height step 10) for (x in 0..cover.width step 10) {
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x.toFloat(), y.toFloat(), 0))
        }
        val result = detail.findViewById<TextView>(R.id.text_view_result)
        // The draw's answer is shown, and the interval check asked when the lottery came has ended too.
        PartTestSupport.until {
            // The view model comes from the activity's ViewModelProvider, so it is the same
            // instance the screen uses.
            result.text.toString() == "クーポン獲得！" && PartTestSupport.idle(ViewModelProvider(detail)[NautilusLotteryDetailViewModel::class.java])
        }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.button_winning_result).visibility)
        // The one-time lottery is now completed, and its coupon prize was given.
        val lottery = runBlocking { NautilusLottery.getLotteryList(702, false) }.single()
        assertEquals(true, lottery.completed)
        // checkInterval returns a pair whose first value must be false now that the one-time
        // lottery is completed.
        assertFalse(runBlocking { NautilusLottery.checkInterval(702) }.first)
    }
}
