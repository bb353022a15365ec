/*
 * Exercises the notification module end to end against a stub push server under Robolectric:
 * device, token and push-target registration, the background registration worker, display of
 * received FCM messages, and the push-open log. Each test first starts the SDK through startSdk.
 * The registration helpers turn the SDK's three-callback listeners into a single value by polling
 * the main looper with waitFor until one callback has fired. After each SDK call, the test checks
 * the stub's state, read through PushStub.last.
 */
package com.seldedex.ma2.notification

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.PushTestSupport.startSdk
import com.seldedex.ma2.notification.PushTestSupport.waitFor
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerActivity
import custom.CustomTestSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.PushStub
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NautilusNotificationTest {

    /**
     * One stub server serves every test in the class; startServer points the SDK at it through the
     * ma.api.server system property before any test runs.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = PushTestSupport.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = CustomTestSupport.stop(server)
    }

    /**
     * Read anew on each access, since Robolectric gives each test its own application instance.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Every test begins with an initialized SDK; startSdk fails the test if initialization reports
     * an error or if the notification UI module does not end in SUCCESS.
     */
    @Before
    fun setUp() = startSdk(app)

    /**
     * Whichever callback fires first fills got. The cast on return makes an API error or exception
     * fail the test with a ClassCastException, so callers only ever get the new device id.
     */
    private fun registerDevice(): String {
        var got: Any? = null
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess(result: String) { got = result }
            override fun onApiProcessFailure(notificationApiError: NotificationApiError) { got = notificationApiError }
            override fun onFailure(exception: Exception) { got = exception }
        })
        waitFor("the device registration") { got != null }
        return got as String
    }

    /**
     * Unlike registerDevice, the outcome is returned uncast, so a test can expect either the
     * device id or a NotificationApiError.
     */
    private fun registerToken(token: String): Any {
        var got: Any? = null
        NautilusNotification.registerDeviceToken(token, object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess(result: String) { got = result }
            override fun onApiProcessFailure(notificationApiError: NotificationApiError) { got = notificationApiError }
            override fun onFailure(exception: Exception) { got = exception }
        })
        waitFor("the token registration") { got != null }
        return got!!
    }

    /**
     * Data keys come from the pairs in order, so a repeated key keeps its last value.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()

    /** The device, its token and a push target are registered; the id is kept encrypted. */
    @Test
    fun registersDeviceTokenAndPushTarget() {
        val deviceId = registerDevice()
        // The stub's record for the new id; the same object is read again below, so later
        // assertions see changes the stub makes to it in place.
        val device = PushStub.last.devices.getValue(deviceId)
        assertEquals(NautilusIdentify.pId, device.pId)
        // The id is stored encrypted under PushDeviceID, and load returns it in plain form.
        assertEquals(deviceId, NautilusApp.cryptographyUtil.load("PushDeviceID"))

        // A token registration that succeeds hands back the same device id.
        assertEquals(deviceId, registerToken("fcm-token-1"))
        assertEquals("fcm-token-1", device.token)

        var done = false
        NautilusNotification.registerPushTarget(RegistrationTarget.CId("C0042"), object : NautilusNotification.RegisterPushTargetResponseListener {
            override fun onSuccess(result: Unit) { done = true }
            override fun onApiProcessFailure(notificationApiError: NotificationApiError) {}
            override fun onFailure(exception: Exception) {}
        })
        waitFor("the push target") { done }
        // Entry 2 of targets holds the C id; entry 1 holds the p id, as the worker test checks.
        assertEquals("C0042", device.targets[2])
        // Registering a target updates the existing device rather than adding a second record with
        // the same p id.
        assertEquals(1, PushStub.last.devices.values.count { it.pId == device.pId })
    }

    /** On WorkManager: the worker registers the device and the FCM token of this install. */
    @Test
    fun registrationWorkerSendsTheFcmToken() {
        // Needed before the worker so that WorkManager and Firebase exist as they would on a real
        // process start.
        PushTestSupport.startProviders(app)
        // the token FCM issued this install earlier, as FirebaseMessaging keeps it
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|000000000000|*", JSONObject(mapOf("token" to "fcm-token-7", "appVersion" to "1",
                "timestamp" to System.currentTimeMillis())).toString()).commit()
        // The worker's status is read under its unique work name, which is the manager class's
        // simple name.
        NautilusMessagingWorkerManager.enqueueRegistrationWorker(app, true)
        // Both conditions are needed: the flag alone says nothing of whether the unique work has
        // ended, and finished work alone does not prove the token was sent.
        waitFor("the worker") {
            NautilusNotification.deviceTokenSendSucceeded && WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(NautilusMessagingWorkerManager::class.java.simpleName).get().all { it.state.isFinished }
        }
        // notificationDeviceId is the id the worker registered, so the stub's record can be found
        // by it.
        val device = PushStub.last.devices.getValue(NautilusNotification.notificationDeviceId!!)
        assertEquals("fcm-token-7", device.token)
        assertEquals(NautilusIdentify.pId, device.targets[1])
    }

    /** A stored id the server doesn't know: the token call ends in onApiProcessFailure with the server's error. */
    @Test
    fun tokenForUnknownDeviceReportsTheServerError() {
        registerDevice()
        // Overwriting the stored id makes the next token call send an id the stub has never
        // issued.
        NautilusApp.cryptographyUtil.save("PushDeviceID", "ND999999")
        val error = registerToken("fcm-token-2") as NotificationApiError
        assertEquals("unknown device", error.errorMessage)
        // The stub's code 3 and the message unknown device reach the listener unchanged, and no
        // record is created under the unknown id.
        assertEquals("3", error.errorCodeString)
        assertNull(PushStub.last.devices["ND999999"])
    }

    /** An MA message reaching the messaging service is shown, its tap built by the intent provider. */
    @Test
    fun receivedPushIsShownWithTheProvidedTapIntent() {
        // The channel must exist before the handler can post.
        NautilusNotificationHandler.createNotificationChannel(app)
        var asked: List<String?>? = null
        NautilusNotificationHandler.setNotificationIntentProvider(object : NautilusNotificationHandler.NotificationIntentProvider {
            override fun provideIntent(command: String, pushId: String, pushIdType: String?, pushTitle: String): Intent? {
                asked = listOf(command, pushId, pushIdType, pushTitle)
                return NautilusNotificationListPagerActivity.createIntent(app)
            }
        })
        // Robolectric creates the service, and the message is fed to it directly with no FCM
        // delivery.
        val service = Robolectric.buildService(NautilusMessagingService::class.java).create().get()
        service.onMessageReceived(message("push_id" to "1003", "push_id_type" to "1", "version" to "ma2.0",
            "title" to "新しいクーポン", "message" to "クーポン画面からご確認ください。", "cmd_trans" to "pushbox"))

        // The provider receives cmd_trans, push_id, push_id_type and title, in that order.
        assertEquals(listOf("pushbox", "1003", "1", "新しいクーポン"), asked)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is posted under a fixed tag, with the numeric push_id, 1003, as its id.
        val shown = shadowOf(manager).getNotification("module_apps_2_notification_tag", 1003)
        assertEquals("新しいクーポン", shadowOf(shown).contentTitle)
        // The last intent saved in the PendingIntent is the one the provider returned.
        val tap = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(NautilusNotificationListPagerActivity::class.java.name, tap.component!!.className)
    }

    /** Only messages of the MA version with push id and type are MA pushes; others show nothing. */
    @Test
    fun otherMessagesAreNotShown() {
        NautilusNotificationHandler.createNotificationChannel(app)
        // Rejected for its version, ma1.0, even though id and type are present.
        assertFalse(NautilusNotificationHandler.isNautilusPushNotification(message("push_id" to "1", "push_id_type" to "1", "version" to "ma1.0")))
        // Rejected because the push id is blank.
        assertFalse(NautilusNotificationHandler.isNautilusPushNotification(message("push_id" to " ", "push_id_type" to "1", "version" to "ma2.0")))
        // With no version and no push id type, the handler returns false and posts nothing.
        assertFalse(NautilusNotificationHandler.handleNautilusMessage(app, message("push_id" to "x1", "title" to "t")))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    /** The open of a push is logged at the server with its type and the location. */
    @Test
    fun pushOpenIsLogged() {
        val deviceId = registerDevice()
        // Latitude 35.6812 is later compared only by its prefix 35.68, so the exact formatting of
        // the sent value does not matter.
        val location = Location("test").apply { latitude = 35.6812; longitude = 139.7671 }
        NautilusNotification.registerOpenPushMessage(1003, 1, PushOpenType.NOTIFICATION, location)
        // No listener: the log is sent on the SDK's own scope, done when that scope has no work left.
        val logs = NautilusNotification::class.java.getDeclaredField("registerOpenPushMessageScope")
            .apply { isAccessible = true }.get(NautilusNotification) as CoroutineScope
        // The open record can appear before the job completes, so the wait also requires the scope
        // to have no child jobs left.
        waitFor("the open log") { PushStub.last.opens.isNotEmpty() && logs.coroutineContext.job.children.none() }
        val open = PushStub.last.opens.single()
        // Push id 1003 and open type 1 reach the server as numbers, and the device id is the one
        // registered above.
        assertEquals(1003, open.get("n_push_id").asInt)
        assertEquals(1, open.get("n_open_type").asInt)
        assertEquals(deviceId, open.get("a_device_id").asString)
        assertTrue(open.get("a_lat").asString.startsWith("35.68"))
    }

    /** The channel is created; before that the app counts as having no notification permission. */
    @Test
    fun channelIsCreated() {
        // Before the channel exists, hasNotificationPermission returns false, even though nothing
        // else has changed.
        assertFalse(NautilusNotificationHandler.hasNotificationPermission(app))
        NautilusNotificationHandler.createNotificationChannel(app)
        assertTrue(NautilusNotificationHandler.hasNotificationPermission(app))
    }
}
