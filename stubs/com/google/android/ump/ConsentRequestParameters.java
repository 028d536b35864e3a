// Stands in for com.google.android.ump.ConsentRequestParameters (user-messaging-platform, not
// served): the request options, none of them set.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
