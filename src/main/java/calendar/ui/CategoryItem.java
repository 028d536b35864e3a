package calendar.ui;

/**
 * Plain mutable holder. The strings start null and selected starts false until a caller sets them.
 */
public final class CategoryItem {
    public String title;
    public String subtitle;
    public String value;
    public boolean selected;
}
