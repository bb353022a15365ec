package com.seldedex.ma2.appnavigation

/** What the version check asks of the user. */
enum class NautilusAppUpdateType {
    REQUIRED,
    AVAILABLE
}
