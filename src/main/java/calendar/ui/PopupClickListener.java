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

import g0.f_2;
import m.i_2;
import m.q_2;
import m.s_2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Click handler with two behaviours picked by mode: 0 saves a date change from a dialog, any other
 * mode opens the item's option menu.
 */
public final class PopupClickListener implements View.OnClickListener {

    /**
     * The meaning of target depends on mode: a date picker view for 0, a type string otherwise.
     */
    public final Object target, originalDate, dialog;
    public final Serializable entries;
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
                // Dates are compared as day strings in the app's default zone, so picking another
                // time on the same day saves nothing.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                sdf.setTimeZone(General.defaultTimeZone);
                if (sdf.format((Date) originalDate).compareTo(sdf.format(newDate)) != 0) {
                    SearchEventAdapter adapter = owner;
                    Context c = adapter.context;
                    // The list row is removed only when the save reports success; the dialog is
                    // dismissed either way.
                    if (General.saveEvents(newDate, (ArrayList) entries)) {
                        adapter.items.remove(position);
                        adapter.notifyDataSetChanged();

                        Context c1 = adapter.context;
                        General.updateBadgeCount(c1);
                        General.updateWidgets(c1);
                    }
                }
                ((Dialog) dialog).dismiss();
                break;
            }
            default: {
                SearchEventAdapter adapter = owner;
                i_2 menu = new i_2(adapter.context);
                Context c = adapter.context;
                new MenuInflater(c).inflate(R.menu.popup_item_option, menu);
                s_2 helper = new s_2(c, menu, v);
                helper.g = true;
                q_2 popup = helper.i;
                if (popup != null) {
                    popup.q(true);
                }
                // Type "S" entries get the move option disabled.
                if(((String)target).compareToIgnoreCase("S") == 0){
                    menu.findItem(R.id.move).setEnabled(false);
                }
                else{
                    menu.findItem(R.id.move).setEnabled(true);
                }

                // Each icon is mutated before tinting so the color filter does not carry over to
                // other users of the same drawable.
                int color = f_2.b(c, R.color.image_view_enabled_tintColor);
                int disabledColor  = f_2.b(c, R.color.image_view_disabled_tintColor);
                for (int i = 0; i < menu.f.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    Drawable icon = item.getIcon();
                    if (icon != null) {
                        icon.mutate();
                        if(item.isEnabled()){
                            icon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                        else{
                            icon.setColorFilter(disabledColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

                menu.e = new MenuCallback(8, this);
                // The popup is shown at offset 0,0 only if it is not already showing; a missing
                // anchor throws.
                if (!helper.b()) {
                    if (helper.e == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    helper.d(0, 0, false, false);
                }
                break;
            }
        }
    }
}
