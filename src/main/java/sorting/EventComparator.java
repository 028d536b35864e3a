package sorting;

import calendar.ui.DayEvent;
import java.util.Comparator;

/**
 * Orders entries. Mode 3: by day (the first 8 characters of the key), then by series, so
 * occurrences stored on one day keep the order they were created in.
 */
public class EventComparator implements Comparator<Object> {
    public final int mode;

    public EventComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        DayEvent first = (DayEvent) a;
        DayEvent second = (DayEvent) b;
        // Keys of 8 characters or fewer are compared whole.
        String firstDay = first.date.length() > 8 ? first.date.substring(0, 8) : first.date;
        String secondDay = second.date.length() > 8 ? second.date.substring(0, 8) : second.date;
        // This is plain string order, which matches day order only while every key starts with the
        // same fixed-width, zero-padded form.
        int byDay = firstDay.compareTo(secondDay);
        return byDay != 0 ? byDay : first.groupId.compareTo(second.groupId);
    }
}
