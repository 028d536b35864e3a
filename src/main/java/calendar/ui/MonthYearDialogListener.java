/*
 * Holds the state of the year/month dialog and applies its result. The pickers write pickedYear
 * and pickedMonth through PickerValueListener. On the positive button, the picked month becomes
 * its first day and is handed to the calendar fragment of the activity reached through the
 * listener's target. getMonthNames builds the month labels and reads the static appContext, so
 * that field must be set first.
 */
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
    /**
     * pickedMonth is 0-based like Calendar.MONTH, so 0 means January; pickedYear is the full year.
     */
    public int pickedYear;
    public int pickedMonth;
    public NumberPickerWithColor yearPicker;
    public TextView yearLabel;

    public static String[] getMonthNames() {
        int[] months = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        String[] names = new String[12];
        for (int i = 0; i < 12; i++) {
            // Each label formats day 1 of month i in a fixed year with pattern MMM and upper-cases
            // it, so month 0 in an English locale gives JAN. Fixing the day at 1 keeps a current
            // day such as 31 from rolling a short month over into the next.
            Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
            Context context = appContext;
            Locale locale = General.getLocale();
            General.loadDateFormats(context);
            DateFormat format = new SimpleDateFormat("MMM", locale);
            format.setTimeZone(General.defaultTimeZone);
            format.setTimeZone(General.defaultTimeZone);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, months[i]);
            calendar.set(Calendar.YEAR, 2020);
            names[i] = format.format(calendar.getTime()).toUpperCase(General.getLocale());
        }
        return names;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The negative button cancels and the positive one applies the pick; other values do
        // nothing.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                IndexedFilterCallback callback = this.listener;
                // With no listener, the positive button closes the dialog without applying
                // anything.
                if (callback != null) {
                    int year = this.pickedYear;
                    int month = this.pickedMonth;
                    callback.getClass();
                    // Builds day 1 of the picked month in the default time zone, so pickedMonth 1
                    // gives the first of February in pickedYear.
                    Calendar instance = Calendar.getInstance(General.defaultTimeZone);
                    instance.set(Calendar.YEAR, year);
                    instance.set(Calendar.MONTH, month);
                    instance.set(Calendar.DAY_OF_MONTH, 1);
                    new SimpleDateFormat("MMMM yyyy", General.getLocale()).setTimeZone(General.defaultTimeZone);
                    // target must be a YearMonthPicker, as showYearMonthDialog sets it; any other
                    // target makes this cast throw.
                    YearMonthPicker yearMonthPicker = (YearMonthPicker) callback.target;
                    DateState dateState = yearMonthPicker.activity.calendarFragment;
                    Date time = instance.getTime();
                    dateState.getClass();
                    // CalendarUtils normalizes the date before the fragment stores it; after that
                    // the fragment is marked as picked, and the badge and widgets are refreshed.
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
