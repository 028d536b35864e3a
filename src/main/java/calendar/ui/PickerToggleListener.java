/*
 * Makes the primary of two number pickers the visible one and hides the secondary. Nothing happens
 * when the primary is already showing, so repeated clicks are harmless. The two labels' alpha
 * values follow the switch: the primary label dims and the secondary label returns to full
 * opacity. The mode field selects a branch, but both branches run the same code.
 */
package calendar.ui;

import android.view.View;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.NumberPickerWithColor;

public final class PickerToggleListener implements View.OnClickListener {

    /**
     * Switch selector; 0 and every other value currently behave the same.
     */
    public final int mode;
    public final NumberPickerWithColor primaryPicker;
    public final NumberPickerWithColor secondaryPicker;
    public final TextView primaryLabel;
    public final TextView secondaryLabel;

    public PickerToggleListener(NumberPickerWithColor primaryPicker, NumberPickerWithColor secondaryPicker,
                                TextView primaryLabel, TextView secondaryLabel, int mode) {
        this.mode = mode;
        this.primaryPicker = primaryPicker;
        this.secondaryPicker = secondaryPicker;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                View primary = this.primaryPicker;
                // If the primary picker is already showing, nothing changes.
                if (primary.getVisibility() == View.GONE) {
                    // After this branch exactly one picker is shown; GONE also removes the
                    // secondary from layout rather than just hiding it.
                    primary.setVisibility(View.VISIBLE);
                    this.secondaryPicker.setVisibility(View.GONE);
                    // 0.39 dims the label of the picker now on screen, and 1.0 makes the other
                    // label fully opaque.
                    this.primaryLabel.setAlpha(0.39f);
                    this.secondaryLabel.setAlpha(1.0f);
                }
                return;
            }
            default: {
                View primary = this.primaryPicker;
                if (primary.getVisibility() == View.GONE) {
                    primary.setVisibility(View.VISIBLE);
                    this.secondaryPicker.setVisibility(View.GONE);
                    this.primaryLabel.setAlpha(0.39f);
                    this.secondaryLabel.setAlpha(1.0f);
                }
                return;
            }
        }
    }
}
