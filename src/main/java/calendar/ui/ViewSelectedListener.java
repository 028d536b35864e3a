package calendar.ui;

import android.view.View;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

import java.util.Date;

/**
 * The calendar screen's date listener: a tap on a day of the month grid (mode 1) opens the day's
 * entries, and a tap on a row of the month list (mode 0) opens the entry editor. It is also the
 * host the day dialog's listeners reach the activity through.
 */
public final class ViewSelectedListener implements PickerCallback {
    public final int mode;
    public final CalendarActivity activity;

    public ViewSelectedListener(CalendarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A day was tapped on the month grid: the day becomes the selected date and the month list
     * shows that day's entries.
     */
    public void onSelectDate(Date date, View view) {
        this.activity.lastSelectedDate = date;
        DayEventsDialog.show(this, date);
    }

    @Override
    public void onPicked(PickedEvent payload) {
        try {
            this.activity.showEditEventDialog(payload.date, payload.event);
        } catch (Exception e) {
        }
    }
}
