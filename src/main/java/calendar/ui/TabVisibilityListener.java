/*
 * Click handler that switches the visible panel among four RelativeLayouts: mode 0 shows the third
 * panel, and every other mode shows the second. Each mode hides the rest and removes the host
 * activity's share, paste and clear buttons.
 */
package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

public final class TabVisibilityListener implements View.OnClickListener {
    public final ActivityHolder host;
    public final int mode;
    public final RelativeLayout firstPanel;
    public final RelativeLayout secondPanel;
    public final RelativeLayout thirdPanel;
    public final RelativeLayout fourthPanel;

    public TabVisibilityListener(ActivityHolder activityHolder, RelativeLayout firstPanel, RelativeLayout secondPanel, RelativeLayout thirdPanel, RelativeLayout fourthPanel, int mode) {
        this.host = activityHolder;
        this.mode = mode;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // INVISIBLE keeps the panel's layout space.
                this.firstPanel.setVisibility(View.INVISIBLE);
                this.secondPanel.setVisibility(View.INVISIBLE);
                this.thirdPanel.setVisibility(View.VISIBLE);
                this.fourthPanel.setVisibility(View.INVISIBLE);
                // GONE buttons take up no space while a panel is shown.
                this.host.activity.shareButton.setVisibility(View.GONE);
                this.host.activity.pasteButton.setVisibility(View.GONE);
                this.host.activity.clearButton.setVisibility(View.GONE);
                return;
            // Mode 1 and the default branch are identical; both show the second panel.
            case 1:
                this.firstPanel.setVisibility(View.INVISIBLE);
                this.secondPanel.setVisibility(View.VISIBLE);
                this.thirdPanel.setVisibility(View.INVISIBLE);
                this.fourthPanel.setVisibility(View.INVISIBLE);
                this.host.activity.shareButton.setVisibility(View.GONE);
                this.host.activity.pasteButton.setVisibility(View.GONE);
                this.host.activity.clearButton.setVisibility(View.GONE);
                return;
            default:
                this.firstPanel.setVisibility(View.INVISIBLE);
                this.secondPanel.setVisibility(View.VISIBLE);
                this.thirdPanel.setVisibility(View.INVISIBLE);
                this.fourthPanel.setVisibility(View.INVISIBLE);
                this.host.activity.shareButton.setVisibility(View.GONE);
                this.host.activity.pasteButton.setVisibility(View.GONE);
                this.host.activity.clearButton.setVisibility(View.GONE);
                return;
        }
    }
}
