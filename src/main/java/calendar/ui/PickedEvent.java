package calendar.ui;


import java.util.Date;

/**
 * What a tap on an entry row hands to a PickerCallback: the date the row stands for and the entry.
 */
public final class PickedEvent {
    public final Date date;
    public final DayEvent event;

    public PickedEvent(Date date, DayEvent event) {
        this.date = date;
        this.event = event;
    }
}
