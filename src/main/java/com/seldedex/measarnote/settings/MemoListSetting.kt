package com.seldedex.measarnote.settings

import com.seldedex.measarnote.utility.FooterViewType
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ImageListAction
import com.seldedex.measarnote.utility.ImageSource
import com.seldedex.measarnote.utility.ToolbarButtonType

/**
 * provideImageSourceTitleString may return null. The footer and toolbar providers return a
 * non-null Int resource for every button type they are asked about, so each entry in footerButtons
 * and actions needs one. numberOfCellsPerRow is a maximum and minimumSpacingBetweenCells is a
 * lower bound, so the actual spacing may be wider. headCellAction and tailCellAction are added to
 * the grid only when showHeadCellAction or showTailCellAction is true.
 */
interface MemoListSetting {
    /** Resource title of the type [com.seldedex.measarnote.utility.ImageSource]. */
    fun provideImageSourceTitleString(imageSource: ImageSource): String?

    /** The background color of the overall screen. */
    val backgroundColor: Int
    /** Maximum number of cells to be displayed in one row of the grid. */
    val numberOfCellsPerRow: Int
    /** The minimum spacing between each cell in the thumbnail grid. */
    val minimumSpacingBetweenCells: Float

    /** The title appearing at the top of the view of the MemoList screen. */
    val screenTitle: String

    /** The type of [com.seldedex.measarnote.utility.FooterViewType] used in the footer view
     * of the MemoList screen. */
    val footerViewType: FooterViewType.List
    /** The background color of the footer view. */
    val footerViewBackgroundColor: Int
    /** The text color of the footer view. */
    val footerViewTextColor: Int
    /** The text size of the footer view. */
    val footerViewTextSize: Float
    /** The format of the text when displaying the footer view in [footerViewType]. */
    val footerTextFormat: String
    /** The background color of the button displayed in the footer view. */
    val footerViewButtonBackgroundColor: Int
    /** The text color of the button displayed in the footer view. */
    val footerViewButtonTextColor: Int

    /** The list of buttons of the type
     * [com.seldedex.measarnote.utility.HeaderFooterButtonType.List] displayed in the footer
     * view. */
    val footerButtons: List<HeaderFooterButtonType.List>
    /** The drawable resource of the [com.seldedex.measarnote.utility.HeaderFooterButtonType].
     * */
    fun provideFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.List): Int
    /** The string resource of the [com.seldedex.measarnote.utility.HeaderFooterButtonType]. */
    fun provideFooterButtonStringResource(buttonType: HeaderFooterButtonType.List): Int

    /** List of buttons of the type [com.seldedex.measarnote.utility.ToolbarButtonType.List]
     *  displayed in the MemoList screen toolbar. */
    val actions: List<ToolbarButtonType.List>
    /** Drawable resource associated with optional icon used in the menu items of the toolbar menu.
     * */
    fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.List): Int

    /** Boolean to check whether to add the thumbnail cell action to the grid at the beginning. */
    val showHeadCellAction: Boolean
    /** The action of the type [com.seldedex.measarnote.utility.ImageListAction]
     *  as the first cell in the thumbnail grid. */
    val headCellAction: ImageListAction

    /** Boolean to check whether to add the thumbnail cell action to the grid at the end. */
    val showTailCellAction: Boolean
    /** The action of the type [com.seldedex.measarnote.utility.ImageListAction]
     * as the last cell in the thumbnail grid. */
    val tailCellAction: ImageListAction
}
