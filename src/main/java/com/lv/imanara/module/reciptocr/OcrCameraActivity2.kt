/*
 * Shows a live camera preview in a TextureView through Camera2 and lets the user tap to focus and
 * meter, toggle the torch, and capture a receipt. The capture is a half-size bitmap taken from the
 * preview, compressed to JPEG, confirmed in a dialog and handed to ReceiptUploader; every result
 * or failure dialog resets the screen and finishes the activity. Control runs onResume →
 * initTextureView → textureViewSurfaceTextureListener → setUpCameraOutputs →
 * openCameraWithPermissionCheck → openCamera → cameraDeviceStateCallback.onOpened →
 * createCameraPreviewSession → captureSession, and onPause undoes it with closeCamera. The camera
 * fields, the shared previewRequestBuilder and the one-permit semaphore tie these steps together,
 * and most callbacks run on the main thread.
 */
package com.lv.imanara.module.reciptocr

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.garvafen.R
import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.core.base.manager.LiteralManager
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil
import com.lv.imanara.core.base.util.LogUtil
import custom.utils.SharedPreferencesUtil
import com.lv.imanara.core.base.util.ToolbarUtil
import com.dortalor.databinding.ActivityOcrCameraBinding
import java.io.ByteArrayOutputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher uses this annotation with the NeedsPermission and OnPermissionDenied
 * methods below to generate openCameraWithPermissionCheck and the two-argument
 * onRequestPermissionsResult. Both are called from this class.
 */
@RuntimePermissions
class OcrCameraActivity2 : MAActivity() {
    /**
     * Assigned first in onCreateCalled. Every view helper below reads it, so none of them may run
     * before that.
     */
    private lateinit var binding: ActivityOcrCameraBinding

    /**
     * Created in onCreateCalled with the listener that shows the result dialogs. It is also
     * registered as a lifecycle observer of this activity.
     */
    private lateinit var receiptUploader: ReceiptUploader

    /**
     * Chosen by calculatePreviewSize. It is used both as the SurfaceTexture buffer size and as the
     * TextureView aspect ratio.
     */
    private lateinit var previewSize: Size
    /**
     * This is the active pixel array of the first camera, and touch points are mapped into it for
     * metering regions. It stays unassigned if the characteristic is missing, which
     * createAutoFocusAreaRect checks.
     */
    private lateinit var sensorArraySize: Rect
    /**
     * Rebuilt each time the camera opens. The flash button, touch focus and upload all change this
     * one builder and resend it, so a key set by one of them stays in later requests.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder

    /**
     * Set only in onOpened while the activity is resumed. It is cleared by closeCamera,
     * onDisconnected and onError. captureSession's onConfigured reads it to drop a session that
     * finishes configuring after the device is gone.
     */
    private var cameraDevice: CameraDevice? = null
    /**
     * Null until the coroutine in createCameraPreviewSession receives a configured session, and
     * again after closeCamera.
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * Holds one permit. openCamera takes it before the open request and the device state callback
     * gives it back, so two opens cannot overlap.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    /**
     * Read from FLASH_INFO_AVAILABLE. It stays false when the key is missing, and the torch can
     * then only be switched off.
     */
    private var flashSupported = false
    /**
     * True when the sensor orientation and display rotation differ by 90 degrees. It flips the
     * chosen preview size and the touch-to-sensor mapping.
     */
    private var swappedDimensions = false
    /**
     * True when the camera accepts at least one AF metering region. It enables the touch focus
     * handling.
     */
    private var afSupported = false
    /**
     * True when at least one AE region is accepted. It enables antibanding and AE regions, and
     * alone is enough to install the touch listener.
     */
    private var aeSupported = false

    /**
     * Holds the most recently shown tutorial dialog. It is never set back to null, so
     * dismissTutorialDialog acts on it even after it was closed.
     */
    private var tutorialDialog: AlertDialog? = null

    /**
     * Upload list (currently only one)
     */
    private val receiptImageList = ArrayList<MAReceiptImage>()

