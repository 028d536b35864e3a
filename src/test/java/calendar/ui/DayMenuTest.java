/*
 * A single Robolectric test that walks the long-press menu of month-grid days through copy, paste,
 * move, delete and share, checking the stored entries after each step. The entries are saved
 * through General before CalendarActivity is built, so the grid already shows them. menu() finds
 * the grid by its adapter, finds the cell whose date matches the day key, fires the long-click
 * listener directly and picks the popup item by title. texts() turns a day's entries into sorted
 * "title:typecolor" strings, so the asserts do not depend on storage order.
 */
package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.lanbenia.calendar.fin.g01.Splash;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J23: the long-press menu of a day on the month grid. */
@RunWith(RobolectricTestRunner.class)
public class DayMenuTest {
    /**
     * Built inside the test, after the entries are saved.
     */
    private CalendarActivity activity;

    // Copy day 1, paste on day 3, move day 3 to day 5, delete day 1, share day 5.
    @Test
    public void copyPasteMoveDeleteAndShareADay() {
        Robolectric.buildActivity(Splash.class).setup();
        // Day 1 gets a coloured "E" entry and an uncoloured "T" entry.
        General.saveNewEntries(Arrays.asList(day(1)), "", "Dentist", "#ff0000", "E", "");
        General.saveNewEntries(Arrays.asList(day(1)), "", "Report", "", "T", "0");
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Runs looper work posted during setup before the grid is searched.
        ShadowLooper.idleMainLooper();

        menu(1, "Copy");
        menu(3, "Paste");
        // Paste copies both entries with type and colour. "Report:T" shows its empty colour as
        // nothing after the type.
        assertEquals("[Dentist:E#ff0000, Report:T]", texts(3));

        // Move asks for a target date in a picker dialog. OK moves day 3's entries to day 5 and
        // leaves day 3 empty.
        menu(3, "Move");
        ((DatePickerView) ShadowDialog.getLatestDialog().findViewById(R.id.datepickerView)).selectDate(day(5));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKDatePicker).performClick();
        assertEquals("[]", texts(3));
        assertEquals("[Dentist:E#ff0000, Report:T]", texts(5));

        // Deleting day 1 removes the originals. The pasted copies had already moved on to day 5.
        menu(1, "Delete");
        assertEquals("[]", texts(1));

        // The share item is found by its localized title. The chooser wraps the send intent that
        // carries the text.
        menu(5, activity.getString(R.string.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Dentist") && shared.contains("Report"));
    }

    /**
     * Today's time of day in General.defaultTimeZone with the day of month replaced, so day 1 to 5
     * always lie in the current month.
     */
    private static Date day(int d) {
        Calendar c = Calendar.getInstance(General.defaultTimeZone);
        c.set(Calendar.DAY_OF_MONTH, d);
        return c.getTime();
    }

    private static String key(int d) {
        // Formats year, month and day as the eight digits of the storage key, for example day 3
        // gives yyyyMM03.
        return String.format("%1$tY%1$tm%1$td", day(d));
    }

    private static String texts(int d) {
        ArrayList<String> texts = new ArrayList<>();
        // The month-grid cells are matched by the same eight-digit form, via date4j's "YYYYMMDD".
        for (DayEvent e : General.loadEventsForKey(key(d), "SETB", "")) {
            texts.add(e.title + ":" + e.type + e.color);
        }
        java.util.Collections.sort(texts);
        return texts.toString();
    }

    /** Long-presses day d of the shown month and clicks the menu item with that title. */
    private void menu(int d, String title) {
        // all() lists views depth-first, and the last GridView whose adapter is the first of
        // calendarFragment.adapters is kept.
        GridView grid = null;
        for (View v : SearchAndShareTest.all(activity.getWindow().getDecorView())) {
            if (v instanceof GridView && ((GridView) v).getAdapter() == activity.calendarFragment.adapters.get(0)) {
                grid = (GridView) v;
            }
        }
        int position = 0;
        // Scans dates until a cell matches the day key. A day not in the grid runs past the end of
        // the list and throws.
        while (!key(d).equals(activity.calendarFragment.dates.get(position).format("YYYYMMDD"))) {
            position++;
        }
        // Calls the listener directly instead of simulating a long-press, passing the cell's child
        // view and its position as both position and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        SearchAndShareTest.clickPopupItem(activity, title);
    }
}
