/*
 * Runs once the blur finishes. It keeps one ImageView per button for the blurred bitmap, stretches
 * it over the root and fades it in. It then adds the radial menu above it and resets the menu's
 * state before laying out its items.
 */
package calendar.ui;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbenia.calendar.fin.g01.ExpButton;

/**
 * Receives the blurred screen of an expanding button: shows it full-window behind the menu, fades
 * it in and attaches the menu overlay.
 */
public final class BlurDoneCallback {
    public final ExpButton button;
    public final ViewGroup root;

    public BlurDoneCallback(ExpButton button, ViewGroup root) {
        this.button = button;
        this.root = root;
    }

    public void onBlurred(Bitmap bitmap) {
        ExpButton button = this.button;
        this.root.setDrawingCacheEnabled(false);
        // The overlay view is made on first use and reused on later expansions; only its bitmap
        // changes.
        if (button.overlayImage == null) {
            button.overlayImage = new ImageView(button.getContext());
            button.overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        button.overlayImage.setImageBitmap(bitmap);
        this.root.addView(button.overlayImage, new ViewGroup.LayoutParams(-1, -1));
        button.iconAnimator = ObjectAnimator.ofFloat(button.overlayImage, "alpha", 0.0f, 1.0f);
        button.iconAnimator.setDuration(button.durationMs);
        button.iconAnimator.start();
        // Added after the overlay, so the menu is drawn on top of the blur.
        this.root.addView(button.radialMenu);
        button.overlayAdded = true;
        button.radialMenu.animated = 0;
        RadialMenuView.layoutItems(button.radialMenu);
        button.radialMenu.selectedIndex = 0;
    }
}
