/*
 * Builds and wires the calendar screen's two dialogs and forwards a few actions to the
 * CalendarActivity held by ActivityHolder. showYearMonthDialog prepares a MonthYearDialogListener,
 * fills its pickers and labels, and lets that object handle both buttons. Its result comes back
 * through an IndexedFilterCallback whose target is this instance. onSelectDate resets the
 * activity's editing fields, wires every view of the day dialog to listeners that take this
 * instance as host, and loads the day's entries. onPicked and applyViewMode are thin calls into
 * the activity.
 */
package calendar.ui;


import callback.ColorPickerCallbackData;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.NumberPickerWithColor;
import com.lanbenia.calendar.fin.g01.R;

import format.DateFormatter;

import android.app.Dialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Window;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanbenia.calendar.fin.g01.DatePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The calendar screen's listener: it opens the year/month dialog, a tap on a day of the month grid
 * opens the day dialog, and a tap on a row of the month list (PickerCallback) opens the entry
 * editor. It is also the ActivityHolder the day dialog's listeners reach the activity through.
 */
public final class YearMonthPicker extends ActivityHolder implements PickerCallback {
    /**
     * onPicked makes the same call whatever the mode; no other method here reads it.
     */
    public final int mode;

    public YearMonthPicker(CalendarActivity calendarActivity, int mode) {
        super(calendarActivity);
        this.mode = mode;
    }

