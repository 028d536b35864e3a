/*
 * Gathers several app hooks in one object: it creates StoreViewModel instances as a ViewModel
 * factory, copies status-bar and navigation-bar inset sizes into static fields on General, logs
 * consent-form load failures, and offers helpers for tab indicator geometry and package signature
 * matching. setIndicatorBounds calls getTabIndicatorRect for both tabs and interpolates between
 * the two results. getMatchingSignature compares a package's single signing certificate against a
 * list of SignatureHash values by their bytes. init fills the static instance field on its first
 * call.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.core.util.Preconditions;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.state.StoreViewModel;

import com.lanbenia.calendar.fin.g01.General;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Serves as view-model factory, insets listener and form-failure listener for the app.
 */
public class AdsManager implements ViewModelProvider.Factory, OnApplyWindowInsetsListener, UserMessagingPlatform.OnConsentFormLoadFailureListener
{
    /**
     * Null until init runs; init assigns it only while it is still null.
     */
    public static AdsManager instance;
    public static AdsManager secondaryInstance;

    public AdsManager(Object o) {}

    public AdsManager() {}

    // Bounds of the tab's visible content, widened to a minimum width and centred on the tab.
    public static RectF getTabIndicatorRect(TabLayout tabLayout, View tab) {

        // A null tab gives an empty rectangle at the origin, so setIndicatorBounds then
        // interpolates that side toward 0.
        if (tab == null) return new RectF();
        RectF indicatorRectF;
        if (!tabLayout.isTabIndicatorFullWidth() && (tab instanceof TabLayout.TabView)) {
            TabLayout.TabView baseTab = (TabLayout.TabView) tab;
            int tabViewContentWidth = 0;
            int tabViewContentHeight = 0;

            // The tab's children are its text, icon and custom views.
            View[] views = new View[baseTab.getChildCount()];
            for (int i = 0; i < views.length; i++) {
                views[i] = baseTab.getChildAt(i);
            }
            int found = 0;
            int right = 0;
            int left = 0;
            // found records whether a visible child has been seen yet; the first visible child
            // seeds left and right, so the starting zeros never enter the min and max. If no child
            // is visible, the width stays 0 and is then raised to the minimum below.
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    left = found != 0 ? Math.min(left, view.getLeft()) : view.getLeft();
                    right = found != 0 ? Math.max(right, view.getRight()) : view.getRight();
                    found = 1;
                }
            }
            tabViewContentWidth = right - left;
            int top = 0;
            int bottom = 0;
            found = 0;
            for (int i = 0; i < views.length; i++) {
                View view = views[i];

                if (view != null && view.getVisibility() == View.VISIBLE) {
                    top = found != 0 ? Math.min(top, view.getTop()) : view.getTop();
                    bottom = found != 0 ? Math.max(bottom, view.getBottom()) : view.getBottom();
                    found = 1;
                }
            }
            tabViewContentHeight = bottom - top;

            // 24dp is the narrowest indicator allowed; at a density of 2 this is 48px, so content
            // 30px wide is widened to 48px.
            int minWidth = (int) ViewUtils.dpToPx(baseTab.getContext(), 24);
            if (tabViewContentWidth < minWidth) {
                tabViewContentWidth = minWidth;
            }

            int tabViewCenterX = (baseTab.getRight() + baseTab.getLeft()) / 2;
            int tabViewCenterY = (baseTab.getBottom() + baseTab.getTop()) / 2;
            // Example: a tab spanning x 0..100 and y 0..48, with content 48 wide and 32 tall, has
            // centre (50, 24) and gives (26, 8, 74, 40). The halves use integer division, so a
            // width of 31 yields 35..65 and loses a pixel.
            indicatorRectF = new RectF(
                    (tabViewCenterX - tabViewContentWidth / 2),
                    tabViewCenterY - (tabViewContentHeight / 2),
                    (tabViewCenterX + tabViewContentWidth / 2),
                    (tabViewCenterY + tabViewContentHeight / 2));
        } else {
            // Without the tab view path, for instance when the indicator is set to full width, the
            // indicator covers the whole tab.
            indicatorRectF = new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
        return indicatorRectF;
    }

    /**
     * Creates the shared instance once per process; the class lock keeps concurrent first calls
     * from both creating one.
     */
    public static void init(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (AdsManager.class) {
            if (instance == null) {
                AdsManager manager = new AdsManager();
                context.getApplicationContext();
                instance = manager;
            }
        }
    }

    /**
     * Slides the indicator horizontally between two tabs: progress 0 gives the start tab's edges
     * and 1 gives the end tab's, while the drawable keeps its current top and bottom.
     */
    public void setIndicatorBounds(TabLayout layout, View startTitle, View endTitle, float progress, Drawable indicator)
    {
        RectF startRectF = getTabIndicatorRect(layout, startTitle);
        RectF endRectF = getTabIndicatorRect(layout, endTitle);

        // Rectangle edges are truncated to int before interpolating; for example, start left 26
        // and end left 126 at progress 0.5 give 76.
        int left = AnimationUtils.lerp((int) startRectF.left, (int) endRectF.left, progress);

        int right = AnimationUtils.lerp((int) startRectF.right, (int) endRectF.right, progress);

        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets)
    {
        // The top value comes from the status bar and the bottom from the navigation bar; both are
        // written to shared fields on every insets pass.
        int top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int bottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        General.statusBarTop   = top;
        General.navigationBarHeight = bottom;
        // The insets are returned as received; this listener only records them.
        return windowInsets;
    }

    /**
     * Returns the first given hash equal to the package's certificate. It returns null when the
     * package has no signature array, when it has anything other than exactly one signature, or
     * when nothing matches, so an empty signatures argument always yields null.
     */
    public static final SignatureHash getMatchingSignature(PackageInfo packageInfo, SignatureHash ...signatures)
    {
        if (packageInfo.signatures != null)
        {
            if (packageInfo.signatures.length != 1)
            {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            else
            {
                // The certificate's encoded bytes are wrapped, so the equals check below compares
                // array contents.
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

    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException
    {
        // Flag 64 is PackageManager.GET_SIGNATURES, which makes the returned PackageInfo carry
        // signatures; an unknown package name throws NameNotFoundException to the caller.
        return manager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + formError.getMessage());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Each call returns a new StoreViewModel whatever class is requested; because of the
        // unchecked cast, a caller asking for another ViewModel type gets a ClassCastException
        // where it assigns the result.
        return (T) new StoreViewModel();
    }

}
