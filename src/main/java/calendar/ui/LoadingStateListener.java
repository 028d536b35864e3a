/*
 * Banner ad callbacks that keep shared state in General up to date: the bannerLoaded flag, the
 * visibility of the static adContainer view, and a no-fill timestamp handled by
 * General.clearNoFillTimestamp. A load sets the flag, shows the container and calls
 * clearNoFillTimestamp with true. A failure clears the flag and hides the container. Only a
 * no-fill failure while the network is up calls clearNoFillTimestamp with false.
 */
package calendar.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.lanbenia.calendar.fin.g01.General;

/**
 * Ad load callbacks tied to one activity. Every mode behaves the same, and onAdClicked(),
 * onAdClosed() and onAdOpened() do nothing.
 */
public final class LoadingStateListener extends AdListener {
    public final int mode;
    /**
     * Used only as the context for the network check and the timestamp calls, not for any view
     * work.
     */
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
    public final void onAdClicked() {
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Because General.adContainer is static, the last callback from any listener decides
        // whether the container is visible.
        switch (this.mode) {
            case 0:
                General.bannerLoaded = false;
                // INVISIBLE hides the container but keeps its layout space.
                General.adContainer.setVisibility(View.INVISIBLE);
                // Other error codes, and a no-fill with no network, just leave the banner hidden
                // and bannerLoaded false, with no timestamp call.
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    Activity activity = this.activity;
                    if (General.isNetworkAvailable(activity)) {
                        General.clearNoFillTimestamp(activity, false);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                General.bannerLoaded = false;
                General.adContainer.setVisibility(View.INVISIBLE);
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    Activity activity = this.activity;
                    if (General.isNetworkAvailable(activity)) {
                        General.clearNoFillTimestamp(activity, false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                General.bannerLoaded = false;
                General.adContainer.setVisibility(View.INVISIBLE);
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    Activity activity = this.activity;
                    if (General.isNetworkAvailable(activity)) {
                        General.clearNoFillTimestamp(activity, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                General.bannerLoaded = false;
                General.adContainer.setVisibility(View.INVISIBLE);
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    Activity activity = this.activity;
                    if (General.isNetworkAvailable(activity)) {
                        General.clearNoFillTimestamp(activity, false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        // Each load calls clearNoFillTimestamp with true, even when an earlier failure made no
        // matching call with false.
        switch (this.mode) {
            case 0:
                General.bannerLoaded = true;
                General.adContainer.setVisibility(View.VISIBLE);
                General.clearNoFillTimestamp(this.activity, true);
                return;
            case 1:
                General.bannerLoaded = true;
                General.adContainer.setVisibility(View.VISIBLE);
                General.clearNoFillTimestamp(this.activity, true);
                return;
            case 2:
                General.bannerLoaded = true;
                General.adContainer.setVisibility(View.VISIBLE);
                General.clearNoFillTimestamp(this.activity, true);
                return;
            default:
                General.bannerLoaded = true;
                General.adContainer.setVisibility(View.VISIBLE);
                General.clearNoFillTimestamp(this.activity, true);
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
