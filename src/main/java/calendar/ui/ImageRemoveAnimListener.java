/*
 * When the animation it listens to ends, removes the button's overlayImage from the parent given
 * at construction, which ExpButtonAnimListener passes in as the root view for mode 1.
 */
package calendar.ui;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbenia.calendar.fin.g01.ExpButton;

public final class ImageRemoveAnimListener extends AnimationAdapter {
    public final ExpButton button;
    public final ViewGroup parent;

    public ImageRemoveAnimListener(ExpButton expButton, ViewGroup viewGroup) {
        this.button = expButton;
        this.parent = viewGroup;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ImageView imageView = this.button.overlayImage;
        this.parent.removeView(imageView);
    }
}
