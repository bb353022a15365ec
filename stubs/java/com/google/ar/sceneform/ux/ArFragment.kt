// Stand-in for Sceneform's com.google.ar.sceneform.ux classes (ArFragment, TransformableNode,
// BaseTransformableNode, TransformationSystem, PlaneDiscoveryController); Sceneform is not
// served. Only the members the photo memo's AR measuring calls. The fragment shows an
// ArSceneView and pauses/resumes it with its own lifecycle.
package com.google.ar.sceneform.ux

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node

open class BaseTransformableNode(val transformationSystem: TransformationSystem) : Node()

class TransformableNode(transformationSystem: TransformationSystem) : BaseTransformableNode(transformationSystem)

class TransformationSystem

/** Shows or hides the "move your phone" hint while no plane has been found. */
class PlaneDiscoveryController {
    var isShown = false
        private set

    fun show() {
        isShown = true
    }

    fun hide() {
        isShown = false
    }
}

open class ArFragment : Fragment() {
    lateinit var arSceneView: ArSceneView
        private set
    val transformationSystem = TransformationSystem()
    val planeDiscoveryController = PlaneDiscoveryController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arSceneView = ArSceneView(requireContext())
        return arSceneView
    }

    override fun onResume() {
        super.onResume()
        arSceneView.resume()
    }

    override fun onPause() {
        super.onPause()
        arSceneView.pause()
    }

    /** Called each frame by the activity's scene listener. */
    open fun onUpdate(frameTime: FrameTime) = Unit
}
