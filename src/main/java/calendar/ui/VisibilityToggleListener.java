/*
 * On each click, shows the target layout when the checkbox is checked and collapses it with GONE
 * otherwise. Both branches of the mode switch apply the same rule, so the result depends only on
 * the checkbox state.
 */
package calendar.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public final class VisibilityToggleListener implements View.OnClickListener {

    public final int mode;
    public final CheckBox checkBox;
    public final RelativeLayout targetView;

    public VisibilityToggleListener(CheckBox checkBox, RelativeLayout targetView, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
        this.targetView = targetView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // GONE removes the target from layout, releasing its space to the surrounding
                // views.
                if (checkBox.isChecked()) {
                    targetView.setVisibility(View.VISIBLE);
                } else {
                    targetView.setVisibility(View.GONE);
                }
                return;
            default:
                if (checkBox.isChecked()) {
                    targetView.setVisibility(View.VISIBLE);
                } else {
                    targetView.setVisibility(View.GONE);
                }
                return;
        }
    }
}
