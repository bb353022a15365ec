/*
 * Shows a WebView that loads a URL taken from navigation arguments, as a GET or as a POST with ID
 * parameters, and handles link schemes, load errors, HTTP authentication and file uploads itself.
 * A page's file input goes from CustomWebChromeClient to webViewListener, which stores the WebView
 * callback and parameters and then runs a chain: camera permission, then storage permission, then
 * a chooser whose result is handed back through setFileChooseResult. imageUri, _filePathCallback
 * and fileChooserParams are shared by the steps of that chain, so only one file request is tracked
 * at a time. binding exists only between onCreateView and onDestroyView, and every use of it is a
 * null-safe call. Subclasses can override setupParams, setupNavigationIcon and
 * onBackPressedWhenCantGoBack.
 */
package custom.webview

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.net.MailTo
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.snackbar.Snackbar
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentCustomWebviewBinding
import com.seldedex.ma2.tools.logging.Plank

import custom.AnalyticsWebInterface
import custom.GarvafenAnpassManager
import custom.utils.MailUtils
import custom.utils.PreferencesManager

import java.io.File
import java.io.IOException
import java.net.URISyntaxException

import permissions.dispatcher.PermissionUtils

open class CustomWebViewFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view after it is
     * destroyed; callbacks that arrive after that point do nothing.
     */
    private var binding : FragmentCustomWebviewBinding? = null
    /**
     * The lazy delegate reads the fragment arguments when first accessed, which happens only in
     * setupParams.
     */
    private val args: CustomWebViewFragmentArgs by navArgs()

    /**
     * 画像選択時のクラス保持変数
     */
    /**
     * ImageChooserへ渡すURI
     */
    private var imageUri: Uri? = null

    /**
     * WebChromeClientのshowFileChooserへ渡されるコールバック
     */
    private var _filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * WebChromeClientのshowFileChooserへ渡されるパラメータ
     */
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null


    /**
     * title and url are set by setupParams inside onViewCreated; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var title: String
    protected lateinit var url: String
    /**
     * Both flags are read only by the first execInitialRequest. isAppendGarvaFenID turns that load
     * into a POST with parameters, and isAppendCid alone turns it into a POST with an empty body.
     */
    protected var isAppendCid = false
    protected var isAppendGarvaFenID = false

    /**
     * Set only for main-frame errors, cleared by each onPageStarted and read by onPageFinished to
     * decide whether the WebView is hidden.
     */
    private var isErrorReceived = false
    /**
     * Keeps the camera permission result so the storage callback, which runs later, knows whether
     * to offer a capture intent.
     */
    private var isCameraGranted = false
    /**
     * True when the argument title is non-empty; page titles then never replace it in the toolbar.
     */
    private var isFixedTitle = false

    /**
     * Used only inside execInitialRequest to choose between loadUrl and postUrl.
     */
    enum class HttpMethod {
        GET,
        POST
    }

    /*
     * 画像ピッカー呼び出し用のクラス管理皆
     *
     */
    /**
     * RequestPermissionのRegisterクラス
     * カメラパーミッションのリクエスト用
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            isCameraGranted = isGranted
            // Both outcomes go on to request storage permission, so a camera denial only removes
            // the camera option from the chooser. A snackbar appears only when the system will no
            // longer show a rationale.
            if (isGranted) {
                //パーミッションが承認された
                //次はストレージ書き込みパーミッションをリクエスト
                storagePermissionLauncher.launch(getRequestStoragePermissionValue())
            } else {
                //パーミッションが却下された
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //もう二度と表示しない(Don't ask again)が選択された場合
                    showSnackBar(getString(R.string.camera_permission_denied_message))
                }
                //カメラなしでストレージパーミッションをリクエスト
                storagePermissionLauncher.launch(getRequestStoragePermissionValue())
            }
        }

    /**
     * Picks the permission by API level: 33 and up asks for READ_MEDIA_IMAGES, 29 to 32 asks for
     * READ_EXTERNAL_STORAGE, and older versions ask for WRITE_EXTERNAL_STORAGE. Both the launch
     * and the rationale check call this, so they always refer to the same permission.
     */
    private fun getRequestStoragePermissionValue(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.READ_EXTERNAL_STORAGE
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
    }

    /**
     * RequestPermissionのRegisterクラス
     * 書き込み権限インテント呼び出し用
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                //ImageChooseIntentを呼び出す
                fileChooserParams?.let { params ->
                    clearImageFiles()
                    // The chooser wraps the intent the page itself asked for. clearImageFiles runs
                    // first so earlier captures in the DCIM folder are gone before a new one can
                    // be written.
                    val intent = Intent.createChooser(
                        params.createIntent(),
                        "写真の選択"
                    )
                    //カメラから写真に書き込む用のintent
                    //カメラを開けるようにするのはあくまで補助的な機能にする
                    try {
                        // EXTRA_OUTPUT tells the camera app to write the photo to imageUri, and
                        // EXTRA_INITIAL_INTENTS lists the camera next to the chooser's targets. If
                        // createImageFile throws, imageUri is reset and the chooser opens without
                        // the camera option.
                        if (isCameraGranted) {
                            //画像保存先のURIを作成
                            imageUri = createImageFile()
                            //カメラを呼び出すintentを作成し、インテント配列をセット
                            val cameraInput = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            cameraInput.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraInput))
                        }
                    } catch (e: IOException) {
                        //カメラからの取得に失敗
                        imageUri = null
                    }
                    // The chooser opens whether or not a camera intent was added. If storage
                    // permission is denied, the chain instead ends with setFileChooseResult(null),
                    // so the page's input is not left waiting.
                    imageChooseLauncher.launch(intent)
                }
            } else {
                //パーミッションが却下された
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, getRequestStoragePermissionValue())) {
                    //もう二度と表示しない(Don't ask again)が選択された場合
                    showSnackBar(getString(R.string.storage_permission_denied_message))
                }
                //WebViewコールバックへNullを渡す
                setFileChooseResult(null)
            }
        }

    /**
     * ImageChoose用のレジスターラウンチャ
     */
    private val imageChooseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), getActivityResultCallback()
    )

    /**
     * WebViewからのファイル選択要求を処理するリスナー
     */
    private val webViewListener: WebViewListener =
        object : WebViewListener {
            // A new request replaces any earlier one, so the old callback is completed with null
            // first; WebView expects every file chooser callback to receive a value. The
            // parameters are stored because the storage callback, which builds the chooser, runs
            // after the permission dialogs.
            override fun onShowFileChooser(
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ) {
                //前回のファイルコールバックが呼ばれていない可能性があるのでnullをセットしておく
                _filePathCallback?.onReceiveValue(null)
                //コールバックを保持しておく
                _filePathCallback = filePathCallback
                //パラメータを保持しておく
                this@CustomWebViewFragment.fileChooserParams = fileChooserParams
                //カメラのパーミッションをリクエストし、のちに内部でストレージパーミッションをリクエスト
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }

    /**
     * 戻る操作の処理(WebViewで戻れない場合は画面を閉じる)
     */
    private val onBackPressCallBack by lazy {
        // The callback is created enabled and is registered with viewLifecycleOwner, so it is
        // removed when the view is destroyed.
        object :OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first steps through the WebView history. Only when no history is left does
                // it go to onBackPressedWhenCantGoBack, which subclasses can override.
                if( binding?.webView?.canGoBack() == true ) {
                    binding?.webView?.goBack()
                } else  {
                    onBackPressedWhenCantGoBack()
                }
            }
        }
    }

    /**
     * WebViewからのファイル選択要求を受け取るリスナー
     */
    interface WebViewListener {
        /**
         * Called from CustomWebChromeClient.onShowFileChooser with the values WebView supplies,
         * either of which can be null.
         */
        fun onShowFileChooser(
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentCustomWebviewBinding.inflate(
            inflater,
            container,
            false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,onBackPressCallBack)

        // Must run before the title and url fields below are read, because it is what initialises
        // them.
        setupParams()

        //Cookieの有効化
        CookieManager.getInstance().setAcceptCookie(true)

        //タイトルをセットする
        val title=this.title

        binding?.toolbar?.setTitle(title)
        // For example, an argument title of "" leaves isFixedTitle false, so the toolbar shows
        // each page's title through setTitleIfNeeded.
        isFixedTitle = title.isNotEmpty()

        binding?.run {
            setupNavigationIcon()
            with (webView) {
                webViewClient = CustomWebViewClient()
                webChromeClient = CustomWebChromeClient()
                with (settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    allowFileAccess = true
                    setGeolocationEnabled(true)
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    // Keeps the default user agent and appends an app token after a space.
                    userAgentString = "$userAgentString AnpassApp/2.0.5"
                }

                // Exposes the object to page JavaScript under the global name
                // AnalyticsWebInterface; only its methods annotated with @JavascriptInterface can
                // be called from the page.
                addJavascriptInterface(AnalyticsWebInterface(context), "AnalyticsWebInterface")

                // Downloads are not fetched here. The URL and MIME type go to an ACTION_VIEW
                // intent, and if no app can handle it the download is only logged.
                setDownloadListener { url, _, _, mimetype, _ ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(url), mimetype)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Plank.d("[download] not handled: ${e.message}")
                    }
                }

                // This is a static setting, so it applies to every WebView in the process, not
                // only this one.
                WebView.setWebContentsDebuggingEnabled(false)
            }

            // The ImanaraID and ScratchIDs flags are passed as false, so only the GarvaFenID and
            // CID branches of execInitialRequest can run on this first load.
            execInitialRequest(url, isAppendGarvaFenID, isAppendCid, false, false)
        }
    }


    /**
     * pauseTimers and resumeTimers act on all WebViews in the process, so this resume matches the
     * pause in onPause.
     */
    override fun onResume() {
        super.onResume()
        binding?.webView?.apply {
            onResume()
            resumeTimers()
        }
    }

    /**
     * Stops any load in progress, clears the cache including files on disk (true), and pauses
     * JavaScript timers until the next onResume.
     */
    override fun onPause() {
        super.onPause()
        binding?.webView?.apply {
            stopLoading()
            clearCache(true)
            pauseTimers()
            onPause()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes every later binding?. call do nothing, including calls
        // from late WebView callbacks.
        binding = null
    }

    /**
     * WebViewの初期リクエストを行う
     * 必要に応じてパラメータを付与し、GETまたはPOSTで読み込む
     */
    private fun execInitialRequest(
        url: String?,
        appendGarvaFenIDs: Boolean,
        appendCID: Boolean,
        appendImanaraID: Boolean,
        appendScratchIDs: Boolean
    ) {

        // A null url loads nothing.
        url?.let {
            // The branches are checked in order GarvaFenIDs, ScratchIDs, ImanaraID, CID, and only
            // the first matching flag shapes the request.
            var method = HttpMethod.GET
            val builder = StringBuilder()
            if (appendGarvaFenIDs) {
                method = HttpMethod.POST
                builder.append("ecID=")
                    .append(GarvafenAnpassManager.getECID())
                    .append("&anpassNo=")

                val anpassNo = GarvafenAnpassManager.getAnpassNo()
                // A 14-character anpassNo is cut to its first 13 characters, so "12345678901234"
                // becomes "1234567890123"; any other length is sent unchanged. No value is
                // URL-encoded.
                builder.append(if (anpassNo.length == 14) anpassNo.substring(0, 13) else anpassNo)
                    .append("&tokenID=")
                    .append(GarvafenAnpassManager.updateTokenID())

            } else if (appendScratchIDs) {
                // This branch leaves the method as GET, so these parameters are appended to the
                // URL string.
                builder.append("a_install_id=")
                    .append(PreferencesManager.getInstallId())
                    .append("&n_shop_account_app_id=")

            } else if (appendImanaraID) {
                // ImanaraID together with CID gives a POST with an empty body; without CID it
                // stays a plain GET.
                if (appendCID) {
                    method = HttpMethod.POST
                }

            } else if (appendCID) {
                method = HttpMethod.POST
            }

            val params = builder.toString()
            // For a GET the parameter string is appended as it is, so with an empty builder the
            // original URL is loaded.
            if (method == HttpMethod.GET) {
                val sb = StringBuilder().append(it).append(params)
                binding?.webView?.loadUrl(sb.toString())
            }
            if (method == HttpMethod.POST) {
                // toByteArray encodes the body as UTF-8, which is Kotlin's default charset.
                binding?.webView?.postUrl(it, params.toByteArray())
            }
        }
    }

    /**
     * An inner class, so it can read and change the fragment's binding, isErrorReceived and
     * isFixedTitle.
     */
    inner class CustomWebViewClient : WebViewClient() {

        /**
         * Returning true cancels the navigation in the WebView, and false lets it load. The file,
         * tel, mailto and intent schemes are handled below; every other URL returns false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            request?.apply {
                url?.apply {
                    toString().also { urlString ->
                        Plank.d("[shouldOverrideUrlLoading] URL: $urlString")
                        if( urlString.startsWith("file")) {
                            val intent = Intent(Intent.ACTION_VIEW, this)
                            try {
                                startActivity(intent)
                            } catch (e: RuntimeException) {
                                Plank.d("[shouldOverrideUrlLoading] cannot open: $urlString")
                            }
                            return true
                        }

                        // tel links are consumed without starting any app.
                        if(urlString.startsWith("tel:")) {
                            return true
                        }

                        if( urlString.startsWith("mailto:")) {
                            // MailTo.parse splits the link into address and fields for MailUtils.
                            // If the fragment has no activity, the link is consumed with nothing
                            // sent.
                            val mailTo = MailTo.parse(urlString)
                            activity?.let{
                                MailUtils.sendMail(it, mailTo)
                            }

                            return true
                        }
                        if(urlString.startsWith("intent:")) {
                            try {
                                // Adding CATEGORY_BROWSABLE and clearing the component and
                                // selector means the parsed intent can reach only activities that
                                // match it implicitly as browsable targets.
                                Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME).also {
                                    it.addCategory(Intent.CATEGORY_BROWSABLE)
                                    it.component = null
                                    it.selector = null
                                    try {

                                        startActivity(it);

                                    } catch (e: ActivityNotFoundException) {
                                        if (it.`package` != null) {
                                            val marketUri = Uri.parse("market://details?id=" + it.`package`)
                                            val intent = Intent(Intent.ACTION_VIEW, marketUri)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            try {
                                                startActivity(intent)
                                            } catch (storeError: ActivityNotFoundException) {
                                                Plank.d("[shouldOverrideUrlLoading] store not available: ${storeError.message}")
                                            }
                                        }
                                    } finally {
                                        // Runs whether or not the launch worked, stopping the load
                                        // and stepping back in the WebView history if there is
                                        // any.
                                        binding?.webView?.apply {
                                            stopLoading()
                                            if( canGoBack()) goBack()
                                        }
                                    }
                                }
                            } catch (e: URISyntaxException) {
                                // A malformed intent URI is consumed without loading it.
                                return true
                            }
                            return true
                        }
                    }
                }
            }

            return false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Plank.d("[onReceivedError] url : ${request?.url?.toString()}")
            Plank.d("[onReceivedError] errorCode : ${error?.errorCode} " +
                    "\n description : ${error?.description}")
            // Only main-frame failures count, so a missing image or script on a page does not hide
            // the page.
            if (request?.isForMainFrame == true) {
                isErrorReceived = true
            }
        }



        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Plank.d("[onPageStarted] URL: $url")
            // Cleared on every start, so a reload that succeeds after an error shows the WebView
            // again.
            isErrorReceived = false

            setTitleIfNeeded(view)

        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Plank.d("[onPageFinished] URL: $url")
            binding?.let {
                // After a main-frame error the WebView is hidden and a snackbar is shown;
                // otherwise it is made visible.
                if( isErrorReceived) {
                    with(it) {
                        webView.visibility = View.GONE
                        showSnackBar("通信できませんでした")
                    }
                } else {
                    it.webView.visibility = View.VISIBLE
                }
            }

            setTitleIfNeeded(view)

            // The cookie check needs a context, so it is skipped once the fragment is detached. It
            // runs after every finished page with that page's URL.
            val context = this@CustomWebViewFragment.context ?: return
            GarvafenAnpassManager.getInstance()
                .checkAndSaveCookieValues(
                    context.applicationContext,
                    url
                )

            if ("https://www.shop.example/sp/app/anpass/kadencho/top.aspx" == url) {
                // ログインページ表示時の追加処理はなし
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
        }

        private fun proceedSslError(handler: SslErrorHandler?, dialog: DialogInterface, which: Int) {
            handler?.proceed()
        }

        private fun cancelSslError(handler: SslErrorHandler?, dialog: DialogInterface, which: Int) {
            handler?.cancel()
        }

        /**
         * Credentials stored in the WebView for this host and realm are used only when the handler
         * allows it; otherwise, or when none are stored, the user is asked.
         */
        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            binding?.webView?.let { wv ->
                val credentials =
                    if (handler?.useHttpAuthUsernamePassword() == true) wv.getHttpAuthUsernamePassword(
                        host,
                        realm
                    ) else null
                val username: String?
                val password: String?

                if (credentials != null && credentials.size == 2) {
                    username = credentials[0]
                    password = credentials[1]
                } else {
                    username = null
                    password = null
                }

                // The dialog appears only when both values are null or empty. If either one is
                // set, the request proceeds with the pair as found.
                if (username.isNullOrEmpty() && password.isNullOrEmpty()) {

                    // The nested also blocks only create two label and field pairs, which are
                    // added in the order username label, username field, password label, password
                    // field.
                    activity?.let { activity ->
                        LinearLayout(activity).also { layout ->
                            layout.orientation = LinearLayout.VERTICAL
                            TextView(activity).also { usernameLabel ->
                                usernameLabel.text = "username"
                            }.also { usernameView ->

                                EditText(activity).also { usernameEdit ->
                                    TextView(activity).also { passwordLabel ->
                                        passwordLabel.text = "password"
                                    }.also { passwordView ->

                                        EditText(activity).also { passwordEdit ->

                                            layout.addView(usernameView)
                                            layout.addView(usernameEdit)
                                            layout.addView(passwordView)
                                            layout.addView(passwordEdit)

                                            // Not cancelable, so the dialog closes only through OK
                                            // or Cancel, and each button completes the handler
                                            // with proceed or cancel.
                                            AlertDialog.Builder(activity)
                                                .setTitle("Basic Authentication")
                                                .setView(layout)
                                                .setCancelable(false)
                                                .setPositiveButton("OK") { _, _ ->
                                                    val u = usernameEdit.text.toString()
                                                    val p = passwordEdit.text.toString()
                                                    // Saving the entered pair lets later requests for
                                                    // the same host and realm take the stored-credential
                                                    // path without a dialog.
                                                    wv.setHttpAuthUsernamePassword(
                                                        host,
                                                        realm,
                                                        u,
                                                        p
                                                    )
                                                    handler?.proceed(u, p)
                                                }
                                                .setNegativeButton("Cancel") { _, _ ->
                                                    handler?.cancel()
                                                }
                                                .create().show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    handler?.proceed(username, password)
                }
            }
        }

        /**
         * Called on both page start and page finish; it does nothing when the argument title is
         * fixed.
         */
        private fun setTitleIfNeeded(view: WebView?) {
            if (!isFixedTitle) {
                binding?.toolbar?.setTitle(view?.title)
            }
        }
    }

    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            // Allows the requesting origin without storing the decision (retain is false), so
            // later requests call this prompt again.
            callback?.invoke(origin, true, false)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {

            webViewListener.onShowFileChooser(filePathCallback, fileChooserParams)
            // Returning true tells WebView the callback will be completed; webViewListener and the
            // permission chain take it from here.
            return true
        }
    }

    /**
     * By default this pops the navigation back stack; subclasses can override it to close or
     * redirect differently.
     */
    protected open fun onBackPressedWhenCantGoBack() {
        findNavController().popBackStack()
    }

    /*
     * 画像ピッカー呼び出し用のメソッド群
     *
    */
    /**
     * 画像ピッカーからの選択結果を処理する ActivityResultCallback
     */
    private fun getActivityResultCallback(): ActivityResultCallback<ActivityResult> {
        // parseResult returns null when the result has no URI data, which is the case after a
        // camera capture, so the capture's imageUri is used instead. Picking a gallery image gives
        // its URI; taking a photo gives [imageUri].
        return ActivityResultCallback { result: ActivityResult ->

            if ( result.resultCode == RESULT_OK ) {
                //選択結果が無い場合はカメラで撮影した画像のURIを利用する
                @Suppress("UNCHECKED_CAST")
                val uri = WebChromeClient.FileChooserParams.parseResult(
                    result.resultCode, result.data
                ) ?: (arrayOf(imageUri) as Array<Uri>)

                //画像が選択された
                setFileChooseResult(uri)
            } else {
                // On cancel or failure the DCIM folder is emptied so an abandoned capture file is
                // removed.
                clearImageFiles()
                // キャンセルされた or 取得に失敗した場合は CallBack に null を渡す
                setFileChooseResult(null)
            }
            //使い終わったのでnullを渡しておく
            imageUri = null
        }
    }

    private fun setFileChooseResult(result: Array<Uri>?) {
        // The Throwable is passed only so the log records the call stack.
        Plank.d("[setFileChooseResult] result: $result",Throwable())
        _filePathCallback?.onReceiveValue(result)
        // The callback is cleared after one delivery, so a later onShowFileChooser or a second
        // result never completes it twice.
        _filePathCallback = null
    }

    /**
     * DCIMディレクトリ内の画像ファイルを削除する
     */
    private fun clearImageFiles(){
        // Deletes every entry in the app's external DCIM folder, not only the last capture.
        // Nothing happens if there is no activity or the folder is unavailable or missing.
        val context = this.activity ?: return
        val absolutePath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)?.absolutePath ?: return

        File(absolutePath).takeIf { it.exists() }?.list()?.run {
            forEach { File(absolutePath, it).delete() }
        }
    }

    /**
     * カメラ撮影画像の保存先URIを作成する
     */
    @Throws(IOException::class)
    private fun createImageFile() : Uri? {
        // Returns null when there is no activity or no external DCIM folder. The file itself is
        // not created here; the camera app writes to the returned URI.
        val context = this.activity ?: return null
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) ?: return null
        // The name comes from the current time in milliseconds, for example 1234567890123.jpg.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val imageFile =  File(directory, fileName)
        // FileProvider throws IllegalArgumentException unless its fixed authority and this folder
        // are declared for the provider.
        return FileProvider.getUriForFile(context, "com.garvafen.provider", imageFile)
    }
    /*END 画像ピッカーメソッド */

    /**
     * SnackBar表示メソッド
     */
    private fun showSnackBar(message: String) {
        // Anchored to the coordinator view. Nothing is shown once the binding has been cleared.
        binding?.run {
            Snackbar.make(coordinator, message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Toolbarのnavigation ボタンの設定
     */
    protected open fun setupNavigationIcon() {
        binding?.run {
            toolbar?.let {
                val navigationController =findNavController()
                // The configuration is built from the whole navigation graph with no openable
                // layout, and the fallback listener returns false when navigate-up cannot be
                // handled.
                val appBarConfig = AppBarConfiguration.Builder(navigationController.graph)
                    .setOpenableLayout(null)
                    .setFallbackOnNavigateUpListener { false }
                    .build()
                it.setupWithNavController(navigationController, appBarConfig)
                // Set after setupWithNavController so this back arrow replaces the icon installed
                // by that setup.
                it.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
            }
        }
    }

    /**
     * Copies the navigation arguments into the protected fields. An override that does not call
     * super must set url and title itself, or onViewCreated will throw when it reads them.
     */
    protected open fun setupParams() {
        url = args.url
        title = args.title
        isAppendCid = args.isAppendCid
        isAppendGarvaFenID = args.isAppendGarvaFenID
    }
}
