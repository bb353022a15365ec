/*
 * Groups the header and footer button identifiers by screen into three enums, List, Editor and
 * Viewer. Each enum's from turns a string into an entry by comparing it exactly with each entry's
 * raw value. Strings such as close and show_help appear in several groups, so the caller has to
 * pick the group that fits the screen.
 */
package com.seldedex.measarnote.utility

object HeaderFooterButtonType {
        enum class List(private val rawValue: String) {
                CLOSE("close"),
                SHOW_HELP("show_help"),
                IMPORT("import"),
                AR_MEASURE("ar_measure"),
                CAMERA("camera"),
                PHOTO_LIBRARY("photo_library");
        
                companion object {
                        /**
                         * As in Editor and Viewer below, first throws NoSuchElementException when
                         * no raw value matches, so only the strings listed above are accepted.
                         */
                        fun from(value: String): List =
                                List.values().first { it.rawValue == value }
                }
        }
        
        enum class Editor(private val rawValue: String) {
                CLOSE("close"),
                SAVE("save"),
                SHOW_HELP("show_help"),
                ADD_ARROW("add_arrow"),
                ADD_NOTE("add_note");
        
                companion object {
                        fun from(value: String): Editor =
                                Editor.values().first { it.rawValue == value }
                }
        }
        
        enum class Viewer(private val rawValue: String) {
                CLOSE("close"),
                EXPORT("export"),
                SHOW_HELP("show_help"),
                EDIT("edit"),
                REMOVE("remove");
        
                companion object {
                        fun from(value: String): Viewer =
                                Viewer.values().first { it.rawValue == value }
                }
        }
}
