package calendar.ui;

import android.animation.ValueAnimator;

import com.lanbenia.calendar.fin.g01.LoadingButton;

/**
 * Ripple animation frames. Kind 5 grows the ripple of an expanded button's main item drawn by a
 * {@link RadialMenuView} (the animated value is the fraction 0..1 of the full radius); any other
 * kind sets a {@link LoadingButton}'s ripple radius to the animated value.
 */
public final class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public RippleUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; an int animator makes this cast throw.
        float value = (Float) animation.getAnimatedValue();
        switch (this.kind) {
            case 5:
                RadialMenuView view = (RadialMenuView) this.target;
                // For example, a value of 0.5 with rippleRadius 40 gives a ripple radius of 20.
                view.menu.ripple.radius = view.rippleRadius * value;
                view.invalidate();
                break;
            default:
                LoadingButton button = (LoadingButton) this.target;
                // Here the animated value is the radius itself, not a fraction.
                button.rippleRadius = value;
                button.invalidate();
                break;
        }
    }
}
