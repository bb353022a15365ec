package com.seldedex.ma2.view

/** An item a [NautilusCommonRecyclerViewAdapter] lists; [headerTitle] heads its section. */
interface NautilusRecyclerViewItem {
    val headerTitle: String?
}
