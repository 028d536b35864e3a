/*
 * Swaps which of two RelativeLayouts is visible on click, with the direction fixed by mode.
 */
package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Mode 0 hides layout and shows otherLayout, any other mode the reverse; a hidden layout keeps
 * its space.
 */
public final class LayoutSwapListener implements View.OnClickListener {
    /**
     * Only 0 is tested and every other value takes the reverse branch, so a pair of listeners with
     * modes 0 and 1 flips the two layouts back and forth.
     */
    public final int mode;
    public final RelativeLayout layout;
    public final RelativeLayout otherLayout;

    public LayoutSwapListener(RelativeLayout layout, RelativeLayout otherLayout, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.otherLayout = otherLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.layout.setVisibility(View.INVISIBLE);
                this.otherLayout.setVisibility(View.VISIBLE);
                return;
            default:
                this.layout.setVisibility(View.VISIBLE);
                this.otherLayout.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
