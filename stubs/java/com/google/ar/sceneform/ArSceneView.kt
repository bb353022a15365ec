// Stand-in for Sceneform's com.google.ar.sceneform.ArSceneView (Sceneform is not served): a
// SurfaceView that, while resumed, updates the ARCore session once a display frame and passes
// each frame to the scene's update listeners. Only the members the photo memo's AR measuring
// calls; it draws nothing.
package com.google.ar.sceneform

import android.content.Context
import android.view.Choreographer
import android.view.SurfaceView
import com.google.ar.core.Frame
import com.google.ar.core.Session

class ArSceneView(context: Context) : SurfaceView(context), Choreographer.FrameCallback {

    class PlaneRenderer {
        var isVisible = true
    }

    val scene = Scene()
    val planeRenderer = PlaneRenderer()
    var session: Session? = null
        private set
    var arFrame: Frame? = null
        private set
    private var resumed = false
    private var startNanos = 0L
    private var lastNanos = 0L

    fun setupSession(session: Session?) {
        this.session = session
    }

    fun resume() {
        session?.resume()
        if (!resumed) {
            resumed = true
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    fun pause() {
        resumed = false
        Choreographer.getInstance().removeFrameCallback(this)
        session?.pause()
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!resumed) return
        if (startNanos == 0L) startNanos = frameTimeNanos
        val delta = if (lastNanos == 0L) 0L else frameTimeNanos - lastNanos
        lastNanos = frameTimeNanos
        session?.let { s ->
            val frame = s.update()
            arFrame = frame
            scene.camera.width = width
            scene.camera.height = height
            frame.camera.getViewMatrix(scene.camera.viewMatrix, 0)
            frame.camera.getProjectionMatrix(scene.camera.projectionMatrix, 0, 0.1f, 100f)
            val pose = frame.camera.pose
            scene.camera.worldPosition = com.google.ar.sceneform.math.Vector3(pose.tx(), pose.ty(), pose.tz())
        }
        scene.dispatchUpdate(FrameTime((frameTimeNanos - startNanos) / 1e9f, delta / 1e9f))
        Choreographer.getInstance().postFrameCallback(this)
    }
}
