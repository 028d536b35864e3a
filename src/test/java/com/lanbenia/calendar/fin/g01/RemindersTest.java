package com.lanbenia.calendar.fin.g01;

import calendar.ui.DayEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.AlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void loadLikeSplash() {
        app = RuntimeEnvironment.getApplication();
        // Same order as Splash: preferences, reference data, then the time zone the dates are
        // computed in.
        General.initPreferences(app);
        General.loadReferenceData(app);
        General.loadTimeZone(app);
        // Exact alarms allowed, so the scheduler can set the reminders these tests look for.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The engine keeps the AlarmManager it was first built with (one per process).
        alarms = shadowOf(AlarmScheduler.instance().getAlarmManager());
    }

    // J28: an entry saved with a reminder (what the editor's save stores) sets an alarm; when it
    // fires the notification shows the entry, and its tap opens Splash at the entry's date.
    // (The editor itself cannot be laid out here yet: the build lacks Fresco's image pipeline.)
    @Test
    public void aSavedReminderFiresAndItsTapOpensSplashAtTheEntryDate() throws Exception {
        Calendar day = Calendar.getInstance(General.defaultTimeZone);
        day.add(Calendar.DAY_OF_MONTH, 2);
        // One hour before 08:00 on the entry's day. Two days ahead at 07:00 in
        // General.defaultTimeZone is checked below.
        String reminder = General.buildNotification(1, "HOUR", "BEFORE", "0800");
        General.addRepeatingEventsUntil(day.getTime(), day.getTime(), 0, 0, false, "", "Dentist", "", "E", "", "", reminder);
        // The first 8 characters are the day part, the same form dateOf reads from an alarm's
        // payload.
        String date = General.getEventsForDate(app, null, day.getTime()).get(0).date.substring(0, 8);
        ScheduledAlarm alarm = waitForAlarm(date);
        day.set(Calendar.HOUR_OF_DAY, 7);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), alarm.triggerAtTime);

        // Firing posts the notification off the test thread, so it is polled for.
        alarms.fireAlarm(alarm);
        Notification n = waitForNotification("Dentist");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        assertEquals(date, tap.getStringExtra("NOTIFY_INTENT_DATA_EVENT_DATE"));
    }

    // Moving an entry moves its reminder; deleting it cancels the alarm.
    @Test
    public void movingAnEntryMovesItsReminderAndDeletingItCancelsIt() throws Exception {
        Calendar day = Calendar.getInstance(General.defaultTimeZone);
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Two days before 09:00 on day +3 gives tomorrow 09:00, still in the future, so an alarm
        // is set.
        General.addRepeatingEventsUntil(day.getTime(), day.getTime(), 0, 0, false, "", "Dentist", "", "E", "", "",
                General.buildNotification(2, "DAY", "BEFORE", "0900"));
        DayEvent item = General.getEventsForDate(app, null, day.getTime()).get(0);
        String date = item.date.substring(0, 8);
        waitFor(() -> reminderDates().contains(date));

        day.add(Calendar.DAY_OF_MONTH, 4);
        // Re-saves the same entry at day +7, which gives it a new date key.
        General.saveEvents(day.getTime(), new ArrayList<>(List.of(item)));
        String newDate = General.getEventsForDate(app, null, day.getTime()).get(0).date;
        // The new day's alarm must exist and the old day's alarm must be gone.
        waitFor(() -> reminderDates().contains(newDate.substring(0, 8)) && !reminderDates().contains(date));

        General.deleteEvents(newDate, "");
        // Empty means no reminder alarms remain; the daily alarm, if any, is excluded by
        // reminderDates.
        waitFor(() -> reminderDates().isEmpty());
    }

    // J29: the daily notification set in the settings fires with today's entries and sets itself
    // again, also after a reboot.
    @Test
    public void theDailyNotificationListsTodaysEntriesAndSetsItselfAgain() throws Exception {
        General.addRepeatingEventsUntil(new Date(), new Date(), 0, 0, false, "", "Gym", "", "E", "", "", "");
        MainCategory home = Robolectric.buildActivity(MainCategory.class).setup().get();
        // Opens the settings dialog directly, without the radial menu.
        MainCategory.openPrimaryScreen(home);
        Dialog settings = ShadowDialog.getLatestDialog();
        CheckBox daily = settings.findViewById(R.id.chkDailyNotification);
        daily.performClick();   // the time stays at its default, 08:00
        settings.findViewById(R.id.btnOK).performClick();

        ScheduledAlarm alarm = waitForAlarm(null);
        Calendar at = Calendar.getInstance(General.defaultTimeZone);
        at.setTimeInMillis(alarm.triggerAtTime);
        // Compared as minutes of the day in the app's zone: 8 * 60 = 480 for 08:00.
        assertEquals(8 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        alarms.fireAlarm(alarm);
        waitForNotification("Gym");
        // After firing, a daily alarm with the same trigger time is present again.
        assertEquals(alarm.triggerAtTime, waitForAlarm(null).triggerAtTime);

        // A reboot drops the alarms; the stored ones are set again.
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            AlarmScheduler.instance().getAlarmManager().cancel(a.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(alarm.triggerAtTime, waitForAlarm(null).triggerAtTime);
    }

    /** The alarm of the reminder on that day, or the daily one for null. */
    private ScheduledAlarm waitForAlarm(String date) throws InterruptedException {
        // A one-slot array, since the lambda cannot assign a local. The last matching alarm is
        // kept.
        ScheduledAlarm[] found = new ScheduledAlarm[1];
        waitFor(() -> {
            for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (Objects.equals(date, dateOf(a))) {
                    found[0] = a;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Set<String> reminderDates() {
        Set<String> dates = new HashSet<>();
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            dates.add(dateOf(a));
        }
        // Removes the daily alarm's null, so the set holds only reminder days.
        dates.remove(null);
        return dates;
    }

    /** The day a reminder alarm is for; null for the daily one. */
    private static String dateOf(ScheduledAlarm alarm) {
        Map<?, ?> payload = (Map<?, ?>) shadowOf(alarm.operation).getSavedIntent()
                .getSerializableExtra("ALARM_CUSTOM_DATA");
        return (String) payload.get("date");
    }

    private Notification waitForNotification(String text) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // String.valueOf turns a missing text into "null" instead of throwing.
                if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        assertEquals(R.drawable.notification_logo, found[0].getSmallIcon().getResId());
        return found[0];
    }

    // The save runs on its own thread and the alarm work hops between the main thread and Room.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s of wall clock. The main looper is idled each round
        // so posted work runs; the final assert fails on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
