/*
 * Opens a color picker for one of four category color settings, chosen by the mode given at
 * construction. Each branch first writes the target layout's id, the layout itself and a name
 * string into shared fields of the MainCategory. It then copies the setting's current color into
 * selectedColorHex and calls MainCategory.showColorPicker with that color as the start value. That
 * shared state names the setting the picker is working on.
 */
package calendar.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

/** Click handler for category-color buttons (mode 0-3). */
public final class CategoryColorClickListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final MainCategory category;

    public CategoryColorClickListener(MainCategory category, LinearLayout layout, int mode) {
        this.mode = mode;
        this.category = category;
        this.layout = layout;
    }

    public final int mode;

    @Override
    public final void onClick(View v) {
        // Mode 0 edits the main background, 1 the other-month cell background, 2 the day-of-week
        // title background, and 3 or any other value the day-of-week title text color. The order
        // of cases in the switch has no effect on which branch runs.
        switch (this.mode) {
    case 2: {
        this.category.colorDialogId = this.layout.getId();
        this.category.currentView = this.layout;
        this.category.currentViewId = "llDOWTitleBackColor";
        MainCategory mainCategory = this.category;
        // The chained assignment stores the setting's current color in selectedColorHex and passes
        // the same value on as the picker's start color. Background settings use the fill-color
        // title, while the text setting uses the text-color title.
        String color = mainCategory.selectedColorHex = mainCategory.dowTitleBackColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.fill_color);
        break;
    }
    case 1: {
        this.category.colorDialogId = this.layout.getId();
        this.category.currentView = this.layout;
        this.category.currentViewId = "llCellOtherMonthBackColor";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.otherMonthCellBackColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.fill_color);
        break;
    }
    default: {
        this.category.colorDialogId = this.layout.getId();
        this.category.currentView = this.layout;
        this.category.currentViewId = "llDOWTitleTextColor";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.dowTitleTextColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.text_color);
        break;
    }
    case 0: {
        this.category.colorDialogId = this.layout.getId();
        this.category.currentView = this.layout;
        this.category.currentViewId = "llMainBackground";
        MainCategory mainCategory = this.category;
        String color = mainCategory.selectedColorHex = mainCategory.mainBackgroundColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, color, R.string.fill_color);
    }
}
    }
}
