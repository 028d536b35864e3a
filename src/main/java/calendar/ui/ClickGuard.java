package calendar.ui;

/**
 * Rejects a touch that comes within threshold milliseconds of the previous one.
 */
public final class ClickGuard {
    public final int threshold;
    /**
     * Starts at 0 until a touch time is first stored.
     */
    public long lastTime;

    public ClickGuard(int threshold) {
        this.threshold = threshold;
    }
}
