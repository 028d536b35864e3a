package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;

import com.lanbenia.calendar.fin.g01.DateFormatter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Applies the picker's date to the start or end label and returns to the second panel.
 */
public final class DateSelectListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final TextView firstLabel;
    public final DatePickerView picker;
    public final TextView secondLabel;
    public final RelativeLayout panel1;
    public final RelativeLayout panel2;
    public final RelativeLayout panel3;
    public final RelativeLayout panel4;
    /**
     * Mode 0 expects owner to be a ViewSelectedListener. Any other mode casts it to CalendarActivity,
     * so an owner of the wrong type throws ClassCastException on click.
     */
    public DateSelectListener(Object obj, TextView startLabel, DatePickerView datePickerView, TextView endLabel,
                              RelativeLayout panel1, RelativeLayout panel2, RelativeLayout panel3, RelativeLayout panel4,
                              int mode) {
        this.mode = mode;
        this.owner = obj;
        this.firstLabel = startLabel;
        this.picker = datePickerView;
        this.secondLabel = endLabel;
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.panel3 = panel3;
        this.panel4 = panel4;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ViewSelectedListener host = (ViewSelectedListener) this.owner;
                // The locale is applied before any label is formatted.
                DateFormatter.applyLocale(host.activity, General.getLocale());
                Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
                CalendarActivity activity=host.activity;
                // dayCount holds the view id of the field being edited and is set when the picker
                // opens. Any id other than the start label's edits the end date.
                if (activity.dayCount == this.firstLabel.getId()) {
                    activity.rangeStartDate = this.picker.getSelectedDate();
                    calendar.setTime(activity.rangeStartDate);
                    this.firstLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.rangeStartDate, General.getLocale())));
                    // Keeps start no later than end. If start is picked as day 10 while end is day
                    // 5, end is also set to day 10.
                    if (activity.rangeStartDate.after(activity.rangeEndDate)) {
                        // After this, both fields refer to the same Date object.
                        activity.rangeEndDate = activity.rangeStartDate;
                        calendar.setTime(activity.rangeEndDate);
                        this.secondLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.rangeEndDate, General.getLocale())));
                    }
                } else {
                    activity.rangeEndDate = this.picker.getSelectedDate();
                    calendar.setTime(activity.rangeEndDate);
                    this.secondLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.rangeEndDate, General.getLocale())));
                    // The reverse case: an end before the start pulls the start back to it. Equal
                    // dates are kept because after() is strict.
                    if (activity.rangeStartDate.after(activity.rangeEndDate)) {
                        activity.rangeStartDate = activity.rangeEndDate;
                        calendar.setTime(activity.rangeStartDate);
                        this.firstLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.rangeStartDate, General.getLocale())));
                    }
                }
                this.panel1.setVisibility(View.INVISIBLE);
                this.panel2.setVisibility(View.VISIBLE);
                this.panel3.setVisibility(View.INVISIBLE);
                this.panel4.setVisibility(View.INVISIBLE);
                activity.shareButton.setVisibility(View.GONE);
                activity.pasteButton.setVisibility(View.GONE);
                activity.resetButton.setVisibility(View.GONE);
                return;
            // Unlike mode 0, this path leaves the share, paste and clear buttons as they were.
            default:
                Locale locale = General.getLocale();
                CalendarActivity activity1=(CalendarActivity)this.owner;
                DateFormatter.applyLocale(activity1, locale);
                Calendar activityCalendar = Calendar.getInstance(General.defaultTimeZone);
                if (activity1.dayCount == this.firstLabel.getId()) {
                    activity1.rangeStartDate = this.picker.getSelectedDate();
                    activityCalendar.setTime(activity1.rangeStartDate);
                    this.firstLabel.setText(General.underline(DateFormatter.formatDate(activity1, activity1.rangeStartDate, General.getLocale())));
                    if (activity1.rangeStartDate.after(activity1.rangeEndDate)) {
                        activity1.rangeEndDate = activity1.rangeStartDate;
                        activityCalendar.setTime(activity1.rangeEndDate);
                        this.secondLabel.setText(General.underline(DateFormatter.formatDate(activity1, activity1.rangeEndDate, General.getLocale())));
                    }
                } else {
                    activity1.rangeEndDate = this.picker.getSelectedDate();
                    activityCalendar.setTime(activity1.rangeEndDate);
                    this.secondLabel.setText(General.underline(DateFormatter.formatDate(activity1, activity1.rangeEndDate, General.getLocale())));
                    if (activity1.rangeStartDate.after(activity1.rangeEndDate)) {
                        activity1.rangeStartDate = activity1.rangeEndDate;
                        activityCalendar.setTime(activity1.rangeStartDate);
                        this.firstLabel.setText(General.underline(DateFormatter.formatDate(activity1, activity1.rangeStartDate, General.getLocale())));
                    }
                }
                this.panel1.setVisibility(View.INVISIBLE);
                this.panel2.setVisibility(View.VISIBLE);
                this.panel3.setVisibility(View.INVISIBLE);
                this.panel4.setVisibility(View.INVISIBLE);
        }
    }
}
