/*
 * Supplies the weekly widget's list rows through a WeeklyWidgetFactory that starts with an empty
 * event list and holds the application context.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import calendar.ui.WeeklyWidgetFactory;

import java.util.ArrayList;

public class WidgetServiceWeekly extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        Context context = getApplicationContext();
        WeeklyWidgetFactory factory = new WeeklyWidgetFactory();
        factory.events = new ArrayList<>();
        factory.context = context;
        // The service can run before Splash has set up General.
        if (General.appContext == null) {
            General.appContext = context;
        }
        // Preferences are loaded on every factory request, after the context fallback above has
        // made sure General has a context.
        General.initPreferences(context);
        intent.getIntExtra("appWidgetId", 0);
        return factory;
    }
}
