/*
 * Handles three alarm types, chosen by the "ALARM_TYPE" int extra. Type 0 fetches Google Calendar
 * events for the selected garbage collection calendar over the three days starting at today's JST
 * midnight and sorts them by day. It then registers exact alarms that broadcast back to this
 * receiver as type 1 (same-day alert) or type 2 (previous-day alert), and those types show the
 * notification. A boolean in shared preferences flips after each successful fetch and switches the
 * PendingIntent request codes, so alarms set for tomorrow do not replace alarms set for today by
 * the previous run.
 */
package com.lv.imanara.module.eventlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvafen.R;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.googleapi.GoogleCalendarEventsListApi2Client;
import com.lv.imanara.core.googleapi.GoogleCalendarEventsListApi2Util;
import com.lv.imanara.core.googleapi.entity.Item;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    //当日、翌日アラート設定キー
    public static final String IS_CALENDAR_TODAY_ALERT = "is_today_calendar_alert";
    public static final String IS_CALENDAR_TOMORROW_ALERT = "is_tomorrow_calendar_alert";

    //ParameterKey
    private static final String EXTRA_KEY_ALERT_TITLE = "ALERT_TITLE";
    private static final String EXTRA_KEY_ALERT_DESCRIPTION = "ALERT_DESCRIPTION";

    /**
     * Passed to the event list call as the limit argument after the time window.
     */
    private static final int API_PARAM_LIMIT = 315;

    //通知ID
    public static final int NOTIFICATION_ID_TODAY_ALERT = 22222;
    public static final int NOTIFICATION_ID_TOMORROW_ALERT = 33333;

    //回避用PendingIntent-RequestCodes設定キー
    private static final String EXTRA_KEY_ALERT_ALTERNATIVE_FLAG = "EXTRA_KEY_ALERT_ALTERNATIVE_FLAG";

    /**
     * Created lazily by initGoogleCalendarEventsListApi2Client and reused while this receiver
     * instance lives.
     */
    private  GoogleCalendarEventsListApi2Client client = null;

    /**
     * Holds the fetch subscription and is cleared before each new fetch.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LiteralManager mLiteralManager;

    /**
     * Fallback when no route master entry matches the saved calendar id. Its id "0" is then used
     * as the calendar id in the fetch.
     */
    private ModuleSettingListItem mCurrentCalendarItem = new ModuleSettingListItem("0", 0, "コース未設定", "コースを設定して下さい");

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.i("AlarmReceiver onReceive");

        // A missing extra gives -1, which matches no branch, so the broadcast is ignored.
        int intExtra = intent.getIntExtra("ALARM_TYPE", -1);

        if (0 == intExtra) {
            // Preferences must be initialised before the alert settings and the selected calendar
            // id are read.
            PreferencesManager.init(context.getApplicationContext());
            //アラートに関するデータをチェック
            if (!AlertConditionUtil.isTodayAlertEnable() && !AlertConditionUtil.isTomorrowAlertEnable()) {
                // With both alerts off, nothing is fetched or registered and the alternating flag
                // stays unchanged.
                return;
            }
            //ゴミプルダウンの対象を取得
            String deviceRouteMasterId = PreferencesManager.getSelectedCalendarId();
            // There is no break, so the last entry with a matching id wins. If none matches, the
            // fallback item stays.
            for (ModuleSettingListItem item : ModuleSettingManager.getList("garbage_correction_route_master")) {
                if (item.getId().equals(deviceRouteMasterId)) {
                    mCurrentCalendarItem = item;
                }
            }

            // Despite its name, this is the start of the window: midnight of today (day D) in JST.
            DateTime toDateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
            // The end of the window, D+3 00:00. Events on D, D+1 and D+2 are used below.
            DateTime fromDateTime = toDateTime.plusDays(3);
            DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

            // fromDate is printed from the start of the window and toDate from its end, both as
            // ISO date-times without millis.
            String fromDate = formatter.print(toDateTime);
            String toDate = formatter.print(fromDateTime);

            // Drops any earlier fetch still held by this instance before a new one starts.
            compositeDisposable.clear();

            //応答を取得しに行く
            initGoogleCalendarEventsListApi2Client(context);
            // Keeps the broadcast open until the fetch has ended, whichever way it ends.
            final PendingResult pendingResult = goAsync();
            // goAsync keeps the broadcast alive after onReceive returns. doFinally calls finish
            // once the fetch succeeds, fails or is disposed.
            Disposable disposable = this.client.execGetEventList(mCurrentCalendarItem.getId(),
                    CoreUtil.getGoogleApiKey(context),
                    "startTime", true, "Asia/Tokyo",
                    fromDate,
                    toDate,
                    API_PARAM_LIMIT, null)
                    .doFinally(pendingResult::finish)
                    .subscribe((events) -> {
                        // The setting and literal managers are initialised here, inside the
                        // callback, before any notification text is built.
                        LogUtil.d(TAG, "onSuccess events:" + events.summary);
                        //コモンのマネージャーをここから始動
                        PreferencesManager.init(context.getApplicationContext());
                        try {
                            // A failed init returns without registering alarms or flipping the
                            // alternating flag.
                            ModuleSettingManager.getInstance().init(context);
                            mLiteralManager = LiteralManager.getInstance();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (mLiteralManager == null) {
                            return;
                        }

                        // The copy is then split into four lists by start day.
                        ArrayList<Item> eventList = new ArrayList<>(events.items);
                        ArrayList<Item> todayGabageList = new ArrayList<>();
                        ArrayList<Item> tomorrowGabageList = new ArrayList<>();
                        ArrayList<Item> todayGabageListForTomorrow = new ArrayList<>();
                        ArrayList<Item> tomorrowGabageListForAfterTomorrow = new ArrayList<>();
                        // Today is recomputed at callback time, so day matching follows the clock
                        // when the response arrives.
                        DateTime today = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
                        // The else-if chain puts each event into at most one bucket, and events
                        // whose summary is not alert-enabled are skipped. For example, an enabled
                        // event on D+1 goes into both tomorrowGabageList (previous-day alert
                        // today) and todayGabageListForTomorrow (same-day alert tomorrow).
                        for (Item eventBase : eventList) {
                            DateTime dateTime = EventUtil.getStartDateTime(eventBase);
                            if (today.equals(dateTime.withTimeAtStartOfDay()) && AlertConditionUtil.isAlertEnabled(eventBase.summary)) {
                                //本日のゴミあり
                                todayGabageList.add(eventBase);
                            } else if (today.plusDays(1).equals(dateTime.withTimeAtStartOfDay()) && AlertConditionUtil.isAlertEnabled(eventBase.summary)) {
                                //明日のゴミあり
                                tomorrowGabageList.add(eventBase);
                                todayGabageListForTomorrow.add(eventBase);
                            } else if (today.plusDays(2).equals(dateTime.withTimeAtStartOfDay()) && AlertConditionUtil.isAlertEnabled(eventBase.summary)) {
                                //明後日のゴミあり
                                tomorrowGabageListForAfterTomorrow.add(eventBase);
                            }
                        }

                        // Picks which request code set this run uses. It is flipped at the end of
                        // a successful run.
                        boolean lastAlertFlag = SharedPreferencesUtil.getBoolean("PREF_ALERT_ALTERNATIVE_FLAG", false);
                        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                        //初回取得時は本日分のアラートも登録する。
                        if (SharedPreferencesUtil.getBoolean("PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG", false)) {
                            //フラグをオフにして次回は本日分を登録しないようにする
                            SharedPreferencesUtil.setBoolean("PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG", false);
                            // Today's alerts are registered only on a fetch that follows a set
                            // initial-fetch flag. The flag was just cleared, so later fetches only
                            // schedule alerts for tomorrow.
                            if (todayGabageList.size() > 0) {
                                //本日のゴミが存在した、本日のアラートを行う。
                                StringBuilder todayGarageAlerrText = new StringBuilder();
                                // The text is the prefix, a space, each summary followed by a
                                // space, then the postfix. For summaries A and B it reads "prefix
                                // A B postfix ".
                                todayGarageAlerrText.append(mLiteralManager.getStr("calendar_today_notification_text_prefix"));
                                todayGarageAlerrText.append(" ");
                                for (Item eventBase : todayGabageList) {
                                    todayGarageAlerrText.append(eventBase.summary).append(" ");
                                }
                                todayGarageAlerrText.append(mLiteralManager.getStr("calendar_today_notification_text_postfix"));

                                // The alarm fires this receiver with type 1, which shows the today
                                // notification.
                                Intent shortTermIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                                shortTermIntent.putExtra("ALARM_TYPE", 1);
                                shortTermIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                                shortTermIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, todayGarageAlerrText.toString());
                                // The message, cmd_trans "calendar" and the today-alert flag are
                                // also nested in a Bundle under "this_is_FCM_key" for the
                                // notification side.
                                Bundle fcmBundle = new Bundle();
                                fcmBundle.putString("message", todayGarageAlerrText.toString());
                                fcmBundle.putString("cmd_trans", "calendar");
                                fcmBundle.putBoolean(IS_CALENDAR_TODAY_ALERT, true);
                                shortTermIntent.putExtra("this_is_FCM_key", fcmBundle);
                                //PendingIntentのRequestCodeを回避させる
                                int requestCode = lastAlertFlag ? 5 : 4;
                                shortTermIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                                // FLAG_UPDATE_CURRENT puts this run's extras into an existing
                                // PendingIntent with the same code. FLAG_IMMUTABLE satisfies the
                                // mutability flag that newer Android versions require.
                                PendingIntent alertIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, shortTermIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                LocalTime localTime = AlertConditionUtil.getTodayAlertTime();
                                // Today's midnight plus the configured time. An alert time of
                                // 07:30 gives D 07:30 JST, and if that moment has already passed
                                // the alarm fires right away.
                                DateTime dateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusHours(localTime.getHourOfDay()).plusMinutes(localTime.getMinuteOfHour());
                                //本日アラートがオンの場合のみアラートを設定する。
                                if (AlertConditionUtil.isTodayAlertEnable()) {
                                    // The alarm is built even when today alerts are off, but it is
                                    // only registered when they are on.
                                    registerExactAlarm(alarmManager, dateTime.getMillis(), alertIntent);
                                }
                            }

                            if (tomorrowGabageList.size() > 0) {
                                //明日のゴミが存在した、本日中に明日のアラートを行う。
                                StringBuilder tomorrowGarageAlerrText = new StringBuilder();
                                tomorrowGarageAlerrText.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_prefix"));
                                tomorrowGarageAlerrText.append(" ");

                                for (Item eventBase : tomorrowGabageList) {
                                    tomorrowGarageAlerrText.append(eventBase.summary).append(" ");
                                }
                                tomorrowGarageAlerrText.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_postfix"));
                                Intent shortTermIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                                // Type 2 leads to the tomorrow notification.
                                shortTermIntent.putExtra("ALARM_TYPE", 2);
                                shortTermIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                                shortTermIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, tomorrowGarageAlerrText.toString());
                                Bundle fcmBundle = new Bundle();
                                fcmBundle.putString("message", tomorrowGarageAlerrText.toString());
                                fcmBundle.putString("cmd_trans", "calendar");
                                fcmBundle.putBoolean(IS_CALENDAR_TOMORROW_ALERT, true);
                                shortTermIntent.putExtra("this_is_FCM_key", fcmBundle);
                                //PendingIntentのRequestCodeを回避させる
                                int requestCode = lastAlertFlag ? 7 : 6;
                                shortTermIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                                PendingIntent alertIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, shortTermIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                LocalTime localTime = AlertConditionUtil.getTomorrowAlertTime();
                                // The previous-day alert for garbage on D+1 fires today, D, at the
                                // tomorrow alert time.
                                DateTime dateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusHours(localTime.getHourOfDay()).plusMinutes(localTime.getMinuteOfHour());

                                //明日アラートがオンの場合のみアラートを設定する。
                                if (AlertConditionUtil.isTomorrowAlertEnable()) {
                                    registerExactAlarm(alarmManager, dateTime.getMillis(), alertIntent);
                                }
                            }
                        }
                        // This runs on every successful fetch, not only on the initial one.
                        if (todayGabageListForTomorrow.size() > 0) {
                            //明日のゴミが存在した、明日の当日アラートを登録する。
                            StringBuilder todayGarageAlerrText = new StringBuilder();
                            todayGarageAlerrText.append(mLiteralManager.getStr("calendar_today_notification_text_prefix"));
                            todayGarageAlerrText.append(" ");
                            for (Item eventBase : todayGabageListForTomorrow) {
                                todayGarageAlerrText.append(eventBase.summary).append(" ");
                            }
                            todayGarageAlerrText.append(mLiteralManager.getStr("calendar_today_notification_text_postfix"));

                            Intent shortTermIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                            shortTermIntent.putExtra("ALARM_TYPE", 1);
                            shortTermIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                            shortTermIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, todayGarageAlerrText.toString());
                            Bundle fcmBundle = new Bundle();
                            fcmBundle.putString("message", todayGarageAlerrText.toString());
                            fcmBundle.putString("cmd_trans", "calendar");
                            fcmBundle.putBoolean(IS_CALENDAR_TODAY_ALERT, true);
                            shortTermIntent.putExtra("this_is_FCM_key", fcmBundle);
                            //PendingIntentのRequestCodeを回避させる
                            int requestCode = lastAlertFlag ? 4 : 5;
                            shortTermIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                            PendingIntent alertIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, shortTermIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            LocalTime localTime = AlertConditionUtil.getTodayAlertTime();
                            // plusDays(1) moves it to the next day. An alert time of 06:00 gives
                            // D+1 06:00 JST.
                            DateTime dateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusDays(1).plusHours(localTime.getHourOfDay()).plusMinutes(localTime.getMinuteOfHour());

                            //本日アラートがオンの場合のみアラートを設定する。
                            if (AlertConditionUtil.isTodayAlertEnable()) {
                                registerExactAlarm(alarmManager, dateTime.getMillis(), alertIntent);
                            }
                        }

                        // Garbage on D+2 gets its previous-day alert, which fires on D+1.
                        if (tomorrowGabageListForAfterTomorrow.size() > 0) {
                            //明後日のゴミが存在した、明日に前日アラートを登録する。
                            StringBuilder tomorrowGarageAlerrText = new StringBuilder();
                            tomorrowGarageAlerrText.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_prefix"));
                            tomorrowGarageAlerrText.append(" ");
                            for (Item eventBase : tomorrowGabageListForAfterTomorrow) {
                                tomorrowGarageAlerrText.append(eventBase.summary).append(" ");
                            }
                            tomorrowGarageAlerrText.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_postfix"));
                            Intent shortTermIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                            shortTermIntent.putExtra("ALARM_TYPE", 2);
                            shortTermIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                            shortTermIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, tomorrowGarageAlerrText.toString());
                            Bundle fcmBundle = new Bundle();
                            fcmBundle.putString("message", tomorrowGarageAlerrText.toString());
                            fcmBundle.putString("cmd_trans", "calendar");
                            fcmBundle.putBoolean(IS_CALENDAR_TOMORROW_ALERT, true);
                            shortTermIntent.putExtra("this_is_FCM_key", fcmBundle);
                            //PendingIntentのRequestCodeを回避させる
                            int requestCode = lastAlertFlag ? 6 : 7;
                            shortTermIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                            PendingIntent alertIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, shortTermIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            LocalTime localTime = AlertConditionUtil.getTomorrowAlertTime();
                            // D+1 at the tomorrow alert time, the day before the collection on
                            // D+2.
                            DateTime dateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusDays(1).plusHours(localTime.getHourOfDay()).plusMinutes(localTime.getMinuteOfHour());
                            //明日アラートがオンの場合のみアラートを設定する。
                            if (AlertConditionUtil.isTomorrowAlertEnable()) {
                                registerExactAlarm(alarmManager, dateTime.getMillis(), alertIntent);
                            }
                        }
                        //次回起動時は逆の設定で登録しに行く。
                        SharedPreferencesUtil.setBoolean("PREF_ALERT_ALTERNATIVE_FLAG", !lastAlertFlag);
                    }, (throwable) -> {
                        // Errors are only logged, so no alarms are registered and the flag does
                        // not change.
                        LogUtil.d(TAG, "onError:" + throwable.toString());
                    });

            // The subscription is tracked so the next type-0 broadcast on this instance can clear
            // it.
            compositeDisposable.add(disposable);
        } else if (1 == intExtra) {
            // Extras from the scheduling run, including the title and description, are passed on
            // in the intent.
            NotificationHelper.showAlarmMessage(context.getApplicationContext(), intent, 8, NOTIFICATION_ID_TODAY_ALERT);
        } else if (2 == intExtra) {
            NotificationHelper.showAlarmMessage(context.getApplicationContext(), intent, 9, NOTIFICATION_ID_TOMORROW_ALERT);
        }
    }

    /**
     * RTC_WAKEUP takes wall-clock milliseconds and wakes the device, and the call is allowed to
     * fire during Doze. A SecurityException, thrown when exact alarms are not allowed, and any
     * other exception are only logged, so that alarm is skipped and the caller carries on.
     */
    private void registerExactAlarm(AlarmManager alarmManager, long alertDateMilliseconds, PendingIntent alertIntent) {
        try {
            // Doze中でも指定時刻に発火する正確なアラームを設定する
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alertDateMilliseconds, alertIntent);
        } catch (SecurityException e) {
            LogUtil.d(TAG, "registerExactAlarm SecurityException");
        } catch (Exception e) {
            LogUtil.e(TAG, "registerExactAlarm " + e.getClass().getSimpleName() + ":" + e.getMessage());
        }
    }

    /**
     * Builds the client on first use and keeps it for later fetches on this instance.
     */
    private void initGoogleCalendarEventsListApi2Client(Context context) {
        if(this.client == null) {
            this.client = GoogleCalendarEventsListApi2Util.createClient(context);
        }
    }
}
