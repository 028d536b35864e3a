// Stands in for com.google.android.gms.signin.internal.SignInClientImpl (play-services-base, not
// served): the sign-in client holds its options and never connects.
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Keeps only settings and options and drops the context, looper, requireSignIn flag and callbacks,
 * so nothing connects, unlike the real client.
 */
public final class SignInClientImpl implements Api.Client {
    public final ClientSettings settings;
    public final Bundle options;

    public SignInClientImpl(Context context, Looper looper, boolean requireSignIn, ClientSettings settings,
            Bundle options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.settings = settings;
        this.options = options;
    }
}
