package calendar.ui;

import com.squareup.timessquare.CalendarPickerView;

/**
 * Receives the result of a date picker: either a chosen date (onDateSelected) or a date picked
 * away again (onDateUnselected).
 */
public interface DatePickerCallback extends CalendarPickerView.OnDateSelectedListener {
}
