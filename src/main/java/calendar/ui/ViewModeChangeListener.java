/*
 * Switches a date picker between two filter modes when a radio choice changes, then rebuilds the
 * picker around a fixed date.
 */
package calendar.ui;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import picker.CalendarOptions;

public final class ViewModeChangeListener implements RadioGroup.OnCheckedChangeListener {
	public final CalendarActivity activity;
	public final Calendar calendar;
	public final DatePickerView datePicker;
	public final RadioButton radioButton;
	public final EditText searchField;

	public ViewModeChangeListener(CalendarActivity activity, EditText editText, RadioButton radioButton, DatePickerView datePickerView, Calendar calendar) {
		this.activity = activity;
		this.searchField = editText;
		this.radioButton = radioButton;
		this.datePicker = datePickerView;
		this.calendar = calendar;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		General.hideKeyboard(this.activity, this.searchField);
		// The group and the checked id are ignored, and only the stored radio button decides:
		// checked sets currentFilter to 2, unchecked sets it to 3.
		if (this.radioButton.isChecked()) {
			this.activity.currentFilter = 2;
		} else {
			this.activity.currentFilter = 3;
		}
		// The picker is reconfigured for the new filter, given fresh default options, refreshed,
		// and then scrolled back to the calendar's date, which this listener does not modify.
		CalendarActivity.configureDatePicker(this.datePicker, this.calendar.getTime(), this.activity.currentFilter);
		this.datePicker.setOptions(new CalendarOptions());
		List emptyEvents = Collections.EMPTY_LIST;
		this.datePicker.refresh();
		this.datePicker.scrollToDate(this.calendar.getTime());
	}
}
