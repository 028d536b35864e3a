package calendar.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain mutable holder for pager and page-indicator settings, with no behaviour.
 */
public final class PagerState {
    public int offset;
    public ViewGroup container;
    public int count;
    public int dotCount;
    public ImageView dotOne;
    public ImageView dotTwo;
    public int endColor;
    public int height;
    public int index;
    public int margin;
    public ViewPager pager;
    public int startColor;
    public String title;
    public int width;

    public PagerState() {
    }
}
