package calendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

/**
 * A {@link Fragment} that contains a {@link GridView} with calendar dates.
 */
public class CalendarGridFragment extends Fragment {

    /**
     * {@link GridView} which holds the grid view of the dates.
     */
    public GridView gridView;

    /**
     * {@link DateGridAdapter} for {@link GridView}.
     */
    public DateGridAdapter gridAdapter;

    /**
     * Listener for {@link GridView} item clicks.
     */
    public DateItemClickListener itemClickListener;

    /**
     * Listener for {@link GridView} item long clicks.
     */
    public ItemLongClickListener itemLongClickListener;

    public CalendarGridFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the GridView
        gridView = (GridView) inflater.inflate(R.layout.calendar_date_gridview, container, false);
        // Each part is attached only when it is set before the view is created. Setting it later
        // leaves the grid without it until onCreateView runs again.
        if (gridAdapter != null) {
            gridView.setBackgroundColor(General.parseColorOrZero(General.calendarLineColor));
            gridView.setAdapter(gridAdapter);
        }
        if (itemClickListener != null) {
            gridView.setOnItemClickListener(itemClickListener);
        }
        if (itemLongClickListener != null) {
            gridView.setOnItemLongClickListener(itemLongClickListener);
        }
        return gridView;
    }
}
