package calendar.ui;

import android.view.View;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

/**
 * Click on the colour swatch of a category row: opens the colour picker seeded with the
 * category's colour. MainCategory.onColorSelected writes the choice back to the row at
 * categoryIndex, so the index is recorded before the picker opens.
 */
public final class FilterItemClickListener implements View.OnClickListener {
    public final MixedViewAdapter adapter;
    public final FilterViewHolder holder;
    public final CategoryItem item;
    public final int position;

    public FilterItemClickListener(MixedViewAdapter adapter, FilterViewHolder holder, CategoryItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // In the category mode the adapter's data is the activity.
        MainCategory category = (MainCategory) this.adapter.data;
        category.categoryIndex = this.position;
        // colorDialogId, currentView and currentViewId tell the picker's result which swatch to
        // repaint and which setting to store. The setting id is "CATEGORY_BACKCOLOR_" plus the
        // item's key.
        category.colorDialogId = this.holder.colorView.getId();
        category.currentView = this.holder.colorView;
        category.currentViewId = "CATEGORY_BACKCOLOR_" + this.item.key;
        // The picker opens on the category's current fill colour, which is also kept as
        // selectedColorHex.
        String color = category.selectedColorHex = this.item.backColor;
        MainCategory.showColorPicker(category, category.colorDialogId, color, R.string.fill_color);
    }
}
