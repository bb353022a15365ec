package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.apputil.AppRunningState
import java.lang.ref.WeakReference

/**
 * The way in: the app tells the launch screen (the registered listener) what the version check
 * found and when onboarding may start. The onboarding screens are registered by the step the user
 * has reached ([screenAfter] gives the screen that follows that step). A call made while no
 * launch screen is registered is dropped (a launch screen that opens after the SDK checks the
 * version itself), and a launch screen takes one outcome per start, the first that arrives.
 */
object NautilusOnboardingNavigation {

    interface NautilusOnboardingNavigationListener {
        fun showAppUpdateDialog(type: NautilusAppUpdateType)
        fun showUpdateCheckFailedDialog(message: String?)
        fun resumeOnboarding()
        fun completeOnboarding()
        fun abortOnboaring()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: WeakReference<NautilusOnboardingNavigationListener>? = null
    /** Whether the registered launch screen has had its outcome. */
    private var answered = false
    private val screens = mutableMapOf<AppRunningState, (Activity, Map<String, String>) -> Intent>()

    fun registerActivity(listener: NautilusOnboardingNavigationListener) {
        this.listener = WeakReference(listener)
        answered = false
    }

    /** Runs [call] on the launch screen of this application, unless it has had its outcome. */
    private fun dispatch(call: (NautilusOnboardingNavigationListener) -> Unit) {
        mainHandler.post {
            val application = NautilusNavigation.application
            val current = listener?.get()?.takeIf {
                val activity = it as? Activity
                activity == null || (!activity.isFinishing && (application == null || activity.application === application))
            }
            if (current != null && !answered) {
                answered = true
                call(current)
            }
        }
    }

    fun startOnboarding() = dispatch { it.resumeOnboarding() }

    fun showAppUpdateDialog(type: NautilusAppUpdateType) = dispatch { it.showAppUpdateDialog(type) }

    fun showUpdateCheckFailedDialog(message: String?) = dispatch { it.showUpdateCheckFailedDialog(message) }

    /** Registers the screen that follows the onboarding step [state]. */
    fun register(state: AppRunningState, screen: (Activity, Map<String, String>) -> Intent) {
        screens[state] = screen
    }

    /** The intent of the screen registered for [state], made for the launch screen; null if none. */
    fun screenAfter(state: AppRunningState): Intent? {
        val activity = listener?.get() as? Activity ?: NautilusNavigation.currentActivity ?: return null
        return screens[state]?.invoke(activity, emptyMap())
    }

    /** The introduction screen on its own (e.g. to show it again from a menu). */
    fun navigateIntroduction(): Intent? = screenAfter(AppRunningState.INITIAL_LAUNCH)
}
