package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import calendar.ui.DatePickerCallback;
import calendar.ui.MixedViewAdapter;
import calendar.ui.MonthCellDescriptor;
import calendar.ui.MonthDescriptor;
import picker.CalendarOptions;

/**
 * The app's date picker: a list of month pages, from the month of init's first date through the
 * month before its second (exclusive) one, which MixedViewAdapter kind 0 builds and binds.
 * selectionMode 1 keeps one date, 2 several (a second tap drops one), 3 a range (two taps, the
 * days between are selected too). A tap on a day tells dateListener (onDateSelected, or onCancel
 * when the tap drops the date); the methods that select or scroll in code tell nobody.
 */
public class DatePickerView extends ListView {
    public final List<MonthDescriptor> months = new ArrayList<>();
    /** Per month, its weeks, each of seven cells. */
    public final List<List<List<MonthCellDescriptor>>> cells = new ArrayList<>();
    public final List<MonthCellDescriptor> selectedCells = new ArrayList<>();
    public final List<Calendar> selectedCals = new ArrayList<>();
    public final DatePickerMonthView.Listener listener = this::onCellClicked;
    public DateFormat weekdayNameFormat;
    public Calendar today;
    public int dividerColor;
    public int dayBackgroundResId = R.drawable.datepicker_bg_selector;
    public int dayTextColorResId = R.drawable.datepicker_text_selector;
    public int titleTextColor;
    public boolean displayHeader = true;
    public int headerTextColor;
    public List decorators;
    public Locale locale;
    public int firstDayOfWeek;
    public Object dayViewAdapter = new CalendarOptions();
    public int selectionMode = 1;
    public DatePickerCallback dateListener;
    private final MixedViewAdapter adapter;
    private Calendar minCal;
    private Calendar maxCal;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new MixedViewAdapter(this);
        // ListView dividers are off; DatePickerGridView draws the day lines itself.
        setDivider(null);
        setDividerHeight(0);
        dividerColor = getResources().getColor(R.color.datepicker_divider, null);
        titleTextColor = getResources().getColor(R.color.datepicker_title, null);
        headerTextColor = getResources().getColor(R.color.datepicker_header, null);
    }

    /** What init gives back: the picker it set up. */
    public static final class Initializer {
        public final DatePickerView picker;

        Initializer(DatePickerView picker) {
            this.picker = picker;
        }
    }

    /** The selectable cell of a date, as findCell finds it. */
    public static final class FoundCell {
        public final MonthCellDescriptor descriptor;

        FoundCell(MonthCellDescriptor descriptor) {
            this.descriptor = descriptor;
        }
    }

    /**
     * Shows the months of minDate through maxDate, exclusive, in the app's time zone, locale and
     * first day of the week; single-date mode, nothing selected.
     */
    public Initializer init(Date minDate, Date maxDate) {
        locale = General.getLocale();
        today = Calendar.getInstance(General.defaultTimeZone, locale);
        firstDayOfWeek = General.firstDayOfWeek;
        weekdayNameFormat = new SimpleDateFormat("E", locale);
        weekdayNameFormat.setTimeZone(General.defaultTimeZone);
        DateFormat monthNameFormat = new SimpleDateFormat("MMMM", locale);
        monthNameFormat.setTimeZone(General.defaultTimeZone);
        // init always resets to single-date mode, so a caller sets selectionMode after init.
        selectionMode = 1;
        selectedCells.clear();
        selectedCals.clear();
        months.clear();
        cells.clear();
        minCal = midnight(minDate);
        // minCal is inclusive and maxCal exclusive: a day is selectable when minCal <= day <
        // maxCal.
        maxCal = midnight(maxDate);
        Calendar last = midnight(maxDate);
        // One minute back keeps maxDate's own month off when maxDate is its first day: a maxDate
        // of 1 March puts last in February, so February is the final page; 15 March keeps March.
        last.add(Calendar.MINUTE, -1);
        Calendar month = midnight(minDate);
        // Must be the 1st, since monthCells counts back to the week start from this day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Months compare as year * 12 + month, so year ends pass: December of year 10 is 131, the
        // next January 132. No pages at all when maxDate is at or before the midnight starting
        // minDate's month.
        while (index(month) <= index(last)) {
            MonthDescriptor descriptor = new MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR),
                    monthNameFormat.format(month.getTime()));
            months.add(descriptor);
            cells.add(monthCells(descriptor, month));
            month.add(Calendar.MONTH, 1);
        }
        refresh();
        return new Initializer(this);
    }

    /** The weeks of a month page, from the first day of the week on or before its first day. */
    private List<List<MonthCellDescriptor>> monthCells(MonthDescriptor month, Calendar start) {
        Calendar cal = midnight(start.getTime());
        int offset = firstDayOfWeek - cal.get(Calendar.DAY_OF_WEEK);
        // Back to the latest first day of the week on or before the 1st: with Monday first (2) and
        // a Sunday 1st (1), offset 1 becomes -6; a Wednesday 1st (4) goes back 2.
        cal.add(Calendar.DATE, offset > 0 ? offset - 7 : offset);
        List<List<MonthCellDescriptor>> weeks = new ArrayList<>();
        // Weeks follow while they start in or before the month, so the page ends with the week
        // holding its last day: four to six weeks.
        while (index(cal) <= month.year * 12 + month.month) {
            List<MonthCellDescriptor> week = new ArrayList<>();
            for (int c = 0; c < 7; c++) {
                boolean isCurrentMonth = cal.get(Calendar.MONTH) == month.month;
                // Days of neighbouring months fill the edge weeks but are never selectable.
                boolean isSelectable = isCurrentMonth && !cal.before(minCal) && cal.before(maxCal);
                week.add(new MonthCellDescriptor(cal.getTime(), isCurrentMonth, isSelectable, false,
                        sameDay(cal, today), false, cal.get(Calendar.DAY_OF_MONTH), 1));
                cal.add(Calendar.DATE, 1);
            }
            weeks.add(week);
        }
        return weeks;
    }

    /**
     * The start of date's day in General.defaultTimeZone; cells, bounds and selections are all
     * compared in this form.
     */
    private static Calendar midnight(Date date) {
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static int index(Calendar cal) {
        return cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The selectable cell of date, or null when date is outside the months or the bounds. */
    public FoundCell findCell(Date date) {
        Calendar wanted = midnight(date);
        for (List<List<MonthCellDescriptor>> month : cells) {
            for (List<MonthCellDescriptor> week : month) {
                for (MonthCellDescriptor cell : week) {
                    // A day shown on two pages is selectable only on its own month's page, so that
                    // copy is the one found.
                    if (cell.isSelectable && sameDay(midnight(cell.date), wanted)) {
                        return new FoundCell(cell);
                    }
                }
            }
        }
        return null;
    }

    /** Redraws the month pages. */
    public void refresh() {
        // The adapter is attached on the first refresh, which init calls.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshSelection() {
        refresh();
    }

    /** Unselects every date, drops the cell decorators and redraws. */
    public void clearSelection() {
        unselectAll();
        decorators = Collections.emptyList();
        refresh();
    }

    private void unselectAll() {
        for (MonthCellDescriptor selected : selectedCells) {
            selected.isSelected = false;
            selected.rangeState = 1;
        }
        selectedCells.clear();
        selectedCals.clear();
    }

    public void resetCells() {
        clearSelection();
    }

    public void setOptions(CalendarOptions options) {
        dayViewAdapter = options;
        refresh();
    }

    /** Selects date as a tap would, without telling dateListener; false if it is not selectable. */
    public boolean selectDate(Date date) {
        FoundCell cell = findCell(date);
        return cell != null && select(cell.descriptor);
    }

    public boolean setSelectedDate(Date date) {
        return selectDate(date);
    }

    public boolean setStartDate(Date date) {
        return selectDate(date);
    }

    /** Scrolls to the month page of date, if the picker shows it. */
    public void scrollToDate(Date date) {
        Calendar cal = midnight(date);
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).year * 12 + months.get(i).month == index(cal)) {
                // List position i is taken as the page of months.get(i).
                setSelection(i);
                return;
            }
        }
    }

    public void showDate(Date date) {
        scrollToDate(date);
    }

    public void setEndDate(Date date) {
        scrollToDate(date);
    }

    /** The first date selected, or null. */
    public Date getSelectedDate() {
        // The first pick, which in range mode is the start.
        return selectedCals.isEmpty() ? null : selectedCals.get(0).getTime();
    }

    public Date getDate() {
        return getSelectedDate();
    }

    /** Every selected day in date order; in range mode the days between the two ends too. */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        for (MonthCellDescriptor cell : selectedCells) {
            dates.add(cell.date);
        }
        // Range days are appended after both ends, so the list is sorted here.
        Collections.sort(dates);
        return dates;
    }

    private void onCellClicked(MonthCellDescriptor cell) {
        // Taps on other months' days or outside the bounds do nothing and tell nobody.
        if (!cell.isSelectable) {
            return;
        }
        boolean selected = select(cell);
        if (dateListener != null) {
            if (selected) {
                dateListener.onDateSelected(cell.date);
            } else {
                dateListener.onCancel();
            }
        }
    }

    /** Applies a pick of cell in the selection mode; false if it unselected the cell instead. */
    private boolean select(MonthCellDescriptor cell) {
        Calendar cal = midnight(cell.date);
        for (MonthCellDescriptor selected : selectedCells) {
            // Range marks of the old selection are cleared first; only a completed range sets them
            // again.
            selected.rangeState = 1;
        }
        // Mode 2 toggles: a selected cell is dropped and reported as false, any other is added to
        // the selection.
        if (selectionMode == 2) {
            if (selectedCells.remove(cell)) {
                cell.isSelected = false;
                for (int i = 0; i < selectedCals.size(); i++) {
                    if (sameDay(selectedCals.get(i), cal)) {
                        selectedCals.remove(i);
                        break;
                    }
                }
                refresh();
                return false;
            }
        } else if (selectionMode != 3 || selectedCals.size() > 1
                || (selectedCals.size() == 1 && cal.before(selectedCals.get(0)))) {
            // One date, or a new range: a third pick or one before the start begins it again.
            unselectAll();
        }
        // Tapping a range's start again adds no second cell but does add a second calendar, so no
        // range is drawn and the next tap starts over.
        if (selectedCells.isEmpty() || selectedCells.get(0) != cell) {
            selectedCells.add(cell);
            cell.isSelected = true;
        }
        selectedCals.add(cal);
        if (selectionMode == 3 && selectedCells.size() > 1) {
            // Cell 0 is never later than cell 1, since a pick before the start restarts the range.
            Date start = selectedCells.get(0).date;
            Date end = selectedCells.get(1).date;
            selectedCells.get(0).rangeState = 2;
            selectedCells.get(1).rangeState = 4;
            for (List<List<MonthCellDescriptor>> month : cells) {
                for (List<MonthCellDescriptor> week : month) {
                    for (MonthCellDescriptor day : week) {
                        // Only selectable days strictly between the ends, so neighbour-month
                        // copies and days outside the bounds stay unselected.
                        if (day.isSelectable && day.date.after(start) && day.date.before(end)) {
                            day.isSelected = true;
                            day.rangeState = 3;
                            selectedCells.add(day);
                        }
                    }
                }
            }
        }
        refresh();
        return true;
    }
}
