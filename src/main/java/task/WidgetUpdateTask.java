package task;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import calendar.ui.TitledText;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.lanbenia.calendar.fin.g01.Splash;
import com.lanbenia.calendar.fin.g01.WidgetViewTwoDays;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Refreshes a widget off the main thread. Mode 3: the two-list widget (target is the
 * {@link WidgetViewTwoDays} provider) loads today's entries and those of the next 30 days, shows
 * today's under the today header and the upcoming ones grouped by date, and opens Splash on tap.
 */
public final class WidgetUpdateTask {
    public final int mode;
    public final Object target;

    public WidgetUpdateTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /** One update at a time: a broadcast starts two tasks on the same provider's lists. */
    private static final Executor SERIAL = Executors.newSingleThreadExecutor();

    /** Runs the update on a background thread; the parameters are not used. */
    public final void execute(String... params) {
        // Calls queue behind each other on one worker thread, so two updates never interleave.
        SERIAL.execute(this::doInBackground);
    }

    public final void doInBackground() {
        switch (this.mode) {
            case 3:
            // Every mode, not just 3, takes target as a WidgetViewTwoDays. Any other type fails
            // with ClassCastException on the worker thread.
            default:
                updateTwoDays((WidgetViewTwoDays) this.target);
                break;
        }
    }

    public static void updateTwoDays(WidgetViewTwoDays widget) {
        Context context = General.appContext;
        // Before the application context is set there is nothing to build views from, so no update
        // is sent.
        if (context == null) {
            return;
        }
        // A widget broadcast can start the process without Splash: the category filter and the
        // empty-event text come from the reference data.
        General.loadResourceSettings(context, true);
        WidgetViewTwoDays.loadEvents(widget);
        RemoteViews views = new RemoteViews(context.getPackageName(), widget.layoutRes);

        // Today's rows are joined by a blank line, with none before the first row or after the
        // last.
        StringBuilder todayText = new StringBuilder();
        for (TitledText row : widget.todayEvents) {
            if (todayText.length() > 0) {
                todayText.append("\n\n");
            }
            todayText.append(row.description);
        }
        views.setTextViewText(R.id.tvTodayHeader, context.getString(R.string.today));
        // Relies on loadEvents leaving at least one today row; the first row's title is the date
        // line.
        views.setTextViewText(R.id.tvTodayDate, widget.todayEvents.get(0).title);
        views.setTextViewText(R.id.tvTodayEvent, todayText.toString());

        // Upcoming rows are sorted by date: the first date goes to the date line, later dates head
        // their own group in the event text.
        ArrayList<String> upcomingDates = new ArrayList<>();
        for (TitledText row : widget.upcomingEvents) {
            // Keeps first-seen order, which is date order since the rows come sorted; a set would
            // lose that order.
            if (!upcomingDates.contains(row.title)) {
                upcomingDates.add(row.title);
            }
        }
        StringBuilder nextText = new StringBuilder();
        for (int i = 0; i < upcomingDates.size(); i++) {
            if (i > 0) {
                // The first date already sits on tvNextDate, so only later dates head a group.
                // Dates A and B give A's events, a blank line, "B", then B's events.
                nextText.append("\n\n").append(upcomingDates.get(i)).append("\n");
            }
            nextText.append(WidgetViewTwoDays.getEventsForDate(widget, upcomingDates.get(i)));
        }
        // Likewise expects at least one upcoming row.
        views.setTextViewText(R.id.tvNextDate, upcomingDates.get(0));
        views.setTextViewText(R.id.tvNextEvent, nextText.toString());

        Intent intent = new Intent(context, Splash.class);
        // A plain tap target with no fill-in, so it can be immutable, unlike the weekly list's
        // template.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.layoutWidget, pendingIntent);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, widget.getClass()));
        // All instances of the widget's class get the same views.
        manager.updateAppWidget(ids, views);
    }
}
