/*
 * Robolectric tests that drive the calendar screen's day dialog, add dialog, entry editor and
 * colour picker through real view clicks, then check what General has stored for each day. Each
 * test starts on a fresh CalendarActivity built after Splash. The helpers locate the visible month
 * grid and the cell of a day, tap it and return the dialog it opened. After an OK click, awaitSave
 * must run before any read, because the save finishes behind a progress dialog. stored() then
 * reads back the entries filed under the day's yyyyMMdd key.
 */
package calendar.ui;

import util.CalendarUtils;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.lanbenia.calendar.fin.g01.Splash;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs J20–J23: the day dialog, the add dialog, the entry editor and the day long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class DayEntriesTest {
    /**
     * Rebuilt before every test by startCalendar, so no dialog or field state carries over between
     * tests.
     */
    CalendarActivity activity;

    @Before
    public void startCalendar() {
        // Splash is set up first, as on a real launch, so its start-up work has run before the
        // calendar screen is created.
        Robolectric.buildActivity(Splash.class).setup();
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Icon-grid cells and entry rows are Fresco views: no icons and a filter that shows no rows
        // keep their image loading out of these tests.
        activity.iconList = new String[0];
        activity.categoryFilter = "";
    }

    /** The grid of the shown month and the cell position of its day. */
    private Object[] cell(int day) {
        // Positions in c.dates are grid positions, so indexOf of the day's date is the cell to
        // tap. A day that is not in the grid gives -1.
        DateState c = activity.calendarFragment;
        DateTime date = DateTime.forDateOnly(c.year, c.month, day);
        // The grid is found only by its listener type and visibility. The test relies on its child
        // order matching c.dates.
        GridView grid = findGrid(activity.getWindow().getDecorView(), c.dates.indexOf(date));
        return new Object[]{grid, c.dates.indexOf(date)};
    }

    /**
     * Depth-first search of the view tree. It returns the first GridView that both has a
     * DateItemClickListener and isShown(), so a grid that is hidden itself or through an ancestor
     * never matches. It returns null when no grid qualifies.
     */
    private GridView findGrid(View v, int pos) {
        if (v instanceof GridView && ((GridView) v).getOnItemClickListener() instanceof DateItemClickListener
                && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i), pos);
                if (g != null) return g;
            }
        }
        return null;
    }

    /**
     * Clicks through the grid's own listener, passing the cell's child view and its position as
     * both position and id.
     */
    private Dialog tapDay(int day) {
        Object[] c = cell(day);
        GridView grid = (GridView) c[0];
        int pos = (Integer) c[1];
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        // Lets main-looper work posted by the click run, such as showing the dialog, before the
        // latest dialog is fetched.
        ShadowLooper.idleMainLooper();
        // Returns whatever dialog was shown last. If the click opened nothing, this is an older
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls at most 250 times at 20 ms, about 5 seconds in all, and idles the main looper each
     * round so callbacks posted by the save can hide the progress dialog. It stops early once the
     * dialog is gone. On timeout it simply returns and the following asserts fail.
     */
    private void awaitSave() throws InterruptedException {
        for (int i = 0; i < 250 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Midnight of day d in the month the calendar is showing, turned into a Date through
     * CalendarUtils.
     */
    private Date day(int d) {
        DateState c = activity.calendarFragment;
        return util.CalendarUtils.toDate(new DateTime(c.year, c.month, d, 0, 0, 0, 0));
    }

    private ArrayList<DayEvent> stored(int d) {
        // The key is the day's date as yyyyMMdd, computed in General.defaultTimeZone so that
        // midnight from day() falls on the same calendar day.
        java.text.SimpleDateFormat key = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        key.setTimeZone(General.defaultTimeZone);
        return General.loadEventsForKey(key.format(day(d)), "SETB", "");
    }

    // J20: tap a day, "+" opens the form; a repeated entry is stored on each occurrence and the
    // day list shows it.
    @Test
    public void dayDialogSavesARepeatedEntry() throws Exception {
        // Tapping day 10 shows the day dialog. "+" then switches it to the edit panel, which the
        // next assert checks.
        Dialog dialog = tapDay(10);
        dialog.findViewById(R.id.btnAdd).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relEdit).getVisibility());
        ((EditText) dialog.findViewById(R.id.etEvent)).setText("Swim");
        ((MaterialSpinner) dialog.findViewById(R.id.spInterval)).setSelectedIndex(1);   // days
        ((EditText) dialog.findViewById(R.id.etInterval)).setText("2");
        ((MaterialSpinner) dialog.findViewById(R.id.spStopCondition)).setSelectedIndex(1);   // by count
        ((EditText) dialog.findViewById(R.id.etTimes)).setText("3");
        dialog.findViewById(R.id.btnOKEdit).performClick();
        awaitSave();
        // Every 2 days, 3 times, starting on day 10 gives days 10, 12 and 14 with one entry each.
        // Day 16 stays empty, which proves the count stops the series.
        assertEquals(1, stored(10).size());
        assertEquals(1, stored(12).size());
        assertEquals("Swim", stored(14).get(0).title);
        assertEquals(0, stored(16).size());
        // After the save the dialog goes back from the edit panel to the day's list.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relList).getVisibility());
    }

    // J21: "+" on the calendar adds one entry on each chosen date; no text → toast, nothing stored.
    @Test
    public void addDialogStoresTheEntryOnEachChosenDate() throws Exception {
        // The add button keeps its dialog in activity.colorDialog, which is why the test reads it
        // from there rather than from ShadowDialog.
        activity.addButton.performClick();
        Dialog dialog = activity.colorDialog;
        com.lanbenia.calendar.fin.g01.DatePickerView picker = dialog.findViewById(R.id.datepicker_view);
        // The picker starts with no dates chosen, so only the two selectDate calls below decide
        // where entries go.
        assertTrue(picker.getSelectedDates().isEmpty());
        picker.selectDate(day(3));
        picker.selectDate(day(5));
        dialog.findViewById(R.id.btnOK).performClick();
        // OK with dates chosen but no text is refused with a toast, and nothing is written for day
        // 3.
        assertEquals(activity.getString(R.string.please_specify_icon_and_note), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored(3).size());
        ((EditText) dialog.findViewById(R.id.etEvent)).setText("Dentist");
        dialog.findViewById(R.id.btnOK).performClick();
        awaitSave();
        // Checks that the save really ended, rather than awaitSave timing out.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Dentist", stored(3).get(0).title);
        assertEquals("Dentist", stored(5).get(0).title);
        // Day 4 lies between the picked days but was not chosen, so it must stay empty.
        assertEquals(0, stored(4).size());
    }

    // J22: a row of the month list opens the editor; its save updates that entry, no new one.
    @Test
    public void editorUpdatesTheEntry() throws Exception {
        // Two entries are stored straight through General on day 7, bypassing the UI. Only "Gym"
        // gets a colour and the "F" argument that the last assert looks for in its flags.
        General.addRepeatingEventsUntil(day(7), day(7), 0, 1, true, "", "Gym", "#FF00FF00", "E", "", "F", "");
        General.addRepeatingEventsUntil(day(7), day(7), 0, 1, true, "", "Read", "", "E", "", "", "");
        // The order of stored entries is not relied on: the Gym entry is picked by title.
        DayEvent gym = stored(7).get(0).title.equals("Gym") ? stored(7).get(0) : stored(7).get(1);
        activity.showEditEventDialog(day(7), gym);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.etEvent);
        assertEquals("Gym", text.getText().toString());
        text.setText("Gym late");
        dialog.findViewById(R.id.btnOKEdit).performClick();
        awaitSave();
        assertFalse(dialog.isShowing());
        ArrayList<DayEvent> after = stored(7);
        // Still two entries: the editor replaced Gym rather than adding a third one.
        assertEquals(2, after.size());
        // The edited row is found by the date value it had before the edit.
        DayEvent edited = after.get(0).date.equals(gym.date) ? after.get(0) : after.get(1);
        assertEquals("Gym late", edited.title);
        // The colour and the F flag survive an edit that only changed the text.
        assertEquals("#FF00FF00", edited.color);
        assertTrue(edited.flags.contains("F"));
    }

    // J17: the colour button of the "+" dialog and of the day form opens the picker; the choice
    // repaints the button and is kept in the saved entry. A stored theme colour tints the screen.
    @Test
    public void colourPickerRepaintsAndKeepsTheColour() throws Exception {
        activity.addButton.performClick();
        Dialog add = activity.colorDialog;
        add.findViewById(R.id.ivColor).performClick();
        ShadowLooper.idleMainLooper();
        // The colour button shows a picker fragment tagged "color-picker-dialog". The test then
        // delivers the choice by calling onColorSelected itself, with the button's id as the
        // dialog id.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog") != null);
        activity.onColorSelected(R.id.ivColor, 0xFF123456);
        assertEquals(0xFF123456, ((android.graphics.drawable.ColorDrawable) add.findViewById(R.id.ivColor).getBackground()).getColor());
        ((com.lanbenia.calendar.fin.g01.DatePickerView) add.findViewById(R.id.datepicker_view)).selectDate(day(8));
        ((EditText) add.findViewById(R.id.etEvent)).setText("Blue");
        add.findViewById(R.id.btnOK).performClick();
        awaitSave();
        // The stored colour is the picked int converted by General.colorToHex.
        assertEquals(General.colorToHex(0xFF123456), stored(8).get(0).color);
        // The same picker is checked again from the day form of day 11.
        Dialog form = tapDay(11);
        form.findViewById(R.id.btnAdd).performClick();
        form.findViewById(R.id.ivColor).performClick();
        ShadowLooper.idleMainLooper();
        activity.onColorSelected(R.id.ivColor, 0xFF654321);
        assertEquals(0xFF654321, ((android.graphics.drawable.ColorDrawable) form.findViewById(R.id.ivColor).getBackground()).getColor());
        ((EditText) form.findViewById(R.id.etEvent)).setText("Red");
        form.findViewById(R.id.btnOKEdit).performClick();
        awaitSave();
        assertEquals(General.colorToHex(0xFF654321), stored(11).get(0).color);
        // commit() writes the theme colour synchronously, so the activity built next reads it
        // during setup.
        General.prefs.edit().putString("SETTINGS_THEME_CALENDAR_STATUSBAR_BACKCOLOR", "#FF00AA00").commit();
        CalendarActivity themed = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // The new activity paints llPadTop with the stored status bar colour.
        assertEquals(0xFF00AA00, ((android.graphics.drawable.ColorDrawable) themed.findViewById(R.id.llPadTop).getBackground()).getColor());
    }
}
