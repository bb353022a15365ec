/*
 * Builds and posts notifications on one default channel, each opening OpeningActivity with its
 * data in a Bundle under the "this_is_FCM_key" extra. showNotification builds it from a
 * push-message map, downloading an optional picture. showAlarmMessage builds it from an Intent's
 * title and description extras. On devices that use channels, createDefaultNotificationChannel
 * must have run before either post is shown.
 */
package com.lv.imanara.core.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.garvafen.R;
import com.lv.imanara.module.basic.OpeningActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * お知らせを作成するクラス
 */
public class NotificationHelper {

    /**
     * Every notification built here uses this channel id, which createDefaultNotificationChannel
     * registers.
     */
    private static final String CHANNEL_DEFAULT_ID = "core_default_channel";
    private static final String EXTRA_KEY_ALERT_TITLE = "ALERT_TITLE";
    private static final String EXTRA_KEY_ALERT_DESCRIPTION = "ALERT_DESCRIPTION";

    /**
     * お知らせアラートを表示します。
     *
     * @param content 内容
     */
    public static void showNotification(Context context, Map<String, String> content, int requestCode, int pushId) {

        // Removes any notification already shown under pushId before the new one is posted with
        // the same id.
        getManager(context).cancel(pushId);

        // お知らせタイトル
        String title;
        // A message without a "title" entry falls back to the app name.
        if (content.get("title") != null) {
            title = content.get("title");
        } else {
            title = context.getString(R.string.app_name);
        }

        // お知らせメッセージ
        String message = content.get("message");

        // 添付画像のURL
        // ・画像URLが無い場合はBitmapは不要なのでnull
        String imageUrl = content.get("image_url");
        Bitmap image = null;
        // The download runs on the calling thread. A failed read leaves image null, as does a
        // stream BitmapFactory cannot decode, and the text style is used instead.
        if (imageUrl != null) {
            try (InputStream inputStream = new URL(imageUrl).openStream()) {
                image = BitmapFactory.decodeStream(inputStream);
            } catch (IOException ignored) {
            }
        }

        // お知らせタップ時の挙動
        Intent intent = new Intent(context, OpeningActivity.class);
        Bundle bundle = new Bundle();
        // Copies every entry of the message, including title, message and image_url, so
        // OpeningActivity receives the full payload.
        for (Map.Entry<String, String> entry : content.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtra("this_is_FCM_key", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // PendingIntents with the same requestCode share one slot, and FLAG_UPDATE_CURRENT
        // replaces its extras with this bundle. Distinct request codes keep earlier notifications
        // opening their own payload.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_DEFAULT_ID);
        notificationBuilder.setSmallIcon(R.drawable.gcm_icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        // A picture expands into a big-picture view; otherwise the full message text is shown when
        // expanded.
        if (image != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        } else {
            notificationBuilder.setStyle(
                    new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(message));
        }
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        Notification pushIconNotification = notificationBuilder.build();
        getManager(context).notify(pushId, pushIconNotification);
    }

    /**
     * アラーム通知メッセージを表示する
     */
    public static void showAlarmMessage(Context context, Intent intent, int pendingId, int notificationId) {

        Intent openingIntent = new Intent(context, OpeningActivity.class);
        openingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openingIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Forwards the Bundle stored in the incoming intent unchanged, so tapping opens
        // OpeningActivity with the same payload as a push notification.
        openingIntent.putExtra("this_is_FCM_key", intent.getBundleExtra("this_is_FCM_key"));

        // pendingId selects the PendingIntent slot and notificationId the notification slot.
        // Reusing either replaces the earlier extras or the earlier notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, pendingId, openingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_DEFAULT_ID);
        notificationBuilder.setSmallIcon(R.drawable.gcm_icon);
        notificationBuilder.setContentTitle(intent.getStringExtra(EXTRA_KEY_ALERT_TITLE));
        notificationBuilder.setContentText(intent.getStringExtra(EXTRA_KEY_ALERT_DESCRIPTION));
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setStyle(
                new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(intent.getStringExtra(EXTRA_KEY_ALERT_TITLE))
                        .bigText(intent.getStringExtra(EXTRA_KEY_ALERT_DESCRIPTION)));
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        Notification pushIconNotification = notificationBuilder.build();
        getManager(context).notify(notificationId, pushIconNotification);
    }

    /**
     * NotificationChannel exists only from Android 8.0 (API 26), where notifications posted to a
     * channel that has not been created are not shown.
     */
    public static void createDefaultNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_DEFAULT_ID,
                context.getString(R.string.notification_channel_title),
                NotificationManager.IMPORTANCE_DEFAULT
        );
        getManager(context).createNotificationChannel(channel);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
