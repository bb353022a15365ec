package com.seldedex.measarnote.settings

import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ToolbarButtonType

/**
 * These are the viewer screen settings, typed on the Viewer button enums, so editor button types
 * cannot be placed here. The text providers return String? and may give null. The drawable
 * providers return a non-null Int and must answer for every button type that appears in the
 * header, footer or either toolbar list.
 */
interface ImageViewSetting {
    /** The background color of the ImageView canvas. */
    val backgroundColor: Int

    /** The optional header buttons of type
     * [com.seldedex.measarnote.utility.HeaderFooterButtonType.Viewer]. */
    val headerButtons: List<HeaderFooterButtonType.Viewer>

    /** The optional footer buttons of type
     * [com.seldedex.measarnote.utility.HeaderFooterButtonType.Viewer]. */
    val footerButtons: List<HeaderFooterButtonType.Viewer>

    /** The background color of the header and footer. */
    val headerFooterBackgroundColor: Int

    /** The background color of the header and footer buttons. */
    val headerFooterButtonBackgroundColor: Int

    /** Text used for the title of the page. */
    val screenTitle: String

    /** Boolean to check whether the header toolbar is to be displayed. */
    val showToolbar: Boolean

    /** Returns the text associated with optional button used in the header or footer view. */
    fun provideHeaderFooterButtonText(buttonType: HeaderFooterButtonType.Viewer): String?

    /** Returns the drawable resource associated with optional button used in the header or footer
     * view. */
    fun provideHeaderFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.Viewer): Int

    /** List of buttons of the type [com.seldedex.measarnote.utility.ToolbarButtonType.Viewer]
     *  displayed on the left side of the toolbar. */
    val toolbarLeftActions: List<ToolbarButtonType.Viewer>
    /** List of buttons of the type [com.seldedex.measarnote.utility.ToolbarButtonType.Viewer]
     *  displayed on the right side of the toolbar. */
    val toolbarRightActions: List<ToolbarButtonType.Viewer>

    /** The color of the button text visible in the toolbar. */
    val toolbarButtonTextColor: Int

    /** The text associated with optional button used in the menu items of the toolbar menu. */
    fun provideToolbarActionText(toolbarButtonType: ToolbarButtonType.Viewer): String?

    /** The drawable resource associated with optional button used in the menu items of the toolbar
     * menu. */
    fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.Viewer): Int
}
