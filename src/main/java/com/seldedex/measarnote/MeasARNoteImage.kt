/*
 * Wraps one stored memo image and its annotations. `from` builds it from a MemoImage record by
 * parsing the record's update time and turning its stored paths into file URIs. The thumbnail is
 * decoded once, at construction. The original is decoded from disk and EXIF-rotated on every read.
 * renderImage builds a screen-sized annotated view and an exporter on its first call, then reuses
 * them; the result goes to the listener from the latest call. It reads MeasARNoteSDK.context, so
 * MeasARNoteSDK.initialize must run first.
 */
package com.seldedex.measarnote

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.TypedValue
import androidx.core.net.toFile
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.utility.DisplayUtil
import com.seldedex.measarnote.utility.ExifUtil
import com.seldedex.measarnote.utility.ViewExporter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class MeasARNoteImage(
    val memoID: String,
    val updateDate: Date,
    private val annotations: List<Task>,
    private val originalImageUri: Uri,
    private val thumbnailImageUri: Uri
) {

    companion object {
        fun from(memo: MemoImage, annotations: List<Task>): MeasARNoteImage {
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
            // The update time must match the pattern above, or parse throws ParseException.
            val updateDate = simpleDateFormat.parse(memo.updateTime)
            val memoID = memo.imageId.toString()
            val originalImageUri = Uri.fromFile(File(memo.path))
            val thumbnailImageUri = Uri.fromFile(File(memo.thumbnailPath))

            return MeasARNoteImage(
                memoID = memoID,
                updateDate = updateDate,
                annotations = annotations,
                originalImageUri = originalImageUri,
                thumbnailImageUri = thumbnailImageUri
            )
        }
    }

    public val thumbnailImage: Bitmap = BitmapFactory.decodeFile(thumbnailImageUri.toFile().path)

    /**
     * The getter decodes and rotates the full file on each access, so callers should keep the
     * returned bitmap rather than read this property repeatedly.
     */
    public val originalImage: Bitmap
        get() {
            val path = originalImageUri.toFile().path
            return ExifUtil.rotateBitmap(path, BitmapFactory.decodeFile(path))
        }

    // MARK: - Render

    fun renderImage(listener: MeasARNoteImageLoadListener?) {
        this.listener = listener
        // The view and size are fixed on the first call, so later calls export the same view even
        // if the screen dimensions have changed since.
        if (exporter == null) {
            // Create measure data view
            val measureView = MeasARNoteSurfaceView(MeasARNoteSDK.context)
            measureView.setImagePath(originalImageUri.toFile().path)
            // The annotations are handed over as a new ArrayList, so the view never holds this
            // object's list.
            measureView.setItemList(ArrayList(annotations))

            // Configure bitmap size
            val imageSize = DisplayUtil.getScreenDimensions(MeasARNoteSDK.context)
            val resourceId = MeasARNoteSDK.context.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            val statusBarHeight =
                MeasARNoteSDK.context.resources.getDimensionPixelSize(resourceId)
            val tv = TypedValue()
            val toolbarHeight =
                if (MeasARNoteSDK.context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    TypedValue.complexToDimension(tv.data, MeasARNoteSDK.context.resources.displayMetrics)
                } else {
                    0f
                }
            val toolbarVisible = MeasARNoteSDK.context.resources.getBoolean(
                R.bool.mn_04_show_toolbar
            )
            // For example, a 1920 px screen height with a 63 px status bar and a visible 147 px
            // toolbar gives 1920 - 63 - 147 = 1710 px.
            val imageHeight = imageSize.y - statusBarHeight -
                (if (toolbarVisible) toolbarHeight.toInt() else 0)

            // Make bitmap; the exporter is reused, so notify the latest listener
            exporter = ViewExporter(measureView, imageSize.x, imageHeight, { bitmap ->
                this.listener?.onLoadBitmap(bitmap)
            })
        }
        // The export runs on every call, including when the exporter already existed.
        exporter?.exportBitmap()
    }

    // MARK: - Listener

    interface MeasARNoteImageLoadListener {
        fun onLoadBitmap(bitmap: Bitmap)
    }

    private var exporter: ViewExporter? = null
    private var listener: MeasARNoteImageLoadListener? = null
}
