package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Mode 0 hides layout and shows otherLayout, any other mode the reverse; 4 is INVISIBLE, which
 * keeps layout space.
 */
public final class LayoutSwapListener implements View.OnClickListener {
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
                this.layout.setVisibility(4);
                this.otherLayout.setVisibility(0);
                return;
            default:
                this.layout.setVisibility(0);
                this.otherLayout.setVisibility(4);
                return;
        }
    }
}
