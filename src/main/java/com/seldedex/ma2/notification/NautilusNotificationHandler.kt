/*
 * Turns FCM data messages into system notifications on a dedicated channel. handleNautilusMessage
 * reads the title, message, image_url and cmd_trans fields, optionally downloads an image and
 * translates the texts through WovnPluginWrapper. It then posts the notification under a fixed tag
 * and the numeric push id. handleNautilusMessage never reads the version field, so
 * isNautilusPushNotification is the only place that checks for "ma2.0". The tap action comes from
 * a process-wide NotificationIntentProvider stored by setNotificationIntentProvider.
 * createNotificationChannel creates the channel the builder targets, and hasNotificationPermission
 * reports whether that channel can still show anything.
 */
package com.seldedex.ma2.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.google.firebase.messaging.RemoteMessage
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper

import java.io.IOException
import java.net.URL

object NautilusNotificationHandler {

    private const val KEY_PUSH_ID = "push_id"
    private const val KEY_PUSH_ID_TYPE = "push_id_type"
    private const val PAYLOAD_NAME_VERSION = "version"
    private const val PAYLOAD_NAME_PUSH_TITLE = "title"
    private const val PAYLOAD_NAME_PUSH_CONTENT = "message"
    private const val PAYLOAD_NAME_IMAGE_URL_STRING = "image_url"
    private const val PAYLOAD_NAME_TRANSITION_COMMAND = "cmd_trans"
    private const val PAYLOAD_VALUE_VERSION_MA2 = "ma2.0"
    private const val NOTIFICATION_TAG = "module_apps_2_notification_tag"
    private const val NAUTILUS_NOTIFICATION_CHANNEL_ID =
        "__nautilus_notification_channel"
    private const val SCREEN_NAME = "push"

    /**
     * Shared mutable state read by every handleNautilusMessage call; while it is null, posted
     * notifications get no content intent.
     */
    private var provider: NotificationIntentProvider? = null

    /**
     * NtilusからのMessageかどうか判断する<br/>
     *
     * @param message 通知メッセージ
     * @return true: ノーチラスからのメッセージ, false: ノーチラスからのメッセージではない
     */
    @JvmStatic
    fun isNautilusPushNotification(message: RemoteMessage): Boolean {
        val data = message.getData()
        if (data.isEmpty()) {
            return false
        }
        // A message counts only when all three keys are present, id and type are non-blank and
        // version equals "ma2.0" exactly; a version of "MA2.0" or a push_id of spaces gives false.
        val id = data.getOrElse(KEY_PUSH_ID, {null}) ?: return false
        val type = data.getOrElse(KEY_PUSH_ID_TYPE, {null}) ?: return false
        val version = data.getOrElse(PAYLOAD_NAME_VERSION, {null}) ?: return false
        return if (id.isBlank() || type.isBlank() || version != PAYLOAD_VALUE_VERSION_MA2) false else true
    }
    @JvmStatic
    fun handleNautilusMessage(context: Context, message: RemoteMessage): Boolean {
        val data = message.getData()
        if (data.isEmpty()) {
            return false
        }
        // Missing fields become empty strings, so these !! never throw, and a message carrying
        // only an image_url still gets past the blank check below.
        val title = data.getOrElse(PAYLOAD_NAME_PUSH_TITLE,{""})!!
        val content = data.getOrElse(PAYLOAD_NAME_PUSH_CONTENT,{""})!!
        val imageUrl = data.getOrElse(PAYLOAD_NAME_IMAGE_URL_STRING,{""})!!
        val transitionCommand = data.getOrElse(PAYLOAD_NAME_TRANSITION_COMMAND,{""})!!

        if (title.isBlank() && content.isBlank() && imageUrl.isBlank()) {
            return false
        }
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return false
        var bitmap: Bitmap?
        try {
            val url = URL(imageUrl)
            bitmap = if (url.protocol.equals("https", ignoreCase = true) ||
                url.protocol.equals("http", ignoreCase = true)
            ) {
                url.openStream().use {
                    BitmapFactory.decodeStream(it)
                }
            } else {
                null
            }
        } catch (e: IOException) {
            bitmap = null
        }
        // push_id serves as both notification id and PendingIntent request code. A missing or
        // non-integer value such as "abc" or "99999999999" is caught and drops the message, after
        // any image download has already run.
        val id = try {
            data[KEY_PUSH_ID]!!.toInt()
        } catch (e: Throwable) {
            null
        } ?: return false
        val builder = NotificationCompat.Builder(context, NAUTILUS_NOTIFICATION_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ma2_push_notification_icon_small)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ma2_push_notification_icon_large))
        // The plugin passed to WovnPluginWrapper is null when the application context is not a
        // NautilusWovnConsumer.
        builder.setContentTitle(WovnPluginWrapper((context.applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin, SCREEN_NAME).translate(title))
        builder.setContentText(WovnPluginWrapper((context.applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin, SCREEN_NAME).translate(content))
        // Using the push id as request code with FLAG_UPDATE_CURRENT keeps one PendingIntent per
        // id, so a repeated id 42 updates the earlier intent's extras. The parent stack gives the
        // opened screen a back stack.
        provider?.provideIntent(transitionCommand, id.toString(), data[KEY_PUSH_ID_TYPE], title)?.let {
            val pendingIntent = TaskStackBuilder.create(context).run {
                addNextIntentWithParentStack(it)
                getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            builder.setContentIntent(pendingIntent)
        }
        builder.setWhen(System.currentTimeMillis())
        builder.setAutoCancel(true)
        // A decoded image is shown expanded as a big picture; without one, the expanded view shows
        // the full title and message.
        if (bitmap == null || builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap)) == null) {
            builder.setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(content))
        }
        builder.setDefaults(
            NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
        )
        // The fixed tag plus the push id is the notification's identity, so a second push with the
        // same push_id replaces the first.
        manager.notify(NOTIFICATION_TAG, id, builder.build())
        return true
    }
    @JvmStatic
    fun setNotificationIntentProvider(provider: NotificationIntentProvider) {
        NautilusNotificationHandler.provider = provider
    }
    @JvmStatic
    fun createNotificationChannel(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        // Uses default importance; on Android 8 and later the channel has to exist before
        // handleNautilusMessage posts to it.
        manager.createNotificationChannel(
            NotificationChannel(
                NAUTILUS_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.ma2_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean {
        // False when notifications are off for the whole app or the channel has not been created
        // yet.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return false
        if (!manager.areNotificationsEnabled()) {
            return false
        }
        val channel = manager.getNotificationChannel(NAUTILUS_NOTIFICATION_CHANNEL_ID) ?: return false
        // Only IMPORTANCE_NONE, meaning the user blocked the channel, counts as denied; any other
        // importance counts as allowed.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
    interface NotificationIntentProvider {
        /**
         * Receives cmd_trans (empty when absent), the id re-stringified from its parsed int ("007"
         * arrives as "7"), the raw push_id_type and the untranslated title; returning null leaves
         * the notification without a tap action.
         */
        fun provideIntent(command: String, pushId: String, pushIdType: String?, pushTitle: String): Intent?
    }
}
