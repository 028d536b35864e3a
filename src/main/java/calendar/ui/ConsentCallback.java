package calendar.ui;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Holds the activity given at construction. The reference cannot change afterwards. Hears the
 * answer of the consent request: on success the consent form is shown if one is required, and
 * once it is closed (or not needed) AdConsentLoader starts the ads the stored consent allows.
 */
public final class ConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentForm.OnConsentFormDismissedListener {
    public final Activity activity;

    public ConsentCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, this);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        new AdConsentLoader(activity).initAdsIfConsented();
    }
}
