/*
 * Runs as one shared object that takes core config from NautilusApp and identity values from
 * NautilusIdentify through delegation. Network calls run in an IO coroutine scope, and each dialog
 * and listener step is posted to the main looper. setEventListener is what adds the object to the
 * event senders, so sendNautilusEvent needs it called first. The transaction listener is used only
 * when an action button is tapped. Closed message ids persist as one comma-joined string kept
 * through cryptographyUtil.
 */
package com.seldedex.ma2.messaging

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusEventSender
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.messaging.api.GetInAppMessageRequest
import com.seldedex.ma2.messaging.api.InAppMessage
import com.seldedex.ma2.messaging.api.InAppMessageButton
import com.seldedex.ma2.messaging.api.InAppMessageLog
import com.seldedex.ma2.messaging.api.MessagingApi
import com.seldedex.ma2.messaging.api.RegisterInAppMessageLogRequest
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.URL
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * アプリ内メッセージの入り口。アプリが設定したリスナを保持する。
 * Once the event listener is set, each analytics event asks the server for the in-app messages
 * (get_in_app_message) and shows the first one for that event that the user has not closed yet as
 * a dialog on the screen in front; with none, the listener hears undisplayedInAppMessage. Displays,
 * closes and button taps are logged with register_in_app_message_log; the ids of closed messages
 * stay in the SDK's store.
 */
