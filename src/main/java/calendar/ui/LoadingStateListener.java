package calendar.ui;

import android.app.Activity;

import com.lanbenia.calendar.fin.g01.General;

/**
 * Ad load callbacks tied to one activity. Every mode behaves the same, and e(), t() and x() do
 * nothing.
 */
public final class LoadingStateListener extends j3.n_2 {
    public final int mode;
    public final Activity activity;
    public LoadingStateListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void handleEventA() {
    }

    private void handleEventB() {
    }

    private void handleEventC() {
    }

    private void handleEventF() {
    }

    private void handleEventH() {
    }

    private void handleEventJ() {
    }

    private void handleEventK() {
    }

    private void handleEventM() {
    }

    private void handleEventP() {
    }

    private void handleEventS() {
    }

    private void handleEventY() {
    }

    private void handleEventZ() {
    }

    @Override
    public final void e() {
        int mode = this.mode;
    }

    @Override
    public final void k(j3.i_2 error) {
        // On failure the flag is cleared and the container hidden. Only error code 3 with a
        // network connection goes on to call clearNoFillTimestamp with false; offline, nothing
        // more happens.
        switch (this.mode) {
            case 0:
                General.hasMoreCalendarFlagJ1 = false;
                // 4 hides the container but keeps its layout space.
                General.adContainer.setVisibility(4);
                if (error.b == 3) {
                    Activity activity = this.activity;
                    if (General.isNetworkAvailable(activity)) {
                        General.clearNoFillTimestamp(activity, false);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                General.hasMoreCalendarFlagJ1 = false;
                General.adContainer.setVisibility(4);
                if (error.b == 3) {
                    Activity activity2 = this.activity;
                    if (General.isNetworkAvailable(activity2)) {
                        General.clearNoFillTimestamp(activity2, false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                General.hasMoreCalendarFlagJ1 = false;
                General.adContainer.setVisibility(4);
                if (error.b == 3) {
                    Activity activity3 = this.activity;
                    if (General.isNetworkAvailable(activity3)) {
                        General.clearNoFillTimestamp(activity3, false);
                        return;
                    }
                    return;
                }
                return;
            // Same as cases 0 to 2.
            default:
                General.hasMoreCalendarFlagJ1 = false;
                General.adContainer.setVisibility(4);
                if (error.b == 3) {
                    Activity activity4 = this.activity;
                    if (General.isNetworkAvailable(activity4)) {
                        General.clearNoFillTimestamp(activity4, false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void p() {
        // On success the flag is set and the container shown before clearNoFillTimestamp is called
        // with true.
        switch (this.mode) {
            case 0:
                General.hasMoreCalendarFlagJ1 = true;
                General.adContainer.setVisibility(0);
                General.clearNoFillTimestamp(this.activity, true);
                return;
            case 1:
                General.hasMoreCalendarFlagJ1 = true;
                General.adContainer.setVisibility(0);
                General.clearNoFillTimestamp(this.activity, true);
                return;
            case 2:
                General.hasMoreCalendarFlagJ1 = true;
                General.adContainer.setVisibility(0);
                General.clearNoFillTimestamp(this.activity, true);
                return;
            default:
                General.hasMoreCalendarFlagJ1 = true;
                General.adContainer.setVisibility(0);
                General.clearNoFillTimestamp(this.activity, true);
                return;
        }
    }

    @Override
    public final void t() {
        int mode = this.mode;
    }

    @Override
    public final void x() {
        int mode = this.mode;
    }
}
