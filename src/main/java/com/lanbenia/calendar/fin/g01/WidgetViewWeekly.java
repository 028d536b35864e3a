package com.lanbenia.calendar.fin.g01;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Weekly agenda widget: a list of the entries from today to seven days ahead, filled by
 * {@link WidgetServiceWeekly}. A tap on a row (fill-in extra
 * "com.lanbenia.calendar.fin.g01.EXTRA_ITEM") opens the app.
 */
public class WidgetViewWeekly extends AppWidgetProvider {
    public static final String EXTRA_ITEM = "com.lanbenia.calendar.fin.g01.EXTRA_ITEM";

    /**
     * Rebuilds every placed instance of this provider, whatever ids a broadcast named. Each widget
     * gets its adapter, empty view and tap template, then a reload of its rows.
     */
    public final void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        for (int widgetId : appWidgetIds) {
            Intent serviceIntent = new Intent(context, WidgetServiceWeekly.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // The data makes the intent unique per widget, so each gets its own factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_weekly);
            rv.setRemoteAdapter(R.id.lvEvent, serviceIntent);
            // The no-entries text shows only while the adapter has no rows.
            rv.setEmptyView(R.id.lvEvent, R.id.textNoEvent);
            Intent openApp = new Intent(context, Splash.class);
            // Mutable, so each row's fill-in intent can add its EXTRA_ITEM.
            PendingIntent template = PendingIntent.getActivity(context, 0, openApp,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setPendingIntentTemplate(R.id.lvEvent, template);
            appWidgetManager.updateAppWidget(widgetId, rv);
            // Without this, a list already bound to an equal adapter intent keeps its old rows;
            // this makes the factory refill them.
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.lvEvent);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base class still dispatches the standard widget broadcasts, onUpdate among them.
        super.onReceive(context, intent);
        String intentAction = intent.getAction();
        // A new day, time zone or clock time changes which days fall in the week's range, so every
        // list is rebuilt.
        if (intentAction != null && (intentAction.equals(Intent.ACTION_DATE_CHANGED)
                || intentAction.equals(Intent.ACTION_TIMEZONE_CHANGED)
                || intentAction.equals(Intent.ACTION_TIME_CHANGED))) {
            updateAllWidgets(context);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids are not used: updateAllWidgets looks them up itself.
        updateAllWidgets(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
