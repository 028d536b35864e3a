// Stands in for com.google.android.gms.common.api.Api (play-services-base, not served): the client
// and option types and the builder base that sign-in code extends. No client ever connects here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {
    private Api() {
    }

    public interface Client {
    }

    public interface ApiOptions {
        interface Optional extends ApiOptions {
        }
    }

    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public T buildClient(Context context, Looper looper, ClientSettings settings, O options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }
}
