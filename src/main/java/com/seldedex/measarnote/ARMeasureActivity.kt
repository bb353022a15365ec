package com.seldedex.measarnote

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingFailureReason
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.FixedHeightViewSizer
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.ArFragment
import com.google.ar.sceneform.ux.BaseTransformableNode
import com.google.ar.sceneform.ux.TransformableNode
import com.seldedex.measarnote.ar.data.ARMeasureButtonType
import com.seldedex.measarnote.ar.data.ARStatus
import com.seldedex.measarnote.ar.data.ArScale
import com.seldedex.measarnote.ar.data.Distance
import com.seldedex.measarnote.ar.dialog.ARMeasureCancelDialogFragment
import com.seldedex.measarnote.ar.dialog.ARMeasureDoneDialogFragment
import com.seldedex.measarnote.ar.dialog.ARMeasureHelpDialogFragment
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.databinding.ActivityArMeasureBinding
import com.seldedex.measarnote.databinding.IncludeArMeasureHeaderFooterBinding
import com.seldedex.measarnote.edit.BConf
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore
import com.seldedex.measarnote.settings.ARMeasureSetting
import com.seldedex.measarnote.utility.DisplayUtil
import com.seldedex.measarnote.utility.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import kotlin.math.floor
import kotlin.math.sqrt

class ARMeasureActivity : AppCompatActivity(), Scene.OnUpdateListener {

    private lateinit var binding: ActivityArMeasureBinding
    private lateinit var fragment: ArFragment

    @Inject
    internal lateinit var measARNoteMemoImage: MeasARNoteMemoImage

    @Inject
    internal lateinit var measARNoteMemo: MeasARNoteMemo

    @Inject
    internal lateinit var measARNoteMemoStore: MeasARNoteMemoStore

    @Inject
    internal lateinit var arMeasureSetting: ARMeasureSetting

    /** The ARCore session. */
    private var session: Session? = null

    /** The temporary start node on the screen. This holds a TVT before tapping. */
    private var tempStartNode: BaseTransformableNode? = null

    /** The temporary center node on the screen. This holds a TVT at the center of the screen. */
    private var tempCenterNode: BaseTransformableNode? = null

    /** The temporary line from the start node to the end node on the screen. */
    private var tempLineNode: BaseTransformableNode? = null

    /** The temporary distance text node on the screen. */
    private var tempDistanceTextNode: BaseTransformableNode? = null

    /** The distance text view on the screen. */
    private var tempDistanceTextRenderable: ViewRenderable? = null

    /** The center of screen */
    private val screenCenter: Point
        get() {
            val view = findViewById<View>(android.R.id.content)
            return Point(view.width / 2, view.height / 2)
        }

    /** The current AR status */
    private var currentArStatus = ARStatus.INITIALIZING

    /** Indicates whether it is already shown the help dialog */
    private var alreadyShowHelpDialog = false

    /** Indicates whether this app is prepared for the first time */
    private var isPreparedFirstTime = false

    /**
     * Holds [start stack, end stack] while the done dialog is open.
     */
    private var evacuationClearedNodeList =
        LinkedList<LinkedList<BaseTransformableNode>>()
    /**
     * Completed scales in drawing order; undo removes from the end.
     */
    private var arScaleList = LinkedList<ArScale>()
    /**
     * Redo stacks of undone start and end nodes; the last entry is the top. Any new tap clears
     * both.
     */
    private var clearedStartNodeList =
        LinkedList<BaseTransformableNode>()
    private var clearedEndNodeList =
        LinkedList<BaseTransformableNode>()

    /**
     * Indicate whether this app is measuring & drew a TVT at the start node.
     */
    private val isMeasuring: Boolean
        get() = tempStartNode != null

    /**
     * Initialize an instance.
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add Inject
        DaggerMeasARNoteComponent.builder().context(applicationContext).build().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ar_measure)

        // Create an instance of this listener, which will be called when you want to cancel AR measurement.
        val callback = object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                val dialog = ARMeasureCancelDialogFragment()
                dialog.show(supportFragmentManager, "ARMeasureCancelDialogFragment")
            }

        }
        // Set this callback
        this.onBackPressedDispatcher.addCallback(callback)

        initArFragment()
        initHeaderFooter()
    }

    private fun initArFragment() {
        fragment =
            supportFragmentManager.findFragmentById(R.id.sceneform_fragment) as ArFragment
        fragment.arSceneView.setOnClickListener { onClickSceneView() }
        fragment.arSceneView.scene.addOnUpdateListener(this)
    }

    /**
     * Override onUpdate() in Scene.OnUpdateListener
     */
    override fun onUpdate(frameTime: FrameTime) {
        fragment.onUpdate(frameTime)
        onUpdateScene()
    }

    private fun initHeaderFooter() {
        // Set up the header.
        val headerLayout = binding.headerLayout
        headerLayout.setActivity(this)
        initButtons(resources.getStringArray(R.array.mn_03_header_buttons), headerLayout)

        // Set up the footer.
        val footerLayout = binding.footerLayout
        footerLayout.setActivity(this)
        initButtons(resources.getStringArray(R.array.mn_03_footer_buttons), footerLayout)
    }

    override fun onResume() {
        super.onResume()
        initArSceneView()
        // show help dialog when onResume() is called for the first time.
        showHelpDialog()
    }

