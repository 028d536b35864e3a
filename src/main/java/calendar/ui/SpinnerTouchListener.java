/*
 * Freezes a MaterialSpinner's layout at its current size and position each time it is touched. The
 * handler builds new LinearLayout params from the spinner's measured width and left offset, with a
 * WRAP_CONTENT height, and applies them before the touch goes on. All five mode branches run
 * identical code, so the mode value changes nothing today.
 */
package calendar.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * On touch, re-applies the spinner's current width and left position as its layout params.
 */
public final class SpinnerTouchListener implements View.OnTouchListener {

    /**
     * Chooses among cases 0 to 3 and default; all of them do the same work.
     */
    public final int mode;
    public final MaterialSpinner spinner;

    public SpinnerTouchListener(MaterialSpinner spinner, int mode) {
        this.mode = mode;
        this.spinner = spinner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                final MaterialSpinner spinner = SpinnerTouchListener.this.spinner;
                // Fixes the width to the pixels measured right now; a spinner laid out at 300 px
                // stays 300 px wide even if its content later changes size. Creating LinearLayout
                // params assumes the spinner's parent is a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spinner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // getLeft is the offset inside the parent, so reusing it as leftMargin keeps the
                // spinner where it already was.
                params.leftMargin = spinner.getLeft();
                spinner.setLayoutParams(params);
                // Returning false leaves the touch unconsumed, so the spinner's own touch handling
                // still runs after the params change.
                return false;
            }
            case 1: {
                final MaterialSpinner spinner = SpinnerTouchListener.this.spinner;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spinner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = spinner.getLeft();
                spinner.setLayoutParams(params);
                return false;
            }
            case 2: {
                final MaterialSpinner spinner = SpinnerTouchListener.this.spinner;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spinner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = spinner.getLeft();
                spinner.setLayoutParams(params);
                return false;
            }
            case 3: {
                final MaterialSpinner spinner = SpinnerTouchListener.this.spinner;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spinner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = spinner.getLeft();
                spinner.setLayoutParams(params);
                return false;
            }
            default: {
                final MaterialSpinner spinner = SpinnerTouchListener.this.spinner;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spinner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = spinner.getLeft();
                spinner.setLayoutParams(params);
                return false;
            }
        }
    }
}
