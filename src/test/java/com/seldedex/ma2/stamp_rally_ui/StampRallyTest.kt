package com.seldedex.ma2.stamp_rally_ui

import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.stamp.StampTestSupport
import com.seldedex.ma2.stamp.StampTestSupport.waitFor
import com.seldedex.ma2.stamp.launch
import com.seldedex.ma2.stamp.layOut
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyCheckInPrizeDialogFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailNavParams
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListNavParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StampRallyTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StampTestSupport.start()
    }

    @After
    fun tearDown() = StampTestSupport.stop(server)

    private fun openDetail(stampRallyId: Int): NautilusStampRallyDetailViewFragment {
        val activity = launch(
            NautilusStampRallyUI.router.routeStampRallyDetail(
                RuntimeEnvironment.getApplication(), NautilusStampRallyDetailNavParams.createBundle(stampRallyId)
            )
        ) as AppCompatActivity
        val detail = activity.supportFragmentManager.fragments.single() as NautilusStampRallyDetailViewFragment
        waitFor("the rally") { detail.currentStampRally != null }
        return detail
    }

    private fun NautilusStampRallyDetailViewFragment.stamps() = currentStampRally!!.numberOfCurrentStamps

    private fun scan(code: String) = NautilusCodeReader.codeReaderHandler!!.handleCodeText(code)

    private fun NautilusStampRallyDetailViewFragment.dialogMessage(): String? {
        var dialog: DialogFragment? = null
        waitFor("the dialog") {
            dialog = childFragmentManager.findFragmentByTag("FETCH_STAMP_RALLY_ERROR") as? DialogFragment
            dialog != null
        }
        return dialog!!.requireArguments().getString("message").also { dialog!!.dismiss() }
    }

    /** Route `stamp_rally`: the rallies from the server; a tap opens the rally. */
    @Test
    fun listShowsTheServersRalliesAndATapOpensTheDetail() {
        val activity = launch(
            NautilusStampRallyUI.router.routeStampRallyList(RuntimeEnvironment.getApplication(), NautilusStampRallyListNavParams.createBundle())
        )
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("the rallies") { recycler.adapter?.itemCount == 2 }
        layOut(recycler)

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(11, NautilusStampRallyDetailNavParams.parse(detail.extras!!).stampRallyId)
    }

    /** Route `stamp_rally:11`: a stamp per spot, the prize dialog, completion, and the exchange. */
    @Test
    fun checkInAtEverySpotCompletesTheRallyAndAPrizeIsExchanged() {
        val detail = openDetail(11)
        assertEquals(0, detail.stamps())

        scan("RALLY-TOKYO")
        waitFor("the first stamp") { detail.stamps() == 1 }
        // one stamp per spot
        scan("RALLY-TOKYO")
        assertEquals(NautilusStampRallyUI.config.checkInFailureErrorDialogMessage, detail.dialogMessage())

        scan("RALLY-SHIBUYA")
        var prizeDialog: DialogFragment? = null
        waitFor("the prize dialog") {
            prizeDialog = detail.childFragmentManager.findFragmentByTag(NautilusStampRallyCheckInPrizeDialogFragment.TAG) as? DialogFragment
            prizeDialog != null
        }
        prizeDialog!!.dismiss()
        waitFor("the second stamp") { detail.stamps() == 2 }

        scan("RALLY-SHINJUKU")
        waitFor("the complete dialog") { detail.childFragmentManager.findFragmentByTag("COMPLETE") != null }
        assertEquals(3, detail.stamps())
        assertEquals(false, detail.binding.buttonCheckIn.isEnabled)

        val prizes = detail.binding.recyclerPrize
        layOut(prizes)
        prizes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.button_exchange).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the success dialog") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text ==
                NautilusStampRallyUI.config.exchangePrizeSuccessDialogMessage
        }
        ShadowDialog.getLatestDialog().dismiss()
        waitFor("the stamps spent") { detail.stamps() == 0 }
    }

    /** A code the reader could not read shows the read error (continuous reading is off). */
    @Test
    fun aReadErrorShowsTheReadErrorDialog() {
        val detail = openDetail(11)

        NautilusCodeReader.codeReaderHandler!!.handleCodeDetectionError(Exception("blurred"))

        assertEquals(NautilusStampRallyUI.config.qrCodeReaderReadErrorDialogMessage, detail.dialogMessage())
    }
}
