package com.seldedex.measarnote.receiver

import android.content.Context
import android.util.Log
import com.seldedex.measarnote.MeasARNoteSDK

/** A receiver class from sending the event broadcast message from the application implementation
 * to the MeasARNote SDK. */
class EventReceiver {
    companion object {
        /**
         * Method for sending the broadcast message. Associates the event enum in the
         * [com.seldedex.measarnote.receiver.Event] interface.
         * @param context Context from where the event occurred.
         * @param event The event that occurred.
         */
        @JvmStatic
        fun sendBroadcast(context: Context, event: Event) {
            // Only logs the event name at info level; nothing reaches the SDK from this method, so
            // SDK calls go through sendEvent.
            Log.i("", event.toString())
        }

        /**
         * Forwards the memo related events to the matching MeasARNote SDK call. Other events are
         * ignored.
         * @param event The event that occurred.
         * @param memoID The ID of the memo the event belongs to.
         */
        @JvmStatic
        fun sendEvent(event: Event, memoID: String) {
            // This when is a statement, so events without a branch do nothing, including
            // navigation, help and confirm or cancel prompts.
            when (event) {
                Event.MemoList.Add -> MeasARNoteSDK.createMemoImage(memoID)
                Event.MemoView.Export -> MeasARNoteSDK.exportMemoImage(memoID)
                Event.MemoView.Remove -> MeasARNoteSDK.removeMemoImage(memoID)
                // All six editor item actions go to editMemoImage and differ only in the EditEvent
                // passed.
                Event.MemoEdit.AddArrow ->
                    MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.ADD_ARROW)
                Event.MemoEdit.AddNote ->
                    MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.ADD_NOTE)
                Event.MemoEdit.RemoveArrow ->
                    MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.REMOVE_ARROW)
                Event.MemoEdit.RemoveNote ->
                    MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.REMOVE_NOTE)
                Event.MemoEdit.EditArrow ->
                    MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.EDIT_ARROW)
                Event.MemoEdit.EditNote ->
                    MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.EDIT_NOTE)
                // Only the confirmed editor save is forwarded; MemoView.Save and MemoEdit.Save are
                // not.
                Event.MemoEdit.SaveOk -> MeasARNoteSDK.saveMemoImage(memoID)
            }
        }
    }
}
