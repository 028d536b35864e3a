/*
 * Dialog button listener: mode 0 dismisses the dialog whichever button was pressed, and any other
 * mode ignores the click.
 */
package calendar.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    private void onCancelClick(DialogInterface dialog, int button) {
    }

    private void onDismissClick(DialogInterface dialog, int button) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int button) {
        // The button argument is not checked, so positive, negative and neutral buttons all act
        // the same.
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
