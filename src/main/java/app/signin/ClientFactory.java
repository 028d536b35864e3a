/*
 * Builds a Google Play services API client for a sign-in API, taking the branch from the kind
 * fixed at construction. Branch 0 packs a bundle of sign-in settings and hands it, with the
 * context, looper, client settings and both listeners, to SignInClientImpl.
 */
package app.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * kind selects the branch: 0 builds the sign-in client and 1 always throws. Other values defer to
 * the base builder.
 */
public final class ClientFactory extends Api.AbstractClientBuilder<Api.Client, Object> {
    /**
     * Final, so a factory's branch never changes after construction.
     */
    public final int kind;

    public ClientFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks connectionListener, GoogleApiClient.OnConnectionFailedListener failureListener) {
        switch (kind) {
            case 0:
                // Requires options to be a DefaultOptions or null; any other type throws
                // ClassCastException here, before any bundle is built.
                DefaultOptions defaultOptions = (DefaultOptions) options;
                // The session id goes into the bundle only when the settings carry one.
                Integer sessionId = settings.getClientSessionId();
                Bundle bundle = new Bundle();
                // The bundle holds fixed values: no requested account, server client id, hosted
                // domain or log session id. Offline access, id tokens, forced refresh codes and
                // waiting for access token refresh are off, and prompt mode for the auth code is
                // on.
                bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null);
                if (sessionId != null) {
                    bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", sessionId.intValue());
                }
                bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
                bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
                bundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
                bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
                bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
                bundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
                // The caller's connection and failure listeners go straight to the new client
                // along with the bundle.
                return new SignInClientImpl(context, looper, true, settings, bundle, connectionListener, failureListener);
            // Kind 1 always throws. A null options throws NullPointerException from getClass() before
            // the ClassCastException.
            case 1:
                options.getClass();
                throw new ClassCastException();
            default:
                // Uses Api.AbstractClientBuilder's own buildClient for every kind other than 0 and
                // 1.
                return super.buildClient(context, looper, settings, options, connectionListener, failureListener);
        }
    }
}
