package calendar.ui;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.lanbenia.calendar.fin.g01.Splash;

/**
 * Both modes behave the same.
 */
public final class SplashListener extends BiometricPrompt.AuthenticationCallback {
    public final int mode;
    public final Splash splash;

    public SplashListener(Splash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override // BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        switch (this.mode) {
            case 0:
                Splash splash = this.splash;
                // biometricDone is set on every outcome, errors included.
                splash.biometricDone = true;
                // Only a user cancel or the negative button cancels the load task and finishes the
                // splash; any other error lets it continue. Exceptions from cancelling or finishing
                // are ignored.
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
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
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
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

    @Override // BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        switch (this.mode) {
            case 0:
                this.splash.biometricDone = true;
                return;
            default:
                this.splash.biometricDone = true;
                return;
        }
    }

    /**
     * A finger or face that was not recognised: the prompt stays open for another try, so the
     * lock is not passed and the splash keeps waiting.
     */
    @Override // BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationFailed() {
    }
}
