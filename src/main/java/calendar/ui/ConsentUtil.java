/*
 * Decides from stored TCF consent strings whether ads may run, and whether enough days have passed
 * to prompt for consent again. hasAdConsent reads the app's default preferences and tests single
 * characters of those strings through hasConsentBit. requestConsent asks the shared consentManager
 * for a consent update and then applies the same gate as AdConsentLoader: ads start when GDPR does
 * not apply or consent passes, and otherwise the ad container is hidden.
 */
package calendar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConsentUtil {
    /**
     * Shared handle used by requestConsent; it must be assigned before that call.
     */
    public static ConsentInformation consentManager;

    static {
        new AtomicBoolean(false);
    }

    public static boolean hasAdConsent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        String purposeLegitimateInterests = "";
        String purposeConsents;
        // Each TCF string falls back to an empty string, which makes every bit test on it false.
        if (prefs.getString("IABTCF_PurposeConsents", "") != null) {
            purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        } else {
            purposeConsents = "";
        }
        String vendorConsents;
        if (prefs.getString("IABTCF_VendorConsents", "") != null) {
            vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        } else {
            vendorConsents = "";
        }
        String vendorLegitimateInterests;
        if (prefs.getString("IABTCF_VendorLegitimateInterests", "") != null) {
            vendorLegitimateInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        } else {
            vendorLegitimateInterests = "";
        }
        if (prefs.getString("IABTCF_PurposeLegitimateInterests", "") != null) {
            purposeLegitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        }

        // Vendor 755 must hold consent or legitimate interest for each of the listed purposes.
        boolean vendorConsent = hasConsentBit(755, vendorConsents);
        boolean vendorLegitimateInterest = hasConsentBit(755, vendorLegitimateInterests);
        for (Iterator<Integer> iterator = Arrays.asList(2, 7, 9, 10).iterator(); iterator.hasNext();) {
            int purpose = iterator.next();
            // A purpose passes only when purpose and vendor agree on the same basis; mixing bases
            // fails. Example: purpose 7 granted only as legitimate interest while the vendor holds
            // only consent returns false.
            if (hasConsentBit(purpose, purposeLegitimateInterests) && vendorLegitimateInterest
                    || hasConsentBit(purpose, purposeConsents) && vendorConsent) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Positions are 1-based, so position 3 tests the third character. A string shorter than the
     * position, such as 700 characters for position 755, counts as not granted.
     */
    public static boolean hasConsentBit(int position, String bits) {
        if (bits.length() >= position) {
            return bits.charAt(position - 1) == '1';
        } else {
            return false;
        }
    }

    public static boolean shouldShowConsentPrompt(MainCategory category) {
        boolean show = false;
        // Any failure, such as a missing resource or an unparsable stamp, leaves the result false.
        try {
            int intervalDays = category.getResources().getInteger(R.integer.show_consent_interval_days);
            // An empty stamp skips the date check and the result stays false.
            String lastUpdate = General.prefs.getString("SETTINGS_ADS_NO_FILL_LAST_UPDATE_TS", "");
            Date now = new Date();
            DateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(General.defaultTimeZone);
            if (!lastUpdate.isEmpty()) {
                try {
                    Date last = format.parse(lastUpdate);
                    // Whole days, truncated and taken as absolute, so a stamp in the future counts
                    // too: with an interval of 30, a gap of 45 days gives true, while 29.9 days
                    // truncates to 29 and gives false.
                    if (Math.abs((now.getTime() - last.getTime()) / 86400000L) >= intervalDays) {
                        show = true;
                    }
                } catch (ParseException e) {
                }
            }
        } catch (Exception e) {
        }

        return show;
    }

    public static void requestConsent(Activity activity) {
        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            ConsentInformation handle = consentManager;
            // The same callback class serves both the success and the failure path.
            ConsentCallback successCallback = new ConsentCallback(activity);

            ConsentCallback failureCallback = new ConsentCallback(activity);

            handle.requestConsentInfoUpdate(activity, params, successCallback, failureCallback);

            SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0);
            boolean gdprApplies;
            // This gate runs right after the update request is issued, on whatever TCF values are
            // stored at that moment; any exception, including one from an unset consentManager,
            // ends the method silently.
            if (prefs.getInt("IABTCF_gdprApplies", 0) == 1) {
                gdprApplies = true;
            } else {
                gdprApplies = false;
            }

            if (gdprApplies) {
                if (ConsentUtil.hasAdConsent(activity)) {
                    AdsInitializer.initialize(activity);
                } else if (General.adContainer != null) {
                    General.adContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                AdsInitializer.initialize(activity);
            }
        } catch (Exception e) {
        }
    }
}
