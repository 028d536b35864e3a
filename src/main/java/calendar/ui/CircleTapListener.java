/*
 * On a confirmed single tap, selects the first text bar of the host whose bounds contain the touch
 * point.
 */
package calendar.ui;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

public final class CircleTapListener extends GestureDetector.SimpleOnGestureListener {

    public final CircleHost host;

    public CircleTapListener(CircleHost source) {
        super();
        host = source;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Bars with no bounds are skipped; the tap is consumed (true) even when no bar matches.
        for (TextBar bar : (List<TextBar>) host.textBars) {
            float x = e.getX();
            float y = e.getY();
            RectF bounds = bar.bounds;
            if (bounds != null && bounds.contains(x, y)) {
                bar.source.select(bar.position);
                break;
            }
        }
        return true;
    }
}
