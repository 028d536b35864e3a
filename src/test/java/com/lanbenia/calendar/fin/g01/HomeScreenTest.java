/*
 * Robolectric tests of the home screen, each launched through Splash as a user would. They cover
 * the Today and Upcoming cards, the permission alert, the calendar button, the privacy link, the
 * radial menu, the app lock, the saved language, the backup agent, the launcher badge and the
 * banner. openHome sets up Splash, stores entries while its delay runs, advances the looper 4
 * seconds and builds MainCategory from the intent Splash started. Tests share static General
 * fields and the "Splash" prefs file, so a test that changes a static, such as filterEnabled,
 * restores it.
 */
package com.lanbenia.calendar.fin.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.hardware.biometrics.BiometricManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import calendar.ui.ConsentUtil;
import calendar.ui.FloatPoint;
import calendar.ui.TitledText;
import com.google.android.ump.ConsentInformation;
import com.roughike.swipeselector.SwipeSelector;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Issue 6: the home screen jobs, each run from Splash as the user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Splash loads General, the entries are stored during its delay, then the home screen opens. */
    private ActivityController<MainCategory> openHome(Runnable storeEntries) {
        // Entries are written after Splash's setup and before its delay ends, so the home screen
        // built next already sees them.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        storeEntries.run();
        // Four seconds of looper time runs Splash's delayed hand-over, which records the started
        // intent read below.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ActivityController<MainCategory> home =
                Robolectric.buildActivity(MainCategory.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Runs work the home screen posts during its first second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home;
    }

    /**
     * Now plus the given number of days in General.defaultTimeZone, keeping the time of day.
     */
    private static Date inDays(int days) {
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /** count daily occurrences from day on, as the entry dialog saves them. */
    private static void store(Date day, int count, String text) {
        General.addRepeatingEventsByCount(day, count, count > 1 ? 1 : 0, 1, false, "", text, "", "E", "", "", "");
    }

    /**
     * The items behind the SwipeSelector with that id, for example swpToday.
     */
    private static List<TitledText> cards(MainCategory home, int id) {
        return ((SwipeSelector) home.findViewById(id)).adapter.items;
    }

    /**
     * Weekday name, a newline, then the long US date, matching the card titles.
     */
    private static String header(Date day) {
        return new SimpleDateFormat("EEEE", Locale.US).format(day) + "\n"
                + DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(day);
    }

    // J5: Today holds today's entries, Upcoming the next ones (up to 10), under the formatted headers.
    @Test
    public void homeCardsShowTodayAndUpcomingEntries() {
        MainCategory home = openHome(() -> {
            store(inDays(0), 1, "Dentist");
            store(inDays(0), 1, "Call  mum\nback");
            // Twelve daily Gym entries starting tomorrow, more than Upcoming will show.
            store(inDays(1), 12, "Gym");
        }).get();
        List<TitledText> today = cards(home, R.id.swpToday);
        assertEquals(2, today.size());
        assertEquals("TODAY " + header(new Date()), today.get(0).title);
        // Runs of spaces and line breaks in an entry collapse to single spaces on the card.
        assertEquals("Call mum back", today.get(1).description);
        List<TitledText> upcoming = cards(home, R.id.swpUpcoming);
        // Upcoming stops at 10 items even though 12 occurrences exist, and the tenth is still Gym.
        assertEquals(10, upcoming.size());
        assertEquals(header(inDays(1)), upcoming.get(0).title);
        assertEquals("Gym", upcoming.get(9).description);
    }

    // J5: nothing in the next 120 days, so each card shows the empty text.
    @Test
    public void homeCardsShowTheEmptyTextWithoutEntriesInTheNext120Days() {
        // 125 days out lies beyond the 120-day window, so both cards fall back to the empty text.
        MainCategory home = openHome(() -> store(inDays(125), 1, "Far away")).get();
        String empty = context.getString(R.string.empty_event_text);
        assertEquals(empty, cards(home, R.id.swpToday).get(0).description);
        assertEquals(1, cards(home, R.id.swpUpcoming).size());
        assertEquals(empty, cards(home, R.id.swpUpcoming).get(0).description);
    }

    // J6: exact alarms and notifications off: the start-up asks, the alert shows and opens both
    // settings pages; once granted it hides.
    @Test
    public void permissionAlertOpensTheSettingsPages() {
        // Both grants are withdrawn before launch so that the start-up sees them missing.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<MainCategory> controller = openHome(() -> { });
        MainCategory home = controller.get();
        // The start-up asks for the notification permission first.
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        View alert = home.findViewById(R.id.ivAlert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        // A single tap starts two settings pages in order: app notifications for this package,
        // then the exact-alarm request for a package: URI.
        alert.performClick();
        Intent notify = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(home.getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        Intent exact = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, exact.getAction());
        assertEquals("package:" + home.getPackageName(), exact.getDataString());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // Pausing and resuming re-checks the grants, and the alert hides once both are given.
        controller.pause().resume();
        assertEquals(View.GONE, alert.getVisibility());
    }

    // J7: the calendar button opens CalendarActivity.
    @Test
    public void calendarButtonOpensTheCalendar() {
        MainCategory home = openHome(() -> { }).get();
        home.findViewById(R.id.btnCalendar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(CalendarActivity.class, intent).setup().get()
                .findViewById(R.id.linearlayoutCalendar));
    }

    // J5: the privacy text carries its link; a tap on it opens the address in the browser.
    @Test
    public void privacyLinkOpensTheBrowser() {
        MainCategory home = openHome(() -> { }).get();
        View privacy = home.findViewById(R.id.tvPrivacyPolicy);
        // Touching the middle of the text hits the link, and the link opens a VIEW intent for its
        // address.
        touch(privacy, privacy.getWidth() / 2f, privacy.getHeight() / 2f);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/privacy", intent.getDataString());
    }

    /**
     * Sends a down and an up at the same point, recycling each event after dispatch.
     */
    private static void touch(View view, float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Taps the menu button, then its sub-button i where the open menu shows it. */
    private static void tapMenuItem(ExpButton button, int i) throws InterruptedException {
        Thread.sleep(350); // the open menu drops a touch within 300 ms (wall clock) of the last one
        touch(button, button.getWidth() / 2f, button.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A copy of the item bounds, moved by sub-button i's offset. The y offset is subtracted
        // because screen y grows downward, so the centre lands where that button is drawn.
        RectF rect = new RectF(button.radialMenu.itemBounds);
        FloatPoint offset = button.radialMenu.offsets.get(button.items.get(i));
        rect.offset(offset.x, -offset.y);
        touch(button.radialMenu, rect.centerX(), rect.centerY());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Requires the latest dialog to be showing and to differ from before, so a menu item that
     * opened nothing new fails the assert.
     */
    private static View newDialogView(Dialog before, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        return dialog.findViewById(id);
    }

    // J8: settings, filter, theme, share app, rate, Facebook.
    @Test
    public void radialMenuRunsEachAction() throws Exception {
        MainCategory home = openHome(() -> { }).get();
        ExpButton menu = home.findViewById(R.id.btnExpand);
        tapMenuItem(menu, 1);
        // Item 1 opens settings, found by its start-of-week spinner.
        assertNotNull(newDialogView(null, R.id.spStartDOW));
        tapMenuItem(menu, 2);
        assertNotNull(newDialogView(null, R.id.listViewFilter));
        Dialog filter = ShadowDialog.getLatestDialog();
        tapMenuItem(menu, 3);
        // Comparing with the filter dialog proves the theme dialog is new rather than the filter
        // dialog still in front.
        assertNotNull(newDialogView(filter, R.id.viewpagerTheme));

        tapMenuItem(menu, 4);
        // Item 4 shares the app: a chooser whose text ends with the store link for this package.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
        tapMenuItem(menu, 5);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        tapMenuItem(menu, 6);
        assertEquals(home.getString(R.string.fb_url), shadowOf(home).getNextStartedActivity().getDataString());
    }

    // J8 without the filter item: the later actions move up one place.
    @Test
    public void radialMenuWithoutFilterShiftsTheActions() throws Exception {
        // A static flag, set before Splash and reset in finally so later tests get the menu with
        // the filter item.
        General.filterEnabled = false;
        try {
            MainCategory home = openHome(() -> { }).get();
            ExpButton menu = home.findViewById(R.id.btnExpand);
            // Six items without the filter, so theme moves to 2 and share to 3.
            assertEquals(6, menu.items.size());
            tapMenuItem(menu, 2);
            assertNotNull(newDialogView(null, R.id.viewpagerTheme));
            tapMenuItem(menu, 3);
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        } finally {
            General.filterEnabled = true;
        }
    }

    // J2: with the app lock on the hand-over waits for the prompt; success opens the home screen,
    // cancel (error 10) closes the app.
    @Test
    public void appLockPromptGuardsTheHandOver() {
        // Turns the lock on in the "Splash" prefs and makes biometrics available, which the prompt
        // needs.
        context.getSharedPreferences("Splash", 0).edit().putBoolean("SETTINGS_ENABLE_BIOMETRIC", true).commit();
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(General.appName, ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        // While the prompt is up, Splash has started nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainCategory.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Splash locked = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Error code 10 ends the prompt, and Splash finishes without starting the home screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "cancelled");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(locked.isFinishing());
        assertNull(shadowOf(locked).getNextStartedActivity());
    }

    // J3: the home screen takes the saved language, not the device's.
    @Test
    @Config(qualifiers = "fr-rFR")
    public void homeScreenUsesTheSavedLanguage() {
        // English is saved while the device qualifiers are French. The screen's locale and the
        // English card title show that the saved one wins.
        context.getSharedPreferences("Splash", 0).edit().putString("SETTINGS_LANGUAGE", "en").commit();
        MainCategory home = openHome(() -> { }).get();
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("TODAY " + header(new Date()), cards(home, R.id.swpToday).get(0).title);
    }

    // J4: the backup agent the manifest names backs up the prefs file "Splash".
    @Test
    public void backupAgentBacksUpTheSplashPrefs() {
        assertEquals(PrefBackupAgent.class.getName(), context.getApplicationInfo().backupAgentName);
        PrefBackupAgent agent = Robolectric.buildBackupAgent(PrefBackupAgent.class).create().get();
        // Reflection on the platform backup helper's private fields mDispatcher and mHelpers, so
        // it depends on those names.
        java.util.Map<String, ?> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
        // The helper registered as "Splash.Backup" lists the prefs files it backs up, and "Splash"
        // is first.
        String[] files = ReflectionHelpers.getField(helpers.get("Splash.Backup"), "mPrefGroups");
        assertEquals("Splash", files[0]);
    }

    /**
     * Scans every broadcast sent and keeps the count from the last badge update, or -1 when none
     * was sent.
     */
    private int lastBadgeCount() {
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    // J30: the launcher badge counts today's entries; opening the calendar clears it when set.
    @Test
    public void launcherBadgeCountsTodayAndClearsOnOpen() {
        // Registers a receiver for the badge action so the package manager reports a launcher that
        // takes badge updates.
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.Receiver");
        shadowOf(context.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // With clear-after-read on, opening the calendar resets the badge.
        context.getSharedPreferences("Splash", 0).edit().putBoolean("SETTINGS_CLEAR_BADGE_AFTER_READ", true).commit();

        MainCategory home = openHome(() -> {
            store(inDays(0), 1, "Dentist");
            store(inDays(0), 1, "Gym");
        }).get();
        // Two entries today give a badge of 2. Building the calendar from the started intent then
        // sends 0.
        assertEquals(2, lastBadgeCount());
        home.findViewById(R.id.btnCalendar).performClick();
        Robolectric.buildActivity(CalendarActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertEquals(0, lastBadgeCount());
    }

    // J34: the banner reports no fill and its container on the home screen hides; consent needs no form.
    @Test
    public void bannerContainerHidesOnNoFill() {
        MainCategory home = openHome(() -> { }).get();
        // The shared banner container sits in the home screen's main layout and stays invisible
        // after no fill.
        assertTrue(General.adContainer.getParent() == home.findViewById(R.id.relativeLayoutMain));
        assertEquals(View.INVISIBLE, General.adContainer.getVisibility());
        assertEquals(ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED,
                ConsentUtil.consentManager.getPrivacyOptionsRequirementStatus());
    }
}
