package com.seldedex.ma2.apputil

import com.seldedex.ma2.BuildConfig
import com.seldedex.ma2.core.DevelopmentEnvironment

/** The API environment this build talks to, from its flavour (environment and mode). */
val defaultDeploymentEnvironment: DevelopmentEnvironment
    get() = when (BuildConfig.FLAVOR_environemnt to BuildConfig.FLAVOR_mode) {
        "sandbox" to "staging" -> DevelopmentEnvironment.SANDBOX_STAGING
        "sandbox" to "production" -> DevelopmentEnvironment.SANDBOX_PRODUCTION
        "public" to "staging" -> DevelopmentEnvironment.PUBLIC_STAGING
        else -> DevelopmentEnvironment.PUBLIC_PRODUCTION
    }
