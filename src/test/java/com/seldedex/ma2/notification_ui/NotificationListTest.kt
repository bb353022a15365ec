/*
 * Drives the pushbox screens with Robolectric against a stub server: the pager activity with its
 * two tabs, item taps, deletion of a push on resume, and the disaster detail screen with its error
 * path. It also tests the paging source on its own. setUp starts the SDK and registers a device,
 * and the stub keeps the deleted set that is checked later under that device's id. The page helper
 * switches the ViewPager2 and polls until the matching child fragment's RecyclerView has items and
 * laid-out rows, so tests can read and click rows directly.
 */
package com.seldedex.ma2.notification_ui

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification.PushTestSupport
import com.seldedex.ma2.notification.PushTestSupport.startSdk
import com.seldedex.ma2.notification.PushTestSupport.waitFor
import com.seldedex.ma2.notification_ui.repository.NautilusNotificationListViewRepository
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailActivity
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerActivity
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import custom.CustomTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.PushStub
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationListTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = PushTestSupport.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = CustomTestSupport.stop(server)
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp from the registration result and used to find the stub's device record.
     */
    private lateinit var deviceId: String

    @Before
    fun setUp() {
        startSdk(app)
        // Any callback fills got; a failure makes the String cast below throw, which stops the
        // test.
        var got: Any? = null
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess(result: String) { got = result }
            override fun onApiProcessFailure(notificationApiError: NotificationApiError) { got = notificationApiError }
            override fun onFailure(exception: Exception) { got = exception }
        })
        waitFor("the device registration") { got != null }
        deviceId = got as String
    }

    /**
     * ViewPager2 tags its page fragments f plus the position, and those fragments sit in the child
     * manager of the activity's single fragment. The wait ends only when the adapter has at least
     * one item and the RecyclerView has child views, since items alone may not yet be laid out.
     */
    private fun ActivityController<*>.page(position: Int): RecyclerView {
        val pager = get().findViewById<ViewPager2>(com.seldedex.ma2.notification_ui.R.id.pager)
        // false skips the smooth scroll, so the page is selected at once.
        pager.setCurrentItem(position, false)
        lateinit var recycler: RecyclerView
        waitFor("page $position") {
            val fragment = (get() as AppCompatActivity).supportFragmentManager.fragments.single()
                .childFragmentManager.findFragmentByTag("f$position")
            fragment?.view?.findViewById<RecyclerView>(com.seldedex.ma2.notification_ui.R.id.recycler)
                ?.also { recycler = it }?.let { (it.adapter?.itemCount ?: 0) > 0 && it.childCount > 0 } == true
        }
        return recycler
    }

    /** The pushbox screen shows both tabs, the device's history, a tap goes to the app's listener, delete. */
    @Test
    fun historyListTapAndDelete() {
        var tapped: RemoteMessageForView? = null
        // Records the tapped message so the test can check which push the row carried.
        NautilusNotificationUi.notificationListItemOnClickListener = object : NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                tapped = remoteMessage
                return true
            }
        }
        // setup runs create, start, resume and visible, so the pager and its first page are built.
        val controller = Robolectric.buildActivity(NautilusNotificationListPagerActivity::class.java,
            NautilusNotificationListPagerActivity.createIntent(app)).setup()
        val tabs = controller.get().findViewById<TabLayout>(com.seldedex.ma2.notification_ui.R.id.tab_layout)
        assertEquals(listOf("プッシュ通知", "防災情報"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val list = controller.page(0)
        // The list fills in pages, so the wait lasts until all 32 are in, not just until the first
        // rows appear.
        waitFor("all 32 messages") { list.adapter!!.itemCount == 32 }
        assertEquals("今週末限定セール（第1号）", list.getChildAt(0).findViewById<TextView>(com.seldedex.ma2.notification_ui.R.id.text_view_message).text.toString())
        assertEquals("2025/12/14", list.getChildAt(0).findViewById<TextView>(com.seldedex.ma2.notification_ui.R.id.text_view_send_datetime).text.toString())

        // The second row belongs to push 1002.
        list.getChildAt(1).performClick()
        assertEquals(1002, tapped!!.pushId)

        // a detail screen opened from push 1001 asked to delete it; back on the list it goes
        NautilusApp.setDeletePushId(1001)
        // The pending delete id is acted on when the list activity resumes, which is why pause and
        // resume are driven here.
        controller.pause().resume()
        waitFor("the delete") { list.adapter!!.itemCount == 31 }
        assertEquals(setOf(1001), PushStub.last.devices.getValue(deviceId).deleted)
        // After the delete, the stub's record shows 1001 as deleted, and the SDK has reset the
        // pending id to 0.
        assertEquals(0, NautilusApp.deletePushId)
    }

    /** A tap on an L-Alert item opens its detail, which shows the server's message and description. */
    @Test
    fun disasterItemOpensItsDetail() {
        val controller = Robolectric.buildActivity(NautilusNotificationListPagerActivity::class.java,
            NautilusNotificationListPagerActivity.createIntent(app)).setup()
        // The first tab, which the screen opens on, has loaded its history before the switch.
        val first = controller.page(0)
        waitFor("all 32 messages") { first.adapter!!.itemCount == 32 }
        // The disaster tab lists 3 items, fewer than the first tab's 32.
        val list = controller.page(1)
        assertEquals(3, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()

        // The tap starts an activity through an intent, which is caught here and used to build the
        // detail activity.
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(NautilusNotificationDisasterDetailActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(NautilusNotificationDisasterDetailActivity::class.java, next).setup().get()
        val message = detail.findViewById<TextView>(com.seldedex.ma2.notification_ui.R.id.text_view_message)
        // The detail text is loaded after setup, so the wait is for it to become non-empty.
        waitFor("the detail") { message.text.isNotEmpty() }
        assertEquals("市内に大雨警報が発表されました。", message.text.toString())
        assertEquals("土砂災害や河川の増水に警戒してください。不要な外出は控えてください。",
            detail.findViewById<TextView>(com.seldedex.ma2.notification_ui.R.id.text_view_description).text.toString())
    }

    /** A push the server doesn't have: the detail shows the load error, and closing it closes the screen. */
    @Test
    fun unknownDisasterDetailShowsErrorAndCloses() {
        // Push 9999 has no record on the stub, so the detail load fails.
        val controller = Robolectric.buildActivity(NautilusNotificationDisasterDetailActivity::class.java,
            NautilusNotificationDisasterDetailActivity.createIntent(app, 9999)).setup()
        lateinit var dialog: DialogFragment
        // The error dialog appears under the tag FETCH_DETAIL_ERROR, in the child manager of the
        // activity's single fragment.
        waitFor("the error dialog") {
            (controller.get().supportFragmentManager.fragments.single().childFragmentManager
                .findFragmentByTag("FETCH_DETAIL_ERROR") as? DialogFragment)?.also { dialog = it } != null
        }
        // Dismissing the dialog finishes the activity, which the wait checks through isFinishing.
        dialog.dismiss()
        waitFor("the screen to close") { controller.get().isFinishing }
    }

    /** Paging by offset: the page after the first 30 holds the last 2 messages and ends the list. */
    @Test
    fun secondPageEndsTheHistory() = runBlocking {
        // The paging source is called directly, with no screen, to check how it uses offsets.
        val source = NautilusNotificationListViewRepository(0, 0, NautilusPushType.NORMAL)
        // Append with key 30 asks for up to 30 items starting at offset 30.
        val page = source.load(PagingSource.LoadParams.Append(30, 30, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1031, 1032), page.data.map { it.pushId })
        // The previous key is offset 30 minus the 30 loaded before it, which gives 0, and a null
        // next key ends the list after these 2.
        assertEquals(0, page.prevKey)
        assertNull(page.nextKey)
        // The server's request log shows that offset 30 was sent to get_push_history.
        assertTrue(server.received.any { it.endpoint() == "get_push_history" && it.json().get("n_offset").asInt == 30 })
    }
}
