/*
 * Mutable pair of float coordinates, both starting at zero.
 */
package calendar.ui;

public final class FloatPoint {
    public float x;
    public float y;
}
