/*
 * Sets up MeasARNoteSDK inside a single object that also acts as the SDK's event listener and its
 * memo image ID list listener. init works in a fixed order: it initializes the SDK with the
 * context, registers this object, asks for the memo image ID list, and imports memo images through
 * a DatabaseHelper. start opens the SDK's list activity.
 */
package com.lv.imanara.custom.measarnote.a

import android.content.Context
import com.seldedex.measarnote.MeasARNoteSDK
import com.lv.imanara.custom.measarnote.DatabaseHelper

object MeasARNoteSDKManager : MeasARNoteSDK.EventListener, MeasARNoteSDK.OnLoadMemoImageIDListCompletionListener {
    fun init(context: Context) {
        MeasARNoteSDK.initialize(context)
        MeasARNoteSDK.setEventListener(this)
        MeasARNoteSDK.loadMemoImageIDList(this)


        // The helper uses the same context that was passed to initialize, and it is given to
        // importMemoImages.
        val dbHelper = DatabaseHelper(context)
        MeasARNoteSDK.importMemoImages(dbHelper)
    }


    fun start() {
        MeasARNoteSDK.startListActivity()
    }


    override fun onOpenScreen(screen: MeasARNoteSDK.ScreenType) {
    }

    override fun onCreateMemoImage(memoID: String) {
    }

    override fun onSaveMemoImage(memoID: String) {
    }

    override fun onEditMemoImage(memoID: String, event: MeasARNoteSDK.EditEvent) {
    }

    override fun onExportMemoImage(memoID: String) {
    }

    override fun onRemoveMemoImage(memoID: String) {
    }

    override fun onLoadMemoImageIDList(memoIDList: MutableList<String>) {
    }
}
