/*
 * Receives the outcome of a date picker: either a chosen date or a cancellation.
 */
package calendar.ui;

import java.util.Date;

public interface DatePickerCallback {
    void onCancel();

    void onDateSelected(Date date);
}
