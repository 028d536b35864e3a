package calendar.ui;

import android.widget.ImageView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.R;

/**
 * The month-list drawer of the calendar screen. When it opens, the handle shows the "down" arrow,
 * the month arrows and the page swipe are turned off, and the list is filled with the shown
 * month's entries. The drawer handles the close side itself through the same holder (activity and
 * icon).
 */
public final class DrawerOpenListener {
    public final CalendarActivity activity;
    public final ImageView icon;
    public final int mode;
    public final boolean animate;

    public DrawerOpenListener(CalendarActivity activity, ImageView icon, int mode, boolean animate) {
        this.activity = activity;
        this.icon = icon;
        this.mode = mode;
        this.animate = animate;
    }

    public void onDrawerOpened() {
        // The month arrows and the swipe are turned off first, so the shown month cannot change
        // while the list is filled for it.
        this.activity.calendarFragment.setNavigationEnabled(false);
        this.activity.calendarFragment.setSwipeEnabled(false);
        this.icon.setImageResource(R.drawable.arrow_down);
        CalendarActivity.refreshEvents(this.activity, "SETB", false);
    }
}
