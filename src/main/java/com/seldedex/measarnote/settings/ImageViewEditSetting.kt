package com.seldedex.measarnote.settings

import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ToolbarButtonType

/**
 * These are the editor screen settings, parallel to ImageViewSetting but typed on the Editor
 * button enums, and they add hideHeaderFooterViewDuringEditing and closeAfterSave. The text
 * providers return String?, so they may give null for a button. The drawable providers return a
 * non-null Int, so they must answer for every button type listed in headerButtons, footerButtons,
 * toolbarLeftActions and toolbarRightActions.
 */
interface ImageViewEditSetting {
    /** The background color of the ImageView canvas. */
    val backgroundColor: Int

    /**
     * The optional header buttons of type
     * [com.seldedex.measarnote.utility.HeaderFooterButtonType.Editor].
     */
    val headerButtons: List<HeaderFooterButtonType.Editor>

    /**
     * The optional footer buttons of type
     * [com.seldedex.measarnote.utility.HeaderFooterButtonType.Editor].
     */
    val footerButtons: List<HeaderFooterButtonType.Editor>

    /** The background color of the header and footer. */
    val headerFooterBackgroundColor: Int

    /** The background color of the header and footer buttons. */
    val headerFooterButtonBackgroundColor: Int

    /** Boolean to check whether to hide the header and footer view during the editing process. */
    val hideHeaderFooterViewDuringEditing: Boolean

    /** Text used for the title of the page. */
    val screenTitle: String

    /** Boolean to check whether the header toolbar is to be displayed. */
    val showToolbar: Boolean

    /** Returns the text associated with optional button used in the header or footer view. */
    fun provideHeaderFooterButtonText(buttonType: HeaderFooterButtonType.Editor): String?

    /** Returns the drawable resource associated with optional button used in the header or footer
     * view. */
    fun provideHeaderFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.Editor): Int

    /** List of buttons of the type [com.seldedex.measarnote.utility.ToolbarButtonType.Editor]
     *  displayed on the left side of the toolbar */
    val toolbarLeftActions: List<ToolbarButtonType.Editor>
    /** List of buttons of the type [com.seldedex.measarnote.utility.ToolbarButtonType.Editor]
     *  displayed on the right side of the toolbar */
    val toolbarRightActions: List<ToolbarButtonType.Editor>

    /** The color of the button text visible in the toolbar. */
    val toolbarButtonTextColor: Int

    /** The text associated with optional icon used in the menu items of the toolbar menu. */
    fun provideToolbarActionText(toolbarButtonType: ToolbarButtonType.Editor): String?

    /** Drawable resource associated with optional icon used in the menu items of the toolbar menu.
     * */
    fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.Editor): Int

    /** Should the memo editor close and go back screen after saving the image. */
    val closeAfterSave: Boolean
}
