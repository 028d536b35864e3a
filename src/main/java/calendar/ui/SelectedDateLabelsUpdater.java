/*
 * Writes a picked date into three text labels: an uppercased short month name, a two-digit day and
 * the year. Each is formatted with the app locale and default time zone from General. The labels
 * and mode are fixed at construction, and onCancel leaves the labels unchanged.
 */
package calendar.ui;

import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;

import format.DateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * {@link DatePickerCallback} implementation that keeps three {@link TextView}
 * labels (month name, day, year) in sync with the selected date. Every mode
 * updates the labels the same way.
 */
public final class SelectedDateLabelsUpdater implements DatePickerCallback {

    public final int      mode;
    public final TextView monthView;
    public final TextView dayView;
    public final TextView yearView;

    public SelectedDateLabelsUpdater(TextView monthView,
                                     TextView dayView,
                                     TextView yearView,
                                     int mode) {
        this.mode      = mode;
        this.monthView = monthView;
        this.dayView   = dayView;
        this.yearView  = yearView;
    }

    private void setupGrid() {
    }

    private void setupCells() {
    }

    private void setupHeader() {
    }

    private void setupFooter() {
    }

    @Override
    public void onDateSelected(Date selected) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default:
                // Month label — uppercased short month name.
                DateFormat monthFormat = new SimpleDateFormat("MMM",
                        General.getLocale());
                // Setting the zone keeps the month in step with the day and year labels; a new
                // formatter otherwise uses the device zone, so near midnight the labels could name
                // different days.
                monthFormat.setTimeZone(General.defaultTimeZone);
                // toUpperCase() with no argument uses the device default locale, not
                // General.getLocale().
                String month = monthFormat.format(selected).toUpperCase();
                this.monthView.setText(month);

                // Day label — zero-padded day-of-month.
                DateFormat dayFormat = new SimpleDateFormat("dd",
                        General.getLocale());
                // The "dd" pattern pads to two digits, so the 5th shows as 05.
                dayFormat.setTimeZone(General.defaultTimeZone);
                this.dayView.setText(dayFormat.format(selected));

                // Year label — plain year.
                Calendar localCalendar = Calendar
                        .getInstance(General.defaultTimeZone);
                localCalendar.setTime(selected);
                // A single "y" prints the full year rather than the two-digit form that "yy"
                // gives.
                SimpleDateFormat yearFormat = new SimpleDateFormat("y",
                        General.getLocale());
                yearFormat.setTimeZone(General.defaultTimeZone);
                this.yearView.setText(DateFormatter.format(selected,
                        yearFormat));
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
