/*
 * Launch screen that prepares shared app state in General before the rest of the app runs.
 * onCreate picks phone or tablet mode from the smallest screen width in dp, locks orientation,
 * reads an optional event date from the launch intent, and loads preferences, reference data and
 * time zone. It paints a random background with contrasting version text and spins the logo. It
 * preloads an ad view into General and, on API 29 and up with the setting on, shows a
 * BiometricPrompt whose result goes to a SplashListener. BackgroundTask(1, this) starts last,
 * alongside any prompt. onWindowFocusChanged repeats the orientation choice and pads the version
 * text above the navigation bar.
 */
package com.lanbenia.calendar.fin.g01;

import util.DrawableUtils;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import tasks.BackgroundTask;

import calendar.ui.AdsInitListener;
import calendar.ui.SplashListener;
import calendar.ui.ProgressListener;

import java.util.concurrent.Executor;

public class Splash extends FragmentActivity {
    public static final int DEFAULT_STATE;
    public final int splashDelay = 3500;
    public BackgroundTask loadTask;
    public RelativeLayout mainLayout;
    public TextView versionText;
    /**
     * Trimmed event date from the launch extras; empty when the extra is absent.
     */
    public String notifyEventDate;

    /**
     * Main-thread executor that runs the BiometricPrompt callbacks.
     */
    public Executor executor;
    public BiometricPrompt biometricPrompt;
    /**
     * Record the lock outcome: done means no prompt is awaited, and skipped means no lock was
     * applied.
     */
    public boolean biometricDone;
    public boolean biometricSkipped;
    public boolean splashDone;
    public boolean unusedFlag;

    static {
        DEFAULT_STATE = 0;
    }