object NautilusMessaging : NautilusEventSender, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /**
     * Store key for the comma-joined ids of closed messages; closedMessageIds reads it and the
     * dismiss listener appends to it.
     */
    private const val KEY_CLOSED = "com.seldedex.ma2.messaging.CLOSED_MESSAGE_IDS"
    private const val API_VERSION = "1"
    /**
     * Values for InAppMessageLog.logType: display, close and button tap.
     */
    private const val LOG_DISPLAY = 1
    private const val LOG_CLOSE = 2
    private const val LOG_TAP = 3

    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later lookups and logs
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Moves work from the IO scope onto the main thread before any dialog or listener call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null means in-app paths are dropped and every link opens in a Custom Tab.
     */
    internal var transitionHandler: NautilusTransactionListener? = null
        private set

    internal var messagingEventListener: NautilusMessagingEventListener? = null
        private set

    /**
     * アプリ内メッセージのボタンによる遷移を処理するリスナを設定します。
     */
    @JvmStatic
    fun setTransactionListener(listener: NautilusTransactionListener) {
        transitionHandler = listener
    }

    /**
     * アプリ内メッセージの表示イベントのリスナを設定します。
     */
    @JvmStatic
    fun setEventListener(listener: NautilusMessagingEventListener) {
        messagingEventListener = listener
        // Adds this object to NautilusApp's event senders so that analytics events reach
        // sendNautilusEvent.
        NautilusApp.addEventSender(this)
    }

    /**
     * Built on first use, so nautilusConfig must be ready by the first request. Both sandbox
     * environments share one host and both public environments share another.
     */
    private val api: MessagingApi by lazy {
        Retrofit.Builder()
            .client(NetworkUtil.okHttpClient(NetworkClientSettings.default))
            .baseUrl(
                when (nautilusConfig.environment) {
                    DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://staging-api.example/"
                    DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://api.example/"
                }
            )
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(MessagingApi::class.java)
    }

    /**
     * Supplies the four arguments every endpoint takes, in order: stage, API version, user agent
     * and API key. Callers then build only their request body.
     */
    private suspend fun <T> call(block: suspend MessagingApi.(String, String, String, String) -> T): T =
        api.block(nautilusConfig.environment.baasStage, API_VERSION, nautilusAppInfo.userAgent, nautilusApiKey)

    /** An analytics event: its message is shown, or the listener hears that there was none. */
    override fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>?) {
        scope.launch {
            // Any failure, network or parsing, becomes null, so the listener still hears
            // undisplayedInAppMessage.
            val message = try {
                // Read before the request so closed messages are skipped. For example, with stored
                // "4,7" and messages 4 and 9 for this event, message 9 is shown.
                val closed = closedMessageIds()
                call { s, v, a, k ->
                    getInAppMessage(s, v, a, k, GetInAppMessageRequest(
                        appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.appLocale,
                        osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId
                    ))
                }.inAppMessageList.orEmpty().firstOrNull { it.eventName == eventType && it.messageId !in closed }
            } catch (e: Exception) {
                Plank.de("get_in_app_message failed:$e")
                null
            }
            // The current activity is read on the main thread at display time. A message found
            // while no activity is in front is reported as undisplayed and stays unclosed for
            // later events.
            mainHandler.post {
                val activity = NautilusNavigation.currentActivity
                if (message == null || activity == null) {
                    messagingEventListener?.undisplayedInAppMessage(eventType)
                } else {
                    show(activity, message)
                }
            }
        }
    }

    private fun show(activity: Activity, message: InAppMessage) {
        // Captured once, so the callbacks set up here go to the listener present when the dialog
        // opened.
        val listener = messagingEventListener
        val id = message.messageId
        listener?.beforeDisplayInAppMessage(id)
        // Not cancelable, so only its buttons close it. Each button dismisses the dialog, which
        // runs the dismiss listener.
        AlertDialog.Builder(activity)
            .setTitle(message.title)
            .setMessage(message.body)
            .setCancelable(false)
            .setNegativeButton(message.closeButtonText) { _, _ ->
                listener?.onClickCloseButtonInAppMessage(id)
                listener?.beforeCloseInAppMessage(id)
            }
            .apply {
                // Only the first two buttons are shown, as positive and neutral; any further ones
                // are ignored.
                val buttons = message.buttons.orEmpty()
                buttons.getOrNull(0)?.let { setPositiveButton(it.buttonText) { _, _ -> tap(activity, id, it) } }
                buttons.getOrNull(1)?.let { setNeutralButton(it.buttonText) { _, _ -> tap(activity, id, it) } }
            }
            .setOnDismissListener {
                // Records the close whichever button was pressed, so later events skip this
                // message. Adding to a set keeps a repeated id only once.
                cryptographyUtil.save(KEY_CLOSED, (closedMessageIds() + id).joinToString(","))
                registerLog(InAppMessageLog(id, null, LOG_CLOSE, DatetimeUtil.now()))
                listener?.afterCloseInAppMessage(id)
            }
            .show()
        // The display log is launched once show returns; the close log is launched only on
        // dismiss.
        registerLog(InAppMessageLog(id, null, LOG_DISPLAY, DatetimeUtil.now()))
        listener?.afterDisplayInAppMessage(id)
    }

    /** An action button: its in-app path, or its URL (by the app when it takes it, else in the browser). */
    private fun tap(activity: Activity, messageId: Int, button: InAppMessageButton) {
        // A tap runs the action callback, the tap log and beforeClose in that order; dismissal
        // then adds the close log and afterClose.
        messagingEventListener?.onClickActionButtonInAppMessage(messageId, button.buttonId)
        registerLog(InAppMessageLog(messageId, button.buttonId, LOG_TAP, DatetimeUtil.now()))
        messagingEventListener?.beforeCloseInAppMessage(messageId)
        val path = button.transParam
        // Only http or https links become a URL. A button with any other link and no path just
        // closes the dialog.
        val url = button.linkUrl?.takeIf { URLUtil.isNetworkUrl(it) }?.let { URL(it) }
        when {
            // An in-app path wins over a link. A URL opens in the app only when the listener says
            // so, otherwise in a Custom Tab.
            path != null -> transitionHandler?.invokeInAppTransition(path)
            url == null -> {}
            transitionHandler?.isAppHandlingTransactUrl(url) == true -> transitionHandler?.transactUrl(url)
            else -> NautilusWebHelper.launchUrl(activity, Uri.parse(url.toString()), URLBrowseType.CHROME_CUSTOM_TABS)
        }
    }

    /**
     * A missing entry gives an empty set, and parts that are not integers are skipped. For
     * example, "3,,x,5" gives {3, 5}.
     */
    private fun closedMessageIds(): Set<Int> =
        cryptographyUtil.load(KEY_CLOSED)?.split(",")?.mapNotNull { it.toIntOrNull() }?.toSet().orEmpty()

    /**
     * Each log entry goes in its own request. A failure is only passed to Plank.de and is not
     * retried.
     */
    private fun registerLog(log: InAppMessageLog) {
        scope.launch {
            try {
                call { s, v, a, k ->
                    registerInAppMessageLog(s, v, a, k, RegisterInAppMessageLogRequest(
                        appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.appLocale,
                        osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                        messageLogs = listOf(log)
                    ))
                }
            } catch (e: Exception) {
                Plank.de("register_in_app_message_log failed:$e")
            }
        }
    }
}
