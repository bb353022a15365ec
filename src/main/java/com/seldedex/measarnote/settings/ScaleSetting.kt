package com.seldedex.measarnote.settings

import com.seldedex.measarnote.edit.item.ScaleTextUnit

/**
 * Placement works as in CommentSetting: initialPositionUtil's point for the canvas, then
 * initialOffsetX and initialOffsetY. For example, left-top on a 900 by 600 canvas starts at 300,
 * 200. initialTextUnit is the starting unit and allowableTextUnits lists the units a fresh scale
 * may use. The line graphics group styles the text bubble. The scale line group sizes the head and
 * tail, drawn in scaleColor.
 */
interface ScaleSetting {
    ////////////////////////////////////
    //   initial layout settings      //
    ////////////////////////////////////
    /** The initial width of the scale when instantiating. */
    val initialWidth: Float
    /** The initial height of the scale when instantiating. */
    val initialHeight: Float

    /** The initial text that will display when the scale is freshly created. */
    val initialText: String
    /** The initial text unit used for the distance containing text. */
    val initialTextUnit: ScaleTextUnit

    /** List of units used for display text when creating a fresh scale. */
    val allowableTextUnits: List<ScaleTextUnit>

    /** The position within the canvas that the scale should initially appear in. */
    val initialPositionUtil: InitialPositionUtil
    /** The specific offset X from the defined initial position. */
    val initialOffsetX: Float
    /** The specific offset Y from the defined initial position. */
    val initialOffsetY: Float
    /** The maximum number of scales that can be added within one photogram. */
    val maxNumberOfScales: Int
    /** The maximum number of characters that can be displayed for the arrow distance text. */
    val maxTextLength: Int
    /** The font size of the text displayed. */
    val textFontSize: Float

    ////////////////////////////////////
    //   Line graphics                //
    ////////////////////////////////////
    /** The color of the text displayed. */
    val textColor: Int
    /** The background color of the arrow bubble. */
    val backgroundColor: Int
    /** The border color of the arrow bubble. */
    val borderColor: Int
    /** The width of the arrow bubble border. */
    val borderWidth: Float
    /** The radius of the corners of the arrow bubble. */
    val cornerRadius: Float

    ////////////////////////////////////
    //   Scale line graphics          //
    ////////////////////////////////////
    /** The width of the scale's head. */
    val scaleHeadWidth: Float
    /** The length of the scale's head. */
    val scaleHeadLength: Float
    /** The width of the total arrow's tail. */
    val scaleTailWidth: Float

    /** The color of the scale arrow as a whole. */
    val scaleColor: Int
}
