/*
 * Runs a code-reader screen that opens scanned http or https URLs in Chrome Custom Tabs and shows
 * an error dialog for anything else. onCreate registers the camera permission launcher and
 * installs a handler on NautilusCodeReader. requestCameraPermission stores the caller's callback
 * weakly and launches the request, and the launcher's result is then delivered to that callback.
 * The handler and the dialog's dismiss listener share showingErrorDialog, so only one error dialog
 * is up at a time.
 */
package custom.reader

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderHandler
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import java.lang.ref.WeakReference

class CustomQRReaderActivity : NautilusCodeReaderActivity() {
    companion object {
        /**
         * Packs the reader setting into the intent extras through NautilusCodeReaderNavParams, so
         * the screen starts with that setting.
         */
        fun createIntent(context: Context, setting: NautilusCodeReaderSetting): Intent {
            val intent = Intent(context, CustomQRReaderActivity::class.java)
            intent.putExtras(NautilusCodeReaderNavParams.createBundle(setting))
            return intent
        }
    }

    /**
     * Held weakly, so a callback whose owner has been collected is skipped rather than called
     * late.
     */
    private var callbackAccessor: WeakReference<NautilusCameraPermissionProvider.Callback>? = null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var shouldCloseScreenWhenDenied = false

    private var showingErrorDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration happens in onCreate because the Activity Result API requires launchers to
        // be registered before the activity is started. requestCameraPermission relies on this
        // lateinit already being set.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                val callback = callbackAccessor?.get() ?: return@registerForActivityResult
                if (granted) {
                    callback.onGrantCameraPermission()
                } else {
                    Toast.makeText(
                        this@CustomQRReaderActivity,
                        "カメラの権限を許可してください",
                        Toast.LENGTH_LONG
                    ).show()
                    // A denial shows a long toast first and then hands shouldCloseScreenWhenDenied
                    // to the callback.
                    callback.onDeniedCameraPermission(shouldCloseScreenWhenDenied)
                }
            }

        NautilusCodeReader.setCodeReaderHandler(object : NautilusCodeReaderHandler() {
            override fun handleCodeText(codeText: String): Boolean {
                // Scans that arrive while the error dialog is open are rejected without opening
                // another dialog.
                if (showingErrorDialog) {
                    return false
                }
                // isNetworkUrl accepts only http and https URLs, so plain text or a tel: link goes
                // to the error dialog.
                val isValid = URLUtil.isNetworkUrl(codeText)
                if (isValid) {
                    NautilusWebHelper.launchUrl(
                        this@CustomQRReaderActivity,
                        Uri.parse(codeText), URLBrowseType.CHROME_CUSTOM_TABS
                    )
                } else {
                    // Set before the dialog is shown so that rapid repeated scans cannot stack
                    // dialogs. The dismiss listener resets it whether the user taps OK, presses
                    // back or taps outside.
                    showingErrorDialog = true
                    AlertDialog.Builder(this@CustomQRReaderActivity)
                        .setMessage(R.string.qr_invalid_url_error)
                        .setPositiveButton(R.string.dialog_common_ok, null)
                        .setOnDismissListener { showingErrorDialog = false }
                        .create().apply { show() }
                }

                // Reports true only when a URL was launched.
                return isValid
            }

            override fun handleCodeDetectionError(e: Exception): Boolean {
                Toast.makeText(
                    this@CustomQRReaderActivity,
                    e.message ?: "error",
                    Toast.LENGTH_LONG
                ).show()

                // Returns true after showing the exception message, or "error" when the exception
                // has no message.
                return true
            }
        })
    }

    override fun requestCameraPermission(callback: NautilusCameraPermissionProvider.Callback) {
        callbackAccessor = WeakReference(callback)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
