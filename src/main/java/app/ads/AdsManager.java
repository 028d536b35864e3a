package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.q0_2;
import androidx.lifecycle.t0_2;

import tasks.ExecutorHolder;
import tasks.TaskChecks;
import tasks.TaskExecutor;
import tasks.TaskExecutors;
import tasks.ValueProvider;

import com.lanbenia.calendar.fin.g01.General;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.internal.ads.lf;
import com.google.android.gms.internal.ads.n60;
import com.google.android.gms.internal.ads.t10;
import com.google.android.gms.internal.ads.v_2;
import com.google.android.material.internal.d0_2;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;

import animation.AnimationMath;
import bounds.BoundsListener;
import clientads.AdClickListener;
import clientads.ClientSettings;
import common.Preconditions;
import consent.FormLoadFailureListener;
import events.EventListener;
import extras.ModelExtras;
import forms.FormError;
import jobs.JobHandler;
import jobs.JobResult;
import launch.IntentLauncher;
import layout.LayoutListener;
import listeners.OverlayListener;
import modules.ModuleVersions;
import modules.VersionPolicy;
import modules.VersionSource;
import overlay.CalendarOptions;
import registry.ServiceRegistry;
import tabs.TabItemView;
import viewmodels.DefaultViewModel;
import workers.WorkerThread;

import viewcompat.ActivityHolder;
import viewcompat.InsetsListener;
import viewcompat.WindowInsetsWrapper;

/**
 * Serves as view-model factory, insets and layout listener, job handler, form-failure listener and
 * module version source for the app, with all the unused callbacks left empty.
 */
public class AdsManager implements EventListener, ValueProvider, t0_2, InsetsListener, LayoutListener, BoundsListener, ActivityHolder, JobHandler, FormLoadFailureListener, VersionSource, VersionPolicy
{
    public static AdsManager instance;
    public static AdsManager secondaryInstance;

    public AdsManager(Object o) {}

    public AdsManager() {}

