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

    public static Bitmap combineBitmaps(Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight) {
        // Each cell is sized from topLeft, topRight and bottomLeft, while bottomRight is placed at
        // bottomLeft's width and height.
        // Bitmaps of unequal size can overlap or be clipped; two 100x50 inputs give a 200x100
        // result.
        int width = 2 * Math.max(topLeft.getWidth(), topRight.getWidth());
        int height = 2 * Math.max(topLeft.getHeight(), bottomLeft.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        c.drawBitmap(topLeft, 0, 0, null);
        c.drawBitmap(topRight, topLeft.getWidth(), 0, null);
        c.drawBitmap(bottomLeft, 0, topLeft.getHeight(), null);
        c.drawBitmap(bottomRight, bottomLeft.getWidth(), bottomLeft.getHeight(), null);

        return bitmap;
    }
}
