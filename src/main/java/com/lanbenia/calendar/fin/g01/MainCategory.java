/*
 * Runs the app's main screen and the settings and theme editors that open from it. onCreate
 * prepares system bars, consent, permissions, preferences and theme colours, then fills the today
 * and upcoming swipe selectors through refreshEventLists and attaches listener objects built with
 * integer codes. openPrimaryScreen and showThemeDialog build full-screen dialogs on demand. The
 * theme dialog copies General's theme colours into this activity's string fields, and
 * onColorSelected later updates those fields, choosing what to change from currentViewId and
 * currentView, so both must be set before showColorPicker runs. Export and import first check
 * storage permission, then use system pickers whose results arrive in onActivityResult, while
 * pendingAction tells onRequestPermissionsResult which action to resume.
 */
package com.lanbenia.calendar.fin.g01;

import util.CalendarUtils;
import sorting.EventComparator;
import util.DrawableUtils;
import format.DateFormatter;
import calendar.ui.DayEvent;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;

import calendar.ui.AdsInitializer;

import app.alarm.AlarmScheduler;

import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.roughike.swipeselector.SwipeSelector;

import hirondelle.date4j.DateTime;

import ui.ButtonIcon;
import calendar.ui.CalendarPagerAdapter;
import calendar.ui.CategoryClickListener;
import calendar.ui.CategoryColorClickListener;
import calendar.ui.CategoryHolder;
import calendar.ui.CategoryItem;
import calendar.ui.CategoryTextClickListener;
import calendar.ui.ColorButtonListener;
import calendar.ui.ColorPickClickListener;
import calendar.ui.ConsentUtil;
import calendar.ui.DialogShowListener;
import calendar.ui.DismissDialogListener;
import calendar.ui.FormClickListener;
import calendar.ui.IndexedCallback;
import calendar.ui.ItemClickListener;
import calendar.ui.MixedViewAdapter;
import calendar.ui.NoOpClickListener;
import calendar.ui.SaveSettingsListener;
import calendar.ui.SearchQueryListener2;
import calendar.ui.SpinnerTouchListener;
import calendar.ui.StatusBarColorClickListener;
import calendar.ui.SwipeSelectorAdapter;
import calendar.ui.ThemeClickListener;
import calendar.ui.RecordData;
import calendar.ui.TimeZoneToggleListener;
import calendar.ui.TitledText;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Main Screen
 **/
public class MainCategory extends MasterActivity implements ColorPickerDialogListener {
    /**
     * Value of pendingAction when no export or import is waiting; a granted permission result in
     * this state re-runs startup initialisation and restarts the activity instead of resuming a
     * file action.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Raw list of CategoryItem objects that loadCategories rebuilds in place; onColorSelected
     * reads it at categoryIndex when a CATEGORY_BACKCOLOR_ colour is picked.
     */
    public ArrayList categories;
    /**
     * Neither the adapter nor the list view is assigned in this class, yet the CATEGORY_BACKCOLOR_
     * branch of onColorSelected calls both, so they must be set elsewhere before a category colour
     * can be picked.
     */
    public MixedViewAdapter categoryAdapter;
    public ListView categoryList;
    public LinearLayout padTop;
    public LinearLayout padBottom;
    /**
     * One dialog created in onCreate and reused: showTimezonePicker swaps its content view on each
     * call and returns early while it is already showing.
     */
    public Dialog searchDialog;

    /**
     * Visible while exact alarms cannot be scheduled or notifications are off; onCreate and
     * onResume both re-evaluate it, so it updates after the user changes system settings.
     */
    public ImageView alertIcon;
    /**
     * Holds six or seven icons depending on General.filterEnabled; the drawable list is built in
     * onCreate.
     */
    public ExpButton expandButton;
    public SwipeSelector todaySelector;
    public SwipeSelector upcomingSelector;

    /**
     * Drawn with a single calendar icon tinted by the theme's calendar button colour.
     */
    public ExpButton calendarButton;
    /**
     * Preview line in the theme dialog; onColorSelected recolours it when the main line colour
     * changes.
     */
    public View mainLineView;

    /**
     * These five fields are reassigned every time openPrimaryScreen builds a dialog, so they
     * always point at views in the most recent settings dialog.
     */
    public TextView exportButton;
    public TextView importButton;
    public TextView resetButton;
    public TextView consentButton;
    public TextView notificationSettingButton;

    // Variables for Category Edit Screen
    //
    public String selectedColorHex = "";
    /**
     * Checked by onRequestPermissionsResult: DEFAULT_STATE re-initialises, 1 resumes exportEvents,
     * 2 resumes importEvents; any other value does nothing on a grant.
     */
    public int pendingAction = 0;
    public int colorDialogId = 0;
    /**
     * Position in categories whose background colour the next CATEGORY_BACKCOLOR_ selection
     * overwrites.
     */
    public int categoryIndex = 0;
    /**
     * Loaded from preferences in showThemeDialog and shown as "(effect+1)-(repeat)"; for example
     * effect 0 with repeat count 3 displays "1-3".
     */
    public int todayAnimEffect = 0;
    public int todayAnimRepeatCount = 0;
    /**
     * Initial value for textSizeSlider, read from SETTINGS_DAY_NUMBER_TEXT_SIZE when the theme
     * dialog opens.
     */
    public int dayNumberTextSize = 0;
    /**
     * Target of the next onColorSelected call; the branch selected by currentViewId casts this
     * view to a fixed type, so the two must describe the same kind of view or the cast throws.
     */
    public View currentView;
    public String currentViewId = "";
    /**
     * Filled by openPrimaryScreen from SETTINGS_TIME_ZONE, trimmed, and replaced with the device
     * default ID when empty.
     */
    public String timeZoneId = "";

    /**
     * Working copies of the theme colours as hex strings. showThemeDialog copies them from
     * General's theme fields, and onColorSelected overwrites them with the picked colour, so until
     * a listener stores them, General keeps the values it loaded.
     */
    public String mainBackgroundColor = "";
    public String headerTextColor = "";
    public String contentTextColor = "";
    public String mainStatusBarColor = "";
    public String calButtonColor = "";
    public String menuButtonColor = "";
    public String mainLineColor = "";
    public String filterButtonColor = "";
    public String settingButtonColor = "";
    public String themeButtonColor = "";
    public String fbButtonColor = "";
    public String shareButtonColor = "";
    public String rateButtonColor = "";

    /**
     * Calendar-screen colours of the theme dialog; every one is parsed with
     * General.parseColorOrZero before use.
     */
    public String dowTitleTextColor = "";
    public String dowTitleBackColor = "";
    public String monthYearTextColor = "";
    public String monthYearBackColor = "";
    public String calStatusBarColor = "";
    public String otherMonthCellBackColor = "";
    public String pastDateColor = "";
    public String todayBackColor = "";
    public String moonPhaseFillColor = "";
    public String moonPhaseFillColorAlt = "";

    /**
     * Colours for the calendar screen's add-event button, search, share and drawer-handle icons,
     * the today number and the grid lines. calLineColor is also the outline colour that
     * applyDayCellBackground reads.
     */
    public String addEventButtonColor = "";
    public String searchTextColor = "";
    public String shareTextColor = "";
    public String drawerHandleTextColor = "";
    public String todayTextColor = "";
    public String calLineColor = "";

    /**
     * Seven hex colours indexed by weekday number minus one (1..7 as used by getDayOrder), not by
     * on-screen position. showThemeDialog fills it from General.themeDowColors, and each day-cell
     * pick writes into it.
     */
    public String[] dowColors = new String[7];

    /**
     * Tinted together with tvToday whenever the today text colour changes.
     */
    public ImageView todayIcon;
    public TextView todayColorText;     // ToDay Cell color text in theme screen
    public TextView todayAnimRepeatCountText;  // ToDay Animation repeat count text in theme screen
    /**
     * Day cells in display order; each tag holds the weekday number at that position, which
     * selects the entry of dowColors to read or write.
     */
    public TextView dow1Text;
    public TextView dow2Text;
    public TextView dow3Text;
    public TextView dow4Text;
    public TextView dow5Text;
    public TextView dow6Text;
    public TextView dow7Text;
    /**
     * Weekday label views in display order; all seven share one text colour, dowTitleTextColor.
     */
    public TextView dowTitle1;
    public TextView dowTitle2;
    public TextView dowTitle3;
    public TextView dowTitle4;
    public TextView dowTitle5;
    public TextView dowTitle6;
    public TextView dowTitle7;

    /**
     * Assigned when the theme dialog is built; its change listener is a CategoryHolder bound to
     * this activity.
     */
    public Slider textSizeSlider;
    /**
     * Resource colour used when moonPhaseFillColor parses to zero.
     */
    public String defaultMoonFillColor = "";
    /**
     * Set to "NORTH" in onCreate and passed unchanged to each MoonDayView.configure call.
     */
    public String moonDirection = "";

    /**
     * Set by exportEvents to the path returned from General.exportSettings; the REQUEST_EXPORT
     * result copies that file's bytes into the document the user created.
     */
    public String exportFilePath; // export file path
    // Variables for Category Edit Screen

    public YoYo.YoYoString previousDialogAnim = null;
    public YoYo.YoYoString countAnimation = null;
    /**
     * "DARK_" when the is_dark_mode boolean resource is true, otherwise empty; set once in
     * onCreate.
     */
    public String themePrefix = "";
    public int stateFlag = 0;
    public int unusedCount = 0;

    /**
     * REQUEST_IMPORT pairs with ACTION_GET_CONTENT below Android 10, REQUEST_IMPORT2 with
     * ACTION_OPEN_DOCUMENT from Android 10, and REQUEST_EXPORT with ACTION_CREATE_DOCUMENT.
     */
    private final static int REQUEST_IMPORT =3;  // for import
    private final static int REQUEST_EXPORT =4;  // for export
    private final static int REQUEST_IMPORT2 =5;  // for import, after android 10
    /**
     * Shared by the notification and storage permission requests, so onRequestPermissionsResult
     * receives both under the same code.
     */
    private final static int REQUEST_PERMISSIONS = 128; // for permission

    /**
     * Set only by the setContentView(View, LayoutParams) override below; onDestroy walks it to
     * drop backgrounds and then clears it.
     */
    public ViewGroup contentRoot = null;


    /**
     * Overrides onCreate
     **/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the activity's window and fragment state exist before
        // the calls below.
        super.onCreate(savedInstanceState);

        // Set the fixed orientation for all screens
        if (General.isPhone) {
            // Phones stay portrait; other devices follow the sensor in every orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        // Apply the dark mode setting to the app
        General.applyDarkModeSetting();

        // The code below reads resources directly (the dark-mode boolean and string resources), so
        // the process is ended when none are available.
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Window features must be requested before any content is set, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        // Load theme colors
        General.loadThemeColors(this);
        // Set the theme according to device is day or night
        if (getResources().getBoolean(R.bool.is_dark_mode)) {
            // The resource boolean comes from the active configuration, so day and night
            // configurations can give different prefixes.
            themePrefix = "DARK_";
        } else {
            themePrefix = "";
        }

        // Update status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // From Android 15 the status bar colour is not set directly; light system bars are
            // requested when the contrast colour of the bar or background is not white. A dark
            // bar, whose contrast colour is white, gets false and so light icons.
            DrawableUtils.setLightSystemBars(this,
                    !(General.getContrastColor(General.parseColorOrZero(General.themeMainStatusBarColor)) == Color.WHITE),
                    !(General.getContrastColor(General.parseColorOrZero(General.themeMainBackgroundColor)) == Color.WHITE)
            );
        } else {
            // Before Android 15 the window must draw system bar backgrounds for setStatusBarColor
            // to take effect.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(General.parseColorOrZero(General.themeMainStatusBarColor));
        }
        // Set the theme after loading theme colors
        setTheme(R.style.AppTheme);

        // pre load reference data.
        General.loadReferenceData(this);

        // Any failure while colouring the shared ad container is ignored so startup continues.
        if (General.adContainer != null) {
            try {
                General.adContainer.setBackgroundColor(ActivityCompat.getColor(this, R.color.adrect_bgcolor));
            } catch (Exception ignored) {}
        }

        // Every findViewById below depends on this layout being set.
        setContentView(R.layout.maincategory);

