package calendar.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

public abstract class BitmapGrid {

    public static final int DEFAULT_VALUE = 0;

    static {
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public static Bitmap combineBitmaps(Bitmap b1, Bitmap b2, Bitmap b3, Bitmap b4) {
        // Each cell is sized from b1, b2 and b3, while b4 is placed at b3's width and height.
        // Bitmaps of unequal size can overlap or be clipped; two 100x50 inputs give a 200x100
        // result.
        int width = 2 * Math.max(b1.getWidth(), b2.getWidth());
        int height = 2 * Math.max(b1.getHeight(), b3.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        c.drawBitmap(b1, 0, 0, null);
        c.drawBitmap(b2, b1.getWidth(), 0, null);
        c.drawBitmap(b3, 0, b1.getHeight(), null);
        c.drawBitmap(b4, b3.getWidth(), b3.getHeight(), null);

        return bitmap;
    }
}
