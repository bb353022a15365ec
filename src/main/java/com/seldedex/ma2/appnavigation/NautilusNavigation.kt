package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.tools.logging.Plank
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's path router. A route is a path pattern of ':'-separated parts, where a part
 * "\${name}" takes any value as the parameter name (e.g. "common_coupon:\${coupon_id}" matches
 * "common_coupon:12"); a pattern that is only "\${name}" takes a whole http(s) URL. A path is
 * shown in a tab of the bottom-tab screen when one of its tabs is that screen, otherwise the
 * route's screen is started. A path no route matches is refused (false).
 */
object NautilusNavigation {

    /** What a route opens: a screen (activity), a fragment, and/or a destination of a tab graph. */
    interface Handler {
        fun createIntent(context: Context, parameters: Map<String, String>): Intent?
        fun createFragment(parameters: Map<String, String>): Fragment? = null
        fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
    }

    private class Route(val pattern: String, val handler: Handler)

    private val routes = CopyOnWriteArrayList<Route>()
    private var application: Application? = null
    private var resumedActivity: WeakReference<Activity>? = null

    /** The activity in front, if any. */
    internal val currentActivity: Activity?
        get() = resumedActivity?.get()

    fun initialize(application: Application) {
        if (this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumedActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (resumedActivity?.get() === activity) resumedActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Adds a route; a later registration of the same pattern replaces the earlier one. */
    fun register(path: String, handler: Handler) {
        routes.removeAll { it.pattern == path }
        routes.add(Route(path, handler))
    }

    /** The handler and parameters of the route that [path] matches, or null. */
    private fun resolve(path: String): Pair<Handler, Map<String, String>>? {
        for (route in routes) {
            match(route.pattern, path)?.let { return route.handler to it }
        }
        return null
    }

    private val parameterPart = Regex("""^\$\{(\w+)\}$""")

    private fun match(pattern: String, path: String): Map<String, String>? {
        parameterPart.find(pattern)?.let { whole ->
            return if (path.startsWith("http://") || path.startsWith("https://")) mapOf(whole.groupValues[1] to path) else null
        }
        val patternParts = pattern.split(":")
        val pathParts = path.split(":", limit = patternParts.size)
        if (patternParts.size != pathParts.size) return null
        val parameters = mutableMapOf<String, String>()
        patternParts.zip(pathParts).forEach { (p, v) ->
            val name = parameterPart.find(p)?.groupValues?.get(1)
            when {
                name != null && v.isNotEmpty() -> parameters[name] = v
                p != v -> return null
            }
        }
        return parameters
    }

    /**
     * Shows [path]: in a tab of the bottom-tab screen in front when it has that screen, else by
     * starting the route's screen with the route's parameters plus [appendParameters].
     *
     * @return false when no route matches (or the route gives no screen)
     */
    fun navigateOriginal(path: String, appendParameters: Map<String, String>? = null): Boolean {
        val activity = currentActivity
        if (activity is NautilusBottomNavigationViewHost && activity.navigate(path)) return true
        val (handler, parameters) = resolve(path) ?: run {
            Plank.w("no route for path:$path")
            return false
        }
        val context: Context = activity ?: application ?: return false
        val intent = handler.createIntent(context, parameters + (appendParameters ?: emptyMap())) ?: return false
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * Shows the route's fragment for [path] in the container [containerViewId] of the screen in
     * front (the fragment that holds that container, or the activity).
     */
    fun navigateOriginal(path: String, containerViewId: Int): Boolean {
        val (handler, parameters) = resolve(path) ?: run {
            Plank.w("no route for path:$path")
            return false
        }
        val activity = currentActivity as? FragmentActivity ?: return false
        val fragment = handler.createFragment(parameters) ?: return false
        val manager = hostOf(activity.supportFragmentManager, containerViewId) ?: activity.supportFragmentManager
        manager.beginTransaction().replace(containerViewId, fragment).commit()
        return true
    }

    /** The child fragment manager of the deepest fragment whose view holds [containerViewId]. */
    private fun hostOf(manager: FragmentManager, containerViewId: Int): FragmentManager? {
        for (fragment in manager.fragments) {
            if (fragment.view?.findViewById<android.view.View>(containerViewId) != null) {
                return hostOf(fragment.childFragmentManager, containerViewId) ?: fragment.childFragmentManager
            }
        }
        return null
    }

    /** Adds the destination of the route for [path] (e.g. a tab's screen) to this graph as [destId]. */
    fun NavGraphBuilder.addFragmentDestination(path: String, destId: Int) {
        val (handler, _) = resolve(path) ?: run {
            Plank.w("no route for tab screen:$path")
            return
        }
        handler.addFragmentDestination(this, destId)
    }
}
