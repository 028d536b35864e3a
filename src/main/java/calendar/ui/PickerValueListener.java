/*
 * Copies a NumberPicker's new value into the MonthYearDialogListener and into its title label:
 * mode 0 serves the month picker and any other mode the year picker.
 */
package calendar.ui;

import android.widget.NumberPicker;
import android.widget.TextView;

import format.DateFormatter;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final int mode;
    public final MonthYearDialogListener owner;
    public final TextView label;

    public PickerValueListener(MonthYearDialogListener monthYearDialogListener, TextView textView, int mode) {
        this.mode = mode;
        this.owner = monthYearDialogListener;
        this.label = textView;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        switch (this.mode) {
            case 0:
                this.owner.pickedMonth = newValue;
                // newValue indexes the 12 month names, so it must stay within 0 to 11, the month
                // picker's range; the names are rebuilt on every change.
                this.label.setText(MonthYearDialogListener.getMonthNames()[newValue]);
                return;
            default:
                this.owner.pickedYear = newValue;
                this.label.setText(DateFormatter.formatNumber(newValue));
                return;
        }
    }
}
