/*
 * Drives the main calendar screen. onCreate sets up window colors, an optional banner, the add
 * button, a progress dialog and a month-grid fragment; onSaveInstanceState writes that fragment's
 * state under CAL_SAVED_STATE, and onCreate reads it back. Entries are fetched through General by
 * queryEvents or refreshEvents, shown in a drawer list and filtered in memory by filterEvents, and
 * updateToolbarButtons then sets the clear, paste and share buttons from the events field and the
 * clipboard. showEditEventDialog builds a full-screen editor for one entry, keeping its current
 * choices in public fields such as selectedColor, selectedIconPath, startDate and endDate, and
 * onColorSelected stores the color chosen in the picker that showColorPicker opens. The
 * setContentView overrides record the root view so that onDestroy can strip drawables from the
 * whole view tree.
 */
package com.lanbenia.calendar.fin.g01;

import notification.NotificationSpec;
import sorting.EventComparator;
import util.DrawableUtils;
import format.DateFormatter;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.materialspinner.MaterialSpinner;
import picker.CalendarOptions;

import hirondelle.date4j.DateTime;

import calendar.ui.DrawerOpenListener;
import calendar.ui.DateSelectListener;
import calendar.ui.ProgressListener;
import calendar.ui.VisibilityToggleListener;
import calendar.ui.MixedViewAdapter;
import calendar.ui.DialogButtonListener;
import calendar.ui.DayEvent;
import calendar.ui.DismissHandler;
import calendar.ui.RepeatUnitListener;
import calendar.ui.RangeEventClickListener;
import calendar.ui.VisibilityToggleListener2;
import calendar.ui.ItemSelectionListener;
import calendar.ui.CalendarSearchListener;
import calendar.ui.PanelSwitchListener;
import calendar.ui.SearchEventAdapter;
import calendar.ui.ImageClearListener;
import calendar.ui.DatePickerClickListener;
import calendar.ui.YearMonthPicker;
import calendar.ui.DismissDialogListener;
import calendar.ui.SaveEventClickListener;
import calendar.ui.SpinnerVisibilityListener;
import calendar.ui.EntryClickListener;
import calendar.ui.ThemeClickListener;
import calendar.ui.NoPipeInputFilter;
import calendar.ui.SelectedDateLabelsUpdater;
import calendar.ui.MonthCellDescriptor;
import calendar.ui.DateState;
import calendar.ui.CircleHost;
import ui.ButtonIcon;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class CalendarActivity extends MasterActivity implements ColorPickerDialogListener {
    /**
     * Declared here but not read by any method in this class.
     */
    public static final int DEFAULT_FLAG = 0;
    public ExpButton addButton;
    public ProgressDialog progressDialog;
    public ClipboardManager clipboardManager;
    public MoonPhaseCalculator moonPhaseCalculator;
    /**
     * Root of the inflated layout, captured by every setContentView override so that onDestroy can
     * pass it to releaseViews; it is reset to null after release.
     */
    public ViewGroup contentRoot = null;
    /**
     * Hex text of the color chosen for the entry being edited, or empty for no color.
     * showEditEventDialog fills it from the entry and onColorSelected overwrites it with the
     * picker's result.
     */
    public String selectedColor = "";
    public TextView emptyText;
    /**
     * Date key of the entry opened in the edit dialog, copied from DayEvent.date so the saved
     * entry can be matched back to the stored one.
     */
    public String editingStartDate = "";
    /**
     * Flags string of the entry being edited, copied unchanged from DayEvent.flags when the dialog
     * opens.
     */
    public String editingFlags = "";
    /**
     * Category filter passed to every General lookup made by queryEvents and shareEvents. onCreate
     * loads it from the SETTINGS_FILTER_EVENT preference.
     */
    public String categoryFilter = "";
    /**
     * Day the edit dialog was last opened for, set before the dialog is built.
     */
    public Date lastSelectedDate;
    public ArrayList pendingEvents;
    public ArrayList selectedEvents;
    /**
     * Entries currently listed for the screen. updateToolbarButtons reads it without a null check,
     * so it must be assigned before the toolbar buttons exist.
     */
    public ArrayList events;
    /**
     * Last primary clip read by getClipboardText; it is null when the clipboard is empty.
     */
    public ClipData clipData;
    public int lastPosition = 0;
    public int currentPosition;
    public int lastIndex;
    public int dayCount;
    public int currentFilter;
    /**
     * Asset path of the icon picked for the entry being edited, or empty when the entry has no
     * icon.
     */
    public String selectedIconPath = "";
    /**
     * Adapter for the drawer list. refreshEvents replaces it each time it reloads the month.
     */
    public SearchEventAdapter eventAdapter;
    /**
     * Input filter attached to the entry-title field of the edit dialog; it is created once in
     * onCreate and shared by every dialog instance.
     */
    public NoPipeInputFilter edittextFilter;
    /**
     * Full-screen dialog created in onCreate with the status bar colored to match the calendar.
     */
    public Dialog colorDialog;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    /**
     * Month-grid fragment. Its month and year fields set the range loaded by refreshEvents and the
     * year prefixed to four-character dates in shareEvents.
     */
    public DateState calendarFragment;
    public CircleHost eventsUpdater;
    /**
     * View that opened the color picker. onColorSelected casts it to ImageView, so callers must
     * store an ImageView here before showing the picker.
     */
    public View colorTarget;
    /**
     * The three views below are shown by onColorSelected once a color has been chosen from the
     * matching source.
     */
    public ImageView iconPreview;
    public ImageView colorCheckIcon;
    public ImageView rangeIconPreview;
    public ImageView rangeColorIcon;
    public ImageView eventColorView;
    public ImageView eraseColorButton;
    public RecyclerView eventsList;
    /**
     * Start and end of the range being edited. showEditEventDialog sets both to the opened day, so
     * a new dialog always begins with a one-day range.
     */
    public Date startDate;
    public Date endDate;
    public ImageButton clearButton;
    public ImageButton pasteButton;
    public ImageButton shareButton;
    public SlidingDrawer drawer;
    /**
     * Name of the view that opened the color picker; onColorSelected compares it, ignoring case,
     * with "ivColor", "ivColorAddRange" and "ivEventColor".
     */
    public String colorPickerSource = "";
    /**
     * iconNames mirrors General.iconPaths, while iconList is reloaded from the icon_list string
     * array in onCreate and onResume and feeds the icon grid adapter.
     */
    public String[] iconNames;
    public String[] iconList;
    public RecyclerView searchResultList;

    /**
     * Decodes an asset file into a Bitmap and returns null on any failure, including a missing
     * file, bad image data or running out of memory. try-with-resources closes the stream on every
     * path.
     */
    public static Bitmap loadAssetBitmap(CalendarActivity activity, String fileName) {
        Bitmap bitmap = null;
        try (InputStream inputStream = activity.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception | OutOfMemoryError e) {
        }
        return bitmap;
    }

    /** Enables or disables the toolbar buttons depending on the loaded events and the clipboard. */
    public final void updateToolbarButtons() {
        if (this.clearButton != null && this.pasteButton != null && this.shareButton != null && this.emptyText != null) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.pasteButton.setVisibility(View.VISIBLE);
            this.shareButton.setVisibility(View.VISIBLE);
            boolean hasUserEvents = false;
            // Scans for the first entry whose type is not "S"; a list that holds only "S" entries
            // leaves clear disabled even though share stays enabled.
            for (int i = 0; i < this.events.size(); i++) {
                if (((DayEvent) this.events.get(i)).type.compareToIgnoreCase("S") != 0) {
                    hasUserEvents = true;
                    break;
                }
            }
            if (!this.events.isEmpty() && hasUserEvents) {
                this.clearButton.setColorFilter(null);
                this.clearButton.setEnabled(true);
            } else {
                this.clearButton.setColorFilter(ContextCompat.getColor(this, R.color.image_view_disabled_tintColor));
                this.clearButton.setEnabled(false);
            }
            // The empty-list label and the share button are driven by the same test, so the label
            // is shown exactly when share is disabled.
            if (this.events.isEmpty()) {
                this.emptyText.setVisibility(View.VISIBLE);
                this.shareButton.setColorFilter(ContextCompat.getColor(this, R.color.image_view_disabled_tintColor));
                this.shareButton.setEnabled(false);
            } else {
                this.emptyText.setVisibility(View.INVISIBLE);
                this.shareButton.setColorFilter(null);
                this.shareButton.setEnabled(true);
            }
            // getClipboardText trims its result, so a clip holding only whitespace also disables
            // paste.
            if (getClipboardText().isEmpty()) {
                this.pasteButton.setColorFilter(ContextCompat.getColor(this, R.color.image_view_disabled_tintColor));
                this.pasteButton.setEnabled(false);
                return;
            }
            this.pasteButton.setColorFilter(null);
            this.pasteButton.setEnabled(true);
        }
    }

    /**
     * Builds the editor in two passes. First it configures every control as if a new one-day entry
     * were being added, then it overwrites title, type, status, icon, color and notification with
     * the values of item and switches to the edit panel. The dialog holds four stacked panels
     * (list, edit, icon grid, date picker), and exactly one is visible at a time. Items of type
     * "S" open nothing.
     */
    public final void showEditEventDialog(Date date, DayEvent item) {
        // System entries cannot be edited
        if (item.type.compareToIgnoreCase("S") != 0) {
            Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar);
            Window window = dialog.getWindow();
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(General.parseColorOrZero(General.calendarStatusBarColor));
            // From API 35 the window draws edge to edge, so the dialog is sized to the screen
            // height less the status and navigation bars and pinned below the status bar at the
            // top.
            if (Build.VERSION.SDK_INT >= 35) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, General.screenHeight - General.statusBarTop - General.navigationBarHeight);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.y = General.statusBarTop;
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);
            }
            this.lastSelectedDate = date;
            // Splits the date into year, 1-based month and day of month in the app's time zone;
            // the moon calculation below needs these values.
            Calendar cal = Calendar.getInstance(General.defaultTimeZone);
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.DAY_OF_MONTH, 31);
            // Both ends of the range start at the opened day; they are assigned again before the
            // item's values are applied.
            this.startDate = date;
            this.endDate = date;
            // Sets the locale before any date label is formatted, so every label in the dialog
            // uses the app language.
            DateFormatter.setLocale(this, General.getLocale());
            dialog.setContentView(R.layout.dialog_event);
            TextView tvDate = (TextView) dialog.findViewById(R.id.tvDate);
            RelativeLayout relList = (RelativeLayout) dialog.findViewById(R.id.relList);
            RelativeLayout relEdit = (RelativeLayout) dialog.findViewById(R.id.relEdit);
            ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
            ImageView ivReset = (ImageView) dialog.findViewById(R.id.ivReset);
            this.eventColorView = (ImageView) dialog.findViewById(R.id.ivColor);
            this.eraseColorButton = (ImageView) dialog.findViewById(R.id.ivErase);
            RelativeLayout rlRepeat = (RelativeLayout) dialog.findViewById(R.id.rlRepeat);
            LinearLayout llInterval = (LinearLayout) dialog.findViewById(R.id.llInterval);
            LinearLayout llFrom = (LinearLayout) dialog.findViewById(R.id.llFrom);
            RelativeLayout rlStopCondition = (RelativeLayout) dialog.findViewById(R.id.rlStopCondition);
            EditText etEvent = (EditText) dialog.findViewById(R.id.etEvent);
            MaterialSpinner spInterval = (MaterialSpinner) dialog.findViewById(R.id.spInterval);
            EditText etInterval = (EditText) dialog.findViewById(R.id.etInterval);
            TextView textUnit = (TextView) dialog.findViewById(R.id.textUnit);
            MaterialSpinner spStopCondition = (MaterialSpinner) dialog.findViewById(R.id.spStopCondition);
            TextView textStartDate = (TextView) dialog.findViewById(R.id.textStartDate);
            TextView textEndDate = (TextView) dialog.findViewById(R.id.textEndDate);
            TextView textFrom = (TextView) dialog.findViewById(R.id.textFrom);
            TextView textTimes = (TextView) dialog.findViewById(R.id.textTimes);
            EditText etTimes = (EditText) dialog.findViewById(R.id.etTimes);
            CheckBox chkMoveToLast = (CheckBox) dialog.findViewById(R.id.chkMoveToLast);
            Button btnOKEdit = (Button) dialog.findViewById(R.id.btnOKEdit);
            Button btnCancelEdit = (Button) dialog.findViewById(R.id.btnCancelEdit);
            RelativeLayout relGridIcon = (RelativeLayout) dialog.findViewById(R.id.relGridIcon);
            GridView gridIcon = (GridView) dialog.findViewById(R.id.gridIcon);
            Button btnCancelIcon = (Button) dialog.findViewById(R.id.btnCancelIcon);
            SearchView searchView = (SearchView) dialog.findViewById(R.id.searchView);
            RelativeLayout relDatePicker = (RelativeLayout) dialog.findViewById(R.id.relDatePicker);
            DatePickerView datepickerView = (DatePickerView) dialog.findViewById(R.id.datepickerView);
            Button btnCancelDatePicker = (Button) dialog.findViewById(R.id.btnCancelDatePicker);
            Button btnOKDatePicker = (Button) dialog.findViewById(R.id.btnOKDatePicker);
            TextView textSelectedMonth = (TextView) dialog.findViewById(R.id.textSelectedMonth);
            TextView textSelectedDay = (TextView) dialog.findViewById(R.id.textSelectedDay);
            TextView textSelectedYear = (TextView) dialog.findViewById(R.id.textSelectedYear);
            TextView textEntryStatus = (TextView) dialog.findViewById(R.id.textEntryStatus);
            MaterialSpinner spEntryType = (MaterialSpinner) dialog.findViewById(R.id.spEntryType);
            MaterialSpinner spEntryStatus = (MaterialSpinner) dialog.findViewById(R.id.spEntryStatus);
            CheckBox chkNotification = (CheckBox) dialog.findViewById(R.id.chkNotification);
            RelativeLayout rlNotification = (RelativeLayout) dialog.findViewById(R.id.rlNotification);
            MaterialSpinner spNotificationIntervalUnit = (MaterialSpinner) dialog.findViewById(R.id.spNotificationIntervalUnit);
            MaterialSpinner spNotificationBeforeAfter = (MaterialSpinner) dialog.findViewById(R.id.spNotificationBeforeAfter);
            EditText etNotificationInterval = (EditText) dialog.findViewById(R.id.etNotificationInterval);
            TextView tvNotificationTime = (TextView) dialog.findViewById(R.id.tvNotificationTime);
            MoonDayView moonDayView = (MoonDayView) dialog.findViewById(R.id.moonDayView);
            // Each spinner gets an adapter built from a string-array resource through
            // General.toItemList; the selected index is later mapped to and from item fields
            // through General helpers.
            ArrayAdapter adapterInterval = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    General.toItemList(getResources().getStringArray(R.array.event_interval)));
            adapterInterval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spInterval.setAdapter(adapterInterval);
            ArrayAdapter adapterStopCondition = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    General.toItemList(getResources().getStringArray(R.array.event_stop_condition)));
            adapterStopCondition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spStopCondition.setAdapter(adapterStopCondition);
            ArrayAdapter adapterEntryType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    General.toItemList(getResources().getStringArray(R.array.Entry_Type_Display)));
            adapterEntryType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntryType.setAdapter(adapterEntryType);
            ArrayAdapter adapterEntryStatus = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    General.toItemList(getResources().getStringArray(R.array.Entry_Status_Display)));
            adapterEntryStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntryStatus.setAdapter(adapterEntryStatus);
            // The shared filter limits what can be typed into the entry title.
            etEvent.setFilters(new InputFilter[]{this.edittextFilter});
            // Removing the transformation method keeps the numeric fields displaying their digits
            // as plain text; each starts at "1".
            etInterval.setTransformationMethod(null);
            etInterval.setText("1");
            etTimes.setTransformationMethod(null);
            etTimes.setText("1");
            chkMoveToLast.setChecked(true);
            etNotificationInterval.setTransformationMethod(null);
            etNotificationInterval.setText("1");
            ArrayAdapter adapterIntervalUnit = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    General.toItemList(getResources().getStringArray(R.array.Notification_Interval_Unit_Display)));
            adapterIntervalUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spNotificationIntervalUnit.setAdapter(adapterIntervalUnit);
            spNotificationIntervalUnit.setSelectedIndex(0);
            ArrayAdapter adapterBeforeAfter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    General.toItemList(getResources().getStringArray(R.array.Notification_Before_After_Display)));
            adapterBeforeAfter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spNotificationBeforeAfter.setAdapter(adapterBeforeAfter);
            spNotificationBeforeAfter.setSelectedIndex(0);
            // The default notification time is kept in the view's tag and a formatted copy is
            // shown as text, so the stored value is independent of the display format.
            String defaultTime = General.getDefaultNotificationTime();
            tvNotificationTime.setTag(defaultTime);
            tvNotificationTime.setText(General.formatTime(defaultTime));
            // A freshly inflated checkbox is normally unchecked, so the notification block is
            // hidden here until the item's notification is applied further down.
            if (chkNotification.isChecked()) {
                rlNotification.setVisibility(View.VISIBLE);
            } else {
                rlNotification.setVisibility(View.GONE);
            }
            chkNotification.setOnClickListener(new VisibilityToggleListener(chkNotification, rlNotification, 1));
            tvNotificationTime.setOnClickListener(new ThemeClickListener(this, 2, tvNotificationTime));
            // Layout for adding a new entry; the repeat, interval and stop-condition rows are
            // hidden again once the item's values are loaded.
            rlRepeat.setVisibility(View.VISIBLE);
            llFrom.setVisibility(View.VISIBLE);
            llInterval.setVisibility(View.GONE);
            rlStopCondition.setVisibility(View.GONE);
            chkMoveToLast.setVisibility(View.GONE);
            String dateText = DateFormatter.formatDateTitle(this, date, General.getLocale());
            tvDate.setText(dateText);
            textStartDate.setText(General.toDisplayText(dateText));
            textFrom.setText(R.string.on_date);
            textUnit.setText(R.string.days);
            textTimes.setVisibility(View.GONE);
            etTimes.setVisibility(View.GONE);
            textEntryStatus.setVisibility(View.GONE);
            spEntryStatus.setVisibility(View.GONE);
            // calculate fills per-day arrays for the whole month, which are read at day - 1
            // because day is 1-based. Any failure is only logged, leaving the moon view
            // unconfigured.
            try {
                this.moonPhaseCalculator.calculate(year, month);
                double phase = this.moonPhaseCalculator.doubleResults[day - 1];
                int mode = this.moonPhaseCalculator.intResults[day - 1];
                moonDayView.fillColor = General.parseColorOrZero(General.moonLightColor);
                moonDayView.strokeColor = General.parseColorOrZero(General.moonDarkColor);
                moonDayView.configure(General.prefs.getString("SETTINGS_HEMISPHERE", General.defaultHemisphere), mode, phase);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The moon view is shown only when the moon-phase setting is on, whether or not the
            // calculation above succeeded.
            if (General.prefs.getBoolean("SETTINGS_SHOW_MOON_PHASE", General.defaultShowMoonPhase)) {
                moonDayView.setVisibility(View.VISIBLE);
            } else {
                moonDayView.setVisibility(View.GONE);
            }
            textEndDate.setText(General.toDisplayText(DateFormatter.formatDateLabel(this, this.endDate, General.getLocale())));
            // Allows dates from one year before to ten years after startDate; the options, reset,
            // select and scroll calls that follow then reapply startDate as the shown selection.
            configureDatePicker(datepickerView, this.startDate, 1);
            datepickerView.setOptions(new CalendarOptions());
            datepickerView.resetCells();
            datepickerView.selectDate(this.startDate);
            datepickerView.scrollToDate(this.startDate);
            spInterval.setOnItemSelectedListener(new RepeatUnitListener(textFrom, llFrom, llInterval, rlStopCondition, chkMoveToLast, textEndDate,
                    textTimes, etTimes, textUnit, 1));
            spStopCondition.setOnItemSelectedListener(new VisibilityToggleListener2(textEndDate, textTimes, etTimes, 1));
            spEntryType.setOnItemSelectedListener(new SpinnerVisibilityListener(spEntryStatus, textEntryStatus, 1));
            // Starts on the list panel; the edit pass further down switches to the edit panel
            // before the dialog is shown.
            relList.setVisibility(View.VISIBLE);
            relEdit.setVisibility(View.INVISIBLE);
            relGridIcon.setVisibility(View.INVISIBLE);
            relDatePicker.setVisibility(View.INVISIBLE);
            // Refreshes the activity's toolbar from the current events and clipboard while the
            // dialog is being built.
            updateToolbarButtons();
            ivReset.setVisibility(View.GONE);
            this.iconNames = General.iconPaths;
            gridIcon.setAdapter(new MixedViewAdapter(this, this.iconList, ""));
            gridIcon.setOnItemClickListener(new ItemSelectionListener(this, ivIcon, ivReset, relList, relEdit,
                    relGridIcon, relDatePicker, 1));
            searchView.setOnQueryTextListener(new CalendarSearchListener(this, gridIcon, 1));
            ivReset.setOnClickListener(new ImageClearListener(this, ivIcon, ivReset, 1));
            ivIcon.setOnClickListener(new PanelSwitchListener(relList, relEdit, relGridIcon, relDatePicker, 0));
            this.eraseColorButton.setOnClickListener(new RangeEventClickListener(this, 4));
            this.eventColorView.setOnClickListener(new RangeEventClickListener(this, 5));
            textStartDate.setOnClickListener(new DatePickerClickListener(this, datepickerView, textStartDate, textSelectedMonth,
                    textSelectedDay, textSelectedYear, relDatePicker, relList, relEdit, relGridIcon, 0));
            textEndDate.setOnClickListener(new DatePickerClickListener(this, datepickerView, textEndDate, textSelectedMonth,
                    textSelectedDay, textSelectedYear, relDatePicker, relList, relEdit, relGridIcon, 1));
            datepickerView.dateListener = new SelectedDateLabelsUpdater(textSelectedMonth, textSelectedDay, textSelectedYear, 2);
            // OK in the date-picker panel receives both date labels, so the single listener can
            // update whichever end was being picked.
            btnOKDatePicker.setOnClickListener(new DateSelectListener(this, textStartDate, datepickerView, textEndDate, relList,
                    relEdit, relGridIcon, relDatePicker, 1));
            btnCancelDatePicker.setOnClickListener(new PanelSwitchListener(relList, relEdit, relGridIcon, relDatePicker, 1));
            btnOKEdit.setOnClickListener(new SaveEventClickListener(this, spInterval, spStopCondition, spEntryType,
                    spEntryStatus, tvNotificationTime, spNotificationIntervalUnit, spNotificationBeforeAfter, chkNotification,
                    etNotificationInterval, etInterval, etEvent, etTimes, chkMoveToLast, dialog));
            btnCancelIcon.setOnClickListener(new PanelSwitchListener(relList, relEdit, relGridIcon, relDatePicker, 2));
            btnCancelEdit.setOnClickListener(new DialogButtonListener(this, relList, relEdit, relGridIcon, relDatePicker, dialog));
            // The dismiss handler is registered before show, so closing the dialog by any route
            // reaches it.
            dialog.setOnDismissListener(new DismissHandler(2, this));
            this.startDate = date;
            this.endDate = date;
            // From here on the dialog reflects item: its date key and flags are kept in fields for
            // saving, and the spinners are positioned from its type and status.
            this.editingStartDate = item.date;
            etEvent.setText(item.title);
            this.editingFlags = item.flags;
            spInterval.setSelectedIndex(0);
            spStopCondition.setSelectedIndex(0);
            spEntryType.setSelectedIndex(General.getEntryTypeIndex(item.type));
            spEntryStatus.setSelectedIndex(General.getEntryStatusIndex(item.status));
            // Editing an existing entry hides every repeat control, so only the one-day form can
            // be changed.
            rlRepeat.setVisibility(View.GONE);
            llFrom.setVisibility(View.GONE);
            llInterval.setVisibility(View.GONE);
            rlStopCondition.setVisibility(View.GONE);
            chkMoveToLast.setVisibility(View.GONE);
            relList.setVisibility(View.INVISIBLE);
            relEdit.setVisibility(View.VISIBLE);
            relGridIcon.setVisibility(View.INVISIBLE);
            relDatePicker.setVisibility(View.INVISIBLE);
            // The status row is shown only for entries of type "T"; for any other type the status
            // spinner stays hidden.
            if (item.type.compareToIgnoreCase("T") == 0) {
                textEntryStatus.setVisibility(View.VISIBLE);
                spEntryStatus.setVisibility(View.VISIBLE);
            } else {
                textEntryStatus.setVisibility(View.GONE);
                spEntryStatus.setVisibility(View.GONE);
            }
            // The icon is loaded from the item's asset path. If the file cannot be opened, the
            // "add" placeholder is shown, the reset button is hidden and the stored path is
            // cleared, exactly as for an entry with no icon.
            if (item.iconPath.length() > 0) {
                try (InputStream iconStream = General.assetManager.open(item.iconPath)) {
                    ivIcon.setImageBitmap(BitmapFactory.decodeStream(iconStream));
                    ivReset.setVisibility(View.VISIBLE);
                    // The stored path is matched against the known icon paths ignoring case, and
                    // the spelling from General.iconPaths is what gets kept.
                    for (int i = 0; i < General.iconPaths.length; i++) {
                        if (item.iconPath.compareToIgnoreCase(General.iconPaths[i]) == 0) {
                            this.selectedIconPath = General.iconPaths[i];
                            break;
                        }
                    }
                } catch (IOException e) {
                    ivIcon.setImageResource(R.drawable.add);
                    ivIcon.invalidate();
                    ivReset.setVisibility(View.GONE);
                    this.selectedIconPath = "";
                }
            } else {
                ivIcon.setImageResource(R.drawable.add);
                ivIcon.invalidate();
                ivReset.setVisibility(View.GONE);
                this.selectedIconPath = "";
            }
            // A parsed value of 0 counts as no color and takes the placeholder branch, just like
            // text that fails to parse, since General.parseColorOrZero is expected to return 0 in
            // that case.
            int color = General.parseColorOrZero(item.color);
            if (color != 0) {
                try {
                    String colorText = item.color.trim();
                    this.eventColorView.setBackgroundColor(color);
                    this.eventColorView.setImageBitmap(null);
                    this.eraseColorButton.setVisibility(View.VISIBLE);
                    this.selectedColor = colorText;
                } catch (Exception e) {
                    this.eventColorView.setImageResource(R.drawable.color);
                    this.eventColorView.setBackground(getResources().getDrawable(R.drawable.imageview_border, null));
                    this.eventColorView.invalidate();
                    this.eraseColorButton.setVisibility(View.GONE);
                    this.selectedColor = "";
                }
            } else {
                this.eventColorView.setImageResource(R.drawable.color);
                this.eventColorView.setBackground(getResources().getDrawable(R.drawable.imageview_border, null));
                this.eventColorView.invalidate();
                this.eraseColorButton.setVisibility(View.GONE);
                this.selectedColor = "";
            }
            // An empty notification string resets every notification control to its default and
            // hides the block; otherwise General.parseNotification splits it into interval,
            // before/after, unit and time, which fill the same controls.
            String notification = item.notification;
            if (notification.isEmpty()) {
                chkNotification.setChecked(false);
                etNotificationInterval.setText("1");
                spNotificationBeforeAfter.setSelectedIndex(0);
                spNotificationIntervalUnit.setSelectedIndex(0);
                tvNotificationTime.setTag(defaultTime);
                tvNotificationTime.setText(General.formatTime(defaultTime));
                rlNotification.setVisibility(View.GONE);
            } else {
                NotificationSpec spec = General.parseNotification(notification);
                chkNotification.setChecked(true);
                etNotificationInterval.setText(spec.interval);
                spNotificationBeforeAfter.setSelectedIndex(General.getBeforeAfterIndex(spec.beforeAfter));
                spNotificationIntervalUnit.setSelectedIndex(General.getIntervalUnitIndex(spec.intervalUnit));
                tvNotificationTime.setTag(spec.time);
                tvNotificationTime.setText(General.formatTime(spec.time));
                rlNotification.setVisibility(View.VISIBLE);
            }
            dialog.show();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer and stays on this screen; only a second press leaves
        // the activity, with the slide animation pair applied after finish.
        if (this.drawer.isOpen) {
            this.drawer.close();
            this.drawer.invalidate();
            this.drawer.requestLayout();
            return;
        }
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Month cells, entry rows and the icon grid show pictures in Fresco's SimpleDraweeView; its
        // pools use Java byte buffers, resizing uses the Java transcoder (the build has no native
        // one) and the pipeline runs on the main looper.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderFactory(new SimpleImageTranscoderFactory(2048))
                    .setExecutorSupplier(new MainLooperExecutors()).build());
        }
        // Phones are locked to portrait. Other devices reload device metrics and cell size first,
        // because rotation with the full sensor changes the screen shape.
        if (General.isPhone) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            General.loadDeviceInfo(this);
            General.updateCalendarCellSize(this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        General.applyDarkModeSetting();
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without resources the string arrays and preferences below cannot be read, so the process
        // is ended instead.
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }
        // Preferences, theme colors and locale are loaded before any view is built, because the
        // status bar colors and labels below read them from General.
        this.iconList = getResources().getStringArray(R.array.icon_list);
        General.initPreferences(this);
        General.loadThemeColors(this);
        General.applyLocale(this);
        General.activeCalendarType = General.getCalendarType();
        this.iconNames = General.iconPaths;
        // On API 35 and later, light or dark system-bar icons are chosen from the contrast color
        // of the status bar and of the bottom pad; older versions color the status bar directly.
        if (Build.VERSION.SDK_INT >= 35) {
            DrawableUtils.setLightSystemBars(this,
                    General.getContrastColor(General.parseColorOrZero(General.calendarStatusBarColor)) != -1,
                    General.getContrastColor(General.parseColorOrZero(General.cellOtherMonthBackColor)) != -1);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(General.parseColorOrZero(General.calendarStatusBarColor));
        }
        // Device info is reloaded after the window setup so that the bar sizes used by
        // onWindowFocusChanged and the dialogs are current.
        General.loadDeviceInfo(this);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.calendar_activity_view);
        // Replaces the VM policy with an empty one, so no VM policy checks run for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.relMain);
        // The top and bottom pads take the status-bar and other-month colors; onWindowFocusChanged
        // later sizes them to the system bars.
        DrawableUtils.applyWindowInsets(mainLayout);
        mainLayout.setBackgroundColor(General.parseColorOrZero(General.monthYearTitleBackColor));
        this.topLayout = (LinearLayout) findViewById(R.id.llPadTop);
        this.bottomLayout = (LinearLayout) findViewById(R.id.llPadBottom);
        this.topLayout.setBackgroundColor(General.parseColorOrZero(General.calendarStatusBarColor));
        this.bottomLayout.setBackgroundColor(General.parseColorOrZero(General.cellOtherMonthBackColor));
        // The banner is inserted below the top pad only when noStatusBarFlag is off. Any exception
        // while building it is swallowed, so the screen still opens without a banner.
        try {
            if (!General.noStatusBarFlag) {
                AdRequest adRequest = new AdRequest.Builder().build();
                AdView bannerView = new AdView(this);
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParams.addRule(RelativeLayout.BELOW, R.id.llPadTop);
                bannerView.setLayoutParams(bannerParams);
                bannerView.setAdUnitId(getString(R.string.ad_unit_id));
                bannerView.setAdSize(General.computeAdSize(this));
                // Blocking descendant focus keeps the banner's inner views from taking keyboard
                // focus away from the calendar.
                bannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                bannerView.loadAd(adRequest);
                mainLayout.addView(bannerView);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.bringToFront();
                bannerView.setAdListener(new ProgressListener(this, 0));
            }
        } catch (Exception e) {
        }
        General.loadReferenceData(this);
        this.addButton = (ExpButton) findViewById(R.id.btnAddEvent);
        // The add button gets a single sub-button showing a plus icon in the configured add-button
        // color.
        ArrayList<ButtonIcon> buttons = new ArrayList<>();
        ButtonIcon mSubButton = ButtonIcon.create(this, R.drawable.plus, 15.0f);
        mSubButton.color = General.parseColorOrZero(General.addEventButtonBackColor);
        buttons.add(mSubButton);
        this.addButton.setSubButtons(buttons);
        // Shared, non-cancelable spinner dialog, so a running operation cannot be dismissed by
        // back or by an outside touch.
        this.progressDialog = new ProgressDialog(this, 3);
        this.progressDialog.setMessage(getString(R.string.please_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.clipboardManager = (ClipboardManager) getSystemService("clipboard");
        this.moonPhaseCalculator = new MoonPhaseCalculator();
        this.categoryFilter = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getFilterEventKeys());
        this.edittextFilter = new NoPipeInputFilter();
        // A saved cell height preference wins over the value computed by
        // General.updateCalendarCellSize.
        General.calendarCellHeight = General.prefs.getInt("SETTINGS_CALENDAR_CELL_HEIGHT_PX", General.calendarCellHeight);
        this.colorDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar);
        Window colorDialogWindow = this.colorDialog.getWindow();
        colorDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        colorDialogWindow.setStatusBarColor(General.parseColorOrZero(General.calendarStatusBarColor));
        this.calendarFragment = new DateState();
        // A restored activity reuses the bundle written by onSaveInstanceState under
        // CAL_SAVED_STATE. A fresh start opens on the current month with swipe and six-week rows
        // on and arrows off.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("CAL_SAVED_STATE")) {
                this.calendarFragment.setArguments(savedInstanceState.getBundle("CAL_SAVED_STATE"));
            }
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance(General.defaultTimeZone);
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            args.putBoolean("showNavigationArrows", false);
            // The first weekday is stored as text; a value that does not parse as an integer falls
            // back to General.firstDayOfWeek.
            String startDow = General.prefs.getString("SETTINGS_START_DOW", String.valueOf(General.firstDayOfWeek));
            int firstDayOfWeek = General.firstDayOfWeek;
            try {
                firstDayOfWeek = Integer.parseInt(startDow);
            } catch (NumberFormatException e) {
            }
            args.putInt("startDayOfWeek", firstDayOfWeek);
            this.calendarFragment.setArguments(args);
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace, rather than add, means a recreated activity never stacks two calendar fragments
        // in the container.
        mFragmentTransaction.replace(R.id.linearlayoutCalendar, this.calendarFragment);
        mFragmentTransaction.commit();
        LinearLayout calendarLayout = (LinearLayout) findViewById(R.id.linearlayoutCalendar);
        this.searchResultList = (RecyclerView) findViewById(R.id.lvResult);
        this.drawer = (SlidingDrawer) findViewById(R.id.drawer);
        ImageView contentHandle = (ImageView) findViewById(R.id.imageVewHandle);
        contentHandle.setImageResource(R.drawable.arrow_up);
        contentHandle.setColorFilter(General.parseColorOrZero(General.drawerHandleTextColor));
        // The same listener object serves as both the slide and the close listener, so the handle
        // arrow is updated whether the drawer opens or closes.
        this.drawer.contentSlideListener = new DrawerOpenListener(this, contentHandle, 9, false);
        this.drawer.closeListener = this.drawer.contentSlideListener;
        this.eventsUpdater = new CircleHost(this, this);
        YearMonthPicker dateSelectedListener = new YearMonthPicker(this, 1);
        // The fragment reports date selections through this picker object, which holds the
        // activity.
        this.calendarFragment.activityHolder = dateSelectedListener;
        this.addButton.setOnClickListener(new RangeEventClickListener(this, 3));
    }

    /**
     * colorPickerSource names the view that opened the picker. Only that view is recolored, and the
     * matching extra view is shown. selectedColor is updated for any name.
     */
    @Override
    public final void onColorSelected(int dialogId, int color) {
        // selectedColor is updated before the source check, so even an unknown source name changes
        // the stored color.
        this.selectedColor = General.colorToHex(color);
        if (this.colorPickerSource.compareToIgnoreCase("ivColor") == 0) {
            ((ImageView) this.colorTarget).setBackgroundColor(color);
            ((ImageView) this.colorTarget).setImageBitmap((Bitmap) null);
            ((ImageView) this.colorTarget).invalidate();
            this.colorCheckIcon.setVisibility(android.view.View.VISIBLE);
        }
        if (this.colorPickerSource.compareToIgnoreCase("ivColorAddRange") == 0) {
            ((ImageView) this.colorTarget).setBackgroundColor(color);
            ((ImageView) this.colorTarget).setImageBitmap((Bitmap) null);
            ((ImageView) this.colorTarget).invalidate();
            this.rangeColorIcon.setVisibility(android.view.View.VISIBLE);
        }
        if (this.colorPickerSource.compareToIgnoreCase("ivEventColor") == 0) {
            ((ImageView) this.colorTarget).setBackgroundColor(color);
            ((ImageView) this.colorTarget).setImageBitmap((Bitmap) null);
            ((ImageView) this.colorTarget).invalidate();
            this.eraseColorButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public final void onDialogDismissed(int dialogId) {
    }

    /** Called by the drawer once it is closed: entries swiped away in its list show in the month grid. */
    public final void onDrawerClosed() {
        // Redraws the month grid first so it matches the list, then updates the toolbar from the
        // same events.
        this.calendarFragment.refresh(true);
        this.updateToolbarButtons();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops drawables across the whole layout tree before clearing the reference, so the
        // bitmaps are no longer held by views of the destroyed activity.
        releaseViews(this.contentRoot);
        this.contentRoot = null;
        System.gc();
    }

    @Override
    public final void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Same guard as onCreate: without resources the process is ended before the string array
        // is read.
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }
        this.iconList = getResources().getStringArray(R.array.icon_list);
        // Reloads preferences, cell height, reference data, time zone and calendar type, since
        // settings may have changed while the activity was in the background. Any exception here
        // is swallowed, so resuming never fails because of a reload.
        try {
            if (General.assetManager == null) {
                General.assetManager = getAssets();
            }
            General.initPreferences(this);
            General.calendarCellHeight = General.prefs.getInt("SETTINGS_CALENDAR_CELL_HEIGHT_PX", General.calendarCellHeight);
            General.loadReferenceData(this);
            General.loadTimeZone(this);
            General.activeCalendarType = General.getCalendarType();
            General.clearBadgeOnOpen(this);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Stores the fragment's state under CAL_SAVED_STATE with the same keys onCreate passes as
        // fragment arguments, so a recreated fragment comes back on the same month and options.
        super.onSaveInstanceState(bundle);
        DateState calendarController = this.calendarFragment;
        if (calendarController != null) {
            Bundle state = new Bundle();
            state.putInt("month", calendarController.month);
            state.putInt("year", calendarController.year);
            if (calendarController.dialogTitle != null) {
                state.putString("dialogTitle", calendarController.dialogTitle);
            }
            ArrayList<DateTime> selectedList = calendarController.selectedDates;
            // Dates are written as "YYYY-MM-DD" strings, and the selected and disabled lists are
            // written only when they hold at least one date.
            if (selectedList != null && selectedList.size() > 0) {
                ArrayList<String> selectedDates = new ArrayList<>();
                for (DateTime date : selectedList) {
                    selectedDates.add(date.format("YYYY-MM-DD"));
                }
                state.putStringArrayList("selectedDates", selectedDates);
            }
            ArrayList<DateTime> disabledList = calendarController.disableDates;
            if (disabledList != null && disabledList.size() > 0) {
                ArrayList<String> disabledDates = new ArrayList<>();
                for (DateTime date : disabledList) {
                    disabledDates.add(date.format("YYYY-MM-DD"));
                }
                state.putStringArrayList("disableDates", disabledDates);
            }
            DateTime minDate = calendarController.minDate;
            if (minDate != null) {
                state.putString("minDate", minDate.format("YYYY-MM-DD"));
            }
            DateTime maxDate = calendarController.maxDate;
            if (maxDate != null) {
                state.putString("maxDate", maxDate.format("YYYY-MM-DD"));
            }
            state.putBoolean("showNavigationArrows", calendarController.showNavigationArrows);
            state.putBoolean("showToolbar", calendarController.showToolbar);
            state.putBoolean("enableSwipe", calendarController.enableSwipe);
            state.putInt("startDayOfWeek", calendarController.startDayOfWeek);
            state.putBoolean("sixWeeksInCalendar", calendarController.sixWeeksInCalendar);
            bundle.putBundle("CAL_SAVED_STATE", state);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on focus because bar sizes are known only once the window is attached. On API 35
        // and later the pads are sized to the status-bar and navigation-bar heights, and any error
        // leaves them unchanged.
        if (hasFocus) {
            try {
                if (Build.VERSION.SDK_INT >= 35) {
                    ViewGroup.LayoutParams topParams = this.topLayout.getLayoutParams();
                    topParams.height = General.statusBarTop;
                    this.topLayout.setLayoutParams(topParams);
                    ViewGroup.LayoutParams bottomParams = this.bottomLayout.getLayoutParams();
                    bottomParams.height = General.navigationBarHeight;
                    this.bottomLayout.setLayoutParams(bottomParams);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflates the layout and routes it through setContentView(View), so contentRoot is
        // recorded for layouts set by resource id as well.
        setContentView((ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * favouritesOnly limits the result to entries with the "F" flag. Without both dates, all matching
     * entries are collected. The result is always sorted with EventComparator(3).
     */
    public final ArrayList queryEvents(Date startDate, Date endDate, String types, boolean favouritesOnly) {
        ArrayList<DayEvent> eventList;
        // The "F" flag is passed down to the General lookups, which are expected to return only
        // matching entries; an empty string means no flag restriction.
        String flags = favouritesOnly ? "F" : "";
        if (!(startDate == null || endDate == null)) {
            eventList = General.getEventsInRange(this, startDate, endDate, this.categoryFilter, types, flags);
        } else {
            eventList = General.collectEvents(this, "", this.categoryFilter, types, flags);
        }
        Collections.sort(eventList, new EventComparator(3));
        return eventList;
    }

    /**
     * Reads only the first item of the primary clip and trims it. An empty clipboard or an item
     * without text gives an empty string, and the clip itself stays in clipData.
     */
    public final String getClipboardText() {
        this.clipData = this.clipboardManager.getPrimaryClip();
        if (this.clipData == null) {
            return "";
        }
        ClipData.Item item = this.clipData.getItemAt(0);
        return item.getText() != null ? item.getText().toString().trim() : "";
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.contentRoot = (ViewGroup) view;
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contentRoot = (ViewGroup) view;
    }

    /**
     * The picker spans from one year before date to ten years after it. The pre-selected cell is
     * today's date, not date, and it is marked only when today falls inside that span.
     */
    public static void configureDatePicker(DatePickerView datePickerView, Date date, int rangeMode) {
        Calendar calendarStart = Calendar.getInstance(General.defaultTimeZone);
        Calendar calendarEnd = Calendar.getInstance(General.defaultTimeZone);
        Date today = calendarStart.getTime();
        calendarStart.setTime(date);
        calendarEnd.setTime(date);
        calendarStart.add(Calendar.YEAR, -1);
        calendarEnd.add(Calendar.YEAR, 10);
        // init returns an object whose picker field is the view being configured, so later calls
        // on picker act on that view.
        DatePickerView picker = datePickerView.init(calendarStart.getTime(), calendarEnd.getTime()).picker;
        picker.selectionMode = rangeMode;
        picker.refresh();
        // The singleton list holds today. The loop marks each date's cell as selected in both the
        // cell list and the calendar list, and a null entry throws before any cell is touched.
        Collection selected = Collections.singletonList(today);
        Iterator it = selected.iterator();
        while (it.hasNext()) {
            Date d = (Date) it.next();
            if (d == null) {
                throw new IllegalArgumentException("Selected date must be non-null.");
            }
            DatePickerView.FoundCell cell = picker.findCell(d);
            // findCell returns null for a date outside the shown months, and such a date is
            // skipped without error.
            if (cell != null) {
                Calendar cal = Calendar.getInstance(General.defaultTimeZone, picker.locale);
                cal.setTime(d);
                MonthCellDescriptor descriptor = cell.descriptor;
                picker.selectedCells.add(descriptor);
                picker.selectedCals.add(cal);
                descriptor.isSelected = true;
            }
        }
        // A second refresh redraws the grid so the cells marked above appear selected.
        picker.refresh();
    }

    /**
     * Walks depth first and clears children before their parent. A view that is not a ViewGroup
     * throws on the cast and skips the child loop. Likewise, the ImageView cast fails for other
     * views, so only image views lose their image drawable, while every view loses its background.
     */
    public static void releaseViews(View rootView) {
        if (rootView != null) {
            try {
                ViewGroup group = (ViewGroup) rootView;
                int count = group.getChildCount();
                int index = 0;
                while (index < count) {
                    releaseViews(group.getChildAt(index));
                    index++;
                }
            } catch (Exception ignore) {
            }
            try {
                rootView.setBackground(null);
            } catch (Exception e) {
            }
            try {
                ((ImageView) rootView).setImageDrawable(null);
                rootView.setBackground(null);
            } catch (Exception e) {
            }
        }
    }

    public static void refreshEvents(CalendarActivity calendarActivity, String types, boolean favouritesOnly) {
        Calendar cal = Calendar.getInstance(General.defaultTimeZone);
        // Builds the displayed month's range: midnight on the first day, then one month ahead, one
        // day back and one second on. For month 2 of a leap year that is the 1st at 00:00:00
        // through the 29th at 00:00:01, so the last day is included.
        cal.set(calendarActivity.calendarFragment.year, calendarActivity.calendarFragment.month - 1, 1, 0, 0, 0);
        Date mStartDate = cal.getTime();
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.add(Calendar.SECOND, 1);
        ArrayList newEvents = calendarActivity.queryEvents(mStartDate, cal.getTime(), types, favouritesOnly);
        // A new adapter is built on every call, with rows formatted "d EEEE" (day number and
        // weekday). The updater is given the same list so that the list and adapter share one data
        // source.
        calendarActivity.eventAdapter = new SearchEventAdapter(calendarActivity, newEvents, true, "d EEEE", new YearMonthPicker(calendarActivity, 0));
        calendarActivity.searchResultList.setLayoutManager(new LinearLayoutManager(calendarActivity));
        calendarActivity.searchResultList.setAdapter(calendarActivity.eventAdapter);
        calendarActivity.eventsUpdater.attach(calendarActivity.searchResultList, calendarActivity.eventAdapter, newEvents);
        calendarActivity.searchResultList.invalidate();
    }

    /**
     * Collects entries for dateKey of types "SETB" under the current category filter, sorts them,
     * and shares them as plain text. The text starts with the first entry's formatted date and
     * then lists each title separated by blank lines. Nothing is sent if no entry matches.
     */
    public static void shareEvents(CalendarActivity activity, String dateKey) {
        String evDate;
        ArrayList<DayEvent> shareEvents = General.collectEvents(activity, dateKey, activity.categoryFilter, "SETB", "");
        Collections.sort(shareEvents, new EventComparator(3));
        StringBuilder shareText = new StringBuilder();
        DateState calendarFragment = activity.calendarFragment;
        for (DayEvent event : shareEvents) {
            String evText = event.title;
            String rawDate = event.date.trim();
            // A four-character date has the fragment's year prefixed, so "0315" with year 2000
            // becomes "20000315". Longer strings are cut to their first eight characters.
            if (rawDate.length() == 4) {
                evDate = "" + calendarFragment.year + rawDate;
            } else {
                evDate = rawDate;
            }
            if (evDate.length() > 8) {
                evDate = evDate.substring(0, 8).trim();
            }
            // The compact date is parsed in US locale and reformatted in the app locale's full
            // style. If parsing fails, the raw string is used as is.
            DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            df.setTimeZone(General.defaultTimeZone);
            try {
                Date shareDate = df.parse(evDate);
                df = DateFormat.getDateInstance(DateFormat.FULL, General.getLocale());
                df.setTimeZone(General.defaultTimeZone);
                evDate = df.format(shareDate);
            } catch (Exception e) {
            }
            // Only the first entry contributes a date heading; every later entry adds just its
            // title.
            if (shareText.length() == 0) {
                shareText = new StringBuilder(evDate + "\n\n" + evText);
            } else {
                shareText.append("\n\n" + evText);
            }
        }
        if (!shareEvents.isEmpty()) {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.SUBJECT", General.appName);
            sendIntent.putExtra("android.intent.extra.TEXT", shareText.toString());
            activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getText(R.string.share)));
        }
    }

    /**
     * Opens the preset-palette color dialog starting at colorHex, with the alpha slider on and
     * shades off. dialogId comes back to onColorSelected, and the chosen color is then handled by
     * colorPickerSource.
     */
    public static void showColorPicker(CalendarActivity activity, int dialogId, String colorHex) {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setDialogType(ColorPickerDialog.TYPE_PRESETS);
        builder.setShowAlphaSlider(true);
        builder.setDialogId(dialogId);
        builder.setColor(General.parseColorOrZero(colorHex));
        builder.setShowColorShades(false);
        builder.setDialogTitle(R.string.fill_color);
        builder.setSelectedButtonText(R.string.ok);
        builder.setCustomButtonText(R.string.custom);
        builder.setPresetsButtonText(R.string.standard);
        builder.create().show(activity.getSupportFragmentManager(), "color-picker-dialog");
    }

    /**
     * Full-screen picker with the same API 35 sizing as the edit dialog. The three header labels
     * start from date and then track the picker through SelectedDateLabelsUpdater. OK passes date,
     * events and the dialog to EntryClickListener, and cancel only dismisses.
     */
    public static void showDatePickerDialog(CalendarActivity activity, Date date, ArrayList events) {
        // custom dialog
        Dialog dpDialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
        Window dpDialogWin = dpDialog.getWindow();
        dpDialogWin.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dpDialogWin.setStatusBarColor(General.parseColorOrZero(General.calendarStatusBarColor));
        if (Build.VERSION.SDK_INT >= 35) {
            dpDialogWin.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    General.screenHeight - General.statusBarTop - General.navigationBarHeight);
            WindowManager.LayoutParams uwlp = dpDialogWin.getAttributes();
            uwlp.y = General.statusBarTop;
            uwlp.gravity = Gravity.TOP;
            dpDialogWin.setAttributes(uwlp);
        }

        dpDialog.setContentView(R.layout.dialog_date_picker);
        DatePickerView picker = (DatePickerView) dpDialog.findViewById(R.id.datepickerView);
        Button btnCancel = (Button) dpDialog.findViewById(R.id.btnCancelDatePicker);
        Button btnOK = (Button) dpDialog.findViewById(R.id.btnOKDatePicker);
        TextView txtMonth = (TextView) dpDialog.findViewById(R.id.textSelectedMonth);
        TextView txtDay = (TextView) dpDialog.findViewById(R.id.textSelectedDay);
        TextView txtYear = (TextView) dpDialog.findViewById(R.id.textSelectedYear);
        // Each label formatter uses the app locale and time zone, so the shown month, day and year
        // agree with the picker cells.
        DateFormat fmtMonth = new SimpleDateFormat("MMM", General.getLocale());
        fmtMonth.setTimeZone(General.defaultTimeZone);
        txtMonth.setText(fmtMonth.format(date).toUpperCase());
        DateFormat fmtDay = new SimpleDateFormat("dd", General.getLocale());
        fmtDay.setTimeZone(General.defaultTimeZone);
        txtDay.setText(fmtDay.format(date));
        SimpleDateFormat fmtYear = new SimpleDateFormat("y", General.getLocale());
        fmtYear.setTimeZone(General.defaultTimeZone);
        txtYear.setText(DateFormatter.format(date, fmtYear));

        configureDatePicker(picker, date, 1);
        picker.setOptions(new CalendarOptions());
        picker.resetCells();
        picker.selectDate(date);
        picker.scrollToDate(date);
        picker.dateListener = new SelectedDateLabelsUpdater(txtMonth, txtDay, txtYear, 0);

        btnOK.setOnClickListener(new EntryClickListener(activity, picker, date, events, dpDialog));
        btnCancel.setOnClickListener(new DismissDialogListener(dpDialog, 0));

        dpDialog.show();
    }

    /**
     * Returns the entries of src whose type is enabled by the flags and whose leading four-digit
     * year lies in year1..year2 inclusive. When favouritesOnly is set, an entry must also have "F" in its
     * flags. A non-empty filterText must also occur, ignoring case, in the text or the
     * description.
     */
    public static ArrayList filterEvents(ArrayList<DayEvent> src, int year1, int year2, String filterText, boolean isSE, boolean isT, boolean isB, boolean favouritesOnly) {
        // The allowed types are joined into one string and tested with contains, which is a
        // substring test. For example, isSE and isB give "SEB", so types "S", "E", "B" and also
        // "SE" pass, and an empty type always passes.
        String allowedTypes = ((isSE ? "SE" : "") + (isT ? "T" : "")) + (isB ? "B" : "");
        ArrayList<DayEvent> dest = new ArrayList<>();
        // With no filter text only type, favourite flag and year are checked; the else branch adds
        // the text test and otherwise repeats the same logic.
        if (filterText == null || filterText.isEmpty()) {
            for (DayEvent ei : src) {
                if (allowedTypes.contains(ei.type)) {
                    if (favouritesOnly) {
                        if (ei.flags.contains("F")) {
                            int year = 0;
                            try {
                                // Takes the year from the first four characters of the date key. A
                                // short or non-numeric key leaves year at 0, which is kept only
                                // when year1 is 0 or less.
                                year = Integer.parseInt(ei.date.substring(0, 4));
                            } catch (Exception ignored) {
                            }
                            if (year >= year1 && year <= year2) {
                                dest.add(ei);
                            }
                        }
                    } else {
                        int year = 0;
                        try {
                            year = Integer.parseInt(ei.date.substring(0, 4));
                        } catch (Exception ignored) {
                        }
                        if (year >= year1 && year <= year2) {
                            dest.add(ei);
                        }
                    }
                }
            }
        } else {
            // The filter is lowercased and trimmed once, then matched as a substring of the
            // lowercased title or description.
            String filter = filterText.toLowerCase().trim();
            for (DayEvent ei : src) {
                if ((ei.title.toLowerCase().contains(filter) || ei.description.toLowerCase().contains(filter))
                        && allowedTypes.contains(ei.type)) {
                    if (favouritesOnly) {
                        if (ei.flags.contains("F")) {
                            int year = 0;
                            try {
                                year = Integer.parseInt(ei.date.substring(0, 4));
                            } catch (Exception ignored) {
                            }
                            if (year >= year1 && year <= year2) {
                                dest.add(ei);
                            }
                        }
                    } else {
                        int year = 0;
                        try {
                            year = Integer.parseInt(ei.date.substring(0, 4));
                        } catch (Exception ignored) {
                        }
                        if (year >= year1 && year <= year2) {
                            dest.add(ei);
                        }
                    }
                }
            }
        }
        return dest;
    }


}
