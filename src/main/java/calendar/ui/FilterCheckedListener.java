/*
 * Rebuilds the event search list whenever one filter toggle changes. The activity's selectedEvents
 * are filtered by the range view's bounds shifted by offset, the search query and four boolean
 * flags. The changed button's new state fills the flag slot chosen by mode, and toggle1 to toggle3
 * fill the other three slots in order. The result replaces activity.pendingEvents. A new
 * SearchEventAdapter is built over it, set on the RecyclerView with a fresh LinearLayoutManager
 * and registered with the activity's eventsUpdater, so after each change the activity's adapter
 * and list fields hold this run's results.
 */
package calendar.ui;

import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

import me.bendik.simplerangeview.SimpleRangeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

public final class FilterCheckedListener implements ToggleImageButton.OnCheckedChangeListener {
    public final RecyclerView recyclerView;
    public final ToggleImageButton toggle1;
    public final SimpleRangeView rangeView;
    public final SearchView searchView;
    public final ToggleImageButton toggle2;
    public final ToggleImageButton toggle3;
    /**
     * mode picks the flag slot for the changed button: 0 third, 1 fourth, 2 second, any other
     * value first. offset is added to both range ends, e.g. start 3 and end 10 with offset 2000
     * filter from 2003 to 2010.
     */
    public final int mode, offset;
    public final CalendarActivity activity;

    public FilterCheckedListener(CalendarActivity owner, int rangeOffset, SimpleRangeView simpleRangeView, SearchView queryView, ToggleImageButton toggleImageButton, ToggleImageButton toggleImageButton2, ToggleImageButton toggleImageButton3, RecyclerView recyclerView, int filterMode) {
        mode = filterMode;
        activity = owner;
        offset = rangeOffset;
        rangeView = simpleRangeView;
        searchView = queryView;
        toggle1 = toggleImageButton;
        toggle2 = toggleImageButton2;
        toggle3 = toggleImageButton3;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked) {
        // The branches differ only in flag order and in the callback given to the adapter:
        // IndexedCallback with 0 or 4, or IndexedFilterCallback with 0 or 6. The changed button is
        // not read; its new state comes in as isChecked.
        switch (mode) {
            case 0:
                // pendingEvents is assigned first so the adapter and eventsUpdater.attach both
                // receive the same new list.
                activity.pendingEvents = CalendarActivity.filterEvents(activity.selectedEvents, rangeView.getStart() + offset, rangeView.getEnd() + offset, searchView.getQuery().toString(), toggle1.isChecked(), toggle2.isChecked(), isChecked, toggle3.isChecked());
                activity.eventAdapter = new SearchEventAdapter(activity, activity.pendingEvents, true, new IndexedCallback(0, this));
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(activity.eventAdapter);
                activity.eventsUpdater.attach(recyclerView, activity.eventAdapter, activity.pendingEvents);
                recyclerView.invalidate();
                break;
            case 1:
                activity.pendingEvents = CalendarActivity.filterEvents(activity.selectedEvents, rangeView.getStart() + offset, rangeView.getEnd() + offset, searchView.getQuery().toString(), toggle1.isChecked(), toggle2.isChecked(), toggle3.isChecked(), isChecked);
                activity.eventAdapter = new SearchEventAdapter(activity, activity.pendingEvents, true, new IndexedFilterCallback(0, this));
                RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.setAdapter(activity.eventAdapter);
                activity.eventsUpdater.attach(recyclerView, activity.eventAdapter, activity.pendingEvents);
                recyclerView.invalidate();
                break;
            case 2:
                activity.pendingEvents = CalendarActivity.filterEvents(activity.selectedEvents, rangeView.getStart() + offset, rangeView.getEnd() + offset, searchView.getQuery().toString(), toggle1.isChecked(), isChecked, toggle2.isChecked(), toggle3.isChecked());
                activity.eventAdapter = new SearchEventAdapter(activity, activity.pendingEvents, true, new IndexedFilterCallback(6, this));
                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager2);
                recyclerView.setAdapter(activity.eventAdapter);
                activity.eventsUpdater.attach(recyclerView, activity.eventAdapter, activity.pendingEvents);
                recyclerView.invalidate();
                break;
            default:
                activity.pendingEvents = CalendarActivity.filterEvents(activity.selectedEvents, rangeView.getStart() + offset, rangeView.getEnd() + offset, searchView.getQuery().toString(), isChecked, toggle1.isChecked(), toggle2.isChecked(), toggle3.isChecked());
                activity.eventAdapter = new SearchEventAdapter(activity, activity.pendingEvents, true, new IndexedCallback(4, this));
                RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager3);
                recyclerView.setAdapter(activity.eventAdapter);
                activity.eventsUpdater.attach(recyclerView, activity.eventAdapter, activity.pendingEvents);
                recyclerView.invalidate();
        }

    }

}
