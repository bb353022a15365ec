package com.seldedex.measarnote.receiver

/** The enum to define various screens from the MeasARNote SDK. */
enum class Screen {
    /**
     * Each entry maps to exactly one MeasARNoteSDK.ScreenType in ScreenReceiver.sendBroadcast.
     */
    MemoList,
    MemoARMeasure,
    MemoEditor,
    MemoViewer,
    Camera,
    PhotoLibrary
}