    /**
     * Called when start activity
     */
    override fun onCreateCalled(savedInstanceState: Bundle?) {
        LogUtil.d(TAG, "onCreateCalled called")

        // The data-binding layout must be set before anything below reads binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ocr_camera)

        addTabBar()
        setToolbarTitleTextColor()
        binding.root.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_FRAME))

        // The listener returns true only for the tutorial item, which marks the click as handled.
        // Other items fall through to false.
        binding.toolBar.also {
            it.setTitle(getStr("header_receipt_ocr"))
            ToolbarUtil.inflateToolbarMenu(it, R.menu.menu_ocr_camera)
            it.menu.findItem(R.id.action_tutorial).title = getStr("receipt_ocr_tutorial_title")
            it.setOnMenuItemClickListener { clickedMenuItem ->
                when (clickedMenuItem.itemId) {
                    R.id.action_tutorial -> {
                        GoogleAnalyticsUtil.send(applicationContext, "TAPPED_RECEIPT_OCR_HINT")
                        showTutorialDialog()
                        return@setOnMenuItemClickListener true
                    }
                }
                return@setOnMenuItemClickListener false
            }
        }

        // Captures what the preview currently shows. With BITMAP_REDUCTION_RATE 2, a 1080x1920
        // view gives a 540x960 bitmap. If getBitmap returns null, the tap does nothing.
        binding.fab.setOnClickListener {
            binding.ocrCameraLayout.textureView.getBitmap(
                    binding.ocrCameraLayout.textureView.width / BITMAP_REDUCTION_RATE,
                    binding.ocrCameraLayout.textureView.height / BITMAP_REDUCTION_RATE
            )?.let { bitmap ->
                upload(bitmap)
            }
        }

        // Tints the side borders and the progress overlay from module colour settings.
        binding.ocrCameraLayout.ocrcameraLeftBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_DARK))
        binding.ocrCameraLayout.ocrcameraRightBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_DARK))
        binding.ocrCameraLayout.progressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND))

        // Init UI
        showToolbarMenu()
        // Sets the idle state. hideProgressBar runs before updateToolbarSubtitle because the
        // subtitle is derived from the progress layout's visibility.
        showFabAndFlash()
        hideProgressBar()
        updateToolbarSubtitle()

        // Keeps the display on while this window is showing, so the preview does not time out
        // while aiming.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Setup ReceiptUploader
        receiptUploader = ReceiptUploader(
                this,
                object : ReceiptUploader.ReceiptUploadFinishListener {
                    // Runs after a successful upload. Both the OK button and cancelling clear the
                    // image list, restore the controls and finish the activity.
                    override fun onReceiptUploadFinished() {
                        LogUtil.d(TAG, "ReceiptUploadFinishListener onReceiptUploadFinished")
                        AlertDialog.Builder(this@OcrCameraActivity2)
                                .setMessage(LiteralManager.getInstance().getStr("receipt_ocr_send_succeeded"))
                                .setNeutralButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                    receiptImageList.clear()
                                    showToolbarMenu()
                                    showFabAndFlash()
                                    hideProgressBar()
                                    updateToolbarSubtitle()
                                    finish()
                                }.setCancelable(true)
                                .setOnCancelListener {
                                    it.dismiss()
                                    receiptImageList.clear()
                                    showToolbarMenu()
                                    showFabAndFlash()
                                    hideProgressBar()
                                    updateToolbarSubtitle()
                                    finish()
                                }
                                .create()
                                .show()
                    }

                    override fun onReceiptUploadFailed(message: String?, errorCode: String?) {
                        LogUtil.d(TAG, "ReceiptUploadFinishListener onReceiptUploadFailed: message: $message errorCode: $errorCode")

                        // For errors "306" and "307" the received message is shown as it is. Any
                        // other code wraps it: message "timeout" with code "500" gives the
                        // localized failure text followed by " (timeout)". A null message is
                        // appended as "null".
                        val displayMessage = if ((errorCode == "306") || (errorCode == "307")) {
                            message
                        } else {
                            StringBuilder().apply {
                                append(LiteralManager.getInstance().getStr("receipt_ocr_send_failed"))
                                append(" (")
                                append(message)
                                append(")")
                            }.toString()
                        }

                        // Failure gives the same reset and finish as success. Only the message
                        // differs.
                        AlertDialog.Builder(this@OcrCameraActivity2)
                                .setMessage(displayMessage)
                                .setNeutralButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                    receiptImageList.clear()
                                    showToolbarMenu()
                                    showFabAndFlash()
                                    hideProgressBar()
                                    updateToolbarSubtitle()
                                    finish()
                                }.setCancelable(true)
                                .setOnCancelListener {
                                    it.dismiss()
                                    receiptImageList.clear()
                                    showToolbarMenu()
                                    showFabAndFlash()
                                    hideProgressBar()
                                    updateToolbarSubtitle()
                                    finish()
                                }
                                .create()
                                .show()
                    }
                }
        )
        // Adding the observer lets receiptUploader follow this activity's lifecycle. It is removed
        // again in onDestroy.
        lifecycle.addObserver(receiptUploader)
    }

    override fun onStart() {
        super.onStart()
        // Sends the screen name each time the activity becomes visible, including returns from the
        // background.
        GoogleAnalyticsUtil.sendScreen(applicationContext, SCREEN_NAME)
    }

    /**
     * Called when return activity from background
     *
     * Check state and start TextureView's listener
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume called")

        // Opens the camera on every resume, either directly or once the TextureView has been laid
        // out. This pairs with closeCamera in onPause.
        initTextureView()
        updateToolbarSubtitle()

        // The tutorial appears on each resume until a close path stores the preference flag.
        if (shouldShowTutorialDialog()) {
            showTutorialDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause called")

        // Releasing the camera on pause lets other apps use it. dismissTutorialDialog also records
        // the tutorial as shown whenever a dialog object exists.
        closeCamera()
        dismissTutorialDialog()
        hideProgressBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard keeps onDestroy from throwing UninitializedPropertyAccessException if
        // onCreateCalled never assigned the uploader.
        if (::receiptUploader.isInitialized) {
            lifecycle.removeObserver(receiptUploader)
        }
        receiptImageList.clear()
    }

    /**
     * Writes the same key that shouldShowTutorialDialog reads.
     */
    private fun onCloseTutorialDialog() = SharedPreferencesUtil.setBoolean("key_ocr_tutorial_has_shown", true)

    private fun updateToolbarSubtitle() {
        // Derived only from the progress layout's visibility. Callers change that visibility first
        // and then call this.
        val subTitle = if (binding.ocrCameraLayout.progressLayout.visibility == View.VISIBLE) {
            "レシートを送信しています"
        } else {
            ""
        }

        binding.toolBar.subtitle = subTitle
    }

    private fun shouldShowTutorialDialog(): Boolean = !SharedPreferencesUtil.getBoolean("key_ocr_tutorial_has_shown", false)

    /**
     * Locks the UI before the upload starts: the menu and capture controls are hidden and progress
     * is shown. The JPEG is then appended to receiptImageList, which every dialog path clears, so
     * the list holds this one image.
     */
    private fun uploadReceipt(data: ByteArray) {
        hideToolbarMenu()
        hideFabAndFlash()
        showProgressBar()
        updateToolbarSubtitle()

        receiptImageList.add(MAReceiptImage(data))
        // The whole list is handed to the uploader. Its listener reports success or failure back
        // to the dialogs above.
        receiptUploader.start(receiptImageList)
    }

    private fun showToolbarMenu() {
        // Looks up the tutorial item in the toolbar menu that onCreateCalled inflated.
        binding.toolBar.menu.findItem(R.id.action_tutorial).isVisible = true
    }

    private fun hideToolbarMenu() {
        binding.toolBar.menu.findItem(R.id.action_tutorial).isVisible = false
    }

    private fun hideFabAndFlash() {
        // INVISIBLE keeps the flash button's layout space, so surrounding views do not shift while
        // uploading.
        binding.fab.hide()
        binding.buttonFlash.visibility = View.INVISIBLE
    }

    private fun showFabAndFlash() {
        binding.buttonFlash.visibility = View.VISIBLE //表示
    }

    private fun showProgressBar() {
        // While this is visible, updateToolbarSubtitle shows the sending text.
        binding.ocrCameraLayout.progressLayout.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        // GONE removes the overlay from layout, and the subtitle then becomes empty.
        binding.ocrCameraLayout.progressLayout.visibility = View.GONE
    }

    /**
     * Each call inflates a new view and replaces tutorialDialog. Tapping the content, the close
     * button or cancelling all mark the tutorial as shown.
     */
    private fun showTutorialDialog() {
        val inflater = LayoutInflater.from(this)
        val frameLayout = inflater.inflate(R.layout.tutorial_dialog, null)
        frameLayout.setOnClickListener { dismissTutorialDialog() }

        tutorialDialog = AlertDialog.Builder(this)
                .setTitle(getStr("receipt_ocr_tutorial_title"))
                .setIcon(R.drawable.ic_photo_camera_black_24dp)
                .setView(frameLayout)
                .setNeutralButton(getStr("button_close")) { dialog, _ ->
                    onCloseTutorialDialog()
                    dialog.dismiss()
                }.setCancelable(true)
                .setOnCancelListener { dialog ->
                    onCloseTutorialDialog()
                    dialog.dismiss()
                }.create()
        tutorialDialog?.show()
    }

    private fun dismissTutorialDialog() {
        // Only the field's presence is checked, so a dialog closed earlier is dismissed again and
        // the flag is written again.
        if (tutorialDialog != null) {
            onCloseTutorialDialog()
            tutorialDialog?.dismiss()
        }
    }

    /**
     * Called when unexpected failure
     */
    private fun captureFailure() {
        // Shared failure path for open, session and device errors. It resets the UI and finishes
        // the activity, as the upload result dialogs do.
        AlertDialog.Builder(this)
                .setMessage(LiteralManager.getInstance().getStr("receipt_ocr_send_failed"))
                .setNeutralButton("OK") { dialog, _ ->
                    dialog.dismiss()
                    receiptImageList.clear()
                    showToolbarMenu()
                    showFabAndFlash()
                    hideProgressBar()
                    updateToolbarSubtitle()
                    finish()
                }.setCancelable(true)
                .setOnCancelListener {
                    it.dismiss()
                    receiptImageList.clear()
                    showToolbarMenu()
                    showFabAndFlash()
                    hideProgressBar()
                    updateToolbarSubtitle()
                    finish()
                }
                .create()
                .show()
    }

    /**
     * Called when the capture button is tapped.
     */
    private fun upload(bitmap: Bitmap) {
        // Runs from the capture button with the bitmap taken from the TextureView.
        LogUtil.d(TAG, "upload called")
        // Without an opened camera there is no preview to send; the tap does nothing.
        if (!::previewRequestBuilder.isInitialized) return

        // Stops the preview so no new frames reach the TextureView while the user decides.
        captureSession?.stopRepeating()

        // Compresses at quality 100 into memory. The use block closes the stream after the bytes
        // are copied out.
        val jpegBytes = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it);
            it.toByteArray()
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(LiteralManager.getInstance().getStr("receipt_ocr_continue"))
        // Confirming turns the torch off in the builder and starts the upload. The preview is not
        // resumed, because the upload's result dialog finishes the activity.
        builder.setPositiveButton(LiteralManager.getInstance().getStr("receipt_ocr_ok")) { dialog, _ ->
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
                uploadReceipt(jpegBytes)
                dialog.dismiss()
            }
            .setNegativeButton(LiteralManager.getInstance().getStr("receipt_ocr_redo")) { dialog, _ ->
                receiptImageList.clear()
                // Redo and cancel restart the preview with the builder as it stands, so the flash
                // mode chosen before is kept.
                captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, null)
                updateToolbarSubtitle()
                dialog.dismiss()
            }
            .setCancelable(true)
            .setOnCancelListener {
                receiptImageList.clear()
                captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, null)
                updateToolbarSubtitle()
                it.dismiss()
            }
        builder.create().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated helper. It calls openCamera if CAMERA was granted and
        // onCameraDenied otherwise.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Called only through openCameraWithPermissionCheck once CAMERA is granted. It opens the first
     * listed camera id, which is also the one whose characteristics setUpCameraOutputs read.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager

        try {
            // Once the open request is made, the permit taken here is released in
            // cameraDeviceStateCallback (onOpened, onDisconnected or onError). If no callback
            // arrives within 5000 ms, the RuntimeException is caught below and the failure dialog
            // is shown.
            if (!cameraOpenCloseLock.tryAcquire(CAMERA_OPEN_CLOSE_LOCK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            try {
                // An empty id list throws here. The permit is then released and the outer catch
                // shows the failure dialog.
                manager.openCamera(manager.getCameraIdList()[0],  cameraDeviceStateCallback, null)
            } catch (e: Exception) {
                // If openCamera throws synchronously, no state callback will come to release the
                // permit, so it is released here.
                cameraOpenCloseLock.release()
                throw e
            }
        } catch (e: Exception) {
            // Any failure ends in captureFailure, including the lock timeout.
            captureFailure()
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraDenied() {
        // Shown when CAMERA is refused. The camera is not opened, but the screen stays open.
        showPermissionDeniedCameraToast()
    }

    /**
     * close capture session
     */
    private fun closeCamera() {
        // Records whether a permit was actually taken, so the finally block releases only that
        // one.
        var locked = false
        try {
            // Does not wait for a pending open, because its state callback runs on this same
            // thread. A device that opens after the pause is closed in onOpened.
            locked = cameraOpenCloseLock.tryAcquire()

            // The session is closed before its device, and both fields are cleared so later
            // callbacks see the camera as gone.
            if (captureSession != null) {
                captureSession!!.close()
                captureSession = null
            }
            cameraDevice?.close()
            cameraDevice = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            if (locked) {
                cameraOpenCloseLock.release()
            }
        }
    }

    /**
     * Runs from onOpened once cameraDevice is set. It builds a preview request that targets the
     * TextureView surface and wires the flash button. The session is then created asynchronously,
     * and touch focus and the repeating preview start once it is configured.
     */
    private fun createCameraPreviewSession() {
        try {
            val surfaceTexture = binding.ocrCameraLayout.textureView.surfaceTexture
            // Sizes the texture's buffers to the chosen preview size, so the camera delivers
            // frames at that resolution.
            surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            val surface = Surface(surfaceTexture)
            // A fresh TEMPLATE_PREVIEW builder replaces the previous one on every open, so focus
            // and flash keys set before a pause do not carry over.
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder.addTarget(surface)

            val buttonFlash = binding.buttonFlash
            buttonFlash.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND))
            // Turns the torch on only when flash is supported and not already in torch mode.
            // Otherwise it sets flash off, then resends the repeating request so the change
            // applies.
            buttonFlash.setOnClickListener {
                if (flashSupported && previewRequestBuilder.get(CaptureRequest.FLASH_MODE) != CaptureRequest.FLASH_MODE_TORCH) {
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
                    buttonFlash.setImageResource(R.drawable.ic_flash_on_white_24dp)
                } else {
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
                    buttonFlash.setImageResource(R.drawable.ic_flash_off_white_24dp)
                }
                captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, null)
            }

            // Runs on the main thread. captureSession suspends until the session's state callback
            // fires on that same looper, so no locking is needed around the fields.
            GlobalScope.launch(Dispatchers.Main) {
                // A null device or a failed configuration leaves captureSession null, and the
                // block below is then skipped.
                captureSession = cameraDevice?.let {
                    captureSession(it, listOf(surface))
                }

                captureSession?.let { session ->
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO)

                    if (aeSupported) {
                        // Antibanding is requested only when the camera accepts AE regions.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                                CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO)
                    }

                    // -------------------------- touch Focus configuration --------------------------
                    if (aeSupported || afSupported) {
                        LogUtil.d(TAG, "touchFocus[sensorArraySize] width:${sensorArraySize.width()} y:${sensorArraySize.height()}")

                        binding.ocrCameraLayout.textureView.setOnTouchListener{ view, event ->
                            when (event?.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // Converts the touch into a metering rectangle in sensor
                                    // coordinates. The result is null if sensorArraySize was never
                                    // set.
                                    val afAreatRect = createAutoFocusAreaRect(view, event)
                                    LogUtil.d(TAG, "touchFocus[Rect on sensor] x:${afAreatRect?.x} y:${afAreatRect?.y}")

                                    // Both lines write the same key, so only START goes into the
                                    // built request.
                                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
                                    if (aeSupported) {
                                        previewRequestBuilder.set(
                                                CaptureRequest.CONTROL_AE_REGIONS,
                                                arrayOf(afAreatRect)
                                        )
                                    }
                                    if (afSupported) {
                                        previewRequestBuilder.set(
                                                CaptureRequest.CONTROL_AF_REGIONS,
                                                arrayOf(afAreatRect)
                                        )
                                        previewRequestBuilder.set(
                                                CaptureRequest.CONTROL_AF_MODE,
                                                CaptureRequest.CONTROL_AF_MODE_AUTO
                                        )
                                    }

                                    // This repeating request carries the START trigger and the new
                                    // regions. Its callback fires after a completed capture and
                                    // replaces the request with one that has no trigger and no
                                    // callback, so the start trigger is not repeated further.
                                    session.setRepeatingRequest(previewRequestBuilder.build(),
                                            object : CameraCaptureSession.CaptureCallback() {
                                                override fun onCaptureCompleted(callbackSession: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                                                    LogUtil.d(TAG, "touchFocus[onCaptureCompleted]")
                                                    // Only the last value, null, remains, so the next
                                                    // requests send no AF trigger.
                                                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                                                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                                                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null)

                                                    session.setRepeatingRequest(previewRequestBuilder.build(),null, null)
                                                }
                                            }, null)
                                }
                                MotionEvent.ACTION_UP -> {
                                    // Reporting a click on ACTION_UP keeps click handling and
                                    // accessibility consistent for a view with a touch listener.
                                    view?.performClick()
                                }
                                else -> {}
                            }
                            // Returning true consumes the whole gesture, so the view receives the
                            // later events of each touch.
                            true
                        }
                    }
                    // -------------------------- touch Focus configuration --------------------------

                    session.setRepeatingRequest(previewRequestBuilder.build(),null, null)
                }
            }
        } catch (e: CameraAccessException) {
            // CameraAccessException from createCaptureRequest ends in the failure dialog.
            LogUtil.e(TAG, "createCameraPreviewSession failed")
            captureFailure()
        }
    }

    private fun initTextureView() {
        // When the surface already exists, for example on a resume after a pause, the listener is
        // called directly because the system will not call it again.
        if (binding.ocrCameraLayout.textureView.isAvailable) {
            binding.ocrCameraLayout.textureView.surfaceTexture?.let {
                textureViewSurfaceTextureListener.onSurfaceTextureAvailable(
                        it,
                        binding.ocrCameraLayout.textureView.width,
                        binding.ocrCameraLayout.textureView.height
                )
            }
        } else {
            binding.ocrCameraLayout.textureView.let { textureView ->
                textureView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Waits for the first layout pass with a nonzero size, then removes
                        // itself. Setting the listener then lets the TextureView report
                        // onSurfaceTextureAvailable when its surface is ready.
                        if (textureView.measuredWidth > 0 && textureView.measuredHeight > 0) {
                            textureView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            textureView.surfaceTextureListener = textureViewSurfaceTextureListener
                            LogUtil.d(TAG, "surfaceTextureListener")
                        }
                    }
                })
            }
        }
    }

    /**
     * Setup some information and settings for CameraDevice by CameraManager.
     */
    private fun setUpCameraOutputs(view_width: Int, view_height: Int) {
        // Must run before the camera opens. onOpened and createCameraPreviewSession use
        // previewSize and the capability flags set here.
        LogUtil.d(TAG, "setUpCameraOutputs view width:$view_width height:$view_height")

        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Reads the same first camera id that openCamera opens.
        val cameraCharacteristics = manager.getCameraCharacteristics(manager.getCameraIdList()[0])

        cameraCharacteristics.apply {
            get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)?.let {
                sensorArraySize = it
            }
            get(CameraCharacteristics.FLASH_INFO_AVAILABLE)?.let {
                flashSupported = it
            }
            get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)?.let {
                // A maximum of at least one region means the camera accepts AF metering regions.
                afSupported = it >= 1
            }
            get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)?.let {
                aeSupported = it >= 1
            }
        }

        // A missing sensor orientation counts as 0 degrees.
        swappedDimensions = areDimensionsSwapped(cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0)

        // Candidates are the YUV_420_888 output sizes. If the stream map is missing,
        // calculatePreviewSize falls back to a size based on the view.
        previewSize = calculatePreviewSize(view_width, view_height,
                cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.getOutputSizes(ImageFormat.YUV_420_888))

        LogUtil.d(TAG, "setUpCameraOutputs previewSize x:${previewSize.width} y:${previewSize.height}")
        // Makes the TextureView follow the chosen preview proportions.
        binding.ocrCameraLayout.textureView.setAspectRatio(previewSize.width, previewSize.height)
    }

    /**
     * A sensor at 90 or 270 degrees on a display at ROTATION_0 or 180 gives true, and so does a
     * sensor at 0 or 180 on ROTATION_90 or 270. For example, a phone held upright with a sensor at
     * 90 degrees gives true.
     */
    private fun areDimensionsSwapped(sensorOrientation: Int): Boolean {
        val displayRotation: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 the activity's display is read, and a null display counts as ROTATION_0.
            display?.rotation ?: 0
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRotation()
        }

        return when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if ((sensorOrientation == 90) || (sensorOrientation == 270)) {
                    return true
                }
                false
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if ((sensorOrientation == 0) || (sensorOrientation == 180)) {
                    return true
                }
                false
            }
            else -> {
                // An unknown rotation is logged and treated as not swapped.
                LogUtil.e(TAG, "Display rotation is invalid: $displayRotation")
                false
            }
        }
    }

    /**
     * Setup target preview size for previewing view.
     *
     */
    private fun calculatePreviewSize(viewWidth: Int, viewHeight: Int, sizeArray: Array<Size?>?): Size {
        LogUtil.d(TAG, "calculatePreviewSize swappedDimensions $swappedDimensions")
        // This is the size of the camera layout's root view, not of the physical screen. It is 0
        // by 0 if that view has not been laid out.
        val displaySize = Point(binding.ocrCameraLayout.root.width, binding.ocrCameraLayout.root.height)

        LogUtil.d(TAG, "calculatePreviewSize display x:${displaySize.x} y:${displaySize.y}")
        LogUtil.d(TAG, "calculatePreviewSize view x:$viewWidth y:$viewHeight")

        // Keeps sizes that fit the view width and root height and whose height scaled to the view
        // width stays below the root height, then takes the widest. When swapped, the axes are
        // compared the other way and the winner is flipped. With viewWidth 1080 and root height
        // 1920, 1440x1080 passes (1440*1080/1080 = 1440 < 1920) and becomes 1080x1440, while
        // 1920x1080 fails because 1920 is not below 1920.
        val chosenSize = sizeArray?.let { sizes ->
            if (swappedDimensions) {
                sizes.filter {
                    (it!!.width <= displaySize.y)
                            && (it.height <= viewWidth)
                            && (it.width * viewWidth / it.height < displaySize.y)
                }.maxByOrNull {
                    it!!.height
                }?.let { Size(it.height, it.width) }
            } else {
                sizes.filter {
                    (it!!.width <= viewWidth)
                            && (it.height <= displaySize.y)
                            && (it.height * viewWidth / it.width < displaySize.y)
                }.maxByOrNull {
                    it!!.width
                }
            }
        }

        // If there is no list or nothing passes, the view width and root height are used
        // unchanged.
        return chosenSize ?: Size(viewWidth, displaySize.y)
    }

    /**
     * Maps a touch to the sensor in proportion to its place in the view. Unswapped, touch (500,
     * 500) on a 1000x2000 view with a 4000x3000 array gives (2000, 750). Swapped, the view's y
     * axis drives sensor x and the inverted x axis drives sensor y, so touch (250, 500) gives
     * (1000, 2250). The 300-wide box around it becomes 850,2100 to 1150,2400.
     */
    private fun createAutoFocusAreaRect(view: View, event: MotionEvent): MeteringRectangle? {
        if (!::sensorArraySize.isInitialized) return null

        val displayMetrics = resources.displayMetrics
        val previewPosition = Point(
                (event.x / view.width).let { xRate ->
                    if (swappedDimensions) {
                        (sensorArraySize.width() * (event.y / view.height)).toInt()
                    } else {
                        (sensorArraySize.width() * xRate).toInt()
                    }
                },
                (event.y / view.height).let { yRate ->
                    if (swappedDimensions) {
                        (sensorArraySize.height() * (1 - (event.x / view.width))).toInt()
                    } else {
                        (sensorArraySize.height() * yRate).toInt()
                    }
                }
        )

        // The metering rectangle reaches TOUCH_FOCUS_AREA_HALF_SIZE to each side of the point, and
        // each edge is clamped to the active array bounds, so it never lies outside the sensor.
        val rect = Rect(
                sensorArraySize.left.coerceAtLeast(previewPosition.x - TOUCH_FOCUS_AREA_HALF_SIZE),
                sensorArraySize.top.coerceAtLeast(previewPosition.y - TOUCH_FOCUS_AREA_HALF_SIZE),
                (previewPosition.x + TOUCH_FOCUS_AREA_HALF_SIZE).coerceAtMost(sensorArraySize.right),
                (previewPosition.y + TOUCH_FOCUS_AREA_HALF_SIZE).coerceAtMost(sensorArraySize.bottom)
        )
        // Full weight makes this region the metering target.
        return MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX)
    }

    /**
     * Bridges TextureView readiness to camera setup. Only the available callback does work here.
     */
    private val textureViewSurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            LogUtil.d(TAG, "SurfaceTextureListener.onSurfaceTextureAvailable called")
            // Sizes and flags are prepared before the open request, which needs them once onOpened
            // runs.
            setUpCameraOutputs(width, height)
            // This goes through the generated permission check, which may ask the user before
            // openCamera runs.
            openCameraWithPermissionCheck()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // With true, TextureView releases the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Receives the device state after openCamera. With a null handler, the callbacks run on the
     * looper of the thread that made the request, here the main thread.
     */
    private val cameraDeviceStateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(device: CameraDevice) {
            // Releases the permit taken in openCamera, so a later open can take it. If the screen
            // was paused meanwhile, the device is closed at once; the next resume opens it again.
            cameraOpenCloseLock.release()
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                device.close()
                return
            }
            // Stored before the session is built, because createCameraPreviewSession dereferences
            // cameraDevice.
            this@OcrCameraActivity2.cameraDevice = device
            createCameraPreviewSession()
        }

        // Unlike onError, no dialog appears here. The camera is opened again on the next resume.
        override fun onDisconnected(device: CameraDevice) {
            LogUtil.e(TAG, "cameraDeviceStateCallback.onDisconnected")
            cameraOpenCloseLock.release()
            device.close()
            // Releasing the permit here keeps a later open from waiting out the timeout after the
            // device is lost.
            cameraDevice = null
        }

        override fun onError(device: CameraDevice, error: Int) {
            LogUtil.e(TAG, "cameraDeviceStateCallback.onError:$error")
            cameraOpenCloseLock.release()
            device.close()
            cameraDevice = null
            // Device errors end in the failure dialog, which finishes the activity when closed.
            captureFailure()
        }
    }

    /**
     * Wraps createCaptureSession's callbacks as a suspend call that resumes exactly once. It
     * returns the session, or null when configuration fails or the device has been cleared by the
     * time the session is configured.
     */
    private suspend fun captureSession(device: CameraDevice, outputs: List<Surface?>) : CameraCaptureSession?
            = suspendCoroutine { continuation ->
        device.createCaptureSession(outputs, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // The device may have been closed during configuration, for example after a pause.
                // Returning null then stops the preview from starting on a dead device.
                if (cameraDevice == null) {
                    continuation.resume(null)
                    return
                }

                continuation.resume(session)
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                LogUtil.e(TAG, "CameraDevice.captureSession onConfigureFailed:$session")
                continuation.resume(null)
            }
        }, null)
    }

    private inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    companion object {
        /**
         * Sent as the analytics screen name in onStart.
         */
        private const val SCREEN_NAME = "レシート読み取り"

        // Log tag
        internal val TAG = OcrCameraActivity2::class.java.simpleName

        /**
         * How long openCamera waits for the permit before it gives up and shows the failure
         * dialog.
         */
        private const val CAMERA_OPEN_CLOSE_LOCK_TIMEOUT_MILLISECONDS = 5000L

        /**
         * Divides both TextureView dimensions when grabbing the bitmap, so the uploaded image has
         * a quarter of the pixels.
         */
        private const val BITMAP_REDUCTION_RATE = 2

        // Half the side of the touch-focus metering area, in active array pixels
        private const val TOUCH_FOCUS_AREA_HALF_SIZE = 150
    }
}