    /**
     * month is 1-based and year is the full year: month 3 of year Y sets Calendar.MONTH 2 and day
     * 1 of Y, keeping the current time of day.
     */
    public void showYearMonthDialog(int month, int year) {
        Calendar calendar = Calendar.getInstance(General.defaultTimeZone);
        calendar.set(year, month - 1, 1);
        // Passes mode 4 with this instance as target; MonthYearDialogListener.onClick casts that
        // target back to YearMonthPicker.
        IndexedFilterCallback callback = new IndexedFilterCallback(4, this);
        MonthYearDialogListener monthYearDialogListener = new MonthYearDialogListener();
        // The static appContext must be set before the inflater lookup and getMonthNames below,
        // since both read it; the most recently opened dialog sets it.
        MonthYearDialogListener.appContext = this.activity;
        CalendarActivity activity = this.activity;
        monthYearDialogListener.listener = callback;
        monthYearDialogListener.calendar = calendar;
        monthYearDialogListener.dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        LayoutInflater layoutInflater = (LayoutInflater) MonthYearDialogListener.appContext.getSystemService("layout_inflater");
        // The title layout holds the month and year labels, and the body layout holds the two
        // pickers.
        View titleView = layoutInflater.inflate(R.layout.yearmonthdialog_title, null, false);
        View contentView = layoutInflater.inflate(R.layout.yearmonthdialog_view, null, false);
        TextView monthLabel = (TextView) titleView.findViewById(R.id.month_name);
        monthYearDialogListener.yearLabel = (TextView) titleView.findViewById(R.id.year_name);
        NumberPickerWithColor monthPicker = (NumberPickerWithColor) contentView.findViewById(R.id.month_picker);
        NumberPickerWithColor yearPicker = (NumberPickerWithColor) contentView.findViewById(R.id.year_picker);
        monthYearDialogListener.yearPicker = yearPicker;
        AlertDialog.Builder titleParams = monthYearDialogListener.dialogBuilder;
        titleParams.setCustomTitle(titleView);
        titleParams.setView(contentView);
        // The year range 1970 to 2100 holds 131 values, and the loop builds one formatted label
        // per year, so the displayed values match the range in length.
        yearPicker.setMinValue(1970);
        monthYearDialogListener.yearPicker.setMaxValue(2100);
        NumberPicker numberPicker = monthYearDialogListener.yearPicker;
        ArrayList<String> years = new ArrayList<>();
        for (int y = 1970; y <= 2100; y++) {
            years.add(DateFormatter.formatNumber(y));
        }
        numberPicker.setDisplayedValues((String[]) years.toArray(new String[0]));
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Months 0 to 11 line up with the 12 names from getMonthNames.
        monthPicker.setDisplayedValues(MonthYearDialogListener.getMonthNames());
        // Blocking descendant focus keeps the soft keyboard from opening on the pickers.
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        monthYearDialogListener.yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView yearLabel = monthYearDialogListener.yearLabel;
        // A year outside 1970 to 2100 is clamped by setValue.
        monthYearDialogListener.pickedMonth = calendar.get(Calendar.MONTH);
        monthYearDialogListener.pickedYear = calendar.get(Calendar.YEAR);
        Context context = MonthYearDialogListener.appContext;
        Locale locale = General.getLocale();
        General.loadDateFormats(context);
        DateFormat format = new SimpleDateFormat("MMM", locale);
        format.setTimeZone(General.defaultTimeZone);
        // The title labels show the upper-cased month abbreviation and the year through
        // DateFormatter, the same forms PickerValueListener writes later.
        monthLabel.setText(format.format(calendar.getTime()).toUpperCase(General.getLocale()));
        yearLabel.setText(DateFormatter.formatNumber(monthYearDialogListener.pickedYear));
        monthPicker.setValue(monthYearDialogListener.pickedMonth);
        yearPicker.setValue(monthYearDialogListener.pickedYear);
        // Each label gets a toggle holding the two pickers and labels in swapped order: mode 0 for
        // the month and mode 1 for the year.
        monthLabel.setOnClickListener(new PickerToggleListener(monthPicker, yearPicker, yearLabel, monthLabel, 0));
        yearLabel.setOnClickListener(new PickerToggleListener(yearPicker, monthPicker, monthLabel, yearLabel, 1));
        monthPicker.setOnValueChangedListener(new PickerValueListener(monthYearDialogListener, monthLabel, 0));
        yearPicker.setOnValueChangedListener(new PickerValueListener(monthYearDialogListener, yearLabel, 1));
        String okText = MonthYearDialogListener.appContext.getResources().getString(R.string.ok);
        AlertDialog.Builder okParams = monthYearDialogListener.dialogBuilder;
        // One listener serves both OK and Cancel and tells them apart by the button constant it
        // receives.
        okParams.setPositiveButton(okText, monthYearDialogListener);
        String cancelText = MonthYearDialogListener.appContext.getResources().getString(R.string.cancel);
        AlertDialog.Builder cancelParams = monthYearDialogListener.dialogBuilder;
        cancelParams.setNegativeButton(cancelText, monthYearDialogListener);
        // A new dialog is created and shown on each call, and no reference to it is kept here.
        monthYearDialogListener.dialogBuilder.create().show();
    }

