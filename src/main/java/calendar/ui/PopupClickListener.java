/*
 * Handles two kinds of clicks on search result rows, chosen by mode. In mode 0 it acts as the
 * confirm button of a move-to-date dialog. If the picked day differs from the original day, it
 * saves the row's entries under the new date. On success it removes the row and updates the list,
 * badge and widgets, and it then closes the dialog. In every other mode it builds the row's
 * options popup anchored at the clicked view. It disables the move item for type "S", tints the
 * icons to match each item's state and passes menu selections to IndexedFilterCallback.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PopupClickListener implements View.OnClickListener {

    /**
     * Their meaning depends on mode: in mode 0 target is a DatePickerView, originalDate a Date and
     * dialog a Dialog; otherwise target is the row's type string.
     */
    public final Object target, originalDate, dialog;
    /**
     * In mode 0 this is cast to an ArrayList and handed to General.saveEvents together with the
     * new date.
     */
    public final Serializable entries;
    /**
     * Index into the owner adapter's items; in mode 0 the row at this index is removed after a
     * successful save.
     */
    public final int position;
    public final SearchEventAdapter owner;
    public final int mode;

    public PopupClickListener(SearchEventAdapter owner, Object target, Object originalDate, Serializable entries, int position, Object dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.originalDate = originalDate;
        this.entries = entries;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Date newDate = ((DatePickerView) target).getDate();
                // Formatting both dates as yyyyMMdd in the same time zone compares calendar days
                // only, so two times on the same day give equal strings and nothing is saved;
                // Locale.US keeps the digits ASCII so the string comparison holds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                sdf.setTimeZone(General.defaultTimeZone);
                if (sdf.format((Date) originalDate).compareTo(sdf.format(newDate)) != 0) {
                    SearchEventAdapter adapter = owner;
                    // The row is removed only when the save reports success; on failure the list
                    // stays as it was, but the dialog is still closed below.
                    if (General.saveEvents(newDate, (ArrayList) entries)) {
                        adapter.items.remove(position);
                        adapter.notifyDataSetChanged();

                        Context c = adapter.context;
                        General.updateBadgeCount(c);
                        General.updateWidgets(c);
                    }
                }
                ((Dialog) dialog).dismiss();
                break;
            }
            default: {
                SearchEventAdapter adapter = owner;
                MenuBuilder menu = new MenuBuilder(adapter.context);
                Context c = adapter.context;
                new MenuInflater(c).inflate(R.menu.popup_item_option, menu);
                MenuPopupHelper helper = new MenuPopupHelper(c, menu, v);
                helper.setForceShowIcon(true);
                // Rows of type "S", matched ignoring case, keep the move item visible but
                // disabled.
                if(((String)target).compareToIgnoreCase("S") == 0){
                    menu.findItem(R.id.move).setEnabled(false);
                }
                else{
                    menu.findItem(R.id.move).setEnabled(true);
                }

                int color = ContextCompat.getColor(c, R.color.image_view_enabled_tintColor);
                int disabledColor  = ContextCompat.getColor(c, R.color.image_view_disabled_tintColor);
                // Tinting runs after the enabled state is set, so each icon gets the color for its
                // final state.
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    Drawable icon = item.getIcon();
                    if (icon != null) {
                        // mutate gives this icon its own drawable state, so the color filter does
                        // not carry over to other uses of the same drawable resource.
                        icon.mutate();
                        if(item.isEnabled()){
                            icon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                        else{
                            icon.setColorFilter(disabledColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

                // Passing this lets the callback reach the row's fields when an item is chosen.
                menu.setCallback(new IndexedFilterCallback(8, this));
                // The popup is shown at the anchor; a missing anchor throws.
                helper.show();
                break;
            }
        }
    }
}
