/*
 * Starts ads for one activity, gated on consent. Where the stored TCF flag says GDPR applies, ads
 * start only when ConsentUtil.hasAdConsent passes, and otherwise the shared ad container is
 * hidden; elsewhere ads start at once.
 */
package calendar.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.lanbenia.calendar.fin.g01.General;


public final class AdConsentLoader {
    public final Activity activity;

    public AdConsentLoader(Activity activity) {
        this.activity = activity;
    }

    public final void initAdsIfConsented() {
        SharedPreferences prefs =
                activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0);
        // A missing flag reads as 0, so ads start; exceptions thrown while initializing ads are
        // caught and dropped.
        if (prefs.getInt("IABTCF_gdprApplies", 0) == 1) {
            if (ConsentUtil.hasAdConsent(activity)) {
                try {
                    AdsInitializer.initialize(activity);
                } catch (Exception e) {
                }
            } else if (General.adContainer != null) {
                General.adContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            try {
                AdsInitializer.initialize(activity);
            } catch (Exception e) {
            }
        }
    }
}
