package com.lanbenia.calendar.fin.g01;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import calendar.ui.BlurHelper;
import calendar.ui.ExpButtonAnimListener;
import ui.ButtonIcon;
import calendar.ui.FloatPoint;
import calendar.ui.IndexedCallback;
import calendar.ui.RadialMenuView;
import calendar.ui.RippleState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Round button that expands into a fan of sub-buttons. Item 0 is the main button drawn by this
 * view; when there are more items a tap opens a full-window {@link RadialMenuView} that draws all
 * of them (sub-buttons move out from the centre on an arc) and handles the taps. With a single
 * item a tap is an ordinary click.
 */
public class ExpButton extends View {
    public List items = new ArrayList();
    public final Map<ButtonIcon, RectF> itemRects = new HashMap<>();
    /** The button's rectangle in root-view coordinates, set when the menu opens. */
    public final RectF bounds = new RectF();
    public int padding;
    public int itemSize;
    /** Distance of the sub-buttons from the centre. */
    public int radius;
    public final PointF touchPoint = new PointF();
    public boolean touched;
    public boolean expanded;
    public boolean animating;
    public boolean rippleEnabled = true;
    public int rippleColor = Integer.MIN_VALUE;
    public final RippleState ripple = new RippleState();
    /** When set, the main button takes the image and colour of the sub-button picked. */
    public boolean syncMainItem = false;
    /** Colour of the overlay behind the open menu. */
    public int backgroundColor = 0x55000000;
    public int durationMs = 300;
    public int minDurationMs = 300;
    public ValueAnimator pendingCallback;
    /** Minimum milliseconds between two accepted touches on the open menu. */
    public int touchGuardMs = 300;
    public RadialMenuView radialMenu;
    public boolean overlayAdded;
    public boolean useBlur = false;
    public float blurRadius = 10.0f;
    public final BlurHelper blurHelper = new BlurHelper();
    public ObjectAnimator iconAnimator;
    public android.animation.Animator.AnimatorListener iconListener;
    public ImageView overlayImage;
    /** Its target is the screen whose actions the sub-buttons run. */
    public IndexedCallback itemClickHandler;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF mainRect = new RectF();

    public ExpButton(Context context) {
        this(context, null);
    }

