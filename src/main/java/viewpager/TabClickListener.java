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
        // Direction 0 passes the pager its v minus one; every other direction passes v plus one.
        switch (this.direction) {
            case 0:
                ViewPager mPager = this.strip.q;
                mPager.v(mPager.v - 1);
                break;
            default:
                ViewPager mPager2 = this.strip.q;
                mPager2.v(mPager2.v + 1);
                break;
        }
    }
}
