/*
 * Refilters an icon grid on every query change or submit by building a fresh MixedViewAdapter from
 * the host activity's iconList and the query text. The adapter's data is stored as the activity's
 * iconNames before the grid receives the adapter, so the two stay in step. Modes 0 and 1 treat the
 * host as a CalendarActivity, and any other mode treats it as an ActivityHolder and uses its
 * activity.
 */
package calendar.ui;

import android.widget.GridView;
import android.widget.SearchView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

public final class CalendarSearchListener implements SearchView.OnQueryTextListener {
	public final int mode;
	/**
	 * This host object's type depends on mode. Inside both callbacks the parameter named target is
	 * the query text, so the host is reached only as this.target.
	 */
	public final Object target;
	public final GridView view;

	public CalendarSearchListener(Object target, GridView gridView, int mode) {
		this.mode = mode;
		this.target = target;
		this.view = gridView;
	}

	@Override
	public final boolean onQueryTextChange(String target) {
		switch (this.mode) {
			case 0:
				MixedViewAdapter adapter = new MixedViewAdapter((CalendarActivity) this.target, ((CalendarActivity) this.target).iconList, target);
				((CalendarActivity) this.target).iconNames = (String[]) adapter.data;
				this.view.setAdapter(adapter);
				this.view.invalidate();
				break;
			case 1:
				MixedViewAdapter adapter1 = new MixedViewAdapter((CalendarActivity) this.target, ((CalendarActivity) this.target).iconList, target);
				((CalendarActivity) this.target).iconNames = (String[]) adapter1.data;
				this.view.setAdapter(adapter1);
				this.view.invalidate();
				break;
			default:
				MixedViewAdapter adapter2 = new MixedViewAdapter(((ActivityHolder) this.target).activity, ((ActivityHolder) this.target).activity.iconList, target);
				((ActivityHolder) this.target).activity.iconNames = (String[]) adapter2.data;
				this.view.setAdapter(adapter2);
				this.view.invalidate();
				break;
		}
		// Returning false leaves SearchView's own default handling in place.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String target) {
		switch (this.mode) {
			case 0:
				MixedViewAdapter adapter = new MixedViewAdapter((CalendarActivity) this.target, ((CalendarActivity) this.target).iconList, target);
				((CalendarActivity) this.target).iconNames = (String[]) adapter.data;
				this.view.setAdapter(adapter);
				this.view.invalidate();
				break;
			case 1:
				MixedViewAdapter adapter1 = new MixedViewAdapter((CalendarActivity) this.target, ((CalendarActivity) this.target).iconList, target);
				((CalendarActivity) this.target).iconNames = (String[]) adapter1.data;
				this.view.setAdapter(adapter1);
				this.view.invalidate();
				break;
			default:
				MixedViewAdapter adapter2 = new MixedViewAdapter(((ActivityHolder) this.target).activity, ((ActivityHolder) this.target).activity.iconList, target);
				((ActivityHolder) this.target).activity.iconNames = (String[]) adapter2.data;
				this.view.setAdapter(adapter2);
				this.view.invalidate();
				break;
		}
		// Submit does the same work as a text change, so pressing search with an unchanged query
		// rebuilds the same list.
		return false;
	}
}