    /**
     * Show help dialog to introduce
     * how to use this AR measurement function.
     */
    private fun showHelpDialog() {
        // The flag is set before canShow is checked and is not saved with the instance state, so
        // the dialog is tried once per activity instance.
        if (alreadyShowHelpDialog) {
            return
        }
        alreadyShowHelpDialog = true
        val title = getString(R.string.mn_03_help_dialog_title)
        val message = getString(R.string.mn_03_help_dialog_message)
        val dialog = ARMeasureHelpDialogFragment(title, message)
        if (dialog.canShow) {
            dialog.show(supportFragmentManager, "ARMeasureHelpDialogFragment")
        }
    }

    /**
     * Initialize an instance for displaying AR object.
     */
    private fun initArSceneView() {
        // Session is already created.
        if (session != null) {
            return
        }

        // Create the session and its configuration.
        session = Session(this)

        // Sceneform's ArSceneView accepts only the LATEST_CAMERA_IMAGE update mode.
        val config = Config(session)

        // Specify a Config.FocusMode value.
        config.focusMode = Config.FocusMode.AUTO

        // Specify a Config.UpdateMode value.
        config.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE

        // Specify a Config.PlaneFindingMode value.
        config.planeFindingMode = Config.PlaneFindingMode.HORIZONTAL_AND_VERTICAL

        // Apply the configuration.
        session?.configure(config)
        fragment.arSceneView.setupSession(session)
    }

    fun undo() {
        if (isMeasuring) {
            // Undoing during a measurement puts the pending start on the redo stack.
            clearedStartNodeList.add(tempStartNode!!)
            clearTempNodes()
        } else {
            if (arScaleList.isNotEmpty()) {
                // Undoing a completed scale removes its line, text and end node but makes its
                // start node the pending start again, so measuring resumes from it. The end node
                // goes on the redo stack.
                val scale = arScaleList.last
                val startNode = scale.startNode
                clearNode(startNode)
                tempStartNode = startNode
                clearNode(scale.endNode)
                clearedEndNodeList.add(scale.endNode!!)
                clearNode(scale.textNode)
                clearNode(scale.lineNode)
                arScaleList.removeLast()
            }
        }
        activateUndoAndRedoButtons()
    }

    /**
     * @return array list: LinkedList<ArScale>
     */
    private fun undoAll(): LinkedList<ArScale> {
        // Snapshot taken before undoing, since undo() removes scales from arScaleList. With n
        // scales and no pending start, the loop runs 2n times: one undo pops a scale and reopens
        // its start, and the next clears that start.
        val tempArScaleList = (arScaleList.clone() as LinkedList<ArScale>)
        while (isMeasuring || arScaleList.isNotEmpty()) {
            undo()
        }
        return tempArScaleList
    }

    fun redo() {
        if (isMeasuring && clearedEndNodeList.isNotEmpty()) {
            // If the following conditions are met,
            // end nodes are restored when the redo button is pressed.
            // 1. The measurement is on progress.
            // 2. The cleared end node list is not empty.
            redoEndNodeWithAdditionNode()
        } else {
            if (clearedStartNodeList.isNotEmpty()) {
                redoStartNode()
            }
        }
        activateUndoAndRedoButtons()
    }

    /**
     * Restore the cleared nodes that were evacuated
     * when the done button was pressed.
     */
    private fun redoAllIfExistEvacuatedNode() {
        if (evacuationClearedNodeList.isNotEmpty()) {
            // After undoAll the stacks hold starts and ends in reverse order, so taking the last
            // of each replays the first scale first. A start pending at done time sits at the
            // bottom of the start stack and is restored after all pairs.
            val clonedEvacuationClearedNodeList =
                evacuationClearedNodeList.clone() as LinkedList<LinkedList<BaseTransformableNode>>
            // The field is reset before replaying so later frames do not start the replay again.
            evacuationClearedNodeList =
                LinkedList<LinkedList<BaseTransformableNode>>()
            if (isMeasuring && clearedEndNodeList.isNotEmpty()) {
                // If the following conditions are met,
                // end nodes are restored first.
                // 1. The measurement is on progress.
                // 2. The cleared end node list is not empty.
                redoEndNodeWithAdditionNode(true, clonedEvacuationClearedNodeList)
            } else if (clearedStartNodeList.isNotEmpty()) {
                redoStartNode(true, clonedEvacuationClearedNodeList)
            } else {
                reviveClearedNode(clonedEvacuationClearedNodeList)
            }
            activateUndoAndRedoButtons()
        }
    }

    /**
     * Completes the pending measurement with the last undone end node. In clear-all mode the
     * callback goes on with redoStartNode, so start and end restores alternate until both stacks
     * run out. Then the set-aside stacks are restored.
     */
    private fun redoEndNodeWithAdditionNode(
        isClearAll: Boolean = false,
        evacuationClearedNodeList: LinkedList<LinkedList<BaseTransformableNode>>? = null
    ) {
        if (clearedEndNodeList.isNotEmpty()) {
            val endNode: BaseTransformableNode? = clearedEndNodeList.last
            endNode?.let {
                initDistanceTextRenderable().thenAccept { renderable ->
                    renderable.run {
                        isShadowCaster = false
                        isShadowReceiver = false
                    }

                    // Create an end node from the TVT.
                    drawEndNodeWithAdditionNode(it, renderable)

                    // Remove temp nodes.
                    clearTempNodes()

                    // restore start node if it exists
                    if (isClearAll) {
                        redoStartNode(isClearAll, evacuationClearedNodeList)
                    }
                }
            }
            // Popped at once while drawing waits for the renderable, so a second call before it is
            // ready takes the next end node.
            clearedEndNodeList.removeLast()
        } else {
            evacuationClearedNodeList?.let { reviveClearedNode(evacuationClearedNodeList) }
        }
    }

