package com.lanbenia.calendar.fin.g01;

import android.view.View;

/**
 * Tap on the drawer handle: an animated move to the other state (open when closed, closed when
 * open).
 */
public final class DrawerHandleClickListener implements View.OnClickListener {
    public final SlidingDrawer drawer;

    public DrawerHandleClickListener(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        SlidingDrawer drawer = this.drawer;
        // A tap while the settle animation runs is ignored, so a running fling is never restarted
        // from the middle.
        if (drawer.isAnimating) {
            return;
        }
        int position = drawer.isVertical ? drawer.handleView.getTop() : drawer.handleView.getLeft();
        drawer.beginDrag(position);
        // An open drawer gets positive acceleration, which grows the position until
        // DrawerSlideStep closes it; a closed drawer gets negative acceleration and ends open.
        drawer.fling(drawer.isOpen ? drawer.maxAcceleration : -drawer.maxAcceleration, position, true);
    }
}
