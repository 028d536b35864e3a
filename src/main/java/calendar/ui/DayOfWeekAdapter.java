/*
 * Adapts a list of day-of-week labels into header cells, inflating calendar_dow_cell when no view
 * is recycled. Every cell is painted with the global title text and background colors from
 * General. All items report disabled, so the cells show but are not selectable list items.
 */
package calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.util.List;

/**
 * Displayed days of week ArrayAdapter.
 */
public final class DayOfWeekAdapter extends ArrayAdapter {

    public FragmentActivity activity;

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    public DayOfWeekAdapter(Context context, int n, List list) {
        super(context, n, list);
    }

    @Override
    public final View getView(int n, View view, ViewGroup parent) {
        View viewPee = view;
        // The inflater is taken from the activity field, which must be set before the first
        // getView call.
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        if (viewPee == null) {
            viewPee = inflater.inflate(R.layout.calendar_dow_cell, parent, false);
        }
        // Padding is read before the background change and reapplied afterwards, so setting the
        // color cannot alter the cell's inner spacing.
        int top = viewPee.getPaddingTop();
        int left = viewPee.getPaddingLeft();
        int bottom = viewPee.getPaddingBottom();
        int right = viewPee.getPaddingRight();
        TextView Day = (TextView)viewPee.findViewById(R.id.tvDOW);
        Day.setTextColor(General.parseColorOrZero(General.dowTitleTextColor));
        viewPee.setBackgroundColor(General.parseColorOrZero(General.dowTitleBackColor));
        String item = (String)this.getItem(n);
        Day.setText(item);
        viewPee.setPadding(left, top, right, bottom);
        return viewPee;
    }

    @Override
    public final boolean isEnabled(int n) {
        return false;
    }
}
