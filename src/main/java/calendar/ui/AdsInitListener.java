package calendar.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Completion callback of the ads SDK start-up. Nothing waits for it: the banner is loaded on its
 * own request and reports through its AdListener.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    /**
     * The status is not read, so the banner request goes ahead whether start-up succeeded or not.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
