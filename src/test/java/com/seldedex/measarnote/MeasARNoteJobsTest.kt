/*
 * Exercises the memo feature end to end under Robolectric: importing legacy memos when the SDK
 * initialises, the memo list's grid with its camera and library imports, the viewer, the editor,
 * the AR measuring screen and the limits on memos and arrows. Every screen is opened through open,
 * which builds the activity, keeps its controller for closeScreens, lets pending work settle and
 * clears the recorded started activities, so later assertions see only intents the test triggers.
 * After each step the stored memos are read back through DbMeasARNoteMemoImage and DbMeasARNote.
 * The MemoTestSupport helpers press views and dialog buttons by their text.
 */
package com.seldedex.measarnote

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.seldedex.measarnote.MemoTestSupport.MediaProvider
import com.seldedex.measarnote.MemoTestSupport.click
import com.seldedex.measarnote.MemoTestSupport.clickInDialog
import com.seldedex.measarnote.MemoTestSupport.find
import com.seldedex.measarnote.MemoTestSupport.latestDialog
import com.seldedex.measarnote.MemoTestSupport.photoBytes
import com.seldedex.measarnote.MemoTestSupport.settle
import com.seldedex.measarnote.MemoTestSupport.until
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteStore
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView
import com.seldedex.measarnote.edit.MemoImageEditFragment
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.utility.Utils
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment
import com.squareup.picasso.PicassoProvider
import custom.measarnote.DatabaseHelper
import custom.measarnote.MeasARNoteSDKManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [MemoTestSupport.SizedSurfaceView::class])
class MeasARNoteJobsTest {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter: every read queries the store again and reflects the memos stored since; the
     * tests treat index 0 as the newest memo.
     */
    private val images get() = DbMeasARNoteMemoImage(app).sortedImages
    /**
     * Every activity built through open or by hand is added here so closeScreens can pause it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /**
     * A phone with its storage mounted and no Play Store (so no ARCore either); it creates the app's providers at
     * its start (Robolectric only on demand).
     */
    @Before
    fun phone() {
        shadowOf(app).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.garvafen.com.squareup.picasso")
    }

    /** Pauses the screens left open: the editor's drawing thread runs until its fragment pauses. */
    @After
    fun closeScreens() = controllers.forEach { runCatching { it.pause() } }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get().also {
            settle()
            // Drops intents the new screen started while being set up, so the next
            // nextStartedActivity read returns what the test itself triggers.
            shadowOf(app).clearNextStartedActivities()
        }

    /** The memo list as the guide menu opens it, after the app's start. */
    private fun openList(): MemoListActivity {
        MeasARNoteSDKManager.init(app)
        // start() launches the list, and its intent is read from the application's recorded
        // started activities rather than built here.
        MeasARNoteSDKManager.start()
        return open(MemoListActivity::class.java, shadowOf(app).nextStartedActivity)
    }

    /**
     * Writes the photo bytes into the app's image directory and stores them as an editable memo
     * (the true argument), returning the image's path.
     */
    private fun storePhoto(name: String): String {
        val utils = Utils(app)
        val path = File(utils.imageDir, name).apply { writeBytes(photoBytes()) }.path
        ApplicationMeasARNoteStore().storeMemo(app, path, true, utils.thumbnailFilePath)
        Thread.sleep(1000) // update times have seconds
        return path
    }

    /** The editor on a new memo, as the list opens it after an import. */
    private fun openEditor(): MemoImageActivity {
        // The editor needs a memo, so one is stored first; position 0 passed below is that newest
        // memo.
        storePhoto("IMG_a.png")
        val list = openList()
        MemoImageActivity.startEditorActivity(list, 0)
        // Checks on the surface made before its bitmap has loaded would see an empty view, so the
        // editor is returned only once it has one.
        return open(MemoImageActivity::class.java, shadowOf(list).nextStartedActivity).also { until { surface(it).hasBitmap() } }
    }

