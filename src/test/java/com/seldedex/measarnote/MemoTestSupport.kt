package com.seldedex.measarnote

import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSurfaceView
import java.io.File
import java.time.Duration

/** Helpers of the photo memo's tests. */
object MemoTestSupport {

    /** Runs the main looper (and its clock) until [done] or 10 s pass; background work posts back to it. */
    fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun settle(millis: Long = 800) {
        val end = System.currentTimeMillis() + millis
        until { System.currentTimeMillis() >= end }
    }

    /** Clicks the view showing [text] (or its clickable parent) under [root]. */
    fun click(root: View, text: String) {
        (find(root, text) ?: error("no button \"$text\"")).performClick()
        settle(100)
    }

    /** The clickable view (or parent) showing [text]. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) {
            var v: View? = root
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            if (v != null) return v
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Clicks [text] in the dialog on top. */
    fun clickInDialog(text: String) = click(latestDialog().window!!.decorView, text)

    /** A PNG the way a camera or the gallery leaves it. */
    fun photoBytes(): ByteArray = RuntimeEnvironment.getApplication().resources
        .openRawResource(R.raw.mn_sample_image_1).use { it.readBytes() }

    /**
     * The phone's media store: the gallery answers a picture's file (DATA column) and opens it; saved
     * pictures are inserted, written and published ([saved] keeps their values, [files] their bytes).
     */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(uri.path)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            if (mode == "r") ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
            else ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            saved += ContentValues(values)
            return Uri.withAppendedPath(uri, saved.size.toString()).also {
                files[it] = File(context!!.cacheDir, "media_${saved.size}")
            }
        }
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?): Int {
            saved[uri.lastPathSegment!!.toInt() - 1].putAll(v)
            return 1
        }
        override fun getType(uri: Uri) = "image/png"
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0

        companion object {
            val saved = mutableListOf<ContentValues>()
            val files = mutableMapOf<Uri, File>()
        }
    }

    /**
     * The phone's SurfaceView holder: Robolectric's gives no surface frame and no canvas; the phone's gives the
     * view's size (the editor and viewer render their exports at that size) and a canvas for each frame (the
     * editor's drawing thread draws on it).
     */
    @Implements(SurfaceView::class)
    class SizedSurfaceView : ShadowSurfaceView() {
        @RealObject
        private lateinit var view: SurfaceView
        private val holder = object : FakeSurfaceHolder() {
            override fun getSurfaceFrame() = Rect(0, 0, view.width, view.height)
            override fun lockCanvas() = Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        }

        @Implementation
        override fun getHolder(): SurfaceHolder = holder
    }
}
