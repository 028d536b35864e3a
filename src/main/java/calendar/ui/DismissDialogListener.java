/*
 * Closes a dialog when the view it is attached to is clicked; mode picks the branch, and every
 * branch dismisses the same dialog. Modes 0 and 1 let an exception from dismiss() propagate out of
 * onClick, while modes 2 to 6, and any other value, catch every Exception and return quietly.
 */
package calendar.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    /**
     * Any int is accepted: values outside 0 to 6 reach the default branch, which behaves like
     * modes 2 to 6.
     */
    public final int mode;
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                // From this branch on, a failing dismiss() is swallowed and the click simply ends.
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 6:
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
