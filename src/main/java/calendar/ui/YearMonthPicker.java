package calendar.ui;

import com.lanbenia.calendar.fin.g01.EventItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.NumberPickerWithColor;
import com.lanbenia.calendar.fin.g01.R;

import com.lanbenia.calendar.fin.g01.DateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class YearMonthPicker implements PickerCallback {
    public final int mode;
    public final CalendarActivity activity;

    public YearMonthPicker(CalendarActivity calendarActivity, int mode) {
        this.mode = mode;
        this.activity = calendarActivity;
    }

    /**
     * month is 1-based here and converted to Calendar's 0-based month; for example month 3 gives
     * index 2, March.
     */
    public void showYearMonthDialog(int month, int year) {
        Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
        calendar.set(year, month - 1, 1);
        IndexedFilterCallback callback = new IndexedFilterCallback(4, this);
        MonthYearDialogListener monthYearDialogListener = new MonthYearDialogListener();
        // The static context is shared with getMonthNames, so it must be set before any name
        // lookup.
        MonthYearDialogListener.appContext = this.activity;
        CalendarActivity activity = this.activity;
        monthYearDialogListener.listener = callback;
        monthYearDialogListener.calendar = calendar;
        monthYearDialogListener.dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        LayoutInflater layoutInflater = (LayoutInflater) MonthYearDialogListener.appContext.getSystemService("layout_inflater");
        View titleView = layoutInflater.inflate(R.layout.yearmonthdialog_title, null, false);
        View contentView = layoutInflater.inflate(R.layout.yearmonthdialog_view, null, false);
        TextView monthLabel = (TextView) titleView.findViewById(R.id.month_name);
        monthYearDialogListener.yearLabel = (TextView) titleView.findViewById(R.id.year_name);
        NumberPickerWithColor monthPicker = (NumberPickerWithColor) contentView.findViewById(R.id.month_picker);
        NumberPickerWithColor yearPicker = (NumberPickerWithColor) contentView.findViewById(R.id.year_picker);
        monthYearDialogListener.yearPicker = yearPicker;
        AlertDialog.Builder titleParams = monthYearDialogListener.dialogBuilder;
        titleParams.setCustomTitle(titleView);
        titleParams.setView(contentView);
        yearPicker.setMinValue(1970);
        monthYearDialogListener.yearPicker.setMaxValue(2100);
        NumberPicker numberPicker = monthYearDialogListener.yearPicker;
        ArrayList<String> years = new ArrayList<>();
        // The displayed values must count exactly maxValue - minValue + 1 entries, here 131 for
        // 1970 to 2100.
        for (int y = 1970; y <= 2100; y++) {
            years.add(DateFormatter.formatNumber(y));
        }
        numberPicker.setDisplayedValues((String[]) years.toArray(new String[0]));
        monthPicker.setMinValue(0);
        MonthYearDialogListener.getMonthNames();
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MonthYearDialogListener.getMonthNames());
        // 393216 is FOCUS_BLOCK_DESCENDANTS, which keeps the soft keyboard from opening on the
        // pickers.
        monthPicker.setDescendantFocusability(393216);
        monthYearDialogListener.yearPicker.setDescendantFocusability(393216);
        NumberPicker numberPicker2 = monthYearDialogListener.yearPicker;
        TextView yearLabel = monthYearDialogListener.yearLabel;
        Calendar calendar2 = monthYearDialogListener.calendar;
        // Fields 2 and 1 are MONTH and YEAR; a year outside 1970 to 2100 is clamped by setValue.
        monthYearDialogListener.pickedMonth = calendar2.get(2);
        monthYearDialogListener.pickedYear = calendar2.get(1);
        Context context = MonthYearDialogListener.appContext;
        Locale locale = General.getLocale();
        General.loadDateFormats(context);
        DateFormat format = new SimpleDateFormat("MMM", locale);
        format.setTimeZone(General.defaultTimeZone);
        format.setTimeZone(General.defaultTimeZone);
        monthLabel.setText(format.format(calendar2.getTime()).toUpperCase(General.getLocale()));
        yearLabel.setText(DateFormatter.formatNumber(monthYearDialogListener.pickedYear));
        monthPicker.setValue(monthYearDialogListener.pickedMonth);
        numberPicker2.setValue(monthYearDialogListener.pickedYear);
        NumberPickerWithColor yearPicker2 = monthYearDialogListener.yearPicker;
        TextView yearLabel2 = monthYearDialogListener.yearLabel;
        // Each title label toggles between its picker and the other one; mode 0 is for the month
        // and 1 for the year.
        monthLabel.setOnClickListener(new PickerToggleListener(monthPicker, yearPicker2, yearLabel2, monthLabel, 0));
        yearLabel2.setOnClickListener(new PickerToggleListener(yearPicker2, monthPicker, monthLabel, yearLabel2, 1));
        monthPicker.setOnValueChangedListener(new PickerValueListener(monthYearDialogListener, monthLabel, 0));
        yearPicker2.setOnValueChangedListener(new PickerValueListener(monthYearDialogListener, yearLabel2, 1));
        String string = MonthYearDialogListener.appContext.getResources().getString(R.string.ok);
        AlertDialog.Builder okParams = monthYearDialogListener.dialogBuilder;
        // The dialog listener handles both buttons and tells them apart by the which argument.
        okParams.setPositiveButton(string, monthYearDialogListener);
        String string2 = MonthYearDialogListener.appContext.getResources().getString(R.string.cancel);
        AlertDialog.Builder cancelParams = monthYearDialogListener.dialogBuilder;
        cancelParams.setNegativeButton(string2, monthYearDialogListener);
        monthYearDialogListener.dialogBuilder.create().show();
    }

    @Override
    public void onPicked(PickedEvent colorPickerCallbackData) {
        // Both modes behave alike; exceptions from opening the editor are swallowed.
        switch (this.mode) {
            case 0:
                try {
                    this.activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    this.activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    public void applyViewMode(boolean flagE, boolean flagT, boolean flagB, boolean shortForm) {
        // The flags build a code from E, T and B; the long form uses SE instead of E, for example
        // all flags give "SETB" or "ETB".
        CalendarActivity.refreshEvents(this.activity, shortForm ? (flagE ? "E" : "") + (flagT ? "T" : "") + (flagB ? "B" : "") : (flagE ? "SE" : "") + (flagT ? "T" : "") + (flagB ? "B" : ""), shortForm);
    }
}