    // Bounds of the tab's visible content, widened to a minimum width and centred on the tab.
    public static RectF getTabIndicatorRect(TabLayout tabLayout, View tab) {

        if (tab == null) return new RectF();
        RectF indicatorRectF;
        if (!tabLayout.T && (tab instanceof TabItemView)) {
            TabItemView baseTab = (TabItemView) tab;
            int tabViewContentWidth = 0;
            int tabViewContentHeight = 0;

            View[] views = { baseTab.textView, baseTab.iconView, baseTab.customView };
            int toReturn = 0;
            int right = 0;
            int width = 0;
            // Takes the union of the visible children horizontally; the first visible child seeds
            // left and right so the zero initial values never widen the span.
            for (int i = 0; i < 3; i++) {
                View view = views[i];
                if (view != null && view.getVisibility() == 0) {
                    width = toReturn != 0 ? Math.min(width, view.getLeft()) : view.getLeft();
                    right = toReturn != 0 ? Math.max(right, view.getRight()) : view.getRight();
                    toReturn = 1;
                }
            }
            // When no child is visible both ends stay 0, giving a content width of 0 that the
            // minimum width below then replaces.
            tabViewContentWidth = right - width;
            views = new View[] { baseTab.textView, baseTab.iconView, baseTab.customView };
            int top = 0;
            int bottom = 0;
            toReturn = 0;
            for (int i = 0; i < 3; i++) {
                View view = views[i];

                if (view != null && view.getVisibility() == 0) {
                    top = toReturn != 0 ? Math.min(top, view.getTop()) : view.getTop();
                    bottom = toReturn != 0 ? Math.max(bottom, view.getBottom()) : view.getBottom();
                    toReturn = 1;
                }
            }
            tabViewContentHeight = bottom - top;

            // Converts 24 dp to pixels, so an indicator is never narrower than 24 dp even for a
            // tab with an empty label.
            int minWidth = (int) d0_2.g(baseTab.getContext(), 24);
            if (tabViewContentWidth < minWidth) {
                tabViewContentWidth = minWidth;
            }

            // Centres the content box on the tab's own midpoint; integer halving can shrink the
            // box by one pixel, e.g. width 25 spans from centre minus 12 to centre plus 12.
            int tabViewCenterX = (baseTab.getRight() + baseTab.getLeft()) / 2;
            int tabViewCenterY = (baseTab.getBottom() + baseTab.getTop()) / 2;
            indicatorRectF = new RectF(
                    (tabViewCenterX - tabViewContentWidth / 2),
                    tabViewCenterY - (tabViewContentHeight / 2),
                    (tabViewCenterX + tabViewContentWidth / 2),
                    (tabViewCenterY + tabViewContentHeight / 2));
        } else {
            // Without the tab item view path, for instance when the layout flag T is set, the
            // indicator covers the whole tab.
            indicatorRectF = new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
        return indicatorRectF;
    }

    /**
     * Creates the shared instance once per process; the class lock keeps concurrent first calls
     * from both running certificate setup.
     */
    public static void init(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (AdsManager.class) {
            if (instance == null) {
                Certificates.init(context);
                AdsManager manager = new AdsManager();
                context.getApplicationContext();
                instance = manager;
            }
        }
    }

    public void setIndicatorBounds(TabLayout layout, View startTitle, View endTitle, float progress, Drawable indicator)
    {
        RectF startRectF = getTabIndicatorRect(layout, startTitle);
        RectF endRectF = getTabIndicatorRect(layout, endTitle);

        // Only the horizontal edges are animated, and the vertical bounds are kept from the
        // drawable. With progress 0.5, left 100 and left 300 meet at 200.
        int left = AnimationMath.lerp((int) startRectF.left, progress, (int) endRectF.left);

        int right = AnimationMath.lerp((int) startRectF.right, progress, (int) endRectF.right);

        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsets)
    {
        // The top value comes from inset type mask 1 and the bottom from mask 2; both are written
        // to shared fields on every insets pass.
        int top = windowInsets.impl.getInsets(1).top;
        int bottom = windowInsets.impl.getInsets(2).bottom;
        General.statusBarTop   = top;
        General.statusBarHeight = bottom;
        return windowInsets;
    }

    // Google packages installed as (updated) system apps may match any known signature; other copies only the first.
    public static final boolean isGoogleSigned(PackageInfo packageInfo)
    {
        if (packageInfo == null) return false;
        boolean isGoogle = "com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName);
        boolean matchAll = true;
        if (isGoogle)
        {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            matchAll = applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        }

        // A package without signatures never matches. A non-system Play Store or Play services
        // copy is checked only against the first known signature.
        return packageInfo.signatures != null &&
               (matchAll ?
                getMatchingSignature(packageInfo, CloseClickListener.SIGNATURES) :
                getMatchingSignature(packageInfo, CloseClickListener.SIGNATURES[0])) != null;
    }

    public static final SearchQueryListener getMatchingSignature(PackageInfo packageInfo, SearchQueryListener ...signatures)
    {
        if (packageInfo.signatures != null)
        {
            // Packages signed with several certificates are rejected outright rather than matched
            // on any one of them.
            if (packageInfo.signatures.length != 1)
            {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            else
            {
                SignatureHash signatureHash = new SignatureHash(packageInfo.signatures[0].toByteArray());

                for (int i = 0; i < signatures.length; ++i)
                    if (signatures[i].equals(signatureHash))
                        return signatures[i];

                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public static final void launchOverlay(Context context, AdOverlayInfoParcel parcel, boolean notifyOpened, n60 callback) {
        // Type 4 with no s field opens the overlay in-process after click callbacks have run;
        // every other case starts the ad activity through an intent.
        if (parcel.A == 4 && parcel.s == null) {
            AdClickListener clickListener = parcel.r;
            if (clickListener != null) {
                clickListener.onAdClicked();
            }

            t10 t = parcel.K;
            if (t != null) {
                t.z();
            }

            Activity activity = parcel.t.f();
            zzc overlayInfo = parcel.q;
            Context launchContext = context;
            // Only when the overlay info sets z and a current activity exists does the overlay
            // start from that activity instead of the given context.
            if (overlayInfo != null) {
                launchContext = context;
                if (overlayInfo.z) {
                    launchContext = context;
                    if (activity != null) {
                        launchContext = activity;
                    }
                }
            }

            CalendarOptions overlayLauncher = ServiceRegistry.instance.overlayLauncher;
            OverlayListener overlayListener;
            if (overlayInfo != null) {
                overlayListener = overlayInfo.y;
            } else {
                overlayListener = null;
            }

            CalendarOptions.startOverlay(launchContext, overlayInfo, parcel.y, overlayListener, callback, parcel.G);
        } else {
            Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            // The parcel travels inside a one-entry bundle under this exact key, which must match
            // what the receiving activity reads, spelling included.
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", parcel.C.t);
            intent.putExtra("shouldCallOnOverlayOpened", notifyOpened);
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel);
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
            // Starting an activity from a non-activity context requires the new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }

            // The lf.Dc flag chooses the tracked start, which also reports to the callback;
            // otherwise the intent is started plainly.
            if ((Boolean) ClientSettings.INSTANCE.flags.get(lf.Dc)) {
                IntentLauncher launcher = ServiceRegistry.instance.intentLauncher;
                IntentLauncher.startTracked(context, intent, callback, parcel.G);
            } else {
                IntentLauncher launcher = ServiceRegistry.instance.intentLauncher;
                IntentLauncher.start(context, intent);
            }
        }

    }

    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException
    {
        // Flag 64 requests signatures; this throws when the package is not installed.
        return manager.getPackageInfo(packageName, 64).signatures;
    }

    /**
     * c is 0 when neither version exists, -1 when the local version is at least the remote one,
     * and 1 only when the remote version is strictly newer.
     */
    @Override
    public v_2 selectModule(Context context, String moduleId, VersionSource loader)
    {
        v_2 result = new v_2();
        result.a = loader.getLocalVersion(context, moduleId);

        boolean isRemote = true;
        result.b = loader.getRemoteVersion(context, moduleId, isRemote);

        if ((result.a != 0) || (result.b != 0))
            result.c = (result.a >= result.b) ? -1 : 1;
        else
            result.c = 0;
        return result;
    }


    @Override
    public int getLocalVersion(Context context, String moduleId)
    {
        return ModuleVersions.getLocalVersion(context, moduleId);
    }

    @Override
    public int getRemoteVersion(Context context, String moduleId, boolean isRemote)
    {
        return ModuleVersions.getRemoteVersion(context, moduleId, isRemote);
    }

    @Override
    public void onFormLoadFailure(FormError formError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + formError.message);
    }

    @Override
    public void onEvent(int code, Serializable data) {
    }

    @Override
    public void onBoundsChanged(int value1, int value2, int value3, int value4)
    {
    }

    @Override
    public void onValuesChanged(int value1, int value2, int value3, boolean flag) {

    }

    /**
     * Starts a background thread and reports success immediately, without waiting for its outcome.
     */
    @Override
    public JobResult runJob(String str) {
        final WorkerThread service = new WorkerThread(1, str);
        service.start();
        return JobResult.SUCCESS;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public q0_2 r(Class modelClass, ModelExtras extras)
    {
        return e(modelClass);
    }

    /**
     * Wraps the main-thread executor so callers receive results on the UI thread.
     */
    @Override
    public Object get()
    {
        TaskExecutor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
        TaskChecks.checkNotNull(mainThreadExecutor);
        return new ExecutorHolder(mainThreadExecutor);
    }

    /**
     * Hands out a new default view model for every request, whatever class is asked for.
     */
    @Override
    public q0_2 e(Class modelClass) {
        return new DefaultViewModel();
    }

}
