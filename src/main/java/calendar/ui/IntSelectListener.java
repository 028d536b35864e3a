/*
 * Callback receiving one chosen integer, passed as year.
 */
package calendar.ui;

public interface IntSelectListener {
    public void select(int year);
}
