package com.seldedex.ma2.view

/** Gives [fragment] its title, message and button text (the function form); returns it. */
fun <T : NautilusErrorDialogFragment> buildNautilusErrorDialogFragment(
    fragment: T,
    title: String?,
    message: String?,
    buttonText: String?
): T = fragment.buildNautilusErrorDialogFragment(title, message, buttonText)
