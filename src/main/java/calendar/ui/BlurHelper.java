package calendar.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a snapshot of the screen behind an expanded button (a box blur of a quarter-size copy,
 * three passes) and hands the result to the callback. The fields are set before task runs.
 */
public final class BlurHelper {
    public BlurDoneCallback callback;
    public Context context;
    public Bitmap bitmap;
    public float radius;
    public final Runnable task = this::blur;

    public void blur() {
        Bitmap source = this.bitmap;
        if (source == null || this.callback == null) {
            return;
        }
        // Blurring a quarter-size copy is about 16 times less work. Example: 1080x1920 becomes
        // 270x480. The max keeps at least 1 pixel for tiny sources.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // copy gives a mutable ARGB_8888 bitmap, so the setPixels call below is allowed.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image. Example: radius 10 gives round(2.5) = 3. It is never
        // below 1.
        int r = Math.max(1, Math.round(this.radius / 4));
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three horizontal plus vertical box passes approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, w, h, r, true);
            pixels = boxBlur(pixels, w, h, r, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        this.callback.onBlurred(small);
    }

    /** One horizontal or vertical box blur pass of radius r. */
    public static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is clipped, and n counts only the pixels inside it, so
                // the edges do not darken.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel average stays within 0-255, so the shifts rebuild a valid ARGB
                // value.
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
