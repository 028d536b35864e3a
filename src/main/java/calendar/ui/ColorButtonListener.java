/*
 * Opens a fill-colour picker for one of eight buttons on a shared MainCategory. Each click records
 * four things on the category: the button being edited, a string key for it and its current
 * colour. It then calls MainCategory.showColorPicker with that button's id, the colour and the
 * fill_color title. Indexes 0 to 6 pick a fixed button, and any other index picks the add-event
 * button.
 */
package calendar.ui;

import android.view.View;

import com.lanbenia.calendar.fin.g01.ExpButton;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class ColorButtonListener implements View.OnClickListener {
    /**
     * Chooses which colour setting a click edits. Values 0 to 6 map in order to the calendar,
     * menu, filter, setting, theme, share and rate buttons, and anything else maps to the
     * add-event button.
     */
    public final int index;
    public final MainCategory category;
    public final ExpButton button;

    /**
     * The id argument is stored as the selector index, not as a view id. The button's own view id
     * is read afresh on each click instead.
     */
    public ColorButtonListener(MainCategory category, ExpButton button, int id) {
        this.index = id;
        this.category = category;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Each case writes the same category fields in the same order before the picker call. When
        // the picker opens, the category already holds the button, its key and the starting
        // colour. For example, index 2 records btnMainFilterBackColor and the filterButtonColor
        // value.
        switch (this.index) {
            case 0: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainCalBackColor";
                this.category.selectedColorHex = this.category.calButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
            case 1: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainMenuBackColor";
                this.category.selectedColorHex = this.category.menuButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
            case 2: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainFilterBackColor";
                this.category.selectedColorHex = this.category.filterButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
            case 3: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainSettingBackColor";
                this.category.selectedColorHex = this.category.settingButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
            case 4: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainThemeBackColor";
                this.category.selectedColorHex = this.category.themeButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
            case 5: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainShareBackColor";
                this.category.selectedColorHex = this.category.shareButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
            case 6: {
                this.category.colorDialogId = this.button.getId();
                this.category.currentView = this.button;
                this.category.currentViewId = "btnMainRateBackColor";
                this.category.selectedColorHex = this.category.rateButtonColor;
                MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
                return;
            }
        }
        // Reached for any index outside 0 to 6, such as 7 or -1. An unknown index therefore edits
        // the add-event button's colour rather than doing nothing.
        this.category.colorDialogId = this.button.getId();
        this.category.currentView = this.button;
        this.category.currentViewId = "btnCalAddEventBackColor";
        this.category.selectedColorHex = this.category.addEventButtonColor;
        MainCategory.showColorPicker(this.category, this.category.colorDialogId, this.category.selectedColorHex, R.string.fill_color);
    }
}
