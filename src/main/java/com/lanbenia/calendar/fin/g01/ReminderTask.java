package com.lanbenia.calendar.fin.g01;

import calendar.ui.DayEvent;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.alarm.AlarmTask;

/**
 * What runs when one of the app's alarms fires (set through General.scheduleReminders and
 * General.scheduleDailyNotification): it posts the entry's reminder, or the list of today's
 * entries for the daily notification, which it then sets again for the next day. A tap opens
 * Splash at the entry's date.
 */
public final class ReminderTask implements AlarmTask {
    private static final String CHANNEL_ID = "reminders";

    private final Context context;
    private final int alarmType;

    public ReminderTask(Context context, int alarmType) {
        // The application context is kept, so the task holds no Activity.
        this.context = context.getApplicationContext();
        this.alarmType = alarmType;
    }

    @Override
    public void onAlarmFires(int alarmId, Map<String, ?> payload) {
        // The process may have been started by the alarm alone.
        General.loadResourceSettings(context, true);
        String title;
        String text;
        String date;
        if (alarmType == General.ALARM_TYPE_DAILY) {
            // Today's date as yyyyMMdd in General.defaultTimeZone, passed on as the tap's date
            // extra.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            sdf.setTimeZone(General.defaultTimeZone);
            date = sdf.format(new Date());
            ArrayList<String> texts = new ArrayList<String>();
            for (DayEvent item : General.getEventsForDate(context, General.getSelectedCategories(), new Date())) {
                texts.add(item.title);
            }
            title = context.getString(R.string.today);
            // No entries give General.emptyEventText; otherwise each title takes its own line.
            text = texts.isEmpty() ? General.emptyEventText : android.text.TextUtils.join("\n", texts);
        } else {
            // A missing key becomes the text "null", not a null value.
            date = String.valueOf(payload.get("date"));
            title = context.getString(R.string.reminder);
            text = String.valueOf(payload.get("text"));
        }
        // Channels exist from Android 8; creating the same id again keeps the user's settings for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, Splash.class)
                .putExtra("NOTIFY_INTENT_DATA_EVENT_DATE", date)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // alarmId as the request code keeps each alarm's PendingIntent apart, so
        // FLAG_UPDATE_CURRENT cannot replace another alarm's date extra.
        PendingIntent tap = PendingIntent.getActivity(context, alarmId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With the same id, a second firing of this alarm replaces its earlier notification.
        NotificationManagerCompat.from(context).notify(alarmId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
        // The daily alarm is set again for the next day only after today's list is posted, with
        // the same action.
        if (alarmType == General.ALARM_TYPE_DAILY) {
            General.scheduleDailyNotification(context, String.valueOf(payload.get("action")), null);
        } else {
            // The next reminders (a yearly entry's next year, those past the cap) are set now.
            General.scheduleReminders(context);
        }
    }
}
