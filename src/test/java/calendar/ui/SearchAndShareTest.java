/*
 * Robolectric tests for the calendar screen's search dialog, the actions on its result rows, and
 * sharing a month or a day. setUp stores Dentist on day 1, Report on days 1 and 2 and Old party a
 * year earlier, then builds the calendar. Most asserts go through the results RecyclerView, which
 * rows() lays out at a fixed size so that its children exist. key() and record() read the raw
 * stored strings back from General.prefs. sharedText() and clickPopupItem() consume the activity's
 * next started intent and latest popup, so calls must follow the actions in order. DayMenuTest
 * reuses clickPopupItem and all().
 */
package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.lanbenia.calendar.fin.g01.Splash;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import hirondelle.date4j.DateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import net.colindodd.toggleimagebutton.ToggleImageButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J25 search, J26 result-row actions, J27 share month / day, on the calendar screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndShareTest {
    private CalendarActivity activity;
    /**
     * Day 1 and day 2 of the current month, at the current time of day in General.defaultTimeZone.
     */
    private Date day1;
    private Date day2;

    @Before
    public void setUp() {
        Robolectric.buildActivity(Splash.class).setup();
        Calendar c = Calendar.getInstance(General.defaultTimeZone);
        c.set(Calendar.DAY_OF_MONTH, 1);
        day1 = c.getTime();
        c.set(Calendar.DAY_OF_MONTH, 2);
        day2 = c.getTime();
        // Taken after day2 was read, so c now means day 2 of the same month one year earlier.
        c.add(Calendar.YEAR, -1);
        General.saveNewEntries(Arrays.asList(day1), "", "Dentist", "#ff0000", "E", "");
        General.saveNewEntries(Arrays.asList(day1, day2), "", "Report", "#00ff00", "T", "0");
        General.saveNewEntries(Arrays.asList(c.getTime()), "", "Old party", "", "B", "");
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    // J25: the search button opens the dialog; rows come grouped by date, and the text, the type
    // and favourite toggles and the year range narrow or widen them.
    @Test
    public void searchFiltersByTextTogglesAndYearRange() {
        // At first only this year's three rows show, in date order: day 1 Dentist and Report, then
        // day 2 Report.
        Dialog search = openSearch();
        RecyclerView list = rows(search);
        assertEquals("[Dentist, Report, Report]", titles(list));
        // The second row shares day 1 with the first, so its date header is hidden. The third
        // starts day 2 and shows one.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvDate).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tvDate).getVisibility());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("dent", false);
        assertEquals("[Dentist]", titles(rows(search)));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("", false);
        // Turning the event toggle off drops Dentist and leaves both Report rows. The second click
        // turns it back on.
        search.findViewById(R.id.tgbEvent).performClick();
        assertEquals("[Report, Report]", titles(rows(search)));
        search.findViewById(R.id.tgbEvent).performClick();
        search.findViewById(R.id.tgbFavorite).performClick();
        // No entry is a favourite yet, so the favourite toggle alone empties the list.
        assertEquals("[]", titles(rows(search)));
        search.findViewById(R.id.tgbFavorite).performClick();

        // Dragging the range start one year back brings last year's birthday in.
        View range = laidOut(search, R.id.rvYearRange);
        // laidOut makes the range 700 wide, so a step is 100. The press at 350 is the middle of
        // the fourth slot, and the release at 250 (action 1 is ACTION_UP) is one slot to the left.
        float step = range.getWidth() / 7f;
        range.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 3.5f * step, 10, 0));
        range.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, 2.5f * step, 10, 0));
        // Last year's entry now comes first, ahead of this year's rows in date order.
        assertEquals("[Old party, Dentist, Report, Report]", titles(rows(search)));

        // Scrolled down a long list and back, the first row still shows its date.
        for (int i = 0; i < 20; i++) {
            General.saveNewEntries(Arrays.asList(day1), "", "Walk", "", "E", "");
        }
        // Rebuilding the activity makes it read the twenty extra Walk entries.
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        list = rows(openSearch());
        // Each pass measures and lays out at 700 by 500, so only a few rows bind and views are
        // reused. Going back to 0 after the far end checks that a reused view shows the first
        // row's date header again.
        for (int position : new int[] {0, 22, 0}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 700, 500);
        }
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvDate).getVisibility());
    }

    // J26: the star, copy, share, tap, move (row menu) and delete (this one / series) of a row;
    // a system entry shows no star, delete or copy.
    @Test
    public void rowActionsChangeTheStoredEntries() {
        // An "S" entry on day 2 sorts after the day-2 Report, so its row is index 3.
        General.saveNewEntries(Arrays.asList(day2), "", "Holiday", "", "S", "");
        Dialog search = openSearch();
        View dentist = rows(search).getChildAt(0);
        dentist.findViewById(R.id.tgbFavorite).performClick();
        // The star adds an F field to the entry's stored record.
        assertTrue(record("Dentist").contains("|F|"));

        rows(search).getChildAt(1).findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Report"));
        // Copy puts the row's text on the clipboard and confirms with a toast that starts with the
        // copied message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.item_copied_to_clipboard)));

        // Fetched again because rows() has laid the list out anew and the earlier child may now be
        // bound to another row.
        dentist = rows(search).getChildAt(0);
        dentist.findViewById(R.id.ivShare).performClick();
        // The shared text ends with a newline and then the entry's text.
        assertTrue(sharedText(activity).endsWith("\nDentist"));

        // Tapping the row itself opens the editor filled with that entry.
        dentist.performClick();
        assertEquals("Dentist", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etEvent)).getText().toString());

        View holiday = rows(search).getChildAt(3);
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.tvDesc)).getText().toString());
        // On the "S" row the star, delete and copy controls are all gone.
        for (int id : new int[] {R.id.tgbFavorite, R.id.ivDelete, R.id.ivCopy}) {
            assertEquals(View.GONE, holiday.findViewById(id).getVisibility());
        }

        // Move: the row menu asks for a date; OK stores the entry on the picked day.
        rows(search).getChildAt(0).findViewById(R.id.ivOption).performClick();
        clickPopupItem(activity, "Move");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Day 1 plus five days is day 6, so the moved record's key must start with day 6's eight
        // digits.
        Calendar moved = Calendar.getInstance(General.defaultTimeZone);
        moved.setTime(day1);
        moved.add(Calendar.DAY_OF_MONTH, 5);
        ((DatePickerView) picker.findViewById(R.id.datepickerView)).selectDate(moved.getTime());
        picker.findViewById(R.id.btnOKDatePicker).performClick();
        assertTrue(key("Dentist").startsWith(String.format("%1$tY%1$tm%1$td", moved)));

        // Delete asks "this one / the series": the series choice removes both Report entries.
        rows(search).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_series));
        assertEquals(null, key("Report"));
    }

    // J27: the calendar's share button shares the shown month's entries, a day's long-press menu
    // shares that day's entries, each through a text chooser.
    @Test
    public void shareMonthAndDaySendTheEntries() {
        activity.findViewById(R.id.ivShare).performClick();
        String month = sharedText(activity);
        // The month text holds Report at least twice, once for day 1 and once for day 2.
        assertTrue(month, month.contains("Dentist") && month.indexOf("Report") != month.lastIndexOf("Report"));

        GridView grid = null;
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof GridView && ((GridView) v).getAdapter() == activity.calendarFragment.adapters.get(0)) {
                grid = (GridView) v;
            }
        }
        // date4j's isSameDayAs compares only the calendar day, so the time kept in day2 does not
        // matter.
        DateTime date = DateTime.forInstant(day2.getTime(), General.defaultTimeZone);
        int position = 0;
        while (!activity.calendarFragment.dates.get(position).isSameDayAs(date)) {
            position++;
        }
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        clickPopupItem(activity, activity.getString(R.string.share));
        String day = sharedText(activity);
        // Day 2's text ends with Report and has no Dentist, which is stored only on day 1.
        assertTrue(day, day.endsWith("Report") && !day.contains("Dentist"));
    }

    private Dialog openSearch() {
        activity.findViewById(R.id.ivSearch).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Measures exactly 700 by 3000 and lays the view out, so it gets real size and children
     * without a window layout pass.
     */
    private static <T extends View> T laidOut(Dialog dialog, int id) {
        T view = dialog.findViewById(id);
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 3000);
        return view;
    }

    /**
     * Idles first so that posted list updates land before the layout.
     */
    private static RecyclerView rows(Dialog dialog) {
        ShadowLooper.idleMainLooper();
        return laidOut(dialog, R.id.lvResult);
    }

    /**
     * Needs every adapter item to have a laid-out child. A list taller than the layout leaves
     * getChildAt null for the rest and fails.
     */
    private static String titles(RecyclerView list) {
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tvDesc)).getText().toString();
        }
        return Arrays.toString(titles);
    }

    /**
     * Returns the prefs key of the first entry whose value starts with the text and "|", or null.
     * Map order is not fixed, so with several matches any of them may be returned.
     */
    private static String key(String text) {
        for (Map.Entry<String, ?> e : General.prefs.getAll().entrySet()) {
            if (String.valueOf(e.getValue()).startsWith(text + "|")) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String record(String text) {
        return General.prefs.getString(key(text), "");
    }

    /**
     * Asserts the chooser wraps a plain-text ACTION_SEND, then returns its text. Each call uses up
     * one started activity.
     */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Takes the last ListView inside the latest popup window and clicks every item whose string
     * equals the title. It throws when there is no such list. Idling afterwards lets the chosen
     * action's posted work run.
     */
    static void clickPopupItem(Activity activity, String title) {
        ListView items = null;
        for (View v : all(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView())) {
            if (v instanceof ListView) {
                items = (ListView) v;
            }
        }
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pre-order list of root and all of its descendants.
     */
    static java.util.List<View> all(View root) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }
}
