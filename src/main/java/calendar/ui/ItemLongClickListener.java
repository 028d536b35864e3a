/*
 * Opens a copy and paste popup menu for a long-pressed calendar day. The day is looked up in the
 * shared DateState by grid position. Days before the minimum date, after the maximum date or in
 * the disabled list are refused unless limits are ignored. Menu items are enabled from the
 * clipboard and from two event lists for the day's key, and their icons are tinted to match. A
 * DayMenuCallback then receives the chosen action together with the unfiltered events.
 */
package calendar.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import util.CalendarUtils;
import hirondelle.date4j.DateTime;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.ContextCompat;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final DateState host;

    public ItemLongClickListener(DateState host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on dates lining up with the adapter positions one to one.
        DateTime date = (DateTime) this.host.dates.get(position);

        // Without an activity holder no menu opens, but the press is still reported as handled.
        if (this.host.activityHolder != null) {
            if (!this.host.ignoreLimits) {
                // A refused day returns false, so the long press is not consumed.
                if (this.host.minDate != null && date.compareTo(this.host.minDate) < 0) return false;

                if (this.host.maxDate != null && date.compareTo(this.host.maxDate) > 0) return false;

                if (this.host.disableDates != null && this.host.disableDates.indexOf(date) != -1) return false;
            }

            final Date d = CalendarUtils.toDate(date);
            final ActivityHolder holder = this.host.activityHolder;
            final CalendarActivity activity = holder.activity;
            final MenuBuilder menu = new MenuBuilder(activity);
            final MenuInflater inflater = new MenuInflater(activity);
            inflater.inflate(R.menu.popup_copy_paste, menu);
            final MenuPopupHelper popup = new MenuPopupHelper(activity, menu, view);
            popup.setForceShowIcon(true);
            MenuItem pasteItem = menu.findItem(R.id.paste);
            // Paste depends only on the clipboard having text, not on the day having events.
            pasteItem.setEnabled(!activity.getClipboardText().isEmpty());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            sdf.setTimeZone(General.defaultTimeZone);
            // The yyyyMMdd key, in the default time zone, is the lookup key for both event lists
            // below.
            String key = sdf.format(d);

            // The filtered list, which applies the activity's category filter, decides whether
            // share is offered. Copy, delete and move also need the raw list to be non-empty, so a
            // day whose events are all filtered out disables all four.
            ArrayList filteredEvents = General.collectEvents(activity, key, activity.categoryFilter, "SETB", "");

            ArrayList originalEvents = General.loadEventsForKey(key, "SETB", "");

            if (filteredEvents.isEmpty()) {
                menu.findItem(R.id.copy).setEnabled(false);
                menu.findItem(R.id.delete).setEnabled(false);
                menu.findItem(R.id.share).setEnabled(false);
                menu.findItem(R.id.move).setEnabled(false);
            } else {
                menu.findItem(R.id.share).setEnabled(true);
                if (originalEvents.isEmpty()) {
                    menu.findItem(R.id.copy).setEnabled(false);
                    menu.findItem(R.id.delete).setEnabled(false);
                    menu.findItem(R.id.move).setEnabled(false);
                } else {
                    menu.findItem(R.id.copy).setEnabled(true);
                    menu.findItem(R.id.delete).setEnabled(true);
                    menu.findItem(R.id.move).setEnabled(true);
                }
            }

            final int enabledColor =
                    ContextCompat.getColor(activity, R.color.image_view_enabled_tintColor);
            final int disabledColor =
                    ContextCompat.getColor(activity, R.color.image_view_disabled_tintColor);

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable drawable = item.getIcon();
                if (drawable != null) {
                    // mutate gives this icon its own drawable state, so the tint does not reach
                    // other drawables loaded from the same resource.
                    Drawable wrapped = drawable.mutate();
                    if (item.isEnabled()) {
                        wrapped.setColorFilter(enabledColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        wrapped.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }

            // The callback receives the unfiltered events, so its actions apply to everything
            // stored for the day.
            menu.setCallback(new DayMenuCallback(holder, originalEvents, d, key));
            if (!popup.isShowing()) {
                // A missing anchor throws.
                popup.show();
            }
        }
        return true;
    }

}
