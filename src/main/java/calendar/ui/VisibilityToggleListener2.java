/*
 * Shows or hides two text views and an edit field when a MaterialSpinner item is selected.
 */
package calendar.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

/** Toggles the visibility of three views by the selected position. */
public final class VisibilityToggleListener2 implements MaterialSpinner.OnItemSelectedListener {
    public final TextView firstView;
    public final TextView secondView;

    /**
     * editText is shown and hidden together with secondView.
     */
    public final EditText editText;

    public VisibilityToggleListener2(TextView firstView, TextView secondView, EditText editText, int mode) {
        this.mode = mode;
        this.firstView = firstView;
        this.secondView = secondView;
        this.editText = editText;
    }

    public final int mode;

    @Override
    public final void onItemSelected(MaterialSpinner view, int pos, long id, Object item) {
        // Both modes apply the same mapping: position 0 shows only firstView, position 1 shows
        // secondView together with editText, and any other position hides all three.
        switch (this.mode) {
    case 0: {
        if (pos == 0) {
            this.firstView.setVisibility(View.VISIBLE);
            // Views are hidden with GONE rather than INVISIBLE, so they take no layout space.
            this.secondView.setVisibility(View.GONE);
            this.editText.setVisibility(View.GONE);
            break;
        }
        if (pos == 1) {
            this.firstView.setVisibility(View.GONE);
            this.secondView.setVisibility(View.VISIBLE);
            this.editText.setVisibility(View.VISIBLE);
            break;
        }
        // Positions from 2 upward reach this point, for example the third item, and leave none of
        // the three views shown.
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
        this.editText.setVisibility(View.GONE);
        break;
    }
    default: {
        if (pos == 0) {
            this.firstView.setVisibility(View.VISIBLE);
            this.secondView.setVisibility(View.GONE);
            this.editText.setVisibility(View.GONE);
            break;
        }
        if (pos == 1) {
            this.firstView.setVisibility(View.GONE);
            this.secondView.setVisibility(View.VISIBLE);
            this.editText.setVisibility(View.VISIBLE);
            break;
        }
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
        this.editText.setVisibility(View.GONE);
        break;
    }
}
    }
}
