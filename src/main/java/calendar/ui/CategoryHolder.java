package calendar.ui;

import com.google.android.material.slider.Slider;
import com.lanbenia.calendar.fin.g01.MainCategory;

/**
 * Wraps a MainCategory so it can be passed as a single object; as the theme dialog's slider
 * listener it keeps the chosen day-number size.
 */
public final class CategoryHolder implements Slider.OnChangeListener {
	public final MainCategory category;

	public CategoryHolder(MainCategory category) {
		this.category = category;
	}

	@Override
	public void onValueChange(Slider slider, float value, boolean fromUser) {
		category.dayNumberTextSize = (int) value;
	}
}
