/*
 * Plain holder for a ripple's start point, radius, colour and phase.
 */
package calendar.ui;

public final class RippleState {
    public float startX;
    public float startY;
    public float radius;
    public int color;
    public int phase;
}
