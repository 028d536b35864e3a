/*
 * Interpolator that maps input through a table of evenly spaced sample values and interpolates
 * linearly between the two samples around x.
 */
package interpolator;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {

    public final float[] vals;

    public final float step;

    public LookupInterpolator(float[] vals) {
        this.vals = vals;
        // step is the x spacing between samples; a one-entry table makes it infinite.
        step = 1f / (vals.length - 1);
    }

    @Override
    public final float getInterpolation(float x) {
        if (x >= 1)
            return 1;
        if (x <= 0)
            return 0;

        // Example: with 5 values (step 0.25) and x=0.6, position = min(2, 3) = 2 and weight =
        // (0.6-0.5)/0.25 = 0.4; the min keeps position+1 inside the table.
        int position = Math.min((int) ((vals.length - 1) * x), vals.length - 2);
        float quantized = position * step;
        float difference = x - quantized;
        float weight = difference / step;
        return vals[position] + weight * (vals[position + 1] - vals[position]);
    }
}
