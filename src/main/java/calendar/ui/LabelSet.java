/*
 * Holds four public strings with no behavior of its own.
 */
package calendar.ui;

public final class LabelSet {

    public String label;
    public String value;
    public String hint;
    public String extra;
}
