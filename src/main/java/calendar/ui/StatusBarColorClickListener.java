/*
 * Opens the fill color picker for one of three background settings when its RelativeLayout is
 * tapped. Before the picker opens, it records on the shared MainCategory the layout's id, the
 * layout itself, a fixed key string and the setting's current color. Mode 0 edits the main status
 * bar color, mode 1 the calendar status bar color, and any other mode the month and year title
 * background.
 */
package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class StatusBarColorClickListener implements View.OnClickListener {

    public final MainCategory category;
    public final RelativeLayout layout;
    /**
     * Chooses the branch in onClick; any value other than 0 or 1 edits the month and year title
     * background.
     */
    public final int mode;

    public StatusBarColorClickListener(MainCategory category, RelativeLayout rl, int mode) {
        this.mode = mode;
        this.category = category;
        this.layout = rl;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                RelativeLayout rl = layout;
                // The layout's id serves both as the stored dialog id and as the id passed to the
                // picker.
                category.colorDialogId = rl.getId();
                category.currentView = rl;
                category.currentViewId = "relMainStatusBarBackColor";
                // The current color seeds the picker so the dialog opens on the value now in use.
                category.selectedColorHex = category.mainStatusBarColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
            case 1: {
                RelativeLayout rl = layout;
                category.colorDialogId = rl.getId();
                category.currentView = rl;
                category.currentViewId = "relCalStatusBarBackColor";
                category.selectedColorHex = category.calStatusBarColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
            // Reached for every mode except 0 and 1.
            default: {
                RelativeLayout rl = layout;
                category.colorDialogId = rl.getId();
                category.currentView = rl;
                category.currentViewId = "relMonthYearTitle";
                category.selectedColorHex = category.monthYearBackColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
        }
    }
}
