// Stands in for com.google.android.gms.common.api.GoogleApiClient (play-services-base, not served):
// only its two listener types are passed on, never called.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
