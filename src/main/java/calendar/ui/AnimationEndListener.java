/*
 * Animator listener that starts a follow-up action when an animation ends, picked by mode. Mode 0
 * treats the target view as a TextView and plays a further YoYo effect on it, chosen from global
 * settings in General. Any other mode treats the target as a LoadingButton: it clicks the button,
 * then resets its ripple so it is redrawn without one. The start, repeat and cancel callbacks do
 * nothing.
 */
package calendar.ui;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.LoadingButton;

public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * Selects the end action: 0 means the target must be a TextView, and any other value means it
     * must be a LoadingButton. A wrong pairing throws ClassCastException in onAnimationEnd.
     */
    public final int mode;
    public final View target;

    public AnimationEndListener(View view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    private void handleAnimA(Animator animator) {
    }

    private void handleAnimB(Animator animator) {
    }

    private void handleAnimC(Animator animator) {
    }

    private void handleAnimD(Animator animator) {
    }

    private void handleAnimE(Animator animator) {
    }

    private void handleAnimF(Animator animator) {
    }

    /**
     * Animator.cancel() also calls onAnimationEnd after this callback, so a cancelled animation
     * still runs the end action.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        View view = this.target;
        switch (this.mode) {
            case 0:
                TextView textView = (TextView) view;
                try {
                    // General.todayEndEffect is used as an index into Techniques.values(), and
                    // General.todayEndRepeat is the repeat count. Both pivot coordinates are
                    // Float.MAX_VALUE.
                    YoYo.with(Techniques.values()[General.todayEndEffect]).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).repeat(General.todayEndRepeat).playOn(textView);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                // The click fires before the ripple is cleared, so the button's click handling
                // sees its state as it was at the end of the animation.
                LoadingButton loadingButton = (LoadingButton) view;
                loadingButton.performClick();
                // Setting the touch point and radius to 0 removes the ripple. invalidate() then
                // asks for a redraw, so the cleared state appears on screen.
                loadingButton.touchX = 0.0f;
                loadingButton.touchY = 0.0f;
                loadingButton.rippleRadius = 0.0f;
                loadingButton.invalidate();
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
