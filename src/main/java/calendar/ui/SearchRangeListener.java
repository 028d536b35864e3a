/*
 * On each change of the year range, builds a new filtered list from the activity's selectedEvents,
 * using the query text and the four type and favourite toggles, and stores it in
 * activity.pendingEvents. It then gives the result list a new layout manager and a new adapter
 * over that list. Afterwards the activity's eventAdapter field and its eventsUpdater both refer to
 * this result list. Rows of the new adapter report back through IndexedFilterCallback kind 5 with
 * this listener.
 */
package calendar.ui;

import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

import me.bendik.simplerangeview.SimpleRangeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

/**
 * Refilters the search results when the year range of the search dialog changes. The range
 * positions are relative, so firstYear is added to turn them into years.
 */
public final class SearchRangeListener implements SimpleRangeView.OnChangeRangeListener {
    public final CalendarActivity activity;
    public final int firstYear;
    public final SearchView searchView;
    public final ToggleImageButton eventToggle;
    public final ToggleImageButton taskToggle;
    public final ToggleImageButton birthdayToggle;
    public final ToggleImageButton favoriteToggle;
    public final RecyclerView resultList;

    public SearchRangeListener(CalendarActivity activity, int firstYear, SearchView searchView, ToggleImageButton eventToggle, ToggleImageButton taskToggle, ToggleImageButton birthdayToggle, ToggleImageButton favoriteToggle, RecyclerView resultList) {
        this.activity = activity;
        this.firstYear = firstYear;
        this.searchView = searchView;
        this.eventToggle = eventToggle;
        this.taskToggle = taskToggle;
        this.birthdayToggle = birthdayToggle;
        this.favoriteToggle = favoriteToggle;
        this.resultList = resultList;
    }

    @Override
    public void onRangeChanged(SimpleRangeView rangeView, int start, int end) {
        // With firstYear Y, positions 0 and 3 reach filterEvents as years Y and Y+3; the query and
        // toggles are read at the moment of the change, not when the dialog opened.
        this.activity.pendingEvents = CalendarActivity.filterEvents(this.activity.selectedEvents, start + this.firstYear, end + this.firstYear, this.searchView.getQuery().toString(), this.eventToggle.isChecked(), this.taskToggle.isChecked(), this.birthdayToggle.isChecked(), this.favoriteToggle.isChecked());
        this.activity.eventAdapter = new SearchEventAdapter(this.activity, this.activity.pendingEvents, true, new IndexedFilterCallback(5, this));
        this.resultList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.resultList.setAdapter(this.activity.eventAdapter);
        // Re-attached so the updater works on the adapter and list just built rather than on the
        // ones they replaced.
        this.activity.eventsUpdater.attach(this.resultList, this.activity.eventAdapter, this.activity.pendingEvents);
        this.resultList.invalidate();
    }
}
