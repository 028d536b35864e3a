package calendar.ui;

import com.lanbenia.calendar.fin.g01.EventItem;

import java.util.Date;

/**
 * What a tap on an entry row hands to a PickerCallback: the date the row stands for and the entry.
 */
public final class PickedEvent {
    public final Date date;
    public final EventItem event;

    public PickedEvent(Date date, EventItem event) {
        this.date = date;
        this.event = event;
    }
}
