/*
 * Mutable data holder for one category: its name, a background colour kept as a string, a key and
 * a selection flag.
 */
package calendar.ui;

public final class CategoryItem {
    public String name;
    public String backColor;
    public String key;
    public boolean selected;
}
