/*
 * Handles clicks on the calendar screen's controls, and the action code given at construction
 * decides what a click does with the shared DateState. Codes 0 and 1 open the year-month dialog
 * through the state's holder, 2 and 3 move the pager one page back or forward, and 4 selects
 * today. Code 5 builds and shows the search dialog, and any other code shares the shown month's
 * entries as plain text. The search and share paths reach the CalendarActivity through the holder
 * and do nothing while the holder is null. The search path wires filter toggles, a year range, a
 * query box and a result list to listeners that re-filter the activity's event lists.
 */
package calendar.ui;

import labels.RangeLabelFormatter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.bendik.simplerangeview.SimpleRangeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import hirondelle.date4j.DateTime;


/**
 * The action code is fixed at construction and read on every click, so one class can serve several
 * controls bound to the same DateState.
 */
public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;
    /**
     * Shared state read on each click: its holder, month, year, pager and current page.
     */
    public final DateState fragment;

    public ActionClickListener2(DateState fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Unlike action 1, this path also requires pickerEnabled, so the dialog stays
                // closed while picking is switched off.
                if (this.fragment.holder != null && this.fragment.pickerEnabled) {
                    this.fragment.holder.showYearMonthDialog(this.fragment.month, this.fragment.year);
                }
                break;

            case 1:
                YearMonthPicker yearMonthPicker = this.fragment.holder;
                if (yearMonthPicker != null) {
                    yearMonthPicker.showYearMonthDialog(this.fragment.month, this.fragment.year);
                }
                break;

            case 2:
                // Moves relative to currentPage.lastPosition rather than the pager's own current
                // item, so the two must agree for the move to be a single step.
                this.fragment.pager.setCurrentItem(this.fragment.currentPage.lastPosition - 1);
                break;

            case 3:
                this.fragment.pager.setCurrentItem(this.fragment.currentPage.lastPosition + 1);
                break;

            case 4:
                if (this.fragment.holder != null) {
                    // Today is taken in the device's default time zone, not in
                    // General.defaultTimeZone, which the search and share paths use.
                    this.fragment.selectDate(DateTime.now(TimeZone.getDefault()));
                }
                break;

            case 5:
                YearMonthPicker picker = this.fragment.holder;
                if (picker != null) {
                    CalendarActivity activity = picker.activity;
                    Dialog dialog = activity.colorDialog;
                    // A second tap while the shared colorDialog is already open does nothing, so
                    // its content is not replaced while in use.
                    if (!dialog.isShowing()) {
                        activity.drawer.close();
                        activity.drawer.invalidate();
                        activity.drawer.requestLayout();
                        // The shared dialog's content is replaced on every opening, so every view
                        // below is looked up fresh and all listeners are wired again.
                        dialog.setContentView(R.layout.dialog_search);
                        SearchView searchView = (SearchView) dialog.findViewById(R.id.searchView);
                        RecyclerView searchResultView = (RecyclerView) dialog.findViewById(R.id.lvResult);
                        Button closeDialogButton = (Button) dialog.findViewById(R.id.btnClose);
                        ToggleImageButton taskFilterToggle = (ToggleImageButton) dialog.findViewById(R.id.tgbTask);
                        ToggleImageButton eventFilterToggle = (ToggleImageButton) dialog.findViewById(R.id.tgbEvent);
                        ToggleImageButton birthdayFilterToggle = (ToggleImageButton) dialog.findViewById(R.id.tgbBirthday);
                        ToggleImageButton favoriteFilterToggle = (ToggleImageButton) dialog.findViewById(R.id.tgbFavorite);
                        SimpleRangeView yearRangeView = (SimpleRangeView) dialog.findViewById(R.id.rvYearRange);
                        // On API 35 and later the root is inset by the recorded status bar top and
                        // navigation bar height so content clears the system bars.
                        if (Build.VERSION.SDK_INT >= 35) {
                            RelativeLayout rlRoot = (RelativeLayout) dialog.findViewById(R.id.rlRoot);
                            FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                            );
                            int statusBarTop = General.statusBarTop;
                            int navigationBarHeight = General.navigationBarHeight;
                            lparam.setMargins(0,
                                    statusBarTop,
                                    0,
                                    navigationBarHeight);
                            rlRoot.setLayoutParams(lparam);
                        }

                        // Each of the task, event and birthday toggles gets two tinted copies of
                        // one icon: the enabled tint for checked and the disabled tint for
                        // unchecked; wrapping with DrawableCompat lets the tint apply through the
                        // compat library.
                        Drawable uncheckedTaskTggleButton = ContextCompat.getDrawable(activity, R.drawable.task_off);
                        uncheckedTaskTggleButton = DrawableCompat.wrap(uncheckedTaskTggleButton);
                        uncheckedTaskTggleButton.setTint(ContextCompat.getColor(activity, R.color.image_view_enabled_tintColor));

                        Drawable uncheckedTaskToggleButton = ContextCompat.getDrawable(activity, R.drawable.task_off);
                        uncheckedTaskToggleButton = DrawableCompat.wrap(uncheckedTaskToggleButton);
                        uncheckedTaskToggleButton.setTint(ContextCompat.getColor(activity, R.color.image_view_disabled_tintColor));

                        taskFilterToggle.setCheckedDrawable(uncheckedTaskTggleButton);
                        taskFilterToggle.setUncheckedDrawable(uncheckedTaskToggleButton);

                        Drawable uncheckedEventTggleButton = ContextCompat.getDrawable(activity, R.drawable.cal_off);
                        uncheckedEventTggleButton = DrawableCompat.wrap(uncheckedEventTggleButton);
                        uncheckedEventTggleButton.setTint(ContextCompat.getColor(activity, R.color.image_view_enabled_tintColor));

                        Drawable uncheckedEventToggleButton = ContextCompat.getDrawable(activity, R.drawable.cal_off);
                        uncheckedEventToggleButton = DrawableCompat.wrap(uncheckedEventToggleButton);
                        uncheckedEventToggleButton.setTint(ContextCompat.getColor(activity, R.color.image_view_disabled_tintColor));

                        eventFilterToggle.setCheckedDrawable(uncheckedEventTggleButton);
                        eventFilterToggle.setUncheckedDrawable(uncheckedEventToggleButton);

                        Drawable uncheckedBirthdayTggleButton = ContextCompat.getDrawable(activity, R.drawable.birthday_off);
                        uncheckedBirthdayTggleButton = DrawableCompat.wrap(uncheckedBirthdayTggleButton);
                        uncheckedBirthdayTggleButton.setTint(ContextCompat.getColor(activity, R.color.image_view_enabled_tintColor));

                        Drawable uncheckedBirthdayToggleButton = ContextCompat.getDrawable(activity, R.drawable.birthday_off);
                        uncheckedBirthdayToggleButton = DrawableCompat.wrap(uncheckedBirthdayToggleButton);
                        uncheckedBirthdayToggleButton.setTint(ContextCompat.getColor(activity, R.color.image_view_disabled_tintColor));

                        birthdayFilterToggle.setCheckedDrawable(uncheckedBirthdayTggleButton);
                        birthdayFilterToggle.setUncheckedDrawable(uncheckedBirthdayToggleButton);

                        // The favorite toggle instead uses separate on and off icons, with the
                        // same tint for both states.
                        Drawable checkedFavoriteTggleButton = ContextCompat.getDrawable(activity, R.drawable.favorite_on);
                        checkedFavoriteTggleButton = DrawableCompat.wrap(checkedFavoriteTggleButton);
                        checkedFavoriteTggleButton.setTint(ContextCompat.getColor(activity, R.color.favorite_tint_color));

                        Drawable uncheckedFavoriteToggleButton = ContextCompat.getDrawable(activity, R.drawable.favorite_off);
                        uncheckedFavoriteToggleButton = DrawableCompat.wrap(uncheckedFavoriteToggleButton);
                        uncheckedFavoriteToggleButton.setTint(ContextCompat.getColor(activity, R.color.favorite_tint_color));

                        favoriteFilterToggle.setCheckedDrawable(checkedFavoriteTggleButton);
                        favoriteFilterToggle.setUncheckedDrawable(uncheckedFavoriteToggleButton);

                        // Initial filter: tasks, events and birthdays are shown and favorites-only
                        // is off; these states feed the first filterEvents call below.
                        taskFilterToggle.setChecked(true);
                        eventFilterToggle.setChecked(true);
                        birthdayFilterToggle.setChecked(true);
                        favoriteFilterToggle.setChecked(false);

                        taskFilterToggle.invalidate();
                        eventFilterToggle.invalidate();
                        birthdayFilterToggle.invalidate();
                        favoriteFilterToggle.invalidate();

                        // Seven years to pick from; the shown year and the next are selected.
                        yearRangeView.setCount(7);
                        yearRangeView.setStart(3);
                        yearRangeView.setEnd(4);

                        // The range starts three years before the shown year, so index 3 is that
                        // year; for shown year Y, minYear is Y-3 and maxYear is Y+4.
                        int minYear = activity.calendarFragment.year - 3;
                        int maxYear = minYear + yearRangeView.getCount();

                        Calendar c = Calendar.getInstance(General.defaultTimeZone);
                        // Calendar months are zero-based, so 0 is January and 11 below is
                        // December; the query runs from 1 January of minYear to 31 December of
                        // maxYear, which is one year past the last index, minYear+6.
                        c.set(minYear, 0, 1, 0, 0, 0);
                        Date startYearDate = c.getTime();

                        c.set(maxYear, 11, 31, 23, 59, 59);
                        Date endYearDate = c.getTime();

                        General.activeCalendarType = General.getCalendarType();

                        // Labels are formatted from minYear, and the range listener re-filters
                        // with the same minYear, so both use one base year.
                        yearRangeView.setOnRangeLabelsListener(new RangeLabelFormatter(minYear, 10));
                        yearRangeView.setOnChangeRangeListener(new SearchRangeListener(activity, minYear, searchView, eventFilterToggle, taskFilterToggle, birthdayFilterToggle, favoriteFilterToggle, searchResultView));
                        // Loads entries for the whole span once; filterEvents below narrows that
                        // list to the selected years, the query text and the toggle states.
                        activity.selectedEvents = activity.queryEvents(startYearDate, endYearDate, "SETB", false);

                        // Turns range indices into years: start 3 and end 4 give Y and Y+1 for
                        // shown year Y.
                        int startIndex = yearRangeView.getStart() + minYear;
                        int endIndex = yearRangeView.getEnd() + minYear;

                        activity.pendingEvents = CalendarActivity.filterEvents(activity.selectedEvents, startIndex, endIndex, searchView.getQuery().toString(), eventFilterToggle.isChecked(), taskFilterToggle.isChecked(), birthdayFilterToggle.isChecked(), favoriteFilterToggle.isChecked());
                        activity.eventAdapter = new SearchEventAdapter(activity, activity.pendingEvents, true, new YearMonthPicker(activity, 2));
                        searchResultView.setLayoutManager(new LinearLayoutManager(activity));

                        searchResultView.setAdapter(activity.eventAdapter);
                        activity.eventsUpdater.attach(searchResultView, activity.eventAdapter, activity.pendingEvents);
                        searchResultView.invalidate();

                        // Each toggle's listener gets the range view, the search box and the other
                        // three toggles, with a distinct code per toggle: 2 for task, 3 for event,
                        // 0 for birthday and 1 for favorite.
                        taskFilterToggle.setOnCheckedChangeListener(new FilterCheckedListener(activity, minYear, yearRangeView, searchView, eventFilterToggle, birthdayFilterToggle, favoriteFilterToggle, searchResultView, 2));
                        eventFilterToggle.setOnCheckedChangeListener(new FilterCheckedListener(activity, minYear, yearRangeView, searchView, taskFilterToggle, birthdayFilterToggle, favoriteFilterToggle, searchResultView, 3));
                        birthdayFilterToggle.setOnCheckedChangeListener(new FilterCheckedListener(activity, minYear, yearRangeView, searchView, eventFilterToggle, taskFilterToggle, favoriteFilterToggle, searchResultView, 0));
                        favoriteFilterToggle.setOnCheckedChangeListener(new FilterCheckedListener(activity, minYear, yearRangeView, searchView, eventFilterToggle, taskFilterToggle, birthdayFilterToggle, searchResultView, 1));
                        searchView.setOnQueryTextListener(new SearchQueryListener(activity, minYear, yearRangeView, eventFilterToggle, taskFilterToggle, birthdayFilterToggle, favoriteFilterToggle, searchResultView));

                        // Setting the dismiss handler again on each opening replaces any earlier
                        // one on the shared dialog.
                        activity.colorDialog.setOnDismissListener(new DismissHandler(0, activity));

                        closeDialogButton.setOnClickListener(new RangeEventClickListener(activity, 0));
                        // Shown last, once every view and listener is in place.
                        activity.colorDialog.show();

                    }
                }
                break;

            default:
                YearMonthPicker holder = this.fragment.holder;
                if (holder != null) {
                    CalendarActivity activity = holder.activity;
                    activity.drawer.close();
                    activity.drawer.invalidate();
                    activity.drawer.requestLayout();
                    // The month start is midnight on day 1 of the shown year and one-based month;
                    // Calendar months are zero-based, hence the minus one.
                    Calendar c = Calendar.getInstance(General.defaultTimeZone);
                    c.set(activity.calendarFragment.year, activity.calendarFragment.month - 1, 1, 0, 0, 0);
                    Date dateStart = c.getTime();

                    // One month forward, one day back, one second on gives the last day at
                    // 00:00:01. For example, 1 March becomes 31 March 00:00:01.
                    c.add(Calendar.MONTH, 1);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    c.add(Calendar.SECOND, 1);

                    Date dateEnd = c.getTime();

                    ArrayList<DayEvent> selectedEvents = activity.queryEvents(dateStart, dateEnd, "SETB", false);
                    StringBuilder eventShare = new StringBuilder();
                    // If formatting fails, the heading stays empty and the share still goes ahead.
                    String selectedDate = "";
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", General.getLocale());
                        formatter.setTimeZone(General.defaultTimeZone);
                        selectedDate = formatter.format(dateStart);
                    } catch (Exception ignored) {
                    }

                    for (DayEvent ev : selectedEvents) {
                        String title = ev.title;

                        // A four-character value gets the shown year in front, making the eight
                        // characters that yyyyMMdd expects; longer values are cut to their first
                        // eight characters.
                        String eventDate = ev.date.trim();
                        if (eventDate.length() == 4) {
                            eventDate = activity.calendarFragment.year + eventDate;
                        }

                        if (eventDate.length() > 8) {
                            eventDate = eventDate.substring(0, 8).trim();
                        }
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                        originalFormat.setTimeZone(General.defaultTimeZone);

                        Date date;

                        // When parsing fails, the trimmed raw text is shared as the date line
                        // instead of a day and weekday label.
                        try {
                            date = originalFormat.parse(eventDate);
                            SimpleDateFormat newFormat = new SimpleDateFormat("dd EEEE", General.getLocale());
                            newFormat.setTimeZone(General.defaultTimeZone);
                            eventDate = newFormat.format(date);
                        } catch (Exception ex) {
                        }

                        // Each entry is a date line followed by a title line, and entries are
                        // separated by a blank line; the first entry has no leading gap.
                        if (eventShare.length() == 0) {
                            eventShare = new StringBuilder(eventDate + "\n" + title);
                        } else {
                            eventShare.append("\n\n" + eventDate + "\n" + title);
                        }

                    }

                    // The month heading comes first, then a blank line, then the entries; with no
                    // entries the body is the heading followed by two newlines.
                    String shareBody = selectedDate + "\n\n" + eventShare;

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, General.appName);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    // Wrapping the intent in a chooser makes the system list the apps that accept
                    // text/plain, titled with the share string.
                    activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getText(R.string.share)));
                }
        }
    }
}
