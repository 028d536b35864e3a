package util;

import com.lanbenia.calendar.fin.g01.General;
import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Edge-to-edge window helpers: system-bar icon colours and the window insets the screens pad
 * themselves with (General.statusBarTop / General.navigationBarHeight).
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** Dark status / navigation bar icons when the bar behind them is light. */
    public static void setLightSystemBars(Activity activity, boolean lightStatusBar, boolean lightNavigationBar) {
        Window window = activity.getWindow();
        // True means dark icons, for a light bar behind them.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    /**
     * Lets the window draw behind the system bars and records their sizes on every insets pass:
     * the status-bar top into General.statusBarTop, the navigation-bar bottom into
     * General.navigationBarHeight.
     */
    public static void applyEdgeInsets(View view) {
        // Only an Activity context turns on edge-to-edge; a wrapped context still records the
        // insets below.
        if (view.getContext() instanceof Activity) {
            WindowCompat.setDecorFitsSystemWindows(((Activity) view.getContext()).getWindow(), false);
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Pixel values written to shared statics on every pass; the last view to receive
            // insets sets them.
            General.statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            General.navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // Returned unconsumed, so child views still receive the same insets.
            return insets;
        });
        // Asks for a pass now, so the listener runs even when the view was attached before it was
        // set.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyWindowInsets(View view) {
        applyEdgeInsets(view);
    }
}
