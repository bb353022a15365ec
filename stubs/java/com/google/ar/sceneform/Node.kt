// Stand-in for Sceneform's scene graph (com.google.ar.sceneform: NodeParent, Node, AnchorNode,
// Camera, Scene, FrameTime); Sceneform is not served. Only the members the photo memo's AR
// measuring calls. Positions are kept in world space; nothing is drawn.
package com.google.ar.sceneform

import com.google.ar.core.Anchor
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

open class NodeParent {
    internal val children = mutableListOf<Node>()
}

open class Node : NodeParent() {
    var parent: NodeParent? = null
        set(value) {
            field?.children?.remove(this)
            field = value
            value?.children?.add(this)
        }

    var renderable: Renderable? = null

    open var worldPosition: Vector3 = Vector3.zero()

    var worldRotation: Quaternion = Quaternion()
}

/** A node placed at an ARCore anchor's pose. */
class AnchorNode(val anchor: Anchor?) : Node() {
    constructor() : this(null)

    override var worldPosition: Vector3
        get() = anchor?.pose?.let { Vector3(it.tx(), it.ty(), it.tz()) } ?: super.worldPosition
        set(value) { super.worldPosition = value }
}

/** The scene camera: projects world points to screen pixels with ARCore's matrices. */
class Camera : Node() {
    internal var viewMatrix = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }
    internal var projectionMatrix = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }
    internal var width = 0
    internal var height = 0

    fun worldToScreenPoint(point: Vector3): Vector3 {
        val vp = FloatArray(16)
        android.opengl.Matrix.multiplyMM(vp, 0, projectionMatrix, 0, viewMatrix, 0)
        val out = FloatArray(4)
        android.opengl.Matrix.multiplyMV(out, 0, vp, 0, floatArrayOf(point.x, point.y, point.z, 1f), 0)
        val w = if (out[3] == 0f) 1f else out[3]
        return Vector3((out[0] / w + 1f) / 2f * width, (1f - out[1] / w) / 2f * height, out[2] / w)
    }
}

class FrameTime(val startSeconds: Float, val deltaSeconds: Float)

class Scene internal constructor() : NodeParent() {
    fun interface OnUpdateListener {
        fun onUpdate(frameTime: FrameTime)
    }

    val camera = Camera()
    private val listeners = mutableListOf<OnUpdateListener>()

    fun addOnUpdateListener(listener: OnUpdateListener) {
        listeners.add(listener)
    }

    fun removeOnUpdateListener(listener: OnUpdateListener) {
        listeners.remove(listener)
    }

    internal fun dispatchUpdate(frameTime: FrameTime) {
        for (l in listeners.toList()) l.onUpdate(frameTime)
    }
}
