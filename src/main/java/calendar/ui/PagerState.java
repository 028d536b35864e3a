/*
 * Plain holder for a view pager slider's views and settings: indicator size, margin and colours,
 * arrow buttons with their drawables, text appearances, gravity and a font path.
 */
package calendar.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

public final class PagerState {
    public int descriptionGravity;
    public ViewGroup indicatorContainer;
    public int descriptionTextAppearance;
    public int indicatorSize;
    public ImageView prevButton;
    public ImageView nextButton;
    public int selectedIndicatorColor;
    public int nextDrawable;
    public int prevDrawable;
    public int indicatorMargin;
    public ViewPager viewPager;
    public int indicatorColor;
    public String fontPath;
    public int titleTextAppearance;

    public PagerState() {
    }
}