    /** The dialog on top shows [text] (a string resource). */
    private fun dialogShows(text: Int): Boolean {
        // Walks the view tree recursively; true when any TextView's text equals the resource
        // string exactly.
        fun has(v: View): Boolean = v is TextView && v.text.toString() == app.getString(text) ||
            v is ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it)) }
        return latestDialog().isShowing && has(latestDialog().window!!.decorView)
    }

    private fun surface(activity: Activity) = activity.findViewById<MeasARNoteSurfaceView>(R.id.memo_image_view)

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun tap(view: View, x: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x, y)
        touch(view, MotionEvent.ACTION_UP, x, y)
        // Lets the down/up pair be handled before the next touch is dispatched.
        settle(100)
    }

    /** Confirms the save and runs the thumbnail service it starts, as the phone would. */
    private fun saveEditor(editor: Activity) {
        click(editor.window.decorView, "Save")
        clickInDialog("OK")
        // The save only records the start of ThumbnailBitmapSaveService; the test checks its class
        // and then builds the service and runs handleIntent itself.
        val service = shadowOf(app).nextStartedService
        assertEquals(ThumbnailBitmapSaveService::class.java.name, service.component!!.className)
        Robolectric.buildIntentService(ThumbnailBitmapSaveService::class.java, service).create().handleIntent()
        settle()
    }

    /**
     * The fragment in content_view tells the viewer's top screen from the edit screen.
     */
    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.content_view)

    @Test
    fun sdkInitImportsTheLegacyMemosOnce() {
        // A legacy memo set up by hand: its image and thumbnail files plus a row in the old
        // database.
        val dir = File(app.filesDir, "legacy").apply { mkdirs() }
        val photo = File(dir, "IMG_1.png").apply { writeBytes(photoBytes()) }
        val thumb = File(dir, "THUMB_1.png").apply { writeBytes(photoBytes()) }
        DatabaseHelper(app).writableDatabase.run {
            execSQL(
                "insert into tbl_size_memo_image values (7, ?, '1', '2020/01/02 03:04:05', ?)",
                arrayOf(photo.path, thumb.path)
            )
            // The arrow row's last value, 7, matches the image row's id; its scale text '35' is
            // checked after the import.
            execSQL("insert into tbl_size_memo_arrow values (1, 0, '10', '20', '110', '20', 'cm', '35', 7)")
            close()
        }

        MeasARNoteSDKManager.init(app)
        // A second init must not import again; single() below fails on a duplicate memo.
        MeasARNoteSDKManager.init(app) // the next start

        val image = images.single()
        assertArrayEquals(photoBytes(), File(image.path).readBytes())
        // The image is copied into the app's image directory under its original file name.
        assertEquals(File(Utils(app).imageDir, "IMG_1.png").path, image.path)
        assertTrue(image.isEditable)
        val scale = DbMeasARNote(app).getItems(image.imageId).filterIsInstance<Scale>().single()
        assertEquals("35", scale.mScaleText.text)
        DatabaseHelper(app).readableDatabase.run {
            // After the import the legacy image table has no rows left.
            assertEquals(0, DatabaseUtils.queryNumEntries(this, "tbl_size_memo_image"))
            close()
        }
        var ids: List<String>? = null
        // The callback has to run before loadMemoImageIDList returns, or ids would still be null
        // at the assertion.
        MeasARNoteSDK.loadMemoImageIDList(object : MeasARNoteSDK.OnLoadMemoImageIDListCompletionListener {
            override fun onLoadMemoImageIDList(memoIDList: List<String>) { ids = memoIDList }
        })
        assertEquals(listOf(image.imageId.toString()), ids)
    }

    @Test
    fun sdkInitImportsOnlyTheLegacyMemosWhoseImageIsThere() {
        val dir = File(app.filesDir, "legacy").apply { mkdirs() }
        val photo = File(dir, "IMG_2.png").apply { writeBytes(photoBytes()) }
        // Row 7's image file is never written; row 8's image exists but its thumbnail is missing.
        DatabaseHelper(app).writableDatabase.run {
            // its image is gone
            execSQL(
                "insert into tbl_size_memo_image values (7, ?, '1', '2020/01/02 03:04:05', ?)",
                arrayOf(File(dir, "IMG_1.png").path, File(dir, "THUMB_1.png").path)
            )
            // its thumbnail was never made
            execSQL(
                "insert into tbl_size_memo_image values (8, ?, '1', '2020/01/02 03:04:06', ?)",
                arrayOf(photo.path, File(dir, "THUMB_2.png").path)
            )
            close()
        }

        MeasARNoteSDKManager.init(app)

        // Only row 8's image is imported, so a missing thumbnail does not block the import while a
        // missing image does.
        assertEquals(File(Utils(app).imageDir, "IMG_2.png").path, images.single().path)
        DatabaseHelper(app).readableDatabase.run {
            // One of the two legacy rows is left behind.
            assertEquals(1, DatabaseUtils.queryNumEntries(this, "tbl_size_memo_image"))
            close()
        }
    }

    @Test
    fun memoListShowsTheGridAndImportsFromCameraAndLibrary() {
        val list = openList()
        val grid = list.findViewById<GridView>(R.id.idGridViewMemoHistory)
        // the two sample memos from the raw resources, then the import cell
        assertEquals(2, images.size)
        // Two memos plus the import cell, which sits at the position equal to the memo count.
        assertEquals(3, grid.adapter.count)

        // Granted first so that choosing the camera can go on to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        grid.performItemClick(null, 2, 2)
        shadowOf(latestDialog() as AlertDialog).clickOnItem(0) // camera
        val capture = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture writes through a content URI under the app's own provider authority.
        assertTrue(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.toString().startsWith("content://com.garvafen.provider/"))
        File(app.cacheDir, "temp").listFiles()!!.single().writeBytes(photoBytes()) // the camera app writes the photo there
        // The capture result is delivered and settle lets the import finish before the memo count
        // is checked.
        shadowOf(list).receiveResult(capture, Activity.RESULT_OK, null)
        settle()
        assertEquals(3, images.size)
        assertTrue(images[0].isEditable)
        assertArrayEquals(photoBytes(), File(images[0].path).readBytes())
        assertEquals("START_MODE_EDITOR", shadowOf(list).nextStartedActivity.getStringExtra("KEY_START_MODE"))
        Thread.sleep(1000)
        controllers.single().pause().resume() // back from the editor
        // Three memos plus the import cell: the grid has reloaded after the resume.
        assertEquals(4, grid.adapter.count)

        // Registers the fake MediaProvider under the authority gallery, which the picked URI below
        // points at together with the picture's path.
        Robolectric.setupContentProvider(MediaProvider::class.java, "gallery")
        val picture = File(app.filesDir, "DCIM/IMG_lib.png").apply { parentFile!!.mkdirs(); writeBytes(photoBytes()) }
        grid.performItemClick(null, 3, 3)
        shadowOf(latestDialog() as AlertDialog).clickOnItem(1) // library
        val pick = shadowOf(list).nextStartedActivityForResult.intent
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery" + picture.path)))
        settle(200)
        clickInDialog("OK")
        // The import after the OK dialog is polled for until the fourth memo is stored.
        until { images.size == 4 }
        // The picked picture keeps its file name in the app's image directory.
        assertEquals(File(Utils(app).imageDir, "IMG_lib.png").path, images[0].path)
        assertArrayEquals(photoBytes(), File(images[0].path).readBytes())
        assertEquals("START_MODE_EDITOR", shadowOf(list).nextStartedActivity.getStringExtra("KEY_START_MODE"))
    }

    @Test
    fun viewerPagesExportsRemovesAndGoesToEdit() {
        storePhoto("IMG_a.png")
        // Its path is kept to check that deleting the viewed memo also deletes the file.
        val newest = storePhoto("IMG_b.png")
        val list = openList()
        list.findViewById<GridView>(R.id.idGridViewMemoHistory).performItemClick(null, 0, 0)
        val viewer = open(MemoImageActivity::class.java, shadowOf(list).nextStartedActivity)
        val pager = viewer.findViewById<ViewPager>(R.id.image_pager)
        // Two stored memos plus the two samples.
        assertEquals(4, pager.adapter!!.count)
        until { surface(viewer).hasBitmap() }

        // The fake MediaProvider under the authority media records the saved rows and files for
        // the checks below.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        click(viewer.window.decorView, "Save to photos")
        clickInDialog("Save")
        val saved = MediaProvider.saved.single()
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("cap_"))
        // IS_PENDING 0 means the entry was published after its bytes were written.
        assertEquals(0, saved.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertTrue(MediaProvider.files.values.single().length() > 0)

        click(viewer.window.decorView, "Delete")
        clickInDialog("Delete")
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, images.size)
        // Deleting the viewed memo, index 0 and so the newest, removes its page, its record and
        // its image file.
        assertTrue(!File(newest).exists())

        pager.currentItem = 1 // a sample
        settle()
        click(viewer.window.decorView, "Edit")
        // Edit on a sample leaves the viewer's top screen in place and shows a dialog, dismissed
        // next.
        assertTrue(shown(viewer) is MemoImageViewTopFragment)
        latestDialog().dismiss()
        pager.currentItem = 0
        settle()
        click(viewer.window.decorView, "Edit")
        assertTrue(shown(viewer) is MemoImageEditFragment)
    }

    @Test
    fun editorAddsMovesAndDeletesArrowsAndNotesAndSaves() {
        val editor = openEditor()
        val memo = images[0]
        // Arrow adds a Scale item and Note a Comment item, counted on the surface.
        click(editor.window.decorView, "Arrow")
        click(editor.window.decorView, "Note")
        assertEquals(1, surface(editor).scaleCount)
        assertEquals(1, surface(editor).commentCount)
        saveEditor(editor)
        // The thumbnail service run by saveEditor wrote a non-empty thumbnail file.
        assertTrue(File(memo.thumbnailPath).length() > 0)
        assertTrue(shown(editor) is MemoImageViewTopFragment) // closed after the save
        val first = DbMeasARNote(app).getItems(memo.imageId)
        val scale = first.filterIsInstance<Scale>().single()
        val note = first.filterIsInstance<Comment>().single()

        click(editor.window.decorView, "Edit")
        until { surface(editor).hasBitmap() }
        val view = surface(editor)
        // two taps on the note open its balloon menu
        tap(view, note.centerCoordinate.x, note.centerCoordinate.y)
        tap(view, note.centerCoordinate.x, note.centerCoordinate.y)
        // Delete in the note's balloon menu removes the comment.
        clickInDialog("Delete")
        until { view.commentCount == 0 }
        // The arrow is dragged from its center by 30 in x and 40 in y.
        val from = scale.centerCoordinate
        touch(view, MotionEvent.ACTION_DOWN, from.x, from.y)
        touch(view, MotionEvent.ACTION_MOVE, from.x + 30, from.y + 40)
        touch(view, MotionEvent.ACTION_UP, from.x + 30, from.y + 40)
        saveEditor(editor)

        val second = DbMeasARNote(app).getItems(memo.imageId)
        assertTrue(second.none { it is Comment })
        val moved = second.filterIsInstance<Scale>().single().position
        // Both end points, stored as two x,y pairs, shift by (30, 40), within 0.01.
        assertArrayEquals(floatArrayOf(scale.position[0] + 30, scale.position[1] + 40, scale.position[2] + 30, scale.position[3] + 40), moved, 0.01f)
    }

    @Test
    fun arMeasureWithoutArCoreAndItsMemoGoesToTheEditor() {
        val list = openList()
        // no ARCore here: the list's check finds it missing, and its AR button asks for ARCore's install
        click(list.window.decorView, "AR measure")
        assertEquals("com.google.ar.core.InstallActivity", shadowOf(list).nextStartedActivity.component!!.className)

        // the measuring screen up to its session (ARCore's native session can't start here)
        val controller = Robolectric.buildActivity(ARMeasureActivity::class.java).also { controllers += it }
        val ar = controller.create().start().visible().get()
        settle()
        // The first child of multiple_done_layout is pressed; the Yes dialog that follows confirms
        // the capture.
        ar.findViewById<View>(R.id.footer_layout).findViewById<ViewGroup>(R.id.multiple_done_layout).getChildAt(0).performClick()
        settle(300)
        clickInDialog("Yes")
        until { ar.isFinishing } // the capture is stored on the capture's thread, which then opens the editor
        // The two samples plus the capture.
        assertEquals(3, images.size)
        assertTrue(File(images[0].path).length() > 0)
        val next = shadowOf(ar).nextStartedActivity
        assertEquals(MemoImageActivity::class.java.name, next.component!!.className)
        assertEquals("START_MODE_EDITOR", next.getStringExtra("KEY_START_MODE"))
    }

    @Test
    fun importStopsAtTheMemoLimit() {
        MeasARNoteSDKManager.init(app)
        // Twenty-eight memos with paths that need not exist; only their count matters here.
        repeat(28) { ApplicationMeasARNoteStore().storeMemo(app, "/photos/IMG_$it.png", true, "/photos/T_$it.png") }
        val list = openList() // + the two samples: 30, the limit
        // Position 30 is the import cell after the thirty memos.
        list.findViewById<GridView>(R.id.idGridViewMemoHistory).performItemClick(null, 30, 30)
        assertTrue(dialogShows(R.string.mn_01_error_dialog_title_exceed_memo_limit))
        // No chooser result was started, so the import stopped at the limit dialog.
        assertNull(shadowOf(list).nextStartedActivityForResult)
    }

    @Test
    fun editorStopsAtTheArrowLimit() {
        val editor = openEditor()
        repeat(11) { click(editor.window.decorView, "Arrow") }
        // Eleven presses leave ten arrows: the eleventh is refused.
        assertEquals(10, surface(editor).scaleCount)
    }

    @Test
    fun closingTheEditorWithUnsavedArrowsAsksFirst() {
        val editor = openEditor()
        click(editor.window.decorView, "Arrow")
        click(editor.window.decorView, "Close")
        assertTrue(dialogShows(R.string.mn_04_confirm_dialog_title_discard_edit))
        clickInDialog("Cancel")
        // Cancel keeps the edit screen open with the unsaved arrow.
        assertTrue(shown(editor) is MemoImageEditFragment)
        click(editor.window.decorView, "Close")
        clickInDialog("OK")
        assertTrue(shown(editor) is MemoImageViewTopFragment)
        // OK discards the edit: nothing was saved for the memo.
        assertTrue(DbMeasARNote(app).getItems(images[0].imageId).isEmpty())
    }

    @Test
    fun samplesCannotBeRemoved() {
        val list = openList()
        list.findViewById<GridView>(R.id.idGridViewMemoHistory).performItemClick(null, 0, 0)
        val viewer = open(MemoImageActivity::class.java, shadowOf(list).nextStartedActivity)
        click(viewer.window.decorView, "Delete")
        assertTrue(dialogShows(R.string.mn_05_error_dialog_message_try_remove_sample))
        // The sample survives the refused delete, and both samples are still stored.
        assertEquals(2, images.size)
    }
}
