package calendar.ui;

import android.view.View;

/**
 * Used where a view must take clicks so they do not reach views beneath it.
 */
public final class NoOpClickListener implements View.OnClickListener {
    // Consumes the click without doing anything
    @Override
    public final void onClick(View view) {
    }
}
