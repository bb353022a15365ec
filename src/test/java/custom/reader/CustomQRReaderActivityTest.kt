/*
 * Drives the guide menu's QR reader screen under Robolectric. Each test starts the stub server and
 * the SDK, launches CustomQRReaderActivity through its createIntent factory and waits for the
 * reader fragment. It then feeds decoded text straight to onCodeDetected. The outcome is read from
 * the starts recorded on the activity's shadow and from the dialogs ShadowDialog has seen.
 */
package custom.reader

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.code_reader.NautilusCodeFormat
import com.seldedex.ma2.code_reader.NautilusCodeReaderFragment
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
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
import stubserver.StubServer

/** The QR reader of the guide menu: a web address opens, anything else is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomQRReaderActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    private fun openReader(): Pair<CustomQRReaderActivity, NautilusCodeReaderFragment> {
        val intent = CustomQRReaderActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            NautilusCodeReaderSetting("QRコードを読み取る", "", NautilusCodeFormat.QR_CODE)
        )
        val activity = Robolectric.buildActivity(CustomQRReaderActivity::class.java, intent).setup().get()
        // The reader fragment may not be attached yet when setup() returns, so the test polls
        // until the manager holds one.
        CustomTestSupport.until { activity.supportFragmentManager.fragments.isNotEmpty() }
        // single() fails if the activity holds any fragment besides the reader.
        return activity to activity.supportFragmentManager.fragments.single() as NautilusCodeReaderFragment
    }

    @Test
    fun aWebAddressIsOpened() {
        val (activity, reader) = openReader()

        // The decoded text is handed to the fragment directly, with no camera involved.
        reader.onCodeDetected("https://www.shop.example/sp/campaign/")

        // Takes one recorded activity start off the activity's shadow; it is null if nothing was
        // started.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://www.shop.example/sp/campaign/"), opened.data)
    }

    @Test
    fun otherTextShowsTheInvalidAddressDialogOnce() {
        val (activity, reader) = openReader()

        reader.onCodeDetected("tel:0120000000")
        reader.onCodeDetected("not a url")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Two refused codes give one dialog: the second detection adds no other dialog while the
        // first is showing.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        // Drains every recorded start until null; none of them may be a VIEW intent.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        // A refused code keeps the reader open.
        assertFalse(activity.isFinishing)
    }
}
