package calendar.ui;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnDismissListener} that does nothing.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    /** Dismiss hook — empty. */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
