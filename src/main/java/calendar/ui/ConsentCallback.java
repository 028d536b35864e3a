package calendar.ui;

import android.app.Activity;

/**
 * Holds the activity given at construction. The reference cannot change afterwards.
 */
public final class ConsentCallback {
    public final Activity activity;

    public ConsentCallback(Activity activity) {
        this.activity = activity;
    }
}
