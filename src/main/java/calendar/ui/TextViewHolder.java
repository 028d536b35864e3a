package calendar.ui;

import android.widget.TextView;

/** Holds the three TextViews of a row. */
public final class TextViewHolder {
    /**
     * Plain holder that a row caches so it does not look up its views again.
     */
    public TextView labelView;
    public TextView valueView;

    public TextView detailView;
}
