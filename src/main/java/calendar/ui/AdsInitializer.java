package calendar.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

/**
 * Starts the ads SDK once consent allows it and puts the banner preloaded by Splash
 * (General.adContainer holding General.adView) on the home screen, above the bottom pad. While the
 * container is not showing, the banner is asked for a new ad; its AdListener shows or hides the
 * container.
 */
public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static void initialize(Activity activity) {
        // Any failure is swallowed, so the home screen still opens without an ad.
        try {
            MobileAds.initialize(activity, new AdsInitListener());
            // With no preloaded banner there is nothing to place, but the SDK has still been
            // started.
            if (General.adView == null || General.adContainer == null) {
                return;
            }
            View main = activity.findViewById(R.id.relativeLayoutMain);
            // Added only once. A container that already has a parent is on screen, and adding it
            // again would throw.
            if (General.adContainer.getParent() == null && main instanceof RelativeLayout) {
                // -2 is WRAP_CONTENT for both width and height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(RelativeLayout.ABOVE, R.id.llPadBottom);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ((RelativeLayout) main).addView(General.adContainer, params);
            }
            // A visible container already shows an ad, so no new request is made.
            if (General.adContainer.getVisibility() != View.VISIBLE) {
                General.adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception ignored) {
        }
    }
}
