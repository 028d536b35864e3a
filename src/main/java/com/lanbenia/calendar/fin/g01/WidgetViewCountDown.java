/*
 * Base home-screen widget that counts the days from today to a fixed month and day; each subclass
 * supplies only the layout, the two background images and the target date. Every refresh path
 * (periodic update, date, time or time-zone broadcasts, and resize) ends in buildRemoteViews. It
 * works out the day count, picks the counting or finished background, sizes the number from the
 * widget's estimated cell span and makes a tap open Splash. General's time zone must be loaded
 * before building, which both the constructor and onReceive do.
 */
package com.lanbenia.calendar.fin.g01;

import format.DateFormatter;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public abstract class WidgetViewCountDown extends AppWidgetProvider {
    /**
     * Resource ids passed by the subclass: the layout, the image shown while days remain, and the
     * image shown when the count reaches zero.
     */
    public final int layoutRes;
    public final int countBackgroundRes;
    public final int doneBackgroundRes;
    /**
     * targetYear is fixed when the provider is constructed; buildRemoteViews moves it on a year
     * when the date has already passed, so it is only a starting point.
     */
    public final int targetYear, targetMonth, targetDay;

    /**
     * targetMonth is 1-based (12 is December) and is reduced by one wherever it meets Calendar's
     * 0-based months.
     */
    public WidgetViewCountDown(int layoutRes, int countBackgroundRes, int doneBackgroundRes, int targetMonth, int targetDay) {
        this.layoutRes = layoutRes;
        this.countBackgroundRes = countBackgroundRes;
        this.doneBackgroundRes = doneBackgroundRes;
        // The current year is read in General.defaultTimeZone, so the zone is loaded first; around
        // New Year the zone decides which year is current.
        General.loadTimeZone(General.appContext);
        Calendar calendarToday = Calendar.getInstance(General.defaultTimeZone);
        General.activeCalendarType = General.getCalendarType();
        this.targetYear = calendarToday.get(Calendar.YEAR);
        this.targetMonth = targetMonth;
        this.targetDay = targetDay;
    }

    public final void updateAllWidgets(Context context) {
        // getClass() yields the concrete subclass, so each countdown style refreshes only its own
        // placed widgets, each built with its current size options.
        ComponentName thisWidget = new ComponentName(context, getClass());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : appWidgetIds) {
            Bundle newOptions = appWidgetManager.getAppWidgetOptions(widgetId);
            RemoteViews rv = buildRemoteViews(context, newOptions);
            appWidgetManager.updateAppWidget(widgetId, rv);
        }
    }

    public final RemoteViews buildRemoteViews(Context context, Bundle newOptions) {
        int year = this.targetYear;
        int month = this.targetMonth;
        int day = this.targetDay;

        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutRes);

        try {
            Date todayDate;
            long todayMillis;
            Date dateTarget;
            long targetMillis;
            int deltaDays = 0;

            // Today is moved to midnight so it can be compared with the target, which is also set
            // to midnight.
            Calendar calendarToday = Calendar.getInstance(General.defaultTimeZone);
            calendarToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarToday.set(Calendar.MINUTE, 0);
            calendarToday.set(Calendar.SECOND, 0);
            todayDate = calendarToday.getTime();
            todayMillis = calendarToday.getTimeInMillis();
            int todayYear = calendarToday.get(Calendar.YEAR);

            Calendar calendarTarget = Calendar.getInstance(General.defaultTimeZone);
            calendarTarget.set(year, month - 1, day, 0, 0, 0);
            dateTarget = calendarTarget.getTime();
            // Once this year's date has passed, count down to next year's
            if ((todayDate.after(dateTarget))) {
                // Example: with target month 12, day 25 checked on day 26 of month 12, the year is
                // incremented and the count runs to the next year's target.
                year++;
                calendarTarget.set(year, month - 1, day, 0, 0, 0);
                dateTarget = calendarTarget.getTime();
            }
            targetMillis = calendarTarget.getTimeInMillis();

            if (todayMillis <= targetMillis) {
                Calendar todayCalendar = DateFormatter.getCalendar(todayMillis);
                Calendar targetCalendar = DateFormatter.getCalendar(targetMillis);
                if ((todayCalendar.after(targetCalendar))) {
                    deltaDays = 0;
                } else {
                    // Each time is shifted by its own daylight-saving offset before the truncating
                    // division, so a span crossing a clock change still gives whole days.
                    // Otherwise five days minus the hour lost in spring would come out as 4.
                    long mTimeToday = todayCalendar.getTimeInMillis() + todayCalendar.get(Calendar.DST_OFFSET);
                    long mTimeTarget = targetCalendar.getTimeInMillis() + targetCalendar.get(Calendar.DST_OFFSET);
                    deltaDays = (int) ((mTimeTarget - mTimeToday) / DateUtils.DAY_IN_MILLIS);
                }
            }

            // Zero means the target day is today: the number is hidden and blanked, and the
            // finished image replaces the countdown image.
            if (deltaDays == 0) {
                rv.setViewVisibility(R.id.tvDay, View.INVISIBLE);
                rv.setTextViewText(R.id.tvDay, "");

                Bitmap imgWidget = BitmapFactory.decodeResource(context.getResources(), doneBackgroundRes);
                rv.setImageViewBitmap(R.id.ivBackground, imgWidget);
            } else {
                rv.setViewVisibility(R.id.tvDay, View.VISIBLE);
                rv.setTextViewText(R.id.tvDay, deltaDays + "");

                Bitmap imgWidget = BitmapFactory.decodeResource(context.getResources(), countBackgroundRes);
                rv.setImageViewBitmap(R.id.ivBackground, imgWidget);
            }

            // Sizes come from the options bundle in dp; a missing key reads as 0.
            int minWidth = newOptions.getInt("appWidgetMinWidth");
            int maxWidth = newOptions.getInt("appWidgetMaxWidth");
            int minHeight = newOptions.getInt("appWidgetMinHeight");
            int maxHeight = newOptions.getInt("appWidgetMaxHeight");

            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            boolean isPortrait = context.getResources().getBoolean(R.bool.is_portrait);

            int desiredColumns = 0;
            int desiredRows = 0;

            // Estimate the cell span from the widget's minimum size
            for (int n = 0; n < 10; n++) {
                // Each cell counts as 70 less a 30 margin, so n cells need at least n*70-30. A
                // minWidth of 110 passes n=2 (110) but fails n=3 (180), giving 2 columns; the loop
                // stops at the first failure and caps at 9.
                if (minWidth >= ((n * 70) - 30)) {
                    desiredColumns = n;
                } else break;
            }
            for (int m = 0; m < 10; m++) {
                if (minHeight >= ((m * 70) - 30)) {
                    desiredRows = m;
                } else break;
            }

            String spanStr;
            // In landscape the span string is written rows first, so there the first number is the
            // row count.
            if (isPortrait) {
                spanStr = desiredColumns + "x" + desiredRows;
            } else {
                spanStr = desiredRows + "x" + desiredColumns;
            }

            // A span whose first number is 1 gets 12sp, one whose second number is 1 gets 18sp,
            // and any other span gets 24sp. This includes 2x2 and the 0x0 span produced by missing
            // options.
            if (spanStr.startsWith("1x")) {
                rv.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 12);
            } else if (spanStr.endsWith("x1")) {
                rv.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (spanStr.compareToIgnoreCase("2x1") == 0) {
                rv.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (spanStr.compareToIgnoreCase("2x2") == 0) {
                rv.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 24);
            } else {
                rv.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 24);
            }
        } catch (Exception e) {
        }

        // A tap anywhere on the widget opens Splash; FLAG_IMMUTABLE is set because recent Android
        // versions reject PendingIntents that state no mutability.
        Intent openApp = new Intent(context, Splash.class);
        PendingIntent tapIntent = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.layoutWidget, tapIntent);

        return rv;
    }

    /**
     * A resize rebuilds only the widget that changed, from its new options, so the text size
     * follows the new span.
     */
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        RemoteViews rv = buildRemoteViews(context, newOptions);
        appWidgetManager.updateAppWidget(widgetId, rv);
    }

    /**
     * General's context and time zone are filled in before super.onReceive, because super
     * dispatches ACTION_APPWIDGET_UPDATE to onUpdate, which builds views in
     * General.defaultTimeZone.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (General.appContext == null) {
            General.appContext = context.getApplicationContext();
        }
        General.loadTimeZone(General.appContext);
        super.onReceive(context, intent);
        String intentAction = intent.getAction();
        // Date, time and time-zone changes shift the day count, so each of them refreshes every
        // instance.
        if (
                intentAction.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
                        intentAction.equals(Intent.ACTION_DATE_CHANGED) ||
                        intentAction.equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                        intentAction.equals(Intent.ACTION_TIME_CHANGED)
        ) {
            updateAllWidgets(context);
        }
    }

    /**
     * Rebuilds every instance of this subclass, not only the ids passed in.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateAllWidgets(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
