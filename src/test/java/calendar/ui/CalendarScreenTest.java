/*
 * Drives CalendarActivity under Robolectric against the settings and entries that General holds.
 * loadSettings fills General as the app start does; each test writes preferences or entries first
 * and only then builds the activity, so the screen finds them when it is set up. The helpers work
 * at the model's level: cell asks the shown page's adapter for one day's view, idle drains the
 * main looper, and swipeAndTap feeds raw touch events. Results are read back from DateState's
 * fields, the dialogs ShadowDialog records and the broadcasts sent toward the app widget.
 */
package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import util.CalendarUtils;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MoonDayView;
import com.lanbenia.calendar.fin.g01.R;
import com.lanbenia.calendar.fin.g01.WidgetViewWhite;
import hirondelle.date4j.DateTime;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 9: the calendar screen's month grid (J18), the month/year jump (J19) and the drawer's month list (J24). */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {

    private Context context;

    @Before
    public void loadSettings() {
        // What Splash loads into General before the home screen opens the calendar
        context = RuntimeEnvironment.getApplication();
        General.appContext = context;
        General.initPreferences(context);
        General.assetManager = context.getAssets();
        General.loadReferenceData(context);
        General.loadTimeZone(context);
        General.activeCalendarType = General.getCalendarType();
    }

    /**
     * Noon of the given day, monthsAhead months from the current one (negative goes back); noon
     * keeps the day clear of its edges in the app time zone.
     */
    private static Date dayOfMonth(int monthsAhead, int day) {
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, monthsAhead);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        return cal.getTime();
    }

    private static String title(Date date) {
        // Builds the grid title's form, the upper-case month and year in the app locale and zone,
        // as in the JULY 2031 the jump test expects.
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", General.getLocale());
        format.setTimeZone(General.defaultTimeZone);
        return format.format(date).toUpperCase(General.getLocale());
    }

    /** The cell of the given day of the shown month, as its page's grid draws it. */
    private static View cell(CalendarActivity activity, int day) {
        DateState grid = activity.calendarFragment;
        // The pages share a ring of four adapters, so the current page's adapter sits at the page
        // index modulo 4.
        DateGridAdapter adapter = grid.adapters.get(grid.pager.getCurrentItem() % 4);
        // dates also holds the neighbouring months' days, so the day is looked up as a full date
        // of the shown year and month.
        int position = grid.dates.indexOf(DateTime.forDateOnly(grid.year, grid.month, day));
        // A fresh view with no recycled one, so the asserts see what getView binds rather than
        // what is on screen.
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    private static void idle() {
        // Runs main-looper work due within one second, so posted page changes finish before the
        // asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // J18: weekday header from the start-of-week setting, six-week pages, arrows and today, entry colour and icon,
    // moon phase with hemisphere, week/zodiac label, past days grey; rotation keeps the month.
    @Test
    public void monthGridShowsTheSettingsAndEntriesAndPages() {
        // Start of week 2 is Monday in the 1 = Sunday numbering, as the header's first item MON
        // and the first date's weekday 2 confirm below.
        General.prefs.edit().putString("SETTINGS_START_DOW", "2").putBoolean("SETTINGS_SHOW_MOON_PHASE", true)
                .putString("SETTINGS_HEMISPHERE", "SOUTH").putBoolean("SETTINGS_SHOW_ZODIAC", true)
                .putBoolean("SETTINGS_GRAYED_PAST_DATE", true).commit();
        // The entry lies on the 15th of next month; the grid opens on the current month, so the
        // right arrow is needed before its cell is checked.
        General.saveNewEntries(Arrays.asList(dayOfMonth(1, 15)), "icons/doctor.png", "Doctor", "#FF00FF00", "E", "");
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity activity = controller.get();
        DateState grid = activity.calendarFragment;
        idle();

        assertEquals(title(dayOfMonth(0, 1)), grid.titleText.getText().toString());
        assertEquals("MON", grid.weekdayGridView.getAdapter().getItem(0));
        // 42 is six full weeks of seven days, whatever length the month has.
        assertEquals(42, grid.dates.size());
        assertEquals(Integer.valueOf(2), grid.dates.get(0).getWeekDay());

        grid.rightArrow.performClick();
        idle();
        assertEquals(title(dayOfMonth(1, 1)), grid.titleText.getText().toString());
        View entryDay = cell(activity, 15);
        // The cell background takes the entry's colour, #FF00FF00 read as the ARGB int 0xFF00FF00.
        assertEquals(0xFF00FF00, ((ColorDrawable) entryDay.getBackground()).getColor());
        assertTrue(((ViewGroup) entryDay.findViewById(R.id.llEvent)).getChildAt(0) instanceof SimpleDraweeView);
        MoonDayView moon = entryDay.findViewById(R.id.moonDayView);
        assertEquals(View.VISIBLE, moon.getVisibility());
        assertEquals("SOUTH", moon.hemisphere);
        assertFalse(((TextView) entryDay.findViewById(R.id.tvShowMore)).getText().toString().isEmpty());

        // Two steps back from next month land on last month, whose 15th is in the past.
        grid.leftArrow.performClick();
        grid.leftArrow.performClick();
        idle();
        assertEquals(title(dayOfMonth(-1, 1)), grid.titleText.getText().toString());
        // With grey past dates set, the past cell takes the past-date colour from resources.
        int pastColor = General.parseColorOrZero(activity.getString(R.string.default_calendar_cell_past_date_backcolor));
        assertEquals(pastColor, ((ColorDrawable) cell(activity, 15).getBackground()).getColor());

        activity.findViewById(R.id.ivToday).performClick();
        idle();
        assertEquals(title(dayOfMonth(0, 1)), grid.titleText.getText().toString());

        grid.rightArrow.performClick();
        idle();
        // recreate replaces the activity, so the title is read from the new controller's fragment;
        // showing next month proves the page survived.
        controller.recreate();
        idle();
        assertEquals(title(dayOfMonth(1, 1)), controller.get().calendarFragment.titleText.getText().toString());

        // A refresh after a save redraws the shown page's cells with the new entry.
        DateState shown = controller.get().calendarFragment;
        General.saveNewEntries(Arrays.asList(dayOfMonth(1, 20)), "", "Vet", "#FF0000FF", "E", "");
        shown.refresh(true);
        idle();
        // cell() builds detached views that a refresh never touches, so the check walks the real
        // view tree for the GridView bound to the shown page's adapter.
        for (View v : SearchAndShareTest.all(controller.get().getWindow().getDecorView())) {
            if (v instanceof GridView && ((GridView) v).getAdapter() == shown.adapters.get(shown.pager.getCurrentItem() % 4)) {
                // The grid's child index is taken to equal the position in dates, so the 20th's
                // child is the 20th's cell.
                View cell = ((GridView) v).getChildAt(shown.dates.indexOf(DateTime.forDateOnly(shown.year, shown.month, 20)));
                assertEquals(0xFF0000FF, ((ColorDrawable) cell.getBackground()).getColor());
            }
        }
    }

    // Issue 17: today's cell wears the today badge; a favourite's cell shows its star.
    @Test
    public void todayIsMarkedAndAFavouriteShowsItsStar() {
        General.addRepeatingEventsByCount(new Date(), 1, 0, 0, false, "icons/doctor.png", "Doctor", "#FF00FF00", "E", "", "F", "");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // toCalDate takes today's day in the app time zone, the same zone the grid's dates use.
        View cell = cell(activity, CalendarUtils.toCalDate(new Date()).getDay());
        // The today badge is a GradientDrawable set as the day number's background.
        assertTrue(cell.findViewById(R.id.tvDay).getBackground() instanceof GradientDrawable);
        ImageView star = cell.findViewById(R.id.ivFavorite);
        assertTrue(star.getVisibility() == View.VISIBLE && star.getDrawable() != null);
    }

    // J19: the title opens the month/year wheels (1970-2100, the labels switch wheels); OK shows that month.
    @Test
    public void titleJumpsToThePickedMonthAndYear() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        DateState grid = activity.calendarFragment;
        grid.titleText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker months = dialog.findViewById(R.id.month_picker);
        NumberPicker years = dialog.findViewById(R.id.year_picker);
        assertEquals(View.VISIBLE, months.getVisibility());
        assertEquals(1970, years.getMinValue());
        assertEquals(2100, years.getMaxValue());

        // Tapping the year label shows the year wheel and hides the month wheel; tapping the month
        // label does the reverse.
        dialog.findViewById(R.id.year_name).performClick();
        assertEquals(View.VISIBLE, years.getVisibility());
        assertEquals(View.GONE, months.getVisibility());
        // The user turns the wheels to July 2031
        shadowOf(months).getOnValueChangeListener().onValueChange(months, months.getValue(), 6);
        shadowOf(years).getOnValueChangeListener().onValueChange(years, years.getValue(), 2031);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("JULY 2031", grid.titleText.getText().toString());
        // July has 31 days, so its last day must be on the page.
        assertTrue(grid.dates.contains(DateTime.forDateOnly(2031, 7, 31)));
    }

    /** Swipes the row to the left and taps the uncovered bar: 0 deletes the series, 1 this one. */
    private static void swipeAndTap(RecyclerView list, int row, int bar) {
        // Exact measure specs give the rows real bounds for the touch coordinates below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A fast leftward drag: down at x 1000, then ten moves of 90 px, 10 ms apart, reaching x
        // 100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 1000 - i * 90, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y, 0));
        idle();
        // Drawing once lets the swipe helper lay out its bars, whose bounds are read next.
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1500, Bitmap.Config.ARGB_8888)));
        CircleHost host = (CircleHost) ((CalendarActivity) list.getContext()).eventsUpdater;
        // The tap lands on the centre of the chosen bar, with down and up 50 ms apart.
        android.graphics.RectF box = host.textBars.get(bar).bounds;
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
        idle();
    }

    // J24: the handle opens the drawer with the month's entries ("d EEEE" rows); a row opens the editor; a swipe
    // deletes one entry or its series and refreshes the widgets; Back closes the drawer first.
    @Test
    public void drawerListsTheMonthAndSwipeDeletes() {
        // The Gym series gives two of the month's three drawer rows, Dentist the third.
        General.addRepeatingEventsByCount(dayOfMonth(0, 10), 2, 1, 1, false, "", "Gym", "#FF0000FF", "E", "", "", "");
        General.saveNewEntries(Arrays.asList(dayOfMonth(0, 20)), "", "Dentist", "#FFFF0000", "E", "");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ComponentName widget = new ComponentName(context, WidgetViewWhite.class);
        // Binding widget id 7 to WidgetViewWhite gives the delete a widget to send its update
        // broadcast to.
        shadowOf(AppWidgetManager.getInstance(activity)).bindAppWidgetId(7, widget);
        activity.findViewById(R.id.imageVewHandle).performClick();
        idle();
        assertTrue(activity.drawer.isOpen);
        // The month pager is disabled while the drawer is open, so page swipes don't reach it
        // under the list.
        assertFalse(activity.calendarFragment.pager.isEnabled());

        RecyclerView list = activity.searchResultList;
        // Unspecified measure specs, then an explicit layout, so the rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1500);
        assertEquals(3, list.getAdapter().getItemCount());
        SimpleDateFormat rowDate = new SimpleDateFormat("d EEEE", General.getLocale());
        rowDate.setTimeZone(General.defaultTimeZone);
        // Row 0 is the 10th, the earliest date, in the "d EEEE" form: the day number then the
        // weekday name.
        assertEquals(rowDate.format(dayOfMonth(0, 10)), ((TextView) list.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());

        // Row 2 is Dentist, the last date; a tap opens the entry editor with its title.
        list.getChildAt(2).performClick();
        idle();
        assertEquals("Dentist", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etEvent)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Clearing the recorded broadcasts keeps the editor's from counting; only the deletes'
        // updates remain.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

        // Bar 1 on row 2 deletes only Dentist, leaving the two Gym rows.
        swipeAndTap(list, 2, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        // Bar 0 on row 0 deletes the whole Gym series, so both remaining rows go at once.
        swipeAndTap(list, 0, 0);
        assertEquals(0, list.getAdapter().getItemCount());
        // The stored entries are gone too, not just the list rows.
        assertTrue(General.collectEvents(context, "", null, "SETB", "").isEmpty());
        boolean widgetUpdated = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Both action and component must match, so an update sent to another provider does not
            // count.
            widgetUpdated |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction()) && widget.equals(sent.getComponent());
        }
        assertTrue(widgetUpdated);

        // Back with the drawer open closes the drawer and leaves the activity running.
        activity.onBackPressed();
        assertFalse(activity.drawer.isOpen);
        assertFalse(activity.isFinishing());
        assertTrue(activity.calendarFragment.pager.isEnabled());

        // Dragged to 501 px, the handle stays under the finger.
        activity.drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        activity.drawer.layout(0, 0, 1080, 1500);
        View handle = activity.drawer.handleView;
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 1 px below the handle's top; moving it to y 502 must leave the top
        // at 501, keeping that 1 px grab offset.
        activity.drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, handle.getTop() + 1, 0));
        activity.drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 502, 0));
        assertEquals(501, handle.getTop());
    }
}
