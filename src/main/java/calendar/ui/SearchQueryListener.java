/*
 * Reruns a filtered event search whenever the query text changes or is submitted. Both methods
 * turn the range view's start and end into months by adding offset. They filter the activity's
 * selectedEvents by that range, the text and the four type toggles, and store the result as
 * pendingEvents. They then install a fresh adapter and layout manager on the result list,
 * differing only in the callback given to the adapter.
 */
package calendar.ui;

import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

import me.bendik.simplerangeview.SimpleRangeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final CalendarActivity activity;
    /**
     * Added to both slider positions to give month values. For example, start 2 and end 5 with
     * offset 10 filter months 12 to 15.
     */
    public final int offset;
    public final SimpleRangeView rangeView;
    public final ToggleImageButton showIncome;
    public final ToggleImageButton showExpense;
    public final ToggleImageButton showTransfer;
    public final ToggleImageButton showOther;
    public final RecyclerView resultList;

    public SearchQueryListener(CalendarActivity calendarActivity, int offset, SimpleRangeView simpleRangeView, ToggleImageButton incomeButton, ToggleImageButton expenseButton, ToggleImageButton transferButton, ToggleImageButton otherButton, RecyclerView recyclerView) {
        this.activity = calendarActivity;
        this.offset = offset;
        this.rangeView = simpleRangeView;
        this.showIncome = incomeButton;
        this.showExpense = expenseButton;
        this.showTransfer = transferButton;
        this.showOther = otherButton;
        this.resultList = recyclerView;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        int minMonth = this.rangeView.getStart() + this.offset;
        int maxMonth = this.rangeView.getEnd() + this.offset;
        // Filtering always starts from selectedEvents, so each keystroke filters the full set, not
        // the previous result.
        this.activity.pendingEvents = CalendarActivity.filterEvents(this.activity.selectedEvents, minMonth, maxMonth, text, this.showIncome.isChecked(), this.showExpense.isChecked(), this.showTransfer.isChecked(), this.showOther.isChecked());
        this.activity.eventAdapter = new SearchEventAdapter(this.activity, this.activity.pendingEvents, true, new IndexedFilterCallback(1, this));
        this.resultList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.resultList.setAdapter(this.activity.eventAdapter);
        // The updater is reattached to the new adapter and pendingEvents each time, and the
        // activity's eventAdapter is replaced as well.
        this.activity.eventsUpdater.attach(this.resultList, this.activity.eventAdapter, this.activity.pendingEvents);
        this.resultList.invalidate();
        // Returning false lets the SearchView still perform its default action.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        int minMonth = this.rangeView.getStart() + this.offset;
        int maxMonth = this.rangeView.getEnd() + this.offset;
        this.activity.pendingEvents = CalendarActivity.filterEvents(this.activity.selectedEvents, minMonth, maxMonth, text, this.showIncome.isChecked(), this.showExpense.isChecked(), this.showTransfer.isChecked(), this.showOther.isChecked());
        // Same steps as onQueryTextChange, except the adapter receives an IndexedCallback rather
        // than an IndexedFilterCallback.
        this.activity.eventAdapter = new SearchEventAdapter(this.activity, this.activity.pendingEvents, true, new IndexedCallback(1, this));
        this.resultList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.resultList.setAdapter(this.activity.eventAdapter);
        this.activity.eventsUpdater.attach(this.resultList, this.activity.eventAdapter, this.activity.pendingEvents);
        this.resultList.invalidate();
        return false;
    }
}
