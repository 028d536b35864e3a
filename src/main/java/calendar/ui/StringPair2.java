/*
 * Mutable pair of a name string and a value string.
 */
package calendar.ui;

public final class StringPair2 {
    public String name;
    public String value;
}
