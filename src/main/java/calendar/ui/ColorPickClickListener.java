/*
 * Lets the user change one of six color settings by tapping its swatch image. On a click it
 * records on the shared MainCategory which view is being edited: that view's id, the view itself,
 * a fixed key string and the setting's current color. Only after all four are set does it open the
 * picker through MainCategory.showColorPicker. The mode given at construction selects the setting.
 * Values 0 to 3 pick fill colors, 4 picks the calendar line color, and any other value picks the
 * main line color.
 */
package calendar.ui;

import android.view.View;
import android.widget.ImageView;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class ColorPickClickListener implements View.OnClickListener {

    public final MainCategory category;
    public final ImageView view;
    /**
     * Chooses the switch branch in onClick; any value outside 0 to 4, including negatives, falls
     * to the main line color branch.
     */
    public final int mode;

    public ColorPickClickListener(MainCategory category, ImageView iv, int mode) {
        this.mode = mode;
        this.category = category;
        this.view = iv;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                ImageView iv = view;
                // The view's id is stored and then passed to the picker as its dialog id, so one
                // number identifies both the dialog and the swatch being edited.
                category.colorDialogId = iv.getId();
                category.currentView = iv;
                category.currentViewId = "ivSearchTextColor";
                // The setting's present color is copied into selectedColorHex before the picker
                // opens, so the dialog starts from that color rather than from whatever the last
                // swatch left there.
                category.selectedColorHex = category.searchTextColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
            case 1: {
                ImageView iv = view;
                category.colorDialogId = iv.getId();
                category.currentView = iv;
                category.currentViewId = "ivShareTextColor";
                category.selectedColorHex = category.shareTextColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
            case 2: {
                ImageView iv = view;
                category.colorDialogId = iv.getId();
                category.currentView = iv;
                category.currentViewId = "ivDrawerHandleTextColor";
                category.selectedColorHex = category.drawerHandleTextColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
            case 3: {
                ImageView iv = view;
                category.colorDialogId = iv.getId();
                category.currentView = iv;
                category.currentViewId = "ivPastDateBackColor";
                category.selectedColorHex = category.pastDateColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.fill_color);
                break;
            }
            case 4: {
                ImageView iv = view;
                category.colorDialogId = iv.getId();
                category.currentView = iv;
                category.currentViewId = "ivCalLineColor";
                category.selectedColorHex = category.calLineColor;
                // The two line color settings open the picker with the line_color title; the four
                // fill settings use fill_color.
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.line_color);
                break;
            }
            // Reached for every mode other than 0 to 4.
            default: {
                ImageView iv = view;
                category.colorDialogId = iv.getId();
                category.currentView = iv;
                category.currentViewId = "ivMainLineColor";
                category.selectedColorHex = category.mainLineColor;
                MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex, R.string.line_color);
                break;
            }
        }
    }
}
