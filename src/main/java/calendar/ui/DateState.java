package calendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import util.CalendarUtils;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.InfiniteViewPager;
import com.lanbenia.calendar.fin.g01.R;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The month grid of the calendar screen: a weekday header and an endless pager of month pages.
 * Four {@link CalendarGridFragment} pages, each with its own {@link DateGridAdapter}, are reused
 * in rotation by {@link CalendarPageListener}. The arguments (and the "CAL_SAVED_STATE" bundle the
 * activity saves) carry month, year, dialogTitle, selectedDates, disableDates, minDate, maxDate,
 * showNavigationArrows, showToolbar, enableSwipe, startDayOfWeek and sixWeeksInCalendar.
 */
public class DateState extends Fragment {

    /** Displayed month (1 to 12) and year. */
    public int month = -1;
    public int year = -1;
    public String dialogTitle;
    /**
     * Passed to the adapters by reference through getOptions.
     */
    public ArrayList<DateTime> selectedDates = new ArrayList<>();
    public ArrayList<DateTime> disableDates = new ArrayList<>();
    public DateTime minDate;
    public DateTime maxDate;
    public boolean showNavigationArrows = true;
    public boolean showToolbar = true;
    public boolean enableSwipe = true;
    public boolean sixWeeksInCalendar = true;
    /** When set, taps on days outside the limits or on disabled days still reach the listener. */
    public boolean ignoreLimits = false;
    /** Tapping the month title opens the month/year picker only while this is set. */
    public boolean pickerEnabled = true;
    /** Set once a month was picked from the month/year picker. */
    public boolean picked = false;
    /** Calendar's day constants: 1 is Sunday. */
    public int startDayOfWeek = Calendar.SUNDAY;
    /**
     * Receives day taps. While it is null, DateItemClickListener drops every tap.
     */
    public YearMonthPicker activityHolder;
    /**
     * Created in onCreateView when the activity is a CalendarActivity. applyDate uses it to update
     * the drawer list.
     */
    public YearMonthPicker holder;
    public InfiniteViewPager pager;
    public CalendarPageListener currentPage;
    public TextView titleText;
    public View leftArrow;
    public View rightArrow;
    public GridView weekdayGridView;
    /** Dates of the month page now showing. */
    public ArrayList<DateTime> dates = new ArrayList<>();
    public ArrayList<DateGridAdapter> adapters = new ArrayList<>();
    public CheckBox eventsBox;
    public CheckBox tasksBox;
    public CheckBox birthdaysBox;
    public CheckBox shortFormBox;

    public DateState() {
    }

    /** The option map handed to each {@link DateGridAdapter}. */
    public HashMap<String, Object> getOptions() {
        // A new map on every call, but it holds this fragment's own lists, so adapters see later
        // changes to them.
        HashMap<String, Object> options = new HashMap<>();
        options.put("disableDates", this.disableDates);
        options.put("selectedDates", this.selectedDates);
        // Keys must match what DateGridAdapter reads. The limits go under "_minDateTime" and
        // "_maxDateTime", not under the argument names.
        options.put("_minDateTime", this.minDate);
        options.put("_maxDateTime", this.maxDate);
        options.put("startDayOfWeek", Integer.valueOf(this.startDayOfWeek));
        options.put("sixWeeksInCalendar", Boolean.valueOf(this.sixWeeksInCalendar));
        return options;
    }

