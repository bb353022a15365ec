package com.seldedex.ma2.view

/** An item a [NautilusCommonRecyclerViewAdapter] lists. */
interface NautilusRecyclerViewItem {
    /** Header of the section the item opens, if any. */
    val headerTitle: String? get() = null
}
