/*
 * Drives the settings dialog the way a user reaches it: Splash starts, its delayed hand-off opens
 * MainCategory, then two taps on the radial menu open the dialog. Each test then works the
 * dialog's controls and checks the outcome in the "Splash" preferences, in toasts, or in the
 * activity the home screen starts next. The static helpers are shared by every test and must run
 * in order: home() first, then openSettings(home) on the screen it returns. entries() picks the
 * stored entries out of the preferences, so tests can compare entries before and after a transfer
 * or a reset.
 */
package com.lanbenia.calendar.fin.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import calendar.ui.FloatPoint;
import calendar.ui.RadialMenuView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs J10-J14: the settings dialog opened from the home screen's radial menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    /**
     * One preference file named "Splash", opened with mode 0 (private), holds both the settings
     * and the entries these tests read.
     */
    static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Splash", 0);
    }

    /** The launcher start: Splash, its delay, then the home screen it opens. */
    static MainCategory home() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Four seconds of main-looper time let Splash's delayed start run, so that a started
        // activity can be read next.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The home screen is built from the intent Splash started, so it gets whatever extras
        // Splash put on it; one more second lets its own posted work run.
        MainCategory home = Robolectric.buildActivity(MainCategory.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home;
    }

    /**
     * Sends a down and then an up 50 ms later at the same point, in the view's own coordinates, so
     * touch handling that waits for a release sees one tap.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the menu button, then the menu's first item: the settings. */
    static Dialog openSettings(MainCategory home) {
        ExpButton expand = home.findViewById(R.id.btnExpand);
        tap(expand, expand.getWidth() / 2f, expand.getHeight() / 2f);
        // Idling a second lets the menu finish opening before its item layout is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RadialMenuView menu = expand.radialMenu;
        // The offset of items.get(1) is taken from the menu's offsets map; its y is subtracted
        // below, so positive offsets point up while view coordinates grow downward.
        FloatPoint offset = menu.offsets.get(expand.items.get(1));
        RectF item = new RectF(menu.itemBounds);
        item.offset(offset.x, -offset.y);
        tap(menu, item.centerX(), item.centerY());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Finding spStartDOW confirms that the latest dialog is the settings dialog and not some
        // other one.
        assertTrue(settings.findViewById(R.id.spStartDOW) != null);
        return settings;
    }

    /**
     * Casts to whatever view type the caller assigns; yields null if the dialog has no view with
     * that id.
     */
    static <T extends View> T view(Dialog d, int id) {
        return d.findViewById(id);
    }

    static Map<String, Object> entries() {
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<String, ?> e : stored().getAll().entrySet()) {
            // Keeps keys of exactly four digits, or eight digits optionally followed by an
            // underscore and anything: "20240115" and "20240115_2" match, "SETTINGS_LANGUAGE" does
            // not. The TreeMap sorts them by key.
            if (e.getKey().matches("\\d{4}|\\d{8}(_.*)?")) {
                map.put(e.getKey(), e.getValue());
            }
        }
        return map;
    }

    // J10: every control shows its stored value (the old "show more" value migrated at start);
    // OK writes the changed values back, and the screen restarts with them.
    @Test
    public void settingsShowTheStoredValuesAndOkSavesTheChanges() {
        // Seeded before the app starts so the dialog reads these values; "ZODIAC_SIGN" under the
        // show-more key is the old value, which start-up turns into the zodiac checkbox, leaving
        // the spinner at index 0.
        stored().edit().putString("SETTINGS_START_DOW", "2").putString("SETTINGS_SHOW_MORE_ON_CALENDAR", "ZODIAC_SIGN")
                .putString("SETTINGS_HEMISPHERE", "SOUTH").putString("SETTINGS_DARK_MODE_STATE", "LIGHT")
                .putString("SETTINGS_LANGUAGE", "en").putBoolean("SETTINGS_CLEAR_BADGE_AFTER_READ", true)
                .putBoolean("SETTINGS_SHOW_NOTIFICATION", true).putString("SETTINGS_NOTIFICATION_TIME", "0715")
                .putBoolean("SETTINGS_ENABLE_BIOMETRIC", true).putBoolean("SETTINGS_SHOW_MOON_PHASE", true)
                .putBoolean("SETTINGS_LOCK_TIME_ZONE", true).putString("SETTINGS_TIME_ZONE", "Asia/Tokyo").commit();
        MainCategory home = home();
        Dialog d = openSettings(home);

        MaterialSpinner startDow = view(d, R.id.spStartDOW), showMore = view(d, R.id.spShowMoreOnCal);
        MaterialSpinner hemisphere = view(d, R.id.spHemisphere);
        // The stored weekday is index plus one: "2" shows index 1, and index 3 set below is saved
        // as "4".
        assertEquals(1, startDow.getSelectedIndex());
        assertEquals(0, showMore.getSelectedIndex());
        assertEquals(1, hemisphere.getSelectedIndex());
        // The hemisphere spinner is visible here because the moon phase is on; unchecking it below
        // hides the spinner.
        assertEquals(View.VISIBLE, hemisphere.getVisibility());
        assertEquals(1, ((MaterialSpinner) view(d, R.id.spTheme)).getSelectedIndex());
        assertEquals(1, ((MaterialSpinner) view(d, R.id.spLanguage)).getSelectedIndex());
        for (int id : new int[] {R.id.chkBadge, R.id.chkDailyNotification, R.id.chkBiometric, R.id.chkMoonPhase,
                R.id.chkZodiac, R.id.chkLockTimezone}) {
            assertTrue(((CheckBox) view(d, id)).isChecked());
        }
        assertFalse(((CheckBox) view(d, R.id.chkWeekOfYear)).isChecked());
        TextView time = view(d, R.id.tvDailyNotificationTime);
        assertEquals("0715", time.getTag());
        // The label reads "(GMT±hh:mm) display name" for the stored zone ID.
        assertEquals("(GMT+09:00) Japan Standard Time", ((TextView) view(d, R.id.tvTimezone)).getText().toString());

        startDow.setSelectedIndex(3);
        // Index 2 of the show-more spinner is saved as "ISLAMIC_LUNAR_CALENDAR".
        showMore.setSelectedIndex(2);
        view(d, R.id.chkMoonPhase).performClick();
        assertEquals(View.GONE, hemisphere.getVisibility());
        view(d, R.id.chkWeekOfYear).performClick();
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked 21:30 goes to the label's tag as the four-digit text "2130", the same shape
        // as the stored "0715".
        picker.updateTime(21, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2130", time.getTag());
        view(d, R.id.btnOK).performClick();

        SharedPreferences p = stored();
        assertEquals("4", p.getString("SETTINGS_START_DOW", ""));
        assertEquals("ISLAMIC_LUNAR_CALENDAR", p.getString("SETTINGS_SHOW_MORE_ON_CALENDAR", ""));
        assertFalse(p.getBoolean("SETTINGS_SHOW_MOON_PHASE", true));
        assertTrue(p.getBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", false) && p.getBoolean("SETTINGS_SHOW_ZODIAC", false));
        // The hemisphere is still saved as "SOUTH" though its spinner was hidden.
        assertEquals("SOUTH", p.getString("SETTINGS_HEMISPHERE", ""));
        assertEquals("LIGHT", p.getString("SETTINGS_DARK_MODE_STATE", ""));
        assertEquals("en", p.getString("SETTINGS_LANGUAGE", ""));
        assertEquals("2130", p.getString("SETTINGS_NOTIFICATION_TIME", ""));
        assertEquals("Asia/Tokyo", p.getString("SETTINGS_TIME_ZONE", ""));
        // OK applies the zone to General.defaultTimeZone at once, then finishes the home screen
        // and starts a new MainCategory.
        assertEquals("Asia/Tokyo", General.defaultTimeZone.getID());
        assertTrue(home.isFinishing());
        assertEquals(MainCategory.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // J11: locking the zone shows the label; the search narrows the list; a pick sets the zone and
    // the label "(GMT±hh:mm) name"; OK stores it.
    @Test
    public void timeZonePickerSearchesAndSetsTheZone() {
        MainCategory home = home();
        Dialog d = openSettings(home);
        TextView label = view(d, R.id.tvTimezone);
        // The zone row, caption included, stays hidden until the lock box is checked.
        assertEquals(View.GONE, ((View) label.getParent()).getVisibility()); // the caption hides with the field
        view(d, R.id.chkLockTimezone).performClick();
        assertEquals(View.VISIBLE, ((View) label.getParent()).getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
        label.performClick();

        assertTrue(home.searchDialog.isShowing());
        ListView list = home.searchDialog.findViewById(R.id.lvResult);
        // The unfiltered count is taken first, so the query must give at least one row and
        // strictly fewer than before.
        int all = list.getAdapter().getCount();
        ((SearchView) home.searchDialog.findViewById(R.id.searchView)).setQuery("tokyo", false);
        assertTrue(list.getAdapter().getCount() >= 1 && list.getAdapter().getCount() < all);
        View row = list.getAdapter().getView(0, null, list);
        // A row's city view carries the zone ID in its tag.
        assertEquals("Asia/Tokyo", row.findViewById(R.id.tvCity).getTag());
        list.performItemClick(row, 0, 0);

        assertEquals("(GMT+09:00) Japan Standard Time", label.getText().toString());
        assertFalse(home.searchDialog.isShowing());
        view(d, R.id.btnOK).performClick();
        assertTrue(stored().getBoolean("SETTINGS_LOCK_TIME_ZONE", false));
        assertEquals("Asia/Tokyo", stored().getString("SETTINGS_TIME_ZONE", ""));
    }

    // J12: export writes the entries to the document the user creates, import reads them back
    // from the document the user opens: the same entries return; each step tells its outcome.
    @Test
    public void exportThenImportGivesBackTheSameEntries() throws Exception {
        MainCategory home = home();
        // One entry on two dates (86400000 ms is one day later) plus a birthday today make three
        // stored keys.
        General.saveNewEntries(Arrays.asList(new Date(), new Date(System.currentTimeMillis() + 86400000L)),
                "", "Dentist", "#FF0000", "E", "");
        General.saveNewEntries(Arrays.asList(new Date()), "", "Mum's birthday", "", "B", "");
        Map<String, Object> before = entries();
        assertEquals(3, before.size());
        // The picked document: a content Uri backed by a temp file.
        File file = File.createTempFile("export", ".txt");
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // Writes the app makes to this content Uri land in the temp file; the Uri only needs to
        // match the one returned as the pick.
        shadowOf(home.getContentResolver()).registerOutputStream(document, new FileOutputStream(file));
        Dialog d = openSettings(home);
        ShadowActivity shadow = shadowOf(home);

        view(d, R.id.btnExport).performClick();
        Intent create = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE).endsWith(".txt"));
        // Delivers the document as if the user had picked it, which runs the export.
        shadow.receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals("Export events\nDone.", ShadowToast.getTextOfLatestToast());
        assertTrue(file.length() > 0);

        General.clearAllEvents();
        assertTrue(entries().isEmpty());
        // Reading the same file back means the import sees exactly what the export wrote.
        shadowOf(home.getContentResolver()).registerInputStream(document, new FileInputStream(file));
        view(d, R.id.btnImport).performClick();
        Intent open = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadow.receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals("Import events\nDone.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, entries());
    }

    // J12 outcomes: a cancelled pick and an unreadable document each say so.
    @Test
    public void cancelledAndFailedTransfersSaySo() {
        MainCategory home = home();
        Dialog d = openSettings(home);
        ShadowActivity shadow = shadowOf(home);
        view(d, R.id.btnExport).performClick();
        // A cancelled pick comes back with no data intent.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Export events\nCancelled.", ShadowToast.getTextOfLatestToast());
        view(d, R.id.btnImport).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/no/such/file.txt"))));
        assertEquals("Import events\nFailed.", ShadowToast.getTextOfLatestToast());
        // A failed import leaves the home screen running.
        assertFalse(home.isFinishing());
    }

    // J13: after the confirm dialog every entry but the system ones (type S) is gone.
    @Test
    public void clearCustomEntriesKeepsOnlySystemEntries() {
        MainCategory home = home();
        // Types S, E and T, all on today; only the S entry should remain.
        General.saveNewEntries(Arrays.asList(new Date()), "", "New Year", "", "S", "");
        General.saveNewEntries(Arrays.asList(new Date()), "", "Dentist", "", "E", "");
        General.saveNewEntries(Arrays.asList(new Date()), "", "Call Anna", "", "T", "");
        Dialog d = openSettings(home);
        view(d, R.id.btnReset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm step is a second dialog, whose own OK button carries the btnOK id.
        assertNotEquals(d, confirm);
        confirm.findViewById(R.id.btnOK).performClick();

        Map<String, Object> left = entries();
        assertEquals(1, left.size());
        // The stored value starts with the title and a "|".
        assertTrue(left.values().iterator().next().toString().startsWith("New Year|"));
        assertFalse(confirm.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Done."));
    }

    // J14: the 19th tap on the title turns developer mode on: the ad goes, a toast says so.
    @Test
    public void nineteenTapsOnTheTitleEnableDeveloperMode() {
        MainCategory home = home();
        Dialog d = openSettings(home);
        // Eighteen taps leave the flag off; only the nineteenth turns it on.
        for (int i = 0; i < 18; i++) {
            view(d, R.id.title).performClick();
        }
        assertFalse(General.noStatusBarFlag);
        view(d, R.id.title).performClick();
        assertTrue(General.noStatusBarFlag);
        assertEquals(View.GONE, General.adView.getVisibility());
        assertEquals("Developer mode enabled.", ShadowToast.getTextOfLatestToast());
        // The flag is a static field, so it is turned off again to keep it out of tests that run
        // after this one.
        General.noStatusBarFlag = false;
    }
}
