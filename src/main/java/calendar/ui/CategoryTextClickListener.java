/*
 * Handles taps on category text views by mode, opening a color picker for one of four text colors,
 * a 24-hour time picker seeded from the view's tag, or a timezone picker. The color branches set
 * the same shared MainCategory fields (dialog id, current view, view name, selectedColorHex)
 * before calling MainCategory.showColorPicker. Those fields record which text setting the picker
 * is editing.
 */
package calendar.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

/** Click handler for category text views (color, time and other pickers by mode). */
public final class CategoryTextClickListener implements View.OnClickListener {
    public final TextView view;
    public final MainCategory category;

    public CategoryTextClickListener(MainCategory category, TextView view, int mode) {
        this.mode = mode;
        this.category = category;
        this.view = view;
    }

    public final int mode;

    @Override
    public final void onClick(View v) {
        // Modes 0 to 3 pick the header, content, month-year title and today text colors, mode 4
        // picks a time, and any other value opens the timezone picker.
        switch (this.mode) {
    case 4: {
        int hour;
        int minute;
        // A missing tag, or one shorter than four characters after trimming, throws inside this
        // try, and the tap then does nothing.
        try {
            minute = 0;
            hour = 0;
            // Tag holds the time as "HHMM"
            String timeHex = ((String)this.view.getTag()).trim();
            try {
                // Each two-digit half is parsed on its own, so a bad half stays 0 while the other
                // still applies. For example, "0930" gives 9:30 and "09xx" gives 9:00.
                hour = Integer.parseInt(timeHex.substring(0, 2));
            }
            catch (NumberFormatException numberFormatException) {
            }
            try {
                minute = Integer.parseInt(timeHex.substring(2, 4));
            }
            catch (NumberFormatException numberFormatException) {
            }
            // The final true selects 24-hour display, and setCancelable(false) blocks dismissal by
            // back press or outside taps. TimeSetListener in mode 2 is the dialog's time-set
            // callback.
            TimePickerDialog mTimePicker = new TimePickerDialog(this.category, new TimeSetListener(this, 2), hour, minute, true);
            mTimePicker.setCancelable(false);
            mTimePicker.show();
        }
        catch (Exception e) {
        }
        break;
    }
    case 3: {
        this.category.colorDialogId = this.view.getId();
        this.category.currentView = this.view;
        this.category.currentViewId = "tvToday";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.todayTextColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.text_color);
        break;
    }
    case 2: {
        this.category.colorDialogId = this.view.getId();
        this.category.currentView = this.view;
        this.category.currentViewId = "tvMonthYearTitle";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.monthYearTextColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.text_color);
        break;
    }
    default: {
        // Any exception from the timezone picker is swallowed, leaving the tap without effect.
        try {
            MainCategory.showTimezonePicker(this.category, this.view);
            break;
        }
        catch (Exception exception) {
            break;
        }
    }
    case 1: {
        this.category.colorDialogId = this.view.getId();
        this.category.currentView = this.view;
        this.category.currentViewId = "tvContent";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.contentTextColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.text_color);
        break;
    }
    case 0: {
        this.category.colorDialogId = this.view.getId();
        this.category.currentView = this.view;
        this.category.currentViewId = "tvHeader";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.headerTextColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.text_color);
    }
}
    }
}
