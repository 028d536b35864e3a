/*
 * Looks up the views of one inflated month cell once and keeps them with the grid adapter that
 * created it.
 */
package calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.MoonDayView;
import com.lanbenia.calendar.fin.g01.R;

/**
 * Views of one month cell (layout calendar_date_cell): day number, event count, lunar / week /
 * zodiac label, moon phase, the event rows and the favourite star.
 */
public final class DateCellHolder {
    public final DateGridAdapter adapter;
    public final View cellLayout;
    public final TextView dateContainer;
    public final TextView countContainer;
    public final TextView lunarContainer;
    public final MoonDayView moonView;
    public final LinearLayout eventContainer;
    public final ImageView favoritesIndicator;

    /**
     * findViewById returns null for an id the layout lacks, and a view of a different type than
     * the cast makes this constructor throw ClassCastException.
     */
    public DateCellHolder(DateGridAdapter adapter, View cell) {
        this.adapter = adapter;
        this.cellLayout = cell;
        this.dateContainer = (TextView) cell.findViewById(R.id.tvDay);
        this.countContainer = (TextView) cell.findViewById(R.id.tvIndicator);
        // The lunar, week or zodiac label is the view with id tvShowMore.
        this.lunarContainer = (TextView) cell.findViewById(R.id.tvShowMore);
        this.moonView = (MoonDayView) cell.findViewById(R.id.moonDayView);
        this.eventContainer = (LinearLayout) cell.findViewById(R.id.llEvent);
        this.favoritesIndicator = (ImageView) cell.findViewById(R.id.ivFavorite);
    }
}
