package calendar.ui;

import callback.ColorPickerCallbackData;

/**
 * Receives a ColorPickerCallbackData.
 */
public interface PickerCallback {
    /**
     * Called when a row is tapped, with the row's date and entry.
     */
    void onPicked(ColorPickerCallbackData payload);
}
