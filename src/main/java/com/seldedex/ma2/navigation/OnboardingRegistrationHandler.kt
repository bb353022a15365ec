/*
 * Acts as a function object whose invoke ignores the parameter map and always returns
 * CustomUserAttributeActivity's onboarding intent for the given activity.
 */
package com.seldedex.ma2.navigation

import android.app.Activity
import android.content.Intent
import custom.memberattribute.CustomUserAttributeActivity

internal object OnboardingRegistrationHandler : (Activity, Map<String, String>) -> Intent {
    override fun invoke(activity: Activity, params: Map<String, String>): Intent {
        return CustomUserAttributeActivity.createOnboardingIntent(activity)
    }
}
