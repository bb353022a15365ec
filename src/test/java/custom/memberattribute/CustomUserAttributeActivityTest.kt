/*
 * Tests of the member attribute form, each with a new stub server and SDK. openForm builds the
 * activity with the onboarding intent and waits for its own attribute load request, which lets one
 * test open a second form. The tests pick spinner positions, submit, and check what the server
 * received, what the activity's result was and what error is shown. One test uses a bare socket
 * that never answers, to submit before the load ends.
 */
package custom.memberattribute

import android.app.Activity
import android.app.Application
import android.view.View
import custom.CustomTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket
import java.util.TimeZone
import stubserver.StubServer

/** The member attribute form: loads the member's attributes, sends the chosen ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomUserAttributeActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    private fun openForm(): CustomUserAttributeActivity {
        val intent = CustomUserAttributeActivity.createOnboardingIntent(RuntimeEnvironment.getApplication())
        // The count is taken before the activity is built. The wait is then for a request beyond
        // this count, so a second form in the same test waits for its own load.
        val loads = server.received.count { it.endpoint() == "get_member_attribute" }
        val activity = Robolectric.buildActivity(CustomUserAttributeActivity::class.java, intent).setup().get()
        CustomTestSupport.until { server.received.count { it.endpoint() == "get_member_attribute" } > loads }
        // Gives the load's answer time to fill the spinners.
        CustomTestSupport.settle(300)
        return activity
    }

    @Test
    fun theChosenAttributesAreSentAndTheYearIsShownAgain() {
        // on a phone whose zone is not Japan's, the birth year picked is the one sent and shown
        val zone = TimeZone.getDefault()
        // Run under UTC, so a conversion shifted from Japan's zone could move the birthday into
        // another year.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            chooseAndSend()
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    private fun chooseAndSend() {
        val activity = openForm()
        with(activity.binding) {
            // Position 13 is sent as prefId 13.
            spinnerPrefecture.setSelection(13)
            spinnerGender.setSelection(2)
            // Counted back from the end of the list, on the basis that its last entry is 1900:
            // count − 1 − 80 is then 1980. The sent "1980/01/01" confirms this.
            spinnerBirthYear.setSelection(spinnerBirthYear.adapter.count - (1980 - 1900) - 1)
        }
        // The looper runs so that the selection listeners fire before the submit.
        shadowOf(activity.mainLooper).idle()

        activity.binding.buttonSubmit.performClick()
        CustomTestSupport.until { activity.isFinishing }

        // last() takes this submit's request.
        val sent = server.received.last { it.endpoint() == "set_member_attribute" }.json()
        assertEquals(13, sent.get("prefId").asInt)
        assertEquals("1980/01/01", sent.get("birthday").asString)
        assertEquals(2, sent.get("gender").asInt)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A new form loads the attributes again and must select the year that was sent.
        assertEquals("1980年", openForm().binding.spinnerBirthYear.selectedItem)
    }

    @Test
    fun withoutAPrefectureNothingIsSent() {
        val activity = openForm()
        // Position 0 stands for no prefecture.
        activity.binding.spinnerPrefecture.setSelection(0)
        shadowOf(activity.mainLooper).idle()

        activity.binding.buttonSubmit.performClick()
        CustomTestSupport.settle(300)

        assertEquals(View.VISIBLE, activity.binding.errorPrefecture.visibility)
        assertFalse(activity.isFinishing)
        // Nothing reaches the server: the error is shown, and the form stays open.
        assertTrue(server.received.none { it.endpoint() == "set_member_attribute" })
    }

    @Test
    fun aSubmitBeforeTheAttributesHaveLoadedLeavesTheFormOpen() {
        // a server that takes the load's request and answers nothing until it is closed
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty("ma.api.server", "http://127.0.0.1:${silent.localPort}")
            // Built without the onboarding intent. Its load goes to the silent socket, which
            // accepts the connection (backlog 1) but never answers.
            val activity = Robolectric.buildActivity(CustomUserAttributeActivity::class.java).setup().get()
            activity.binding.spinnerPrefecture.setSelection(13)
            shadowOf(activity.mainLooper).idle()

            activity.binding.buttonSubmit.performClick()
            // The attributes have not arrived yet, so the submit must not finish the activity.
            assertFalse(activity.isFinishing)
        }
        // The socket is closed when use ends, so the pending load ends. The test then expects a
        // dialog to be showing.
        CustomTestSupport.until { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
