/*
 * Feeds a list with one row per Techniques value: getCount and getItem read the enum, and getView
 * shows each row's 1-based number in a reused row. The public inflater must be set before the list
 * asks for views.
 */
package calendar.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.lanbenia.calendar.fin.g01.R;

public final class AnimationListAdapter extends BaseAdapter {

    /**
     * Must be assigned by the owner before the first getView call; nothing here sets it.
     */
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        return Techniques.values().length;
    }

    @Override
    public final Object getItem(int position) {
        return Techniques.values()[position].getAnimator();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View rowView, ViewGroup parent) {
        LabelHolder holder;
        if (rowView == null) {
            holder = new LabelHolder();
            // Rows are inflated without a parent and tagged with their holder, so recycled rows
            // skip findViewById.
            rowView = inflater.inflate(R.layout.anim_effect_item, null);
            holder.label = (TextView) rowView.findViewById(R.id.tvNo);
            rowView.setTag(holder);
        } else {
            holder = (LabelHolder) rowView.getTag();
        }

        holder.label.setText(String.valueOf(position + 1));

        return rowView;
    }
}
