package com.seldedex.ma2.navigation

import android.content.Intent
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.introduction.NautilusIntroduction

/**
 * The onboarding screens: the introduction first, then the member registration (user info), which
 * also follows the terms of use.
 */
fun MAApplication.addOnboardingNavigation() {
    NautilusOnboardingNavigation.register(AppRunningState.INITIAL_LAUNCH) { activity, _ ->
        NautilusIntroduction.createIntent(activity)
    }
    NautilusOnboardingNavigation.register(AppRunningState.INTRODUCTION_SHOWING, OnboardingRegistrationHandler)
    NautilusOnboardingNavigation.register(AppRunningState.TERMS_OF_USE_SHOWING, OnboardingRegistrationHandler)
}

/** The screen that follows the onboarding step [state], or null when none does. */
fun NautilusOnboardingNavigation.navigate(state: AppRunningState): Intent? = screenAfter(state)