    public Splash() {
        this.notifyEventDate = "";
        this.biometricDone = false;
        this.biometricSkipped = false;
        this.splashDone = false;
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Uses the system density. Example: 1080×2400 px at 2.625 gives 411 dp, a phone locked to
        // portrait; 1600×2560 at 2.0 gives 800 dp, a tablet with full sensor rotation.
        final int smallestWidthDp = (int) (Math.min(height, width) / Resources.getSystem().getDisplayMetrics().density);
        if (smallestWidthDp >= 500) {
            General.isPhone = false;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            General.isPhone = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(R.layout.splash);

        DrawableUtils.setLightSystemBars(this, false, false);
        this.notifyEventDate = "";

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Appending onto the cleared string and trimming yields "" when the key is missing.
            this.notifyEventDate += extras.getString("NOTIFY_INTENT_DATA_EVENT_DATE", "");
            this.notifyEventDate = this.notifyEventDate.trim();
        }

        // Installs a VM policy built with no detections, replacing whatever policy was set.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        General.appContext = this.getApplicationContext();
        General.noStatusBarFlag = false;
        General.refreshPending = false;
        General.reloadPending = false;
        General.applyLocale(this);

        try {
            // A failing ads initialisation is ignored so startup continues.
            MobileAds.initialize(Splash.this, new AdsInitListener());
        } catch (Exception e) {
            // Exception ignored
        }

        mainLayout = this.findViewById(R.id.relativeLayoutMain);

        DrawableUtils.applyEdgeInsets(mainLayout);

        this.versionText = this.findViewById(R.id.tvAppVersion);

        final ImageView splashImageView = this.findViewById(R.id.imageViewSplash);

        // One full turn over 15 s at constant speed, started once.
        splashImageView.animate().rotationBy(360.0F).setDuration(15000L).setInterpolator(new LinearInterpolator()).start();

        General.loadPackageInfo(Splash.this);
        General.loadDeviceInfo(Splash.this);

        // Background colour is random on each launch; the text colour is derived from it by
        // General.contrastTextColor.
        int mainLayoutColour = General.randomColor();
        final int mainLayoutTextColor = General.contrastTextColor(mainLayoutColour);
        mainLayout.setBackgroundColor(mainLayoutColour);
        versionText.setTextColor(mainLayoutTextColor);
        versionText.setText(General.versionName);
        // initPreferences runs before the loaders and before General.prefs is read in the
        // biometric block below.
        General.initPreferences(Splash.this);
        General.assetManager = getAssets();
        General.loadReferenceData(Splash.this);
        General.loadTimeZone(Splash.this);
        General.activeCalendarType = General.getCalendarType();

        //[AdMob]-start
        try {
            // Inflated with no parent so the container can be attached elsewhere later; the ad
            // starts loading now and reports through ProgressListener.
            General.adContainer = (LinearLayout) this.getLayoutInflater().inflate(R.layout.ads_adrect, null, false);
            General.adView = (AdView) General.adContainer.findViewById(R.id.adViewLarge);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Descendants of the ad view cannot take focus.
            General.adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            General.adView.loadAd(adRequest);
            General.adView.setAdListener(new ProgressListener(this, 1));
        } catch (Exception e) {/*Exception ignored*/ }
        //[AdMob]-end

        //[Biometric]-start
        int operatingSystemVersion = Build.VERSION.SDK_INT;

        // The lock is offered only on API 29 and up, and only if the stored setting, defaulting to
        // General.enableBiometric, is on.
        if (operatingSystemVersion >= 29) {
            boolean flagEnableBiometric = General.prefs.getBoolean("SETTINGS_ENABLE_BIOMETRIC", General.enableBiometric);
            this.biometricDone = false;

            if (flagEnableBiometric) {
                if (operatingSystemVersion >= 28) {
                    try {
                        Executor executor;
                        if (operatingSystemVersion >= 28) {
                            // Callbacks run on the UI thread.
                            executor = ContextCompat.getMainExecutor(this);
                        } else {
                            final Handler handler = new Handler(this.getMainLooper());
                            executor = ExecutorCompat.create(handler);
                        }
                        this.executor = executor;

                        if (operatingSystemVersion >= 30) {
                            // Availability is probed for strong biometrics or a device credential,
                            // while the prompt itself accepts weak biometrics or a credential.
                            // SplashListener gets 0 on this path and 1 on the keyguard path.
                            final BiometricManager biometricManager = BiometricManager.from(this);
                            final int status = biometricManager.canAuthenticate(
                                    BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                            switch (status) {
                                case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                                case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                                    this.biometricDone = true;
                                    break;
                                case BiometricManager.BIOMETRIC_SUCCESS:
                                    this.biometricPrompt = new BiometricPrompt(this, this.executor, new SplashListener(Splash.this, 0));
                                    final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                            .setTitle(General.appName)
                                            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                                            .build();
                                    this.biometricPrompt.authenticate(promptInfo);
                                    break;
                                // These statuses end the wait without setting biometricSkipped.
                                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                                case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                                    this.biometricDone = true;
                                    break;
                            }
                        } else {
                            try {
                                // Below API 30, whether the device has a secure lock screen
                                // decides if the prompt is shown.
                                final KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
                                final boolean isDeviceSecure = keyguardManager.isDeviceSecure();
                                if (isDeviceSecure) {
                                    this.biometricPrompt = new BiometricPrompt(this, this.executor, new SplashListener(Splash.this, 1));
                                    final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                            .setTitle(General.appName)
                                            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                                            .build();
                                    this.biometricPrompt.authenticate(promptInfo);
                                } else {
                                    this.biometricDone = true;
                                    this.biometricSkipped = true;
                                }
                            } catch (Exception exception) {
                                this.biometricDone = true;
                                this.biometricSkipped = true;
                                exception.printStackTrace();
                            }
                        }
                    } catch (Exception exception) {
                        // Any failure while setting up is treated like having no lock: done and
                        // skipped.
                        this.biometricDone = true;
                        this.biometricSkipped = true;
                        exception.printStackTrace();
                    }
                }
            } else {
                this.biometricDone = true;
                this.biometricSkipped = true;
            }
        } else {
            this.biometricDone = true;
            this.biometricSkipped = true;
        }
        //[Biometric]-end

        this.loadTask = new BackgroundTask(1, Splash.this);
        // Started after the prompt is shown, so loading runs while the user authenticates.
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Refreshes General's screen size and navigation bar height before they are used
            // below.
            General.loadDeviceInfo(Splash.this);

            // Same 500 dp threshold as onCreate, but taken from General's stored screen size.
            final int smallestWidthDp = (int) (Math.min(General.screenHeight, General.screenWidth) / Resources.getSystem().getDisplayMetrics().density);
            if (smallestWidthDp >= 500) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if (Build.VERSION.SDK_INT >= 35) {
                TextView versionNumberTextView = this.findViewById(R.id.tvAppVersion);
                // The layout's own bottom padding is kept in the tag, so repeated focus changes do
                // not add the inset again.
                if (versionNumberTextView.getTag() == null) versionNumberTextView.setTag(versionNumberTextView.getPaddingBottom());
                // Example: stored padding 16 plus a 48 px bar gives 64 on every focus gain, never
                // 112.
                versionNumberTextView.setPadding(0, 0, 0, (Integer) versionNumberTextView.getTag() + General.navigationBarHeight);
            }
        }
    }
}
