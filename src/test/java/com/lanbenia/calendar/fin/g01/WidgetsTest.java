/*
 * Checks the home-screen widgets as if the process had started without Splash. coldProcess clears
 * General's static state, so each widget must load what it needs by itself. Entries are written
 * through General after initPreferences, widgets are placed through ShadowAppWidgetManager, and
 * their rendered views are read back. The today/upcoming widget's text arrives from another
 * thread, so await polls the main looper, while the countdown widgets are read right after
 * placement or after an options-changed broadcast. The weekly widget's rows come from its
 * RemoteViewsService factory, wrapped in a plain adapter so the ListView can lay them out.
 */
package com.lanbenia.calendar.fin.g01;

import format.DateFormatter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    /**
     * The shadow of the app's AppWidgetManager; it places widgets and returns each one's current
     * rendered view.
     */
    private ShadowAppWidgetManager widgets;

    /** A widget broadcast can start the process without Splash: General holds only its prefs. */
    @Before
    public void coldProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // referenceLocale is a private static field, so it is cleared through reflection:
        // setAccessible comes first, and null is a valid target because the field is static.
        Field loaded = General.class.getDeclaredField("referenceLocale");
        loaded.setAccessible(true);
        loaded.set(null, null);
        // The other statics are emptied or set to null, so values left by earlier tests in the
        // same JVM cannot hide a widget that fails to load them itself.
        General.filterEventKeys = new String[0];
        General.emptyEventText = "";
        General.appContext = null;
        General.prefs = null;
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private static Date inDays(int days) {
        // Uses General.defaultTimeZone and keeps the current time of day; Calendar.add carries
        // over into later months and years, so 40 days can land in a later month.
        Calendar c = Calendar.getInstance(General.defaultTimeZone);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private void store(int days, String text, String icon, String type, String flags) {
        // Called before each write because coldProcess set General.prefs to null.
        General.initPreferences(app);
        General.addRepeatingEventsByCount(inDays(days), 1, 0, 0, false, icon, text, "#FF00AA00", type, "", flags, "");
    }

    private static String text(View root, int id) {
        // String.valueOf turns a null text into "null" instead of throwing, so await's comparison
        // keeps working while no text is set.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Waits for the update task's thread to hand its views to the widget. */
    private String await(int widgetId, int id, String expected) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds), running main-looper tasks each
        // round. It returns the last text even if it never matched, so assertEquals shows the
        // actual value.
        for (int i = 0; i < 250 && !text(widgets.getViewFor(widgetId), id).equals(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return text(widgets.getViewFor(widgetId), id);
    }

    // J31: placed with no entries both lists show the empty text; after General.updateWidgets the stored
    // entries of today and of the next 30 days show; a tap opens Splash.
    @Test
    public void todayUpcomingWidgetListsTheStoredEntries() throws Exception {
        String none = app.getString(R.string.empty_event_text);
        int id = widgets.createWidget(WidgetViewWhite.class, R.layout.widget_view_white);
        // Placing the widget starts its update, so the first read waits until the empty text has
        // arrived.
        assertEquals(none, await(id, R.id.tvNextEvent, none));
        assertEquals(none, text(widgets.getViewFor(id), R.id.tvTodayEvent));

        // Entries for today and for 1, 3 and 40 days ahead; the 40-day entry lies outside the
        // 30-day window and must not appear.
        store(0, "Dentist", "", "E", "");
        store(1, "Call", "", "T", "");
        store(3, "Trip", "", "E", "");
        store(40, "Far", "", "E", "");
        General.updateWidgets(app);
        // Day 3's date is formatted with the same formatter and locale as the widget. In the
        // expected text, "Call" comes first with no date line, then a blank line, that date and
        // "Trip".
        String rows = DateFormatter.getDateFormat(app, General.getLocale()).format(inDays(3));
        assertEquals("Call\n\n" + rows + "\nTrip", await(id, R.id.tvNextEvent, "Call\n\n" + rows + "\nTrip"));
        View v = widgets.getViewFor(id);
        assertEquals("Dentist", text(v, R.id.tvTodayEvent));
        // The tap on the widget's root layout must start Splash.
        v.findViewById(R.id.layoutWidget).performClick();
        assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // J32: days left to 25 December and 1 January, text size by the widget's span, a tap opens Splash.
    @Test
    public void countdownWidgetsShowTheDaysLeft() {
        int christmas = widgets.createWidget(WidgetViewCDChristmasBadge.class, R.layout.widget_view_christmas_badge);
        int newYear = widgets.createWidget(WidgetViewCDNewYear.class, R.layout.widget_view_new_year);
        // Today is taken in General.defaultTimeZone, so the expected count uses the same calendar
        // day as the widget.
        LocalDate today = LocalDate.now(General.defaultTimeZone.toZoneId());
        for (int[] w : new int[][] {{christmas, 12, 25}, {newYear, 1, 1}}) {
            LocalDate target = LocalDate.of(today.getYear(), w[1], w[2]);
            // A target day already past this year moves to next year, so the count is never
            // negative.
            long left = ChronoUnit.DAYS.between(today, target.isBefore(today) ? target.plusYears(1) : target);
            TextView day = widgets.getViewFor(w[0]).findViewById(R.id.tvDay);
            // On the target day itself the count is empty and INVISIBLE, which hides it but keeps
            // its space in the layout.
            assertEquals(left == 0 ? "" : String.valueOf(left), day.getText().toString());
            assertEquals(left == 0 ? View.INVISIBLE : View.VISIBLE, day.getVisibility());
            // getTextSize returns pixels, compared here with no tolerance.
            assertEquals(24f, day.getTextSize(), 0f);
        }

        Bundle oneColumn = new Bundle();
        // These keys are the string values of AppWidgetManager's min-width and min-height options,
        // in dp; 40 by 110 is a one-column span.
        oneColumn.putInt("appWidgetMinWidth", 40);
        oneColumn.putInt("appWidgetMinHeight", 110);
        // The options are stored on the manager and also sent as the broadcast the system would
        // send, addressed to the provider class; idling delivers it.
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(christmas, oneColumn);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setClass(app, WidgetViewCDChristmasBadge.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, christmas)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, oneColumn));
        shadowOf(Looper.getMainLooper()).idle();
        View v = widgets.getViewFor(christmas);
        // At the one-column span the text size drops from 24 to 12.
        assertEquals(12f, ((TextView) v.findViewById(R.id.tvDay)).getTextSize(), 0f);
        v.findViewById(R.id.layoutWidget).performClick();
        assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // J33: the list's rows come from WidgetServiceWeekly's factory (today always has a row, the
    // entries of the next 7 days follow); a row tap opens the app with EXTRA_ITEM = the position.
    @Test
    public void weeklyWidgetRowsOpenTheApp() {
        // Gym, two days ahead, has an icon, type T and flag F; Later, nine days ahead, falls
        // outside the next 7 days and gets no row.
        store(2, "Gym", "icons/birthday.png", "T", "F");
        store(9, "Later", "", "E", "");
        int id = widgets.createWidget(WidgetViewWeekly.class, R.layout.widget_weekly);
        ListView list = widgets.getViewFor(id).findViewById(R.id.lvEvent);
        Intent service = new Intent(app, WidgetServiceWeekly.class);
        // The ListView's rows are filled here by hand, using the factory obtained from the service
        // and an adapter that applies each RemoteViews to the list.
        RemoteViewsFactory rows = Robolectric.buildService(WidgetServiceWeekly.class, service).create().get()
                .onGetViewFactory(service);
        // onCreate runs before getCount and getViewAt, matching the order in which the platform
        // calls a factory.
        rows.onCreate();
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.getCount(); }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return rows.getItemId(i); }
            public View getView(int i, View old, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the launcher's adapter marks rows
                return row.apply(app, parent);
            }
        });
        // Measuring and laying out at 400 by 800 makes the ListView create its visible rows;
        // without that step getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        assertEquals(2, list.getChildCount());
        View today = list.getChildAt(0), gym = list.getChildAt(1);
        // Today's date line begins with the "today" string upper-cased in General's locale, then a
        // space.
        assertEquals(app.getString(R.string.today).toUpperCase(General.getLocale()), text(today, R.id.tvDate).split(" ")[0]);
        assertEquals(app.getString(R.string.empty_event_text), text(today, R.id.tvDesc));
        assertEquals("Gym", text(gym, R.id.tvDesc));
        // All four parts of Gym's row (date, icon, status and favourite) must be visible.
        for (int part : new int[] {R.id.tvDate, R.id.ivIcon, R.id.tvStatus, R.id.ivFavorite}) {
            assertEquals(View.VISIBLE, gym.findViewById(part).getVisibility());
        }
        // Gym's date line must not begin with the "today" word.
        assertFalse(text(gym, R.id.tvDate).startsWith(text(today, R.id.tvDate).split(" ")[0]));

        // Clicking row position 1 must start Splash with EXTRA_ITEM set to that position, 1.
        list.performItemClick(gym, 1, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(WidgetViewWeekly.EXTRA_ITEM, -1));
    }
}
