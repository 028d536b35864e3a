package ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of an {@link com.lanbenia.calendar.fin.g01.ExpButton}: a coloured circle with an
 * optional icon drawn inset by iconPaddingDp. Item 0 of a button is its main button.
 */
public final class ButtonIcon {
    /**
     * Opaque ARGB values (alpha 0xFF); color and backgroundColor start out equal.
     */
    public int color = 0xFF2196F3;
    public int backgroundColor = 0xFF2196F3;
    public boolean hasImage;
    public Drawable image;
    public boolean isMainButton;
    public float iconPaddingDp;
    public boolean pressed;

    /** An icon button from a drawable resource, the icon inset by padDp on each side. */
    public static ButtonIcon create(Context context, int res, float padDp) {
        ButtonIcon item = new ButtonIcon();
        // Only create sets hasImage; a ButtonIcon made with new stays without an image.
        item.hasImage = true;
        item.image = ContextCompat.getDrawable(context, res);
        item.iconPaddingDp = padDp;
        return item;
    }

    /** Same as {@link #create} with a whole-dp padding. */
    public static ButtonIcon createSized(Context context, int res, int padDp) {
        // The whole dp value widens to float, so 4 becomes 4.0f.
        return create(context, res, padDp);
    }
}
