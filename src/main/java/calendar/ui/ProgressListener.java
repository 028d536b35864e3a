/*
 * Ad load callbacks for two hosts, chosen by mode. Mode 0 expects a CalendarActivity and only
 * updates the no-fill timestamp through General.clearNoFillTimestamp. Any other mode expects a
 * Splash: it also sets General.bannerLoaded, changes the visibility of General.adContainer, and on
 * load sets the splash's unusedFlag. Pairing a mode with the wrong activity type throws
 * ClassCastException in either callback.
 */
package calendar.ui;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.Splash;

public final class ProgressListener extends AdListener {
    public final int mode;
    public final FragmentActivity activity;
    public ProgressListener(FragmentActivity fragmentActivity, int mode) {
        this.mode = mode;
        this.activity = fragmentActivity;
    }

    private void handleEventA() {
    }

    private void handleEventB() {
    }

    private void handleEventC() {
    }

    private void handleEventF() {
    }

    private void handleEventY() {
    }

    private void handleEventZ() {
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.mode) {
            case 0:
                // Mode 0 leaves bannerLoaded and the ad container alone. Only a no-fill failure
                // while the network is up calls clearNoFillTimestamp with false.
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    CalendarActivity calendarActivity = (CalendarActivity) this.activity;
                    if (General.isNetworkAvailable(calendarActivity)) {
                        General.clearNoFillTimestamp(calendarActivity, false);
                        return;
                    }
                    return;
                }
                return;
            // The Splash path follows the same rules as LoadingStateListener, and adds the splash
            // flag on load.
            default:
                General.bannerLoaded = false;
                // INVISIBLE hides the container but keeps its layout space.
                General.adContainer.setVisibility(View.INVISIBLE);
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    // The cast happens only for a no-fill error, so other errors do not check the
                    // activity type.
                    Splash splash = (Splash) this.activity;
                    if (General.isNetworkAvailable(splash)) {
                        General.clearNoFillTimestamp(splash, false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (this.mode) {
            case 0:
                // On load, mode 0 calls clearNoFillTimestamp with true but does not show the
                // container or set bannerLoaded.
                General.clearNoFillTimestamp((CalendarActivity) this.activity, true);
                return;
            default:
                General.bannerLoaded = true;
                General.adContainer.setVisibility(View.VISIBLE);
                Splash splash = (Splash) this.activity;
                General.clearNoFillTimestamp(splash, true);
                // Set after the container is shown and the timestamp is updated.
                splash.unusedFlag = true;
                return;
        }
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdOpened() {
    }
}
