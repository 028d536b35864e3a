package calendar.ui;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows exactly one of four panels, based on mode. Mode 0 shows the third panel, and every other
 * mode shows the second. The first and fourth panels are never made visible here.
 */
public final class PanelSwitchListener implements View.OnClickListener {
	public final int mode;
	public final RelativeLayout firstPanel;
	public final RelativeLayout secondPanel;
	public final RelativeLayout thirdPanel;
	public final RelativeLayout fourthPanel;

	public PanelSwitchListener(RelativeLayout view1, RelativeLayout view2, RelativeLayout view3, RelativeLayout view4, int m) {
		this.mode = m;
		this.firstPanel = view1;
		this.secondPanel = view2;
		this.thirdPanel = view3;
		this.fourthPanel = view4;
	}

	@Override
	public final void onClick(View clickedView) {
		switch (this.mode) {
			case 0:
				// INVISIBLE, not GONE, keeps each hidden panel's layout space, so switching panels
				// does not move the surrounding views.
				this.firstPanel.setVisibility(View.INVISIBLE);
				this.secondPanel.setVisibility(View.INVISIBLE);
				this.thirdPanel.setVisibility(View.VISIBLE);
				this.fourthPanel.setVisibility(View.INVISIBLE);
				break;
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
