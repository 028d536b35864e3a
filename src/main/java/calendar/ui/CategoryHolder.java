package calendar.ui;

import com.lanbenia.calendar.fin.g01.MainCategory;

/**
 * Wraps a MainCategory so it can be passed as a single object.
 */
public final class CategoryHolder {
	public final MainCategory category;

	public CategoryHolder(MainCategory category) {
		this.category = category;
	}
}