    /**
     * Makes the last undone start the pending start. The line and text to it are drawn by the next
     * scene update.
     */
    private fun redoStartNode(
        isClearAll: Boolean = false,
        evacuationClearedNodeList: LinkedList<LinkedList<BaseTransformableNode>>? = null
    ) {
        if (clearedStartNodeList.isNotEmpty()) {
            val startNode: BaseTransformableNode? = clearedStartNodeList.last
            startNode?.let {
                tempStartNode = startNode
                clearedStartNodeList.removeLast()

                // restore end node if it exists
                if (isClearAll) {
                    redoEndNodeWithAdditionNode(isClearAll, evacuationClearedNodeList)
                }
            }
        } else {
            evacuationClearedNodeList?.let { reviveClearedNode(evacuationClearedNodeList) }
        }
    }

    private fun reviveClearedNode(evacuationClearedNodeList: LinkedList<LinkedList<BaseTransformableNode>>) {
        // Index 0 is the start stack and index 1 the end stack, in the order evacuateClearedNode
        // adds them.
        clearedStartNodeList =
            evacuationClearedNodeList[0]
        clearedEndNodeList =
            evacuationClearedNodeList[1]
        activateUndoAndRedoButtons()
    }

    /**
     * the event when the AR measure activity is closed.
     */
    fun onClickClose() {
        val dialog = ARMeasureCancelDialogFragment()
        dialog.show(
            supportFragmentManager,
            "ARMeasureCancelDialogFragment"
        )
    }

    /**
     * the event when the done button is pressed.
     */
    fun onClickDone() {

        // remove AR status
        updateArStatus(null)
        // show AR measure is done
        setUpProgress(true)
        setUpCenterTarget(false, false)

        // The update listener is removed before undoAll. Otherwise onUpdateScene would go on
        // drawing center and line nodes, and would replay the set-aside nodes at once through
        // redoAllIfExistEvacuatedNode.
        val view = fragment.arSceneView
        // 1. hide the planes
        view.planeRenderer.isVisible = false

        // 2. stop receiving scene updates
        view.scene.removeOnUpdateListener(this)

        // Read before undoAll, which clears the pending start.
        val wasMeasuring = isMeasuring
        // Evacuate nodes because undo() is called after the done button is pressed.
        evacuationClearedNodeList = evacuateClearedNode()
        // undoAll moves every scale into the cleared stacks. Those stacks are set aside just
        // before, so the user's redo history survives the dialog. The returned snapshot brings
        // arScaleList back if the user confirms.
        val tempArScaleList = undoAll()

        // Post the task on the handler after 100 milliseconds
        Handler(Looper.getMainLooper()).postDelayed({
            // 3. stop camera during choosing measure confirmation dialog
            fragment.arSceneView.pause()
            // The dismiss callback also runs after a positive choice. This flag keeps the camera
            // paused and the listener off when the activity is about to finish.
            var isClickedPositive = false
            val dialog = ARMeasureDoneDialogFragment(
                wasMeasuring,
                { _, _ ->
                    isClickedPositive = true
                    // Restores the snapshot from undoAll so addMeasARNoteMemo sees every scale.
                    arScaleList = tempArScaleList
                    // The image is stored before addMeasARNoteMemo, which attaches the scales to
                    // the first sorted image.
                    storeMemo {
                        // 4. Add Memo
                        addMeasARNoteMemo()

                        // 5. Move to MemoImageActivity
                        MemoImageActivity.startEditorActivity(this, 0)

                        // 6. Finish ARMeasureActivity
                        finish()
                    }
                },
                { _ ->
                    if (!isClickedPositive) {
                        // 3'. resume camera
                        val arSceneView = fragment.arSceneView
                        // Re-adding the update listener lets the next hitting frame replay the
                        // set-aside nodes through redoAllIfExistEvacuatedNode.
                        arSceneView.resume()
                        // 2'. set up a listener
                        arSceneView.scene.addOnUpdateListener(this)
                        arSceneView.planeRenderer.isVisible = true
                        // show AR measure is doing
                        setUpProgress(false)
                        setUpCenterTarget(true, false)
                    }
                }
            )
            dialog.show(supportFragmentManager, "ARMeasureDoneDialogFragment")
        }, 100)
    }

    /**
     * Copy the cleared node lists aside and empty them.
     * @return list: LinkedList<LinkedList<BaseTransformableNode>>
     */
    private fun evacuateClearedNode(): LinkedList<LinkedList<BaseTransformableNode>> {
        // Cloned before removeClearedNodeList empties the originals in place.
        val clonedClearedStartNodeList =
            clearedStartNodeList.clone() as LinkedList<BaseTransformableNode>
        val clonedClearedEndNodeList =
            clearedEndNodeList.clone() as LinkedList<BaseTransformableNode>
        removeClearedNodeList()
        val evacuationClearedNodeList =
            LinkedList<LinkedList<BaseTransformableNode>>()
        evacuationClearedNodeList.add(clonedClearedStartNodeList)
        evacuationClearedNodeList.add(clonedClearedEndNodeList)
        return evacuationClearedNodeList
    }

