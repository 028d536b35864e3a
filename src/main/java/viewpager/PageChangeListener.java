/*
 * Callback interface for page scroll-state changes, scroll offsets with their position, and page
 * selection.
 */
package viewpager;

public interface PageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(float offset, int position);

    void onPageSelected(int position);
}
