package com.seldedex.ma2.view

/** What a list screen shows. */
enum class ListLoadState {
    LOADING,
    LOADED,
    EMPTY,
    ERROR,
    UNINITIALIZED,
    RESTRICTED
}
