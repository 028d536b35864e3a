/*
 * Holds the app's shared static state and the helpers around it; the class is never instantiated.
 * initPreferences binds prefs to the "Splash" SharedPreferences file and records the application
 * context, and many readers call prefs() or initPreferences themselves, so they also work when no
 * activity ran first. Locale-dependent tables are loaded by loadReferenceData and cached per
 * locale, and loadThemeColors fills the colour strings from "SETTINGS_THEME_" keys. Every public
 * entry-store write except cleanupOldEntries commits its editor and then calls scheduleReminders,
 * which rebuilds the reminder alarms from the stored records and cancels ids that are no longer
 * due.
 */
package com.lanbenia.calendar.fin.g01;

import notification.NotificationSpec;
import calendar.ui.DayEvent;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

import calendar.ui.RecordData;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The app's shared static state and helpers: settings and their defaults, theme colours,
 * reference tables, the time zone and locale, and the entry store.
 *
 * Entries live in the SharedPreferences file "Splash" next to the SETTINGS_* keys, one key per
 * occurrence. A key is "yyyyMMdd_&lt;seriesId&gt;" for a dated entry, or a bare "MMdd" for an
 * entry that comes back every year. The value is a '|'-separated record (see buildRecord):
 * text | seriesId | icon | color | type | status | flags | notification [| description].
 * type is S (system), E (event), T (task) or B (birthday); flags holding "F" mark a favourite.
 * All occurrences of one repeated entry share the seriesId.
 */
public final class General {

    /**
     * Settings and entries share this one file, so isEntryKey is what tells entry keys apart from
     * setting keys whenever the whole map is scanned.
     */
    private static final String PREFS_NAME = "Splash";

    // ---- application and device --------------------------------------------------------------
    public static Context appContext;
    /**
     * Null until initPreferences runs. Some methods check for null and initialise; others read it
     * directly and so need an earlier initPreferences call.
     */
    public static SharedPreferences prefs;
    public static AssetManager assetManager;
    /**
     * Set from the package manager by loadPackageInfo; it stays "" until then.
     */
    public static String appName = "";
    public static String versionName = "";
    /**
     * packageName and packageId are always given the same value as appPackageName, by both
     * initPreferences and loadPackageInfo.
     */
    public static String appPackageName = "";
    public static String packageName = "";
    public static String packageId = "";
    public static boolean isPhone = true;
    /**
     * Full display size in pixels, including the system bar areas, because loadDeviceInfo reads
     * the real metrics.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** Top (status-bar) inset in px, written by the window-insets listener. */
    public static int statusBarTop;
    /** Bottom (navigation-bar) inset in px, written by the window-insets listener. */
    public static int navigationBarHeight;
    /**
     * Set by updateCalendarCellSize; it is never negative there, because the free height is
     * clamped at zero.
     */
    public static int calendarCellHeight;
    /** Developer mode: no banner is added and the cell height counts no ad. */
    public static boolean noStatusBarFlag;
    public static boolean refreshPending;
    public static boolean reloadPending;
    /** Banner loaded: the home screen shows its container. */
    public static boolean bannerLoaded;
    public static LinearLayout adContainer;
    public static AdView adView;
    public static boolean exactAlarmPermissionRequested;
    public static boolean exactAlarmPromptHandled;
    public static boolean alarmPromptSkipped;
    public static boolean alarmPromptDenied;

    // ---- build switches ----------------------------------------------------------------------
    public static boolean calendarTypeEnabled = true;
    public static boolean filterEnabled = true;

    // ---- locale, time zone, calendar type ----------------------------------------------------
    public static Locale currentLocale;
    /**
     * The app time zone. It starts as the device zone at class load, and loadTimeZone replaces it;
     * dayKey and the alarm times are computed in it, so entry keys follow this zone and not the
     * device's.
     */
    public static TimeZone defaultTimeZone = TimeZone.getDefault();
    /**
     * Fallback id for SETTINGS_TIME_ZONE. While it is "", a locked zone setting with no saved id
     * keeps the device zone, because loadTimeZone skips empty ids.
     */
    public static String defaultTimeZoneId = "";
    public static String emptyString = "";
    /** Holds the active calendar type (see getCalendarType). */
    public static String activeCalendarType = "";
    public static String currentCalendarType = "";

    // ---- separators of copied entries --------------------------------------------------------
    public static final String germanSharpS = "\u00df";
    public static final String thornChar = "\u00fe";

    // ---- setting defaults --------------------------------------------------------------------
    public static int defaultStartDow = Calendar.SUNDAY;
    public static int firstDayOfWeek = Calendar.SUNDAY;
    public static String defaultHemisphere = "NORTH";
    public static String hemisphereDefault = "NORTH";
    public static String defaultDarkModeState = "SYSTEM";
    public static String defaultShowMoreOnCalendar = "";
    public static String showMoreDefault = "";
    public static boolean defaultClearBadge = false;
    public static boolean defaultShowNotification = false;
    public static boolean defaultEnableBiometric = false;
    public static boolean enableBiometric = false;
    public static boolean defaultShowMoonPhase = true;
    public static boolean showMoonPhaseDefault = true;
    public static boolean defaultShowWeekOfYear = false;
    public static boolean showWeekOfYearDefault = false;
    public static boolean defaultShowZodiac = false;
    public static boolean showZodiacDefault = false;
    public static boolean defaultGrayedPastDate = true;
    public static boolean grayPastDateDefault = true;
    public static boolean grayPastDate = true;
    public static int defaultTodayAnimationEffect = 0;
    public static int todayStartEffect = 0;
    public static int defaultTodayAnimationRepeatCount = 1;
    public static int todayStartRepeat = 1;
    public static int todayEndEffect = 0;
    public static int todayEndRepeat = 0;
    public static int defaultDayNumberTextSize = 16;
    public static int dayNumberTextSizeDefault = 16;
    /**
     * "HHmm" text, the same four-digit form that parseNotification and scheduleDailyNotification
     * slice with substring(0, 2) and substring(2, 4).
     */
    private static final String defaultNotificationTime = "0800";

    // ---- theme colours ("#AARRGGBB" text) ----------------------------------------------------
    public static String themeMainStatusBarColor = "";
    public static String mainStatusBarColor = "";
    public static String statusBarColor = "";
    public static String themeMainBackgroundColor = "";
    public static String themeHeaderTextColor = "";
    public static String swipeHeaderTextColor = "";
    public static String themeContentTextColor = "";
    public static String swipeContentTextColor = "";
    public static String themeMainLineColor = "";
    public static String themeCalButtonColor = "";
    public static String themeMenuButtonColor = "";
    public static String themeFilterButtonColor = "";
    public static String themeSettingButtonColor = "";
    public static String themeThemeButtonColor = "";
    public static String themeShareButtonColor = "";
    public static String themeRateButtonColor = "";
    public static String themeFbButtonColor = "";
    public static String themeAddEventButtonColor = "";
    public static String addEventButtonBackColor = "";
    public static String themeSearchIconColor = "";
    public static String themeShareIconColor = "";
    public static String themeDrawerHandleColor = "";
    public static String drawerHandleTextColor = "";
    public static String themeCalStatusBarColor = "";
    public static String calendarStatusBarColor = "";
    public static String themeMonthYearTextColor = "";
    public static String themeMonthYearBackColor = "";
    public static String monthYearTitleBackColor = "";
    public static String themeTodayTextColor = "";
    public static String themeOtherMonthBackColor = "";
    public static String cellOtherMonthBackColor = "";
    public static String themePastDateColor = "";
    public static String cellPastDateBackColor = "";
    public static String themeTodayBackColor = "";
    public static String cellTodayBackColor = "";
    public static String themeMoonFillColor = "";
    public static String moonPhaseFillColor = "";
    public static String moonLightColor = "";
    public static String themeMoonFillColorAlt = "";
    public static String moonPhaseBorderColor = "";
    public static String moonDarkColor = "";
    public static String themeDowTitleTextColor = "";
    public static String dowTitleTextColor = "";
    public static String themeDowTitleBackColor = "";
    public static String dowTitleBackColor = "";
    public static String themeCalLineColor = "";
    public static String calendarLineColor = "";
    /** Cell colour per weekday, Sunday first. */
    public static String[] themeDowColors = new String[7];
    /**
     * Starts as the same array object as themeDowColors; loadThemeColors later points both fields
     * at one new array.
     */
    public static String[] calendarCellColors = themeDowColors;

