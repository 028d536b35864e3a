package calendar.ui;

import dates.CalDate;
import dates.DateInfoBuilder;
import pager.PageChangeListener;
import util.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Handles infinite-scroll page navigation for a {@link DateState} view pager.
 * Four adapters are reused in rotation: on each page change the neighbouring
 * adapter is refilled with the previous or next month, and {@link DateState}'s
 * current-date state is updated accordingly.
 */
public final class CalendarPageListener implements PageChangeListener {

    public final DateState host;
    public CalDate         current;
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
     * month by one month forwards or backwards with {@link DateInfoBuilder}.
     */
    public void refreshPages(int position) {
        // Refresh the "year" header label before rebuilding the cells.
        CalDate nowDate = CalendarUtils.toCalDate(new Date());
        host.titleText.setText(String.valueOf(nowDate.year));

        // Four adapters rotate by position modulo 4. For example, at position 1001 the current
        // page uses slot 1, the previous page slot 0 and the next page slot 2, which leaves one
        // spare.
        DateGridAdapter current = (DateGridAdapter) adapters.get(position % 4);
        DateGridAdapter before  = (DateGridAdapter) adapters.get((position + 3) % 4);
        DateGridAdapter after   = (DateGridAdapter) adapters.get((position + 1) % 4);

        // The shift arguments move the date by one month (false = back, true = forward).
        if (position == lastPosition) {
            current.setMonth(this.current);
            current.notifyDataSetChanged();

            CalDate previous = new DateInfoBuilder(this.current)
                    .shift(false, 0, 1, 0, 0, 0, 0, 0);
            before.setMonth(previous);
            before.notifyDataSetChanged();

            CalDate later = new DateInfoBuilder(this.current)
                    .shift(true, 0, 1, 0, 0, 0, 0, 0);
            after.setMonth(later);
            after.notifyDataSetChanged();
        } else if (position > lastPosition) {
            // Moving forward shifts the current month by one and refills only the page after it.
            // The page now showing was filled as the old "after" page.
            this.current = new DateInfoBuilder(this.current)
                    .shift(true, 0, 1, 0, 0, 0, 0, 0);
            // Uses the month already advanced, so this page holds two months past the previous
            // current.
            after.setMonth(new DateInfoBuilder(this.current).shift(true, 0, 1, 0, 0, 0, 0, 0));
            after.notifyDataSetChanged();
        } else {
            this.current = new DateInfoBuilder(this.current)
                    .shift(false, 0, 1, 0, 0, 0, 0, 0);
            before.setMonth(new DateInfoBuilder(this.current).shift(false, 0, 1, 0, 0, 0, 0, 0));
            before.notifyDataSetChanged();
        }

        // Must run last, because the branch above compares against the previous position.
        lastPosition = position;
    }

    @Override
    public void onPageScrolled(float positionOffset, int positionOffsetPixels) {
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

        CalDate newDate = this.current;
        host.applyDate(newDate);

        DateGridAdapter adapter = (DateGridAdapter) adapters.get(position % 4);
        // Copies this page's dates into the host's list in place, so anything holding a reference
        // to host.dates sees the change.
        host.dates.clear();
        host.dates.addAll(adapter.dates);
    }
}