    /** Weekday names for the header, starting with startDayOfWeek. */
    public ArrayList<String> getDaysOfWeek() {
        ArrayList<String> names = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("EEE", General.getLocale());
        format.setTimeZone(General.defaultTimeZone);
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        // This moves within the current week, which is enough because only the weekday names are
        // used. Example: 2 gives MON to SUN in English.
        cal.set(Calendar.DAY_OF_WEEK, this.startDayOfWeek);
        for (int i = 0; i < 7; i++) {
            names.add(format.format(cal.getTime()).toUpperCase(General.getLocale()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return names;
    }

    /** Reads the arguments set by the activity, or its saved "CAL_SAVED_STATE" bundle. */
    public void readArguments() {
        Bundle args = getArguments();
        // Without arguments the fields keep their values.
        if (args == null) {
            return;
        }
        // When arguments exist, month, year and the flags are reset from them on every view
        // creation. A missing key resets to its default, not to the earlier value.
        this.month = args.getInt("month", -1);
        this.year = args.getInt("year", -1);
        this.dialogTitle = args.getString("dialogTitle");
        this.showNavigationArrows = args.getBoolean("showNavigationArrows", true);
        this.showToolbar = args.getBoolean("showToolbar", true);
        this.enableSwipe = args.getBoolean("enableSwipe", true);
        this.sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", true);
        this.startDayOfWeek = args.getInt("startDayOfWeek", Calendar.SUNDAY);
        // Values outside 1 to 7 fall back to Sunday.
        if (this.startDayOfWeek < Calendar.SUNDAY || this.startDayOfWeek > Calendar.SATURDAY) {
            this.startDayOfWeek = Calendar.SUNDAY;
        }
        ArrayList<String> disabled = args.getStringArrayList("disableDates");
        // A missing list keeps the current one, and a given list replaces it. Strings are in
        // date4j's YYYY-MM-DD form.
        if (disabled != null) {
            this.disableDates.clear();
            for (String date : disabled) {
                this.disableDates.add(new DateTime(date));
            }
        }
        ArrayList<String> selected = args.getStringArrayList("selectedDates");
        if (selected != null) {
            this.selectedDates.clear();
            for (String date : selected) {
                this.selectedDates.add(new DateTime(date));
            }
        }
        String min = args.getString("minDate");
        // A missing bound keeps the earlier one; bounds are never cleared here.
        if (min != null) {
            this.minDate = new DateTime(min);
        }
        String max = args.getString("maxDate");
        if (max != null) {
            this.maxDate = new DateTime(max);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        FragmentActivity activity = getActivity();
        // -1 means no month was given, so today's month in the app's default time zone is shown.
        if (this.month == -1 || this.year == -1) {
            DateTime today = DateTime.today(General.defaultTimeZone);
            this.month = today.getMonth();
            this.year = today.getYear();
        }
        // Created only once, so a re-created view keeps the same picker.
        if (this.holder == null && activity instanceof CalendarActivity) {
            this.holder = new YearMonthPicker((CalendarActivity) activity, 0);
        }
        View view = inflater.inflate(R.layout.calendar_layout_view, container, false);

        // Header: month title (tap opens the month/year picker), arrows, today, search, share.
        this.titleText = (TextView) view.findViewById(R.id.calendar_month_year_textview);
        this.leftArrow = view.findViewById(R.id.calendar_left_arrow);
        this.rightArrow = view.findViewById(R.id.calendar_right_arrow);
        View titleView = view.findViewById(R.id.calendar_title_view);
        View todayButton = view.findViewById(R.id.ivToday);
        View searchButton = view.findViewById(R.id.ivSearch);
        View shareButton = view.findViewById(R.id.ivShare);
        if (titleView != null) {
            titleView.setBackgroundColor(General.parseColorOrZero(General.monthYearTitleBackColor));
        }
        this.titleText.setTextColor(General.parseColorOrZero(General.themeMonthYearTextColor));
        // The number picks the action for each view and must stay in step with
        // ActionClickListener2.
        this.titleText.setOnClickListener(new ActionClickListener2(this, 0));
        this.leftArrow.setOnClickListener(new ActionClickListener2(this, 2));
        this.rightArrow.setOnClickListener(new ActionClickListener2(this, 3));
        if (todayButton != null) {
            todayButton.setOnClickListener(new ActionClickListener2(this, 4));
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(new ActionClickListener2(this, 5));
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(new ActionClickListener2(this, 6));
        }
        // Runs after the arrows are found, so the flag from the arguments takes effect on them.
        setNavigationEnabled(this.showNavigationArrows);
        if (titleView != null) {
            titleView.setVisibility(this.showToolbar ? View.VISIBLE : View.GONE);
        }

        // Weekday header
        this.weekdayGridView = (GridView) view.findViewById(R.id.weekday_gridview);
        DayOfWeekAdapter weekdayAdapter = new DayOfWeekAdapter(activity, android.R.layout.simple_list_item_1, getDaysOfWeek());
        weekdayAdapter.activity = activity;
        this.weekdayGridView.setAdapter(weekdayAdapter);

        // Month pages: the current month and its neighbours in four rotating adapters.
        DateTime firstOfMonth = new DateTime(this.year, this.month, 1, 0, 0, 0, 0);
        this.currentPage = new CalendarPageListener(this);
        this.currentPage.current = firstOfMonth;
        // All four adapters share this one map.
        HashMap<String, Object> options = getOptions();
        this.adapters.clear();
        DateTime next = firstOfMonth.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        DateTime nextNext = next.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        DateTime previous = firstOfMonth.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        // Order is this month, +1, +2, -1. Example: month 12 gives 12, 1 and 2 of the next year,
        // then 11. Fragment i shows adapter i, and the same list goes to CalendarPageListener.
        this.adapters.add(new DateGridAdapter(activity, General.calendarCellHeight, firstOfMonth.getMonth(), firstOfMonth.getYear(), options));
        this.adapters.add(new DateGridAdapter(activity, General.calendarCellHeight, next.getMonth(), next.getYear(), options));
        this.adapters.add(new DateGridAdapter(activity, General.calendarCellHeight, nextNext.getMonth(), nextNext.getYear(), options));
        this.adapters.add(new DateGridAdapter(activity, General.calendarCellHeight, previous.getMonth(), previous.getYear(), options));
        this.currentPage.adapters = this.adapters;
        this.dates.clear();
        // Starts as the dates of the first adapter, the displayed month.
        this.dates.addAll(this.adapters.get(0).dates);

        this.pager = (InfiniteViewPager) view.findViewById(R.id.months_infinite_pager);
        this.pager.setEnabled(this.enableSwipe);
        this.pager.compact = this.sixWeeksInCalendar;
        // The pager shares this list object, so later refills of dates reach it.
        this.pager.items = this.dates;
        Mission pages = new Mission(getChildFragmentManager());
        ArrayList fragments = pages.getFragmentList();
        DateItemClickListener itemClickListener = new DateItemClickListener(this);
        ItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
        // Needs at least four CalendarGridFragment pages. Fewer pages throw, and another page type
        // fails the cast.
        for (int i = 0; i < 4; i++) {
            CalendarGridFragment fragment = (CalendarGridFragment) fragments.get(i);
            fragment.gridAdapter = this.adapters.get(i);
            fragment.itemClickListener = itemClickListener;
            fragment.itemLongClickListener = itemLongClickListener;
        }
        CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter();
        pagerAdapter.target = pages;
        this.pager.setAdapter(pagerAdapter);
        this.pager.addOnPageChangeListener(this.currentPage);
        // false keeps the event filter the adapters already hold.
        refresh(false);
        return view;
    }

    /** Shows the month of the given date (the month and year are taken from it) and redraws. */
    public void applyDate(DateTime date) {
        this.month = date.getMonth();
        this.year = date.getYear();
        refresh(false);
        // The month list of the drawer follows the displayed month.
        if (this.holder != null && this.holder.activity.searchResultList != null) {
            this.holder.applyViewMode(true, true, true, false);
        }
    }

    /** Pages to the month holding the date: back or forward one page when it lies outside it. */
    public void setDate(DateTime date) {
        DateTime firstOfMonth = new DateTime(this.year, this.month, 1, 0, 0, 0, 0);
        DateTime lastOfMonth = firstOfMonth.getEndOfMonth();
        // Before the view exists only month and year are stored.
        if (this.pager == null || this.currentPage == null) {
            this.month = date.getMonth();
            this.year = date.getYear();
            return;
        }
        int currentItem = this.pager.getCurrentItem();
        // A date inside the shown month changes nothing. A date any number of months away still
        // takes a single page turn, because current is set next to the target.
        if (date.lt(firstOfMonth)) {
            // The listener steps the month back by one when the pager moves back, so it starts
            // one month after the target.
            this.currentPage.current = date.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
            this.currentPage.refreshPages(currentItem);
            this.pager.setCurrentItem(currentItem - 1);
        } else if (date.gt(lastOfMonth)) {
            // Mirror of the case above: starts one month before the target for the step forward.
            this.currentPage.current = date.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
            this.currentPage.refreshPages(currentItem);
            this.pager.setCurrentItem(currentItem + 1);
        }
    }

    /** Same as {@link #setDate}. */
    public void selectDate(DateTime date) {
        setDate(date);
    }

    /**
     * Redraws the title and every page. With reload the adapters also take the event filter and
     * settings again, so saved or removed entries show.
     */
    public void refresh(boolean reload) {
        // Nothing is drawn before onCreateView or without a month.
        if (this.month == -1 || this.year == -1 || this.titleText == null) {
            return;
        }
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        // Calendar months are 0-based, so month 3 is set as 2.
        cal.set(this.year, this.month - 1, 1, 0, 0, 0);
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", General.getLocale());
        format.setTimeZone(General.defaultTimeZone);
        this.titleText.setText(format.format(cal.getTime()).toUpperCase(General.getLocale()));
        HashMap<String, Object> options = getOptions();
        for (DateGridAdapter adapter : this.adapters) {
            if (reload) {
                // A saved filter wins. The default keys apply only when none was saved.
                adapter.eventFilter = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getFilterEventKeys());
            }
            // Fresh options let the adapters pick up changed selected or disabled dates, limits
            // and week start.
            adapter.options = options;
            adapter.updateFromOptions();
            adapter.notifyDataSetChanged();
        }
    }

    /** Marks that a month was picked from the month/year picker and redraws. */
    public void setPicked(boolean picked) {
        this.picked = picked;
        // Clearing the flag does not redraw.
        if (picked) {
            refresh(true);
        }
    }

    /** Shows or hides the month arrows; hidden arrows keep their space. */
    public void setNavigationEnabled(boolean enabled) {
        // Before the view exists only the flag is stored. onCreateView replaces it with the
        // argument value when arguments exist.
        this.showNavigationArrows = enabled;
        int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
        if (this.leftArrow != null) {
            this.leftArrow.setVisibility(visibility);
        }
        if (this.rightArrow != null) {
            this.rightArrow.setVisibility(visibility);
        }
    }

    /** Turns paging by swipe on or off. */
    public void setSwipeEnabled(boolean enabled) {
        // Before the view exists only the flag is stored. onCreateView replaces it with the
        // argument value when arguments exist.
        this.enableSwipe = enabled;
        if (this.pager != null) {
            this.pager.setEnabled(enabled);
        }
    }
}
