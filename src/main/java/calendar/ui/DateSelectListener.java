/*
 * Confirm handler for the date picker. It writes the picked date into the CalendarActivity's
 * startDate or endDate, depending on which field the picker was opened for, and updates the
 * underlined labels. It keeps the range ordered, so the start is never after the end. It then
 * switches back from the picker to panel2. The owner is reached through an ActivityHolder in mode
 * 0 and is the activity itself in other modes. Only mode 0 also hides the share, paste and clear
 * buttons.
 */
package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;

import format.DateFormatter;

import java.util.Calendar;
import java.util.Locale;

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
     * Mode 0 expects owner to be a ActivityHolder. Any other mode casts it to CalendarActivity,
     * so an owner of the wrong type throws ClassCastException on click.
     */
    public DateSelectListener(Object owner, TextView startLabel, DatePickerView datePickerView, TextView endLabel,
                              RelativeLayout panel1, RelativeLayout panel2, RelativeLayout panel3, RelativeLayout panel4,
                              int mode) {
        this.mode = mode;
        this.owner = owner;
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
                // The locale is applied to the activity before any label is formatted, so the new
                // label text uses General.getLocale().
                ActivityHolder host = (ActivityHolder) this.owner;
                DateFormatter.applyLocale(host.activity, General.getLocale());
                Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
                CalendarActivity activity=host.activity;
                // dayCount holds the id of the field the picker was opened for, set by
                // DatePickerClickListener2. A match means the start date is being edited; any
                // other value edits the end date.
                if (activity.dayCount == this.firstLabel.getId()) {
                    activity.startDate = this.picker.getSelectedDate();
                    calendar.setTime(activity.startDate);
                    this.firstLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.startDate, General.getLocale())));
                    // Keeps start no later than end. With start 10 Mar and end 12 Mar, picking 15
                    // Mar as start also moves end to 15 Mar and relabels it. Equal dates are not
                    // after each other, so they are left alone.
                    if (activity.startDate.after(activity.endDate)) {
                        // After this assignment both fields refer to the same Date object.
                        activity.endDate = activity.startDate;
                        calendar.setTime(activity.endDate);
                        this.secondLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.endDate, General.getLocale())));
                    }
                } else {
                    activity.endDate = this.picker.getSelectedDate();
                    calendar.setTime(activity.endDate);
                    this.secondLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.endDate, General.getLocale())));
                    // Same rule from the other side: with start 10 Mar, picking 8 Mar as end pulls
                    // start back to 8 Mar.
                    if (activity.startDate.after(activity.endDate)) {
                        activity.startDate = activity.endDate;
                        calendar.setTime(activity.startDate);
                        this.firstLabel.setText(General.underline(DateFormatter.formatDate(activity, activity.startDate, General.getLocale())));
                    }
                }
                // Leaves the picker page (panel1) and shows panel2. INVISIBLE keeps the hidden
                // panels' layout space.
                this.panel1.setVisibility(View.INVISIBLE);
                this.panel2.setVisibility(View.VISIBLE);
                this.panel3.setVisibility(View.INVISIBLE);
                this.panel4.setVisibility(View.INVISIBLE);
                // GONE removes the share, paste and clear buttons from the layout; the default
                // branch leaves their visibility as it was.
                activity.shareButton.setVisibility(View.GONE);
                activity.pasteButton.setVisibility(View.GONE);
                activity.clearButton.setVisibility(View.GONE);
                return;
            // Same range logic for an owner that is the CalendarActivity itself; no ActivityHolder
            // is involved.
            default:
                Locale locale = General.getLocale();
                CalendarActivity calendarActivity=(CalendarActivity)this.owner;
                DateFormatter.applyLocale(calendarActivity, locale);
                Calendar activityCalendar = Calendar.getInstance(General.defaultTimeZone);
                if (calendarActivity.dayCount == this.firstLabel.getId()) {
                    calendarActivity.startDate = this.picker.getSelectedDate();
                    activityCalendar.setTime(calendarActivity.startDate);
                    this.firstLabel.setText(General.underline(DateFormatter.formatDate(calendarActivity, calendarActivity.startDate, General.getLocale())));
                    if (calendarActivity.startDate.after(calendarActivity.endDate)) {
                        calendarActivity.endDate = calendarActivity.startDate;
                        activityCalendar.setTime(calendarActivity.endDate);
                        this.secondLabel.setText(General.underline(DateFormatter.formatDate(calendarActivity, calendarActivity.endDate, General.getLocale())));
                    }
                } else {
                    calendarActivity.endDate = this.picker.getSelectedDate();
                    activityCalendar.setTime(calendarActivity.endDate);
                    this.secondLabel.setText(General.underline(DateFormatter.formatDate(calendarActivity, calendarActivity.endDate, General.getLocale())));
                    if (calendarActivity.startDate.after(calendarActivity.endDate)) {
                        calendarActivity.startDate = calendarActivity.endDate;
                        activityCalendar.setTime(calendarActivity.startDate);
                        this.firstLabel.setText(General.underline(DateFormatter.formatDate(calendarActivity, calendarActivity.startDate, General.getLocale())));
                    }
                }
                this.panel1.setVisibility(View.INVISIBLE);
                this.panel2.setVisibility(View.VISIBLE);
                this.panel3.setVisibility(View.INVISIBLE);
                this.panel4.setVisibility(View.INVISIBLE);
        }
    }
}
