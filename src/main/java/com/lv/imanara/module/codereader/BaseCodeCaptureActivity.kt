/*
 * Reads barcodes from the live camera preview and returns them as the activity result. On each
 * resume it waits until the TextureView's surface is ready. It then sizes the preview from the
 * first camera's characteristics, opens that camera behind a permission check and starts a
 * repeating preview request onto the texture. Each frame update takes a half-size bitmap and
 * passes it to the ML Kit scanner, and the first non-empty result finishes with RESULT_OK. A
 * one-permit semaphore is held from the open request until a device state callback fires, and
 * pause closes the session and the device. Subclasses choose the barcode formats, and camera or
 * session failures finish with RESULT_CANCELED.
 */
package com.lv.imanara.module.codereader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.garvafen.R
import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.LogUtil
import com.dortalor.databinding.ActivityBaseCodeCaptureBinding
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs

/**
 * PermissionsDispatcher generates BaseCodeCaptureActivityPermissionsDispatcher from this
 * annotation. openCamera is reached through that class with a permission check, and permission
 * results are routed back through it.
 */
@RuntimePermissions
abstract class BaseCodeCaptureActivity : MAActivity() {

    /**
     * Set in onCreateCalled; the surface and camera callbacks read binding.textureView, so none of
     * them may run before that.
     */
    lateinit var binding: ActivityBaseCodeCaptureBinding

    /**
     * バーコード読み込み処理を定義したインスタンス
     */
    private lateinit var barcodeScanner: BarcodeScanner

    /**
     * CameraDevice のインスタンス
     */
    private var cameraDevice: CameraDevice? = null

    /**
     * CameraDevice へ送る Preview 用のリクエストインスタンス
     */
    private var captureRequest: CaptureRequest? = null

    /**
     * CameraCaptureSession のインスタンス
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * Preview 用の CaptureRequest のビルダー
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder

    /**
     * プレビューのサイズ
     */
    private lateinit var previewSize: Size

    /**
     * センサー方向
     */
    private var sensorOrientation: Int = 0

    /**
     * カメラを使用するためのセマフォ
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Result extra name, restored from the saved state or taken from the launching intent.
     */
    private var resultExtraName = "CODE_READER_RESULT"

