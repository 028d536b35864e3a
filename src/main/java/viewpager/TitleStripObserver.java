package viewpager;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

/**
 * Forwards adapter swaps, data changes and page events from the pager to the title strip. The
 * strip's own text and position updates are not public; it redoes them on each layout pass, so
 * every event asks it for a new layout.
 */
public final class TitleStripObserver extends DataSetObserver implements PageChangeListener, OnAdapterChangeListener {

    public final PagerTitleStrip strip;
    public int scrollState;
    public TitleStripObserver(PagerTitleStrip strip) {
        super();
        this.strip = strip;
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        this.strip.requestLayout();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public final void onPageScrolled(float offset, int position) {
        strip.requestLayout();
    }

    @Override
    public final void onPageSelected(int position) {
        // Only when idle; while scrolling, onPageScrolled keeps the strip updated.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.strip.requestLayout();
        }
    }

    @Override
    public final void onChanged() {
        this.strip.requestLayout();
    }
}
