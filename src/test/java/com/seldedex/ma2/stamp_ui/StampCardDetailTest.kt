package com.seldedex.ma2.stamp_ui

import android.app.Application
import android.content.Intent
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.app.StampCardDetailWithGpsActivity
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.stamp.StampTestSupport
import com.seldedex.ma2.stamp.checkInAt
import com.seldedex.ma2.stamp.StampTestSupport.waitFor
import com.seldedex.ma2.stamp.layOut
import com.seldedex.ma2.stamp_ui.view.NautilusCheckInPrizeDialogFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDescriptionDialogFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailNavParams
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StampCardDetailTest {
    private lateinit var server: StubServer
    private lateinit var activity: AppCompatActivity
    private lateinit var detail: NautilusStampCardDetailViewFragment

    @Before
    fun setUp() {
        server = StampTestSupport.start()
        // the screen the app registers for the route `stamp:${stamp_id}`
        activity = Robolectric.buildActivity(
            StampCardDetailWithGpsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StampCardDetailWithGpsActivity::class.java)
                .putExtras(NautilusStampCardDetailNavParams.createBundle(1))
        ).setup().get()
        detail = activity.supportFragmentManager.fragments.single() as NautilusStampCardDetailViewFragment
        waitFor("the card") { detail.currentStampCard != null }
    }

    @After
    fun tearDown() = StampTestSupport.stop(server)

    private fun stamps() = detail.currentStampCard!!.numberOfCurrentStamps

    /** The code reader hands the scanned text to the screen, as the camera would. */
    private fun scan(code: String) = assertTrue(NautilusCodeReader.codeReaderHandler!!.handleCodeText(code))

    private fun errorMessage(): String? {
        var dialog: DialogFragment? = null
        waitFor("the error dialog") {
            dialog = detail.childFragmentManager.findFragmentByTag("STAMP_CARD_ERROR") as? DialogFragment
            dialog != null
        }
        return dialog!!.requireArguments().getString("message")
    }

    /** Route `stamp:1`: stamps, check-in by QR code and by location, the prize dialog, the exchange and the description dialog. */
    @Test
    fun checkInByQrCodeThenExchangeAPrize() {
        assertEquals(5, detail.binding.recyclerStamp.adapter!!.itemCount)
        assertEquals(0, stamps())

        scan("STAMP-SHOP-001")
        waitFor("the first stamp") { stamps() == 1 }

        // by location near the 2nd shop (the device's fix): the 2nd stamp grants the automatic
        // prize, shown in its dialog; the card reloads when it closes
        checkInAt(activity, 35.6581, 139.7017) { detail.requestUserCurrentLocation() }
        var prizeDialog: NautilusCheckInPrizeDialogFragment? = null
        waitFor("the prize dialog") {
            prizeDialog = detail.childFragmentManager.findFragmentByTag("CHECK_IN_PRIZE") as? NautilusCheckInPrizeDialogFragment
            prizeDialog != null
        }
        prizeDialog!!.dismiss()
        waitFor("the second stamp") { stamps() == 2 }

        // exchange the manual prize for 2 stamps
        val prizes = detail.binding.recyclerPrize
        layOut(prizes)
        prizes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.button_exchange).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the success dialog") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text ==
                NautilusStampCardUI.config.exchangePrizeSuccessDialogMessage
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        waitFor("the stamps spent") { stamps() == 0 }

        detail.binding.imageViewInformation.performClick()
        waitFor("the description") {
            activity.supportFragmentManager.findFragmentByTag("STAMP_TEXT") is NautilusStampCardDescriptionDialogFragment
        }
    }

    /** One stamp per check point a day: a second scan the same day adds none and says so. */
    @Test
    fun theSameCheckPointTwiceADayAddsNoStamp() {
        scan("STAMP-SHOP-001")
        waitFor("the first stamp") { stamps() == 1 }

        scan("STAMP-SHOP-001")

        assertEquals(NautilusStampCardUI.config.checkInFailureErrorDialogMessage, errorMessage())
        assertEquals(1, stamps())
    }

    /** A code that is no check point of the card: the server refuses and the screen shows the check-in error. */
    @Test
    fun anUnknownCodeShowsTheCheckInError() {
        scan("NOT-A-STAMP-CODE")

        assertEquals(NautilusStampCardUI.config.checkInErrorDialogMessage, errorMessage())
        assertEquals(0, stamps())
    }
}
