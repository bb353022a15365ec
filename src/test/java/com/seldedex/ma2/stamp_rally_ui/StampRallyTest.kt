/*
 * Drives the stamp rally screens under Robolectric against a stub server that is started before
 * and stopped after each test. Each test builds the list, detail or spot list activity from an
 * intent carrying that screen's navigation bundle, then polls with waitFor until the screen has
 * loaded the server's data before acting on it. Check-ins go through the handler held on
 * NautilusCodeReader, as a scanned QR code would, or through a faked device location via
 * checkInAt. Results are read back from the detail fragment's current rally and from the dialogs
 * it adds to its child fragment manager. openDetail must run before scan, dialogMessage or
 * checkInAt, because it sets the activity field and waits for the rally.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.app.BasicStampRallySpotListViewActivity
import com.seldedex.ma2.app.StampRallyDetailWithGpsActivity
import com.seldedex.ma2.app.StampRallyListWithGpsActivity
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.stamp.StampTestSupport
import com.seldedex.ma2.stamp.StampTestSupport.waitFor
import com.seldedex.ma2.stamp.checkInAt
import com.seldedex.ma2.stamp.layOut
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyCheckInPrizeDialogFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailNavParams
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListNavParams
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallySpotListMapIntentDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StampRallyTest {
    /**
     * Set anew before every test by StampTestSupport.start and handed back to
     * StampTestSupport.stop after it.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StampTestSupport.start()
    }

    @After
    fun tearDown() = StampTestSupport.stop(server)

    /**
     * Set by openDetail; checkInAt and the spot list tests read it, so touching it before
     * openDetail throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppCompatActivity

    /** The screen the app registers for the route `stamp_rally:${stamp_rally_id}`. */
    private fun openDetail(stampRallyId: Int): NautilusStampRallyDetailViewFragment {
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // before the fragment manager is read below.
        activity = Robolectric.buildActivity(
            StampRallyDetailWithGpsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StampRallyDetailWithGpsActivity::class.java)
                .putExtras(NautilusStampRallyDetailNavParams.createBundle(stampRallyId))
        ).setup().get()
        // single() fails the test if the activity holds no fragment or more than one, and the cast
        // fails if that fragment is not the detail screen.
        val detail = activity.supportFragmentManager.fragments.single() as NautilusStampRallyDetailViewFragment
        // The rally arrives from the stub server after setup; until currentStampRally is set,
        // stamps() would throw on its !!.
        waitFor("the rally") { detail.currentStampRally != null }
        return detail
    }

    /**
     * Throws NullPointerException while the rally is unloaded; callers only use it after
     * openDetail has waited for the rally.
     */
    private fun NautilusStampRallyDetailViewFragment.stamps() = currentStampRally!!.numberOfCurrentStamps

    /**
     * Hands the text to whatever handler is currently set on NautilusCodeReader, as a camera read
     * would; the !! fails the test if none is set, and the returned result is not checked here.
     */
    private fun scan(code: String) = NautilusCodeReader.codeReaderHandler!!.handleCodeText(code)

    /**
     * Polls for the dialog tagged FETCH_STAMP_RALLY_ERROR, reads the message from its arguments
     * bundle and dismisses it, so a later error under the same tag is found as a new fragment.
     */
    private fun NautilusStampRallyDetailViewFragment.dialogMessage(): String? {
        var dialog: DialogFragment? = null
        // The lambda assigns the captured var, so the dialog found on the last poll is still
        // available after the wait.
        waitFor("the dialog") {
            dialog = childFragmentManager.findFragmentByTag("FETCH_STAMP_RALLY_ERROR") as? DialogFragment
            dialog != null
        }
        return dialog!!.requireArguments().getString("message").also { dialog!!.dismiss() }
    }

    /** Route `stamp_rally`: the rallies from the server; a tap opens the rally. */
    @Test
    fun listShowsTheServersRalliesAndATapOpensTheDetail() {
        // the screen the app registers for the route `stamp_rally`
        val activity = Robolectric.buildActivity(
            StampRallyListWithGpsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StampRallyListWithGpsActivity::class.java)
                .putExtras(NautilusStampRallyListNavParams.createBundle())
        ).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // The adapter fills only after the server answers, so the count is polled until both
        // rallies are there.
        waitFor("the rallies") { recycler.adapter?.itemCount == 2 }
        // Before a layout pass RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(recycler)

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The tap starts a separate detail activity; Robolectric records the intent instead of
        // launching it, so only its extras are checked, expecting rally 11 in row 0.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(11, NautilusStampRallyDetailNavParams.parse(detail.extras!!).stampRallyId)
    }

    /** Route `stamp_rally:11`: a stamp per spot by QR code or location, the prize dialog, completion, and the exchange. */
    @Test
    fun checkInAtEverySpotCompletesTheRallyAndAPrizeIsExchanged() {
        val detail = openDetail(11)
        // The rally starts with no stamps on the stub server.
        assertEquals(0, detail.stamps())

        scan("RALLY-TOKYO")
        // The count changes only once the server has answered and the rally has reloaded, hence
        // the wait.
        waitFor("the first stamp") { detail.stamps() == 1 }
        // one stamp per spot
        scan("RALLY-TOKYO")
        // dialogMessage also dismisses this error dialog before the location check-in.
        assertEquals(NautilusStampRallyUI.config.checkInFailureErrorDialogMessage, detail.dialogMessage())

        // by location at Shibuya station (the device's fix)
        checkInAt(activity, 35.6581, 139.7017) { detail.requestUserCurrentLocation() }
        // Captured by the waitFor lambda, which assigns it on each poll.
        var prizeDialog: DialogFragment? = null
        waitFor("the prize dialog") {
            // The prize dialog is looked up under the TAG constant of its own class.
            prizeDialog = detail.childFragmentManager.findFragmentByTag(NautilusStampRallyCheckInPrizeDialogFragment.TAG) as? DialogFragment
            prizeDialog != null
        }
        prizeDialog!!.dismiss()
        waitFor("the second stamp") { detail.stamps() == 2 }

        // The third spot's code completes the rally; the screen then adds a dialog tagged
        // COMPLETE.
        scan("RALLY-SHINJUKU")
        waitFor("the complete dialog") { detail.childFragmentManager.findFragmentByTag("COMPLETE") != null }
        // Three stamps, one per spot, which matches the three spots the spot list test expects for
        // this rally.
        assertEquals(3, detail.stamps())
        // A completed rally leaves the check-in button disabled.
        assertEquals(false, detail.binding.buttonCheckIn.isEnabled)

        val prizes = detail.binding.recyclerPrize
        layOut(prizes)
        // Row 1's exchange button opens a confirmation AlertDialog; its positive button confirms
        // the exchange.
        prizes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.button_exchange).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The exchange request finishes asynchronously, so the latest dialog's message view is
        // polled until it shows the configured success text.
        waitFor("the success dialog") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text ==
                NautilusStampRallyUI.config.exchangePrizeSuccessDialogMessage
        }
        ShadowDialog.getLatestDialog().dismiss()
        // After the success dialog closes the rally reloads: 3 stamps become 0, so this prize took
        // all three.
        waitFor("the stamps spent") { detail.stamps() == 0 }
    }

    /** A code the reader could not read shows the read error (continuous reading is off). */
    @Test
    fun aReadErrorShowsTheReadErrorDialog() {
        val detail = openDetail(11)

        // Calls the handler's error path directly with an exception, as a failed read by the
        // reader would.
        NautilusCodeReader.codeReaderHandler!!.handleCodeDetectionError(Exception("blurred"))

        // The read error is shown under the same FETCH_STAMP_RALLY_ERROR tag, so dialogMessage
        // finds it too.
        assertEquals(NautilusStampRallyUI.config.qrCodeReaderReadErrorDialogMessage, detail.dialogMessage())
    }

    /** The spot list from the rally (with its map), and the dialog that opens a spot in the maps app. */
    @Test
    fun spotListShowsTheSpotsAndItsDialogOpensTheMapsApp() {
        // as MAApplication.addRoutesFromApp registers it
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, BasicStampRallySpotListViewActivity::class.java)
        val detail = openDetail(11)
        scan("RALLY-TOKYO")
        // One stamp is collected first so that the spot list's stamp number can be checked as 1.
        waitFor("the first stamp") { detail.stamps() == 1 }

        detail.binding.buttonSpotList.performClick()
        // The recorded intent from the detail is fed to a new controller, so the spot list gets
        // the detail's extras.
        val spots = Robolectric.buildActivity(BasicStampRallySpotListViewActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        // Rally 11 has three spots.
        waitFor("the spots") { spots.findViewById<RecyclerView>(R.id.recycler_spot_list).adapter?.itemCount == 3 }
        assertEquals("1", spots.findViewById<TextView>(R.id.text_view_stamp_number).text.toString())

        // the map's info window opens it for its spot
        val dialog = NautilusStampRallySpotListMapIntentDialogFragment.newInstance(1102, "渋谷駅", 35.658034, 139.701636)
        // show() commits the fragment asynchronously, so the click waits until its AlertDialog is
        // actually showing.
        dialog.show(spots.supportFragmentManager, "MAP_INTENT_DIALOG")
        waitFor("the dialog") { dialog.dialog?.isShowing == true }
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper's queued work so the positive button's handling starts the maps
        // intent before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val maps = shadowOf(spots).nextStartedActivity
        assertEquals("com.google.android.apps.maps", maps.`package`)
        // The navigation URI carries the coordinates given to newInstance and mode=w.
        assertEquals("google.navigation:q=35.658034,139.701636&mode=w", maps.data.toString())
    }

    /** A spot tapped in the list while the map has not loaded yet: the list stays, nothing breaks. */
    @Test
    fun aSpotTappedBeforeTheMapHasLoaded() {
        // Registered again here so this test does not rely on another test having registered the
        // route first.
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, BasicStampRallySpotListViewActivity::class.java)
        val detail = openDetail(11)
        detail.binding.buttonSpotList.performClick()
        val spots = Robolectric.buildActivity(BasicStampRallySpotListViewActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        val list = spots.findViewById<RecyclerView>(R.id.recycler_spot_list)
        waitFor("the spots") { list.adapter?.itemCount == 3 }
        layOut(list)

        // The map has not loaded at this point, so the row tap must cope without it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Lets any work queued by the tap run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // The activity is not finishing and the list still shows its three rows after the tap.
        assertEquals(false, spots.isFinishing)
        assertEquals(3, list.adapter!!.itemCount)
    }
}
