// Stands in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads,
// not served): the start-up result; no caller reads it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
