// Stands in for com.google.android.gms.common.GoogleApiAvailability (play-services-base, not
// served). Google Play services are never present here: every check reports them missing, no
// resolution screen exists, and the error notification is only logged.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GoogleApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    /**
     * minApkVersion is ignored here; the real check compares against it.
     */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public Intent getErrorResolutionIntent(Context context, int errorCode, String trackingSource) {
        return null;
    }

    public void showErrorNotification(Context context, ConnectionResult result) {
        Log.w("GoogleApiAvailability", "Google Play services unavailable, status " + result.getErrorCode());
    }
}