    /**
     * A day was tapped on the month grid: the day dialog (layout dialog_event) opens on its list
     * page with the day's entries. Its toolbar copies, pastes and shares the day; "+" opens the
     * form for a new entry, and a row tap loads that entry into the form. The form's listeners
     * hold this listener as their host.
     */
    public void onSelectDate(Date date, View view) {
        final CalendarActivity activity = this.activity;
        // The tapped date is recorded, and the editing fields are emptied so the form starts
        // without a previous entry's start date, icon, color or flags.
        activity.lastSelectedDate = date;
        // A full-screen dialog with the device default theme and no action bar; its status bar
        // takes the color parsed from calendarStatusBarColor.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
        Window window = dialog.getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(General.parseColorOrZero(General.calendarStatusBarColor));
        activity.editingStartDate = "";
        activity.selectedIconPath = "";
        activity.selectedColor = "";
        activity.editingFlags = "";
        // A new entry both starts and ends on the tapped day.
        activity.startDate = date;
        activity.endDate = date;
        // DateFormatter is set to the app locale before any date below is formatted.
        DateFormatter.setLocale(activity, General.getLocale());
        // The content view must be set before the findViewById calls, which search it.
        dialog.setContentView(R.layout.dialog_event);
        TextView tvDate = (TextView) dialog.findViewById(R.id.tvDate);
        RelativeLayout relList = (RelativeLayout) dialog.findViewById(R.id.relList);
        RelativeLayout relEdit = (RelativeLayout) dialog.findViewById(R.id.relEdit);
        RelativeLayout relGridIcon = (RelativeLayout) dialog.findViewById(R.id.relGridIcon);
        RelativeLayout relDatePicker = (RelativeLayout) dialog.findViewById(R.id.relDatePicker);
        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        ImageView ivReset = (ImageView) dialog.findViewById(R.id.ivReset);
        activity.iconPreview = (ImageView) dialog.findViewById(R.id.ivColor);
        activity.colorCheckIcon = (ImageView) dialog.findViewById(R.id.ivErase);
        // clearButton holds the btnCopy view; later it gets DayClickListener mode 1, and
        // shareButton gets mode 0.
        activity.clearButton = (ImageButton) dialog.findViewById(R.id.btnCopy);
        activity.pasteButton = (ImageButton) dialog.findViewById(R.id.btnPaste);
        activity.shareButton = (ImageButton) dialog.findViewById(R.id.btnShare);
        activity.emptyText = (TextView) dialog.findViewById(R.id.textNoEvent);
        activity.eventsList = (RecyclerView) dialog.findViewById(R.id.lvEvent);
        ImageButton btnAdd = (ImageButton) dialog.findViewById(R.id.btnAdd);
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
        GridView gridIcon = (GridView) dialog.findViewById(R.id.gridIcon);
        Button btnCancelIcon = (Button) dialog.findViewById(R.id.btnCancelIcon);
        SearchView searchView = (SearchView) dialog.findViewById(R.id.searchView);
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
        // Adapters are set before the reset call and before the item listeners, so the spinners
        // already hold their entries when the form is reset.
        spInterval.setAdapter(spinnerAdapter(R.array.event_interval));
        spStopCondition.setAdapter(spinnerAdapter(R.array.event_stop_condition));
        spEntryType.setAdapter(spinnerAdapter(R.array.Entry_Type_Display));
        spEntryStatus.setAdapter(spinnerAdapter(R.array.Entry_Status_Display));
        spNotificationIntervalUnit.setAdapter(spinnerAdapter(R.array.Notification_Interval_Unit_Display));
        spNotificationBeforeAfter.setAdapter(spinnerAdapter(R.array.Notification_Before_After_Display));
        // Entry text passes through the activity's shared input filter.
        etEvent.setFilters(new InputFilter[]{activity.edittextFilter});
        String defaultTime = General.getDefaultNotificationTime();
        // The title shows the tapped date formatted in the app locale.
        tvDate.setText(DateFormatter.formatDateTitle(activity, date, General.getLocale()));
        textFrom.setText(R.string.on_date);
        CalendarActivity.configureDatePicker(datepickerView, date, 1);
        textUnit.setText(R.string.days);
        // Every form view gets the state of a new entry on this day, as "+" sets it.
        ResetFormClickListener newEntry = new ResetFormClickListener(this, date, textStartDate, textEndDate, spInterval,
                etInterval, etEvent, etTimes, ivIcon, ivReset, spEntryType, chkMoveToLast, chkNotification,
                etNotificationInterval, spNotificationIntervalUnit, spNotificationBeforeAfter, tvNotificationTime,
                defaultTime, rlNotification, rlRepeat, llFrom, llInterval, rlStopCondition, relList, relEdit,
                relGridIcon, relDatePicker);
        newEntry.onClick(btnAdd);
        // These run after the reset, so they take precedence: the status and times fields start
        // hidden, and the dialog opens on its list page rather than on the form.
        textEntryStatus.setVisibility(View.GONE);
        spEntryStatus.setVisibility(View.GONE);
        textTimes.setVisibility(View.GONE);
        etTimes.setVisibility(View.GONE);
        relList.setVisibility(View.VISIBLE);
        relEdit.setVisibility(View.INVISIBLE);
        // The icon grid shows activity.iconList; a grid tap goes to ItemSelectionListener mode 0
        // with the icon views and all four pages, and the search view filters the grid through
        // CalendarSearchListener mode 2.
        activity.iconNames = General.iconNames;
        gridIcon.setAdapter(new MixedViewAdapter(activity, activity.iconList, ""));
        gridIcon.setOnItemClickListener(new ItemSelectionListener(this, ivIcon, ivReset, relList, relEdit, relGridIcon,
                relDatePicker, 0));
        searchView.setOnQueryTextListener(new CalendarSearchListener(this, gridIcon, 2));
        // ivIcon uses TabVisibilityListener mode 0; btnCancelIcon and btnCancelDatePicker use mode
        // 1 over the same four pages.
        ivIcon.setOnClickListener(new TabVisibilityListener(this, relList, relEdit, relGridIcon, relDatePicker, 0));
        ivReset.setOnClickListener(new ActionClickListener(this, ivIcon, ivReset, 0));
        btnCancelIcon.setOnClickListener(new TabVisibilityListener(this, relList, relEdit, relGridIcon, relDatePicker, 1));
        // Opens the color picker for the tapped view after recording its id, the view itself and
        // the source tag "ivColor"; a selectedColor that parses to 0 opens the picker on white
        // instead.
        activity.iconPreview.setOnClickListener(v -> {
            activity.lastPosition = v.getId();
            activity.colorTarget = v;
            activity.colorPickerSource = "ivColor";
            CalendarActivity.showColorPicker(activity, v.getId(), General.parseColorOrZero(activity.selectedColor) != 0
                    ? activity.selectedColor : General.colorToHex(Color.WHITE));
        });
        // The erase icon undoes a color choice: the preview gets back its plain color drawable and
        // border, the erase icon hides, and selectedColor is emptied.
        activity.colorCheckIcon.setOnClickListener(v -> {
            activity.iconPreview.setImageResource(R.drawable.color);
            activity.iconPreview.setBackground(activity.getResources().getDrawable(R.drawable.imageview_border, null));
            activity.colorCheckIcon.setVisibility(View.GONE);
            activity.selectedColor = "";
        });
        // The notification checkbox gets the notification block, and the time text gets
        // ThemeClickListener mode 1.
        chkNotification.setOnClickListener(new VisibilityToggleListener(chkNotification, rlNotification, 1));
        tvNotificationTime.setOnClickListener(new ThemeClickListener(this, 1, tvNotificationTime));
        // Each spinner listener receives the views that depend on it: the repeat unit spinner gets
        // the date, interval and stop fields, the stop condition spinner gets end date and times,
        // and the entry type spinner gets the status fields.
        spInterval.setOnItemSelectedListener(new RepeatUnitListener(textFrom, llFrom, llInterval, rlStopCondition,
                chkMoveToLast, textEndDate, textTimes, etTimes, textUnit, 1));
        spStopCondition.setOnItemSelectedListener(new VisibilityToggleListener2(textEndDate, textTimes, etTimes, 1));
        spEntryType.setOnItemSelectedListener(new SpinnerVisibilityListener(spEntryStatus, textEntryStatus, 1));
        // The start and end fields open the same date picker page, with mode 0 for the start field
        // and 1 for the end field; the picker's dateListener receives the three selected-date
        // labels.
        textStartDate.setOnClickListener(new DatePickerClickListener2(this, datepickerView, textStartDate,
                textSelectedMonth, textSelectedDay, textSelectedYear, relDatePicker, relList, relEdit, relGridIcon, 0));
        textEndDate.setOnClickListener(new DatePickerClickListener2(this, datepickerView, textEndDate,
                textSelectedMonth, textSelectedDay, textSelectedYear, relDatePicker, relList, relEdit, relGridIcon, 1));
        datepickerView.dateListener = new SelectedDateLabelsUpdater(textSelectedMonth, textSelectedDay,
                textSelectedYear, 1);
        btnOKDatePicker.setOnClickListener(new DateSelectListener(this, textStartDate, datepickerView, textEndDate,
                relList, relEdit, relGridIcon, relDatePicker, 0));
        btnCancelDatePicker.setOnClickListener(new TabVisibilityListener(this, relList, relEdit, relGridIcon,
                relDatePicker, 1));
        // OK on the form receives every form view, together with the tapped date and the default
        // notification time.
        btnOKEdit.setOnClickListener(new FormClickListener(this, etEvent, spInterval, spStopCondition, spEntryType,
                spEntryStatus, tvNotificationTime, spNotificationIntervalUnit, spNotificationBeforeAfter, chkNotification,
                etNotificationInterval, etInterval, etTimes, chkMoveToLast, date, defaultTime, rlNotification, rlRepeat,
                llFrom, llInterval, rlStopCondition, relList, relEdit, relGridIcon, relDatePicker, textEntryStatus, ivIcon,
                ivReset));
        btnCancelEdit.setOnClickListener(new DialogButtonListener(this, etEvent, relList, relEdit, relGridIcon,
                relDatePicker));
        // "+" reuses the same reset listener that prepared the form above.
        btnAdd.setOnClickListener(newEntry);
        // One EventSaveListener serves both the paste button and row taps, which reach it through
        // IndexedCallback mode 3.
        EventSaveListener dayForm = new EventSaveListener(chkNotification, chkMoveToLast, etEvent, etNotificationInterval,
                ivIcon, ivReset, llFrom, llInterval, rlNotification, rlRepeat, rlStopCondition, relList, relEdit,
                relGridIcon, relDatePicker, tvNotificationTime, textEntryStatus, spInterval, spStopCondition, spEntryType,
                spEntryStatus, spNotificationBeforeAfter, spNotificationIntervalUnit, this, defaultTime, date);
        activity.pasteButton.setOnClickListener(dayForm);
        activity.clearButton.setOnClickListener(new DayClickListener(this, date, 1));
        activity.shareButton.setOnClickListener(new DayClickListener(this, date, 0));
        // The day's entries are loaded through the activity's category filter; the adapter and the
        // updater then share that same list object.
        activity.events = General.getEventsForDate(activity, activity.categoryFilter, date);
        activity.eventAdapter = new SearchEventAdapter(activity, activity.events, false, new IndexedCallback(3, dayForm));
        activity.eventsList.setLayoutManager(new LinearLayoutManager(activity));
        activity.eventsList.setAdapter(activity.eventAdapter);
        activity.eventsUpdater.attach(activity.eventsList, activity.eventAdapter, activity.events);
        // Toolbar state is refreshed only after events is set.
        activity.updateToolbarButtons();
        // Dismissing the dialog goes through DismissHandler mode 3 with this instance.
        dialog.setOnDismissListener(new DismissHandler(3, this));
        dialog.show();
    }

    /**
     * Builds a fresh adapter from a string array resource with the platform's simple spinner
     * layouts, so each spinner gets its own adapter.
     */
    private ArrayAdapter<String> spinnerAdapter(int arrayId) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item,
                General.toList(this.activity.getResources().getStringArray(arrayId)));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onPicked(ColorPickerCallbackData colorPickerCallbackData) {
        // Any exception from showEditEventDialog is swallowed, so a failing edit simply does not
        // open.
        switch (this.mode) {
            case 0:
                try {
                    this.activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    this.activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    /**
     * Builds a view code from the flags: E, T and B in that order, with E written as SE in the
     * long form. flagE and flagB set give "EB" in the short form and "SEB" in the long form; no
     * flags give an empty string in both.
     */
    public void applyViewMode(boolean flagE, boolean flagT, boolean flagB, boolean shortForm) {
        CalendarActivity.refreshEvents(this.activity, shortForm ? (flagE ? "E" : "") + (flagT ? "T" : "") + (flagB ? "B" : "") : (flagE ? "SE" : "") + (flagT ? "T" : "") + (flagB ? "B" : ""), shortForm);
    }
}
