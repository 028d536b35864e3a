/*
 * Points a shared date picker at one of the activity's two dates and resets the selected-date
 * labels and panels to match. Mode 0 uses the activity's start date and every other mode uses its
 * end date; apart from that, both branches run the same steps. Each click writes the clicked
 * selector's view id into the activity's dayCount field. It then replaces the picker's options,
 * clears its selection and sets the chosen date as both the range start and end. Last, it fills
 * the month, day and year labels and leaves only the month panel visible.
 */
package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import format.DateFormatter;
import picker.CalendarOptions;

public final class DatePickerClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 reads activity.startDate, and any other value reads
     * activity.endDate.
     */
    public final int mode;
    /**
     * Owner of startDate, endDate and dayCount; onClick reads one of the dates and writes
     * dayCount.
     */
    public final CalendarActivity activity;
    public final DatePickerView picker;
    /**
     * Only its view id is used, copied into activity.dayCount on every click.
     */
    public final TextView selectorView;
    public final TextView monthText;
    public final TextView dayText;
    public final TextView yearText;
    /**
     * The only panel that onClick makes VISIBLE; the other three become INVISIBLE, so they keep
     * their layout space while hidden.
     */
    public final RelativeLayout monthPanel;
    public final RelativeLayout dayPanel;
    public final RelativeLayout yearPanel;
    public final RelativeLayout pickerPanel;

    public DatePickerClickListener(CalendarActivity activity, DatePickerView picker, TextView selectorView,
                                   TextView monthText, TextView dayText, TextView yearText,
                                   RelativeLayout monthPanel, RelativeLayout dayPanel,
                                   RelativeLayout yearPanel, RelativeLayout pickerPanel, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.picker = picker;
        this.selectorView = selectorView;
        this.monthText = monthText;
        this.dayText = dayText;
        this.yearText = yearText;
        this.monthPanel = monthPanel;
        this.dayPanel = dayPanel;
        this.yearPanel = yearPanel;
        this.pickerPanel = pickerPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final CalendarActivity activity = this.activity;
                Date date = activity.startDate;
                CalendarActivity.configureDatePicker(picker, date, 1);

                activity.dayCount = selectorView.getId();

                // New options and a cleared selection come before setStartDate/setEndDate, so
                // earlier picks are dropped and the single start date becomes both ends of the
                // range.
                picker.setOptions(new CalendarOptions());
                List initialSelectedDates = Collections.emptyList();
                picker.clearSelection();
                picker.setStartDate(activity.startDate);
                picker.setEndDate(activity.startDate);

                // All three labels use General's locale and default time zone, so they describe
                // the same calendar day; "MMM" gives a short month name that is upper-cased, and
                // "dd" zero-pads, so day 5 shows as "05".
                DateFormat f = new SimpleDateFormat("MMM", General.getLocale());
                f.setTimeZone(General.defaultTimeZone);
                String sSM = f.format(activity.startDate).toUpperCase();
                monthText.setText(sSM);

                f = new SimpleDateFormat("dd", General.getLocale());
                f.setTimeZone(General.defaultTimeZone);
                String sSD = f.format(activity.startDate);
                dayText.setText(sSD);

                Calendar.getInstance(General.defaultTimeZone).setTime(activity.startDate);

                SimpleDateFormat yf = new SimpleDateFormat("y", General.getLocale());
                yf.setTimeZone(General.defaultTimeZone);
                // The year is not formatted directly; DateFormatter.formatYear receives the date
                // together with a "y" pattern formatter.
                yearText.setText(DateFormatter.formatYear(activity.startDate, yf));
                monthPanel.setVisibility(View.VISIBLE);
                dayPanel.setVisibility(View.INVISIBLE);
                yearPanel.setVisibility(View.INVISIBLE);
                pickerPanel.setVisibility(View.INVISIBLE);
                return;
            }
            // Same sequence as mode 0, but it reads activity.endDate everywhere mode 0 reads
            // startDate.
            default: {
                final CalendarActivity activity = this.activity;
                Date date = activity.endDate;
                CalendarActivity.configureDatePicker(picker, date, 1);

                activity.dayCount = selectorView.getId();
                picker.setOptions(new CalendarOptions());
                List initialSelectedDates = Collections.emptyList();
                picker.clearSelection();
                picker.setStartDate(activity.endDate);
                picker.setEndDate(activity.endDate);

                DateFormat f = new SimpleDateFormat("MMM", General.getLocale());
                f.setTimeZone(General.defaultTimeZone);
                String sSM = f.format(activity.endDate).toUpperCase();
                monthText.setText(sSM);

                f = new SimpleDateFormat("dd", General.getLocale());
                f.setTimeZone(General.defaultTimeZone);
                String sSD = f.format(activity.endDate);
                dayText.setText(sSD);

                Calendar.getInstance(General.defaultTimeZone).setTime(activity.endDate);

                SimpleDateFormat yf = new SimpleDateFormat("y", General.getLocale());
                yf.setTimeZone(General.defaultTimeZone);
                yearText.setText(DateFormatter.formatYear(activity.endDate, yf));
                monthPanel.setVisibility(View.VISIBLE);
                dayPanel.setVisibility(View.INVISIBLE);
                yearPanel.setVisibility(View.INVISIBLE);
                pickerPanel.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }
}
