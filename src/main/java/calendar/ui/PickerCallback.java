package calendar.ui;

import callback.ColorPickerCallbackData;

/**
 * Receives a ColorPickerCallbackData.
 */
public interface PickerCallback {
    /**
     * Called once a color picker result is ready.
     */
    void onPicked(ColorPickerCallbackData payload);
}
