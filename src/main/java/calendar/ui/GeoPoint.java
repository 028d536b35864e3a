package calendar.ui;

/**
 * Holder for a pair of geographic coordinates stored in radians.
 */
public final class GeoPoint {

    /** 1 when built from coordinates; only then does {@link #toString()} print them. */
    public final int mode;
    /** Latitude in radians. */
    public double latitude;
    /** Longitude in radians. */
    public double longitude;

    /** Default: both coordinates are {@code 0}. */
    public GeoPoint() {
        this.mode      = 0;
        this.latitude  = 0.0;
        this.longitude = 0.0;
    }

    /** Builds a point from the given coordinates. */
    public GeoPoint(final double latitude, final double longitude) {
        // Mode 1 marks that coordinates were supplied, and toString prints them only in this mode.
        this.mode      = 1;
        this.latitude  = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                // Printed in degrees.
                return Double.toString(this.latitude * 57.29577951308232) + ","
                        + this.longitude * 57.29577951308232;
            default:
                return super.toString();
        }
    }
}
