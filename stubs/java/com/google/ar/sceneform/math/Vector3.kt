// Stand-in for Sceneform's com.google.ar.sceneform.math.Vector3 (Sceneform is not served): only
// the members the photo memo's AR measuring calls.
package com.google.ar.sceneform.math

import kotlin.math.sqrt

class Vector3(@JvmField var x: Float, @JvmField var y: Float, @JvmField var z: Float) {
    constructor() : this(0f, 0f, 0f)

    fun length(): Float = sqrt(x * x + y * y + z * z)

    fun normalized(): Vector3 {
        val l = length()
        // Only exact zero length gives zero here; Sceneform also zeroes a near-zero length.
        return if (l == 0f) Vector3() else scaled(1f / l)
    }

    fun scaled(a: Float): Vector3 = Vector3(x * a, y * a, z * a)

    companion object {
        @JvmStatic fun zero() = Vector3()
        @JvmStatic fun up() = Vector3(0f, 1f, 0f)
        @JvmStatic fun add(a: Vector3, b: Vector3) = Vector3(a.x + b.x, a.y + b.y, a.z + b.z)
        @JvmStatic fun subtract(a: Vector3, b: Vector3) = Vector3(a.x - b.x, a.y - b.y, a.z - b.z)
        @JvmStatic fun cross(a: Vector3, b: Vector3) =
            Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x)
    }
}