    /**
     * Clear all temp nodes from the AR world.
     */
    private fun clearTempNodes() {
        clearNode(tempStartNode)
        tempStartNode = null
        clearNode(tempLineNode)
        tempLineNode = null
        clearNode(tempDistanceTextNode)
        tempDistanceTextNode = null
        clearNode(tempCenterNode)
        tempCenterNode = null
    }

    /**
     * Detach the anchor of the node and remove its anchor node from the scene.
     */
    private fun clearNode(node: BaseTransformableNode?) {
        // Only a node whose parent is an AnchorNode is affected: the anchor is detached and the
        // anchor node leaves the scene with the node. Null does nothing.
        val parent = node?.parent
        val anchorNode = parent as? AnchorNode
        anchorNode?.let {
            it.anchor?.detach() // remove this anchor
            it.parent = null
            it.renderable = null
        }
    }

    private fun addMeasARNoteMemo() {
        val scales = LinkedList<Scale>()
        arScaleList.forEach {
            val scale = Scale(BConf(Item.eType.SCALE), this, 0)
            // worldToScreenPoint projects with the scene camera's current pose.
            val startPosition =
                fragment.arSceneView.scene.camera.worldToScreenPoint(it.startNode.worldPosition)
            val endPosition =
                fragment.arSceneView.scene.camera.worldToScreenPoint(it.endNode.worldPosition)
            val startPositionX = startPosition.x.toString()
            // Example: a projected y of 800 with a 60 px status bar, 140 px toolbar and 120 px
            // navigation bar is stored as 800 + 60 - 140 - 120 = 600. Coordinates go to Scale as
            // strings.
            val startPositionY =
                (startPosition.y + statusBarHeightPx() - toolBarHeightPx() - navigationBarHeightPx()).toString()
            val endPositionX = endPosition.x.toString()
            val endPositionY =
                (endPosition.y + statusBarHeightPx() - toolBarHeightPx() - navigationBarHeightPx()).toString()

            scale.setPosition(startPositionX, startPositionY, endPositionX, endPositionY)
            scale.mScaleText.text = it.distance?.distanceText
            scale.mScaleText.unit = it.distance?.unit
            scales.add(scale)
        }
        // Assumes getSortedImages() is not empty; index 0 throws otherwise.
        this.measARNoteMemo.add(measARNoteMemoImage.getSortedImages()[0].imageId, scales.toList())
    }

    private fun storeMemo(onFinished: () -> Unit) {
        val utils = Utils(applicationContext)

        // Path of the PNG file for the image in the local storage.
        val filePath = utils.getOutputMediaFilePath()
        val file = File(filePath)

        // Bitmap the size of the scene view.
        val bitmap = Bitmap.createBitmap(
            fragment.arSceneView.width,
            fragment.arSceneView.height,
            Bitmap.Config.ARGB_8888
        )
        captureARImage(file, bitmap) {

            // Save memo data for this image.
            val thumbnailPath = utils.getThumbnailFilePath()
            measARNoteMemoStore.storeMemo(this, filePath, true, thumbnailPath)

            // Call the listener after capture task finished.
            onFinished()
        }
    }

    /**
     * Capture an image after pressing the done button.
     */
    private fun captureARImage(outputFile: File, destBitmap: Bitmap, onFinished: () -> Unit) {
        // Create a handler thread to receive the copy result.
        val handlerThread = HandlerThread("PixelCopier")
        // PixelCopy delivers the result on this thread's looper, so onFinished and all it calls
        // run off the main thread.
        handlerThread.start()

        // Copy the pixels of the scene view into the bitmap.
        PixelCopy.request(
            fragment.arSceneView,
            destBitmap,
            { copyResult: Int ->
                if (copyResult != PixelCopy.SUCCESS) {
                    // On failure onFinished still runs, so the memo is stored and the activity
                    // finishes without the PNG having been written.
                    Toast.makeText(applicationContext, R.string.mn_03_capture_error, Toast.LENGTH_SHORT).show()
                    handlerThread.quitSafely()
                    onFinished()
                } else {
                    try {
                        createBitmap(outputFile, destBitmap)
                    } catch (e: IOException) {
                        Toast.makeText(applicationContext, R.string.mn_03_capture_error, Toast.LENGTH_SHORT).show()
                    }
                    // quitSafely lets this callback finish; the thread ends once its queue drains.
                    handlerThread.quitSafely()
                    onFinished()
                }
            },
            Handler(handlerThread.looper)
        )
    }

