package com.seldedex.measarnote.settings

/**
 * The starting point is initialPositionUtil's point for the canvas size, shifted by initialOffsetX
 * and initialOffsetY. For example, left-top on a 900 by 600 canvas gives 300, 200 before the
 * offsets. minHeight and minWidth limit resizing only.
 */
interface CommentSetting {
    /** The initial height of the comment when instantiating. */
    val initialHeight: Float
    /** The initial width of the comment when instantiating. */
    val initialWidth: Float
    /** The initial text that will display when the comment is freshly created. */
    val initialText: String
    /** The position within the canvas that the comment should initially appear in. */
    val initialPositionUtil: InitialPositionUtil
    /** The specific offset X from the defined initial position. */
    val initialOffsetX: Float
    /** The specific offset Y from the defined initial position. */
    val initialOffsetY: Float

    /** The minimum height the comment can be resized. */
    val minHeight: Float
    /** The minimum width the comment can be resized. */
    val minWidth: Float

    /** The maximum number of comments that can be added within one photogram. */
    val maxNumberOfComments: Int
    /** The maximum number of characters that can be displayed in the text. */
    val maxTextLength: Int

    /** The font size of the text displayed. */
    val textFontSize: Float
    /** The color of the text displayed. */
    val textColor: Int
    /** The background color of the comment bubble. */
    val backgroundColor: Int
    /** The border color of the comment bubble. */
    val borderColor: Int
    /** The width of the comment bubble border. */
    val borderWidth: Float
    /** The radius of the corners of the comment bubble. */
    val cornerRadius: Float
}
