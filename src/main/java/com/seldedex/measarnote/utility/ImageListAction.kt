/*
 * Maps the raw strings "", "import" and "show_help" to image-list actions. from throws
 * NoSuchElementException for any other string.
 */
package com.seldedex.measarnote.utility

/**
 * 画像リスト側で選択時のアクションタイプ
 */
enum class ImageListAction(private val rawValue: String) {
    NONE(""), IMPORT("import"), SHOW_HELP("show_help");

    companion object {
        fun from(value: String): ImageListAction = ImageListAction.values().first { it.rawValue == value }
    }
}
