package com.seldedex.measarnote.receiver

import android.content.Context
import com.seldedex.measarnote.MeasARNoteSDK

/** A receiver class from sending the screen broadcast message from the application implementation
 * to the MeasARNote SDK. */
class ScreenReceiver {
    companion object {
        /**
         * Method for sending the screen broadcast message. Associates the screen enum
         * [com.seldedex.measarnote.receiver.Screen].
         * @param context Context from where the event occurred.
         * @param screen The screen that was opened.
         */
        @JvmStatic
        fun sendBroadcast(context: Context, screen: Screen) {
            // Each Screen maps one-to-one to an SDK ScreenType, and the context does not change
            // which screen is reported. A new Screen entry needs its own branch here to reach the
            // SDK.
            when (screen) {
                Screen.MemoList -> MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.LIST)
                Screen.MemoARMeasure ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.AR_MEASURE)
                Screen.MemoEditor ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.EDITOR)
                Screen.MemoViewer ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.VIEWER)
                Screen.Camera -> MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.CAMERA)
                Screen.PhotoLibrary ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.PHOTO_LIBRARY)
            }
        }
    }
}