    @Throws(IOException::class)
    private fun createBitmap(outputFile: File, destBitmap: Bitmap) {
        val croppedBitmap = cropBitmap(destBitmap)
        val outputStream = FileOutputStream(outputFile)
        try {
            val outputData = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputData)
            outputData.writeTo(outputStream)
            outputStream.flush()
        } finally {
            outputStream.close()
        }
    }

    // crop the bitmap to match the layout
    private fun cropBitmap(dest: Bitmap): Bitmap {
        // Example: a 1080x2340 copy with a 126 px navigation bar, 63 px status bar and 147 px
        // toolbar is cut to 1080x2214. It is then cut from y = 210 to 1080x2004. The bars must
        // leave a positive height, or Bitmap.createBitmap throws.
        val width = dest.width
        // remove space under footer
        val bitmap = Bitmap.createBitmap(dest, 0, 0, width, dest.height - navigationBarHeightPx())
        var y = statusBarHeightPx()
        y += toolBarHeightPx()
        // remove space above header
        return Bitmap.createBitmap(bitmap, 0, y, width, bitmap.height - y)
    }

    private fun navigationBarHeightPx(): Int {
        return DisplayUtil.getNavigationBarHeightPx(this)
    }

    private fun statusBarHeightPx(): Int {
        return DisplayUtil.getStatusBarHeightPx(this)
    }

    private fun toolBarHeightPx(): Int {
        return DisplayUtil.getToolBarHeightPx(this)
    }

    /**
     * the event when the screen is clicked.
     */
    private fun onClickSceneView() {

        // Processing is prohibited during preparation.
        if (currentArStatus.isPreparing) {
            return
        }
        startCenterTargetScaleAnimation()
        // Each tap builds a fresh renderable, so the text view attached to a finished scale is not
        // reused for the next measurement.
        initDistanceTextRenderable().thenAccept {
            it.run {
                isShadowCaster = false
                isShadowReceiver = false
            }
            tempDistanceTextRenderable = it
            if (isMeasuring) {
                // Create an end node from the TVT.
                drawEndNodeWithAdditionNode()

                // Remove temp nodes.
                clearTempNodes()
                updateArStatus(ARStatus.AFTER)
            } else {
                // Create a start node from the TVT.
                drawStartNode()
            }
            // Any new tap discards the redo history.
            removeClearedNodeList()
            activateUndoAndRedoButtons()
        }
    }

    /**
     * Initialize the distance text view
     *
     * @return The distance text view renderable
     */
    private fun initDistanceTextRenderable(): CompletableFuture<ViewRenderable> {
        return ViewRenderable.builder()
            .setSizer(FixedHeightViewSizer(0.1f))
            .setView(this, R.layout.view_distance_text)
            .build()
    }

    /**
     * Remove cleared nodes if the start node is drawn on the AR world.
     */
    private fun removeClearedNodeList() {
        clearedStartNodeList.clear()
        clearedEndNodeList.clear()
    }

    /**
     * Draw the temp distance text node on the temp line node.
     */
    private fun drawTempDistanceTextNode() {
        // The first frame of a measurement creates the text node. Later frames reuse it, refresh
        // its text and move it to the new midpoint.
        tempCenterNode?.let { centerNode ->
            initDistanceTextView(distance(centerNode))
            val distanceTextNode = tempDistanceTextNode
            if (distanceTextNode != null) {
                distanceTextNode.renderable = tempDistanceTextRenderable
                tempStartNode?.let { startNode ->
                    distanceTextNode.worldPosition = middleWorldPosition(startNode, centerNode)
                }
            } else {
                tempDistanceTextNode = drawDistanceTextNode(centerNode)
            }
        }
    }

    private fun initDistanceTextView(
        distance: Distance?,
        textRenderable: ViewRenderable? = null
    ) {
        val renderable = textRenderable ?: tempDistanceTextRenderable
        val tempDistanceTextView = renderable?.view as? TextView
        tempDistanceTextView?.let {
            it.text = distance?.getText(applicationContext)
        }
    }

    /**
     * Draw the temp distance text node on the temp line node.
     */
    private fun drawDistanceTextNode(
        node: BaseTransformableNode,
        textRenderable: ViewRenderable? = null
    ): BaseTransformableNode? {
        val renderable = textRenderable ?: tempDistanceTextRenderable
        // Returns null when nothing is being measured, and then drawEndNodeWithAdditionNode
        // records no scale.
        return tempStartNode?.let { startNode ->
            val distanceTextNode = TransformableNode(fragment.transformationSystem)
            distanceTextNode.renderable = renderable
            val anchorNode = AnchorNode()
            anchorNode.parent = fragment.arSceneView.scene
            distanceTextNode.parent = anchorNode
            distanceTextNode.worldPosition = middleWorldPosition(startNode, node)
            // The text is turned toward the camera only when the node is created. Later updates
            // move it but keep this rotation.
            val cameraPositionFromTextView = Vector3.subtract(
                fragment.arSceneView.scene.camera.worldPosition, distanceTextNode.worldPosition
            )
            distanceTextNode.worldRotation = Quaternion.lookRotation(
                cameraPositionFromTextView, Vector3.up()
            )
            distanceTextNode
        }
    }

    private fun middleWorldPosition(
        startNode: BaseTransformableNode,
        node: BaseTransformableNode
    ): Vector3 {
        // 2 is converted to a float first, so 1 / 2f is 0.5f, not integer division. Example: (0,
        // 0, 0) and (1, 2, 0) give (0.5, 1, 0).
        val half = 1 / 2.toFloat()
        return Vector3(
            (startNode.worldPosition.x + node.worldPosition.x) * half,
            (startNode.worldPosition.y + node.worldPosition.y) * half,
            (startNode.worldPosition.z + node.worldPosition.z) * half
        )
    }

    /**
     * @return distance between temp start node and given node.
     */
    private fun distance(node: BaseTransformableNode): Distance? {
        if (!isMeasuring) {
            return null
        }
        // The start pose inverted and composed with the end pose gives the end relative to the
        // start. The length of that translation is the straight-line distance in meters.
        val firstTransform = (tempStartNode?.parent as? AnchorNode)?.anchor?.pose
        val secondTransform = (node.parent as? AnchorNode)?.anchor?.pose

        val diffTransform = firstTransform?.inverse()?.compose(secondTransform)
        val points = diffTransform?.translation // [x, y, z]
        // Example: a translation of (0.3, 0.4, 0) gives 0.5 m; with a coefficient of 100 the
        // result is 50. Floor applies after scaling, so with a coefficient of 1 anything under one
        // meter becomes 0. Without a start anchor the result is 0.
        var distanceMeters = 0f
        if (points != null) {
            for (d in points) {
                distanceMeters += d * d
            }
        }
        distanceMeters = sqrt(distanceMeters)
        distanceMeters *= arMeasureSetting.measurementCoefficient
        return Distance(floor(distanceMeters), arMeasureSetting.measurementUnit)
    }

    /**
     * draw a start node at the nearest point to the center of the screen.
     */
    private fun drawStartNode() {
        val bestHit = testHitFirst() ?: return

        // Draw a start node from the TVT.
        val anchor = bestHit.createAnchor()
        val anchorNode = AnchorNode(anchor)
        anchorNode.parent = fragment.arSceneView.scene
        tempStartNode = TransformableNode(fragment.transformationSystem)
        tempStartNode!!.parent = anchorNode

        // Color of start node
        val color = Color(0)
        MaterialFactory.makeOpaqueWithColor(this, color)
            .thenAccept { material ->
                val node = Node()
                val sphere = ShapeFactory.makeSphere(0f, Vector3.zero(), material)
                sphere.run {
                    isShadowCaster = false
                    isShadowReceiver = false
                }
                node.renderable = sphere
                node.parent = tempStartNode
            }
    }

    /**
     * draw a center node at the center of the screen.
     */
    private fun drawCenterNode() {
        val bestHit = testHitFirst() ?: return

        // Draw a center node from the TVT.
        clearNode(tempCenterNode)
        val anchor = bestHit.createAnchor()
        val anchorNode = AnchorNode(anchor)
        anchorNode.parent = fragment.arSceneView.scene
        tempCenterNode = TransformableNode(fragment.transformationSystem)
        tempCenterNode!!.parent = anchorNode
    }

    /**
     * draw a line from the start node to the center node during measurement.
     */
    private fun drawStartToCenterLineNode() {
        // draw a center node
        drawCenterNode()

        // The previous frame's line is cleared before a new one is drawn, so one temp line exists
        // at a time.
        tempStartNode?.let {
            tempCenterNode?.let { centerNode ->
                tempLineNode?.let { lineNode ->
                    clearNode(lineNode)
                }
                tempLineNode = drawLineNode(it, centerNode)
            }
        }
    }

    /**
     * Drawing a line from the given start node to the given end node.
     */
    private fun drawLineNode(
        fromNode: BaseTransformableNode,
        toNode: BaseTransformableNode
    ): BaseTransformableNode {
        // This anchor node has no anchor; the line sits at world positions computed during this
        // call.
        val lineAnchorNode = AnchorNode()
        lineAnchorNode.parent = fragment.arSceneView.scene
        val lineNode = TransformableNode(fragment.transformationSystem)
        lineNode.parent = lineAnchorNode

        val startPosition = fromNode.worldPosition
        val endPosition = toNode.worldPosition
        // difference points from the end to the start. lookRotation aligns the cube's z axis with
        // it, and the cube is difference.length() long and 3 mm thick, centred at the midpoint.
        val difference = Vector3.subtract(startPosition, endPosition)
        val directionFromStartToEnd = difference.normalized()
        val rotationFromAToB =
            Quaternion.lookRotation(directionFromStartToEnd, Vector3.up())

        // Color of line node
        val colorInt = getColor(R.color.mn_settings_ar_measure_arrow_color)
        val colorRed = Color(colorInt)
        // The material is built asynchronously, so the returned node stays empty until the
        // callback attaches the cube.
        MaterialFactory.makeOpaqueWithColor(applicationContext, colorRed)
            .thenAccept { material ->
                val lineNodeForChildNode = Node()
                lineNodeForChildNode.parent = lineNode

                val boxStick = ShapeFactory.makeCube(
                    Vector3(.003f, .003f, difference.length()), Vector3.zero(), material
                )
                boxStick.run {
                    isShadowCaster = false
                    isShadowReceiver = false
                }
                lineNodeForChildNode.renderable = boxStick
                lineNodeForChildNode.worldPosition =
                    Vector3.add(startPosition, endPosition).scaled(.5f)
                lineNodeForChildNode.worldRotation = rotationFromAToB
            }

        return lineNode
    }

    /**
     * draw an end node at the nearest point to the center of the screen.
     */
    private fun drawEndNodeWithAdditionNode(
        content: BaseTransformableNode? = null,
        textRenderable: ViewRenderable? = null
    ) {
        // Needs a plane hit at call time even when content supplies an existing end node. Without
        // one nothing is drawn and no scale is recorded.
        val bestHit = testHitFirst() ?: return
        tempStartNode?.let { startNode ->

            // Draw an end node from TVT.
            val endNode: BaseTransformableNode = drawEndNode(bestHit, content)

            // Draw a line from the start node to the end node
            val lineNode = drawLineNode(startNode, endNode)

            val distance = distance(endNode)

            initDistanceTextView(distance, textRenderable)
            // Draw a distance text node on the line node
            val distanceTextNode = drawDistanceTextNode(endNode, textRenderable)

            // Sync scale list
            distanceTextNode?.let {
                // A scale is recorded only together with its text node, so every ArScale added
                // here has a text node.
                arScaleList.add(ArScale(
                    startNode, endNode, lineNode, it, distance
                ))
            }

        }
    }

    /**
     * draw an end node at the nearest point to the center of the screen.
     */
    private fun drawEndNode(
        bestHit: HitResult,
        content: BaseTransformableNode? = null
    ): BaseTransformableNode {
        // On redo the undone end node is reused, and each redraw adds another sphere child to it.
        val endNode: BaseTransformableNode =
            content ?: kotlin.run {
                // Draw an end node from the TVT.
                val anchor = bestHit.createAnchor()
                val anchorNode = AnchorNode(anchor)
                anchorNode.parent = fragment.arSceneView.scene
                val node = TransformableNode(fragment.transformationSystem)
                node.parent = anchorNode
                node
            }

        // Color of end node
        val color = Color(0)
        MaterialFactory.makeOpaqueWithColor(this, color)
            .thenAccept { material ->
                val node = Node()
                val sphere = ShapeFactory.makeSphere(0f, Vector3.zero(), material)
                sphere.run {
                    isShadowCaster = false
                    isShadowReceiver = false
                }
                node.renderable = sphere
                node.parent = endNode
            }

        return endNode
    }

    /**
     * this function is called at every frame.
     * draw AR object
     */
    private fun onUpdateScene() {

        // not to track a plane
        if (!isTracking) {
            // isPreparedFirstTime separates first startup from later tracking losses. First
            // startup shows plane discovery and hides the target; later losses keep the target
            // visible but disabled.
            updateStatusFromTracking()
            if (isPreparedFirstTime) {
                setUpCenterTarget(true, false)
            } else {
                fragment.planeDiscoveryController.show()
                setUpCenterTarget(false, false)
            }
            return
        }

        // not to receive a hitting data
        if (!isHitting) {
            if (isPreparedFirstTime) {
                updateArStatus(ARStatus.NO_HITTING_OBJECT)
                setUpCenterTarget(true, false)
            } else {
                updateArStatus(ARStatus.INITIALIZING)
                setUpCenterTarget(false, false)
            }
            return
        } else {
            fragment.planeDiscoveryController.hide()
            // Set on the first hitting frame and never reset.
            isPreparedFirstTime = true
            setUpCenterTarget(true, true)
        }

        // Exist nodes that are evacuated
        redoAllIfExistEvacuatedNode()

        // Set-aside nodes are replayed just before this, and only on a hitting frame, since
        // redrawing an end node needs a plane hit.
        if (isMeasuring) {
            // draw a line from the start node to the center of the screen
            drawStartToCenterLineNode()

            // draw a distance text node on the line node
            drawTempDistanceTextNode()

            updateArStatus(ARStatus.DURING)
        } else {
            drawCenterNode()
            updateArStatus(ARStatus.BEFORE)
        }
    }

    private fun updateArStatus(status: ARStatus?) {
        // null clears the text but keeps currentArStatus, so tap gating still uses the last
        // status.
        status?.run {
            currentArStatus = this
            binding.arStatusTextView.text = getString(status.statusTextResId)
        } ?: let {
            binding.arStatusTextView.text = ""
        }
    }

    private fun updateStatusFromTracking() {
        if (isTracking) {
            return
        }
        when (trackingFailureReason) {
            TrackingFailureReason.BAD_STATE, TrackingFailureReason.CAMERA_UNAVAILABLE -> {
                updateArStatus(ARStatus.UNAVAILABLE)
            }
            TrackingFailureReason.INSUFFICIENT_LIGHT -> {
                updateArStatus(ARStatus.INSUFFICIENT_LIGHTS)
            }
            TrackingFailureReason.EXCESSIVE_MOTION -> {
                updateArStatus(ARStatus.EXCESSIVE_MOTION)
            }
            TrackingFailureReason.INSUFFICIENT_FEATURES -> {
                updateArStatus(ARStatus.INSUFFICIENT_FEATURES)
            }
            null, TrackingFailureReason.NONE -> {
                // A missing or NONE reason while not tracking maps to RELOCATING after first
                // preparation, otherwise INITIALIZING.
                updateArStatus(if (isPreparedFirstTime) ARStatus.RELOCATING else ARStatus.INITIALIZING)
            }
        }
    }

    private val trackingFailureReason: TrackingFailureReason?
        get() = arFrame?.camera?.trackingFailureReason

    private val isTracking: Boolean
        get() = arFrame?.camera?.trackingState == TrackingState.TRACKING

    /**
     * @return if a receiving object is hit in the center of the camera, return true.
     * if not, return false.
     */
    private val isHitting: Boolean
        get() = testHitList().isNotEmpty()

    /**
     * @return if hitting, a HitResult
     * if not, return null
     */
    private fun testHitFirst(): HitResult? {
        // Each call runs a new hit test. The first result is the nearest, as ARCore orders hits by
        // distance.
        return if (isHitting) {
            testHitList().first()
        } else {
            null
        }
    }

    /**
     * @return List<HitResult> hit list
     */
    private fun testHitList(): List<HitResult> {
        arFrame?.let {
            val hitList = it.hitTest(screenCenter.x.toFloat(), screenCenter.y.toFloat())
            // Only plane hits inside the plane's polygon count; other hits are dropped.
            return (hitList ?: emptyList<HitResult>()).filter { hitResult ->
                isPoseInPolygon(hitResult)
            }.toList()
        }
        return emptyList()
    }

    private val arFrame: Frame?
        get() = fragment.arSceneView.arFrame

    /**
     * @param hitResult the hit result to check.
     * @return if the hit is inside the plane polygon, return true.
     * if the hit is outside the plane polygon, return false.
     */
    private fun isPoseInPolygon(hitResult: HitResult): Boolean {
        val trackable = hitResult.trackable
        return if (trackable is Plane) {
            trackable.isPoseInPolygon(hitResult.hitPose)
        } else {
            false
        }
    }

    private fun startCenterTargetScaleAnimation() {
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.mn_03_ar_center_target_scale)
        binding.centerTargetView.startAnimation(animation)
    }

    /**
     * Buttons are only dimmed to 0.5 alpha, not disabled, and only in the multiple layout. undo()
     * and redo() do nothing on empty state themselves.
     */
    private fun activateUndoAndRedoButtons() {
        activateButtons(
            ARMeasureButtonType.UNDO, isMeasuring || arScaleList.isNotEmpty()
        )
        activateButtons(
            ARMeasureButtonType.REDO,
            clearedEndNodeList.isNotEmpty() || clearedStartNodeList.isNotEmpty()
        )
    }

    private fun activateButtons(type: ARMeasureButtonType, isActivate: Boolean) {
        val alpha = if (isActivate) {
            1.0f
        } else {
            0.5f
        }
        when (type) {
            ARMeasureButtonType.UNDO -> {
                binding.headerLayout.multipleUndoImageView.alpha = alpha
                binding.footerLayout.multipleUndoImageView.alpha = alpha
            }
            ARMeasureButtonType.REDO -> {
                binding.headerLayout.multipleRedoImageView.alpha = alpha
                binding.footerLayout.multipleRedoImageView.alpha = alpha
            }
            else -> {
                return
            }
        }
    }

    /**
     * Set up ar measure layout buttons.
     */
    private fun initButtons(buttonTypeArray: Array<String>?, binding: IncludeArMeasureHeaderFooterBinding) {
        // One entry shows the single button with its own click handler. Two or more show only the
        // matching buttons of the multiple layout. A null or empty array hides the bar but keeps
        // its space.
        buttonTypeArray?.takeIf { it.isNotEmpty() }?.let {
            when (it.size) {
                1 -> {
                    binding.parentsLayout.visibility = View.VISIBLE
                    binding.singleLayout.visibility = View.VISIBLE
                    binding.multipleLayout.visibility = View.GONE
                    // get button type
                    val type = ARMeasureButtonType.values().first { type -> it[0] == type.typeText }
                    binding.singleImageView.setImageResource(type.drawableRes)
                    // add an button action
                    binding.singleImageView.setOnClickListener {
                        when (type) {
                            ARMeasureButtonType.UNDO -> {
                                undo()
                            }
                            ARMeasureButtonType.REDO -> {
                                redo()
                            }
                            ARMeasureButtonType.CLOSE -> {
                                onClickClose()
                            }
                            ARMeasureButtonType.DONE -> {
                                onClickDone()
                            }
                            else -> {}
                        }
                    }
                }
                else -> {
                    binding.parentsLayout.visibility = View.VISIBLE
                    binding.singleLayout.visibility = View.GONE
                    binding.multipleLayout.visibility = View.VISIBLE
                    it.forEach { typeText ->
                        // get button type
                        val type = ARMeasureButtonType.values().first { type -> typeText == type.typeText }
                        // display an button
                        when (type) {
                            ARMeasureButtonType.UNDO -> {
                                binding.multipleUndoLayout.visibility = View.VISIBLE
                            }
                            ARMeasureButtonType.REDO -> {
                                binding.multipleRedoLayout.visibility = View.VISIBLE
                            }
                            ARMeasureButtonType.CLOSE -> {
                                binding.multipleCloseLayout.visibility = View.VISIBLE
                            }
                            ARMeasureButtonType.DONE -> {
                                binding.multipleDoneLayout.visibility = View.VISIBLE
                            }
                            else -> {}
                        }
                    }
                }
            }
        } ?: run {
            binding.parentsLayout.visibility = View.INVISIBLE
        }
    }

    private fun setUpProgress(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setUpCenterTarget(isVisible: Boolean, isEnabled: Boolean) {
        binding.centerTargetView.run {
            visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            this.isEnabled = isEnabled
        }
    }
}
