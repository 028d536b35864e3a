/*
 * Shows one of four panels on click and makes the other three INVISIBLE, so they keep their layout
 * space.
 */
package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

public final class PanelSwitchListener implements View.OnClickListener {
	public final int mode;
	public final RelativeLayout firstPanel;
	public final RelativeLayout secondPanel;
	public final RelativeLayout thirdPanel;
	public final RelativeLayout fourthPanel;

	/**
	 * Mode picks which panel becomes visible. All four panels must be non-null, because each click
	 * sets every one of them.
	 */
	public PanelSwitchListener(RelativeLayout firstPanel, RelativeLayout secondPanel, RelativeLayout thirdPanel, RelativeLayout fourthPanel, int mode) {
		this.mode = mode;
		this.firstPanel = firstPanel;
		this.secondPanel = secondPanel;
		this.thirdPanel = thirdPanel;
		this.fourthPanel = fourthPanel;
	}

	@Override
	public final void onClick(View clickedView) {
		switch (this.mode) {
			case 0:
				this.firstPanel.setVisibility(View.INVISIBLE);
				this.secondPanel.setVisibility(View.INVISIBLE);
				this.thirdPanel.setVisibility(View.VISIBLE);
				this.fourthPanel.setVisibility(View.INVISIBLE);
				break;
			// Mode 1 and every other mode both reveal the second panel; only mode 0 selects a
			// different one.
			case 1:
				this.firstPanel.setVisibility(View.INVISIBLE);
				this.secondPanel.setVisibility(View.VISIBLE);
				this.thirdPanel.setVisibility(View.INVISIBLE);
				this.fourthPanel.setVisibility(View.INVISIBLE);
				break;
			default:
				this.firstPanel.setVisibility(View.INVISIBLE);
				this.secondPanel.setVisibility(View.VISIBLE);
				this.thirdPanel.setVisibility(View.INVISIBLE);
				this.fourthPanel.setVisibility(View.INVISIBLE);
				break;
		}
	}
}
