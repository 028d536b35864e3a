/*
 * Base widget provider that lists today's events and upcoming events within the next 30 days; each
 * subclass supplies only its layout. loadEvents fills the two per-instance lists from
 * General.getEventsInRange with rows built from a locale-formatted date and the event name, at
 * most 10 per list. It adds a placeholder row to any list left empty. getEventsForDate joins the
 * descriptions of upcoming rows whose title matches a date text. Broadcasts and updates pass the
 * refresh to WidgetUpdateTask with this provider, after onReceive has given General a context,
 * preferences and time zone.
 */
package com.lanbenia.calendar.fin.g01;

import sorting.EventComparator;
import format.DateFormatter;
import calendar.ui.DayEvent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import task.WidgetUpdateTask;

import calendar.ui.TitledText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public abstract class WidgetViewTwoDays extends AppWidgetProvider {
    public final int layoutRes;
    /**
     * Lists owned by this provider and refilled in place by loadEvents.
     */
    public final ArrayList<TitledText> todayEvents = new ArrayList<TitledText>();
    public final ArrayList<TitledText> upcomingEvents = new ArrayList<TitledText>();

    /**
     * Length in days of the event search window.
     */
    private static final int MAX_DAYS_NUMBER = 30;

    public WidgetViewTwoDays(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static void loadEvents(WidgetViewTwoDays widget) {
        // Today and tomorrow are written as yyyyMMdd in the configured zone, so they can be
        // compared with the first eight characters of each event's date.
        Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
        Date dateToday = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dateTomorrow = calendar.getTime();
        DateFormat dateFormatForText = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dateFormatForText.setTimeZone(General.defaultTimeZone);
        // Rows, by contrast, show dates in the user's locale format.
        DateFormat dateFormatForRows = DateFormatter.getDateFormat(General.appContext, General.getLocale());

        String todayText = dateFormatForText.format(dateToday);
        String tomorrowText = dateFormatForText.format(dateTomorrow);

        // The range runs from the current moment to the same moment 30 days later.
        Date dateFrom = Calendar.getInstance(General.defaultTimeZone).getTime();
        Calendar calendarFrom = Calendar.getInstance(General.defaultTimeZone);
        calendarFrom.setTime(dateFrom);
        calendarFrom.add(Calendar.DAY_OF_MONTH, MAX_DAYS_NUMBER);
        Date dateTo = calendarFrom.getTime();

        // The filter falls back to General.getFilterEventKeys() when no SETTINGS_FILTER_EVENT
        // preference is saved.
        String eventFilter = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getFilterEventKeys());
        ArrayList<DayEvent> eventsMarked = General.getEventsInRange(General.appContext, dateFrom, dateTo, eventFilter, "SETB", "");
        Collections.sort(eventsMarked, new EventComparator(3));

        // Clearing the widget's own lists first means a reload never appends to earlier rows.
        ArrayList<TitledText> todayEvents = widget.todayEvents;
        todayEvents.clear();
        ArrayList<TitledText> upcomingEvents = widget.upcomingEvents;
        upcomingEvents.clear();

        if (eventsMarked.size() > 0) {
            int countForToday = 0;
            int countForUpcoming = 0;
            for (int n = 0; n < eventsMarked.size(); n++) {
                // Only the leading eight characters are kept, so a date text with anything after
                // its yyyyMMdd part still parses.
                String dateText = eventsMarked.get(n).date;
                if (dateText.length() > 8) {
                    dateText = dateText.substring(0, 8).trim();
                }
                String eventName = eventsMarked.get(n).title;
                try {
                    // A date text that fails to parse skips this event through the ParseException
                    // handler.
                    Date date = dateFormatForText.parse(dateText);
                    int dateDay = 0, todayDay = 0;
                    try {
                        // A yyyyMMdd value read as an integer keeps calendar order: a row one day
                        // after today is larger than todayDay. Rows before today are neither equal
                        // nor greater and are dropped.
                        dateDay = Integer.parseInt(dateText);
                        todayDay = Integer.parseInt(todayText);
                    } catch (Exception e) {
                    }
                    if (dateDay == todayDay) {
                        if (countForToday < 10) {
                            todayEvents.add(new TitledText(dateFormatForRows.format(date), eventName));
                            countForToday++;
                        }
                    } else if (dateDay > todayDay) {
                        // Upcoming rows stop at 10 and end the loop, while today's rows beyond 10
                        // are skipped and scanning continues.
                        if (countForUpcoming < 10) {
                            upcomingEvents.add(new TitledText(dateFormatForRows.format(date), eventName));
                            countForUpcoming++;
                        } else {
                            break;
                        }
                    }
                } catch (ParseException e) {
                }
            }
        }

        // An empty list still gets one row dated today or tomorrow carrying
        // General.emptyEventText, so loadEvents never leaves either list empty.
        if (todayEvents.size() == 0) {
            todayEvents.add(new TitledText(dateFormatForRows.format(dateToday), General.emptyEventText));
        }
        if (upcomingEvents.size() == 0) {
            upcomingEvents.add(new TitledText(dateFormatForRows.format(dateTomorrow), General.emptyEventText));
        }
    }

    /**
     * Joins, with blank lines between them, the descriptions of the upcoming events whose title
     * matches dateText, ignoring case; the list is sorted, so it stops after the run of matching
     * rows.
     */
    public static String getEventsForDate(WidgetViewTwoDays widget, String dateText) {
        String returnText = "";
        boolean found = false;
        ArrayList<TitledText> upcomingEvents = widget.upcomingEvents;
        for (int n = 0; n < upcomingEvents.size(); n++) {
            if (dateText.compareToIgnoreCase(upcomingEvents.get(n).title) == 0) {
                if (!found) {
                    // The first match is taken as is and later ones follow a blank line; with no
                    // match the result is an empty string.
                    returnText = upcomingEvents.get(n).description;
                    found = true;
                } else {
                    returnText += "\n\n" + upcomingEvents.get(n).description;
                }
            } else if (found) {
                break;
            }
        }
        return returnText;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast can start the app process for the widget alone, before Splash has set up
        // General.
        if (General.appContext == null) {
            General.appContext = context.getApplicationContext();
        }
        // Preferences and time zone are loaded on every broadcast before super.onReceive, since
        // super dispatches ACTION_APPWIDGET_UPDATE to onUpdate, which starts a refresh.
        General.initPreferences(General.appContext);
        General.loadTimeZone(General.appContext);
        super.onReceive(context, intent);
        String intentAction = intent.getAction();
        if (
                intentAction.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
                        intentAction.equals(Intent.ACTION_DATE_CHANGED) ||
                        intentAction.equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                        intentAction.equals(Intent.ACTION_TIME_CHANGED)
        ) {
            // Date, time and zone changes alter which rows count as today, so they start the same
            // task as a periodic update.
            new WidgetUpdateTask(3, this).execute("");
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The refresh runs in WidgetUpdateTask rather than inline, and is started before
        // super.onUpdate.
        new WidgetUpdateTask(3, this).execute("");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
