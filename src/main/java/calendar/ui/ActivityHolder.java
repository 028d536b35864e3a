package calendar.ui;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

/**
 * Holds the calendar screen for the day dialog's listeners; YearMonthPicker is the one kind.
 */
public abstract class ActivityHolder {
    public final CalendarActivity activity;

    /**
     * Package-private, so only subclasses in this same package can be created.
     */
    ActivityHolder(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }
}