    override fun onCreateCalled(savedInstanceState: Bundle?) {
        LogUtil.d(TAG, "onCreateCalled called")

        // The result extra name and the scanner are prepared before the layout is inflated.
        // initToolBar must come after setContentView because it reads binding.
        initResultExtraName(savedInstanceState)
        // barcodeScanner is lateinit, so it must exist before any frame can reach readBarcode.
        initBarcodeDetector()

        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_base_code_capture)
        initToolBar()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume called")
        // Runs on every resume because onPause closes the camera. If the surface is still
        // available, the listener will not fire again, so initTextureView calls it directly.
        initTextureView()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause called")
        closeCamera()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kept across recreation so the name taken from the launching intent survives even if the
        // intent would no longer supply it.
        outState.putString(RESULT_EXTRA_NAME_KEY, resultExtraName)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The generated dispatcher calls openCamera when the camera permission is granted and
        // onCameraDenied when it is refused.
        BaseCodeCaptureActivityPermissionsDispatcher.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(android.Manifest.permission.CAMERA)
    fun openCamera() {
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The permit taken here stays held after this method returns and is released by
            // cameraDeviceStateCallback. A second open within 5000 ms therefore waits, and on
            // timeout the exception below finishes the activity.
            if (!cameraOpenCloseLock.tryAcquire(
                    CAMERA_OPEN_CLOSE_LOCK_TIMEOUT_MILLISECONDS,
                    TimeUnit.MILLISECONDS
                )
            ) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            try {
                // Only the first camera id is used, the same one setUpCameraOutputs measured. An
                // empty id list throws here, which releases the lock and ends in finishByFailure.
                val cameraId = manager.cameraIdList[0]
                // MissingPermission check is done on by com.github.permissions-dispatcher
                manager.openCamera(cameraId, cameraDeviceStateCallback, null)
            } catch (e: Exception) {
                // No state callback will release the lock when the open request itself fails.
                cameraOpenCloseLock.release()
                throw e
            }
        } catch (e: SecurityException) {
            // Every failure from the lock wait or the open request cancels the result and finishes
            // the activity.
            finishByFailure()
        } catch (e: CameraAccessException) {
            finishByFailure()
        } catch (e: InterruptedException) {
            finishByFailure()
        } catch (e: Exception) {
            finishByFailure()
        }
    }

    /**
     * カメラのアクセス権が拒否された場合に呼び出される
     */
    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    fun onCameraDenied() {
        showPermissionDeniedCameraToast()
    }

    /**
     * Does not wait for an open in progress, because its state callback runs on this same thread.
     * A device that opens after the pause is closed in onOpened. The capture session and
     * cameraDevice are both closed here.
     */
    private fun closeCamera() {
        var locked = false
        try {
            // tryAcquire without a timeout returns false at once while an open is pending. Closing
            // then goes ahead without the lock, and onOpened closes the late device.
            locked = cameraOpenCloseLock.tryAcquire()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            // The permit is released only if this call took it, so closing never adds a second
            // permit.
            if (locked) {
                cameraOpenCloseLock.release()
            }
        }
    }

    private val cameraDeviceStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            // Releases the lock taken in openCamera, so the next open or close can take it.
            cameraOpenCloseLock.release()
            // If the activity paused while the open was pending, closeCamera found no device to
            // close, so the new device is closed here.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                cameraDevice.close()
                return
            }
            this@BaseCodeCaptureActivity.cameraDevice = cameraDevice

            // Needs previewSize, which setUpCameraOutputs set before openCamera was called.
            createCameraPreviewSession()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            LogUtil.e(TAG, "cameraDeviceStateCallback.onDisconnected")
            cameraOpenCloseLock.release()
            cameraDevice.close()
            // Clearing the field makes captureSession resolve to null if configuration finishes
            // after this point.
            this@BaseCodeCaptureActivity.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            LogUtil.e(TAG, "cameraDeviceStateCallback.onError:" + error)
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@BaseCodeCaptureActivity.cameraDevice = null
            // A device error, unlike a disconnect, ends the activity with RESULT_CANCELED.
            finishByFailure()
        }
    }

    private fun createCameraPreviewSession() {
        try {
            val texture = binding.textureView.surfaceTexture
            // Makes the texture buffers match the chosen preview size, so the camera writes frames
            // of that size.
            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            val previewSurface = Surface(texture)
            // cameraDevice was assigned in onOpened just before this call.
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder.addTarget(previewSurface)

            // The session is configured asynchronously. The coroutine suspends on the main thread
            // until onConfigured or onConfigureFailed resumes it.
            GlobalScope.launch(Dispatchers.Main) {
                // Null when configuration failed or the device was cleared in the meantime; the
                // preview then never starts.
                captureSession = cameraDevice?.captureSession(listOf(previewSurface))

                captureSession?.also { cameraCaptureSession ->
                    previewRequestBuilder[CaptureRequest.CONTROL_AF_TRIGGER] =
                        CameraMetadata.CONTROL_AF_TRIGGER_CANCEL
                    captureRequest = previewRequestBuilder.build()
                    // A fresh build with the same settings as captureRequest; the camera keeps
                    // sending frames until the session is closed.
                    cameraCaptureSession.setRepeatingRequest(
                        previewRequestBuilder.build(),
                        null,
                        null
                    )
                }
            }
        } catch (e: CameraAccessException) {
            LogUtil.e(TAG, "createCameraPreviewSession failed")
            finishByFailure()
        }
    }

    /**
     * Scans the bitmap for barcodes and finishes with their joined raw values.
     */
    internal fun readBarcode(bitmap: Bitmap) {
        // Rotation 0 means the bitmap is scanned exactly as it was grabbed from the view.
        val image = InputImage.fromBitmap(bitmap, 0)
        barcodeScanner.process(image)
            .addOnSuccessListener { barcodes ->
                if (barcodes.isEmpty()) {
                    // An empty result does nothing, so the next frame update simply tries again.
                    return@addOnSuccessListener
                }
                // Several barcodes are joined with the default ", " separator; for example, "123"
                // and "ABC" give "123, ABC". A null raw value becomes the text "null", so rawValue
                // is non-null here.
                val rawValue = barcodes?.map { it.rawValue }?.joinToString()
                LogUtil.d(TAG, "readBarcode BarcodeScanner.detectInImage onSuccess:" + (rawValue ?: "empty"))
                if (rawValue != null) {
                    finishBySuccess(rawValue)
                }
            }
            .addOnFailureListener { e ->
                LogUtil.e(TAG, "readBarcode BarcodeScanner.detectInImage onFailure:" + e)
            }
    }

    internal val textureViewSurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        /**
         * This method is called when the TextureView is available.
         */
        override fun onSurfaceTextureAvailable(
            surfaceTexture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            LogUtil.d(TAG, "SurfaceTextureListener.onSurfaceTextureAvailable called")
            // Preview sizing must come before the open, because onOpened builds the session from
            // previewSize.
            setUpCameraOutputs(width, height)
            BaseCodeCaptureActivityPermissionsDispatcher.openCameraWithPermissionCheck(
                this@BaseCodeCaptureActivity
            )
        }

        override fun onSurfaceTextureSizeChanged(
            surfaceTexture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            // With true, TextureView releases the SurfaceTexture itself.
            return true
        }

        /** This method is called every cycles.
         **/
        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            // Runs on each new preview frame and starts a scan at half the view size. For example,
            // a 1080x1920 view gives a 540x960 bitmap.
            val bitmap = binding.textureView.getBitmap(
                binding.textureView.width / BITMAP_REDUCTION_RATE,
                binding.textureView.height / BITMAP_REDUCTION_RATE
            )
            if (bitmap != null) {
                readBarcode(bitmap)
            }
        }
    }

    private fun initToolBar() {
        val barcodeType = barcodeFormatType()
        val toolBar = binding.toolBar
        // Title and subtitle come from the subclass's format type, and colours come from module
        // settings.
        toolBar.title = barcodeType.title
        toolBar.subtitle = barcodeType.description
        toolBar.setTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT))
        toolBar.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND))
        toolBar.setSubtitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT))
    }

    private fun initTextureView() {
        val textureView = binding.textureView
        if (textureView.isAvailable) {
            val surfaceTexture = textureView.surfaceTexture
            if (surfaceTexture != null) {
                textureViewSurfaceTextureListener.onSurfaceTextureAvailable(
                    surfaceTexture,
                    binding.textureView.width,
                    binding.textureView.height
                )
            }
        } else {
            // Before the view has a surface, the listener is attached only after layout gives the
            // view a positive measured size. TextureView then calls onSurfaceTextureAvailable once
            // its surface exists.
            textureView.afterMeasured {
                textureView.surfaceTextureListener =
                    textureViewSurfaceTextureListener
                LogUtil.d(TAG, "surfaceTextureListener")
            }
        }
    }

    private fun initResultExtraName(savedInstanceState: Bundle?) {
        // Priority is saved state first, then the intent extra, then the default
        // "CODE_READER_RESULT".
        val savedResultExtraName =
            savedInstanceState?.getString(RESULT_EXTRA_NAME_KEY)?.also {
                resultExtraName = it
            }
        // The intent is read only when the saved state has no name.
        savedResultExtraName ?: intent?.getStringExtra(EXTRA_ACTIVITY_RESULT_NAME)?.also {
            resultExtraName = it
        }
    }

    private fun initBarcodeDetector() {
        val options =
            BarcodeScannerOptions
                .Builder()
                .setBarcodeFormats(barcodeFormatType().mlkitVisionBarcodeType)
                .build()

        barcodeScanner = BarcodeScanning.getClient(options)
    }

    internal fun setUpCameraOutputs(width: Int, height: Int) {
        val manager = getSystemService(CAMERA_SERVICE) as CameraManager
        val cameraIdList = manager.cameraIdList
        // Only the first id, the one openCamera opens, is processed. It decides sensorOrientation,
        // the preview size and the aspect ratio.
        for (cameraId in cameraIdList.take(1)) {
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: continue
            // The maximum YUV_420_888 output size under CompareSizesByArea, passed to
            // chooseOptimalSize below as its last argument.
            val largest = Collections.max(map.getOutputSizes(ImageFormat.YUV_420_888).toList(),
                CompareSizesByArea()
            )
            // Display.rotation on the activity is used from Android S onward, and the deprecated
            // defaultDisplay below S.
            val displayRotation =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) display?.rotation
                    ?: 0 else windowManager.defaultDisplay.rotation
            // Throws if the camera reports no sensor orientation; that exception is not caught
            // here.
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
            val displaySize = Point()
            // From S onward the size is the current window's bounds; below S it is the default
            // display's size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val windowMetrics =
                    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
                val bounds = windowMetrics.bounds
                displaySize.x = abs(bounds.right - bounds.left)
                displaySize.y = abs(bounds.top - bounds.bottom)
            } else {
                windowManager.defaultDisplay.getSize(displaySize)
            }

            var swappedDimensions = false
            // A swap is needed when the sensor is turned 90 degrees from the display. Example:
            // ROTATION_0 with sensor 90 swaps a 1080x1920 view request to 1920x1080.
            when (displayRotation) {
                Surface.ROTATION_0, Surface.ROTATION_180 -> {
                    if (sensorOrientation == 90 || sensorOrientation == 270) {
                        swappedDimensions = true
                    }
                }
                Surface.ROTATION_90, Surface.ROTATION_270 -> {
                    if (sensorOrientation == 0 || sensorOrientation == 180) {
                        swappedDimensions = true
                    }
                }
                else -> {
                    LogUtil.e("Display rotation is invalid: $displayRotation")
                }
            }
            var rotatedPreviewWidth = width
            var rotatedPreviewHeight = height
            var maxPreviewWidth = displaySize.x
            var maxPreviewHeight = displaySize.y
            if (swappedDimensions) {
                // Swap
                rotatedPreviewWidth = height
                rotatedPreviewHeight = width
                maxPreviewWidth = displaySize.y
                maxPreviewHeight = displaySize.x
            }
            // The bounds are capped at 1920 by 1080 after the swap, so the cap applies in sensor
            // orientation.
            if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
                maxPreviewWidth = MAX_PREVIEW_WIDTH
            }
            if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
                maxPreviewHeight = MAX_PREVIEW_HEIGHT
            }
            // The chosen size feeds setDefaultBufferSize in createCameraPreviewSession and the
            // aspect ratio below.
            previewSize = ImageManager.chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                rotatedPreviewWidth,
                rotatedPreviewHeight,
                maxPreviewWidth,
                maxPreviewHeight,
                largest
            )

            // We fit the aspect ratio of TextureView to the size of preview we picked.
            val orientation = resources.configuration.orientation
            val textureView = binding.textureView
            // previewSize is in sensor orientation, so in portrait its width and height are
            // swapped to match the view.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textureView.setAspectRatio(previewSize.width, previewSize.height)
            } else {
                textureView.setAspectRatio(previewSize.height, previewSize.width)
            }
        }
    }

    private fun finishBySuccess(rawValue: String) {
        val i = Intent()
            .putExtra(resultExtraName, rawValue)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    private fun finishByFailure() {
        // No data intent is set; the caller sees only the cancel code.
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    /**
     * Called twice in onCreateCalled, once for scanner options and once for toolbar text.
     */
    abstract fun barcodeFormatType(): BarcodeFormatType

    private suspend fun CameraDevice.captureSession(outputs: List<Surface>): CameraCaptureSession? {
        // Resumes exactly once, with the session when configured or null on failure.
        return suspendCoroutine { cont ->
            createCaptureSession(
                outputs,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        // Checks the activity's field, not the receiver device. If the field was
                        // cleared by a disconnect or pause while configuring, the session is
                        // dropped.
                        if (cameraDevice == null) {
                            cont.resume(null)
                            return
                        }
                        cont.resume(session)
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        LogUtil.e(TAG, "CameraDevice.captureSession onConfigureFailed:" + session)
                        cont.resume(null)
                    }
                },
                null
            )
        }
    }

    /**
     * Runs block at most once, at the first global layout that reports a positive measured width
     * and height. The listener then removes itself so later layouts do not repeat it.
     */
    private inline fun <T : View> T.afterMeasured(crossinline block: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    this@afterMeasured.block()
                }
            }
        })
    }

    companion object {
        internal const val TAG = "BaseCodeCaptureActivity"
        /**
         * The longest time openCamera waits for a pending open or close to release the lock.
         */
        private const val CAMERA_OPEN_CLOSE_LOCK_TIMEOUT_MILLISECONDS =
            5000L
        private const val RESULT_EXTRA_NAME_KEY = "RESULT_EXTRA_NAME_KEY"
        /**
         * Public intent extra key through which callers choose the name of the result extra.
         */
        const val EXTRA_ACTIVITY_RESULT_NAME = "result"
        private const val MAX_PREVIEW_WIDTH = 1920
        private const val MAX_PREVIEW_HEIGHT = 1080
        /**
         * Divisor for both sides of the scanned bitmap, so each scan uses a quarter of the view's
         * pixels.
         */
        private const val BITMAP_REDUCTION_RATE = 2
    }
}
