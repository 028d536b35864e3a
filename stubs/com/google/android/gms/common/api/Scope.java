// Stands in for com.google.android.gms.common.api.Scope (play-services-base, not served): an OAuth
// scope name.
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
