package calendar.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.NumberPickerWithColor;

import util.CalendarUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MonthYearDialogListener implements DialogInterface.OnClickListener {
    public static Context appContext;
    public Calendar calendar;
    public IndexedFilterCallback listener;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public int pickedYear;
    public int pickedMonth;
    public NumberPickerWithColor yearPicker;
    public TextView yearLabel;

    /**
     * Names come from a fixed year with day 1 set first, so no month overflows into the next; for
     * example February 2020 never becomes March.
     */
    public static String[] getMonthNames() {
        int[] months = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        String[] names = new String[12];
        for (int i = 0; i < 12; i++) {
            Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
            Context context = appContext;
            Locale locale = General.getLocale();
            General.loadDateFormats(context);
            DateFormat format = new SimpleDateFormat("MMM", locale);
            format.setTimeZone(General.defaultTimeZone);
            format.setTimeZone(General.defaultTimeZone);
            // Fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR.
            calendar.set(5, 1);
            calendar.set(2, months[i]);
            calendar.set(1, 2020);
            names[i] = format.format(calendar.getTime()).toUpperCase(General.getLocale());
        }
        return names;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // -2 is the negative button and cancels; -1 is positive and applies the pick; other values
        // do nothing.
        if (which != -2) {
            if (which == -1) {
                IndexedFilterCallback callback = this.listener;
                if (callback != null) {
                    int year = this.pickedYear;
                    int month = this.pickedMonth;
                    callback.getClass();
                    Calendar instance = Calendar.getInstance(General.defaultTimeZone);
                    instance.set(1, year);
                    instance.set(2, month);
                    // Day 1 keeps the date valid for every month.
                    instance.set(5, 1);
                    new SimpleDateFormat("MMMM yyyy", General.getLocale()).setTimeZone(General.defaultTimeZone);
                    // The owner must be a YearMonthPicker or the cast throws.
                    YearMonthPicker yearMonthPicker = (YearMonthPicker) callback.target;
                    DateState dateState = yearMonthPicker.activity.calendarFragment;
                    Date time = instance.getTime();
                    dateState.getClass();
                    dateState.setDate(CalendarUtils.normalize(time));
                    CalendarActivity calendarActivity = yearMonthPicker.activity;
                    calendarActivity.calendarFragment.setPicked(true);
                    General.updateBadgeCount(calendarActivity);
                    General.updateWidgets(calendarActivity);
                    return;
                }
                return;
            }
            return;
        }
        dialogInterface.cancel();
    }
}
