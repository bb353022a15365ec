package com.seldedex.ma2.view

/** An item a [NautilusCommonRecyclerViewAdapter] lists. */
interface NautilusRecyclerViewItem