        // Read the event date passed by a notification
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String strEventDate = "" + extras.getString("NOTIFY_INTENT_DATA_EVENT_DATE");
        }

        // Installs a VM policy built without any detect options, replacing whatever policy was
        // active.
        final StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);

        // Obtain the consent information and request consent
        try {
            // consentManager must be assigned here because openPrimaryScreen reads it later; if
            // this block throws, that read fails and the consent button stays hidden.
            ConsentUtil.consentManager = UserMessagingPlatform.getConsentInformation(this);
            if (ConsentUtil.shouldShowConsentPrompt(this)) {
                ConsentUtil.consentManager.reset();
            }
            ConsentUtil.requestConsent(this);
        } catch (Exception ignored) {}

        // Reset so that a permission result arriving during startup follows the
        // re-initialise-and-restart path.
        pendingAction = DEFAULT_STATE;

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MainCategory.this);
        // On Android 13 and later, when notifications are off, both permissions are requested in
        // one dialog under REQUEST_PERMISSIONS.
        if (!notificationManager.areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= 33) {
                ArrayList<String> arrayPermissions = new ArrayList<>();
                arrayPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
                arrayPermissions.add(Manifest.permission.SCHEDULE_EXACT_ALARM);
                ActivityCompat.requestPermissions(this,
                        arrayPermissions.toArray(new String[arrayPermissions.size()]),
                        REQUEST_PERMISSIONS);
            }
        }

        // The boolean result is ignored here; only exportEvents and importEvents act on it.
        requestStoragePermissions();

        // Initialize General
        General.initPreferences(this);
        // initPreferences, on the line above, must run before migrateCalendarOptions and the other
        // General calls that read General.prefs.
        General.assetManager = getAssets();

        // Migration for Display Zodiac sign info and Week of year option.
        migrateCalendarOptions();
        // Runs after migration so cleanup works on already converted preferences.
        General.cleanupOldEntries("");
        // Load default time zone
        General.loadTimeZone(this);
        // Badge count and widgets are refreshed on every start, and again on every resume.
        General.updateBadgeCount(this);
        General.updateWidgets(this);

        General.loadLanguages(this);

        // Set default calendar type
        General.currentCalendarType = General.getCalendarType();

        // Fallback moon fill colour, read from a string resource.
        defaultMoonFillColor = getResources().getString(R.string.default_moon_phase_fillcolor);
        moonDirection = "NORTH";

        // Starts empty; loadCategories fills it when called.
        categories = new ArrayList();
        // applyEdgeInsets is applied to the root layout so content is inset from the system bars.
        final RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.relativeLayoutMain);
        DrawableUtils.applyEdgeInsets(mainLayout);

        // The top and bottom pads take the status bar and background colours; onWindowFocusChanged
        // sets their heights on Android 15 and later.
        padTop = (LinearLayout) findViewById(R.id.llPadTop);
        padBottom = (LinearLayout) findViewById(R.id.llPadBottom);
        padTop.setBackgroundColor(General.parseColorOrZero(General.themeMainStatusBarColor));
        padBottom.setBackgroundColor(General.parseColorOrZero(General.themeMainBackgroundColor));
        // LinkMovementMethod makes links in the privacy policy text respond to taps.
        TextView privacyPolicyLink = (TextView) findViewById(R.id.tvPrivacyPolicy);
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());

        alertIcon = (ImageView) findViewById(R.id.ivAlert);
        expandButton= (ExpButton) findViewById(R.id.btnExpand);
        todaySelector = (SwipeSelector) findViewById(R.id.swpToday);
        upcomingSelector = (SwipeSelector) findViewById(R.id.swpUpcoming);
        // Separator view in the category screen
        View viewSeparator1 = findViewById(R.id.viewSeparator1);
        View viewSeparator2 = findViewById(R.id.viewSeparator2);
        // Button to move to Calendar screen
        calendarButton  = (ExpButton) findViewById(R.id.btnCalendar);

        // Apply main background layout color
        mainLayout.setBackgroundColor(General.parseColorOrZero(General.themeMainBackgroundColor));
        // Apply separator views color
        viewSeparator1.setBackgroundColor(General.parseColorOrZero(General.themeMainLineColor));
        // Both separators use the main line colour.
        viewSeparator2.setBackgroundColor(General.parseColorOrZero(General.themeMainLineColor));

        // Apply Calendar button
        ArrayList listCalDrawable = new ArrayList();
        ButtonIcon calendarIcon = null;
        // The calendar button carries one icon, so its drawable list has exactly one entry.
        calendarIcon = ButtonIcon.create(this, R.drawable.cal, 15.0f);
        calendarIcon.color = General.parseColorOrZero(General.themeCalButtonColor);
        listCalDrawable.add(calendarIcon);
        calendarButton.setDrawables(listCalDrawable);

        // Hide alert icon if exact alarm and permission is allowed
        if ( (AlarmScheduler.canScheduleExactAlarms())
                && (NotificationManagerCompat.from(MainCategory.this).areNotificationsEnabled() ) ) {
            // Hidden only when both checks pass: exact alarms can be scheduled and notifications
            // are enabled. If either fails, the icon is shown.
            alertIcon.setVisibility(View.GONE);
        } else {
            alertIcon.setVisibility(View.VISIBLE);
        }

        // Apply expand button icons
        int[] actionIcons = null;
        int[] iconColors = null;
        ArrayList listExpDrawable = new ArrayList();
        // Icon and colour arrays are parallel. Without the filter both have six entries, and every
        // icon after settings moves up one position; for example theme goes from index 3 to index
        // 2.
        if (General.filterEnabled) {
            // Show all buttons
            actionIcons = new int[]{R.drawable.menu, R.drawable.setting, R.drawable.filter, R.drawable.theme, R.drawable.shareapp,
                    R.drawable.like, R.drawable.fb};
            iconColors = new int[]{General.parseColorOrZero(General.themeMenuButtonColor),
                    General.parseColorOrZero(General.themeSettingButtonColor),
                    General.parseColorOrZero(General.themeFilterButtonColor),
                    General.parseColorOrZero(General.themeThemeButtonColor),
                    General.parseColorOrZero(General.themeShareButtonColor),
                    General.parseColorOrZero(General.themeRateButtonColor),
                    General.parseColorOrZero(General.themeFbButtonColor),
            };
            ButtonIcon icon = null;
            // The loop bound must match the array length of its branch: 7 here and 6 below. Only
            // the first icon gets 15.0f, the rest 0.0f.
            for (int i = 0; i < 7; i++) {
                if (i == 0) {
                    icon = ButtonIcon.create(this, actionIcons[i], 15.0f);
                } else {
                    icon = ButtonIcon.create(this, actionIcons[i], 0.0f);
                }
                icon.color = iconColors[i];
                listExpDrawable.add(icon);
            }
        } else {
            // Hide Filter button if flag is false
            actionIcons = new int[]{R.drawable.menu, R.drawable.setting, R.drawable.theme, R.drawable.shareapp,
                    R.drawable.like, R.drawable.fb};
            iconColors = new int[]{General.parseColorOrZero(General.themeMenuButtonColor),
                    General.parseColorOrZero(General.themeSettingButtonColor),
                    General.parseColorOrZero(General.themeThemeButtonColor),
                    General.parseColorOrZero(General.themeShareButtonColor),
                    General.parseColorOrZero(General.themeRateButtonColor),
                    General.parseColorOrZero(General.themeFbButtonColor),
            };
            ButtonIcon icon = null;
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    icon = ButtonIcon.create(this, actionIcons[i], 15.0f);
                } else {
                    icon = ButtonIcon.create(this, actionIcons[i], 0.0f);
                }
                icon.color = iconColors[i];
                listExpDrawable.add(icon);
            }
        }
        // The list order is the order in which the button shows its icons.
        expandButton.setDrawables(listExpDrawable);

        // Needs todaySelector and upcomingSelector, which are looked up above, and it fills both
        // before any dialog reads them.
        refreshEventLists();

        Calendar today = Calendar.getInstance(General.defaultTimeZone);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, General.getLocale());
        dateFormat.setTimeZone(General.defaultTimeZone);

        // Built once and reused by showTimezonePicker; its content view is set when the picker
        // opens.
        searchDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar);
        // Before Android 15 the dialog window colours its own status bar to match the main screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = searchDialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(General.parseColorOrZero(General.themeMainStatusBarColor));
        }
        searchDialog.setCancelable(true);
        // Requested now because the dialog's content is only set later, in showTimezonePicker.
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Raises the alert icon above its siblings in the layout so it is drawn on top and
        // receives taps.
        alertIcon.bringToFront();
        // The integer codes select the action inside CategoryClickListener; expandButton's icon
        // taps go to an IndexedCallback built with code 6.
        alertIcon.setOnClickListener(new CategoryClickListener(this, 1));
        calendarButton.setOnClickListener(new CategoryClickListener(this, 2));
        expandButton.itemClickHandler = new IndexedCallback(6, this);

    } // END of onCreate()

    /**
     * Ask for storage permission before Android 10
     *
     */
    public final boolean requestStoragePermissions()
    {
        // Only versions from 6 up to, but not including, 10 ask at runtime; the method returns
        // true on any other version without checking anything.
        int VERSION_CODES_RP = Build.VERSION_CODES.Q;               // 29 Android 10
        if (Build.VERSION.SDK_INT < VERSION_CODES_RP) {
            boolean granted = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // 23
                int checkRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int checkWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // If either permission is missing, only the missing ones are requested and false
                // is returned. For example, read granted and write denied requests just
                // WRITE_EXTERNAL_STORAGE, and the result comes back later in
                // onRequestPermissionsResult.
                if ((checkRead != PackageManager.PERMISSION_GRANTED)
                    || (checkWrite != PackageManager.PERMISSION_GRANTED)) {
                    ArrayList<String> permissions = new ArrayList<String>();

                    if (checkRead != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (checkWrite != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!permissions.isEmpty()) {
                        String[] params = permissions.toArray(new String[permissions.size()]);
                        ActivityCompat.requestPermissions(
                            this,
                            params,
                            REQUEST_PERMISSIONS // 128
                        );
                    }
                    granted = false;
                }
            }
            // true only when both permissions were already granted.
            return granted;
        }
        return true;
    }

    /**
     * Refreshes today/upcoming event lists from the database
     */
    public final void refreshEventLists()
    {
        // Initialize Today and Upcoming Event Lists
        Calendar today = Calendar.getInstance(General.defaultTimeZone);
        // todayDate is the current moment in the default time zone; upcomingDate is one day later
        // and is used only for the placeholder title when no upcoming event is found.
        Date todayDate = today.getTime();
        today.add(Calendar.DAY_OF_YEAR, 1);
        Date upcomingDate = today.getTime();

        // yyyyMMdd with Locale.US gives ASCII digits, so the string also works with
        // Integer.parseInt and numeric order matches calendar order.
        SimpleDateFormat yyyymmddFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        yyyymmddFormatter.setTimeZone(General.defaultTimeZone);
        DateFormatter.getDatePattern(this, General.getLocale());
        // Full weekday name in the user's locale, used as the first line of each title.
        SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEE", General.getLocale());   // returns day of week
        dayOfWeek.setTimeZone(General.defaultTimeZone);
        String strToday = yyyymmddFormatter.format(todayDate);     // yyyyMMdd
        String strUpcoming = yyyymmddFormatter.format(upcomingDate);     // yyyyMMdd

        // Obtain dates for events after today
        today = Calendar.getInstance(General.defaultTimeZone);
        // Events are requested from now up to 120 days ahead.
        Date startDate = today.getTime();
        // Only show 120 days view
        today.add(Calendar.DATE, 120);
        Date endDate = today.getTime();
        int todayCount = 0;
        int upcomingCount = 0;

        // Comma-separated list of selected category keys, with General's default list when the
        // preference is missing.
        String strListFilter = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getDefaultFilterEvents());

        ArrayList listToday = new ArrayList();
        ArrayList listUpcoming = new ArrayList();
        // The result is a raw list whose items are cast to DayEvent below.
        ArrayList events = General.getEventsInRange(this, startDate, endDate, strListFilter, "SETB", "");

        // The upcoming branch stops the loop at its tenth item with break, so which events are
        // kept depends on this sort order.
        Collections.sort(events, new EventComparator(3));

        if (!events.isEmpty()) {
            for(int i = 0; i < events.size(); i++) {
                DayEvent event = (DayEvent) events.get(i);
                // event.date starts with yyyyMMdd followed by a time part, and only the first
                // eight characters are kept.
                String eventDate = event.date;   // yyyyMMdd_HHmm
                String eventName = event.title;
                Date mDate = null;
                Calendar mCal = null;

                eventDate = eventDate.substring(0, 8);  // yyyyMMdd
                try {
                    // An event whose date does not parse is skipped and is not counted toward
                    // either limit.
                    mDate = yyyymmddFormatter.parse(eventDate);
                } catch(ParseException e) {
                    continue;
                }
                // Line breaks become spaces and whitespace runs collapse so the title fits on one
                // line: "Lunch\n  with team" becomes "Lunch with team".
                eventName = eventName.replace('\n', ' ').replace('\r', ' ');
                eventName = eventName.replaceAll("\\s+", " ").trim();

                int eventDay = 0;
                int todayDay = 0;
                try {
                    // Both days are read as yyyyMMdd integers: a later day, month or year always
                    // gives a larger number, so equality and greater-than choose today or
                    // upcoming.
                    eventDay = Integer.parseInt(eventDate);
                    try {
                        todayDay = Integer.parseInt(strToday);
                    } catch(Exception unused) {}
                } catch(Exception unused) {}

                // Today's items all share today's title and differ only in the event name. After
                // ten of them, continue skips further today items while upcoming ones are still
                // collected.
                if (eventDay == todayDay) {
                    // Today
                    if (todayCount >= 10) continue;
                    StringBuilder mTitle = new StringBuilder();
                    mTitle.append(getString(R.string.today).toUpperCase(General.getLocale()))
                            .append(" ")
                            .append(dayOfWeek.format(todayDate))
                            .append("\n")
                            .append(DateFormatter.formatLongDate(this, todayDate, General.getLocale()));

                    listToday.add(new TitledText(mTitle.toString(), eventName));
                    todayCount++;
                } else if (eventDay > todayDay){
                    // Upcoming after today
                    if (upcomingCount >= 10) break;

                    mCal = Calendar.getInstance(General.defaultTimeZone);
                    mCal.setTime(mDate);

                    StringBuilder mTitle = new StringBuilder();
                    mTitle.append(dayOfWeek.format(mDate))
                        .append("\n")
                        .append(DateFormatter.formatLongDate(this, mDate, General.getLocale()));

                    listUpcoming.add(new TitledText(mTitle.toString(), eventName));
                    upcomingCount++;
                }
            }
        }

        // A placeholder keeps both selectors non-empty, which showThemeDialog requires when it
        // reads the selected today item.
        if (listToday.isEmpty()) {
            StringBuilder mTitle = new StringBuilder();
            mTitle.append(getString(R.string.today).toUpperCase(General.getLocale()))
                    .append(" ")
                    .append(dayOfWeek.format(todayDate))
                    .append("\n")
                    .append(DateFormatter.formatLongDate(this, todayDate, General.getLocale()));
            listToday.add(new TitledText(mTitle.toString(), General.emptyEventText));
        }
        // The upcoming placeholder is titled with tomorrow's date.
        if (listUpcoming.isEmpty()) {
            Calendar mCal = Calendar.getInstance(General.defaultTimeZone);
            mCal.setTime(upcomingDate);

            StringBuilder mTitle = new StringBuilder();
            mTitle.append(dayOfWeek.format(upcomingDate))
                    .append("\n")
                    .append(DateFormatter.formatLongDate(this, upcomingDate, General.getLocale()));
            listUpcoming.add(new TitledText(mTitle.toString(), General.emptyEventText));
        }

        // Replace today's items and notify the pager about the change
        SwipeSelectorAdapter todayAdapter = todaySelector.adapter;
        // The today adapter's items are replaced directly, so the selection and indicators are
        // reset to the first item before notifying.
        todayAdapter.items = listToday;
        todayAdapter.selectedIndex = 0;
        todayAdapter.updateIndicators(0);
        todayAdapter.notifyDataSetChanged();
        upcomingSelector.setItems(listUpcoming);

        // Both pagers scroll back to the first item after the data changes.
        SwipeSelectorAdapter adapter = todaySelector.adapter;
        if (adapter.items.size() > 0) {
            adapter.pager.setCurrentItem(0, true);
        }
        adapter = upcomingSelector.adapter;
        if (adapter.items.size() > 0) {
            adapter.pager.setCurrentItem(0, true);
        }

        todaySelector.invalidate();
        upcomingSelector.invalidate();
    }

    /**
     * Loads category information
     */
    public final void loadCategories() {
        // Reference data is reloaded first because the category keys, names and colours below come
        // from General.
        General.loadReferenceData(this); // pre load reference data.

        // The list is cleared in place, so holders of the same list object see the new contents.
        this.categories.clear();

        // Get event name and color by date
        String strFilterEvent = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getDefaultFilterEvents());
        // A category is selected when its trimmed key matches any trimmed entry, ignoring case:
        // with "a, b" stored, key "B" is selected and key "c" is not.
        String[] selectedKeys = strFilterEvent.split(",");

        for (int i = 0; i < General.filterEventDisplays.length ; i++) {
            CategoryItem category = new CategoryItem();
            category.key = General.filterEventKeys[i].trim();
            category.name = General.filterEventDisplays[i].trim();
            category.backColor = General.pickCategoryColor(this, category.key, "");
            category.selected = false;
            for (int j = 0; j < selectedKeys.length; j++) {
                if (category.key.equalsIgnoreCase(selectedKeys[j].trim())) {
                    category.selected = true; // selected
                    break;
                }
            }

            categories.add(category);
        }
    }

    /**
     * Shows the color picker dialog
     *
     * @param dialogId Id of the color picker dialog
     * @param strBackColorHex Current color in hexadecimal format
     * @param titleResId String resource of the dialog title
     */
    public static void showColorPicker(MainCategory activity, int dialogId, String strBackColorHex, int titleResId) {
        // Both branches set up the same picker; only the second preselects a colour. A parsed
        // colour with alpha 0, such as 0x00FF0000, opens the picker with no preselection. The
        // chosen colour arrives in onColorSelected, which uses currentViewId rather than dialogId
        // to decide what to change.
        ColorPickerDialog.Builder mColorPicker = null;

        if (Color.alpha(General.parseColorOrZero(strBackColorHex)) == 0) {
            // Pick any color
            mColorPicker = ColorPickerDialog.newBuilder();
            mColorPicker.setDialogType(ColorPickerDialog.TYPE_PRESETS);
            mColorPicker.setAllowPresets(true);
            mColorPicker.setDialogId(dialogId);
            mColorPicker.setShowAlphaSlider(false);
            mColorPicker.setDialogTitle(titleResId);

            mColorPicker.setSelectedButtonText(R.string.ok);        // Button ok label
            mColorPicker.setCustomButtonText(R.string.custom);     // Tab title for custom colors
            mColorPicker.setPresetsButtonText(R.string.standard);  // Tab title for standard colors

        } else {
            // Pick selected color
            mColorPicker = ColorPickerDialog.newBuilder();
            mColorPicker.setDialogType(ColorPickerDialog.TYPE_PRESETS);
            mColorPicker.setAllowPresets(true);
            mColorPicker.setDialogId(dialogId);
            mColorPicker.setColor(General.parseColorOrZero(strBackColorHex));
            mColorPicker.setShowAlphaSlider(false);
            mColorPicker.setDialogTitle(titleResId);

            mColorPicker.setSelectedButtonText(R.string.ok);        // Button ok label
            mColorPicker.setCustomButtonText(R.string.custom);     // Tab title for custom colors
            mColorPicker.setPresetsButtonText(R.string.standard);  // Tab title for standard colors
        }

        // Show dialog
        mColorPicker.create().show(activity.getSupportFragmentManager(), "color-picker-dialog");

        // After selecting from picker, see onColorSelected().
    }

    /**
     * Static entry points that take the activity explicitly and forward to its fields or instance
     * methods.
     */
    public static String getDowTitleTextColor(MainCategory activity) {
        return activity.dowTitleTextColor;
    }

    public static String[] getDowColors(MainCategory activity) {
        return activity.dowColors;
    }

    public static void applyDayCellBackground(MainCategory activity, TextView xTextView, int ibackColor) {
        activity.applyDayCellBackground(xTextView, ibackColor);
    }

    public static void applyButtonIcon(MainCategory activity, ExpButton xButton, int iIconResID, String strIconColor, int iSize) {
        activity.applyButtonIcon(xButton, iIconResID, strIconColor, iSize);
    }

    /**
     * Replaces the button's drawables with a single icon tinted by the parsed hex colour.
     * Calendar, menu and add-event buttons use size 11, the others 0, and onColorSelected applies
     * the same sizes again.
     */
    public final void applyButtonIcon(ExpButton xButton, int iIconResID, String strIconColor, int iSize) {
        ArrayList listCalDrawable = new ArrayList();
        ButtonIcon icon = null;
        icon = ButtonIcon.createSized(this, iIconResID, iSize);
        icon.color = General.parseColorOrZero(strIconColor);
        listCalDrawable.add(icon);
        xButton.setDrawables(listCalDrawable);
    }

    /**
     * Draws a filled rectangle in the cell colour, overlaid with a 4-pixel outline in
     * calLineColor. Because the outline colour is read from the field on each call, calLineColor
     * must hold the new value before cells are redrawn.
     */
    public final void applyDayCellBackground(TextView xTextView, int ibackColor) {
        ShapeDrawable fillDrawable = new ShapeDrawable(); // Outside layer
        ShapeDrawable outlineDrawable = new ShapeDrawable(); // Inside layer

        int iLineColor = General.parseColorOrZero(calLineColor);

        // Outside layer
        fillDrawable.setShape(new RectShape());
        fillDrawable.getPaint().setColor(ibackColor);
        fillDrawable.getPaint().setStyle(Paint.Style.FILL);

        // Inside layer #1
        outlineDrawable.setShape(new RectShape());
        outlineDrawable.getPaint().setColor(iLineColor);
        outlineDrawable.getPaint().setStrokeWidth(4.0f);
        outlineDrawable.getPaint().setStyle(Paint.Style.STROKE);

        // Append a layer to another
        Drawable[] xLayers = new Drawable[2];
        xLayers[0] = fillDrawable;
        xLayers[1] = outlineDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(xLayers);

        // Set appended layer insets
        layerDrawable.setLayerInset(
            0, // Inset the bottom (underneath) layer
            0,
            0,
            0,
            fillDrawable.getIntrinsicHeight()
        );
        // Set the appended/new layer inset
        layerDrawable.setLayerInset(
            1,
            0,
            0,
            0,
            outlineDrawable.getIntrinsicHeight()
        );
        xTextView.setBackground(layerDrawable);
    }

    public static void showTimezonePicker(MainCategory activity, TextView textView) {
        // A second call while the dialog is open would otherwise replace the content of the
        // visible dialog.
        if (activity.searchDialog.isShowing()) return;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // The content view is set again on every call, so each opening gets new views and
        // listeners.
        activity.searchDialog.setContentView(R.layout.dialog_search_tz);
        final ArrayList timeZones = General.timeZoneList;
        RelativeLayout rlRoot = (RelativeLayout) activity.searchDialog.findViewById(R.id.rlRoot);
        DrawableUtils.applyEdgeInsets(rlRoot);
        SearchView searchView = (SearchView) activity.searchDialog.findViewById(R.id.searchView);
        ListView listView = (ListView) activity.searchDialog.findViewById(R.id.lvResult);
        Button btnClose = (Button) activity.searchDialog.findViewById(R.id.btnClose);

        // On Android 15 and later the root is kept clear of the status and navigation bars with
        // margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            layoutParams.setMargins(0, General.statusBarTop, 0, General.navigationBarHeight);
            rlRoot.setLayoutParams(layoutParams);
        }

        // The list shows General.timeZoneList. The search listener receives the same list and the
        // list view to update, and a tapped item is written into the supplied text view.
        listView.setAdapter(new MixedViewAdapter(activity, timeZones, ""));
        listView.invalidate();

        searchView.setOnQueryTextListener(new SearchQueryListener2(activity, timeZones, listView));
        listView.setOnItemClickListener(new ItemClickListener(activity, listView, textView));

        // The close button uses code 18 of CategoryClickListener.
        btnClose.setOnClickListener(new CategoryClickListener(activity, 18));

        activity.searchDialog.show();
    }

    /**
     * Show everyday useful settings
     */
    public static void openPrimaryScreen(final MainCategory activity) {
        // The whole dialog build runs inside one try; if any step throws, nothing is shown and no
        // message appears.
        try {
            // A new dialog is built on every call, so no state carries over between openings
            // except what is saved to preferences.
            final Dialog settings = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);

            Window window = settings.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(General.parseColorOrZero(General.themeMainStatusBarColor));
            settings.setContentView(R.layout.settings);

            // Languages are reloaded so the language spinner below lists current names.
            General.loadLanguages(activity); // pre load language information.

            RelativeLayout rlRoot = (RelativeLayout) settings.findViewById(R.id.rlRoot);
            TextView title = (TextView) settings.findViewById(R.id.title);

            // Calendar Start day of week, dropdown
            // Show Zodiac Sign next to Month option
            MaterialSpinner startCal = (MaterialSpinner) settings.findViewById(R.id.spStartDOW);
            MaterialSpinner moreOnCal = (MaterialSpinner) settings.findViewById(R.id.spShowMoreOnCal);
            MaterialSpinner calendarType = (MaterialSpinner) settings.findViewById(R.id.spCalendarType);
            MaterialSpinner theme = (MaterialSpinner) settings.findViewById(R.id.spTheme);
            MaterialSpinner language = (MaterialSpinner) settings.findViewById(R.id.spLanguage);

            // Clear Badge After Read
            CheckBox clearBadge = (CheckBox) settings.findViewById(R.id.chkBadge);
            // Event Notification
            CheckBox alertToday = (CheckBox) settings.findViewById(R.id.chkDailyNotification);
            // biometric
            CheckBox unlockWithBiometric = (CheckBox) settings.findViewById(R.id.chkBiometric);
            // Hemisphere spinner
            MaterialSpinner hemisphere = (MaterialSpinner) settings.findViewById(R.id.spHemisphere);
            // flag for show moon phase state and orientation
            CheckBox showMoonPhase = (CheckBox) settings.findViewById(R.id.chkMoonPhase);
            // flag for show week of year option
            CheckBox showWeekOfYear = (CheckBox) settings.findViewById(R.id.chkWeekOfYear);
            // flag for show zodiac sign option
            CheckBox showZodiacSign = (CheckBox) settings.findViewById(R.id.chkZodiac);

            // time zone
            CheckBox chkLockTimezone = (CheckBox) settings.findViewById(R.id.chkLockTimezone);
            TextView tvTimezone = (TextView) settings.findViewById(R.id.tvTimezone);
            TextView textTheme = (TextView) settings.findViewById(R.id.textTheme);
            TextView textCalendarType = (TextView) settings.findViewById(R.id.textCalendarType);

            DrawableUtils.applyEdgeInsets(rlRoot);

            // exportImportGroup
            activity.exportButton = (TextView) settings.findViewById(R.id.btnExport);
            activity.importButton = (TextView) settings.findViewById(R.id.btnImport);
            activity.resetButton = (TextView) settings.findViewById(R.id.btnReset);
            activity.consentButton = (TextView) settings.findViewById(R.id.btnConsent);
            activity.notificationSettingButton = (TextView) settings.findViewById(R.id.btnNotificationSetting);

            // Same margin handling as the time zone picker for Android 15 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.setMargins(0, General.statusBarTop, 0, General.navigationBarHeight);
                rlRoot.setLayoutParams(layoutParams);
            }

            // determine if Consent Screen is needed
            boolean showConsentNow = false;
            try {
                ConsentInformation consentInformation = ConsentUtil.consentManager;
                // Only a REQUIRED privacy-options status shows the consent button. Any exception
                // while reading the consent state leaves the button hidden.
                if (consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    showConsentNow = true;
                }
            } catch (Exception ignored) {}

            if (showConsentNow) {
                // Show
                activity.consentButton.setVisibility(View.VISIBLE);
            } else {
                // Don't show
                activity.consentButton.setVisibility(View.GONE);
            }

            // The calendar type row is shown only when General.calendarTypeEnabled is set.
            if (General.calendarTypeEnabled) {
                textCalendarType.setVisibility(View.VISIBLE);
                calendarType.setVisibility(View.VISIBLE);
            } else {
                textCalendarType.setVisibility(View.GONE);
                calendarType.setVisibility(View.GONE);
            }

            // OK and Cancel button
            final Button btnOK = (Button) settings.findViewById(R.id.btnOK);
            final Button btnCancel = (Button) settings.findViewById(R.id.btnCancel);

            // Each spinner gets an adapter over General's display names; the matching key arrays
            // are used below to find the selected index.
            ArrayAdapter<String> adapterTheme = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, General.darkModeNames);
            adapterTheme.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            theme.setAdapter(adapterTheme);

            ArrayAdapter<String> adapterLanguage = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, General.languageNames.toArray(new String[0]));
            adapterLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            language.setAdapter(adapterLanguage);

            ArrayAdapter<String> adapterCalendarType = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, General.calendarTypeNames);
            adapterCalendarType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            calendarType.setAdapter(adapterCalendarType);

            // show Hemisphere option
            ArrayAdapter<String> adapterHemisphere = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, General.toList(General.hemisphereNames));
            adapterHemisphere.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            hemisphere.setAdapter(adapterHemisphere);

            // Start day of week
            ArrayAdapter<String> adapterStartDow = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, General.getWeekdayShortNames());
            adapterStartDow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            startCal.setAdapter(adapterStartDow);

            // Show the more option on Calendar
            ArrayAdapter<String> adapterShowMore = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, General.toList(General.showMoreNames));
            adapterShowMore.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            moreOnCal.setAdapter(adapterShowMore);

            // The theme choice and biometric unlock are offered only on Android 9 (API 28) and
            // later.
            if (Build.VERSION.SDK_INT >= 28) {
                theme.setVisibility(View.VISIBLE);
                textTheme.setVisibility(View.VISIBLE);
                unlockWithBiometric.setVisibility(View.VISIBLE);
            } else {
                theme.setVisibility(View.GONE);
                textTheme.setVisibility(View.GONE);
                unlockWithBiometric.setVisibility(View.GONE);
            }

            // Each touch listener receives its spinner and a distinct code from 0 to 4.
            title.setOnClickListener(new CategoryClickListener(activity, 12));
            theme.setOnTouchListener(new SpinnerTouchListener(theme, 0));
            calendarType.setOnTouchListener(new SpinnerTouchListener(calendarType, 1));
            hemisphere.setOnTouchListener(new SpinnerTouchListener(hemisphere, 2));
            startCal.setOnTouchListener(new SpinnerTouchListener(startCal, 3));
            moreOnCal.setOnTouchListener(new SpinnerTouchListener(moreOnCal, 4));

            // Keep the old data if any
            String strValue = General.prefs.getString("SETTINGS_START_DOW", String.valueOf(General.defaultStartDow));
            // A non-numeric stored value falls back to the default start day. The index is the day
            // number minus one, so a stored "2" selects index 1.
            int startDow = General.defaultStartDow;
            try {
                startDow = Integer.parseInt(strValue);
            } catch (NumberFormatException iex) {}

            startCal.setSelectedIndex(startDow - 1); // index = StartDOW - 1

            // The stored key is compared case-insensitively with each hemisphere key; an empty or
            // unmatched value selects index 0. The dark mode, calendar type and show-more lookups
            // below work the same way.
            strValue = General.prefs.getString("SETTINGS_HEMISPHERE", General.defaultHemisphere);
            int selectIndex = 0;
            if (strValue.length() > 0) {
                for (int i = 0; i < General.hemisphereKeys.length; i++) {
                    if (strValue.compareToIgnoreCase(General.hemisphereKeys[i]) == 0) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            hemisphere.setSelectedIndex(selectIndex);

            strValue = General.prefs.getString("SETTINGS_DARK_MODE_STATE", General.defaultDarkModeState);
            selectIndex = 0;
            if (strValue.length() > 0) {
                for (int i = 0; i < General.darkModeKeys.length; i++) {
                    if (strValue.compareToIgnoreCase(General.darkModeKeys[i]) == 0) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            theme.setSelectedIndex(selectIndex);

            // The language spinner gets its index from General.indexOfLanguage instead of a loop.
            language.setSelectedIndex(General.indexOfLanguage(General.getLanguageSetting()));

            // Get calendar type
            selectIndex = 0;
            strValue = General.getCalendarType();
            if (strValue.length() > 0) {
                for (int i = 0; i < General.calendarTypeKeys.length; i++) {
                    if (strValue.compareToIgnoreCase(General.calendarTypeKeys[i]) == 0) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            calendarType.setSelectedIndex(selectIndex);

            strValue = General.prefs.getString("SETTINGS_SHOW_MORE_ON_CALENDAR", General.defaultShowMoreOnCalendar);
            selectIndex = 0;
            if (strValue.length() > 0) {
                for (int i = 0; i < General.showMoreKeys.length; i++) {
                    if (strValue.compareToIgnoreCase(General.showMoreKeys[i]) == 0) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            moreOnCal.setSelectedIndex(selectIndex);

            // Checkboxes start from saved preferences, with General's default values when a key is
            // missing.
            clearBadge.setChecked(General.prefs.getBoolean("SETTINGS_CLEAR_BADGE_AFTER_READ", General.defaultClearBadge));

            boolean showDailyNotification = General.prefs.getBoolean("SETTINGS_SHOW_NOTIFICATION", General.defaultShowNotification);
            alertToday.setChecked(showDailyNotification);   // SETTINGS_SHOW_NOTIFICATION

            // Set ClockTime from Settings Preference
            final TextView clockTime = (TextView) settings.findViewById(R.id.tvDailyNotificationTime);
            // The tag keeps the raw notification time for the save listener, and the text shows
            // the formatted form.
            final String elemClockTime = General.getNotificationTime();
            clockTime.setTag(elemClockTime);
            clockTime.setText(General.formatNotificationTime(elemClockTime));
            // The time row is shown only while daily notifications are on; the parent row copies
            // the visibility so its label hides with it.
            if (showDailyNotification) {
                clockTime.setVisibility(View.VISIBLE);
            }
            else {
                clockTime.setVisibility(View.GONE);
            }
            ((View) clockTime.getParent()).setVisibility(clockTime.getVisibility());

            // Biometric unlock starts from its saved preference, with General's default.
            unlockWithBiometric.setChecked(General.prefs.getBoolean("SETTINGS_ENABLE_BIOMETRIC", General.defaultEnableBiometric));

            // flag for show moon phase
            showMoonPhase.setChecked(General.prefs.getBoolean("SETTINGS_SHOW_MOON_PHASE", General.defaultShowMoonPhase));
            // The hemisphere spinner is visible only while moon phases are enabled.
            if (showMoonPhase.isChecked()) {
                hemisphere.setVisibility(View.VISIBLE);
            }
            else {
                hemisphere.setVisibility(View.GONE);
            }

            // show week of year option
            showWeekOfYear.setChecked(General.prefs.getBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", General.defaultShowWeekOfYear));

            // show zodiac sign option
            showZodiacSign.setChecked(General.prefs.getBoolean("SETTINGS_SHOW_ZODIAC", General.defaultShowZodiac));

            boolean lockTimezone = General.prefs.getBoolean("SETTINGS_LOCK_TIME_ZONE", false);
            chkLockTimezone.setChecked(lockTimezone);

            // The stored ID is trimmed; an empty result is replaced by the device's default zone
            // before lookup.
            activity.timeZoneId = General.prefs.getString("SETTINGS_TIME_ZONE", General.defaultTimeZoneId).trim();

            // The zone text is visible only while the zone lock is checked; its parent row
            // follows.
            if (lockTimezone) {
                tvTimezone.setVisibility(View.VISIBLE);
            } else {
                tvTimezone.setVisibility(View.GONE);
            }
            ((View) tvTimezone.getParent()).setVisibility(tvTimezone.getVisibility());

            if (activity.timeZoneId.isEmpty()) {
                activity.timeZoneId = TimeZone.getDefault().getID();
            }
            // Read from reference data
            String strDisplayTz = "";
            // The label is "(second) fourth" from the matching reference record; with no match the
            // text is left empty.
            RecordData itemResult = General.findTimeZoneItem(activity.timeZoneId);
            if (itemResult != null) {
                strDisplayTz = "(" + itemResult.second + ") " + itemResult.fourth;
            }
            tvTimezone.setText(strDisplayTz);

            // The notification checkbox and the zone lock share TimeZoneToggleListener, with codes
            // 0 and 1, each toggling its own dependent view.
            showMoonPhase.setOnClickListener(new ThemeClickListener(showMoonPhase, hemisphere, 9, false));
            alertToday.setOnClickListener(new TimeZoneToggleListener(activity, alertToday, clockTime, 0));
            clockTime.setOnClickListener(new CategoryTextClickListener(activity, clockTime, 4));
            chkLockTimezone.setOnClickListener(new TimeZoneToggleListener(activity, chkLockTimezone, tvTimezone, 1));
            tvTimezone.setOnClickListener(new CategoryTextClickListener(activity, tvTimezone, 5));

            // The five action buttons map to CategoryClickListener codes 13 to 17.
            activity.notificationSettingButton.setOnClickListener(new CategoryClickListener(activity, 13));
            activity.exportButton.setOnClickListener(new CategoryClickListener(activity, 14));
            activity.importButton.setOnClickListener(new CategoryClickListener(activity, 15));
            activity.resetButton.setOnClickListener(new CategoryClickListener(activity, 16));
            activity.consentButton.setOnClickListener(new CategoryClickListener(activity, 17));

            // The save listener receives every control, the notification time read when the dialog
            // opened, and the dialog itself.
            btnOK.setOnClickListener(
                new SaveSettingsListener(
                    activity, startCal, moreOnCal, hemisphere,
                    theme, language, calendarType, chkLockTimezone, clearBadge,
                    alertToday, unlockWithBiometric, showMoonPhase, showWeekOfYear,
                    showZodiacSign, clockTime, elemClockTime, settings
                )
            );
            // Cancel uses DismissDialogListener with code 6.
            btnCancel.setOnClickListener(new DismissDialogListener(settings, 6));

            settings.show();

        } catch (Exception e) {}
    }

    /**
     * Migrate from previous version
     */
    public static void migrateCalendarOptions() {
        // Migration for Display Zodiac sign info and Week of year option.
        try {
            // Converts an old single-choice value into the newer separate flags. A stored
            // "zodiac_sign" (case ignored) sets SETTINGS_SHOW_ZODIAC true and
            // SETTINGS_SHOW_WEEK_OF_YEAR false, then resets the choice to the default. Any other
            // value leaves preferences untouched. General.prefs must already be initialised, and
            // commit writes synchronously.
            boolean hasFlagChanged = false;
            boolean hasShowWeekOfYear = false;
            boolean hasShowZodiacSign = false;
            String strValue = General.prefs.getString("SETTINGS_SHOW_MORE_ON_CALENDAR", General.defaultShowMoreOnCalendar);
            if (!strValue.isEmpty()) {
                if (strValue.compareToIgnoreCase("WEEK_OF_YEAR") == 0) {
                    hasShowWeekOfYear = true;
                    hasFlagChanged = true;
                }
                if (strValue.compareToIgnoreCase("ZODIAC_SIGN") == 0) {
                    hasShowZodiacSign = true;
                    hasFlagChanged = true;
                }
                if (hasFlagChanged) {
                    SharedPreferences.Editor e = General.prefs.edit();
                    e.putString("SETTINGS_SHOW_MORE_ON_CALENDAR", General.defaultShowMoreOnCalendar);
                    if (hasShowWeekOfYear) {
                        e.putBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", true);
                        e.putBoolean("SETTINGS_SHOW_ZODIAC", false);
                    }
                    if (hasShowZodiacSign) {
                        e.putBoolean("SETTINGS_SHOW_ZODIAC", true);
                        e.putBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", false);
                    }
                    e.commit();
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Settings option in the theme
     */
    public final void showThemeDialog() {
        try {
            // Theme colours are reloaded so the working copies below start from General's current
            // values.
            General.loadThemeColors(this);

            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar);
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(General.parseColorOrZero(General.themeMainStatusBarColor));

            dialog.setContentView(R.layout.theme);

            // A new pager adapter and tab setup are built on every call; old page-change listeners
            // are cleared first.
            CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(this);

            final ViewPager viewPagerTheme = (ViewPager) dialog.findViewById(R.id.viewpagerTheme);
            viewPagerTheme.clearOnPageChangeListeners();
            viewPagerTheme.setAdapter(pagerAdapter);

            TabLayout tabLayoutTheme = (TabLayout) dialog.findViewById(R.id.tabTheme);
            tabLayoutTheme.setupWithViewPager(viewPagerTheme, false);
            tabLayoutTheme.setTabTextColors(
                ActivityCompat.getColor(this, R.color.tab_title_textcolor_normal),
                ActivityCompat.getColor(this, R.color.tab_title_textcolor_selected)
            );

            // Edits in this dialog change only these activity fields and the preview views, never
            // General's theme fields directly.
            mainStatusBarColor = General.themeMainStatusBarColor;
            mainBackgroundColor = General.themeMainBackgroundColor;
            headerTextColor = General.themeHeaderTextColor;
            contentTextColor = General.themeContentTextColor;

            mainLineColor = General.themeMainLineColor;
            calButtonColor = General.themeCalButtonColor;
            menuButtonColor = General.themeMenuButtonColor;
            filterButtonColor = General.themeFilterButtonColor;
            settingButtonColor = General.themeSettingButtonColor;
            themeButtonColor = General.themeThemeButtonColor;

            shareButtonColor = General.themeShareButtonColor;
            rateButtonColor = General.themeRateButtonColor;
            fbButtonColor = General.themeFbButtonColor;

            addEventButtonColor = General.themeAddEventButtonColor;
            searchTextColor = General.themeSearchIconColor;
            shareTextColor = General.themeShareIconColor;
            drawerHandleTextColor = General.themeDrawerHandleColor;

            calStatusBarColor = General.themeCalStatusBarColor;
            monthYearTextColor = General.themeMonthYearTextColor;
            monthYearBackColor = General.themeMonthYearBackColor;

            todayTextColor = General.themeTodayTextColor;
            otherMonthCellBackColor = General.themeOtherMonthBackColor;
            pastDateColor = General.themePastDateColor;
            todayBackColor = General.themeTodayBackColor;
            moonPhaseFillColor = General.themeMoonFillColor;
            moonPhaseFillColorAlt = General.themeMoonFillColorAlt;
            dowTitleTextColor = General.themeDowTitleTextColor;
            dowTitleBackColor = General.themeDowTitleBackColor;
            calLineColor = General.themeCalLineColor;

            LinearLayout linearRoot = (LinearLayout) dialog.findViewById(R.id.llRoot);
            DrawableUtils.applyEdgeInsets(linearRoot);

            RelativeLayout relEdit = (RelativeLayout) dialog.findViewById(R.id.relEdit);
            LinearLayout linMainBackground = (LinearLayout) dialog.findViewById(R.id.linearMainBackground);
            LinearLayout linDOWTitle = (LinearLayout) dialog.findViewById(R.id.linearDOWTitleBackColor);
            LinearLayout linDOWTitleText = (LinearLayout) dialog.findViewById(R.id.linearDOWTitleTextColor);
            RelativeLayout relMonthYearTitle = (RelativeLayout) dialog.findViewById(R.id.relMonthYearTitle);
            LinearLayout linearDOWCell = (LinearLayout) dialog.findViewById(R.id.linearDOWCell);
            RelativeLayout relMainStatusBar = (RelativeLayout) dialog.findViewById(R.id.relMainStatusBar);
            RelativeLayout relCalStatusBar = (RelativeLayout) dialog.findViewById(R.id.relCalStatusBar);

            // Both status bar previews are made visible whatever their state in the layout.
            relMainStatusBar.setVisibility(View.VISIBLE);
            relCalStatusBar.setVisibility(View.VISIBLE);

            ExpButton btnMainCalendar = (ExpButton) dialog.findViewById(R.id.btnMainCalendar);
            ExpButton btnMainMenu     = (ExpButton) dialog.findViewById(R.id.btnMainMenu);
            ExpButton btnMainSettings = (ExpButton) dialog.findViewById(R.id.btnMainSettings);
            ExpButton btnMainFilter   = (ExpButton) dialog.findViewById(R.id.btnMainFilter);
            ExpButton btnMainTheme    = (ExpButton) dialog.findViewById(R.id.btnMainTheme);
            ExpButton btnMainShare    = (ExpButton) dialog.findViewById(R.id.btnMainShare);
            ExpButton btnMainRate     = (ExpButton) dialog.findViewById(R.id.btnMainRate);
            ExpButton btnMainFb       = (ExpButton) dialog.findViewById(R.id.btnMainFb);
            ExpButton btnCalAddEvent  = (ExpButton) dialog.findViewById(R.id.btnCalAddEvent);
            ImageView ivSearch        = (ImageView) dialog.findViewById(R.id.ivSearch);
            ImageView ivShare         = (ImageView) dialog.findViewById(R.id.ivShare);
            ImageView ivHandle        = (ImageView) dialog.findViewById(R.id.ivDrawerHandle);

            // The filter preview button is hidden when the filter feature is off, matching the
            // main screen.
            if (General.filterEnabled) {
                btnMainFilter.setVisibility(View.VISIBLE);
            } else {
                // Hide Filter button when flag is false
                btnMainFilter.setVisibility(View.GONE);
            }

            TextView tvHeader = (TextView) dialog.findViewById(R.id.tvHeader);
            TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
            TextView tvMonthYearTitle = (TextView) dialog.findViewById(R.id.tvMonthYearTitle);
            TextView tvToday = (TextView) dialog.findViewById(R.id.tvToday);
            // Stored in fields so onColorSelected can recolour these preview views later.
            todayIcon = (ImageView) dialog.findViewById(R.id.ivToday);
            FrameLayout flToday = (FrameLayout) dialog.findViewById(R.id.flToday);

            dowTitle1 = (TextView) dialog.findViewById(R.id.tvDOWTitle1);
            dowTitle2 = (TextView) dialog.findViewById(R.id.tvDOWTitle2);
            dowTitle3 = (TextView) dialog.findViewById(R.id.tvDOWTitle3);
            dowTitle4 = (TextView) dialog.findViewById(R.id.tvDOWTitle4);
            dowTitle5 = (TextView) dialog.findViewById(R.id.tvDOWTitle5);
            dowTitle6 = (TextView) dialog.findViewById(R.id.tvDOWTitle6);
            dowTitle7 = (TextView) dialog.findViewById(R.id.tvDOWTitle7);

            dow1Text = (TextView) dialog.findViewById(R.id.tvDOW1);
            dow2Text = (TextView) dialog.findViewById(R.id.tvDOW2);
            dow3Text = (TextView) dialog.findViewById(R.id.tvDOW3);
            dow4Text = (TextView) dialog.findViewById(R.id.tvDOW4);
            dow5Text = (TextView) dialog.findViewById(R.id.tvDOW5);
            dow6Text = (TextView) dialog.findViewById(R.id.tvDOW6);
            dow7Text = (TextView) dialog.findViewById(R.id.tvDOW7);

            CheckBox chkGrayedPastDate = (CheckBox) dialog.findViewById(R.id.chkGrayedPastDate);

            ImageView ivPastDateColor = (ImageView) dialog.findViewById(R.id.ivPastDateColor);

            todayColorText = (TextView) dialog.findViewById(R.id.tvTodayColor);
            ImageView ivCalLineColor = (ImageView) dialog.findViewById(R.id.ivCalLineColor);
            todayAnimRepeatCountText = (TextView) dialog.findViewById(R.id.tvTodayAnimRepeatCount);
            textSizeSlider = (Slider) dialog.findViewById(R.id.sliderTextSize);
            ImageView ivMainLineColor = (ImageView) dialog.findViewById(R.id.ivMainLineColor);
            mainLineView = dialog.findViewById(R.id.viewMainLine);

            MoonDayView moonView = (MoonDayView) dialog.findViewById(R.id.moonDayView);

            // OK and Cancel button
            final Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
            Button btnReset = (Button) dialog.findViewById(R.id.btnReset);
            final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

            // Same margin handling for Android 15 and later as the other dialogs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.setMargins(0, General.statusBarTop, 0, General.navigationBarHeight);
                linearRoot.setLayoutParams(layoutParams);
            }

            // Set initial state
            chkGrayedPastDate.setChecked(General.prefs.getBoolean("SETTINGS_GRAYED_PAST_DATE", General.defaultGrayedPastDate));

            // The stored start day is used only if it parses as an integer; otherwise the default
            // string is kept, so the parse below parses one of the two.
            String strValue = General.prefs.getString("SETTINGS_START_DOW", String.valueOf(General.defaultStartDow));
            String strStartDOW = String.valueOf(General.defaultStartDow);
            try {
                Integer.parseInt(strValue);
                strStartDOW = strValue;
            } catch (NumberFormatException iex) {}
            final int startDow = Integer.parseInt(strStartDOW); // Start day of week: 1..7

            // arrDowPos gives the weekday number shown at each position, and dowIndex the matching
            // labels, both starting at startDow.
            int[] arrDowPos = getDayOrder(startDow); // days in proper order
            final ArrayList dowIndex = getWeekdayLabels(startDow);

            tvToday.setFocusable(false);
            todayIcon.setFocusable(false);

            // Init animation setting
            todayAnimEffect = General.prefs.getInt("SETTINGS_TODAY_ANIMATION_EFFECT", General.defaultTodayAnimationEffect);
            todayAnimRepeatCount = General.prefs.getInt("SETTINGS_TODAY_ANIMATION_REPEAT_COUNT", General.defaultTodayAnimationRepeatCount);

            // Init display text size option
            dayNumberTextSize = General.prefs.getInt("SETTINGS_DAY_NUMBER_TEXT_SIZE", General.defaultDayNumberTextSize);

            // Displays the animation effect of today
            todayAnimRepeatCountText.setText("" + String.valueOf(1+todayAnimEffect) + "-" +
                String.valueOf(todayAnimRepeatCount));

            // Displays the selected day number text size
            textSizeSlider.setValue(dayNumberTextSize);

            // Set initial focus for this dialog
            dialog.setOnShowListener(new DialogShowListener(this));

            // The day number and the month and year title below both use General.defaultTimeZone.
            DateTime now = DateTime.today(General.defaultTimeZone);
            // Only the day-of-month number is shown in both today previews; on the 5th both show
            // "5".
            String strToday = String.valueOf(now.getDay());

            tvToday.setText(strToday);
            todayColorText.setText(strToday);

            // Header and content of the selected today item
            SwipeSelector headerSelector = this.todaySelector;
            // refreshEventLists always leaves at least one item, so this throws only if the
            // selector was never filled; the outer catch then drops the dialog.
            if (headerSelector.adapter.getCount() == 0) {
                throw new UnsupportedOperationException("The SwipeSelector doesn't have any items! Use the setItems() method for setting the items before calling getSelectedItem().");
            }
            SwipeSelectorAdapter headerAdapter = headerSelector.adapter;
            // Header and content previews come from the same selected today item: its title and
            // its description.
            tvHeader.setText(((TitledText) headerAdapter.items.get(headerAdapter.selectedIndex)).getTitle());

            SwipeSelector contentSelector = this.todaySelector;
            if (contentSelector.adapter.getCount() == 0) {
                throw new UnsupportedOperationException("The SwipeSelector doesn't have any items! Use the setItems() method for setting the items before calling getSelectedItem().");
            }
            SwipeSelectorAdapter contentAdapter = contentSelector.adapter;
            tvContent.setText(((TitledText) contentAdapter.items.get(contentAdapter.selectedIndex)).getDescription());

            // Each cell's tag is its weekday number. With startDow 2, dow1Text gets tag 2 and
            // colour themeDowColors[1], while dow7Text gets tag 1 and themeDowColors[0].
            dow1Text.setTag(Integer.valueOf(arrDowPos[0]));
            dow2Text.setTag(Integer.valueOf(arrDowPos[1]));
            dow3Text.setTag(Integer.valueOf(arrDowPos[2]));
            dow4Text.setTag(Integer.valueOf(arrDowPos[3]));
            dow5Text.setTag(Integer.valueOf(arrDowPos[4]));
            dow6Text.setTag(Integer.valueOf(arrDowPos[5]));
            dow7Text.setTag(Integer.valueOf(arrDowPos[6]));

            String dow1ColorHex = General.themeDowColors[ ((Integer) dow1Text.getTag()).intValue() - 1 ];
            String dow2ColorHex = General.themeDowColors[ ((Integer) dow2Text.getTag()).intValue() - 1 ];
            String dow3ColorHex = General.themeDowColors[ ((Integer) dow3Text.getTag()).intValue() - 1 ];
            String dow4ColorHex = General.themeDowColors[ ((Integer) dow4Text.getTag()).intValue() - 1 ];
            String dow5ColorHex = General.themeDowColors[ ((Integer) dow5Text.getTag()).intValue() - 1 ];
            String dow6ColorHex = General.themeDowColors[ ((Integer) dow6Text.getTag()).intValue() - 1 ];
            String dow7ColorHex = General.themeDowColors[ ((Integer) dow7Text.getTag()).intValue() - 1 ];

            int dow1Color = General.parseColorOrZero(dow1ColorHex);
            int dow2Color = General.parseColorOrZero(dow2ColorHex);
            int dow3Color = General.parseColorOrZero(dow3ColorHex);
            int dow4Color = General.parseColorOrZero(dow4ColorHex);
            int dow5Color = General.parseColorOrZero(dow5ColorHex);
            int dow6Color = General.parseColorOrZero(dow6ColorHex);
            int dow7Color = General.parseColorOrZero(dow7ColorHex);

            applyDayCellBackground(dow1Text, dow1Color);
            applyDayCellBackground(dow2Text, dow2Color);
            applyDayCellBackground(dow3Text, dow3Color);
            applyDayCellBackground(dow4Text, dow4Color);
            applyDayCellBackground(dow5Text, dow5Color);
            applyDayCellBackground(dow6Text, dow6Color);
            applyDayCellBackground(dow7Text, dow7Color);

            dowTitle1.setText((String) dowIndex.get(0));
            dowTitle2.setText((String) dowIndex.get(1));
            dowTitle3.setText((String) dowIndex.get(2));
            dowTitle4.setText((String) dowIndex.get(3));
            dowTitle5.setText((String) dowIndex.get(4));
            dowTitle6.setText((String) dowIndex.get(5));
            dowTitle7.setText((String) dowIndex.get(6));

            // Main Buttons
            applyButtonIcon(btnMainCalendar, R.drawable.cal, calButtonColor, 11);
            applyButtonIcon(btnMainMenu, R.drawable.menu, menuButtonColor, 11);
            applyButtonIcon(btnCalAddEvent, R.drawable.plus, addEventButtonColor, 11);

            applyButtonIcon(btnMainSettings, R.drawable.setting, settingButtonColor, 0);
            applyButtonIcon(btnMainFilter, R.drawable.filter, filterButtonColor, 0);
            applyButtonIcon(btnMainTheme, R.drawable.theme, themeButtonColor, 0);

            applyButtonIcon(btnMainShare, R.drawable.shareapp, shareButtonColor, 0);
            applyButtonIcon(btnMainRate, R.drawable.like, rateButtonColor, 0);
            applyButtonIcon(btnMainFb, R.drawable.fb, fbButtonColor, 0);


            // The three icons are tinted with a colour filter, not given a background.
            ivSearch.setColorFilter(General.parseColorOrZero(searchTextColor));
            ivShare.setColorFilter(General.parseColorOrZero(shareTextColor));
            ivHandle.setColorFilter(General.parseColorOrZero(drawerHandleTextColor));


            General.setCircleBackground(ivMainLineColor, General.parseColorOrZero(mainLineColor));
            mainLineView.setBackgroundColor(General.parseColorOrZero(mainLineColor));

            relMainStatusBar.setBackgroundColor(General.parseColorOrZero(mainStatusBarColor));
            linMainBackground.setBackgroundColor(General.parseColorOrZero(mainBackgroundColor));

            tvHeader.setTextColor(General.parseColorOrZero(headerTextColor));
            tvContent.setTextColor(General.parseColorOrZero(contentTextColor));

            relCalStatusBar.setBackgroundColor(General.parseColorOrZero(calStatusBarColor));

            relMonthYearTitle.setBackgroundColor(General.parseColorOrZero(monthYearBackColor));
            tvMonthYearTitle.setTextColor(General.parseColorOrZero(monthYearTextColor));
            tvToday.setTextColor(General.parseColorOrZero(todayTextColor));
            todayIcon.setColorFilter(General.parseColorOrZero(todayTextColor));

            General.setCircleBackground(ivCalLineColor, General.parseColorOrZero(calLineColor));

            Calendar today = Calendar.getInstance(General.defaultTimeZone);
            Locale locale = General.getLocale();
            String header = General.getDateFormatForLocale(this, locale).monthYearPattern;

            SimpleDateFormat sdf = new SimpleDateFormat(header, locale);
            sdf.setTimeZone(General.defaultTimeZone);
            sdf.setTimeZone(General.defaultTimeZone);
            Date todayDate = today.getTime();
            tvMonthYearTitle.setText(DateFormatter.format(todayDate, sdf).toUpperCase());

            linDOWTitle.setBackgroundColor(General.parseColorOrZero(dowTitleBackColor));
            linearDOWCell.setBackgroundColor(General.parseColorOrZero(otherMonthCellBackColor));

            // These colours are applied only when they parse to a non-zero value, so zero leaves
            // the layout's own look.
            int iColor = General.parseColorOrZero(pastDateColor);
            if (iColor != 0) General.setCircleBackground(ivPastDateColor, iColor);

            iColor = General.parseColorOrZero(todayBackColor);
            if (iColor != 0) General.styleBadge(todayColorText, iColor, 0xFFFFFFFF);

            iColor = General.parseColorOrZero(calLineColor);
            if (iColor != 0) General.setCircleBackground(ivCalLineColor, iColor);

            iColor = General.parseColorOrZero(mainLineColor);
            if (iColor != 0) {
                General.setCircleBackground(ivMainLineColor, iColor);
                mainLineView.setBackgroundColor(iColor);
            }

            // A zero moon colour falls back to the resource default; fill and stroke use the same
            // colour.
            iColor = General.parseColorOrZero(moonPhaseFillColor);
            if (iColor == 0) {
                iColor = General.parseColorOrZero(defaultMoonFillColor);
            }
            try {
                // Set the fill and stroke colors
                moonView.fillColor = iColor;
                moonView.strokeColor = iColor;

                moonView.configure(moonDirection, -1, 3.2221);
            } catch(Exception ex) {
                ex.printStackTrace();
            }

            // All seven weekday labels share one text colour.
            iColor = General.parseColorOrZero(dowTitleTextColor);
            dowTitle1.setTextColor(iColor);
            dowTitle2.setTextColor(iColor);
            dowTitle3.setTextColor(iColor);
            dowTitle4.setTextColor(iColor);
            dowTitle5.setTextColor(iColor);
            dowTitle6.setTextColor(iColor);
            dowTitle7.setTextColor(iColor);

            relEdit.setVisibility(View.VISIBLE);

            // copy the theme day of week colors into dowColors
            System.arraycopy(General.themeDowColors, 0, dowColors, 0, General.themeDowColors.length);

            // ColorButtonListener indexes 0 to 7 identify each button; the Facebook preview gets a
            // listener that does nothing.
            btnMainCalendar.setOnClickListener(new ColorButtonListener(this, btnMainCalendar, 0));
            btnMainMenu.setOnClickListener(new ColorButtonListener(this, btnMainMenu, 1));
            btnMainFilter.setOnClickListener(new ColorButtonListener(this, btnMainFilter, 2));
            btnMainSettings.setOnClickListener(new ColorButtonListener(this, btnMainSettings, 3));
            btnMainTheme.setOnClickListener(new ColorButtonListener(this, btnMainTheme, 4));
            btnMainShare.setOnClickListener(new ColorButtonListener(this, btnMainShare, 5));
            btnMainRate.setOnClickListener(new ColorButtonListener(this, btnMainRate, 6));
            btnMainFb.setOnClickListener(new NoOpClickListener());

            ivSearch.setOnClickListener(new ColorPickClickListener(this, ivSearch, 0));
            ivShare.setOnClickListener(new ColorPickClickListener(this, ivShare, 1));
            ivHandle.setOnClickListener(new ColorPickClickListener(this, ivHandle, 2));

            btnCalAddEvent.setOnClickListener(new ColorButtonListener(this, btnCalAddEvent, 7));

            // Status bar, month-year bar and background previews each pass their own view plus a
            // distinct code to the listener.
            relMainStatusBar.setOnClickListener(new StatusBarColorClickListener(this, relMainStatusBar, 0));
            linMainBackground.setOnClickListener(new CategoryColorClickListener(this, linMainBackground, 0));

            tvHeader.setOnClickListener(new CategoryTextClickListener(this, tvHeader, 0));
            tvContent.setOnClickListener(new CategoryTextClickListener(this, tvContent, 1));

            relCalStatusBar.setOnClickListener(new StatusBarColorClickListener(this, relCalStatusBar, 1));

            relMonthYearTitle.setOnClickListener(new StatusBarColorClickListener(this, relMonthYearTitle, 2));
            tvMonthYearTitle.setOnClickListener(new CategoryTextClickListener(this, tvMonthYearTitle, 2));
            flToday.setOnClickListener(new CategoryTextClickListener(this, tvToday, 3));
            linearDOWCell.setOnClickListener(new CategoryColorClickListener(this, linearDOWCell, 1));

            ivPastDateColor.setOnClickListener(new ColorPickClickListener(this, ivPastDateColor, 3));
            todayColorText.setOnClickListener(new CategoryClickListener(this, 3));
            todayAnimRepeatCountText.setOnClickListener(new CategoryClickListener(this, 4));

            ivCalLineColor.setOnClickListener(new ColorPickClickListener(this, ivCalLineColor, 4));
            ivMainLineColor.setOnClickListener(new ColorPickClickListener(this, ivMainLineColor, 5));
            moonView.setOnClickListener(new ThemeClickListener(this, 5, moonView));

            linDOWTitle.setOnClickListener(new CategoryColorClickListener(this, linDOWTitle, 2));
            linDOWTitleText.setOnClickListener(new CategoryColorClickListener(this, linDOWTitleText, 3));
            // The seven day cells map to CategoryClickListener codes 5 to 11 in display order.
            dow1Text.setOnClickListener(new CategoryClickListener(this, 5));
            dow2Text.setOnClickListener(new CategoryClickListener(this, 6));
            dow3Text.setOnClickListener(new CategoryClickListener(this, 7));
            dow4Text.setOnClickListener(new CategoryClickListener(this, 8));
            dow5Text.setOnClickListener(new CategoryClickListener(this, 9));
            dow6Text.setOnClickListener(new CategoryClickListener(this, 10));
            dow7Text.setOnClickListener(new CategoryClickListener(this, 11));

            textSizeSlider.addOnChangeListener(new CategoryHolder(this));

            // Reset receives every preview view and the past-date checkbox so it can restore all
            // of them.
            btnReset.setOnClickListener(
                new FormClickListener(
                    this, relMainStatusBar, linMainBackground, tvHeader,
                    tvContent, relCalStatusBar, relMonthYearTitle,
                    tvMonthYearTitle, tvToday, linDOWTitle, linearDOWCell,
                    ivPastDateColor, ivCalLineColor, ivMainLineColor,
                    moonView, ivSearch, ivShare, ivHandle,
                    btnMainCalendar, btnMainMenu, btnCalAddEvent,
                    btnMainSettings, btnMainFilter, btnMainTheme,
                    btnMainShare, btnMainRate, btnMainFb, chkGrayedPastDate
                )
            );
            // OK goes to ThemeClickListener with code 7 and the past-date checkbox; Cancel uses
            // DismissDialogListener code 5.
            btnOK.setOnClickListener(new ThemeClickListener(this, 7, chkGrayedPastDate));
            btnCancel.setOnClickListener(new DismissDialogListener(dialog, 5));

            // Shown only if every step above succeeded; any exception is swallowed and no dialog
            // appears.
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns an integer array of day order
     *
     * @param startDow Selected start of day of week (1..7)
     * @return Integer array of day order, all zeros for other values
     */
    public static int[] getDayOrder(int startDow) {
        // Each case is the rotation position i -> ((startDow - 1 + i) mod 7) + 1; startDow 3 gives
        // 3,4,5,6,7,1,2.
        int[] dowIndexes = new int[7];
        switch (startDow) {
            case 1: dowIndexes[0]=1; dowIndexes[1]=2; dowIndexes[2]=3; dowIndexes[3]=4; dowIndexes[4]=5; dowIndexes[5]=6; dowIndexes[6]=7; break;
            case 2: dowIndexes[0]=2; dowIndexes[1]=3; dowIndexes[2]=4; dowIndexes[3]=5; dowIndexes[4]=6; dowIndexes[5]=7; dowIndexes[6]=1; break;
            case 3: dowIndexes[0]=3; dowIndexes[1]=4; dowIndexes[2]=5; dowIndexes[3]=6; dowIndexes[4]=7; dowIndexes[5]=1; dowIndexes[6]=2; break;
            case 4: dowIndexes[0]=4; dowIndexes[1]=5; dowIndexes[2]=6; dowIndexes[3]=7; dowIndexes[4]=1; dowIndexes[5]=2; dowIndexes[6]=3; break;
            case 5: dowIndexes[0]=5; dowIndexes[1]=6; dowIndexes[2]=7; dowIndexes[3]=1; dowIndexes[4]=2; dowIndexes[5]=3; dowIndexes[6]=4; break;
            case 6: dowIndexes[0]=6; dowIndexes[1]=7; dowIndexes[2]=1; dowIndexes[3]=2; dowIndexes[4]=3; dowIndexes[5]=4; dowIndexes[6]=5; break;
            case 7: dowIndexes[0]=7; dowIndexes[1]=1; dowIndexes[2]=2; dowIndexes[3]=3; dowIndexes[4]=4; dowIndexes[5]=5; dowIndexes[6]=6; break;
        }
        return dowIndexes;
    }

    /**
     * Returns ArrayList of day names
     *
     * @param startDow Selected start of day of week
     * @return ArrayList of day name
     */
    public static ArrayList getWeekdayLabels(int startDow) {
        ArrayList labels = new ArrayList();
        // Short weekday names in the user's locale, formatted in the default time zone.
        final DateFormat formatter = new SimpleDateFormat("EEE", General.getLocale());
        formatter.setTimeZone(General.defaultTimeZone);

        // Builds seven consecutive days, starting startDow - 1 days after a fixed anchor date. This keeps
        // the label order in step with the start-of-week choice: startDow = 1 starts on the anchor's
        // weekday, and each higher startDow shifts the first label by one day.
        DateTime cal = new DateTime(2013, 2, 17, 0, 0, 0, 0).plusDays(startDow - 1); // set start of week

        // Each pass formats the current day and then advances one, so label j is the weekday
        // startDow - 1 + j days after the anchor. toUpperCase without arguments uses the device's
        // default locale.
        for (int j = 0; j < 7; j++) {
            labels.add( formatter.format(CalendarUtils.toDate(cal)).toUpperCase() );
            cal = cal.plusDays(1);
        }
        return labels;
    }

    /**
     * Walks the tree depth-first, clearing children before their parent. The casts serve as type
     * checks: a view that is not a ViewGroup or ImageView throws ClassCastException, and the
     * matching step is skipped. A null view returns at once.
     */
    public static void clearViewBackgrounds(View view) {
        if (view == null) {
            return;
        }

        try {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                clearViewBackgrounds(viewGroup.getChildAt(i));
            }
        } catch (Exception ignored) {
        }

        try {
            view.setBackground(null);
        } catch (Exception ignored) {
        }

        try {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
            imageView.setBackground(null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        // contentRoot is set only by the setContentView override; clearing it afterwards drops the
        // activity's reference to the view tree.
        clearViewBackgrounds(contentRoot);
        contentRoot = null;

        super.onDestroy();
        System.gc();
    }

    @Override
    public final void onPause() {
        // The shared ad view is paused before the superclass pause runs; failures are ignored.
        try {
            if (General.adContainer != null) {
                AdView mAdView = General.adView;
                if (mAdView != null) {
                    mAdView.pause();
                }
            }
        } catch (Exception ignored) {}

        super.onPause();
        System.gc();
    }

    @Override
    public final void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On Android 15 and later, whenever the window gains focus, the pads are resized to
        // General's status bar and navigation bar heights.
        if (hasFocus && Build.VERSION.SDK_INT >= 35) {
            ViewGroup.LayoutParams params = padTop.getLayoutParams();
            params.height = General.statusBarTop;
            padTop.setLayoutParams(params);

            params = padBottom.getLayoutParams();
            params.height = General.navigationBarHeight;
            padBottom.setLayoutParams(params);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Same guard as in onCreate, since the steps below read resources.
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        try {
            // Hide alert flag if exact alarm and permission is allowed
            if ( (AlarmScheduler.canScheduleExactAlarms())
                && (NotificationManagerCompat.from(MainCategory.this).areNotificationsEnabled()) ) {
                // Re-checked on every resume because the user may have changed alarm or
                // notification permissions in system settings.
                alertIcon.setVisibility(View.GONE);
            } else {
                alertIcon.setVisibility(View.VISIBLE);
            }

            General.assetManager = getAssets();
            // Preferences and reference data are reloaded so changes made elsewhere show up; the
            // cell height keeps its current value when the key is missing.
            General.initPreferences(this);
            // Update calendar cell height
            General.calendarCellHeight = General.prefs.getInt("SETTINGS_CALENDAR_CELL_HEIGHT_PX", General.calendarCellHeight);
            // pre load reference data.
            General.loadReferenceData(this);

            // Rebuilt on each resume so the lists follow the current date and any events changed
            // elsewhere.
            refreshEventLists();

            calendarButton.clearAnimation();

            General.updateBadgeCount(this);
            General.updateWidgets(this);
            General.loadTimeZone(this);

            General.currentCalendarType = General.getCalendarType();

            // Ads are initialised and the banner resumed; the container becomes visible only after
            // a banner has loaded.
            AdsInitializer.initialize(this);
            if (General.adContainer != null) {
                AdView mAdView = General.adView;
                if (mAdView != null) {
                    mAdView.resume();

                    if (General.bannerLoaded)
                        General.adContainer.setVisibility(View.VISIBLE);

                    General.adContainer.invalidate();
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onBackPressed() {
        // After the default handling the activity is finished explicitly and a slide transition is
        // applied.
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] requestPermissions,
            int[] grantResults
    ) {
        // Only REQUEST_PERMISSIONS is handled, and only the first result is checked. If READ is
        // granted but WRITE denied, this branch still runs, and exportEvents or importEvents calls
        // requestStoragePermissions again, which returns false and asks once more.
        super.onRequestPermissionsResult(requestCode, requestPermissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // In the startup state, initialisation is repeated, the last-open timestamp is
                    // cleared, and the activity restarts itself with its original intent.
                    if (pendingAction == DEFAULT_STATE) {
                        migrateCalendarOptions();
                        General.cleanupOldEntries("");

                        General.initPreferences(this);
                        General.assetManager = getAssets();

                        SharedPreferences.Editor e = General.prefs.edit();
                        e.putString("SETTINGS_LAST_OPEN_TS", "");
                        e.commit();

                        General.loadTimeZone(this);

                        General.updateBadgeCount(this);
                        General.updateWidgets(this);

                        // Set default calendar type
                        General.currentCalendarType = General.getCalendarType();

                        finish();
                        startActivity(getIntent());
                    } else if (pendingAction == 1) {  // Export
                        exportEvents();
                    } else if (pendingAction == 2) {  // Import
                        importEvents();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        Uri uri = null;
        switch (requestCode) {
            // On success the data is refreshed and the activity restarts before the success toast.
            // A false result or an exception shows the same message with the failure argument. A
            // cancelled pick produces nothing.
            case REQUEST_IMPORT:
                if (resultCode == Activity.RESULT_OK) {
                    uri = returnIntent.getData();
                    if (uri != null) {
                        try {
                            if (General.importSettings(this, uri)) {
                                migrateCalendarOptions();
                                General.cleanupOldEntries("");
                                refreshEventLists();
                                General.updateBadgeCount(this);
                                // Update widgets after data import
                                General.updateWidgets(this);

                                finish();
                                startActivity(getIntent());

                                General.showToast(this, getString(R.string.import_events), 1);
                            } else {
                                General.showToast(this, getString(R.string.import_events), 3);
                            }
                        } catch(Exception ex) {
                            General.showToast(this, getString(R.string.import_events), 3);
                        }
                    }
                }

                break;
            // The file written by exportEvents is read whole into memory and written to the
            // document the user created; a null stream or any exception shows the failure toast.
            case REQUEST_EXPORT:    // Save As
                if (resultCode == Activity.RESULT_OK) {
                    uri = returnIntent.getData();
                    if (uri != null) {
                        try {
                            byte[] buffer = Files.readAllBytes(
                                            (new File(exportFilePath)).toPath());
                            OutputStream stream = getContentResolver().openOutputStream(uri);
                            if (stream != null) {
                                stream.write(buffer);
                                stream.flush();
                                stream.close();
                                General.showToast(this, getString(R.string.export_events), 1);
                            } else {
                                General.showToast(this, getString(R.string.export_events), 3);
                            }
                        } catch(Exception ex) {
                            General.showToast(this, getString(R.string.export_events), 3);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // User cancelled
                    General.showToast(this, getString(R.string.export_events), 6);
                }

                break;
            // Matches REQUEST_IMPORT, except that a cancelled pick also shows a cancel toast.
            case REQUEST_IMPORT2: // Android 10 and later
                if (resultCode == Activity.RESULT_OK) {
                    uri = returnIntent.getData();
                    if (uri != null) {
                        try {
                            // Same follow-up as REQUEST_IMPORT: only a successful import refreshes
                            // the data and restarts; a false result shows the failure toast.
                            if (General.importSettings(this, uri)) {
                                migrateCalendarOptions();
                                General.cleanupOldEntries("");
                                refreshEventLists();
                                General.updateBadgeCount(this);
                                General.updateWidgets(this);
                                finish();
                                startActivity(getIntent());
                                General.showToast(this, getString(R.string.import_events), 1);
                            } else {
                                General.showToast(this, getString(R.string.import_events), 3);
                            }
                        } catch(Exception ex) {
                            General.showToast(this, getString(R.string.import_events), 3);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // User cancelled
                    General.showToast(this, getString(R.string.import_events), 6);
                }

                break;
        }
    }

    /**
     * Export events
     */
    public final void exportEvents() {
        try {
            // When permission is not yet granted nothing happens here; onRequestPermissionsResult
            // calls this again when pendingAction is 1.
            if (requestStoragePermissions()) {

                // Prepare export file name
                Calendar today = Calendar.getInstance(General.defaultTimeZone);
                Date todayDate = today.getTime();
                SimpleDateFormat yyyymmddFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
                yyyymmddFormatter.setTimeZone(General.defaultTimeZone);

                String strToday = yyyymmddFormatter.format(todayDate);     // yyyyMMdd
                // The file name is the fourth dot-separated part of the package name, an
                // underscore, today's yyyyMMdd and ".txt"; a package "a.b.c.d.e" gives "d_"
                // followed by the date and ".txt".
                strToday = General.appPackageName.split("\\.")[3].trim() + "_" + strToday + ".txt";

                try {
                    // An empty path means the export file was not produced, and the failure toast
                    // is shown.
                    exportFilePath = General.exportSettings(this, strToday);
                    if (!exportFilePath.isEmpty()) {

                        Uri pathUri = Uri.fromFile(new File(exportFilePath));
                        // From Android 10 the user creates a target document and the bytes are
                        // copied in onActivityResult. Older versions share the file Uri through a
                        // chooser, which returns no result here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {   // 29
                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            intent.setType("text/plain");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pathUri);
                            intent.putExtra(Intent.EXTRA_TITLE, strToday);

                            startActivityForResult(intent, REQUEST_EXPORT);
                        } else {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, pathUri);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, strToday);

                            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.export_events)));
                        }
                    } else {
                        General.showToast(this, getString(R.string.export_events), 3);
                    }
                } catch (Exception ex) {
                    General.showToast(this, getString(R.string.export_events), 3);
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Import events
     */
    public final void importEvents() {
        try {
            // When permission is not yet granted nothing happens; onRequestPermissionsResult calls
            // this again when pendingAction is 2.
            if (requestStoragePermissions()) {

                // From Android 10, plain-text documents are opened under REQUEST_IMPORT2; older
                // versions accept any type through GET_CONTENT under REQUEST_IMPORT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {   // 29
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("text/plain");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, "");

                    startActivityForResult(intent, REQUEST_IMPORT2);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, REQUEST_IMPORT);
                }
            }
        } catch (Exception ex) {
            General.showToast(this, getString(R.string.import_events), 3);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Keeps the root view so onDestroy can clear its backgrounds; calls to other
        // setContentView overloads do not pass through here.
        super.setContentView(view, params);
        contentRoot = (ViewGroup) view;
    }

    // Colors selected from the color picker
    @Override
    public final void onDialogDismissed(int dialogId) {
    }

    @Override
    public final void onColorSelected(int dialogId, int color) {
        // Each if compares currentViewId case-insensitively with one preview ID, and the IDs are
        // distinct, so at most one branch runs. Each branch updates its preview and stores the hex
        // string in its working field.
        selectedColorHex = General.colorToHex(color);

        if( (currentViewId.compareToIgnoreCase("tvDOW1") == 0 )
            || (currentViewId.compareToIgnoreCase("tvDOW2") == 0 )
            || (currentViewId.compareToIgnoreCase("tvDOW3") == 0 )
            || (currentViewId.compareToIgnoreCase("tvDOW4") == 0 )
            || (currentViewId.compareToIgnoreCase("tvDOW5") == 0 )
            || (currentViewId.compareToIgnoreCase("tvDOW6") == 0 )
            || (currentViewId.compareToIgnoreCase("tvDOW7") == 0 )
        ) {
            // The cell's tag is its weekday number, so a cell tagged 3 stores the colour in
            // dowColors[2].
            applyDayCellBackground((TextView) currentView, color);
            // day of week color
            dowColors[((Integer) currentView.getTag()).intValue() - 1] = selectedColorHex;
        }


        if(currentViewId.compareToIgnoreCase("llDOWTitleBackColor") == 0 ) {
            ((LinearLayout) currentView).setBackgroundColor(color);
            dowTitleBackColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("llCellOtherMonthBackColor") == 0 ) {
            ((LinearLayout) currentView).setBackgroundColor(color);
            otherMonthCellBackColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("ivPastDateBackColor") == 0 ) {
            General.setCircleBackground((ImageView) currentView, color);
            pastDateColor = selectedColorHex;
        }
        // After styling the today badge, the seven cells are redrawn from dowColors.
        if(currentViewId.compareToIgnoreCase("tvTodayBackColor") == 0 ) {
            General.styleBadge((TextView) currentView, color, 0xFFFFFFFF);
            applyDayCellBackground(dow1Text, General.parseColorOrZero(dowColors[0]));
            applyDayCellBackground(dow2Text, General.parseColorOrZero(dowColors[1]));
            applyDayCellBackground(dow3Text, General.parseColorOrZero(dowColors[2]));
            applyDayCellBackground(dow4Text, General.parseColorOrZero(dowColors[3]));
            applyDayCellBackground(dow5Text, General.parseColorOrZero(dowColors[4]));
            applyDayCellBackground(dow6Text, General.parseColorOrZero(dowColors[5]));
            applyDayCellBackground(dow7Text, General.parseColorOrZero(dowColors[6]));
            todayBackColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("ivMainLineColor") == 0 ) {
            General.setCircleBackground((ImageView) currentView, color);
            mainLineView.setBackgroundColor(color);
            mainLineColor = selectedColorHex;
        }
        // calLineColor is updated before the redraw because applyDayCellBackground reads it for
        // the outline.
        if(currentViewId.compareToIgnoreCase("ivCalLineColor") == 0 ) {
            General.setCircleBackground((ImageView) currentView, color);

            calLineColor = selectedColorHex;
            applyDayCellBackground(dow1Text, General.parseColorOrZero(dowColors[0]));
            applyDayCellBackground(dow2Text, General.parseColorOrZero(dowColors[1]));
            applyDayCellBackground(dow3Text, General.parseColorOrZero(dowColors[2]));
            applyDayCellBackground(dow4Text, General.parseColorOrZero(dowColors[3]));
            applyDayCellBackground(dow5Text, General.parseColorOrZero(dowColors[4]));
            applyDayCellBackground(dow6Text, General.parseColorOrZero(dowColors[5]));
            applyDayCellBackground(dow7Text, General.parseColorOrZero(dowColors[6]));
        }
        if(currentViewId.compareToIgnoreCase("mdvMoonFillColor") == 0 ) {
            try {
                // Set the fill and stroke colors
                ((MoonDayView) currentView).fillColor = color;
                ((MoonDayView) currentView).strokeColor = color;
                ((MoonDayView) currentView).configure(moonDirection, -1, 3.2221);
            } catch(Exception ex) { }

            // The same pick is stored as both the main and alternate moon fill colours.
            moonPhaseFillColor = moonPhaseFillColorAlt = selectedColorHex;
        }

        if(currentViewId.compareToIgnoreCase("relMainStatusBarBackColor") == 0 ) {
            ((RelativeLayout) currentView).setBackgroundColor(color);
            mainStatusBarColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("llMainBackground") == 0 ) {
            ((LinearLayout) currentView).setBackgroundColor(color);
            mainBackgroundColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("tvHeader") == 0 ) {
            ((TextView) currentView).setTextColor(color);
            headerTextColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("tvContent") == 0 ) {
            ((TextView) currentView).setTextColor(color);
            contentTextColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("relCalStatusBarBackColor") == 0 ) {
            ((RelativeLayout) currentView).setBackgroundColor(color);
            calStatusBarColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("relMonthYearTitle") == 0 ) {
            ((RelativeLayout) currentView).setBackgroundColor(color);
            monthYearBackColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("tvMonthYearTitle") == 0 ) {
            ((TextView) currentView).setTextColor(color);
            monthYearTextColor = selectedColorHex;
        }

        // Button branches rebuild the icon with the new colour at the same size used when the
        // dialog opened, then invalidate the button.
        if(currentViewId.compareToIgnoreCase("btnMainCalBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.cal, selectedColorHex, 11);
            calButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainMenuBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.menu, selectedColorHex, 11);
            menuButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainFilterBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.filter, selectedColorHex, 0);
            filterButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainSettingBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.setting, selectedColorHex, 0);
            settingButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainThemeBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.theme, selectedColorHex, 0);
            themeButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainShareBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.shareapp, selectedColorHex, 0);
            shareButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainRateBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.like, selectedColorHex, 0);
            rateButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        if(currentViewId.compareToIgnoreCase("btnMainFbBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.fb, selectedColorHex, 0);
            fbButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        // The icon previews are tinted from the hex string parsed again rather than from the color
        // argument.
        if(currentViewId.compareToIgnoreCase("ivSearchTextColor") == 0 ) {
            ((ImageView) currentView).setColorFilter(General.parseColorOrZero(selectedColorHex));
            searchTextColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("ivShareTextColor") == 0 ) {
            ((ImageView) currentView).setColorFilter(General.parseColorOrZero(selectedColorHex));
            shareTextColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("ivDrawerHandleTextColor") == 0 ) {
            ((ImageView) currentView).setColorFilter(General.parseColorOrZero(selectedColorHex));
            drawerHandleTextColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("btnCalAddEventBackColor") == 0 ) {
            applyButtonIcon((ExpButton) currentView, R.drawable.plus, selectedColorHex, 11);
            addEventButtonColor = selectedColorHex;
            ((ExpButton) currentView).invalidate();
        }
        // The today number and its icon always share one colour.
        if(currentViewId.compareToIgnoreCase("tvToday") == 0 ) {
            ((TextView) currentView).setTextColor(color);
            todayIcon.setColorFilter(color);
            todayTextColor = selectedColorHex;
        }
        if(currentViewId.compareToIgnoreCase("llDOWTitleTextColor") == 0 ) {
            dowTitle1.setTextColor(color);
            dowTitle2.setTextColor(color);
            dowTitle3.setTextColor(color);
            dowTitle4.setTextColor(color);
            dowTitle5.setTextColor(color);
            dowTitle6.setTextColor(color);
            dowTitle7.setTextColor(color);
            dowTitleTextColor = selectedColorHex;
        }

        // Any ID starting with CATEGORY_BACKCOLOR_ updates the category at categoryIndex and
        // refreshes the category list.
        if(currentViewId.startsWith("CATEGORY_BACKCOLOR_") ) {
            CategoryItem categoryItem = (CategoryItem) categories.get(categoryIndex);
            categoryItem.backColor = selectedColorHex;
            categoryAdapter.notifyDataSetChanged();
            categoryList.invalidate();
        }
    }

}
