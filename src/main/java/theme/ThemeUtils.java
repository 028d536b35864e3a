package theme;

import android.view.View;

import com.lanbenia.calendar.fin.g01.General;

/**
 * Gives a dialog root the home screen's theme background.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static void applyTheme(View root) {
        // Reads the theme colour on each call, so a dialog opened after a theme change gets the
        // current one.
        root.setBackgroundColor(General.parseColorOrZero(General.themeMainBackgroundColor));
    }
}
