package calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import util.CalendarUtils;

import hirondelle.date4j.DateTime;

/**
 * Tap on a day cell of the month grid: days before minDate, after maxDate or among the disabled
 * days are ignored unless ignoreLimits is set; otherwise the host's date listener gets the day.
 */
public final class DateItemClickListener implements AdapterView.OnItemClickListener {
    public final DateState host;

    public DateItemClickListener(DateState host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the dates of the page now showing, so that list must stay in the grid's
        // order.
        DateTime date = this.host.dates.get(position);
        // While no holder is set, taps on days are ignored.
        if (this.host.activityHolder == null) {
            return;
        }
        if (!this.host.ignoreLimits) {
            if (this.host.minDate != null && date.lt(this.host.minDate)) return;
            if (this.host.maxDate != null && date.gt(this.host.maxDate)) return;
            // indexOf uses DateTime.equals, so a disabled entry must match the cell's date fields
            // exactly.
            if (this.host.disableDates != null && this.host.disableDates.indexOf(date) != -1) return;
        }
        this.host.activityHolder.onSelectDate(CalendarUtils.toDate(date), view);
    }
}
