package com.seldedex.ma2.code_reader

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.seldedex.ma2.core.NautilusCameraPermissionProvider

/**
 * コードリーダー: holds the handler that gets each code read.
 */
object NautilusCodeReader {
    /** Who gets the read codes; a screen may implement this itself. */
    interface CodeReaderHandler {
        /** @return true to close the reader screen, false to keep reading */
        fun handleCodeText(codeText: String): Boolean

        /** @return true to close the reader screen */
        fun handleCodeDetectionError(e: Exception): Boolean
    }

    @JvmStatic
    var codeReaderHandler: CodeReaderHandler? = null
        @JvmName("updateCodeReaderHandler") private set

    @JvmStatic
    fun setCodeReaderHandler(handler: CodeReaderHandler?) {
        codeReaderHandler = handler
    }
}

/** A code reader handler written as its own object. */
abstract class NautilusCodeReaderHandler : NautilusCodeReader.CodeReaderHandler

/** The kinds of code the reader reads. */
enum class NautilusCodeFormat {
    QR_CODE
}

/**
 * The reader screen's title, its usage text and the kind of code it reads.
 */
data class NautilusCodeReaderSetting(
    val title: String,
    val usageText: String,
    val codeFormat: NautilusCodeFormat
)

/** Arguments of the reader screen. */
abstract class NautilusCodeReaderNavParams {
    abstract val setting: NautilusCodeReaderSetting

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_USAGE_TEXT = "usageText"
        private const val ARG_CODE_FORMAT = "codeFormat"

        @JvmStatic
        fun createBundle(setting: NautilusCodeReaderSetting): Bundle = bundleOf(
            ARG_TITLE to setting.title,
            ARG_USAGE_TEXT to setting.usageText,
            ARG_CODE_FORMAT to setting.codeFormat.name
        )

        @JvmStatic
        fun parse(bundle: Bundle): NautilusCodeReaderNavParams = object : NautilusCodeReaderNavParams() {
            override val setting = NautilusCodeReaderSetting(
                bundle.getString(ARG_TITLE).orEmpty(),
                bundle.getString(ARG_USAGE_TEXT).orEmpty(),
                bundle.getString(ARG_CODE_FORMAT)?.let { name -> NautilusCodeFormat.values().firstOrNull { it.name == name } }
                    ?: NautilusCodeFormat.QR_CODE
            )
        }
    }
}

/**
 * コードリーダー画面. It asks for the camera permission when the reader needs it.
 */
open class NautilusCodeReaderActivity : AppCompatActivity(), NautilusCameraPermissionProvider {
    private var permissionCallback: NautilusCameraPermissionProvider.Callback? = null
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val callback = permissionCallback ?: return@registerForActivityResult
        permissionCallback = null
        if (granted) callback.onGrantCameraPermission() else callback.onDeniedCameraPermission(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, NautilusCodeReaderFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    override fun requestCameraPermission(callback: NautilusCameraPermissionProvider.Callback) {
        permissionCallback = callback
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
