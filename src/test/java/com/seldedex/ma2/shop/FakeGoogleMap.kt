/*
 * Stands in for a Google Map in tests by building a GoogleMap around a java.lang.reflect.Proxy
 * delegate that answers calls by method name. Markers added through the map become FakeMarker
 * entries in markers. The camera target changes only through moveCamera, and the projection
 * computes a square visible region around the current target. installFactories must run before app
 * code builds marker icons or camera updates, because those factories then wrap their first
 * argument, which moveCamera unwraps back to a LatLng.
 */
package com.seldedex.ma2.shop

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.zzad
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Proxy

/**
 * A GoogleMap for tests: the Maps SDK draws through Google's app, which Robolectric lacks, so the
 * map's delegate is played here (camera, visible area, markers, listeners) for the app's code that
 * runs after the map is ready.
 */
class FakeGoogleMap(var target: LatLng, private val span: Double = 0.2) {

    /**
     * Keeps the options it was created with and answers its delegate's calls from them and from
     * the shown and removed flags.
     */
    inner class FakeMarker(val options: MarkerOptions) {
        var shown = false
        var removed = false
        /**
         * Calls are matched by their method names as they appear on zzah; any other name gets the
         * proxy's default for its return type.
         */
        val delegate: zzah = proxy(zzah::class.java) { name, args ->
            when (name) {
                "zzj" -> options.position
                "zzm" -> options.title
                "zzD" -> { shown = true; null }
                "zzn" -> { shown = false; null }
                "zzo" -> { removed = true; null }
                "zzH" -> shown
                "zzg" -> System.identityHashCode(this)
                "zzE" -> args!![0] === delegateRef
                else -> null
            }
        }
        /**
         * Lets the zzE answer compare its argument against this marker's own delegate by identity.
         */
        private val delegateRef get() = delegate
    }

    val markers = mutableListOf<FakeMarker>()
    /**
     * Removed markers stay in markers; this lists only those not removed, whether shown or not.
     */
    val shownMarkers get() = markers.filter { !it.removed }
    /**
     * Listeners are kept under the setter's method name, and a later call to the same setter
     * replaces the earlier one.
     */
    private val listeners = mutableMapOf<String, Any?>()

    /**
     * addMarker records a new FakeMarker and returns its delegate, and the camera position reports
     * the target at zoom 12. moveCamera accepts only an update that unwraps to a LatLng and
     * ignores the rest. Every method whose name starts with setOn stores its first argument, and
     * tapInfoWindow's cast fails if no info-window listener was set.
     */
    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { name, args ->
        when (name) {
            "addMarker" -> FakeMarker(args!![0] as MarkerOptions).also { markers += it }.delegate
            "getCameraPosition" -> CameraPosition(target, 12f, 0f, 0f)
            "getProjection" -> proxy(IProjectionDelegate::class.java) { n, _ -> if (n == "getVisibleRegion") visibleRegion() else null }
            "moveCamera" -> { (ObjectWrapper.unwrap<Any>(args!![0] as IObjectWrapper) as? LatLng)?.let { target = it }; null }
            else -> { if (name.startsWith("setOn")) listeners[name] = args?.getOrNull(0); null }
        }
    })

    /**
     * With target 35.0, 139.0 and span 0.2, the corners are 34.9, 138.9 and 35.1, 139.1, and the
     * bounds run between them.
     */
    private fun visibleRegion(): VisibleRegion {
        val sw = LatLng(target.latitude - span / 2, target.longitude - span / 2)
        val ne = LatLng(target.latitude + span / 2, target.longitude + span / 2)
        return VisibleRegion(LatLng(sw.latitude, ne.longitude), sw, ne, LatLng(ne.latitude, sw.longitude), LatLngBounds(sw, ne))
    }

    /** A tap on the marker's info window. */
    fun tapInfoWindow(marker: FakeMarker) = (listeners["setOnInfoWindowClickListener"] as zzad).zzb(marker.delegate)

    companion object {
        /** The factories the map's markers and camera moves need. */
        fun installFactories() {
            // Both factories wrap the call's first argument, or Unit when there is none, so what
            // the app passes in can be unwrapped again later.
            BitmapDescriptorFactory.zza(proxy(zzi::class.java) { _, args -> ObjectWrapper.wrap(args?.getOrNull(0) ?: Unit) })
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { _, args -> ObjectWrapper.wrap(args?.getOrNull(0) ?: Unit) })
        }

        // A null answer would fail when unboxed into a primitive return, so boolean, int and float
        // returns get false, 0 and 0f instead.
        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
                answer(method.name, args) ?: when (method.returnType) {
                    Boolean::class.javaPrimitiveType -> false
                    Int::class.javaPrimitiveType -> 0
                    Float::class.javaPrimitiveType -> 0f
                    else -> null
                }
            } as T
    }
}
