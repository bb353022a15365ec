package com.seldedex.measarnote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.legacy.LegacyDatabaseImporter
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage

/**
 * MeasARNote SDK main singleton.
 */
object MeasARNoteSDK {

    /**
     * The SDK version
     *
     * @return SDK version string
     */
    fun getSdkVersion(): String {
        return "1.13.1"
    }

    /**
     * Context provider from SDK
     */
    private lateinit var _context: Context

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException. Every method
     * that opens screens or loads data depends on it.
     */
    @JvmStatic
    internal val context : Context
        get() = _context

    /**
     * DB interface for save measure data
     */
    private lateinit var measARNoteMemoImage: MeasARNoteMemoImage

    /**
     * DB interface for load memo data
     */
    private lateinit var measARNoteMemo: MeasARNoteMemo

    /**
     * Enumerate which screen to open
     */
    enum class ScreenType {
        /** MemoList screen */
        LIST,

        /** MeasCamera screen */
        CAMERA,

        /** PhotoLibrary screen */
        PHOTO_LIBRARY,

        /** ARMeasure screen */
        AR_MEASURE,

        /** EditDialog screen */
        EDITOR,

        /** MemoViewer screen */
        VIEWER
    }

    /**
     * Enumerate what action to do for annotation
     */
    enum class EditEvent {

        // MARK: - Annotations

        /** Add annotation */
        ADD_ARROW,

        /** Add note annotation */
        ADD_NOTE,

        /** Remove annotation */
        REMOVE_ARROW,

        /** Remove note annotation */
        REMOVE_NOTE,

        /** Change annotation attributes */
        EDIT_ARROW,

        /** Change note annotation attributes */
        EDIT_NOTE
    }

    // --- Event listener interface

    interface EventListener {
        /**
         * Called when MemoImage is created
         *
         * @param memoID Image operation ID for callback
         */
        fun onCreateMemoImage(memoID: String)

        /**
         * Called when MemoImage is edited
         *
         * @param memoID Image operation ID for callback
         * @param event Editing action kind
         */
        fun onEditMemoImage(memoID: String, event: MeasARNoteSDK.EditEvent)

        /**
         * Called when MemoImage is saved
         *
         * @param memoID Image operation ID for callback
         */
        fun onSaveMemoImage(memoID: String)

        /**
         * Called when MemoImage is exported
         *
         * @param memoID Image operation ID for callback
         */
        fun onExportMemoImage(memoID: String)

        /**
         * Called when MemoImage is removed
         *
         * @param memoID Image operation ID for callback
         */
        fun onRemoveMemoImage(memoID: String)

        /**
         * Called when screen is opened
         *
         * @param screen Screen type
         */
        fun onOpenScreen(screen: ScreenType)
    }

    /**
     * Listener for events from SDK
     */
    private var eventListener: EventListener? = null

    // MARK: - SDK Interface methods

    /**
     * Set up the MeasARNote SDK with a context.
     *
     * @param context Application context
     */
    @JvmStatic
    fun initialize(context: Context) {
        // This singleton keeps the context for the life of the process, so pass the application
        // context. An activity passed here would stay in memory. A second call replaces the
        // context and both database interfaces.
        _context = context
        measARNoteMemoImage =  DbMeasARNoteMemoImage(context)
        measARNoteMemo = DbMeasARNote(context)
    }

    /**
     * Set event listener
     *
     * @param listener An implementation of event listener
     */
    @JvmStatic
    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    /**
     * Open the memo list screen
     */
    @JvmStatic
    fun startListActivity() {
        val intent = Intent(context, MemoListActivity::class.java)
        // A context that is not an Activity, such as the application context, can only start an
        // activity with FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    interface OnLoadMemoImageIDListCompletionListener {
        /**
         * Provide memoID list to implementer.
         *
         * @param memoIDList MemoID list on local database
         */
        fun onLoadMemoImageIDList(memoIDList: List<String>)
    }

