/*
 * Connects the memo image SDK to the app. init initializes the SDK, registers this object as its
 * event listener and ID-list listener, asks for the memo ID list, then imports memo images through
 * a DatabaseHelper built from the same context. start opens the SDK's list screen. Every callback
 * here returns Unit and does nothing, so SDK events and the loaded ID list are dropped.
 */
package custom.measarnote

import android.content.Context
import com.seldedex.measarnote.MeasARNoteSDK

object MeasARNoteSDKManager : MeasARNoteSDK.EventListener, MeasARNoteSDK.OnLoadMemoImageIDListCompletionListener {
    fun init(context: Context) {
        MeasARNoteSDK.initialize(context)
        MeasARNoteSDK.setEventListener(this)
        MeasARNoteSDK.loadMemoImageIDList(this)
        MeasARNoteSDK.importMemoImages(DatabaseHelper(context = context))
    }
    
    fun start() {
        MeasARNoteSDK.startListActivity()
    }

    // EventListener
    override fun onOpenScreen(screen: MeasARNoteSDK.ScreenType) = Unit
    override fun onCreateMemoImage(memoID: String) = Unit
    override fun onSaveMemoImage(memoID: String) = Unit
    override fun onEditMemoImage(memoID: String, event: MeasARNoteSDK.EditEvent) = Unit
    override fun onExportMemoImage(memoID: String) = Unit
    override fun onRemoveMemoImage(memoID: String) = Unit

    // OnLoadMemoImageIDListCompletionListener
    override fun onLoadMemoImageIDList(memoIDList: List<String>) = Unit
}
