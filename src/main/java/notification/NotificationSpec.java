package notification;

import com.lanbenia.calendar.fin.g01.General;

/**
 * The parts of an entry's stored reminder (see General.buildNotification): how many units, which unit,
 * before or after, and the time of day "HHmm".
 */
public final class NotificationSpec {
    /**
     * Held as text exactly as passed. Nothing here parses or checks the parts, so empty or
     * malformed values go through unchanged.
     */
    public String interval;
    public String intervalUnit;
    public String beforeAfter;
    public String time;

    public NotificationSpec(String interval, String intervalUnit, String beforeAfter, String time) {
        this.interval = interval;
        this.intervalUnit = intervalUnit;
        this.beforeAfter = beforeAfter;
        this.time = time;
    }
}
