package calendar.ui;

import android.content.ClipData;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * The long-press menu of a day on the month grid: copy the day's stored entries to the clipboard
 * ("icon þ text þ colour þ type þ status", entries joined by ß), paste copied entries onto the
 * day, delete the day's entries, share them, or move them to another date. Afterwards the grid,
 * toolbar, badge and widgets are refreshed.
 */
public final class DayMenuCallback implements MenuBuilder.Callback {
    public final ActivityHolder host;
    public final ArrayList events;
    public final Date date;
    public final String key;

    public DayMenuCallback(ActivityHolder host, ArrayList events, Date date, String key) {
        this.host = host;
        this.events = events;
        this.date = date;
        this.key = key;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        CalendarActivity activity = this.host.activity;
        int id = item.getItemId();
        try {
            if (id == R.id.copy) {
                // Copying goes through DayClickListener in mode 1 with no view. It returns before
                // the refresh below because nothing stored changes.
                new DayClickListener(this.host, this.date, 1).onClick(null);
                return true;
            } else if (id == R.id.paste) {
                String clipboardText = activity.getClipboardText();
                // Entries are split on ß and their fields on þ, the format the copy action writes.
                for (String entry : clipboardText.split(General.germanSharpS)) {
                    String[] fields = entry.split(General.thornChar);
                    // A single field is the text alone. For example, the entry "Dentist" gives no
                    // icon, no colour, no status and type General.entryTypeValues[0].
                    String icon = fields.length > 1 ? fields[0] : "";
                    String text = fields.length > 1 ? fields[1] : fields[0];
                    String color = fields.length > 2 ? fields[2] : "";
                    String type = fields.length > 3 ? fields[3] : General.entryTypeValues[0];
                    String status = fields.length > 4 ? fields[4] : "";
                    // Entries whose text is blank are skipped, so an empty clipboard or a trailing
                    // ß adds nothing.
                    if (text.trim().length() > 0) {
                        General.addRepeatingEventsUntil(this.date, this.date, 0, 1, true, icon, text, color, type, status, "", "");
                    }
                }
            } else if (id == R.id.delete) {
                for (Object event : this.events) {
                    // Each entry is removed by its own preference key, so every entry in the day's
                    // list goes.
                    General.deleteEvents(((DayEvent) event).date, "");
                }
            } else if (id == R.id.share) {
                // Share and move return before the refresh below.
                CalendarActivity.shareEvents(activity, this.key);
                return true;
            } else if (id == R.id.move) {
                CalendarActivity.showDatePickerDialog(activity, this.date, this.events);
                return true;
            }
            // Reached after paste, delete or an item id this menu does not handle.
            activity.calendarFragment.refresh(true);
            activity.updateToolbarButtons();
            General.updateBadgeCount(activity);
            General.updateWidgets(activity);
        } catch (Exception e) {
        }
        // True is returned even when an action threw, so the item always counts as handled and no
        // error is shown.
        return true;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