    // ---- reference data ----------------------------------------------------------------------
    public static String emptyEventText = "";
    /**
     * Filled with the first '|'-separated part of each icon_list item, trimmed.
     */
    public static String[] iconPaths = new String[0];
    /**
     * Shares the array object with iconPaths; loadReferenceData reassigns the two together.
     */
    public static String[] iconNames = iconPaths;
    public static String[] entryTypeValues = new String[0];
    public static String[] entryStatusValues = new String[0];
    public static String[] entryStatusDisplays = new String[0];
    public static String[] notificationIntervalUnitValues = new String[0];
    public static String[] notificationBeforeAfterValues = new String[0];
    public static String[] filterEventKeys = new String[0];
    public static String[] filterEventDisplays = new String[0];
    /**
     * At class load these alias the empty filter arrays; loadSettings reassigns all four fields to
     * the loaded arrays.
     */
    public static String[] categoryIds = filterEventKeys;
    public static String[] categoryNames = filterEventDisplays;
    /**
     * Maps a trimmed category key to its colour text, as returned by pickCategoryColor.
     */
    public static HashMap<String, String> categoryDetails = new HashMap<String, String>();
    public static String[] hemisphereKeys = new String[0];
    public static String[] hemisphereValues = hemisphereKeys;
    public static String[] hemisphereNames = new String[0];
    public static String[] darkModeKeys = new String[0];
    public static String[] themeValues = darkModeKeys;
    public static String[] darkModeNames = new String[0];
    public static String[] showMoreKeys = new String[0];
    public static String[] showMoreValues = showMoreKeys;
    public static String[] showMoreNames = new String[0];
    public static String[] calendarTypeKeys = new String[0];
    public static String[] calendarTypeValues = calendarTypeKeys;
    public static String[] calendarTypeNames = new String[0];
    public static List<String> languageCodes = new ArrayList<String>();
    public static List<String> languageNames = new ArrayList<String>();
    /**
     * Rows built by buildTimeZoneList; findTimeZoneItem searches them by zone id.
     */
    public static ArrayList<RecordData> timeZoneList = new ArrayList<RecordData>();
    /** Zodiac sign by month*100+day of its first day. */
    public static TreeMap<Integer, String> zodiacSigns = new TreeMap<Integer, String>();

    // ---- alternate calendars shown under the day number --------------------------------------
    public static android.icu.util.Calendar chineseCalendar = new android.icu.util.ChineseCalendar();
    public static android.icu.util.Calendar islamicCalendar = new android.icu.util.IslamicCalendar();
    public static android.icu.util.Calendar indianCalendar = new android.icu.util.IndianCalendar();
    public static android.icu.util.Calendar japaneseCalendar = new android.icu.util.JapaneseCalendar();
    public static android.icu.util.Calendar buddhistCalendar = new android.icu.util.BuddhistCalendar();
    public static android.icu.util.Calendar hebrewCalendar = new android.icu.util.HebrewCalendar();
    public static android.icu.util.Calendar copticCalendar = new android.icu.util.CopticCalendar();
    public static android.icu.util.Calendar ethiopicCalendar = new android.icu.util.EthiopicCalendar();
    public static android.icu.util.Calendar taiwanCalendar = new android.icu.util.TaiwanCalendar();
    /**
     * Empty until loadReferenceData fills them; the month arrays come from ICU and the two day
     * arrays from string resources.
     */
    public static String[] chineseLunisolarMonths = new String[0];
    public static String[] chineseLunisolarDays = new String[0];
    public static String[] islamicMonths = new String[0];
    public static String[] indianMonths = new String[0];
    public static String[] japaneseMonths = new String[0];
    public static String[] japaneseDays = new String[0];
    public static String[] buddhistMonths = new String[0];
    public static String[] hebrewMonths = new String[0];
    public static String[] copticMonths = new String[0];
    public static String[] ethiopicMonths = new String[0];
    public static String[] taiwaneseMonths = new String[0];
    /**
     * Built from the Chinese calendar with a Vietnamese locale, not from a calendar system of its
     * own.
     */
    public static String[] vietnameseMonths = new String[0];

    /** Date patterns of one locale. */
    public static final class DateFormats {
        /**
         * A pattern that android.text.format.DateFormat builds from the "MMMMyyyy" skeleton, so
         * the order and separators of month and year follow the locale.
         */
        public String monthYearPattern;
    }

    /** The locale the reference tables were last loaded in. */
    private static Locale referenceLocale;
    /**
     * One shared generator, used only by randomColor.
     */
    private static final Random random = new Random();

    /**
     * Only static members are used, so no instance is ever made.
     */
    private General() {
    }

    // ==== preferences, package, device ========================================================

    public static void initPreferences(Context context) {
        // Prefers the application context so the stored context does not hold an activity; the
        // given context is the fallback when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // appContext is only set on the first call; later calls keep it but still rebind prefs.
        if (appContext == null) {
            appContext = app;
        }
        // MODE_PRIVATE keeps the file to this app. The file is fetched again on every call, so
        // calling this more than once is harmless.
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appPackageName = app.getPackageName();
        packageName = appPackageName;
        packageId = appPackageName;
    }

    /**
     * Lazy accessor. It initialises from appContext when needed and returns null when neither
     * prefs nor appContext was ever set, so every caller checks its result.
     */
    private static SharedPreferences prefs() {
        if (prefs == null && appContext != null) {
            initPreferences(appContext);
        }
        return prefs;
    }

    public static void loadPackageInfo(Context context) {
        try {
            appPackageName = context.getPackageName();
            packageName = appPackageName;
            packageId = appPackageName;
            // The label the launcher shows, taken from the application info.
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            versionName = context.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
            if (versionName == null) {
                versionName = "";
            }
        } catch (Exception e) {
            versionName = "";
        }
    }

    public static void loadDeviceInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the status and navigation bar areas, which is why
        // updateCalendarCellSize subtracts the insets itself.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Height of one month-grid cell: the screen less the insets, the title, weekday and buffer
     * rows and the banner, shared by six rows. Kept under SETTINGS_CALENDAR_CELL_HEIGHT_PX.
     */
    public static void updateCalendarCellSize(Activity activity) {
        // Refreshes screenWidth and screenHeight first, so the result follows the current
        // orientation and window.
        loadDeviceInfo(activity);
        Resources res = activity.getResources();
        int adHeight = 0;
        // In developer mode no banner is shown, so no ad height is taken off.
        if (!noStatusBarFlag) {
            try {
                // The banner height depends on the screen width; if computing it throws, the grid
                // counts no banner.
                adHeight = computeAdSize(activity).getHeightInPixels(activity);
            } catch (Exception e) {
                adHeight = 0;
            }
        }
        // Example: 2400 px high, insets 100 and 50, title 150, weekday row 60, buffer 40 and
        // banner 150 leave 1850 px; 1850 / 6 = 308 px per row, using integer division.
        int free = screenHeight - statusBarTop - navigationBarHeight
                - res.getDimensionPixelSize(R.dimen.calendar_title_view_height)
                - res.getDimensionPixelSize(R.dimen.calendar_dow_view_height)
                - res.getDimensionPixelSize(R.dimen.calendar_buffer_height)
                - adHeight;
        // Clamped so that a very small window gives 0 and not a negative height.
        calendarCellHeight = Math.max(free / 6, 0);
        // Stored so that readers outside this activity get the same height; the write is skipped
        // when no preferences can be opened.
        if (prefs() != null) {
            prefs.edit().putInt("SETTINGS_CALENDAR_CELL_HEIGHT_PX", calendarCellHeight).apply();
        }
    }

