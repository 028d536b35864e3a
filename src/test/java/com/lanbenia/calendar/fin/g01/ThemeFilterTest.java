/*
 * Drives the home screen's radial menu under Robolectric and checks the dialogs it opens: the
 * theme editor, the today-animation picker, the colour picker and the category filter. Before each
 * test, start builds Splash and then a fresh MainCategory, and tapMenu opens a dialog by sending a
 * synthetic tap on one menu item. Colour choices usually go through pick, which reads the picker
 * fragment's arguments and calls MainCategory.onColorSelected directly instead of using the
 * picker's own controls. Results are read from General's static fields, its shared preferences and
 * MainCategory's fields. The tests therefore share static state, and the one that changes
 * General.filterEnabled restores it in a finally block.
 */
package com.lanbenia.calendar.fin.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import calendar.ui.CategoryItem;
import ui.ButtonIcon;
import calendar.ui.FloatPoint;
import calendar.ui.RadialMenuView;
import calendar.ui.TitledText;
import com.google.android.material.slider.Slider;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.google.android.material.tabs.TabLayout;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs J9, J15-J17: the theme editor, today animation, colour picker and category filter of the home menu. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFilterTest {
    /**
     * The activity under test; start rebuilds it for each test, and one test replaces it after
     * changing a static flag.
     */
    MainCategory home;

    @Before
    public void start() {
        // Setting up Splash fills General's preferences and time zone, as SplashTest checks, and
        // MainCategory and these tests read those values. Splash's delayed start is never run
        // here.
        Robolectric.buildActivity(Splash.class).setup();
        home = Robolectric.buildActivity(MainCategory.class).setup().get();
    }

    /** Opens the radial menu and taps sub-button index (1 settings, 2 filter, 3 theme with the filter on). */
    Dialog tapMenu(int index) {
        ExpButton button = home.expandButton;
        // Idling one second lets everything that expand posts to the main looper run before the
        // menu's item geometry is read.
        button.expand();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RadialMenuView menu = button.radialMenu;
        // An item's hit area is the shared itemBounds rectangle shifted by that item's offset. The
        // y offset is negated because offsets count upward while screen y grows downward: an
        // offset of (0, 80) moves the rectangle 80 pixels up.
        FloatPoint offset = menu.offsets.get((ButtonIcon) button.items.get(index));
        RectF r = new RectF(menu.itemBounds);
        r.offset(offset.x, -offset.y);
        // DOWN and UP at the same centre point, 50 ms apart and with the same downTime, form one
        // tap gesture for onTouchEvent.
        long t = SystemClock.uptimeMillis();
        menu.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        menu.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        // Idling lets the tapped item's dialog show before it is fetched. getLatestDialog returns
        // the most recently shown dialog, so a tap that misses returns whatever was shown before.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps view, which opens the colour picker; checks it starts from expected; picks color as the dialog reports it. */
    void pick(View view, String expected, int color) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a DialogFragment found by its tag; its arguments hold the starting colour
        // and the id that routes the result back to the right element.
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        // The expected hex string goes through General.parseColorOrZero so it can be compared with
        // the int colour argument.
        assertEquals(General.parseColorOrZero(expected), picker.getArguments().getInt("color"));
        // Passes the picker's own id to the activity's callback, as the dialog would on a choice,
        // so the picker's controls are never used.
        home.onColorSelected(picker.getArguments().getInt("id"), color);
        // Dismissing and idling remove the fragment, so a later pick that looks up the same tag
        // cannot find this old picker.
        picker.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the fill of a cell whose background is a LayerDrawable with a ShapeDrawable as its
     * first layer; any other background makes one of the casts throw ClassCastException.
     */
    static int fill(View cell) {
        return ((ShapeDrawable) ((LayerDrawable) cell.getBackground()).getDrawable(0)).getPaint().getColor();
    }

    // J15: the theme editor shows both tabs, repaints a picked element, and OK stores the keys and restarts.
    @Test
    public void themeEditorStoresPickedColoursAndRestarts() {
        Dialog theme = tapMenu(3);
        // The theme pager's page count and the tab count must both be two.
        assertEquals(2, ((ViewPager) theme.findViewById(R.id.viewpagerTheme)).getAdapter().getCount());
        assertEquals(2, ((TabLayout) theme.findViewById(R.id.tabTheme)).getTabCount());

        TextView header = theme.findViewById(R.id.tvHeader);
        // The picker must open at the header colour General holds, and the preview header must
        // show red at once, before OK is pressed.
        pick(header, General.themeHeaderTextColor, Color.RED);
        assertEquals(Color.RED, header.getCurrentTextColor());
        MoonDayView moon = theme.findViewById(R.id.moonDayView);
        pick(moon, General.themeMoonFillColor, Color.BLUE);
        assertEquals(Color.BLUE, moon.fillColor);
        ((Slider) theme.findViewById(R.id.sliderTextSize)).setValue(20);
        ((CheckBox) theme.findViewById(R.id.chkGrayedPastDate)).setChecked(false);

        // OK is expected to store colours as ARGB hex strings (red as #FFFF0000, blue as
        // #FF0000FF) along with the slider value and the checkbox state, then finish home and
        // start a new MainCategory.
        theme.findViewById(R.id.btnOK).performClick();
        assertEquals("#FFFF0000", General.prefs.getString("SETTINGS_THEME_MAIN_PAGE_SWIPE_HEADER_TEXTCOLOR", ""));
        assertEquals("#FF0000FF", General.prefs.getString("SETTINGS_THEME_MOON_PHASE_FILLCOLOR", ""));
        assertEquals(20, General.prefs.getInt("SETTINGS_DAY_NUMBER_TEXT_SIZE", 0));
        assertFalse(General.prefs.getBoolean("SETTINGS_GRAYED_PAST_DATE", true));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainCategory.class.getName(), restart.getComponent().getClassName());
        // General's working colours are checked only after the restarted activity has been set up
        // from the restart intent.
        Robolectric.buildActivity(MainCategory.class, restart).setup();
        assertEquals("#FFFF0000", General.swipeHeaderTextColor);
        assertEquals("#FF0000FF", General.moonPhaseFillColor);
    }

    // J15: Reset asks first, then puts the resource defaults back into the preview and the working values.
    @Test
    public void themeResetRestoresTheDefaults() {
        // Stores the opposite of the default, so the checkbox starts away from the default and the
        // reset visibly changes it.
        General.prefs.edit().putBoolean("SETTINGS_GRAYED_PAST_DATE", !General.defaultGrayedPastDate).commit();
        Dialog theme = tapMenu(3);
        TextView header = theme.findViewById(R.id.tvHeader);
        pick(header, General.themeHeaderTextColor, Color.RED);
        CheckBox grayed = theme.findViewById(R.id.chkGrayedPastDate);
        // A repeat count of 7 is set directly on the activity, so the reset has a value to
        // overwrite.
        home.todayAnimRepeatCount = 7;

        theme.findViewById(R.id.btnReset).performClick();
        // Reset must open a separate confirmation dialog rather than act at once; the assertion
        // makes sure this dialog is not the theme dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotEquals(theme, ask);
        ask.findViewById(R.id.btnOK).performClick();
        // The default comes from a string resource. Both home's working value and the preview's
        // text colour must match it, and Color.parseColor turns the hex into the int the TextView
        // reports.
        String headerDefault = home.getString(R.string.default_main_page_swipe_header_textcolor);
        assertEquals(headerDefault, home.headerTextColor);
        assertEquals(Color.parseColor(headerDefault), header.getCurrentTextColor());
        assertEquals(General.defaultGrayedPastDate, grayed.isChecked());
        assertEquals(General.defaultTodayAnimationRepeatCount, home.todayAnimRepeatCount);
        // Confirming closes only the confirmation; the theme dialog stays open for more edits.
        assertFalse(ask.isShowing());
        assertTrue(theme.isShowing());
    }

    // J15: the weekday-title background and the other-month cell colour show around their children; a tap there opens the picker at their colour.
    @Test
    public void weekdayTitleBackgroundAndOtherMonthCellOpenThePicker() {
        Dialog theme = tapMenu(3);
        // Each container gets raw DOWN and UP events at (2, 2), near its top-left corner, where
        // its background shows around its children and no child takes the touch.
        for (View view : new View[] {theme.findViewById(R.id.linearDOWTitleBackColor), theme.findViewById(R.id.linearDOWCell)}) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, 2, 0));
            }
            ShadowLooper.idleMainLooper();
            DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
            // The starting colour depends on the container: the cell container opens at the
            // other-month colour, the title container at the weekday-title colour.
            String expected = view.getId() == R.id.linearDOWCell ? General.themeOtherMonthBackColor : General.themeDowTitleBackColor;
            assertEquals(General.parseColorOrZero(expected), picker.getArguments().getInt("color"));
            home.onColorSelected(picker.getArguments().getInt("id"), Color.GREEN);
            // After onColorSelected, the container's background must be a plain ColorDrawable
            // holding green; any other drawable type fails the cast.
            assertEquals(Color.GREEN, ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor());
            // Dismissing and idling each round let the next iteration find its own picker under
            // the same tag.
            picker.dismiss();
            ShadowLooper.idleMainLooper();
        }
    }

    // J16: the animation picker plays the chosen effect; OK keeps effect and count, Cancel keeps the old ones.
    @Test
    public void todayAnimationPickerKeepsTheChoiceOnOkOnly() {
        Dialog theme = tapMenu(3);
        TextView count = theme.findViewById(R.id.tvTodayAnimRepeatCount);
        count.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.etTimes)).setText("5");
        GridView grid = picker.findViewById(R.id.gridAnimEffect);
        // performItemClick needs a row view, so the adapter builds item 3 with no view to reuse.
        // The preview shows "4" for position 3, meaning effects are shown counted from one.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals("4", ((TextView) picker.findViewById(R.id.tvPreview)).getText().toString());
        assertNotNull(home.countAnimation);
        picker.findViewById(R.id.btnOK).performClick();
        // The label reads "effect-count": position 3, shown as 4, with a count of 5 gives "4-5".
        assertEquals("4-5", count.getText().toString());

        count.performClick();
        picker = ShadowDialog.getLatestDialog();
        grid = picker.findViewById(R.id.gridAnimEffect);
        // A different effect is chosen and then cancelled, so the label must still read "4-5".
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        picker.findViewById(R.id.btnCancel).performClick();
        assertFalse(picker.isShowing());
        assertEquals("4-5", count.getText().toString());

        theme.findViewById(R.id.btnOK).performClick();
        // The stored effect is the position, 3, not the shown number 4, and the stored count is
        // the 5 typed earlier; the cancelled choice leaves no trace.
        assertEquals(3, General.prefs.getInt("SETTINGS_TODAY_ANIMATION_EFFECT", -1));
        assertEquals(5, General.prefs.getInt("SETTINGS_TODAY_ANIMATION_REPEAT_COUNT", -1));
    }

    // J17: a weekday cell opens the colour dialog at its colour; a preset tapped and OK repaints the cell and is kept.
    @Test
    public void colourPickerRepaintsTheElementAndKeepsTheChoice() {
        Dialog theme = tapMenu(3);
        TextView cell = theme.findViewById(R.id.tvDOW1);
        // The cell's tag is its weekday number counted from one, so weekday - 1 indexes both
        // themeDowColors and dowColors.
        int weekday = (Integer) cell.getTag();
        cell.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        assertEquals(General.parseColorOrZero(General.themeDowColors[weekday - 1]), picker.getArguments().getInt("color"));
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // The preset swatches sit in a GridView somewhere in the dialog's view tree, and find
        // returns the first one.
        GridView presets = find(dialog.getWindow().getDecorView(), GridView.class);
        // Builds preset 2's view from the adapter and clicks its colour panel to choose that
        // preset.
        find(presets.getAdapter().getView(2, null, presets), ColorPanelView.class).performClick();
        // The positive button confirms the choice; idling lets the resulting work on the main
        // looper finish before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The adapter's item 2 is that preset's int colour. The cell's fill must match it, and so
        // must the hex string stored in home.dowColors.
        int chosen = (Integer) presets.getAdapter().getItem(2);
        assertEquals(chosen, fill(cell));
        assertEquals(General.colorToHex(chosen), home.dowColors[weekday - 1]);
    }

    /**
     * Depth-first search: returns the view itself if it has the type, otherwise the first match
     * among its children in index order, otherwise null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // J9: rows from the categories, a tap toggles, the chip's colour pick is stored, OK stores the filter and the lists obey it.
    @Test
    public void categoryFilterStoresTheChoiceAndFiltersTheLists() {
        // Saves an entry titled "Team meeting" for today under category key E and refreshes the
        // lists, so today's cards show it before any filtering.
        General.saveNewEntries(Collections.singletonList(new Date()), "", "Team meeting", "#FF00FF00", "E", "");
        home.refreshEventLists();
        assertTrue(todayCards().contains("Team meeting"));

        Dialog filter = tapMenu(2);
        ListView list = filter.findViewById(R.id.listViewFilter);
        // There is one row per key in General.filterEventKeys. The same index is used for the
        // adapter row and for home.categories, so both must follow that array's order.
        assertEquals(General.filterEventKeys.length, list.getAdapter().getCount());
        int events = java.util.Arrays.asList(General.filterEventKeys).indexOf("E");
        View row = list.getAdapter().getView(events, null, list);
        // A row click toggles the category; E is expected to be deselected afterwards.
        row.performClick();
        assertFalse(((CategoryItem) home.categories.get(events)).selected);
        // The row's colour chip must open the picker at the category's current background colour.
        pick(row.findViewById(R.id.tvBackColor), ((CategoryItem) home.categories.get(events)).backColor, Color.CYAN);

        filter.findViewById(R.id.btnOK).performClick();
        assertFalse(filter.isShowing());
        // The stored filter is a comma-separated list of keys. Wrapping it in commas makes ",E,"
        // match E only as a whole entry, at any position: "A,E" becomes ",A,E,", which contains
        // ",E,".
        assertFalse(("," + General.prefs.getString("SETTINGS_FILTER_EVENT", "") + ",").contains(",E,"));
        // The colour key carries home's themePrefix. The value is the hex colour followed by "|"
        // and more, and cyan is stored as #FF00FFFF.
        assertTrue(General.prefs.getString(home.themePrefix + "CATEGORY_BACKCOLOR_E", "").startsWith("#FF00FFFF|"));
        // With E filtered out, "Team meeting" must be gone from today's cards without a manual
        // refresh.
        assertFalse(todayCards().contains("Team meeting"));
        // Reloading the categories from preferences shows the picked cyan was stored, not just
        // held in memory.
        home.loadCategories();
        assertEquals("#FF00FFFF", ((CategoryItem) home.categories.get(events)).backColor);
    }

    // J9: Reset puts the stored choice and colours back in the rows (dark mode keys); Cancel leaves the stored filter alone.
    @Test
    @Config(qualifiers = "night")
    public void categoryFilterResetAndCancel() {
        // Remembers the stored filter, or the default list if none is stored, to compare with
        // after Cancel.
        String stored = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getDefaultFilterEvents());
        String colour = "#FF123456";
        // Seeds the first category's colour in "hex|number" form. Under the night qualifier this
        // key uses whatever prefix home has in dark mode.
        General.prefs.edit().putString(home.themePrefix + "CATEGORY_BACKCOLOR_" + General.filterEventKeys[0], colour + "|1").commit();
        Dialog filter = tapMenu(2);
        ListView list = filter.findViewById(R.id.listViewFilter);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        pick(row.findViewById(R.id.tvBackColor), colour, Color.MAGENTA);

        // Reset must undo the unsaved toggle and the magenta pick: the row is selected again and
        // has its stored colour.
        filter.findViewById(R.id.btnReset).performClick();
        CategoryItem first = (CategoryItem) home.categories.get(0);
        assertTrue(first.selected);
        assertEquals(colour, first.backColor);

        ((CategoryItem) home.categories.get(0)).selected = false;
        filter.findViewById(R.id.btnCancel).performClick();
        assertFalse(filter.isShowing());
        assertEquals(stored, General.prefs.getString("SETTINGS_FILTER_EVENT", General.getDefaultFilterEvents()));
    }

    // J9/J15: with the filter switched off the menu has no filter item and the third button is the theme.
    @Test
    public void withoutTheFilterTheMenuOpensTheThemeSecond() {
        // The flag is read when MainCategory is built, so a new activity is built after changing
        // it. The finally block sets it back to true, because General's static fields outlast this
        // test.
        General.filterEnabled = false;
        try {
            home = Robolectric.buildActivity(MainCategory.class).setup().get();
            // Index 2, which is the filter when the filter is on, must now open the dialog that
            // holds the theme pager.
            assertNotNull(tapMenu(2).findViewById(R.id.viewpagerTheme));
        } finally {
            General.filterEnabled = true;
        }
    }

    /**
     * Joins the descriptions of all of today's cards, one per line, so tests can use contains to
     * check whether an entry is shown.
     */
    String todayCards() {
        StringBuilder text = new StringBuilder();
        for (Object card : home.todaySelector.adapter.items) {
            text.append(((TitledText) card).getDescription()).append('\n');
        }
        return text.toString();
    }
}
