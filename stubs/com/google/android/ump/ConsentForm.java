// Stands in for com.google.android.ump.ConsentForm (user-messaging-platform, not served): only its
// dismissal callback is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
