package calendar.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;

import java.util.Date;

/**
 * The UI-thread part of a save: SaveEventTask runs it once the entry is stored. It closes the
 * progress dialog the save showed, then shows the stored entries again: kind 17 (day form)
 * reloads the day's list, whose rows load an entry back into the form through
 * IndexedFilterCallback type 3; kind 18 (full-screen editor) reloads the month list. The grid,
 * the launcher badge and the widgets are refreshed in both cases.
 */
public final class SaveFollowUp implements Runnable {
    public final int kind;
    public final SaveEventTask task;

    public SaveFollowUp(int kind, SaveEventTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        CalendarActivity activity;
        if (this.kind == 17) {
            // For kind 17 the task's listener must be a FormClickListener owned by an
            // ActivityHolder. Every other kind takes the second branch and needs a
            // SaveEventClickListener.
            FormClickListener form = (FormClickListener) this.task.listener;
            ActivityHolder host = (ActivityHolder) form.owner;
            activity = host.activity;
            // The progress dialog is closed before the list is rebuilt, so it does not stay open
            // if a later step throws.
            dismissProgress(activity);
            // The day's entries are loaded again under the current category filter, so the stored
            // entry shows in the list.
            activity.events = General.getEventsForDate(activity, activity.categoryFilter, (Date) form.startDate);
            activity.eventAdapter = new SearchEventAdapter(activity, activity.events, false, new IndexedFilterCallback(3, this));
            activity.eventsList.setLayoutManager(new LinearLayoutManager(activity));
            activity.eventsList.setAdapter(activity.eventAdapter);
            // The updater is attached again to the new list, adapter and entries built above.
            activity.eventsUpdater.attach(activity.eventsList, activity.eventAdapter, activity.events);
            // Back to the day's list page.
            ((View) form.optionButtonA).setVisibility(View.VISIBLE);
            ((View) form.optionButtonB).setVisibility(View.INVISIBLE);
        } else {
            activity = ((SaveEventClickListener) this.task.listener).activity;
            dismissProgress(activity);
            CalendarActivity.refreshEvents(activity, "SETB", false);
        }
        activity.calendarFragment.refresh(true);
        activity.updateToolbarButtons();
        General.updateBadgeCount(activity);
        General.updateWidgets(activity);
    }

    private static void dismissProgress(CalendarActivity activity) {
        // The dialog may be absent or already closed, so it is dismissed only while it is showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
