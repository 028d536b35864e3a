/*
 * Handles taps on a search-result row in one of two modes, chosen by which constructor was used.
 * Mode 0 opens a delete popup anchored to the row's status icon and hands the choice to
 * PopupItemClickListener. Mode 1 syncs the favorite flag "F" with the row's toggle, rewrites the
 * stored record in General.prefs under prefKey, updates the cached DayEvent in the owning adapter
 * and refreshes the row.
 */
package calendar.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupMenu;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

/** Click handler for entry rows in search/list. */
public final class EntryFlagClickListener implements View.OnClickListener {
    public final String flags;
    public final EventViewHolder rowHolder;
    public final String prefKey;
    public final SearchEventAdapter owner;
    public final int position;

    /**
     * Argument order tells the two constructors apart: this one, with flags before the holder,
     * builds mode 1, and the other builds mode 0.
     */
    public EntryFlagClickListener(SearchEventAdapter owner, String flags, EventViewHolder rowHolder, String prefKey, int position) {
        this.mode = 1;
        this.owner = owner;
        this.flags = flags;
        this.rowHolder = rowHolder;
        this.prefKey = prefKey;
        this.position = position;
    }

    public EntryFlagClickListener(SearchEventAdapter owner, EventViewHolder rowHolder, String flags, int position, String prefKey) {
        this.mode = 0;
        this.owner = owner;
        this.rowHolder = rowHolder;
        this.flags = flags;
        this.position = position;
        this.prefKey = prefKey;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
    case 0: {
        PopupMenu popup = new PopupMenu(this.owner.context, this.rowHolder.statusIconB);
        popup.getMenuInflater().inflate(R.menu.popup_delete_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupItemClickListener(this));
        popup.show();
        break;
    }
    default: {
        SearchEventAdapter owner = this.owner;
        int itemIndex = this.position;
        boolean checked = this.rowHolder.favoriteButton.isChecked();
        String updatedFlags = this.flags;
        if (checked) {
            // Checking adds one "F" only if none is present, so "A" becomes "AF". Unchecking
            // removes every "F", so "AF" becomes "A".
            if (!updatedFlags.contains("F")) {
                updatedFlags = updatedFlags.trim() + "F";
            }
        } else if (updatedFlags.contains("F")) {
            updatedFlags = updatedFlags.trim().replace("F", "");
        }
        String key = this.prefKey;
        // The cached item is only updated after the stored record was rewritten
        update: {
            try {
                String raw = General.prefs.getString(key, "");
                if (raw.length() <= 0) break update;
                String[] parts = raw.split("\\|");
                // A record without a '|' separator splits into one part and is left untouched.
                // Otherwise every field except the flags is carried over unchanged from the parsed
                // record.
                if (parts.length <= 1) break update;
                DayEvent settings = General.parseEventRecord(key, parts);
                SharedPreferences.Editor editor = General.prefs.edit();
                String rebuilt = General.buildRecord(settings.title, settings.groupId, settings.iconPath, settings.color, settings.type, settings.status, updatedFlags, settings.notification);
                editor.putString(key, rebuilt);
                editor.commit();
            }
            catch (Exception e) {
                break update;
            }
            DayEvent item = (DayEvent) owner.items.get(itemIndex);
            item.flags = updatedFlags != null ? updatedFlags : "";
        }
        // This runs on every path, so the row is redrawn even when the stored record was not
        // rewritten.
        owner.notifyItemChanged(itemIndex);
        break;
    }
}
    }
}
