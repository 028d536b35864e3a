/*
 * A ViewGroup with two children, a handle and a content view, that slides the content in and out
 * along one axis by moving only the handle. onInterceptTouchEvent takes touches that land on the
 * handle, prepares the content for drawing and starts a drag with beginDrag. onTouchEvent then
 * moves the handle through offsetContent, and on release passes the speed to fling, which picks a
 * settle direction and posts slideAnimator. dispatchDraw paints the content right after the
 * handle, either from a drawing-cache bitmap or by translating the canvas. The fields
 * acceleration, velocity, position, lastFrameTime and isAnimating are settle state set before
 * slideAnimator is posted. The child ids come from required attributes and are resolved in
 * onFinishInflate, so every other method needs that to have run first.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import calendar.ui.AttrIds;
import calendar.ui.DrawerOpenListener;

public class SlidingDrawer extends ViewGroup {
    public static final int DEFAULT_STATE;
    /**
     * Told through onDrawerOpened by open(), only when the drawer goes from closed to open.
     */
    public DrawerOpenListener contentSlideListener;
    public View contentView;
    public int contentId;
    /**
     * Added to the closed-end coordinate in offsetContent, onLayout and beginDrag, so a positive
     * value pushes the resting handle further past the far edge.
     */
    public int contentOffset;
    /**
     * Settle state: fling and beginDrag set acceleration and velocity, position starts at the
     * release coordinate, and lastFrameTime is the uptimeMillis stamp taken before slideAnimator
     * is posted.
     */
    public float acceleration;
    public float velocity;
    public float position;
    public long lastFrameTime;

    /**
     * A Runnable built with this drawer and posted 16 ms after a release; removeCallbacks runs
     * before each post, so at most one step is pending.
     */
    public final DrawerSlideStep slideAnimator;
    public boolean isVertical;
    /**
     * True from touch-down on the handle until fling; while it is set, onLayout does nothing and
     * every touch is consumed.
     */
    public boolean isTracking;
    /**
     * Starts false, which matches onFinishInflate hiding the content.
     */
    public boolean isOpen;
    public boolean isAnimating;
    /**
     * Cached from the handle in onLayout; they stay zero until the first layout and are read by
     * offsetContent, fling, beginDrag and the release check.
     */
    public int handleWidth;
    public int handleHeight;
    public int maxAcceleration;
    public int minSettleVelocity;
    /**
     * Reused on every move for hit tests and the dirty area instead of new Rect objects.
     */
    public final Rect handleRect;
    public final Rect invalidateRect;
    /**
     * Distance from the handle's leading edge to the finger at touch-down; later finger positions
     * subtract it so the handle keeps the same grab point.
     */
    public int touchOffset;

    public VelocityTracker velocityTracker;
    public int touchSlop;
    public int velocityUnits;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    /**
     * Leading-edge coordinate of the handle when open; drag targets below it clamp to it.
     */
    public int handleOffset;
    public View handleView;
    public boolean playSoundEffect;
    public int handleId;
    public DrawerOpenListener closeListener;

    public SlidingDrawer(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SlidingDrawer(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.handleRect = new Rect();
        this.invalidateRect = new Rect();
        this.slideAnimator = new DrawerSlideStep(this);

        try {
            // Attributes are read by index into AttrIds.SLIDING_DRAWER; an absent orientation
            // value defaults to 1, which means vertical.
            TypedArray drawerAttr = context.obtainStyledAttributes(attr, AttrIds.SLIDING_DRAWER, defStyle, 0);
            drawerAttr.getBoolean(2, true);
            this.playSoundEffect = drawerAttr.getBoolean(1, true);
            this.handleOffset = (int) drawerAttr.getDimension(6, 0.0F);
            this.contentOffset = (int) drawerAttr.getDimension(3, 0.0F);
            this.isVertical = drawerAttr.getInt(0, 1) == 1;
            this.handleId = drawerAttr.getResourceId(5, 0);
            // Handle and content must be distinct non-zero resource ids of children;
            // onFinishInflate turns them into views.
            if (this.handleId == 0) {
                throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
            } else {
                this.contentId = drawerAttr.getResourceId(4, 0);
                if (this.contentId == 0) {
                    throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
                } else if (this.handleId == this.contentId) {
                    throw new IllegalArgumentException("The content and handle attributes must refer to different children.");
                } else {
                    drawerAttr.recycle();
                    // Thresholds are given in dp and converted to pixels, with +0.5 rounding to
                    // the nearest pixel. At density 2.0 this gives touchSlop 12, velocityUnits
                    // 2000, minFling 200, maxFling 300, minSettle 400 and maxAcceleration 4000. At
                    // 2.625 the slop is (int) 16.25 = 16.
                    float density = this.getResources().getDisplayMetrics().density;
                    this.touchSlop = (int) (6.0F * density + 0.5F);
                    this.velocityUnits = (int) (1000.0F * density + 0.5F);
                    this.minFlingVelocity = (int) (100.0F * density + 0.5F);
                    this.maxFlingVelocity = (int) (150.0F * density + 0.5F);
                    this.minSettleVelocity = (int) (200.0F * density + 0.5F);
                    this.maxAcceleration = (int) (2000.0F * density + 0.5F);
                }
            }
        } catch (Exception e) {
            // Exception ignored during view initialization
        }
    }

    /**
     * Snaps the handle to the closed end, hides the content and drops its drawing cache. The
     * listener is reached only on a real open-to-closed change.
     */
    public final void close() {
        this.offsetContent(-10002);
        this.contentView.setVisibility(View.GONE);
        this.contentView.destroyDrawingCache();
        if (this.isOpen) {
            this.isOpen = false;
            DrawerOpenListener listener = this.closeListener;
            if (listener != null) {
                // The listener's activity is cast to CalendarActivity. Its calendar fragment gets
                // navigation and swipe enabled again, the icon goes back to the up arrow, and then
                // onDrawerClosed runs.
                CalendarActivity activity = (CalendarActivity) listener.activity;
                activity.calendarFragment.setNavigationEnabled(true);
                activity.calendarFragment.setSwipeEnabled(true);
                ((ImageView) listener.icon).setImageResource(R.drawable.arrow_up);
                activity.onDrawerClosed();
            }
        }
    }

    /**
     * Snaps the handle to its open position and shows the content right away; the open listener
     * hears of a real closed-to-open change only.
     */
    public final void open() {
        this.offsetContent(-10001);
        this.contentView.setVisibility(View.VISIBLE);
        if (!this.isOpen) {
            this.isOpen = true;
            if (this.contentSlideListener != null) {
                this.contentSlideListener.onDrawerOpened();
            }
        }
    }

    /**
     * Two values are sentinels that no drag reaches. -10001 puts the handle at handleOffset, the
     * open end. -10002 puts it at the far edge plus contentOffset minus the handle size, the closed
     * end. Any other value is a coordinate clamped between those two ends.
     */
    public final void offsetContent(int target) {
        int delta;
        int maxDelta;
        if (this.isVertical) {
            if (target == -10001) {
                this.handleView.offsetTopAndBottom(this.handleOffset - this.handleView.getTop());
                // Sentinel snaps may move the handle any distance, so the whole view is
                // invalidated.
                this.invalidate();
            } else if (target == -10002) {
                this.handleView.offsetTopAndBottom(this.getBottom() + this.contentOffset - this.getTop() - this.handleHeight - this.handleView.getTop());
                this.invalidate();
            } else {
                // Example with handleOffset 0, a drawer 1000 tall, handle 100 tall, contentOffset
                // 0 and the handle top at 500. A target of 950 gives delta 450 but maxDelta 400,
                // so the top ends at 900. A target of -5 is below handleOffset, so delta is -500
                // and the top ends at 0.
                delta = target - this.handleView.getTop();
                if (target < this.handleOffset) {
                    delta = this.handleOffset - this.handleView.getTop();
                } else if (delta > (maxDelta = this.getBottom() + this.contentOffset - this.getTop() - this.handleHeight - this.handleView.getTop())) {
                    delta = maxDelta;
                }

                this.handleView.offsetTopAndBottom(delta);
                this.handleView.getHitRect(this.handleRect);
                this.invalidateRect.set(this.handleRect);
                // The dirty area joins the new handle rect with the old one (shifted back by delta).
                // It then adds the strip where content was drawn under the old handle, so no stale
                // pixels remain on either side.
                this.invalidateRect.union(this.handleRect.left, this.handleRect.top - delta, this.handleRect.right, this.handleRect.bottom - delta);
                this.invalidateRect.union(0, this.handleRect.bottom - delta, this.getWidth(), this.handleRect.bottom - delta + this.contentView.getHeight());
                this.invalidate(this.invalidateRect);
            }
        } else if (target == -10001) {
            this.handleView.offsetLeftAndRight(this.handleOffset - this.handleView.getLeft());
            this.invalidate();
        } else if (target == -10002) {
            this.handleView.offsetLeftAndRight(this.getRight() + this.contentOffset - this.getLeft() - this.handleWidth - this.handleView.getLeft());
            this.invalidate();
        } else {
            delta = target - this.handleView.getLeft();
            if (target < this.handleOffset) {
                delta = this.handleOffset - this.handleView.getLeft();
            } else if (delta > (maxDelta = this.getRight() + this.contentOffset - this.getLeft() - this.handleWidth - this.handleView.getLeft())) {
                delta = maxDelta;
            }

            this.handleView.offsetLeftAndRight(delta);
            this.handleView.getHitRect(this.handleRect);
            this.invalidateRect.set(this.handleRect);
            // Same dirty area as the vertical branch with the axes swapped: the old handle rect,
            // then the full-height content strip to the right of the old handle.
            this.invalidateRect.union(this.handleRect.left - delta, this.handleRect.top, this.handleRect.right - delta, this.handleRect.bottom);
            this.invalidateRect.union(this.handleRect.right - delta, 0, this.handleRect.right - delta + this.contentView.getWidth(), this.getHeight());
            this.invalidate(this.invalidateRect);
        }

    }

    /**
     * Chooses the settle direction from the release state. Positive acceleration goes with
     * non-negative velocity and negative with non-positive, so the starting speed never opposes
     * the chosen direction. Larger coordinates lie toward the closed end (see -10002 in
     * offsetContent).
     */
    public final void fling(float velocity, final int end, final boolean always) {
        this.velocity = velocity;
        this.position = end;
        if (this.isOpen) {
            // Open case, with minSettle 400, handle 100 tall and handleOffset 0. A release at 150
            // moving at -100 is past 100 and faster than -400, so acceleration is positive,
            // velocity is clamped to 0, and it heads closed. A release at 50 with velocity 0 meets
            // no condition, so it goes back to the open end.
            if (always || velocity > this.minSettleVelocity || end > (this.isVertical ? this.handleHeight : this.handleWidth) + this.handleOffset && velocity > -this.minSettleVelocity) {
                this.acceleration = this.maxAcceleration;
                if (velocity < 0.0F) {
                    this.velocity = 0.0F;
                }
            } else {
                this.acceleration = -this.maxAcceleration;
                if (velocity > 0.0F) {
                    this.velocity = 0.0F;
                }
            }
        } else if (always || velocity <= this.minSettleVelocity && (end <= (this.isVertical ? this.getHeight() : this.getWidth()) / 2 || velocity <= -this.minSettleVelocity)) {
            this.acceleration = -this.maxAcceleration;
            if (velocity > 0.0F) {
                this.velocity = 0.0F;
            }
        } else {
            this.acceleration = this.maxAcceleration;
            if (velocity < 0.0F) {
                this.velocity = 0.0F;
            }
        }

        this.lastFrameTime = SystemClock.uptimeMillis();
        this.isAnimating = true;
        // Removing first keeps repeated flings from stacking steps; 16 ms is about one frame at 60
        // Hz.
        this.removeCallbacks(this.slideAnimator);
        this.postDelayed(this.slideAnimator, 16L);
        // Tracking ends here, so onLayout runs again and touches are consumed only while
        // isAnimating stays true.
        this.handleView.setPressed(false);
        this.isTracking = false;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
        }
    }

    /**
     * Starts tracking with a fresh VelocityTracker. When open, it stops any settle and moves the
     * handle to handlePosition, which callers pass as the handle's current edge. When closed, it
     * primes acceleration and velocity toward the closed end and parks the handle there.
     */
    public final void beginDrag(int handlePosition) {
        this.isTracking = true;
        this.velocityTracker = VelocityTracker.obtain();

        if (this.isOpen) {
            if (this.isAnimating) {
                this.isAnimating = false;
                this.removeCallbacks(this.slideAnimator);
            }

            this.offsetContent(handlePosition);
        } else {
            this.acceleration = this.maxAcceleration;
            this.velocity = this.minSettleVelocity;
            // Same coordinate as offsetContent's -10002 case: contentOffset 0, drawer 1000 tall
            // and handle 100 gives 900.
            this.position = this.contentOffset + (this.isVertical ? this.getHeight() - this.handleHeight : this.getWidth() - this.handleWidth);
            this.offsetContent((int) this.position);
            this.isAnimating = true;
            this.removeCallbacks(this.slideAnimator);
            this.lastFrameTime = SystemClock.uptimeMillis();
            this.isAnimating = true;
        }

    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        final long drawingTime = this.getDrawingTime();
        final View handle = this.handleView;
        // The handle is always drawn. The content is drawn only while dragging or settling, or at
        // rest when open, so a closed drawer shows only its handle.
        this.drawChild(canvas, handle, drawingTime);
        if (this.isTracking || this.isAnimating) {
            // The cache exists only if onInterceptTouchEvent built it, which it does on software
            // rendering; the bitmap is placed at the handle's trailing edge.
            Bitmap cache = this.contentView.getDrawingCache();
            if (cache == null) {
                canvas.save();
                // The content is laid out at its open position, so shifting by the handle's
                // distance from handleOffset makes it follow the handle. With handleOffset 0,
                // handle top 600 and handle height 100, the content is drawn from 700.
                canvas.translate(this.isVertical ? (float) 0 : (float) (handle.getLeft() - this.handleOffset), this.isVertical ? (float) (handle.getTop() - this.handleOffset) : (float) 0);
                this.drawChild(canvas, this.contentView, drawingTime);
                canvas.restore();
            } else if (this.isVertical) {
                canvas.drawBitmap(cache, 0.0F, (float) handle.getBottom(), null);
            } else {
                canvas.drawBitmap(cache, (float) handle.getRight(), 0.0F, null);
            }
        } else if (this.isOpen) {
            this.drawChild(canvas, this.contentView, drawingTime);
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Children are resolved once after inflation; a missing one throws. Content starts GONE to
        // match the closed state.
        this.handleView = this.findViewById(this.handleId);
        if (this.handleView == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
        } else {
            this.handleView.setOnClickListener(new DrawerHandleClickListener(this));
            this.contentView = this.findViewById(this.contentId);
            if (this.contentView == null) {
                throw new IllegalArgumentException("The content attribute is must refer to an existing child.");
            } else {
                this.contentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SlidingDrawer.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SlidingDrawer.class.getName());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        this.handleView.getHitRect(this.handleRect);
        // Taken while a drag runs or when the point hits the handle; returning true sends the rest
        // of the gesture to onTouchEvent.
        if (this.isTracking || this.handleRect.contains((int) x, (int) y)) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.isTracking = true;
                this.handleView.setPressed(true);
                // The content is prepared only when no settle is running. If a layout is pending,
                // it is measured and placed at its open position with the same sizes as onMeasure
                // and onLayout, so the cache or translated draw has real bounds.
                if (!this.isAnimating) {
                    if (this.contentView.isLayoutRequested()) {
                        if (this.isVertical) {
                            int height = this.getBottom() - this.getTop() - this.handleHeight - this.handleOffset;
                            this.contentView.measure(MeasureSpec.makeMeasureSpec(this.getRight() - this.getLeft(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                            this.contentView.layout(0, this.handleOffset + this.handleHeight, this.contentView.getMeasuredWidth(), this.handleOffset + this.handleHeight + this.contentView.getMeasuredHeight());
                        } else {
                            int width = this.handleView.getWidth();
                            int widthSpec = this.getRight() - this.getLeft() - width - this.handleOffset;
                            this.contentView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getBottom() - this.getTop(), MeasureSpec.EXACTLY));
                            this.contentView.layout(width + this.handleOffset, 0, width + this.handleOffset + this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
                        }
                    }

                    // Pre-draw listeners run before caching; with hardware acceleration no cache
                    // is built and dispatchDraw draws the child directly.
                    this.contentView.getViewTreeObserver().dispatchOnPreDraw();
                    if (!this.contentView.isHardwareAccelerated()) {
                        this.contentView.buildDrawingCache();
                    }

                    this.contentView.setVisibility(View.GONE);
                }

                if (this.isVertical) {
                    int top = this.handleView.getTop();
                    // Example: handle top 900 and finger at y 930 give touchOffset 30; a later
                    // move to y 500 targets 470.
                    this.touchOffset = (int) y - top;
                    this.beginDrag(top);
                } else {
                    int left = this.handleView.getLeft();
                    this.touchOffset = (int) x - left;
                    this.beginDrag(left);
                }

                // The tracker now exists because beginDrag obtained it just above.
                this.velocityTracker.addMovement(event);
            }

            return true;
        }
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipped during a drag so a layout pass cannot snap the dragged handle back to a resting
        // end.
        if (!this.isTracking) {
            int width = r - l;
            int height = b - t;
            int handleWidth = this.handleView.getMeasuredWidth();
            int handleHeight = this.handleView.getMeasuredHeight();
            int childLeft;
            int childTop;
            if (this.isVertical) {
                // The handle is centred across the axis. Vertically, a closed handle in a
                // 1000-tall drawer with a 100-tall handle and contentOffset 0 rests at top 900; an
                // open one rests at handleOffset.
                childLeft = (width - handleWidth) / 2;
                if (this.isOpen) {
                    childTop = this.handleOffset;
                } else {
                    childTop = height - handleHeight + this.contentOffset;
                }

                // Content is always placed at its open position just past the handle; visibility
                // and dispatchDraw decide whether it is seen.
                this.contentView.layout(0, this.handleOffset + handleHeight, this.contentView.getMeasuredWidth(), this.handleOffset + handleHeight + this.contentView.getMeasuredHeight());
            } else {
                if (this.isOpen) {
                    childLeft = this.handleOffset;
                } else {
                    childLeft = width - handleWidth + this.contentOffset;
                }

                childTop = (height - handleHeight) / 2;
                this.contentView.layout(handleWidth + this.handleOffset, 0, handleWidth + this.handleOffset + this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
            }

            this.handleView.layout(childLeft, childTop, childLeft + handleWidth, childTop + handleHeight);
            // Cached for offsetContent, fling and beginDrag, which run between layouts.
            this.handleWidth = this.handleView.getWidth();
            this.handleHeight = this.handleView.getHeight();
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both specs must carry a size; UNSPECIFIED in either one throws. Content gets the rest of
        // the span exactly: 1000 minus a 100 handle minus offset 20 is 880.
        if (widthSpecMode != MeasureSpec.UNSPECIFIED && heightSpecMode != MeasureSpec.UNSPECIFIED) {
            this.measureChild(this.handleView, widthMeasureSpec, heightMeasureSpec);
            if (this.isVertical) {
                int contentHeightSpec = heightSpecSize - this.handleView.getMeasuredHeight() - this.handleOffset;
                this.contentView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeightSpec, MeasureSpec.EXACTLY));
            } else {
                int contentWidthSpec = widthSpecSize - this.handleView.getMeasuredWidth() - this.handleOffset;
                this.contentView.measure(MeasureSpec.makeMeasureSpec(contentWidthSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
            }

            this.setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else {
            throw new IllegalStateException("The Drawer cannot have unspecified dimensions.");
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.isTracking) {
            // Every event of the drag is fed in, so the release speed covers the whole gesture.
            this.velocityTracker.addMovement(event);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // offsetContent clamps this target between the open and closed ends.
                    this.offsetContent((int) (this.isVertical ? event.getY() : event.getX()) - this.touchOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Velocities come out per velocityUnits milliseconds, a density-scaled value,
                    // and are compared against the fling and settle thresholds, which are also
                    // scaled.
                    this.velocityTracker.computeCurrentVelocity(this.velocityUnits);
                    float xVelocity = this.velocityTracker.getXVelocity();
                    float yVelocity = this.velocityTracker.getYVelocity();
                    boolean negative;
                    // The sign comes from the main axis. Cross-axis speed is capped at
                    // maxFlingVelocity before hypot combines the two. At density 1, y -300 and x
                    // 400 become x 150, hypot about 335.4, then -335.4.
                    if (this.isVertical) {
                        negative = yVelocity < 0.0F;
                        if (xVelocity < 0.0F) {
                            xVelocity = -xVelocity;
                        }

                        if (xVelocity > this.maxFlingVelocity) {
                            xVelocity = this.maxFlingVelocity;
                        }
                    } else {
                        negative = xVelocity < 0.0F;
                        if (yVelocity < 0.0F) {
                            yVelocity = -yVelocity;
                        }

                        if (yVelocity > this.maxFlingVelocity) {
                            yVelocity = this.maxFlingVelocity;
                        }
                    }

                    float velocity = (float) Math.hypot(xVelocity, yVelocity);
                    if (negative) {
                        velocity = -velocity;
                    }

                    int top = this.handleView.getTop();
                    int left = this.handleView.getLeft();
                    // A slow release near the resting end, within touchSlop, counts as a tap. At
                    // density 2, closed, with a drawer 1000 tall and a 100 handle, a top above 888
                    // qualifies. Only with playSoundEffect set does a click play and the drawer
                    // toggle; otherwise a normal fling runs.
                    if (Math.abs(velocity) < this.minFlingVelocity) {
                        if (this.isVertical) {
                            if (this.isOpen && top < this.handleOffset + this.touchSlop || !this.isOpen && top > this.getBottom() + this.contentOffset - this.getTop() - this.handleHeight - this.touchSlop) {
                                if (playSoundEffect) {
                                    this.playSoundEffect(0);

                                    if (this.isOpen) {
                                        this.beginDrag(this.isVertical ? top : left);
                                        // With always set, an open drawer gets positive
                                        // acceleration and settles closed; a closed one gets
                                        // negative acceleration and opens.
                                        this.fling(this.maxAcceleration, this.isVertical ? top : left, true);
                                    } else {
                                        this.beginDrag(this.isVertical ? top : left);
                                        this.fling(-this.maxAcceleration, this.isVertical ? top : left, true);
                                    }
                                } else {
                                    this.fling(velocity, this.isVertical ? top : left, false);
                                }
                            } else {
                                this.fling(velocity, this.isVertical ? top : left, false);
                            }
                        } else if (this.isOpen && left < this.handleOffset + this.touchSlop || !this.isOpen && left > this.getRight() + this.contentOffset - this.getLeft() - this.handleWidth - this.touchSlop) {
                            if (playSoundEffect) {
                                this.playSoundEffect(0);

                                if (this.isOpen) {
                                    this.beginDrag(this.isVertical ? top : left);
                                    this.fling(this.maxAcceleration, this.isVertical ? top : left, true);
                                } else {
                                    this.beginDrag(this.isVertical ? top : left);
                                    this.fling(-this.maxAcceleration, this.isVertical ? top : left, true);
                                }
                            } else {
                                this.fling(velocity, this.isVertical ? top : left, false);
                            }
                        } else {
                            this.fling(velocity, this.isVertical ? top : left, false);
                        }
                    } else {
                        this.fling(velocity, this.isVertical ? top : left, false);
                    }
            }
        }

        // The event is consumed while dragging or settling; otherwise the base handling decides.
        return this.isTracking || this.isAnimating || super.onTouchEvent(event);
    }

    static {
        DEFAULT_STATE = 0;
    }
}
