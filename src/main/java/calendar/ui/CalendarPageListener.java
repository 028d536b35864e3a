package calendar.ui;

import androidx.viewpager.widget.ViewPager;

import util.CalendarUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

/**
 * Handles infinite-scroll page navigation for a {@link DateState} view pager.
 * Four adapters are reused in rotation: on each page change the neighbouring
 * adapter is refilled with the previous or next month, and {@link DateState}'s
 * current-date state is updated accordingly.
 */
public final class CalendarPageListener implements ViewPager.OnPageChangeListener {

    public final DateState host;
    public DateTime        current;
    public ArrayList       adapters;
    public int             lastPosition;

    /**
     * @param host owner view whose pager + selected-date state this listener
     *             updates on scroll
     */
    public CalendarPageListener(DateState host) {
        this.host    = host;
        // Starting high lets the pager move backwards many pages before reaching position 0; the
        // first selection at this position fills all three neighbouring adapters.
        lastPosition = 1000;
    }

    /**
     * Refills the adapters around the new position, shifting the current
     * month by one month forwards or backwards with {@link DateTime#plus}/{@link DateTime#minus}.
     */
    public void refreshPages(int position) {
        // Refresh the "year" header label before rebuilding the cells.
        DateTime nowDate = CalendarUtils.toCalDate(new Date());
        host.titleText.setText(String.valueOf(nowDate.getYear()));

        // Four adapters rotate by position modulo 4. For example, at position 1001 the current
        // page uses slot 1, the previous page slot 0 and the next page slot 2, which leaves one
        // spare.
        DateGridAdapter current = (DateGridAdapter) adapters.get(position % 4);
        DateGridAdapter before  = (DateGridAdapter) adapters.get((position + 3) % 4);
        DateGridAdapter after   = (DateGridAdapter) adapters.get((position + 1) % 4);

        // plus/minus move the date by one month.
        if (position == lastPosition) {
            current.changeMonth(this.current);
            current.notifyDataSetChanged();

            DateTime previous = this.current.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
            before.changeMonth(previous);
            before.notifyDataSetChanged();

            DateTime later = this.current.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
            after.changeMonth(later);
            after.notifyDataSetChanged();
        } else if (position > lastPosition) {
            // Moving forward shifts the current month by one and refills only the page after it.
            // The page now showing was filled as the old "after" page.
            this.current = this.current.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
            // Uses the month already advanced, so this page holds two months past the previous
            // current.
            after.changeMonth(this.current.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay));
            after.notifyDataSetChanged();
        } else {
            this.current = this.current.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
            before.changeMonth(this.current.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay));
            before.notifyDataSetChanged();
        }

        // Must run last, because the branch above compares against the previous position.
        lastPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    /**
     * Called when a new page becomes selected. Rebuilds the cells and
     * pushes the current date back into the owner.
     */
    @Override
    public void onPageSelected(int position) {
        // Runs first so this.current holds the new month before it is passed to the host.
        refreshPages(position);

        DateTime newDate = this.current;
        host.applyDate(newDate);

        DateGridAdapter adapter = (DateGridAdapter) adapters.get(position % 4);
        // Copies this page's dates into the host's list in place, so anything holding a reference
        // to host.dates sees the change.
        host.dates.clear();
        host.dates.addAll(adapter.dates);
    }
}
