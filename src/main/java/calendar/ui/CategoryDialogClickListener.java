/*
 * Handles a click in a category dialog in one of two ways, chosen by mode. Mode 0 saves each
 * category's color and stores the selected keys as the event filter; any other mode clears all
 * events. Both paths then refresh the event lists, badge count and widgets before dismissing the
 * dialog.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class CategoryDialogClickListener implements View.OnClickListener {

    public final MainCategory category;
    public final Dialog dialog;
    /**
     * 0 saves the category settings; any other value clears events.
     */
    public final int mode;

    public CategoryDialogClickListener(MainCategory category, Dialog dialog, int mode) {
        this.mode = mode;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Seconds since the epoch, appended to each color as "color|seconds".
                String nowString = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                SharedPreferences.Editor editor = General.prefs.edit();
                boolean checked;
                String category_list = "";

                // Each category's color is written whether or not it is selected; selected keys
                // are joined with commas, so keys a and c selected give "a,c", and none gives an
                // empty filter.
                for (int i = 0; i < category.categories.size(); i++) {
                    final CategoryItem catItem = (CategoryItem) category.categories.get(i);

                    editor.putString(category.themePrefix + "CATEGORY_BACKCOLOR_" + catItem.key,
                            catItem.backColor + "|" + nowString);
                    checked = catItem.selected;

                    if (checked) {
                        if (category_list.length() == 0) {
                            category_list = catItem.key;
                        } else {
                            category_list += "," + catItem.key;
                        }
                    }
                }
                editor.putString("SETTINGS_FILTER_EVENT", category_list);
                // commit writes synchronously, before the lists are refreshed from the new
                // settings.
                editor.commit();

                category.refreshEventLists();
                General.updateBadgeCount(category);
                General.updateWidgets(category);

                dialog.dismiss();
                break;
            }
            default:
                try {
                    General.clearAllEvents();

                    category.refreshEventLists();
                    General.updateBadgeCount(category);
                    General.updateWidgets(category);

                    // Toast level 1 after a successful clear, 3 if clearing or refreshing throws.
                    General.showToast(category, category.getString(R.string.clear_custom_events), 1);
                } catch (Exception ignore) {
                    General.showToast(category, category.getString(R.string.clear_custom_events), 3);
                }

                // Dismissal failures are caught so the click handler does not throw from here.
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {

                }
                break;
        }
    }
}
