/*
 * Resets the event entry form to its defaults when clicked. The constructor captures every view to
 * reset plus the date and time tag to restore. onClick then clears the activity's editing state,
 * sets both start and end to that date, resets text fields, spinners, checkboxes and icon
 * previews, and shows or hides the form sections so the form returns to its starting layout. The
 * activity is reached through the month picker, so the picker's activity must be set before a
 * click.
 */
package calendar.ui;

import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import format.DateFormatter;

import java.util.Calendar;
import java.util.Date;

public final class ResetFormClickListener implements View.OnClickListener {

    /**
     * Only used to reach the activity whose editing fields and buttons are reset.
     */
    public final YearMonthPicker monthPicker;
    /**
     * Becomes both the start and end date, so the reset form covers a single day.
     */
    public final Date date;
    public final TextView startText;
    public final TextView endText;
    public final MaterialSpinner repeatSpinner;
    public final EditText title;
    public final EditText location;
    public final EditText duration;
    public final ImageView iconImage;
    public final ImageView hiddenIconImage;
    public final MaterialSpinner categorySpinner;
    public final CheckBox allDayCheckBox;
    public final CheckBox repeatCheckBox;
    public final EditText count;
    public final MaterialSpinner countUnitSpinner;
    public final MaterialSpinner frequencySpinner;
    public final TextView label;
    /**
     * Time tag restored as the label's tag and shown through General.formatNotificationTime.
     */
    public final String labelTag;

    public final RelativeLayout relEventOptions;
    public final RelativeLayout relRecurrence;
    public final LinearLayout linReminders;
    public final LinearLayout linAlarm;
    public final RelativeLayout relRepeat;
    public final RelativeLayout relEndDate;
    public final RelativeLayout relCount;
    public final RelativeLayout relUntil;
    public final RelativeLayout relExtra;

    public ResetFormClickListener(YearMonthPicker monthPicker, Date date, TextView startText, TextView endText,
                MaterialSpinner repeatSpinner, EditText title, EditText location, EditText duration,
                ImageView iconImage, ImageView hiddenIconImage, MaterialSpinner categorySpinner,
                CheckBox allDayCheckBox, CheckBox repeatCheckBox, EditText count, MaterialSpinner countUnitSpinner,
                MaterialSpinner frequencySpinner, TextView label, String labelTag, RelativeLayout relEventOptions,
                RelativeLayout relRecurrence, LinearLayout linReminders, LinearLayout linAlarm,
                RelativeLayout relRepeat, RelativeLayout relEndDate, RelativeLayout relCount,
                RelativeLayout relUntil, RelativeLayout relExtra) {
        this.monthPicker = monthPicker;

        this.date = date;
        this.startText = startText;
        this.endText = endText;
        this.repeatSpinner = repeatSpinner;
        this.title = title;
        this.location = location;
        this.duration = duration;
        this.iconImage = iconImage;
        this.hiddenIconImage = hiddenIconImage;
        this.categorySpinner = categorySpinner;
        this.allDayCheckBox = allDayCheckBox;
        this.repeatCheckBox = repeatCheckBox;
        this.count = count;
        this.countUnitSpinner = countUnitSpinner;
        this.frequencySpinner = frequencySpinner;
        this.label = label;
        this.labelTag = labelTag;

        this.relEventOptions = relEventOptions;
        this.relRecurrence = relRecurrence;
        this.linReminders = linReminders;
        this.linAlarm = linAlarm;
        this.relRepeat = relRepeat;
        this.relEndDate = relEndDate;
        this.relCount = relCount;
        this.relUntil = relUntil;
        this.relExtra = relExtra;
    }

    @Override
    public final void onClick(View v) {
        // Editing state lives on the activity, so it is cleared there first; no icon path, color
        // or flags from an earlier event carry over.
        CalendarActivity activity = monthPicker.activity;

        activity.editingStartDate = "";
        activity.selectedIconPath = "";
        activity.selectedColor = "";
        activity.dayCount = 0;
        activity.editingFlags = "";

        Calendar calEnd = Calendar.getInstance(General.defaultTimeZone);
        calEnd.setTime(this.date);
        calEnd.set(Calendar.YEAR, calEnd.get(Calendar.YEAR));
        calEnd.set(Calendar.MONTH, Calendar.DECEMBER);
        calEnd.set(Calendar.DAY_OF_MONTH, 31);

        // Both fields point to the same Date instance.
        activity.startDate = this.date;
        activity.endDate = this.date;

        // The locale is set before formatting so both date labels use the app's locale; each label
        // is underlined.
        DateFormatter.setLocale(activity, General.getLocale());
        Spanned content = General.underline(DateFormatter.format(activity, activity.startDate, General.getLocale()));
        startText.setText(content);
        content = General.underline(DateFormatter.format(activity, activity.endDate, General.getLocale()));
        endText.setText(content);

        repeatSpinner.setSelectedIndex(0);
        title.setText("1");
        location.setText("");
        duration.setText("1");

        // The add icon replaces any chosen icon, and the hidden icon view is collapsed.
        iconImage.setImageResource(R.drawable.add);
        iconImage.invalidate();
        hiddenIconImage.setVisibility(View.GONE);

        // The color preview returns to its bordered default, and its check mark is hidden.
        activity.iconPreview.setImageResource(R.drawable.color);
        activity.iconPreview.setBackground(activity.getResources().getDrawable(R.drawable.imageview_border, null));
        activity.iconPreview.invalidate();
        activity.colorCheckIcon.setVisibility(View.GONE);

        categorySpinner.setSelectedIndex(0);

        repeatSpinner.setSelectedIndex(0);
        // The all-day box is checked here but hidden further down, so the reset form is all-day
        // without offering the choice.
        allDayCheckBox.setChecked(true);
        repeatCheckBox.setChecked(false);

        // Count starts at 1, with the first unit and frequency entries selected.
        count.setText("1");
        countUnitSpinner.setSelectedIndex(0);
        frequencySpinner.setSelectedIndex(0);
        label.setTag(this.labelTag);
        label.setText(General.formatNotificationTime(this.labelTag));

        // INVISIBLE keeps a section's space in the layout while GONE removes it; end date, until
        // and extra keep their space, while the others collapse or show.
        relEventOptions.setVisibility(View.GONE);
        relRecurrence.setVisibility(View.VISIBLE);
        linReminders.setVisibility(View.VISIBLE);
        linAlarm.setVisibility(View.GONE);
        relRepeat.setVisibility(View.GONE);
        allDayCheckBox.setVisibility(View.GONE);
        relEndDate.setVisibility(View.INVISIBLE);
        relCount.setVisibility(View.VISIBLE);
        relUntil.setVisibility(View.INVISIBLE);
        relExtra.setVisibility(View.INVISIBLE);

        // Share, paste and clear buttons are hidden for the fresh form.
        activity.shareButton.setVisibility(View.GONE);
        activity.pasteButton.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.GONE);
    }
}
