package calendar.ui;

import android.widget.TextView;

/** Holds the views of one category filter row: its name, the selected mark and the colour swatch. */
public final class FilterViewHolder {
    /**
     * The views are assigned after construction; the holder has no constructor.
     */
    public TextView nameView;
    public TextView selectedView;
    public TextView colorView;
}
