/*
 * Groups three enums of toolbar buttons: one for the list, one for the viewer and one for the
 * editor. Each enum maps its entries to raw strings, and its from returns the entry whose rawValue
 * equals the given string or throws NoSuchElementException. Because the enums are separate types,
 * a shared string such as "close" resolves to a different constant depending on which from is
 * called.
 */
package com.seldedex.measarnote.utility

/**
 * ツールバーボタンタイプ
 */
object ToolbarButtonType {

    /**
     * Inside ToolbarButtonType this name shadows kotlin.collections.List, so the return type of
     * from means this enum.
     */
    enum class List(private val rawValue: String) {
        CLOSE("close"), SHOW_HELP("show_help"), IMPORT("import");
        companion object {
            fun from(value: String): List = List.values().first { it.rawValue == value }
        }
    }
    enum class Viewer(private val rawValue: String) {
        CLOSE("close"), EXPORT("export"), SHOW_HELP("show_help"), EDIT("edit"), REMOVE("remove");
        companion object {
            fun from(value: String): Viewer = Viewer.values().first { it.rawValue == value }
        }
    }
    enum class Editor(private val rawValue: String) {
        CLOSE("close"), SAVE("save"), SHOW_HELP("show_help"), ADD_ARROW("add_arrow"), ADD_NOTE("add_note");
        companion object {
            fun from(value: String): Editor = Editor.values().first { it.rawValue == value }
        }
    }

}
