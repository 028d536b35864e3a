package com.lanbenia.calendar.fin.g01;

import android.os.SystemClock;

/**
 * One frame of the drawer's settle animation: moves the handle by the current velocity and
 * acceleration, then closes or opens the drawer at either end, or posts the next frame.
 */
public final class DrawerSlideStep implements Runnable {
    public final SlidingDrawer drawer;

    public DrawerSlideStep(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        SlidingDrawer drawer = this.drawer;
        if (!drawer.isAnimating) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Seconds since the previous frame. Frames are posted 16 ms apart, so t is usually about
        // 0.016.
        float t = (now - drawer.lastFrameTime) / 1000.0f;
        // Constant-acceleration step: x += v*t + a*t*t/2, then v += a*t. For example, v = 0, a =
        // 1000 and t = 0.016 move the content by 0.128 px.
        drawer.position += drawer.velocity * t + 0.5f * drawer.acceleration * t * t;
        drawer.velocity += drawer.acceleration * t;
        drawer.lastFrameTime = now;
        // At or past the far end (the content offset plus the view's length, less one pixel) the
        // drawer ends closed. Above handleOffset it ends open.
        if (drawer.position >= drawer.contentOffset + (drawer.isVertical ? drawer.getHeight() : drawer.getWidth()) - 1) {
            drawer.isAnimating = false;
            drawer.close();
        } else if (drawer.position < drawer.handleOffset) {
            drawer.isAnimating = false;
            drawer.open();
        } else {
            drawer.offsetContent((int) drawer.position);
            // About 60 frames a second; each frame reposts itself until one of the ends is
            // reached.
            drawer.postDelayed(this, 16L);
        }
    }
}