    /** Adaptive anchored banner size for the full screen width. */
    public static AdSize computeAdSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses getMetrics, the app window's size, rather than the real display size used by
        // loadDeviceInfo.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The ad library wants dp. For example, 1080 px at density 2.625 gives 411 dp, the
        // fractional part cut off.
        int widthDp = (int) (dm.widthPixels / dm.density);
        // The library picks the banner height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without the connectivity service the device is treated as offline.
            if (cm == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // No capabilities for the active network, which includes the case of no active
            // network, also counts as offline; only a network claiming internet access counts.
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            // Any exception, for example a missing network-state permission, reads as offline
            // rather than propagating.
            return false;
        }
    }

    /**
     * A loaded banner clears the last "no fill" day; a no-fill while online stores today
     * (yyyyMMdd) under SETTINGS_ADS_NO_FILL_LAST_UPDATE_TS.
     */
    public static void clearNoFillTimestamp(Context context, boolean loaded) {
        if (prefs == null) {
            initPreferences(context);
        }
        // apply() writes in the background, so a read in the same process right after still sees
        // the new value through the in-memory map.
        SharedPreferences.Editor e = prefs.edit();
        if (loaded) {
            e.remove("SETTINGS_ADS_NO_FILL_LAST_UPDATE_TS");
        } else {
            // Stores the day in the app time zone, as dayKey formats it.
            e.putString("SETTINGS_ADS_NO_FILL_LAST_UPDATE_TS", dayKey(new Date()));
        }
        e.apply();
    }

    // ==== locale, language, time zone, calendar type ==========================================

    public static String getSavedLanguage() {
        SharedPreferences p = prefs();
        // "" is the default, which parseLocale turns into the system locale.
        return p != null ? p.getString("SETTINGS_LANGUAGE", "") : "";
    }

    public static String getLanguageSetting() {
        return getSavedLanguage();
    }

    /** "" gives the system locale; "xx", "xx_YY" and "xx-YY" give that locale. */
    public static Locale parseLocale(String code) {
        if (code == null || code.trim().isEmpty()) {
            // Null, empty or blank codes give the first system locale, not the JVM default, which
            // applyLocale may have changed.
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        // Splits on '_' or '-', so "pt_BR" and "pt-BR" both give language "pt" and country "BR";
        // parts past the second are dropped.
        String[] parts = code.trim().split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static Locale getLocale() {
        // Falls back to the JVM default while applyLocale has not run.
        return currentLocale != null ? currentLocale : Locale.getDefault();
    }

    /** Applies the saved language to the resources of the given context. */
    public static void applyLocale(Context context) {
        if (prefs == null) {
            initPreferences(context);
        }
        currentLocale = parseLocale(getSavedLanguage());
        // The JVM default changes too, so formatters built without an explicit locale use the
        // saved language.
        Locale.setDefault(currentLocale);
        Resources res = context.getResources();
        // Works on a copy of the configuration, so only the locale differs from the current one.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(currentLocale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void loadLanguages(Context context) {
        Resources res = context.getResources();
        // The two lists are parallel: the name at index i belongs to the code at index i.
        languageCodes = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.Language_Code_Value)));
        languageNames = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.Language_Display)));
    }

    public static int indexOfLanguage(String code) {
        // A null code is looked up as "", the system-language entry; a code not in the list gives
        // index 0 instead of -1, so callers always get a valid position.
        int i = languageCodes.indexOf(code == null ? "" : code);
        return Math.max(i, 0);
    }

    public static void loadTimeZone(Context context) {
        // With a null context and no prefs, the device zone is kept.
        if (prefs == null && context != null) {
            initPreferences(context);
        }
        TimeZone zone = TimeZone.getDefault();
        // Only a locked setting overrides the device zone; otherwise every call resets to
        // TimeZone.getDefault(), so zone changes on the device are picked up.
        if (prefs != null && prefs.getBoolean("SETTINGS_LOCK_TIME_ZONE", false)) {
            String id = prefs.getString("SETTINGS_TIME_ZONE", defaultTimeZoneId);
            if (id != null && !id.isEmpty()) {
                // java.util.TimeZone returns GMT for an id it does not know, so a stale saved id
                // silently becomes GMT.
                zone = TimeZone.getTimeZone(id);
            }
        }
        defaultTimeZone = zone;
    }

    public static RecordData findTimeZoneItem(String id) {
        // Null and unknown ids both give null; the search is linear over timeZoneList.
        if (id == null) {
            return null;
        }
        for (RecordData item : timeZoneList) {
            if (id.equals(item.first)) {
                return item;
            }
        }
        return null;
    }

    public static String getCalendarType() {
        // The first calendar type is the default, and it is "" until loadReferenceData has loaded
        // the key array.
        String def = calendarTypeValues.length > 0 ? calendarTypeValues[0] : "";
        SharedPreferences p = prefs();
        return p != null ? p.getString("SETTINGS_CALENDAR_TYPE", def) : def;
    }

    public static void applyDarkModeSetting() {
        SharedPreferences p = prefs();
        // The value is compared ignoring case. Anything other than LIGHT or DARK, SYSTEM included,
        // follows the system night mode.
        String state = p != null ? p.getString("SETTINGS_DARK_MODE_STATE", defaultDarkModeState) : defaultDarkModeState;
        if ("LIGHT".equalsIgnoreCase(state)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if ("DARK".equalsIgnoreCase(state)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    // ==== reference data ======================================================================

    public static void loadReferenceData(Context context) {
        // Skips the whole load when the tables already match the current locale. referenceLocale
        // is only set after the last step, so a load that throws part-way is tried again on the
        // next call.
        if (getLocale().equals(referenceLocale)) {
            return;
        }
        Resources res = context.getResources();
        emptyEventText = res.getString(R.string.empty_event_text);
        String[] icons = res.getStringArray(R.array.icon_list);
        iconPaths = new String[icons.length];
        for (int i = 0; i < icons.length; i++) {
            // Keeps only the part before the first '|', trimmed; an item with no '|' is kept
            // whole.
            iconPaths[i] = icons[i].split("\\|")[0].trim();
        }
        iconNames = iconPaths;
        entryTypeValues = res.getStringArray(R.array.Entry_Type_Value);
        entryStatusValues = res.getStringArray(R.array.Entry_Status_Value);
        entryStatusDisplays = res.getStringArray(R.array.Entry_Status_Display);
        notificationIntervalUnitValues = res.getStringArray(R.array.Notification_Interval_Unit_Value);
        notificationBeforeAfterValues = res.getStringArray(R.array.Notification_Before_After_Value);
        // Loads the category tables in the middle of this method; their colours come from
        // preferences, so prefs should be set by then.
        loadSettings(context);
        hemisphereKeys = res.getStringArray(R.array.Hemisphere_Key_Value);
        hemisphereValues = hemisphereKeys;
        hemisphereNames = res.getStringArray(R.array.Hemisphere_Display);
        darkModeKeys = res.getStringArray(R.array.Dark_Mode_Key_Value);
        themeValues = darkModeKeys;
        darkModeNames = res.getStringArray(R.array.Dark_Mode_Display);
        showMoreKeys = res.getStringArray(R.array.Show_More_Key_Value);
        showMoreValues = showMoreKeys;
        showMoreNames = res.getStringArray(R.array.Show_More_Display);
        calendarTypeKeys = res.getStringArray(R.array.Calendar_Type_Key_Value);
        calendarTypeValues = calendarTypeKeys;
        calendarTypeNames = res.getStringArray(R.array.Calendar_Type_Display);
        zodiacSigns = new TreeMap<Integer, String>();
        for (String s : res.getStringArray(R.array.zodiac_signs)) {
            // Each item is "key|name". A key that is not an integer or an item with no '|' throws,
            // which aborts the load before referenceLocale is set.
            String[] p = s.split("\\|");
            // Key example: "321" becomes 321, read as month 3, day 21 under the field's
            // month*100+day rule.
            zodiacSigns.put(Integer.valueOf(p[0].trim()), p[1].trim());
        }
        chineseLunisolarDays = res.getStringArray(R.array.chinese_lunisolar_days);
        japaneseDays = res.getStringArray(R.array.japanese_days);
        Locale locale = getLocale();
        chineseLunisolarMonths = monthNames(chineseCalendar, locale);
        islamicMonths = monthNames(islamicCalendar, locale);
        indianMonths = monthNames(indianCalendar, locale);
        japaneseMonths = monthNames(japaneseCalendar, locale);
        buddhistMonths = monthNames(buddhistCalendar, locale);
        hebrewMonths = monthNames(hebrewCalendar, locale);
        copticMonths = monthNames(copticCalendar, locale);
        ethiopicMonths = monthNames(ethiopicCalendar, locale);
        taiwaneseMonths = monthNames(taiwanCalendar, locale);
        // Vietnamese month names are taken from the Chinese lunisolar calendar.
        vietnameseMonths = monthNames(chineseCalendar, new Locale("vi"));
        // The zone list walks every available id and formats names in this locale; the per-locale
        // cache above keeps that from being repeated.
        timeZoneList = buildTimeZoneList(locale);
        referenceLocale = locale;
    }

    /** Month names of an alternate calendar in the given locale, indexed by its MONTH field. */
    private static String[] monthNames(android.icu.util.Calendar cal, Locale locale) {
        // ICU gives the months of that calendar system, so the array length depends on the system;
        // calendars with a thirteenth month give more than twelve names.
        return new android.icu.text.DateFormatSymbols(cal, locale).getMonths();
    }

    /**
     * One row per zone: first = zone id, second = "GMT+hh:mm", third = country, fourth = display
     * name, fifth = lower-case search text.
     */
    private static ArrayList<RecordData> buildTimeZoneList(Locale locale) {
        ArrayList<RecordData> list = new ArrayList<RecordData>();
        long now = System.currentTimeMillis();
        for (String id : TimeZone.getAvailableIDs()) {
            // Skips ids without a region path such as "UTC" or "EST", as well as the "Etc/" and
            // "SystemV/" families.
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            TimeZone tz = TimeZone.getTimeZone(id);
            // Offset at this moment, daylight saving included, in minutes.
            int offset = tz.getOffset(now) / 60000;
            // Example: -210 minutes gives "-", 210 / 60 = 3 and 210 % 60 = 30, so "GMT-03:30".
            // Locale.US keeps the digits ASCII.
            String gmt = String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                    Math.abs(offset) / 60, Math.abs(offset) % 60);
            String country = "";
            try {
                String region = android.icu.util.TimeZone.getRegion(id);
                // ICU's "001" is the whole-world region, which has no country name; that case and
                // any lookup failure leave the country "".
                if (region != null && !"001".equals(region)) {
                    country = new Locale("", region).getDisplayCountry(locale);
                }
            } catch (Exception ignored) {
            }
            RecordData item = new RecordData();
            item.first = id;
            item.second = gmt;
            item.third = country;
            // Uses the daylight or standard name depending on which applies now.
            item.fourth = tz.getDisplayName(tz.inDaylightTime(new Date(now)), TimeZone.LONG, locale);
            // All shown fields joined and lower-cased in the locale, so a single contains() check
            // can search id, offset, country and name.
            item.fifth = (id + " " + gmt + " " + country + " " + item.fourth).toLowerCase(locale);
            list.add(item);
        }
        return list;
    }

    /** The category tables of the filter: ids, names and colours (the stored ones). */
    public static void loadSettings(Context context) {
        Resources res = context.getResources();
        // filterEventKeys and filterEventDisplays are parallel resource arrays.
        filterEventKeys = res.getStringArray(R.array.Filter_Event_Key_Value);
        filterEventDisplays = res.getStringArray(R.array.Filter_Event_Display);
        categoryIds = filterEventKeys;
        categoryNames = filterEventDisplays;
        categoryDetails = new HashMap<String, String>();
        for (int i = 0; i < filterEventKeys.length; i++) {
            // Keys are trimmed before lookup. The fallback is "", so a category with no stored
            // colour gets a fresh random colour on each load; that colour is not written back.
            categoryDetails.put(filterEventKeys[i].trim(), pickCategoryColor(context, filterEventKeys[i].trim(), ""));
        }
    }

    /** Widget processes: preferences, reference data and time zone, loaded on demand. */
    public static void loadResourceSettings(Context context, boolean withTimeZone) {
        if (prefs == null) {
            initPreferences(context);
        }
        // loadReferenceData returns at once when the tables already match the locale, so widgets
        // can call this on every update.
        loadReferenceData(context);
        if (withTimeZone) {
            loadTimeZone(context);
        }
    }

    /** CSV of every category key: the default category filter. */
    public static String getFilterEventKeys() {
        StringBuilder sb = new StringBuilder();
        // Keys are trimmed and joined with commas, for example {"E", " T"} gives "E,T".
        for (String k : filterEventKeys) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(k.trim());
        }
        return sb.toString();
    }

    public static String getDefaultFilterEvents() {
        return getFilterEventKeys();
    }

    public static String getSelectedCategories() {
        SharedPreferences p = prefs();
        // Without a saved filter every category is selected.
        return p != null ? p.getString("SETTINGS_FILTER_EVENT", getFilterEventKeys()) : getFilterEventKeys();
    }

    /** The colour of a category: "#hex|ts" under [DARK_]CATEGORY_BACKCOLOR_&lt;key&gt;, else fallback or a new one. */
    public static String pickCategoryColor(Context context, String key, String fallback) {
        SharedPreferences p = prefs();
        // The resource bool picks between the light and dark colour sets, so the two modes keep
        // separate category colours.
        String prefix = context.getResources().getBoolean(R.bool.is_dark_mode) ? "DARK_" : "";
        String stored = p != null ? p.getString(prefix + "CATEGORY_BACKCOLOR_" + key, "") : "";
        if (stored != null && !stored.isEmpty()) {
            // Only the colour before the first '|' is returned; the rest of the stored value is
            // ignored here.
            return stored.split("\\|")[0].trim();
        }
        if (fallback != null && !fallback.isEmpty()) {
            return fallback;
        }
        // randomColor is opaque, so the text starts with FF, for example "#FF1A2B3C".
        return colorToHex(randomColor());
    }

    /**
     * The lookup trims the value and ignores case. Null or no match returns 0, the first choice,
     * so an unknown value falls back to the first option and cannot be told apart from a real
     * match at 0.
     */
    private static int indexOf(String[] values, String value) {
        if (value != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equalsIgnoreCase(value.trim())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static int indexOfEntryType(String value) {
        return indexOf(entryTypeValues, value);
    }

    /**
     * The get* index methods only forward to the matching indexOf* method.
     */
    public static int getEntryTypeIndex(String value) {
        return indexOfEntryType(value);
    }

    public static int indexOfEntryStatus(String value) {
        return indexOf(entryStatusValues, value);
    }

    public static int getEntryStatusIndex(String value) {
        return indexOfEntryStatus(value);
    }

    public static int indexOfBeforeAfter(String value) {
        return indexOf(notificationBeforeAfterValues, value);
    }

    public static int getBeforeAfterIndex(String value) {
        return indexOfBeforeAfter(value);
    }

    public static int indexOfIntervalUnit(String value) {
        return indexOf(notificationIntervalUnitValues, value);
    }

    public static int getIntervalUnitIndex(String value) {
        return indexOfIntervalUnit(value);
    }

    public static List<String> toList(String[] values) {
        // A new modifiable list; changing it does not touch the array.
        return new ArrayList<String>(Arrays.asList(values));
    }

    public static List<String> toItemList(String[] values) {
        return toList(values);
    }

    /** Seven short weekday names, Sunday first. */
    public static String[] getWeekdayShortNames() {
        // getShortWeekdays has eight slots with index 0 empty and SUNDAY = 1 .. SATURDAY = 7.
        String[] names = new DateFormatSymbols(getLocale()).getShortWeekdays();
        // Copies slots 1 to 7, so the order is Sunday first whatever firstDayOfWeek holds.
        return Arrays.copyOfRange(names, Calendar.SUNDAY, Calendar.SATURDAY + 1);
    }

    public static DateFormats getDateFormatForLocale(Context context, Locale locale) {
        DateFormats formats = new DateFormats();
        // For example an en_US locale yields a "MMMM yyyy" style pattern, while other locales may
        // reorder the month and the year.
        formats.monthYearPattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMMyyyy");
        return formats;
    }

    public static DateFormats loadDateFormats(Context context) {
        return getDateFormatForLocale(context, getLocale());
    }

    // ==== notification time, reminder tuple ===================================================

    public static String getDefaultNotificationTime() {
        SharedPreferences p = prefs();
        // Stored as "HHmm"; without a saved time the default is used.
        return p != null ? p.getString("SETTINGS_NOTIFICATION_TIME", defaultNotificationTime) : defaultNotificationTime;
    }

    public static String getNotificationTime() {
        return getDefaultNotificationTime();
    }

    /** "HHmm" shown in the locale's short time form. */
    public static String formatNotificationTime(String hhmm) {
        try {
            // Only the hour and minute are set; the date and seconds stay at the current moment,
            // which the short time format does not show.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
            cal.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2, 4)));
            // "0830" shows as 8:30 AM in a US-style short format, or 08:30 in a 24-hour locale.
            return DateFormat.getTimeInstance(DateFormat.SHORT, getLocale()).format(cal.getTime());
        } catch (Exception e) {
            // Null, text shorter than four characters and non-digits all throw above; the input,
            // or "" for null, is then shown unchanged.
            return hhmm == null ? "" : hhmm;
        }
    }

    public static String formatTime(String hhmm) {
        return formatNotificationTime(hhmm);
    }

    /** The stored reminder: "interval;unit;beforeAfter;HHmm". */
    public static String buildNotification(int interval, String unit, String beforeAfter, String time) {
        // Example: (15, unit, beforeAfter, "0800") gives "15;unit;beforeAfter;0800". The parts are
        // not escaped, so a ';' inside one would shift the fields on parsing.
        return interval + ";" + unit + ";" + beforeAfter + ";" + time;
    }

    /** The four parts of a stored reminder; an empty value gives "1", the first choices and the default time. */
    public static NotificationSpec parseNotification(String value) {
        // The -1 limit keeps empty trailing fields, so "2;;;" has four parts; a null or empty
        // value splits to one empty part.
        String[] p = (value == null ? "" : value).split(";", -1);
        // Only missing parts get defaults: an empty unit or before/after part that is present
        // stays "". The time is kept only when it is exactly four characters, so "2;;;" gets
        // interval "2" and the default time.
        return new NotificationSpec(p.length > 0 && !p[0].trim().isEmpty() ? p[0].trim() : "1",
                p.length > 1 ? p[1] : (notificationIntervalUnitValues.length > 0 ? notificationIntervalUnitValues[0] : ""),
                p.length > 2 ? p[2] : (notificationBeforeAfterValues.length > 0 ? notificationBeforeAfterValues[0] : ""),
                p.length > 3 && p[3].length() == 4 ? p[3] : getDefaultNotificationTime());
    }

    // ==== theme ===============================================================================

    /** Reads the theme colours; the "DARK_" keys apply in dark mode. */
    public static void loadThemeColors(Context context) {
        // Needed because theme() reads prefs directly.
        if (prefs == null) {
            initPreferences(context);
        }
        Resources res = context.getResources();
        // Dark and light keep separate stored colours; the resource bool picks the set.
        String prefix = res.getBoolean(R.bool.is_dark_mode) ? "DARK_" : "";
        // Each colour is read from prefix + "SETTINGS_THEME_" + name, falling back to the string
        // resource, which is the same for both prefixes.
        themeMainStatusBarColor = theme(res, prefix, "MAIN_PAGE_STATUSBAR_BACKCOLOR", R.string.default_main_page_statusbar_backcolor);
        mainStatusBarColor = themeMainStatusBarColor;
        statusBarColor = themeMainStatusBarColor;
        themeMainBackgroundColor = theme(res, prefix, "MAIN_PAGE_BACKCOLOR", R.string.default_main_page_backcolor);
        themeHeaderTextColor = theme(res, prefix, "MAIN_PAGE_SWIPE_HEADER_TEXTCOLOR", R.string.default_main_page_swipe_header_textcolor);
        swipeHeaderTextColor = themeHeaderTextColor;
        themeContentTextColor = theme(res, prefix, "MAIN_PAGE_SWIPE_CONTENT_TEXTCOLOR", R.string.default_main_page_swipe_content_textcolor);
        swipeContentTextColor = themeContentTextColor;
        themeMainLineColor = theme(res, prefix, "MAIN_PAGE_LINECOLOR", R.string.default_main_page_linecolor);
        themeCalButtonColor = theme(res, prefix, "MAIN_PAGE_CAL_BUTTON_BACKCOLOR", R.string.default_main_page_cal_button_backcolor);
        themeMenuButtonColor = theme(res, prefix, "MAIN_PAGE_MENU_BUTTON_BACKCOLOR", R.string.default_main_page_menu_button_backcolor);
        themeFilterButtonColor = theme(res, prefix, "MAIN_PAGE_FILTER_BUTTON_BACKCOLOR", R.string.default_main_page_filter_button_backcolor);
        themeSettingButtonColor = theme(res, prefix, "MAIN_PAGE_SETTINGS_BUTTON_BACKCOLOR", R.string.default_main_page_setting_button_backcolor);
        themeThemeButtonColor = theme(res, prefix, "MAIN_PAGE_THEME_BUTTON_BACKCOLOR", R.string.default_main_page_theme_button_backcolor);
        themeShareButtonColor = theme(res, prefix, "MAIN_PAGE_SHARE_BUTTON_BACKCOLOR", R.string.default_main_page_share_button_backcolor);
        themeRateButtonColor = theme(res, prefix, "MAIN_PAGE_RATE_BUTTON_BACKCOLOR", R.string.default_main_page_rate_button_backcolor);
        themeFbButtonColor = theme(res, prefix, "MAIN_PAGE_FB_BUTTON_BACKCOLOR", R.string.default_main_page_fb_button_backcolor);
        themeAddEventButtonColor = theme(res, prefix, "CALENDAR_ADD_EVENT_BUTTON_BACKCOLOR", R.string.default_calendar_add_event_button_backcolor);
        addEventButtonBackColor = themeAddEventButtonColor;
        themeSearchIconColor = theme(res, prefix, "CALENDAR_SEARCH_BUTTON_TEXTCOLOR", R.string.default_calendar_search_button_textcolor);
        themeShareIconColor = theme(res, prefix, "CALENDAR_SHARE_BUTTON_TEXTCOLOR", R.string.default_calendar_share_button_textcolor);
        themeDrawerHandleColor = theme(res, prefix, "CALENDAR_DRAWER_HANDLE_TEXTCOLOR", R.string.default_calendar_drawer_handle_textcolor);
        drawerHandleTextColor = themeDrawerHandleColor;
        themeCalStatusBarColor = theme(res, prefix, "CALENDAR_STATUSBAR_BACKCOLOR", R.string.default_calendar_statusbar_backcolor);
        calendarStatusBarColor = themeCalStatusBarColor;
        themeMonthYearTextColor = theme(res, prefix, "CALENDAR_MONTH_YEAR_TITLE_TEXTCOLOR", R.string.default_calendar_month_year_title_textcolor);
        themeMonthYearBackColor = theme(res, prefix, "CALENDAR_MONTH_YEAR_TITLE_BACKCOLOR", R.string.default_calendar_month_year_title_backcolor);
        monthYearTitleBackColor = themeMonthYearBackColor;
        themeTodayTextColor = theme(res, prefix, "CALENDAR_TODAY_TEXTCOLOR", R.string.default_calendar_today_textcolor);
        themeOtherMonthBackColor = theme(res, prefix, "CALENDAR_CELL_OTHER_MONTH_BACKCOLOR", R.string.default_calendar_cell_other_month_backcolor);
        cellOtherMonthBackColor = themeOtherMonthBackColor;
        themePastDateColor = theme(res, prefix, "CALENDAR_CELL_PAST_DATE_BACKCOLOR", R.string.default_calendar_cell_past_date_backcolor);
        cellPastDateBackColor = themePastDateColor;
        themeTodayBackColor = theme(res, prefix, "CALENDAR_CELL_TODAY_BACKCOLOR", R.string.default_calendar_cell_today_backcolor);
        cellTodayBackColor = themeTodayBackColor;
        themeMoonFillColor = theme(res, prefix, "MOON_PHASE_FILLCOLOR", R.string.default_moon_phase_fillcolor);
        moonPhaseFillColor = themeMoonFillColor;
        moonLightColor = themeMoonFillColor;
        // The border colour has no resource of its own and defaults to the fill colour's resource.
        themeMoonFillColorAlt = theme(res, prefix, "MOON_PHASE_BORDERCOLOR", R.string.default_moon_phase_fillcolor);
        moonPhaseBorderColor = themeMoonFillColorAlt;
        moonDarkColor = themeMoonFillColorAlt;
        themeDowTitleTextColor = theme(res, prefix, "CALENDAR_DOW_TITLE_TEXTCOLOR", R.string.default_calendar_dow_title_textcolor);
        dowTitleTextColor = themeDowTitleTextColor;
        themeDowTitleBackColor = theme(res, prefix, "CALENDAR_DOW_TITLE_BACKCOLOR", R.string.default_calendar_dow_title_backcolor);
        dowTitleBackColor = themeDowTitleBackColor;
        themeCalLineColor = theme(res, prefix, "CALENDAR_LINECOLOR", R.string.default_calendar_linecolor);
        calendarLineColor = themeCalLineColor;
        String[] dowDefaults = res.getStringArray(R.array.default_calendar_cell_backcolor);
        // Key suffixes in Sunday-first order, matching the themeDowColors order.
        String[] dowKeys = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        String[] dowColors = new String[7];
        for (int i = 0; i < 7; i++) {
            // A weekday with neither a stored colour nor a default in the resource array gets "",
            // which parseColorOrZero turns into 0.
            dowColors[i] = prefs.getString(prefix + "SETTINGS_THEME_CALENDAR_BACKCOLOR_" + dowKeys[i],
                    i < dowDefaults.length ? dowDefaults[i] : "");
        }
        // One new array goes to both fields, so the two names stay the same object.
        themeDowColors = dowColors;
        calendarCellColors = dowColors;
    }

    private static String theme(Resources res, String prefix, String name, int defaultRes) {
        // Reads prefs directly, so it only works after initPreferences; loadThemeColors makes sure
        // of that.
        return prefs.getString(prefix + "SETTINGS_THEME_" + name, res.getString(defaultRes));
    }

    /** Background colour of the time-zone offset chips. */
    public static int getThemeColor() {
        // Gives 0 (fully transparent) when the theme colour is unset or does not parse.
        return parseColorOrZero(themeMainStatusBarColor);
    }

    // ==== colours and small view helpers ======================================================

    public static int randomColor() {
        // Color.rgb sets alpha to 255, so every result is opaque.
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /** White on dark colours, black on light ones. */
    public static int contrastTextColor(int color) {
        // OR-ing in 0xFF000000 makes the colour opaque, so its alpha does not count toward the
        // luminance; anything under 0.5 counts as dark.
        return ColorUtils.calculateLuminance(color | 0xFF000000) < 0.5 ? Color.WHITE : Color.BLACK;
    }

    public static int getContrastColor(int color) {
        return contrastTextColor(color);
    }

    /** The colour of "#RRGGBB"/"#AARRGGBB" text; 0 (no colour) for null, empty or bad text. */
    public static int parseColorOrZero(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            // Color.parseColor takes "#RRGGBB", "#AARRGGBB" and some colour names, and throws
            // IllegalArgumentException for anything else.
            return Color.parseColor(text.trim());
        } catch (Exception e) {
            // 0 is transparent black, so a bad colour draws nothing instead of crashing.
            return 0;
        }
    }

    public static int parseColor(String text) {
        return parseColorOrZero(text);
    }

    public static int resolveColor(String text) {
        return parseColorOrZero(text);
    }

    public static int colorFromString(String text) {
        return parseColorOrZero(text);
    }

    public static String colorToHex(int color) {
        // Eight hex digits with alpha first, for example Color.RED gives "#FFFF0000", which
        // parseColorOrZero reads back unchanged.
        return String.format("#%08X", color);
    }

    /** A round swatch of the colour. */
    public static void setCircleBackground(View view, int color) {
        // A new drawable per call, so views never share a paint.
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(color);
        view.setBackground(oval);
    }

    /** A rounded badge in the background colour with text in the text colour. */
    public static void styleBadge(TextView view, int backColor, int textColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // An 8 dp corner radius, converted with the view's display density.
        shape.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
        shape.setColor(backColor);
        view.setBackground(shape);
        view.setTextColor(textColor);
    }

    public static void applyColor(TextView view, int backColor, int textColor) {
        styleBadge(view, backColor, textColor);
    }

    public static void applyBackgroundColor(View view, int color) {
        GradientDrawable shape = new GradientDrawable();
        // A 4 dp corner radius.
        shape.setCornerRadius(4 * view.getResources().getDisplayMetrics().density);
        shape.setColor(color);
        view.setBackground(shape);
    }

    /** The status label background of a task. */
    public static Drawable getStatusBackground(Context context, String status) {
        return ContextCompat.getDrawable(context, getStatusBackgroundResId(context, status));
    }

    /** One background per task status (the Entry_Status_Value keys). */
    public static int getStatusBackgroundResId(Context context, String status) {
        // Trimmed and upper-cased with Locale.US, so the match does not depend on locale case
        // rules such as the Turkish dotless i; null becomes "" and gets the plain background.
        String s = status == null ? "" : status.trim().toUpperCase(Locale.US);
        switch (s) {
            case "NS":
                return R.drawable.status_background_not_started;
            case "IP":
                return R.drawable.status_background_in_progress;
            case "CP":
                return R.drawable.status_background_completed;
            case "DF":
                return R.drawable.status_background_deferred;
            case "OH":
                return R.drawable.status_background_on_hold;
            case "WS":
                return R.drawable.status_background_wait_someone_else;
            case "CC":
                return R.drawable.status_background_cancelled;
            default:
                return R.drawable.status_background;
        }
    }

    public static Spanned underline(String text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // The span covers the whole text; flags 0 use the default span behaviour.
        s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        return s;
    }

    public static Spanned toDisplayText(String text) {
        return underline(text);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing input service makes the call a no-op.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** kind 1 success, 2 warning, 3 failure, 6 cancelled: the outcome of 1, 3 and 6 follows on a second line; failures stay longer. */
    public static void showToast(Context context, String message, int kind) {
        // Kind 2 and any other value give 0, so those show the message alone.
        int outcome = kind == 1 ? R.string.toast_done : kind == 3 ? R.string.toast_failed : kind == 6 ? R.string.toast_cancelled : 0;
        String text = outcome == 0 ? message : message + "\n" + context.getString(outcome);
        // Only failures use the long duration.
        Toast.makeText(context, text, kind == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static YoYo.YoYoString playAnimation(View view, int effect, int repeat) {
        Techniques[] all = Techniques.values();
        // The effect index is clamped into the enum range: -1 gives the first technique and a
        // value past the end gives the last.
        return YoYo.with(all[Math.max(0, Math.min(effect, all.length - 1))]).repeat(repeat).playOn(view);
    }

    // ==== badge, widgets, reminders ===========================================================

    /** Launcher badge = today's entries, or none once they were read today. */
    public static void updateBadgeCount(Context context) {
        try {
            if (prefs == null) {
                initPreferences(context);
            }
            // Counts today's entries of all four types through the saved category filter, with
            // every category when none is saved.
            int count = getEventsForDate(context, prefs.getString("SETTINGS_FILTER_EVENT", getFilterEventKeys()), new Date()).size();
            // The read date is compared with today's key in the app zone, so a mark from an
            // earlier day no longer hides the count.
            if (dayKey(new Date()).equals(prefs.getString("SETTINGS_BADGE_READ_DATE", ""))) {
                count = 0;
            }
            if (count > 0) {
                ShortcutBadger.applyCount(context, count);
            } else {
                ShortcutBadger.removeCount(context);
            }
        } catch (Exception ignored) {
        }
    }

    /** With SETTINGS_CLEAR_BADGE_AFTER_READ on, opening the calendar marks today read. */
    public static void clearBadgeOnOpen(Context context) {
        // Reads prefs directly, so initPreferences must have run before this call.
        if (prefs.getBoolean("SETTINGS_CLEAR_BADGE_AFTER_READ", defaultClearBadge)) {
            ShortcutBadger.removeCount(context);
            // Stores today as read first, so the updateBadgeCount call right after finds the mark
            // and removes the badge again.
            prefs.edit().putString("SETTINGS_BADGE_READ_DATE", dayKey(new Date())).apply();
            updateBadgeCount(context);
        }
    }

    /** Sends the update broadcast to every placed widget of the app. */
    public static void updateWidgets(Context context) {
        // The app's widget provider classes; each one with placed widgets gets its own broadcast.
        Class<?>[] providers = {WidgetViewWhite.class, WidgetViewWeekly.class, WidgetViewCDNewYear.class, WidgetViewCDNewYearRound.class,
                WidgetViewCDChristmasBadge.class, WidgetViewCDChristmasScroll.class};
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (Class<?> provider : providers) {
            // Providers with no placed widget are skipped, so no empty update is sent.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            if (ids != null && ids.length > 0) {
                Intent intent = new Intent(context, provider);
                // The standard update action with the ids makes each provider run its update for
                // exactly those widgets.
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
            }
        }
    }

    /** Alarm types of the app's task (ReminderTask): an entry's reminder and the daily notification. */
    public static final int ALARM_TYPE_REMINDER = 1;
    public static final int ALARM_TYPE_DAILY = 2;
    public static final int DAILY_ALARM_ID = 1;
    /** At most this many reminders are set at once (AlarmManager caps an app's alarms); each fired one sets the next. */
    private static final int MAX_REMINDER_ALARMS = 100;

    /**
     * The one call point for reminder alarms after the entries changed: every stored reminder
     * still to come is set (the soonest ones), and the ones set before that are gone are
     * cancelled. An alarm's id comes from its day and entry key, so setting it again replaces it.
     */
    public static synchronized void scheduleReminders(Context context) {
        if (prefs == null) {
            initPreferences(context);
        }
        // The unit and before/after tables come from resources here, so scheduling works even when
        // loadReferenceData has not run in this process.
        String[] units = context.getResources().getStringArray(R.array.Notification_Interval_Unit_Value);
        String[] beforeAfter = context.getResources().getStringArray(R.array.Notification_Before_After_Value);
        // Interval unit index to Calendar field: 0 minutes, 1 hours, 2 days, 3 weeks.
        int[] unitFields = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR};
        long now = System.currentTimeMillis();
        // The year comes from today's key in the app zone, not the device zone.
        String thisYear = dayKey(new Date()).substring(0, 4);
        ArrayList<Object[]> due = new ArrayList<Object[]>();
        for (DayEvent item : allEntries()) {
            // parseEventRecord gives "" for a missing field, so the value is never null here;
            // entries without a reminder are skipped.
            if (item.notification.trim().isEmpty()) {
                continue;
            }
            // Missing parts get defaults, so a value with only an interval still gets a unit, a
            // direction and the default time.
            NotificationSpec spec = parseNotification(item.notification);
            // A yearly "MMdd" entry reminds in this year, or in the next once this year's is past.
            String[] days = item.date.length() == 4
                    ? new String[]{thisYear + item.date, (Integer.parseInt(thisYear) + 1) + item.date}
                    : new String[]{item.date.substring(0, 8)};
            // The first candidate day still in the future wins, through the break below.
            for (String day : days) {
                try {
                    Calendar cal = Calendar.getInstance(defaultTimeZone);
                    // clear() zeroes the seconds and milliseconds, so the alarm falls on the
                    // minute.
                    cal.clear();
                    // Calendar months are 0-based, hence the -1. Example: day "20250314" with time
                    // "0930" gives 14 March 2025, 09:30 in the app zone.
                    cal.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1,
                            Integer.parseInt(day.substring(6, 8)), Integer.parseInt(spec.time.substring(0, 2)),
                            Integer.parseInt(spec.time.substring(2, 4)));
                    int amount = Integer.parseInt(spec.interval.trim());
                    // An unknown unit gives index 0 (minutes), and indexes past 3 are clamped to
                    // weeks. Before/after index 1 adds the interval and any other index subtracts
                    // it, so an unknown direction counts as before. Example: 2 hours before 09:30
                    // gives 07:30.
                    cal.add(unitFields[Math.min(indexOf(units, spec.intervalUnit), 3)],
                            indexOf(beforeAfter, spec.beforeAfter) == 1 ? amount : -amount);
                    // A reminder already past is skipped; for a yearly entry the loop then tries
                    // next year's day.
                    if (cal.getTimeInMillis() <= now) {
                        continue;
                    }
                    HashMap<String, Object> payload = new HashMap<String, Object>();
                    payload.put("date", day);
                    payload.put("text", item.title);
                    // The id is the hash of the day plus the entry key, so the same entry on the
                    // same day always gets the same id and setting it again replaces the alarm. A
                    // yearly "0314" in 2025 hashes "202503140314".
                    due.add(new Object[]{cal.getTimeInMillis(), (day + item.date).hashCode(), payload});
                    break;
                } catch (RuntimeException e) {
                    // A reminder that does not parse is not set.
                }
            }
        }
        // Soonest first, so the cap below keeps the nearest reminders.
        Collections.sort(due, (a, b) -> Long.compare((Long) a[0], (Long) b[0]));
        ArrayList<String> ids = new ArrayList<String>();
        // Only the soonest MAX_REMINDER_ALARMS are set; the rest are left to later runs of this
        // method.
        for (Object[] alarm : due.subList(0, Math.min(due.size(), MAX_REMINDER_ALARMS))) {
            app.alarm.AlarmScheduler.schedule(ALARM_TYPE_REMINDER, (Integer) alarm[1], (Long) alarm[0],
                    (HashMap<String, Object>) alarm[2], null);
            ids.add(String.valueOf(alarm[1]));
        }
        // Ids set by the previous run are kept as comma-separated text. An empty list splits to
        // one empty string, which the isEmpty check skips.
        for (String old : prefs.getString("REMINDER_ALARM_IDS", "").split(",")) {
            if (!old.isEmpty() && !ids.contains(old)) {
                // Only ids that this run did not set again are cancelled; ids set again were
                // already replaced.
                app.alarm.AlarmScheduler.cancel(Integer.parseInt(old));
            }
        }
        // commit() writes synchronously, so a following run, even in another process, reads this
        // run's id list.
        prefs.edit().putString("REMINDER_ALARM_IDS", android.text.TextUtils.join(",", ids)).commit();
    }

    /**
     * The one call point for the daily notification alarm (action, e.g.
     * "ACTION_DAILY_NOTIFICATION", with optional extras): set for the next
     * SETTINGS_NOTIFICATION_TIME in the app time zone while SETTINGS_SHOW_NOTIFICATION is on,
     * cancelled otherwise. The reminders are set again too, as the zone may have changed.
     */
    public static void scheduleDailyNotification(Context context, String action, android.os.Bundle extras) {
        if (prefs == null) {
            initPreferences(context);
        }
        if (prefs.getBoolean("SETTINGS_SHOW_NOTIFICATION", defaultShowNotification)) {
            String time = getNotificationTime();
            Calendar cal = Calendar.getInstance(defaultTimeZone);
            // Parses "HHmm"; a stored time that is not four digits throws here.
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // A time already passed today moves to tomorrow. Example: at 09:00 with time "0800"
            // the alarm is set for tomorrow at 08:00.
            if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            HashMap<String, Object> payload = new HashMap<String, Object>();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Extras are stored as their string form, so the payload only holds strings.
                    payload.put(key, String.valueOf(extras.get(key)));
                }
            }
            // Set after the extras, so an extra named "action" is overwritten.
            payload.put("action", action);
            app.alarm.AlarmScheduler.schedule(ALARM_TYPE_DAILY, DAILY_ALARM_ID, cal.getTimeInMillis(), payload, null);
        } else {
            // The daily alarm's fixed id makes turning the setting off a single cancel.
            app.alarm.AlarmScheduler.cancel(DAILY_ALARM_ID);
        }
        // Always runs, so every change to the notification setting or the zone also resets the
        // entry reminders.
        scheduleReminders(context);
    }

    // ==== entry store =========================================================================

    /** yyyyMMdd of a date in the app time zone. */
    private static String dayKey(Date date) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe;
        // Locale.US keeps ASCII digits, so keys sort and compare as text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Formatting in the app zone means a date near midnight can fall on a different key than
        // in the device zone.
        sdf.setTimeZone(defaultTimeZone);
        return sdf.format(date);
    }

    private static boolean isEntryKey(String key) {
        // Four digits ("0314") is a yearly key; eight digits, optionally followed by '_' and
        // anything, is a dated key such as "20250314_1700000000000". Setting keys such as
        // "SETTINGS_LANGUAGE" match neither.
        return key.matches("\\d{4}") || key.matches("\\d{8}(_.*)?");
    }

    public static String buildRecord(String text, String seriesId, String icon, String color, String type,
                                     String status, String flags, String notification) {
        // Fields go in the order parseEventRecord reads them. Only eight are written, so the
        // description field stays empty in a record built here.
        return clean(text) + "|" + clean(seriesId) + "|" + clean(icon) + "|" + clean(color) + "|" + clean(type)
                + "|" + clean(status) + "|" + clean(flags) + "|" + clean(notification);
    }

    private static String clean(String s) {
        // A '|' inside a field becomes a space, so a field can never split into two; null becomes
        // "".
        return s == null ? "" : s.replace("|", " ");
    }

    public static DayEvent parseEventRecord(String key, String[] parts) {
        DayEvent item = new DayEvent();
        // The date is the whole key, suffix included, so callers cut it to eight characters for
        // the day and use it unchanged to remove or read the record.
        item.date = key;
        item.title = field(parts, 0);
        item.groupId = field(parts, 1);
        item.iconPath = field(parts, 2);
        item.color = field(parts, 3);
        item.type = field(parts, 4);
        item.status = field(parts, 5);
        item.flags = field(parts, 6);
        item.notification = field(parts, 7);
        item.description = field(parts, 8);
        return item;
    }

    private static String field(String[] parts, int i) {
        // Missing trailing fields read as "", so records shorter than nine fields still parse.
        return i < parts.length ? parts[i] : "";
    }

    /** Whether the entry passes the category, type and flag filters. */
    private static boolean matches(DayEvent item, String categoryCsv, String types, String flags) {
        // types is a string of type letters, and "SETB" admits all four. contains() also matches
        // an empty type, so an entry with no type passes any non-empty types filter.
        if (types != null && !types.isEmpty() && !types.contains(item.type)) {
            return false;
        }
        if (flags != null && !flags.isEmpty()) {
            // Every given flag letter must be present: "F" keeps only favourites, and "" or null
            // checks no flags.
            for (char f : flags.toCharArray()) {
                if (item.flags.indexOf(f) < 0) {
                    return false;
                }
            }
        }
        // The filter categories are the entry types (Filter_Event_Key_Value); null = no filter.
        if (categoryCsv != null) {
            // Spaces are removed and the list is split on commas, then matched exactly against the
            // type; an empty CSV leaves [""] and so admits only entries with an empty type.
            return Arrays.asList(categoryCsv.replace(" ", "").split(",")).contains(item.type);
        }
        return true;
    }

    private static ArrayList<DayEvent> allEntries() {
        ArrayList<DayEvent> list = new ArrayList<DayEvent>();
        // Without preferences there are simply no entries.
        if (prefs() == null) {
            return list;
        }
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (isEntryKey(e.getKey()) && e.getValue() instanceof String) {
                // The -1 limit keeps empty trailing fields so the field positions stay fixed.
                String[] parts = ((String) e.getValue()).split("\\|", -1);
                // A value with no '|' is a broken record and is left out; cleanupOldEntries
                // removes such records.
                if (parts.length > 1) {
                    list.add(parseEventRecord(e.getKey(), parts));
                }
            }
        }
        return list;
    }

    /**
     * Entries stored under keys that start with dateKey ("" = all; yyyy, yyyyMM or yyyyMMdd).
     * Yearly "MMdd" entries join when their month (and day) match.
     */
    public static ArrayList<DayEvent> collectEvents(Context context, String dateKey, String categoryCsv,
                                                     String types, String flags) {
        ArrayList<DayEvent> list = new ArrayList<DayEvent>();
        // A null key is treated as "", which matches every entry.
        String prefix = dateKey == null ? "" : dateKey.trim();
        for (DayEvent item : allEntries()) {
            boolean keyMatch;
            // A yearly "MMdd" key cannot start with a year, so for a prefix longer than a year its
            // month and day part is compared instead. "20250314" gives "0314", and "202503" gives
            // "03", which takes every yearly March entry.
            if (item.date.length() == 4 && prefix.length() > 4) {
                String md = prefix.substring(4, Math.min(8, prefix.length()));
                keyMatch = item.date.startsWith(md);
            } else {
                // Prefixes of four characters or fewer are compared directly, so "" returns every
                // entry, yearly ones included, with their dates left as they are.
                keyMatch = item.date.startsWith(prefix);
            }
            if (keyMatch && matches(item, categoryCsv, types, flags)) {
                list.add(item);
            }
        }
        return list;
    }

    public static ArrayList<DayEvent> loadEventsForKey(String key, String types, String flags) {
        // Uses appContext and passes no category list, so only the type and flag filters apply.
        return collectEvents(appContext, key, null, types, flags);
    }

    /** The entries of one day. */
    public static ArrayList<DayEvent> getEventsForDate(Context context, String categoryCsv, Date date) {
        // Admits all four types with no flag filter; a yearly entry is returned with its "MMdd"
        // key.
        return collectEvents(context, dayKey(date), categoryCsv, "SETB", "");
    }

    /**
     * Entries from the day of "from" to the day of "to", both included. Yearly entries come back
     * once per year in the range, keyed with that year.
     */
    public static ArrayList<DayEvent> getEventsInRange(Context context, Date from, Date to, String categoryCsv,
                                                        String types, String flags) {
        // Both ends become day keys in the app zone, so the time of day of from and to does not
        // matter.
        String first = dayKey(from);
        String last = dayKey(to);
        ArrayList<DayEvent> list = new ArrayList<DayEvent>();
        for (DayEvent item : allEntries()) {
            if (!matches(item, categoryCsv, types, flags)) {
                continue;
            }
            if (item.date.length() == 4) {
                // Yearly entries are tried in every year of the range. Example: for 20241220 to
                // 20250110, "0105" gives 20240105, before the start and skipped, then 20250105,
                // inside and kept.
                for (int y = Integer.parseInt(first.substring(0, 4)); y <= Integer.parseInt(last.substring(0, 4)); y++) {
                    String day = y + item.date;
                    if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                        // A copy per matching year gets that year's date, so the stored entry's
                        // "MMdd" key is not overwritten.
                        DayEvent copy = item.copy();
                        copy.date = day;
                        list.add(copy);
                    }
                }
            } else {
                // Fixed-width digit keys compare as text in date order, so plain string comparison
                // checks the range.
                String day = item.date.substring(0, 8);
                if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static String newSeriesId() {
        // The current time in milliseconds serves as the shared id of a new series.
        return String.valueOf(System.currentTimeMillis());
    }

    private static void putEntry(SharedPreferences.Editor editor, Date date, String seriesId, String icon, String text,
                                 String color, String type, String status, String flags, String notification) {
        // The key is the day plus the series id. When that key is already committed, "0" is
        // appended until a free key is found, for example "20250314_1700000000000" becoming
        // "20250314_17000000000000".
        String key = dayKey(date) + "_" + seriesId;
        while (prefs.contains(key)) {
            key = key + "0";
        }
        // Only goes into the editor; the caller commits.
        editor.putString(key, buildRecord(text, seriesId, icon, color, type, status, flags, notification));
    }

    /** The next occurrence: mode 1 days, 2 weeks, 3 months, 4 years; moveToLast keeps month ends. */
    private static Date nextOccurrence(Calendar cal, int startDay, int mode, int interval, boolean moveToLast) {
        switch (mode) {
            case 1:
                // Days and weeks are added straight to the calendar and carry over months and
                // years as Calendar does.
                cal.add(Calendar.DAY_OF_MONTH, interval);
                break;
            case 2:
                cal.add(Calendar.WEEK_OF_YEAR, interval);
                break;
            case 3:
            case 4:
                // The day is moved to 1 before adding, so adding a month or a year never overflows
                // into the month after.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(mode == 3 ? Calendar.MONTH : Calendar.YEAR, interval);
                // Length of the target month, for example 28 for a February outside a leap year.
                int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Example: monthly from 31 January gives 1 February with a maximum of 28; 31 is
                // larger, so without moveToLast the recursion goes on to 1 March and then 31
                // March.
                if (startDay > max && !moveToLast) {
                    // Without "move to last day" a month too short for the day is skipped.
                    return nextOccurrence(cal, startDay, mode, interval, false);
                }
                // With moveToLast the day becomes the month's last day, 28 February in that
                // example. startDay is passed in each time, so the next step aims at day 31 again
                // rather than drifting to 28.
                cal.set(Calendar.DAY_OF_MONTH, Math.min(startDay, max));
                break;
            default:
                // An unknown mode ends the caller's loop, so only the first occurrence is stored.
                return null;
        }
        return cal.getTime();
    }

    /** Adds the entry on start and its repeats up to the day of end. */
    public static void addRepeatingEventsUntil(Date start, Date end, int mode, int interval, boolean moveToLast,
                                               String icon, String text, String color, String type, String status,
                                               String flags, String notification) {
        // One series id for all occurrences, so deleteEvents can remove them together.
        String seriesId = newSeriesId();
        SharedPreferences.Editor editor = prefs.edit();
        // The calendar is in the app zone and is advanced in place by nextOccurrence.
        Calendar cal = Calendar.getInstance(defaultTimeZone);
        cal.setTime(start);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        // The end is inclusive and compared by day key, so the time of day of end does not matter.
        String last = dayKey(end);
        Date d = start;
        while (d != null && dayKey(d).compareTo(last) <= 0) {
            putEntry(editor, d, seriesId, icon, text, color, type, status, flags, notification);
            // Mode 0 or a non-positive interval stores only the start date.
            if (mode == 0 || interval <= 0) {
                break;
            }
            d = nextOccurrence(cal, startDay, mode, interval, moveToLast);
        }
        // A single commit for the whole series, then the reminders are rebuilt with the new
        // entries in them.
        editor.commit();
        scheduleReminders(appContext);
    }

    /** Adds the entry on start and repeats it until count occurrences are stored. */
    public static void addRepeatingEventsByCount(Date start, int count, int mode, int interval, boolean moveToLast,
                                                 String icon, String text, String color, String type, String status,
                                                 String flags, String notification) {
        String seriesId = newSeriesId();
        SharedPreferences.Editor editor = prefs.edit();
        Calendar cal = Calendar.getInstance(defaultTimeZone);
        cal.setTime(start);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        Date d = start;
        // A count of zero or less stores nothing, but the commit and the reminder rebuild still
        // run.
        for (int i = 0; i < count && d != null; i++) {
            putEntry(editor, d, seriesId, icon, text, color, type, status, flags, notification);
            if (mode == 0 || interval <= 0) {
                break;
            }
            d = nextOccurrence(cal, startDay, mode, interval, moveToLast);
        }
        editor.commit();
        scheduleReminders(appContext);
    }

    /** Rewrites the stored entry under key, keeping its series. */
    public static void updateStoredEntry(String key, String icon, String text, String color, String type,
                                         String status, String flags, String notification) {
        // A missing key reads as "", which gives an empty series id, so the rewritten entry stands
        // alone.
        String raw = prefs.getString(key, "");
        String seriesId = raw.isEmpty() ? "" : parseEventRecord(key, raw.split("\\|", -1)).groupId;
        // The key is kept, so the entry stays on its day; only the record fields change.
        prefs.edit().putString(key, buildRecord(text, seriesId, icon, color, type, status, flags, notification)).commit();
        scheduleReminders(appContext);
    }

    /** Stores the range dialog's entry on each of the dates as a series. */
    public static boolean saveNewEntries(List<Date> dates, String icon, String text, String color, String type,
                                         String status) {
        try {
            String seriesId = newSeriesId();
            SharedPreferences.Editor editor = prefs.edit();
            for (Date d : dates) {
                // Range entries get no flags and no reminder.
                putEntry(editor, d, seriesId, icon, text, color, type, status, "", "");
            }
            boolean ok = editor.commit();
            scheduleReminders(appContext);
            // Returns the commit result; any exception, such as an empty prefs field, gives false
            // instead.
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /** Moves the given entries to newDate; each gets a key on that day. */
    public static boolean saveEvents(Date newDate, ArrayList entries) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            for (Object o : entries) {
                DayEvent item = (DayEvent) o;
                // System entries are never moved.
                if ("S".equals(item.type)) {
                    continue;
                }
                // item.date is the full stored key, so this reads exactly that record; a record
                // that is already gone is skipped.
                String raw = prefs.getString(item.date, null);
                if (raw == null) {
                    continue;
                }
                // The old key is dropped and the unchanged record goes under a key on the new day.
                // The series id is kept, and an entry with no series gets a new one, so the key
                // keeps the "day_id" form.
                editor.remove(item.date);
                String key = dayKey(newDate) + "_" + (item.groupId.isEmpty() ? newSeriesId() : item.groupId);
                // The same free-key search as putEntry, checked only against committed keys.
                while (prefs.contains(key)) {
                    key = key + "0";
                }
                editor.putString(key, raw);
            }
            boolean ok = editor.commit();
            scheduleReminders(appContext);
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /** Removes the entry under key, or with a seriesId every entry of that series. */
    public static void deleteEvents(String key, String seriesId) {
        SharedPreferences.Editor editor = prefs.edit();
        // A series id removes every entry of the series, and the key argument is then not used.
        if (seriesId != null && !seriesId.isEmpty()) {
            for (DayEvent item : allEntries()) {
                if (seriesId.equals(item.groupId)) {
                    editor.remove(item.date);
                }
            }
        } else if (prefs.contains(key)) {
            editor.remove(key);
        } else if (key != null && key.length() == 8 && prefs.contains(key.substring(4))) {
            editor.remove(key.substring(4));
        }
        // The editor is committed even when nothing matched; the reminder rebuild then drops
        // alarms of removed entries.
        editor.commit();
        scheduleReminders(appContext);
    }

    /** Removes every entry the user made (all but system entries). */
    public static void clearAllEvents() {
        SharedPreferences.Editor editor = prefs.edit();
        for (DayEvent item : allEntries()) {
            // System entries are kept; every other type is removed.
            if (!"S".equals(item.type)) {
                editor.remove(item.date);
            }
        }
        editor.commit();
        scheduleReminders(appContext);
    }

    /**
     * Drops broken entry records (no fields), and with a non-empty prefix every entry whose key
     * starts with it.
     */
    public static void cleanupOldEntries(String prefix) {
        // Without preferences there is nothing to clean.
        if (prefs() == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String key = e.getKey();
            if (!isEntryKey(key)) {
                continue;
            }
            // A value that is not a string, or a string with no '|', counts as broken.
            boolean broken = !(e.getValue() instanceof String) || ((String) e.getValue()).split("\\|", -1).length <= 1;
            // The prefix must not be null. A non-empty prefix such as "2023" also removes every
            // dated entry of 2023; yearly keys are four-digit "MMdd" and are matched by the same
            // startsWith rule.
            if (broken || (!prefix.isEmpty() && key.startsWith(prefix))) {
                editor.remove(key);
            }
        }
        // No reminder rebuild runs here, unlike the other writes.
        editor.commit();
    }

    // ==== export / import =====================================================================

    /**
     * Writes every entry, one "key=value" line each, to fileName in the app's
     * external files folder. Returns the file's path, "" on failure.
     */
    public static String exportSettings(Context context, String fileName) {
        try {
            // Falls back to internal storage when external storage is not available.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            File file = new File(dir, fileName);
            OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            // Only entry keys are written, so settings and theme colours are not part of the
            // export.
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (isEntryKey(e.getKey()) && e.getValue() instanceof String) {
                    // Newlines in a value become spaces so that each entry stays on one line,
                    // which importSettings reads line by line.
                    w.write(e.getKey() + "=" + String.valueOf(e.getValue()).replace("\n", " ") + "\n");
                }
            }
            w.close();
            // The path of the file written; the catch below gives "" for any failure.
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Reads an exported file back: entry lines are stored, other lines are skipped. */
    public static boolean importSettings(Context context, Uri uri) {
        try {
            if (prefs == null) {
                initPreferences(context);
            }
            // Any stream that the content resolver can open, such as a file picked by the user.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            SharedPreferences.Editor editor = prefs.edit();
            int count = 0;
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                // Lines with no '=' or an empty key are skipped.
                if (eq <= 0) {
                    continue;
                }
                // Split at the first '=', so a value may itself contain '='.
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1);
                // Only entry-style keys with at least one '|' in the value are taken, the same
                // rule allEntries uses; an existing entry with the same key is overwritten.
                if (isEntryKey(key) && value.split("\\|", -1).length > 1) {
                    editor.putString(key, value);
                    count++;
                }
            }
            r.close();
            // True only when the commit worked and at least one entry line was read.
            boolean ok = editor.commit() && count > 0;
            // The reminders are rebuilt from the merged store, even when nothing was imported.
            scheduleReminders(context);
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
