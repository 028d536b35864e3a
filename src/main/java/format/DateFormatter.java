package format;

import com.lanbenia.calendar.fin.g01.General;
import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and number texts in the app's locale and time zone.
 */
public final class DateFormatter {
    /**
     * Shared by all callers, but only formatNumber reads it; the date methods use the locale
     * passed to them.
     */
    private static Locale locale = Locale.getDefault();

    private DateFormatter() {
    }

    /** Sets the locale later texts use. */
    public static void setLocale(Context context, Locale newLocale) {
        // A null locale falls back to the device default at the time of the call.
        locale = newLocale != null ? newLocale : Locale.getDefault();
    }

    /**
     * Same as setLocale; the context is not used.
     */
    public static void applyLocale(Context context, Locale newLocale) {
        setLocale(context, newLocale);
    }

    public static void initFormatter(Context context, Locale newLocale) {
        setLocale(context, newLocale);
    }

    /**
     * Changes the given format in place. Without it the text would follow the JVM's default zone,
     * not the app's.
     */
    private static DateFormat zoned(DateFormat format) {
        format.setTimeZone(General.defaultTimeZone);
        return format;
    }

    /** Medium date, e.g. "Mar 15, 2024". */
    public static DateFormat getDateFormat(Context context, Locale l) {
        return zoned(DateFormat.getDateInstance(DateFormat.MEDIUM, l));
    }

    /** The pattern of the medium date. */
    public static String getDatePattern(Context context, Locale l) {
        DateFormat format = getDateFormat(context, l);
        // Empty when the locale's format is not a SimpleDateFormat, so callers must accept an
        // empty pattern.
        return format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "";
    }

    public static String formatDate(Context context, Date date, Locale l) {
        return getDateFormat(context, l).format(date);
    }

    public static String formatDateLabel(Context context, Date date, Locale l) {
        return formatDate(context, date, l);
    }

    public static String format(Context context, Date date, Locale l) {
        return formatDate(context, date, l);
    }

    /** Long date without the weekday, e.g. "March 15, 2024" (callers put the weekday before it). */
    public static String formatLongDate(Context context, Date date, Locale l) {
        return zoned(DateFormat.getDateInstance(DateFormat.LONG, l)).format(date);
    }

    public static String formatDateTitle(Context context, Date date, Locale l) {
        return formatLongDate(context, date, l);
    }

    /** "Today", "Tomorrow", "In 3 days"... for dates near now, the medium date otherwise. */
    public static String formatRelativeDate(Context context, Date date, Locale l) {
        Calendar today = Calendar.getInstance(General.defaultTimeZone);
        // Midnight today in the app zone. Later dates give a positive diff, earlier ones a
        // negative one.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = date.getTime() - today.getTimeInMillis();
        // A half-open window of one week each side of midnight today. 6 days 23 h ahead reads as
        // relative; exactly 7 days ahead falls through to the medium date.
        if (diff >= -DateUtils.WEEK_IN_MILLIS && diff < DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(date.getTime(), today.getTimeInMillis(),
                    DateUtils.DAY_IN_MILLIS).toString();
        }
        return formatDate(context, date, l);
    }

    /**
     * Unlike the methods above, the zone and locale are whatever the given format already holds.
     */
    public static String format(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    public static String formatYear(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /** A whole number in the locale's digits, without grouping (years stay "2024"). */
    public static String formatNumber(int value) {
        NumberFormat numberFormat = NumberFormat.getIntegerInstance(locale);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }

    public static String format(int value) {
        return formatNumber(value);
    }

    /** A calendar at the given time in the app time zone. */
    public static Calendar getCalendar(long millis) {
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        cal.setTimeInMillis(millis);
        return cal;
    }
}
