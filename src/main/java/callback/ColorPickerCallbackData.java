package callback;

import calendar.ui.DayEvent;

import java.util.Date;

/**
 * What a tap on an entry row hands to a PickerCallback: the date the row stands for and the entry.
 */
public final class ColorPickerCallbackData {
    /**
     * Both fields are fixed by the constructor, which checks neither for null.
     */
    public final Date date;
    public final DayEvent event;

    public ColorPickerCallbackData(Date date, DayEvent event) {
        this.date = date;
        this.event = event;
    }
}