    /**
     * Load memoID list from local database
     *
     * @param listener OnLoadMemoImageIDListCompletionListener for implementer
     */
    @JvmStatic
    fun loadMemoImageIDList(listener: OnLoadMemoImageIDListCompletionListener?) {
        // The query runs on the calling thread even when listener is null. IDs are passed in the
        // order getSortedImages returns them.
        val memoImageList = measARNoteMemoImage.getSortedImages()
        listener?.onLoadMemoImageIDList(memoImageList.map { memoImage -> memoImage.imageId.toString() })
    }

    /**
     * The interface for receiving the loaded `MeasARNoteImage`.
     */
    interface OnLoadMemoImageCompletionListener {
        /**
         * Provide the loaded `MeasARNoteImage`.
         *
         * - parameter memoImage: result `MeasARNoteImage`, or null when not found.
         */
        fun onLoadMemoImage(memoImage: MeasARNoteImage?)
    }

    /**
     * Load MemoImage but the operation have only annotations.
     * You must construct annotate image you want.
     *
     * @param memoID MemoID you want to load which got with loadMemoImageIDList
     * @param listener OnLoadMemoImageCompletionListener for implementer
     */
    @JvmStatic
    fun loadMemoImage(memoID: String, listener: OnLoadMemoImageCompletionListener?) {
        // This is a linear scan of every image, comparing IDs in their string form. If two entries
        // share an ID, the first in sorted order wins.
        val memoImageList = measARNoteMemoImage.getSortedImages()
        val memoImage = memoImageList.firstOrNull {
            it.imageId.toString() == memoID
        }
        if (memoImage != null) {
            val annotaions = measARNoteMemo.getItems(memoImage.imageId)
            // Exceptions from from, such as an unparsable date or an undecodable thumbnail, reach
            // the caller, and the listener is not called.
            val measARNoteImage = MeasARNoteImage.from(memoImage, annotaions)
            listener?.onLoadMemoImage(measARNoteImage)
        } else {
            listener?.onLoadMemoImage(null)
        }
    }

    /**
     * Open help page
     */
    @JvmStatic
    fun openHelpPage(activity: Activity) {
        val helpPageUrl = context.getString(R.string.mn_settings_help_page_url)
        // An empty help page string turns the feature off: nothing is opened, and only a log line
        // is written.
        if (TextUtils.isEmpty(helpPageUrl)) {
            Log.i("MeasARNote", "Help page is empty.")
            return
        }
        val customTabsIntentBuilder = CustomTabsIntent.Builder()
        val customTabsIntent = customTabsIntentBuilder.build()
        customTabsIntent.launchUrl(activity, Uri.parse(helpPageUrl))
    }

    /**
     * Import MemoImages saved in a legacy local database
     *
     * @param sqlHelper SQLiteOpenHelper object of current app
     */
    @JvmStatic
    fun importMemoImages(sqlHelper: SQLiteOpenHelper) {
        val imageImporter = LegacyDatabaseImporter(sqlHelper)
        // The import runs on the calling thread.
        imageImporter.importLegacyDatabase()
    }

    /**
     * Edit screen delegate
     */
    internal fun createMemoImage(memoID: String) {
        // Events are dropped when no listener is set. Otherwise they are delivered synchronously
        // on the caller's thread.
        eventListener?.apply {
            onCreateMemoImage(memoID)
        }
    }

    internal fun editMemoImage(memoID: String, event: EditEvent) {
        eventListener?.apply {
            onEditMemoImage(memoID, event)
        }
    }

    internal fun saveMemoImage(memoID: String) {
        eventListener?.apply {
            onSaveMemoImage(memoID)
        }
    }

    internal fun exportMemoImage(memoID: String) {
        eventListener?.apply {
            onExportMemoImage(memoID)
        }
    }

    internal fun removeMemoImage(memoID: String) {
        eventListener?.apply {
            onRemoveMemoImage(memoID)
        }
    }

    internal fun sendOpenScreen(screen: ScreenType) {
        eventListener?.apply {
            onOpenScreen(screen)
        }
    }
}
