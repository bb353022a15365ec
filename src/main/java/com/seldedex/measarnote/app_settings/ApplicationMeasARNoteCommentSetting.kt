/*
 * Provides the settings for comments on a memo: their limits, colours, border, initial size, text
 * and position, and minimum size. Most values are read from app resources each time a property is
 * read, so changing a resource changes the result without code edits. The font size, border width
 * and colour, corner radius and maximum text length are fixed in code instead. Sizes from
 * getDimension come back already converted to pixels for the current display.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.CommentSetting
import com.seldedex.measarnote.settings.InitialPositionUtil

/**
 * Colours are resolved with a null theme, and initialPositionUtil throws if the configured
 * position string cannot be parsed, because of the !! on the parse result.
 */
internal class ApplicationMeasARNoteCommentSetting(private val context: Context): CommentSetting {

    /**
     * メモに登録できる最大コメント数
     */
    override val maxNumberOfComments: Int
        get() = context.resources.getInteger(R.integer.mn_settings_max_number_of_notes)

    /**
     * コメントの文字色(ColorInt)
     */
    override val textColor: Int
        get() =  context.resources.getColor(R.color.mn_settings_note_text_color, null)


    /**
     * コメントの文字サイズ
     */
    override val textFontSize: Float
        get() = 40F

    /**
     * コメントの背景色(ColorInt)
     */
    override val backgroundColor: Int
        get() = context.resources.getColor(R.color.mn_settings_note_background_color, null)

    /**
     * コメント枠線の太さ
     */
    override val borderWidth: Float
        get() = 0F

    /**
     * コメント枠線のカラー(ColorInt)
     */
    override val borderColor: Int
        get() = 0

    /**
     * コメント枠線の丸み具合
     */
    override val cornerRadius: Float
        get() = 10F

    /**
     * コメントの縦幅初期サイズ
     */
    override val initialHeight: Float
        get() = context.resources.getDimension(R.dimen.mn_settings_note_initial_height)

    /**
     * コメントの横幅初期サイズ
     */
    override val initialWidth: Float
        get() = context.resources.getDimension(R.dimen.mn_settings_note_initial_width)

    /**
     * 初期コメント文字列
     */
    override val initialText: String
        get() = context.resources.getString(R.string.mn_settings_initial_note)

    /**
     * 初期コメントの表示位置
     */
    override val initialPositionUtil: InitialPositionUtil
        get() = InitialPositionUtil.parse(context.getString(R.string.mn_settings_note_initial_position))!!


    /**
     * 初期コメントのX軸オフセット
     */
    override val initialOffsetX: Float
        get() = context.resources.getDimension(R.dimen.mn_settings_note_initial_offset_x)

    /**
     * 初期コメントのY軸オフセット
     */
    override val initialOffsetY: Float
        get() = context.resources.getDimension(R.dimen.mn_settings_note_initial_offset_y)

    /**
     * 最小横幅サイズ
     */
    override val minWidth: Float
        get() = context.resources.getDimension(R.dimen.mn_settings_note_min_width)

    /**
     * 最小縦幅サイズ
     */
    override val minHeight: Float
        get() = context.resources.getDimension(R.dimen.mn_settings_note_min_height)

    /**
     * コメント最大文字数
     */
    override val maxTextLength: Int
        get() = 1000

}
