package com.seldedex.ma2.core

/**
 * Where the app's API calls go. The host separates sandbox from public; [baasStage] is the stage
 * path segment sent with each call.
 */
enum class DevelopmentEnvironment(val baasStage: String) {
    SANDBOX_STAGING("stg"),
    SANDBOX_PRODUCTION("prd"),
    PUBLIC_STAGING("stg"),
    PUBLIC_PRODUCTION("prd")
}
