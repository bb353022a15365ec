/*
 * Moves data from a legacy SQLite store into the current note databases, images first and then the
 * annotations attached to them. importLegacyDatabase reads the source through the given helper and
 * calls importImages. That method copies each image and its thumbnail into the app's image and
 * thumbnail directories, registers the copies, and deletes the source rows it migrated. Next,
 * every annotation row has its old image id mapped to a new one by findNewImageID and is stored as
 * a scale or comment item. The helper is closed once both tables have been processed.
 */
package com.seldedex.measarnote.legacy

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.seldedex.measarnote.MeasARNoteSDK
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.BConf
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.utility.Utils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList

class LegacyDatabaseImporter(private val databaseHelper: SQLiteOpenHelper) {

    private class TableName {
        companion object {
            const val annotations = "tbl_size_memo_arrow"
            const val image = "tbl_size_memo_image"
        }
    }

    /**
     * These are zero-based column positions into "select *" results, so they depend on the legacy
     * column order.
     */
    private class ImageTableIndex {
        companion object {
            const val keyID = 0
            const val imageURI = 1
            const val editableFlag = 2
            const val updateDate = 3
            const val thumbnailURI = 4
        }
    }

    /**
     * Column 0 of the annotation table is never read.
     */
    private class AnnotationTableIndex {
        companion object {
            const val memoType = 1
            const val startX = 2
            const val startY = 3
            const val endX = 4
            const val endY = 5
            const val memoUnit = 6
            const val memoText = 7
            const val imageID = 8
        }
    }

    internal fun importLegacyDatabase() {
        Log.i(tag, "Start Import Database")
        val db = databaseHelper.readableDatabase

        val imageMemberDatabase = DbMeasARNoteMemoImage(MeasARNoteSDK.context)
        // Images must be imported first. The annotation loop needs both the migrated list, which
        // holds the old ids, and the images as stored in the new database, which hold the new ids.
        val migratedImages = importImages(db, imageMemberDatabase)
        // This is read after importImages, so it includes the images just added.
        val newImages = imageMemberDatabase.sortedImages

        val noteMemberDatabase = DbMeasARNote(MeasARNoteSDK.context)
        val cursor = db.rawQuery(
            "select * from " + TableName.annotations,
            null
        )
        // On an empty result the cursor is already after the last row, so the loop body never
        // runs.
        cursor.moveToFirst()

        while (!cursor.isAfterLast) {
            val memoType = cursor.getInt(AnnotationTableIndex.memoType)
            val startPositionX = cursor.getString(AnnotationTableIndex.startX)
            val startPositionY = cursor.getString(AnnotationTableIndex.startY)
            val endPositionX = cursor.getString(AnnotationTableIndex.endX)
            val endPositionY = cursor.getString(AnnotationTableIndex.endY)
            val text = cursor.getString(AnnotationTableIndex.memoText)
            val unit = cursor.getString(AnnotationTableIndex.memoUnit)
            val migratedImageID = cursor.getInt(AnnotationTableIndex.imageID)
            // This is -1 when the annotation's image was not migrated or no copy matches its file
            // name, and such rows are skipped.
            val imageID = findNewImageID(migratedImages, newImages, migratedImageID)

            if (imageID >= 0) {
                var memo: Item? = null
                // legacy memo type: 0 = scale, 1 = comment
                when (memoType) {
                    0 -> {
                        memo = Scale(BConf(Item.eType.SCALE), MeasARNoteSDK.context, 0)
                        memo.setPosition(startPositionX, startPositionY,
                            endPositionX, endPositionY)
                        memo.mScaleText.text = text
                        memo.mScaleText.unit = ScaleTextUnit.from(unit)
                    }
                    1 -> {
                        memo =
                            Comment(BConf(Item.eType.COMMENT), MeasARNoteSDK.context, 0)
                        memo.setPosition(startPositionX, startPositionY,
                            endPositionX, endPositionY)
                        memo.mCommentText.setComment(text)
                    }
                }
                // Memo types other than 0 and 1 leave memo null, so the row is dropped.
                if (memo != null) {
                    // Each annotation is stored for its image as its own single-item list.
                    noteMemberDatabase.add(imageID, listOf(memo) as MutableList<Task>)
                }
            }
            cursor.moveToNext()
        }
        cursor.close()
        databaseHelper.close()
    }

