package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.util.Preconditions;
import androidx.fragment.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment
{
    // Dialog to show; when unset, an empty default dialog is created instead.
    public AlertDialog alertDialog;
    public AlertDialog defaultDialog;

    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialogFragment() {}

    /**
     * Returns the supplied dialog when there is one; otherwise it turns off showing as a dialog and
     * builds a plain dialog once, then reuses it.
     */
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.alertDialog;
        if (dialog == null) {
            this.setShowsDialog(false);
            if (this.defaultDialog == null) {
                Context context = this.getContext();
                // The fragment must be attached, because the builder needs a context.
                Preconditions.checkNotNull(context);
                this.defaultDialog = (new AlertDialog.Builder(context)).create();
            }

            dialog = this.defaultDialog;
        }

        return dialog;
    }

    /**
     * Cancellation is forwarded only when a listener was set.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }
}
