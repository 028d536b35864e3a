package viewpager;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

/**
 * Forwards adapter swaps, data changes and page events from the pager to the title strip.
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
        this.strip.c(oldAdapter, newAdapter);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public final void onPageScrolled(float offset, int position) {
        int curPage = position;
        // Past halfway the next page counts as current, e.g. position 2 with offset 0.6 gives page
        // 3.
        if (offset > 0.5f) {
            curPage++;
        }
        strip.e(offset, curPage, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Only when idle (state 0); while scrolling, onPageScrolled keeps the strip updated.
        if (this.scrollState == 0) {
            this.strip.d(this.strip.q.v, this.strip.q.u);
            // The ternary also maps NaN to 0, since NaN >= 0 is false.
            this.strip.e(this.strip.v >= 0.0f ? this.strip.v : 0.0f, this.strip.q.v, true);
        }
    }

    @Override
    public final void onChanged() {
        this.strip.d(this.strip.q.v, this.strip.q.u);
        float offset = this.strip.v;
        // Written as !(>=) so both negative values and NaN become 0.
        if (!(offset >= 0.0f)) {
            offset = 0.0f;
        }
        this.strip.e(offset, this.strip.q.v, true);
    }
}
