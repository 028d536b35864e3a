/*
 * Ease-out quintic curve f(t) = (t-1)^5 + 1, fast at first and slowing to rest, with f(0)=0 and
 * f(1)=1.
 */
package viewpager;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int mode;
    public EaseOutQuintInterpolator(int mode) {
        this.mode = mode;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (mode) {
            case 0:

                // Example: input 0.5 gives (-0.5)^5 + 1 = 0.96875; both branches compute this same
                // curve.
                float t = input - 1.0f;
                return (t * t * t * t * t) + 1.0f;
            default:
                float t2 = input - 1.0f;
                return (t2*t2*t2*t2*t2)+1.0f;
        }
    }
}
