package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * On click, shows one of four panels and removes the share, paste and clear buttons. Mode 0 shows
 * the third panel; any other mode shows the second.
 */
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
                // 4 is INVISIBLE, which keeps the panel's layout space. 0 is VISIBLE.
                this.firstPanel.setVisibility(4);
                this.secondPanel.setVisibility(4);
                this.thirdPanel.setVisibility(0);
                this.fourthPanel.setVisibility(4);
                ActivityHolder activityHolder = this.host;
                // 8 is GONE, so these buttons take up no space while a panel is shown.
                activityHolder.activity.shareButton.setVisibility(8);
                activityHolder.activity.pasteButton.setVisibility(8);
                activityHolder.activity.clearButton.setVisibility(8);
                return;
            case 1:
                this.firstPanel.setVisibility(4);
                this.secondPanel.setVisibility(0);
                this.thirdPanel.setVisibility(4);
                this.fourthPanel.setVisibility(4);
                ActivityHolder activityHolder2 = this.host;
                activityHolder2.activity.shareButton.setVisibility(8);
                activityHolder2.activity.pasteButton.setVisibility(8);
                activityHolder2.activity.clearButton.setVisibility(8);
                return;
            // Identical to case 1, so any mode other than 0 shows the second panel.
            default:
                this.firstPanel.setVisibility(4);
                this.secondPanel.setVisibility(0);
                this.thirdPanel.setVisibility(4);
                this.fourthPanel.setVisibility(4);
                ActivityHolder activityHolder3 = this.host;
                activityHolder3.activity.shareButton.setVisibility(8);
                activityHolder3.activity.pasteButton.setVisibility(8);
                activityHolder3.activity.clearButton.setVisibility(8);
                return;
        }
    }
}