    private fun importImages(
        sourceDatabase: SQLiteDatabase,
        measARNoteMemoImageDatabase: DbMeasARNoteMemoImage
    ): List<MemoImage> {
        val migratedImages: MutableList<MemoImage> = ArrayList()
        val utils = Utils(MeasARNoteSDK.context)

        val cursor = sourceDatabase.rawQuery(
            "select * from " + TableName.image,
            null
        )

        Log.i(tag, "Read memo images: # of images = " + cursor.count)

        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val migratedImageId = cursor.getInt(ImageTableIndex.keyID)
            val migratedImagePath = cursor.getString(ImageTableIndex.imageURI)
            val editable = cursor.getString(ImageTableIndex.editableFlag)
            val updateDate = cursor.getString(ImageTableIndex.updateDate)
            val migratedThumbnailPath = cursor.getString(ImageTableIndex.thumbnailURI)

            // Image files must exist, because mustExist defaults to true. A missing image returns
            // null, so the row is not migrated.
            val newImageURI = copyImage(
                migratedImagePath,
                utils.imageDir
            )
            // A missing thumbnail file is fine: the viewer rebuilds it.
            val newThumbnailURI = copyImage(
                migratedThumbnailPath,
                utils.thumbnailDir,
                false
            )

            // An image is kept only when both paths are non-null. That means the image was copied
            // and its thumbnail was either copied or absent. Any exception during a copy also
            // produces null.
            if (newImageURI != null && newThumbnailURI != null) {
                val image = MemoImage()
                image.imageId = migratedImageId
                image.path = newImageURI
                // The editable column is read as text, and only the exact string "1" marks the
                // image editable.
                image.isEditable = "1" == editable
                image.updateTime = updateDate
                image.thumbnailPath = newThumbnailURI
                migratedImages.add(image)

                // Each image is added to the new database as soon as it is copied, one per call.
                measARNoteMemoImageDatabase.add(listOf(image));
            }
            cursor.moveToNext()
        }

        cursor.close()

        // Rows are deleted only after the whole table has been read and the cursor closed. Rows
        // that failed to copy stay behind.
        val db = databaseHelper.writableDatabase
        for (img in migratedImages) {
            db.delete(TableName.image, "_id='" + img.imageId + "'", null)
        }
        return migratedImages
    }

    /**
     * Links old and new ids through the file name, which copyImage keeps unchanged. For example,
     * old id 7 with path /a/b/IMG_1.jpg is found first; then the new image whose path also ends in
     * IMG_1.jpg supplies its id. If either lookup fails the result is -1, and if several new
     * images share the name, the first one wins.
     */
    private fun findNewImageID(oldMemoImages: List<MemoImage>, newMemoImages: List<MemoImage>, targetID: Int): Int {
        val oldMemoImage = oldMemoImages.firstOrNull { it.imageId == targetID }
        if (oldMemoImage == null) {
            return -1
        }

        val oldImageFilename = File(oldMemoImage.path).name
        return newMemoImages.firstOrNull {
            File(it.path).name == oldImageFilename
        }?.imageId ?: -1
    }

    /**
     * Splits the source path at its last slash and copies the file under the same name into the
     * directory `to`, so /old/img/a.jpg copied to /new/img gives /new/img/a.jpg. It returns the
     * destination path after a copy, or without copying when the source is missing and mustExist
     * is false. Otherwise, or on any exception, it returns null; a path with no slash makes
     * substring throw, so it ends up null too.
     */
    private fun copyImage(from: String, to: String, mustExist: Boolean = true): String? {
        var newPath: String? = null
        try {
            val index = from.lastIndexOf("/")
            val dir = from.substring(0, index)
            val filename = from.substring(index + 1)
            val src = File(dir, filename)
            val dst = File(to, filename)
            if (src.exists()) {
                FileInputStream(src).use { input ->
                    FileOutputStream(dst).use { output ->
                        val srcChannel = input.channel
                        val dstChannel = output.channel
                        // A single transferFrom call copies the full source size starting at offset 0.
                        // Closing the streams (use) closes their channels.
                        dstChannel.transferFrom(srcChannel, 0, srcChannel.size())
                    }
                }
                newPath = dst.path
            } else if (!mustExist) {
                newPath = dst.path
            }
        } catch (e: Exception) {
            newPath = null
        }
        return newPath
    }

    companion object {
        /**
         * The log tag comes from the companion object's class, so its simple name is Companion.
         */
        val tag: String = Companion::class.java.simpleName
    }
}
