// Stand-in for Sceneform's com.google.ar.sceneform.math.Quaternion (Sceneform is not served):
// only lookRotation, which the photo memo's AR measuring calls.
package com.google.ar.sceneform.math

import kotlin.math.sqrt

class Quaternion(@JvmField var x: Float, @JvmField var y: Float, @JvmField var z: Float, @JvmField var w: Float) {
    constructor() : this(0f, 0f, 0f, 1f)

    companion object {
        /** The rotation that turns the forward axis (-z) to [forward] with [desiredUp] up. */
        @JvmStatic
        fun lookRotation(forward: Vector3, desiredUp: Vector3): Quaternion {
            val f = forward.normalized().scaled(-1f)
            val r = Vector3.cross(desiredUp, f).normalized()
            val u = Vector3.cross(f, r)
            // rotation matrix columns r, u, f to quaternion
            val trace = r.x + u.y + f.z
            return if (trace > 0) {
                val s = sqrt(trace + 1f) * 2f
                Quaternion((u.z - f.y) / s, (f.x - r.z) / s, (r.y - u.x) / s, 0.25f * s)
            } else if (r.x > u.y && r.x > f.z) {
                val s = sqrt(1f + r.x - u.y - f.z) * 2f
                Quaternion(0.25f * s, (u.x + r.y) / s, (f.x + r.z) / s, (u.z - f.y) / s)
            } else if (u.y > f.z) {
                val s = sqrt(1f + u.y - r.x - f.z) * 2f
                Quaternion((u.x + r.y) / s, 0.25f * s, (f.y + u.z) / s, (f.x - r.z) / s)
            } else {
                val s = sqrt(1f + f.z - r.x - u.y) * 2f
                Quaternion((f.x + r.z) / s, (f.y + u.z) / s, 0.25f * s, (r.y - u.x) / s)
            }
        }
    }
}
