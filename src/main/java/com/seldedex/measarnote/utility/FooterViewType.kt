/*
 * Maps a footer-type string to its List entry by exact match on the raw value; a string with no
 * matching entry makes from throw NoSuchElementException.
 */
package com.seldedex.measarnote.utility

object FooterViewType {
        enum class List(private val rawValue: String) {
                NONE(""),
                IMAGE_COUNT("image_count"),
                BUTTONS("buttons");
        
                companion object {
                        fun from(value: String): List =
                                List.values().first { it.rawValue == value }
                }
        }
}