    public ExpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes are in dp, converted to pixels. At density 2.0 this gives padding 8 px, items
        // 96 px and radius 180 px.
        float density = getResources().getDisplayMetrics().density;
        this.padding = (int) (4 * density);
        this.itemSize = (int) (48 * density);
        this.radius = (int) (90 * density);
        // A ripple phase of Integer.MIN_VALUE means no ripple; drawItem draws none then.
        this.ripple.phase = Integer.MIN_VALUE;
        this.ripple.color = Integer.MIN_VALUE;
        this.paint.setStyle(Paint.Style.FILL);
    }

    /** Replaces the buttons; item 0 becomes the main button. */
    public void setSubButtons(List list) {
        // The caller's list is copied, so later changes to it do not alter the buttons.
        this.items = new ArrayList(list);
        // Each item owns one rect, keyed by the item; the map is cleared so rects of removed items
        // are dropped.
        this.itemRects.clear();
        for (int i = 0; i < this.items.size(); i++) {
            ButtonIcon item = (ButtonIcon) this.items.get(i);
            item.isMainButton = i == 0;
            this.itemRects.put(item, new RectF());
        }
        if (this.radialMenu != null && this.radialMenu.itemMatrices.length != this.items.size()) {
            // The overlay keeps one matrix per item, so a new item count needs a new overlay.
            this.radialMenu = null;
        }
        invalidate();
    }

    /** Same as {@link #setSubButtons}. */
    public void setDrawables(List list) {
        setSubButtons(list);
    }

    public static boolean isInside(PointF point, RectF rect) {
        return rect.contains(point.x, point.y);
    }

    /** Takes the overlay off the window once the menu is closed. */
    public static void refreshState(ExpButton button) {
        // The overlay is removed only when it was attached. A null overlay, or a second call,
        // leaves the view tree as it is.
        if (button.radialMenu != null && button.overlayAdded) {
            ((ViewGroup) button.getRootView()).removeView(button.radialMenu);
        }
        button.overlayAdded = false;
        // With overlayAdded false, onDraw draws the main button again.
        button.setVisibility(View.VISIBLE);
        button.invalidate();
    }

    /** Draws one button: its circle, the ripple of the main button, and its icon. */
    public void drawItem(Canvas canvas, Paint paint, ButtonIcon item) {
        RectF rect = this.itemRects.get(item);
        if (rect == null) {
            return;
        }
        float cx = rect.centerX();
        float cy = rect.centerY();
        // The radius is taken from the smaller side, so the circle fits a rect that is not square.
        float r = Math.min(rect.width(), rect.height()) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(item.pressed ? darker(item.color) : item.color);
        canvas.drawCircle(cx, cy, r, paint);
        // The ripple is drawn only on the main button, only when enabled, and only with a set
        // phase and a positive radius.
        if (item.isMainButton && this.rippleEnabled && this.ripple.phase != Integer.MIN_VALUE && this.ripple.radius > 0) {
            canvas.save();
            android.graphics.Path clip = new android.graphics.Path();
            clip.addCircle(cx, cy, r, android.graphics.Path.Direction.CW);
            // The clip keeps the ripple inside the button's circle; save and restore remove the
            // clip again before the icon is drawn.
            canvas.clipPath(clip);
            paint.setColor(this.ripple.color);
            canvas.drawCircle(this.ripple.startX, this.ripple.startY, this.ripple.radius, paint);
            canvas.restore();
        }
        if (item.hasImage && item.image != null) {
            // The icon inset is in dp. For example, 12 dp at density 2.0 insets the icon by 24 px
            // on every side.
            int inset = (int) (item.iconPaddingDp * getResources().getDisplayMetrics().density);
            Drawable image = item.image;
            image.setBounds((int) rect.left + inset, (int) rect.top + inset, (int) rect.right - inset, (int) rect.bottom - inset);
            image.draw(canvas);
        }
    }

    /**
     * Lowers the HSV value by 15% and keeps alpha. A value of 1.0 becomes 0.85.
     */
    public static int darker(int color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        return android.graphics.Color.HSVToColor(android.graphics.Color.alpha(color), hsv);
    }

    /** Marks a button as pressed (drawn darker) or released. */
    public void setItemPressed(int index, boolean pressed) {
        // An index outside the list does nothing, so an empty list is left unchanged.
        if (index < 0 || index >= this.items.size()) {
            return;
        }
        ((ButtonIcon) this.items.get(index)).pressed = pressed;
        // The open overlay draws the buttons itself, so it is redrawn too.
        if (this.radialMenu != null) {
            this.radialMenu.invalidate();
        }
        invalidate();
    }

    /** While the finger moves, a pressed button is released once the finger leaves it. */
    public void trackTouch(int index, RectF rect) {
        // A negative index means no button is pressed.
        if (index >= 0 && !isInside(this.touchPoint, rect)) {
            setItemPressed(index, false);
        }
    }

    /** Final offset of sub-button i (1-based) from the centre, y counting upward. */
    public FloatPoint offsetOf(int i) {
        // The number of sub-buttons. This is only called for i from 1, so count is at least 1; the
        // case count == 1 keeps the division off count - 1 = 0.
        int count = this.items.size() - 1;
        // The sub-buttons are spread over the upper half circle, from the left to the right.
        double angle = count == 1 ? Math.PI / 2 : Math.PI - Math.PI * (i - 1) / (count - 1);
        FloatPoint point = new FloatPoint();
        // With count 3 and radius 180 the angles are pi, pi/2 and 0, giving offsets (-180, 0), (0,
        // 180) and (180, 0): left, top and right.
        point.x = (float) (this.radius * Math.cos(angle));
        point.y = (float) (this.radius * Math.sin(angle));
        return point;
    }

    /** Places the buttons for a menu frame: fraction 0 is closed, 1 is fully open. */
    public void moveItems(float fraction) {
        RadialMenuView menu = this.radialMenu;
        if (menu == null) {
            return;
        }
        // Item 0, the main button, stays at the centre and is never translated.
        for (int i = 1; i < this.items.size(); i++) {
            FloatPoint offset = offsetOf(i);
            menu.offsets.put((ButtonIcon) this.items.get(i), offset);
            // y is negated because screen y grows downward. The fraction scales each offset from 0
            // (at the centre) to 1 (at the full radius).
            menu.itemMatrices[i].setTranslate(offset.x * fraction, -offset.y * fraction);
        }
        menu.invalidate();
    }

    /** Opens the menu: the overlay is attached and the sub-buttons move out. */
    public void expand() {
        // No second start while animating or already open. With fewer than two items there is
        // nothing to fan out.
        if (this.animating || this.expanded || this.items.size() < 2) {
            return;
        }
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        getLocationInWindow(location);
        getRootView().getLocationInWindow(rootLocation);
        // The window position minus the root's window position gives root-view coordinates, the
        // space the overlay is drawn in.
        float left = location[0] - rootLocation[0];
        float top = location[1] - rootLocation[1];
        this.bounds.set(left, top, left + getWidth(), top + getHeight());
        // Sub-button rects start as offsets of padding, so layoutItems centres them on the main
        // button.
        for (int i = 1; i < this.items.size(); i++) {
            RectF rect = this.itemRects.get(this.items.get(i));
            rect.set(this.padding, this.padding, this.padding, this.padding);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(this.durationMs);
        animator.addListener(new ExpButtonAnimListener(this, 0));
        // Each frame repositions the sub-buttons; moveItems does nothing while there is no
        // overlay.
        animator.addUpdateListener(animation -> moveItems((Float) animation.getAnimatedValue()));
        animator.start();
    }

    /** Closes the menu: the sub-buttons move back and the overlay is removed at the end. */
    public void collapse() {
        if (!this.expanded || this.animating) {
            return;
        }
        // Pressed states are cleared so that no button is still drawn darker after the menu
        // closes.
        for (Object item : this.items) {
            ((ButtonIcon) item).pressed = false;
        }
        // The reverse of expand: the fraction runs from 1 to 0, bringing the sub-buttons back to
        // the centre.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(this.durationMs);
        animator.addListener(new ExpButtonAnimListener(this, 1));
        animator.addUpdateListener(animation -> moveItems((Float) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.items.isEmpty() || this.overlayAdded) {
            // While the overlay shows, it draws the main button at the same place.
            return;
        }
        ButtonIcon main = (ButtonIcon) this.items.get(0);
        RectF rect = this.itemRects.get(main);
        // The main rect is recomputed from the current size on every draw, inset by padding on all
        // sides.
        rect.set(this.padding, this.padding, getWidth() - this.padding, getHeight() - this.padding);
        drawItem(canvas, this.paint, main);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touched = true;
                setItemPressed(0, true);
                return true;
            case MotionEvent.ACTION_UP:
                setItemPressed(0, false);
                // A release counts as a tap only if the press began here and the finger is still
                // within the view. Otherwise the button is just released.
                if (this.touched && event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= getWidth() && event.getY() <= getHeight()) {
                    if (this.items.size() > 1) {
                        expand();
                    } else {
                        // With a single item the tap is a normal click, so the view's click
                        // listener runs.
                        performClick();
                    }
                }
                this.touched = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setItemPressed(0, false);
                this.touched = false;
                return true;
            default:
                // Other actions are consumed so the gesture stays with this view until up or
                // cancel.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
