// Stands in for com.google.android.gms.common.internal.ClientSettings (play-services-base, not
// served): the settings a client is built with; only the session id is read.
package com.google.android.gms.common.internal;

public final class ClientSettings {
    private final Integer clientSessionId;

    public ClientSettings(Integer clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public Integer getClientSessionId() {
        return clientSessionId;
    }
}
