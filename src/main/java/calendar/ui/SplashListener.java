package calendar.ui;

import com.lanbenia.calendar.fin.g01.Splash;

/**
 * Both modes behave the same.
 */
public final class SplashListener extends w4.AdsInitializer {
    public final int mode;
    public final Splash splash;

    public SplashListener(Splash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override // w4.AdsInitializer
    public final void onError(int errorCode) {
        switch (this.mode) {
            case 0:
                Splash splash = this.splash;
                // biometricDone is set on every outcome, errors included.
                splash.biometricDone = true;
                // Only codes 10 and 13 cancel the load task and finish the splash; any other error
                // lets it continue. Exceptions from cancelling or finishing are ignored.
                if (errorCode == 10 || errorCode == 13) {
                    try {
                        splash.loadTask.cancel(true);
                        splash.finish();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            default:
                Splash splash2 = this.splash;
                splash2.biometricDone = true;
                if (errorCode == 10 || errorCode == 13) {
                    try {
                        splash2.loadTask.cancel(true);
                        splash2.finish();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
        }
    }

    @Override // w4.AdsInitializer
    public final void onDone() {
        switch (this.mode) {
            case 0:
                this.splash.biometricDone = true;
                return;
            default:
                this.splash.biometricDone = true;
                return;
        }
    }

    @Override // w4.AdsInitializer
    public final void onSkipped() {
        switch (this.mode) {
            case 0:
                Splash splash = this.splash;
                splash.biometricDone = true;
                // Skipping marks the step done and also sets the separate skipped flag.
                splash.biometricSkipped = true;
                return;
            default:
                Splash splash2 = this.splash;
                splash2.biometricDone = true;
                splash2.biometricSkipped = true;
                return;
        }
    }
}
