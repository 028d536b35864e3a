package util;

import com.lanbenia.calendar.fin.g01.General;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import hirondelle.date4j.DateTime;

/**
 * Conversions between java.util.Date and date4j DateTime for the month grid, and the days a
 * month page shows.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /** Midnight of the DateTime's day in the app time zone. */
    public static Date toDate(DateTime dateTime) {
        // For a date-only DateTime this is midnight of that day; the zone decides which instant
        // that is.
        return new Date(dateTime.getMilliseconds(General.defaultTimeZone));
    }

    /** The day of the date in the app time zone. */
    public static DateTime toCalDate(Date date) {
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        cal.setTime(date);
        // Calendar months count from 0 and date4j months from 1, so March is 2 in Calendar and 3
        // here.
        return DateTime.forDateOnly(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    public static DateTime fromDate(Date date) {
        return toCalDate(date);
    }

    /** The date cut to its day, as a DateTime. */
    public static DateTime normalize(Date date) {
        return toCalDate(date);
    }

    /**
     * The days of a month page (month 1-12): from the week start before the 1st to the week end
     * after the last day, six full weeks when sixWeeks is set. startDayOfWeek is 1 = Sunday ... 7.
     */
    public static ArrayList<DateTime> buildMonthDates(int month, int year, int startDayOfWeek, boolean sixWeeks) {
        ArrayList<DateTime> dates = new ArrayList<DateTime>();
        DateTime first = DateTime.forDateOnly(year, month, 1);
        // getEndOfMonth carries the last instant of the day. Truncating leaves the bare date,
        // whose day number is the month length.
        DateTime last = first.getEndOfMonth().truncate(DateTime.Unit.DAY);
        // Days shown before the 1st. A Wednesday 1st (4) with a Monday start (2) gives (4 - 2 + 7)
        // % 7 = 2. The +7 keeps the result non-negative when the 1st's weekday is below the start.
        int lead = (first.getWeekDay() - startDayOfWeek + 7) % 7;
        for (int i = lead; i > 0; i--) {
            dates.add(first.minusDays(i));
        }
        for (int d = 0; d < last.getDay(); d++) {
            dates.add(first.plusDays(d));
        }
        DateTime next = last;
        // Pads to whole weeks, and to 42 days when sixWeeks is set. February 2026 with a Sunday
        // start has no lead days and fills exactly 28, then 14 more. No month spans more than 42
        // days, so a page never exceeds six weeks.
        while (dates.size() % 7 != 0 || (sixWeeks && dates.size() < 42)) {
            next = next.plusDays(1);
            dates.add(next);
        }
        return dates;
    }
}
