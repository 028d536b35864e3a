/*
 * Click listener for a title strip that moves the strip's parent pager one page back or one page
 * forward, depending on direction.
 */
package viewpager;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public final class TabClickListener implements View.OnClickListener {

    public final int direction;
    public final PagerTabStrip strip;
    public TabClickListener(PagerTabStrip strip, int direction) {
        this.direction = direction;
        this.strip = strip;
    }

    @Override
    public final void onClick(View view) {
        // Direction 0 moves the pager one page back; every other direction one page on.
        switch (this.direction) {
            case 0:
                // The strip must be a direct child of a ViewPager, or this cast throws
                // ClassCastException.
                ViewPager mPager = (ViewPager) this.strip.getParent();
                // From page 0 this asks for page -1, which ViewPager clamps to its first page.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                break;
            default:
                ViewPager mPager2 = (ViewPager) this.strip.getParent();
                mPager2.setCurrentItem(mPager2.getCurrentItem() + 1);
                break;
        }
    }
}
