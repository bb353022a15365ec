/*
 * Bundles the start, end, line and text scene nodes of one scale with its distance, which may be
 * null.
 */
package com.seldedex.measarnote.ar.data

import com.google.ar.sceneform.ux.BaseTransformableNode

data class ArScale(
        val startNode: BaseTransformableNode,
        val endNode: BaseTransformableNode,
        val lineNode: BaseTransformableNode,
        val textNode: BaseTransformableNode,
        val distance: Distance?
)
