package calendar.ui;

/**
 * Receives the entry picked in a list row.
 */
public interface PickerCallback {
    /**
     * Called when a row is tapped, with the row's date and entry.
     */
    void onPicked(PickedEvent payload);
}
