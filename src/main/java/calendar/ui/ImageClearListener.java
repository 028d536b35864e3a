/*
 * Resets an icon chooser when clicked: it puts the "add" drawable back into the icon view, hides
 * the clear button with GONE and empties the activity's selectedIconPath. Both mode branches do
 * exactly the same work.
 */
package calendar.ui;

import android.view.View;
import android.widget.ImageView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.R;

public final class ImageClearListener implements View.OnClickListener {

    public final int mode;
    public final CalendarActivity activity;
    public final ImageView iconView;
    public final ImageView clearButton;

    public ImageClearListener(CalendarActivity activity, ImageView iconView, ImageView clearButton, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.iconView = iconView;
        this.clearButton = clearButton;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                iconView.setImageResource(R.drawable.add);
                // Forces a redraw so the replaced drawable shows at once.
                iconView.invalidate();
                clearButton.setVisibility(View.GONE);
                // Cleared in the same click as the view, so the stored path and the shown image
                // stay in step.
                activity.selectedIconPath = "";
                return;
            }
            default: {
                iconView.setImageResource(R.drawable.add);
                iconView.invalidate();
                clearButton.setVisibility(View.GONE);
                activity.selectedIconPath = "";
                return;
            }
        }
    }
}
