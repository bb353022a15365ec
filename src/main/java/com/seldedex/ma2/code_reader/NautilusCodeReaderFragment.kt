/*
 * Shows a camera preview that reads QR codes and passes the decoded text to a shared handler,
 * leaving the screen when the handler returns true. onViewCreated sets up the toolbar and usage
 * text. onResume starts the camera if permission is held, otherwise it asks once per start.
 * startCamera binds analysis, capture and preview to the view lifecycle and runs analysis on a
 * single-thread executor. The isScanning flag stops results or errors from reaching the handler
 * while one is being handled, and onDestroyView releases the executor and scanner.
 */
package com.seldedex.ma2.code_reader

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.seldedex.ma2.code_reader.databinding.FragmentNautilusCodeReaderBinding
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NautilusCodeReaderFragment : Fragment(R.layout.fragment_nautilus_code_reader) {
    private var binding: FragmentNautilusCodeReaderBinding? = null
    /**
     * requireArguments throws if no bundle is set, so the fragment should be built through
     * newInstance.
     */
    private val navParams: NautilusCodeReaderNavParams by lazy {
        NautilusCodeReaderNavParams.parse(requireArguments())
    }
    /**
     * Null when the host is not an AppCompatActivity, and then every navigate-up call below does
     * nothing.
     */
    private val appCompatActivity: AppCompatActivity? by lazy {
        requireActivity() as? AppCompatActivity
    }
    /**
     * Created in onViewCreated and shut down in onDestroyView, so each view gets a fresh executor.
     */
    private lateinit var executor: ExecutorService
    /**
     * Created on the first analyzed frame and reused until onDestroyView closes it and clears it.
     */
    private var scanner: BarcodeScanner? = null
    /**
     * Set when a permission request is made and reset in onStart, so returning to onResume from
     * the permission dialog does not ask again.
     */
    private var isRequestedPermission = false
    /**
     * True while the handler deals with a code or an error; the success and failure listeners drop
     * results while it is set.
     */
    internal var isScanning = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNautilusCodeReaderBinding.bind(view)
        executor = Executors.newSingleThreadExecutor()

        // Toolbarの設定
        binding?.toolbar?.let { toolbar ->
            toolbar.title = navParams.setting.title
            toolbar.setBackgroundColor(NautilusView.color.topBar)
            toolbar.setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow and its click handler are added only for an AppCompatActivity host
            // that ActivityUtils.canGoBack accepts.
            appCompatActivity?.takeIf { ActivityUtils.canGoBack(it) }?.let {
                toolbar.setNavigationIcon(NautilusColor.getNavigationBackArrowDrawable(toolbar.resources))
                toolbar.setNavigationOnClickListener {
                    appCompatActivity?.onSupportNavigateUp()
                }
            }
        }

        // TextView nautilus_code_reader_description の設定
        binding?.nautilusCodeReaderDescription?.let { description ->
            description.text = navParams.setting.usageText
            // Blank text, whether empty or whitespace only, hides the description.
            description.visibility = if (navParams.setting.usageText.isBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        isRequestedPermission = false
    }

    override fun onResume() {
        super.onResume()
        if (NautilusApp.hasCameraPermission(requireContext())) {
            startCamera(navParams.setting.codeFormat)
        } else if (!isRequestedPermission) {
            isRequestedPermission = true
            // The grant callback may come later and starts the camera then.
            NautilusApp.getCameraPermissionProvider()?.get()?.requestCameraPermission(object : NautilusCameraPermissionProvider.Callback {
                override fun onGrantCameraPermission() {
                    startCamera(navParams.setting.codeFormat)
                }
                override fun onDeniedCameraPermission(shouldCloseScreen: Boolean) {
                    // If the user denies and shouldCloseScreen is false, the screen stays open
                    // without a camera until a later onStart and onResume ask again.
                    if (shouldCloseScreen) appCompatActivity?.onSupportNavigateUp()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // shutdown refuses new frames but lets tasks already queued finish.
        executor.shutdown()
        scanner?.close()
        scanner = null
    }

    private fun startCamera(codeFormat: NautilusCodeFormat) {
        // Builds the frame analyzer for the requested format; the QR branch limits the scanner to
        // QR codes.
        val imageAnalyzer: ((imageProxy: ImageProxy) -> Unit)? = when (codeFormat) {
            NautilusCodeFormat.QR_CODE -> {
                val options = BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                    .build();
                analyzer@{ imageProxy: ImageProxy ->
                    val mediaImage = imageProxy.image
                    var image: InputImage? = null
                    if (mediaImage !== null) {
                        image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
                    }
                    // Frames with no media image are closed at once, because CameraX delivers no
                    // further frame until the current ImageProxy is closed.
                    if (image == null) {
                        imageProxy.close()
                        return@analyzer
                    }
                    val scanner = this.scanner ?: BarcodeScanning.getClient(options).also { this.scanner = it }
                    scanner
                        .process(image)
                        .addOnSuccessListener { barcodes: List<Barcode> ->
                            if (barcodes.isNotEmpty() && !isScanning) {
                                val rawValue = barcodes.firstOrNull()?.rawValue ?: return@addOnSuccessListener
                                onCodeDetected(rawValue)
                            }
                        }
                        .addOnFailureListener {
                            // A failure goes to the error handler: true closes the screen, false
                            // clears the flag so scanning resumes.
                            if (!isScanning) {
                                isScanning = true
                                if (NautilusCodeReader.codeReaderHandler?.handleCodeDetectionError(it) == true) {
                                    appCompatActivity?.onSupportNavigateUp()
                                } else {
                                    isScanning = false
                                }
                            }
                        }
                        .addOnCompleteListener {
                            // The complete listener runs after success or failure, so each frame
                            // is closed once the scan finishes.
                            imageProxy.close()
                        }
                }
            }
        }

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main thread once the camera provider is ready.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            val imageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            imageAnalyzer?.let { imageAnalysis.setAnalyzer(executor, it) }

            val imageCapture = ImageCapture.Builder()
                .build()

            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding?.nautilusCodeReaderDetector?.surfaceProvider)
            try {
                // Clearing earlier use cases first means a repeated onResume rebinds from scratch
                // instead of binding twice.
                cameraProvider.unbindAll()

                // Binding to viewLifecycleOwner stops the camera along with the view.
                cameraProvider.bindToLifecycle(
                    viewLifecycleOwner,
                    cameraSelector,
                    imageAnalysis,
                    imageCapture,
                    preview
                )
            } catch (exc: Exception) {
                // Bind failures go to the same error handler, and true closes the screen.
                if (NautilusCodeReader.codeReaderHandler?.handleCodeDetectionError(exc) == true) {
                    appCompatActivity?.onSupportNavigateUp()
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Hands a read code to the handler; true from it closes the reader.
     */
    internal fun onCodeDetected(rawValue: String) {
        // The flag is set before the handler is called, so frames that finish meanwhile are
        // ignored. If the handler returns false, the next decoded frame reaches it again.
        isScanning = true
        if (NautilusCodeReader.codeReaderHandler?.handleCodeText(rawValue) == true) {
            appCompatActivity?.onSupportNavigateUp()
        } else {
            isScanning = false
        }
    }

    companion object {
        /**
         * Takes a bundle already built by NautilusCodeReaderNavParams.
         */
        internal fun newInstance(bundle: Bundle) = NautilusCodeReaderFragment().apply {
            arguments = bundle
        }

        /**
         * JvmStatic lets Java call newInstance(setting) on the class directly.
         */
        @JvmStatic
        fun newInstance(setting: NautilusCodeReaderSetting) = newInstance(
            NautilusCodeReaderNavParams.createBundle(setting)
        )
    }
}
