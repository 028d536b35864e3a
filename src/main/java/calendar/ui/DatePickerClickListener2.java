/*
 * Click handler that opens the date-picker page for either the start date (mode 0) or the end date
 * (any other mode) of the host CalendarActivity. It loads that date into the DatePickerView and
 * fills the month, day and year headers. It also stores the id of the clicked date field in
 * activity.dayCount, which DateSelectListener later reads to decide which date the picked value
 * replaces. Finally it shows page1 and hides the other pages and the share, paste and clear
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class DatePickerClickListener2 implements View.OnClickListener {
    public final DatePickerView datePicker;
    public final TextView dateField;
    public final TextView monthText;
    public final TextView dayText;
    public final TextView yearText;
    public final RelativeLayout page1;
    public final RelativeLayout page2;
    public final RelativeLayout page3;
    public final RelativeLayout page4;
    /**
     * 0 edits startDate. Every other value edits endDate, and the two branches are otherwise the
     * same.
     */
    public final int mode;
    public final ActivityHolder fragment;

    public DatePickerClickListener2(ActivityHolder fragHost, DatePickerView datePicker, TextView dateField, TextView monthText, TextView dayText, TextView yearText, RelativeLayout page1, RelativeLayout page2, RelativeLayout page3, RelativeLayout page4,int mode) {
        this.mode=mode;
        this.fragment = fragHost;
        this.datePicker = datePicker;
        this.dateField = dateField;
        this.monthText = monthText;
        this.dayText = dayText;
        this.yearText = yearText;
        this.page1 = page1;
        this.page2 = page2;
        this.page3 = page3;
        this.page4 = page4;
    }

    @Override
    public final void onClick(View v) {
        ActivityHolder host;
        TextView mm;
        TextView dd;
        TextView yy;
        RelativeLayout p1;
        RelativeLayout p2;
        RelativeLayout p3;
        RelativeLayout p4;
        switch (this.mode) {
            // The picker is set up on the current startDate before it is selected and scrolled to,
            // so it opens on the date being edited.
            case 0: {
                host=(ActivityHolder) this.fragment;
                Date startDate= host.activity.startDate;
                CalendarActivity.configureDatePicker(this.datePicker, startDate, 1);
                // Records which field is being edited. DateSelectListener compares this id with
                // its first label's id, so dateField must be that same start-date view for the
                // pick to go to startDate.
                host.activity.dayCount = this.dateField.getId();
                // Fresh default CalendarOptions are applied before refresh(), so the picker
                // redraws with them before the date is selected.
                this.datePicker.setOptions(new picker.CalendarOptions());
                List emptyList = Collections.EMPTY_LIST;
                this.datePicker.refresh();
                this.datePicker.setSelectedDate( host.activity.startDate);
                this.datePicker.scrollToDate(host.activity.startDate);
                mm = this.monthText;
                // "MMM" gives the short month name for General.getLocale(), upper-cased; an
                // English locale turns January into "JAN". Every formatter here uses
                // General.defaultTimeZone, so the header shows the same calendar day as the rest
                // of the screen and not the device zone's day.
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", General.getLocale());
                monthFormat.setTimeZone(General.defaultTimeZone);
                String month = monthFormat.format(host.activity.startDate).toUpperCase();
                mm.setText(month);

                dd = this.dayText;
                // "dd" pads the day to two digits, so the 5th appears as "05".
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", General.getLocale());
                dayFormat.setTimeZone(General.defaultTimeZone);
                String day = dayFormat.format(host.activity.startDate);
                dd.setText(day);

                Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
                calendar.setTime(host.activity.startDate);

                yy = this.yearText;
                // The year pattern "y" is passed through DateFormatter.format instead of being
                // formatted directly like month and day.
                SimpleDateFormat yearFormat = new SimpleDateFormat("y", General.getLocale());
                yearFormat.setTimeZone(General.defaultTimeZone);
                String year = DateFormatter.format(host.activity.startDate, yearFormat);
                yy.setText(year);

                // Only page1, the picker page, is visible. INVISIBLE keeps the other pages' layout
                // space.
                p1 = this.page1;
                p1.setVisibility(View.VISIBLE);
                p2 = this.page2;
                p2.setVisibility(View.INVISIBLE);
                p3 = this.page3;
                p3.setVisibility(View.INVISIBLE);
                p4 = this.page4;
                p4.setVisibility(View.INVISIBLE);
                // GONE removes the action buttons from the layout while the picker is open.
                host.activity.shareButton.setVisibility(View.GONE);
                host.activity.pasteButton.setVisibility(View.GONE);
                host.activity.clearButton.setVisibility(View.GONE);
                return;
            }
            // Same steps as mode 0, but on endDate. The same dateField id rule applies: this
            // field's id must differ from the start label's id, or a confirmed pick would be
            // written to startDate.
            default: {
                host=(ActivityHolder) this.fragment;
                Date endDate= host.activity.endDate;
                CalendarActivity.configureDatePicker(this.datePicker, endDate, 1);
                host.activity.dayCount = this.dateField.getId();
                this.datePicker.setOptions(new picker.CalendarOptions());
                List emptyList = Collections.EMPTY_LIST;
                this.datePicker.refresh();
                this.datePicker.setSelectedDate( host.activity.endDate);
                this.datePicker.scrollToDate(host.activity.endDate);
                mm = this.monthText;
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", General.getLocale());
                monthFormat.setTimeZone(General.defaultTimeZone);
                String month = monthFormat.format(host.activity.endDate).toUpperCase();
                mm.setText(month);

                dd = this.dayText;
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", General.getLocale());
                dayFormat.setTimeZone(General.defaultTimeZone);
                String day = dayFormat.format(host.activity.endDate);
                dd.setText(day);

                Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
                calendar.setTime(host.activity.endDate);

                yy = this.yearText;
                SimpleDateFormat yearFormat = new SimpleDateFormat("y", General.getLocale());
                yearFormat.setTimeZone(General.defaultTimeZone);
                String year = DateFormatter.format(host.activity.endDate, yearFormat);
                yy.setText(year);

                p1 = this.page1;
                p1.setVisibility(View.VISIBLE);
                p2 = this.page2;
                p2.setVisibility(View.INVISIBLE);
                p3 = this.page3;
                p3.setVisibility(View.INVISIBLE);
                p4 = this.page4;
                p4.setVisibility(View.INVISIBLE);
                host.activity.shareButton.setVisibility(View.GONE);
                host.activity.pasteButton.setVisibility(View.GONE);
                host.activity.clearButton.setVisibility(View.GONE);
            }
        }
    }
}
