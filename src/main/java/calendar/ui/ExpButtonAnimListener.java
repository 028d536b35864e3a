/*
 * Drives the expand and collapse of an ExpButton and its radial overlay from Animator callbacks,
 * with mode choosing the role of each instance. Mode 0 is the expand: on start it builds the
 * RadialMenuView on first use, then either attaches it to the root view or hands a snapshot to the
 * blur helper, and on end it sets expanded. Mode 1 is the collapse: on start it runs the icon
 * animator backwards and resets the menu's animated state. Mode 2 acts only at the end, and mode 3
 * listens to the menu's own ripple animator.
 */
package calendar.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.lanbenia.calendar.fin.g01.ExpButton;

import java.util.HashMap;

public final class ExpButtonAnimListener extends AnimationAdapter {
    /**
     * Modes 0 to 2 need view to be an ExpButton and mode 3 a RadialMenuView, or the casts below
     * throw ClassCastException; any value above 2 takes the default branches and acts as mode 3.
     */
    public final int mode;
    public final View view;

    public ExpButtonAnimListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        View view = this.view;
        switch (mode) {
            case 0:
                ExpButton button = (ExpButton) view;
                button.animating = false;
                button.expanded = true;
                return;
            case 1:
                ExpButton button2 = (ExpButton) view;
                button2.animating = false;
                button2.expanded = false;
                // refreshState runs when nothing is pending, or when durationMs has reached
                // minDurationMs. With durationMs 200 and minDurationMs 300, the refresh is skipped
                // only if pendingCallback is set.
                if (button2.pendingCallback == null) {
                    ExpButton.refreshState(button2);
                    return;
                } else {
                    if (button2.durationMs >= button2.minDurationMs) {
                        ExpButton.refreshState(button2);
                        return;
                    }
                    return;
                }
            case 2:
                ExpButton button3 = (ExpButton) view;
                // This is the reverse of the mode 1 test: refresh only while collapsed and while
                // durationMs is below minDurationMs, for example 200 below 300. An expanded
                // button, or a long enough duration, returns untouched.
                if (button3.expanded || button3.durationMs >= button3.minDurationMs) {
                    return;
                }
                ExpButton.refreshState(button3);
                return;
            default:
                // Mode 3 is the ripple animator of the radial menu built in onAnimationStart; at its
                // end the ripple radius is reset to 0 and animated is set to 2.
                RadialMenuView radialMenuView = (RadialMenuView) view;
                radialMenuView.menu.ripple.radius = 0.0f;
                radialMenuView.animated = 2;
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int mode = this.mode;
        View view = this.view;
        switch (mode) {
            case 0:
                ExpButton button = (ExpButton) view;
                button.animating = true;
                // The menu is built once and kept in radialMenu, so later expands reuse it. It
                // must exist before mode 1 starts, because that branch reads radialMenu without a
                // null check.
                if (button.radialMenu == null) {
                    RadialMenuView radialMenuView = new RadialMenuView(button.getContext());
                    radialMenuView.selectedIndex = 0;
                    radialMenuView.menu = button;
                    radialMenuView.clickGuard = new ClickGuard(button.touchGuardMs);
                    Paint paint = new Paint();
                    radialMenuView.paint = paint;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    radialMenuView.itemMatrices = new Matrix[button.items.size()];
                    for (int i = 0; i < radialMenuView.itemMatrices.length; i++) {
                        radialMenuView.itemMatrices[i] = new Matrix();
                    }
                    radialMenuView.itemBounds = new RectF();
                    radialMenuView.hitRect = new RectF();
                    radialMenuView.offsets = new HashMap<>(radialMenuView.menu.items.size());
                    radialMenuView.setBackgroundColor(radialMenuView.menu.backgroundColor);
                    ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    radialMenuView.animator = fadeAnimator;
                    // The ripple runs for 90% of the button's duration, so 500 ms gives 450 ms;
                    // the cast truncates, so 333 ms gives 299.
                    fadeAnimator.setDuration((long) (radialMenuView.menu.durationMs * 0.9f));
                    ValueAnimator valueAnimator = radialMenuView.animator;
                    valueAnimator.addUpdateListener(new RippleUpdateListener(5, radialMenuView));
                    valueAnimator.addListener(new ExpButtonAnimListener(radialMenuView, 3));
                    button.radialMenu = radialMenuView;
                }
                // Once the overlay is attached, nothing more is done for this expand.
                if (button.overlayAdded) {
                    return;
                }
                if (!button.useBlur) {
                    ((ViewGroup) button.getRootView()).addView(button.radialMenu);
                    button.overlayAdded = true;
                    RadialMenuView radialMenuView = button.radialMenu;
                    radialMenuView.animated = 0;
                    RadialMenuView.layoutItems(radialMenuView);
                    button.radialMenu.selectedIndex = 0;
                    return;
                }
                // Capture the root view and hand the snapshot to the blur helper.
                button.setVisibility(View.INVISIBLE);
                ViewGroup viewGroup = (ViewGroup) button.getRootView();
                viewGroup.setDrawingCacheEnabled(true);
                Bitmap drawingCache = viewGroup.getDrawingCache();
                float radius = button.blurRadius;
                // A radius outside (0, 25] is replaced by 10, so 0 and 30 both become 10 while 25
                // and 0.5 are kept; the corrected value is read again below.
                if (radius <= 0.0f || radius > 25.0f) {
                    button.blurRadius = 10.0f;
                }
                BlurHelper blurHelper = button.blurHelper;
                BlurDoneCallback viewSnapshotCallback = new BlurDoneCallback(button, viewGroup);
                Context context = button.getContext();
                float blurRadius = button.blurRadius;
                // All four helper fields are set before task.run() is called on the next line.
                blurHelper.callback = viewSnapshotCallback;
                blurHelper.context = context;
                blurHelper.bitmap = drawingCache;
                blurHelper.radius = blurRadius;
                blurHelper.task.run();
                return;
            case 1:
                ExpButton button2 = (ExpButton) view;
                button2.animating = true;
                // Without blur only animated is reset.
                if (button2.useBlur) {
                    button2.setVisibility(View.VISIBLE);
                    ViewGroup rootView = (ViewGroup) button2.getRootView();
                    // The icon animator runs from 1 down to 0, and when it ends
                    // ImageRemoveAnimListener takes the overlay image out of the root view; that
                    // listener object is created once and then reused.
                    button2.iconAnimator.setFloatValues(1.0f, 0.0f);
                    if (button2.iconListener == null) {
                        button2.iconListener = new ImageRemoveAnimListener(button2, rootView);
                    }
                    button2.iconAnimator.addListener(button2.iconListener);
                    button2.iconAnimator.start();
                }
                button2.radialMenu.animated = 0;
                return;
            default:
                return;
        }
    }
}
