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
        DayEvent x = (DayEvent) a;
        DayEvent y = (DayEvent) b;
        String dx = x.date.length() > 8 ? x.date.substring(0, 8) : x.date;
        String dy = y.date.length() > 8 ? y.date.substring(0, 8) : y.date;
        int c = dx.compareTo(dy);
        return c != 0 ? c : x.groupId.compareTo(y.groupId);
    }
}
