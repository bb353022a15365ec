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
 * has reached ([screenAfter] gives the screen that follows that step). Calls made before a
 * listener is registered wait for it.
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
    private val pending = mutableListOf<(NautilusOnboardingNavigationListener) -> Unit>()
    private val screens = mutableMapOf<AppRunningState, (Activity, Map<String, String>) -> Intent>()

    fun registerActivity(listener: NautilusOnboardingNavigationListener) {
        this.listener = WeakReference(listener)
        val calls = pending.toList()
        pending.clear()
        calls.forEach { it(listener) }
    }

    private fun dispatch(call: (NautilusOnboardingNavigationListener) -> Unit) {
        mainHandler.post {
            val current = listener?.get()
            if (current != null && (current as? Activity)?.isFinishing != true) call(current) else pending.add(call)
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
