package calendar.ui;

import android.animation.Animator;

/**
 * Base for {@link Animator.AnimatorListener} that ignores start, cancel and
 * repeat callbacks: subclasses implement {@code onAnimationEnd} and may
 * override {@code onAnimationStart}.
 */
public abstract class AnimationAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Final, so subclasses cannot react to cancellation or repeats; only start and end can carry
     * behaviour.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        // no-op
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // no-op
    }
}
