/*
 * Mutable record of one page: its adapter object and position, a scrolling flag, its offset and
 * its width share.
 */
package viewpager;

public final class ItemInfo {

    public Object object;
    public int position;
    public boolean scrolling;
    public float offset;
    public float widthFactor;
}
