// Stand-in for Sceneform's com.google.ar.sceneform.rendering classes (Sceneform is not served):
// Color, Material(Factory), Renderable, ModelRenderable, ShapeFactory, ViewRenderable and its
// sizer, with only the members the photo memo's AR measuring calls. Nothing is drawn: the
// renderables hold their shape, colour or inflated view.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.ar.sceneform.math.Vector3
import java.util.concurrent.CompletableFuture

class Color(@JvmField val argb: Int)

class Material internal constructor(@JvmField val color: Color)

object MaterialFactory {
    @JvmStatic
    fun makeOpaqueWithColor(context: Context, color: Color): CompletableFuture<Material> =
        CompletableFuture.completedFuture(Material(color))
}

open class Renderable {
    var isShadowCaster = true
    var isShadowReceiver = true
}

class ModelRenderable internal constructor(
    @JvmField val size: Vector3, @JvmField val center: Vector3, @JvmField val material: Material
) : Renderable()

object ShapeFactory {
    @JvmStatic
    fun makeSphere(radius: Float, center: Vector3, material: Material) =
        ModelRenderable(Vector3(radius * 2, radius * 2, radius * 2), center, material)

    @JvmStatic
    fun makeCube(size: Vector3, center: Vector3, material: Material) = ModelRenderable(size, center, material)
}

/** Sizes a view renderable to a fixed height in meters. */
class FixedHeightViewSizer(@JvmField val heightMeters: Float)

class ViewRenderable private constructor(val view: View, @JvmField val sizer: FixedHeightViewSizer?) : Renderable() {

    class Builder internal constructor() {
        private var context: Context? = null
        private var layoutRes = 0
        private var sizer: FixedHeightViewSizer? = null

        fun setSizer(sizer: FixedHeightViewSizer) = apply { this.sizer = sizer }

        fun setView(context: Context, layoutRes: Int) = apply {
            this.context = context
            this.layoutRes = layoutRes
        }

        fun build(): CompletableFuture<ViewRenderable> {
            val ctx = context ?: return CompletableFuture<ViewRenderable>().apply { completeExceptionally(IllegalStateException("no view")) }
            return CompletableFuture.completedFuture(
                ViewRenderable(LayoutInflater.from(ctx).inflate(layoutRes, null), sizer))
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
