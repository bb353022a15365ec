/*
 * Configures the edit menu that pops up over an annotation: which balloon layout to draw for each
 * touch position, which buttons to offer, and the colours, sizes, spacing and padding of those
 * buttons. Colours for button text, background and border come from resources, while the highlight
 * colour, spacing, border width, font size and padding are fixed in code. Every getter builds its
 * value on each read, so the returned map, list and Rect are new objects each time.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.SparseIntArray
import com.seldedex.measarnote.EditMenuItem
import com.seldedex.measarnote.R
import com.seldedex.measarnote.edit.AnnotationTouchPosition
import com.seldedex.measarnote.settings.EditMenuViewSetting
import com.seldedex.measarnote.utility.GridSize

internal class ApplicationMeasARNoteEditMenuViewSetting(private val context: Context): EditMenuViewSetting {

    /**
     * タッチ位置ごとの吹き出しレイアウト
     */
    override val backgroundImages: SparseIntArray
        get() {
            // Keys are AnnotationTouchPosition ordinals, so a lookup must use the ordinal of the
            // same enum to find the layout; positions not put here return the SparseIntArray
            // default of 0.
            var sparseMap = SparseIntArray()
            sparseMap.put(AnnotationTouchPosition.TOUCH_POSITION_LEFT_TOP.ordinal, R.layout.memo_view_ballon_left_top)
            sparseMap.put(AnnotationTouchPosition.TOUCH_POSITION_LEFT_BOTTOM.ordinal, R.layout.memo_view_ballon_left_bottom)
            // The left-most-bottom position reuses the left-bottom balloon rather than having its
            // own layout.
            sparseMap.put(AnnotationTouchPosition.TOUCH_POSITION_LEFT_MOST_BOTTOM.ordinal, R.layout.memo_view_ballon_left_bottom)
            sparseMap.put(AnnotationTouchPosition.TOUCH_POSITION_RIGHT_TOP.ordinal, R.layout.memo_view_ballon_right_top)
            sparseMap.put(AnnotationTouchPosition.TOUCH_POSITION_RIGHT_BOTTOM.ordinal, R.layout.memo_view_ballon_right_bottom)
            // The right-most-bottom position likewise shares the right-bottom balloon.
            sparseMap.put(AnnotationTouchPosition.TOUCH_POSITION_RIGHT_MOST_BOTTOM.ordinal, R.layout.memo_view_ballon_right_bottom)
            return sparseMap
        }


    /**
     * 表示するボタンの項目タイプ [EditMenuItem] のリスト
     */
    override val editMenuItems: List<EditMenuItem>
        get() = listOf(EditMenuItem.Edit, EditMenuItem.Remove)

    /**
     * 編集メニュー項目のボタン間のスペース
     */
    override val spacing: Int
        get() = 10

    /**
     * 編集メニュー共通のボタンサイズ
     */
    override val buttonSize: GridSize
        get() = GridSize(0, -2)

    /**
     * 編集メニュータイトルの色
     */
    override val buttonTitleColor: Int
        get() = context.resources.getColor(R.color.mn_settings_edit_menu_button_text_color, null)

    /**
     * 編集ボタンの背景色
     */
    override val buttonBackgroundColor: Int
        get() = context.resources.getColor(R.color.mn_settings_edit_menu_button_background_color, null)

    /**
     * 編集ボタンの枠線の色
     */
    override val buttonBorderColor: Int
        get() = context.resources.getColor(R.color.mn_settings_edit_menu_button_border_color, null)

    /**
     * 編集ボタンのハイライト時の背景色
     */
    override val buttonBackgroundHighlightColor: Int
        get() = Color.LTGRAY

    /**
     * 編集ボタンの枠線の太さ
     */
    override val borderWidth: Int
        get() = 4

    /**
     * 編集ボタンのタイトルのフォントサイズ
     */
    override val buttonTitleFontSize: Float
        get() = 14F

    /**
     * 編集メニューの余白
     */
    override val padding: Rect
        get() = Rect(10,10,10,10)

}
