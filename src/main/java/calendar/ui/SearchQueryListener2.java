package calendar.ui;

import android.widget.ListView;
import android.widget.SearchView;

import com.lanbenia.calendar.fin.g01.MainCategory;

import java.util.ArrayList;

/**
 * Search-view handler that rebuilds the entry {@link MixedViewAdapter} for
 * the query string and re-applies it to the backing {@link ListView}.
 */
public final class SearchQueryListener2 implements SearchView.OnQueryTextListener {

    /**
     * Passed to each new adapter along with the items and the query.
     */
    public final MainCategory activity;
    public final ArrayList     items;
    public final ListView      listView;

    /**
     * @param activity owning activity passed through to the adapter
     * @param items    source entries the filter iterates
     * @param listView target view to re-apply
     */
    public SearchQueryListener2(MainCategory activity,
                                ArrayList items,
                                ListView listView) {
        this.activity = activity;
        this.items    = items;
        this.listView = listView;
    }

    /** Live filter — rebuild adapter with the current query. */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke builds a fresh adapter over the full item list, so a filter never narrows
        // the result of the previous filter.
        MixedViewAdapter adapter = new MixedViewAdapter(this.activity,
                this.items,
                newText);
        // Replacing the adapter, not changing the old one, makes the list show only the new
        // query's result.
        this.listView.setAdapter(adapter);
        this.listView.invalidate();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    /** Final submission — identical to the live-change rebuild. */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting the query repeats the same rebuild as a text change.
        MixedViewAdapter adapter = new MixedViewAdapter(this.activity,
                this.items,
                query);
        this.listView.setAdapter(adapter);
        this.listView.invalidate();
        // Returning false lets the SearchView run its default submit action as well.
        return false;
    }
}
