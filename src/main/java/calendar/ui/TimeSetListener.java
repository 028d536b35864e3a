/*
 * Receives a time picked in a TimePickerDialog and writes it to a text label as a four-digit tag
 * plus its formatted text. Mode chooses where the label comes from: modes 0 and 1 take it from a
 * ThemeClickListener's payload, and any other mode from a CategoryTextClickListener's view, so the
 * listener passed in must be of the matching type.
 */
package calendar.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanbenia.calendar.fin.g01.General;

import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final View.OnClickListener listener;

    public final int mode;

    public TimeSetListener(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String timetag;
        TextView tv;

        switch (mode) {
            case 0:
                // Applied only while the picker view is shown; 9:05 becomes tag "0905", formatted
                // with Locale.US so the digits stay ASCII.
                if (view.isShown()) {
                    timetag = String.format(Locale.US, "%02d%02d", hourOfDay, minute);
                    ThemeClickListener theme = (ThemeClickListener) listener;
                    tv = (TextView) theme.payload;
                    tv.setTag(timetag);
                    tv.setText(General.formatNotificationTime(timetag));
                }
                break;
            case 1:
                if (view.isShown()) {
                    timetag = String.format(Locale.US, "%02d%02d", hourOfDay, minute);
                    ThemeClickListener theme = (ThemeClickListener) listener;
                    tv = (TextView) theme.payload;
                    tv.setTag(timetag);
                    tv.setText(General.formatNotificationTime(timetag));
                }
                break;
            default:
                if (view.isShown()) {
                    timetag = String.format(Locale.US, "%02d%02d", hourOfDay, minute);
                    CategoryTextClickListener textListener = (CategoryTextClickListener) listener;
                    textListener.view.setTag(timetag);
                    textListener.view.setText(General.formatNotificationTime(timetag));
                }
                break;
        }
    }
}
