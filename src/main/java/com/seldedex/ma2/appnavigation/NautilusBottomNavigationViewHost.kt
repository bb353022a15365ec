package com.seldedex.ma2.appnavigation

/** A screen with bottom tabs: it shows [path] in a tab if one of its tabs is that screen. */
interface NautilusBottomNavigationViewHost {
    /** @return true when a tab shows [path] */
    fun navigate(path: String): Boolean
}
