/*
 * Handles taps in the range-event flow of CalendarActivity, with the action chosen by mode. Mode 3
 * builds and shows the add dialog in the activity's shared colorDialog, resetting the draft state
 * and wiring its widgets to other listeners, including two more instances of this class for the
 * range color. The other modes close that dialog, or clear or pick a color. Before opening the
 * picker, the picking branches store lastPosition, colorTarget and colorPickerSource on the
 * activity to identify the view being colored.
 */
package calendar.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Calendar;

import androidx.core.content.ContextCompat;

import picker.CalendarOptions;

/** Click handler for range-event dialog buttons/cells. */
public final class RangeEventClickListener implements View.OnClickListener {
    public final CalendarActivity activity;

    public RangeEventClickListener(CalendarActivity ctx, int mode) {
        this.mode = mode;
        this.activity = ctx;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        CalendarActivity ctx = this.activity;
        // Mode 0 dismisses the dialog, 1 clears the range color, 2 picks the range color, 3 opens
        // the add dialog, 4 clears the event color, and any other value picks the event color.
        switch (this.mode) {
    case 0: {
        // Only the dialog is dismissed; draft fields on the activity keep their values until mode
        // 3 resets them.
        ctx.colorDialog.dismiss();
        break;
    }
    case 1: {
        // Clearing restores the placeholder image and border, hides the erase icon and empties
        // selectedColor, so the draft carries no color.
        ctx.rangeIconPreview.setImageResource(R.drawable.color);
        ctx.rangeIconPreview.setBackground(ctx.getResources().getDrawable(R.drawable.imageview_border, null));
        ctx.rangeIconPreview.invalidate();
        ctx.rangeColorIcon.setVisibility(View.GONE);
        ctx.selectedColor = "";
        break;
    }
    case 2: {
        ctx.lastPosition = ctx.rangeIconPreview.getId();
        ctx.colorTarget = ctx.rangeIconPreview;
        ctx.colorPickerSource = "ivColorAddRange";
        // A nonzero parsed selectedColor reopens the picker on that color; otherwise the picker
        // starts from white.
        if (General.parseColorOrZero(ctx.selectedColor) != 0) {
            CalendarActivity.showColorPicker(ctx, ctx.lastPosition, ctx.selectedColor);
        } else {
            CalendarActivity.showColorPicker(ctx, ctx.lastPosition, General.colorToHex(Color.WHITE));
        }
        break;
    }
    case 3: {
        // The add button spins on every tap before the check below, even when the dialog is
        // already open and nothing else happens.
        ctx.addButton.animate().rotationBy(360.0f).setDuration(500L).setInterpolator(new LinearInterpolator()).start();
        if (ctx.colorDialog.isShowing()) break;
        // Draft fields are cleared before the layout is set, so a new entry starts without the
        // date, icon, color or last selected date of an earlier one.
        ctx.editingStartDate = "";
        ctx.selectedIconPath = "";
        ctx.selectedColor = "";
        ctx.lastSelectedDate = null;
        // setContentView replaces the dialog's views, so every widget lookup below must follow it.
        ctx.colorDialog.setContentView(R.layout.dialog_range_event);
        RelativeLayout relAdd = (RelativeLayout) ctx.colorDialog.findViewById(R.id.relAdd);
        ImageView ivIcon = (ImageView) ctx.colorDialog.findViewById(R.id.ivIcon);
        ImageView ivReset = (ImageView) ctx.colorDialog.findViewById(R.id.ivReset);
        ctx.rangeColorIcon = (ImageView) ctx.colorDialog.findViewById(R.id.ivErase);
        ctx.rangeIconPreview = (ImageView) ctx.colorDialog.findViewById(R.id.ivColor);
        EditText etEvent = (EditText) ctx.colorDialog.findViewById(R.id.etEvent);
        DatePickerView datePicker = (DatePickerView) ctx.colorDialog.findViewById(R.id.datepicker_view);
        TextView tvEntryStatus = (TextView) ctx.colorDialog.findViewById(R.id.textEntryStatus);
        MaterialSpinner spEntryType = (MaterialSpinner) ctx.colorDialog.findViewById(R.id.spEntryType);
        MaterialSpinner spEntryStatus = (MaterialSpinner) ctx.colorDialog.findViewById(R.id.spEntryStatus);
        RadioGroup radGroupMode = (RadioGroup) ctx.colorDialog.findViewById(R.id.radGroupMode);
        RadioButton radSelectDate = (RadioButton) ctx.colorDialog.findViewById(R.id.radSelectDate);
        RadioButton radDateRange = (RadioButton) ctx.colorDialog.findViewById(R.id.radDateRange);
        // The disabled and enabled states map to the same tint, so the radio buttons keep one
        // color whatever their state.
        ColorStateList radioStates = new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}}, new int[]{ContextCompat.getColor(ctx, R.color.radio_button_color), ContextCompat.getColor(ctx, R.color.radio_button_color)});
        radSelectDate.setButtonTintList(radioStates);
        radDateRange.setButtonTintList(radioStates);
        radSelectDate.setTextColor(ContextCompat.getColor(ctx, R.color.radio_button_textColor));
        radSelectDate.invalidate();
        radDateRange.setTextColor(ContextCompat.getColor(ctx, R.color.radio_button_textColor));
        radDateRange.invalidate();
        Button btnOK = (Button) ctx.colorDialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) ctx.colorDialog.findViewById(R.id.btnCancel);
        RelativeLayout relGridIcon = (RelativeLayout) ctx.colorDialog.findViewById(R.id.relGridIcon);
        GridView gvIcon = (GridView) ctx.colorDialog.findViewById(R.id.gridIcon);
        Button btnCancelIcon = (Button) ctx.colorDialog.findViewById(R.id.btnCancelIcon);
        SearchView sv = (SearchView) ctx.colorDialog.findViewById(R.id.searchView);
        // Apply system bar margins on API 35+
        if (Build.VERSION.SDK_INT >= 35) {
            LinearLayout linParent = (LinearLayout) ctx.colorDialog.findViewById(R.id.llRoot);
            // The value -1 is MATCH_PARENT for both sides, and the top and bottom margins keep the
            // root clear of the status and navigation bars.
            FrameLayout.LayoutParams linParentParams = new FrameLayout.LayoutParams(-1, -1);
            linParentParams.setMargins(0, General.statusBarTop, 0, General.navigationBarHeight);
            linParent.setLayoutParams(linParentParams);
        }
        // setFilters replaces any filters from the layout with the activity's edittextFilter.
        etEvent.setFilters(new InputFilter[]{ctx.edittextFilter});
        String[] entryTypes = ctx.getResources().getStringArray(R.array.Entry_Type_Display);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, General.toList(entryTypes));
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEntryType.setAdapter(typeAdapter);
        String[] entryStatuses = ctx.getResources().getStringArray(R.array.Entry_Status_Display);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, General.toList(entryStatuses));
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEntryStatus.setAdapter(statusAdapter);
        // The dialog opens on the entry panel with the icon grid hidden. It shows the add
        // placeholder icon with no reset mark, and the status spinner and its label are hidden.
        relAdd.setVisibility(View.VISIBLE);
        relGridIcon.setVisibility(View.INVISIBLE);
        etEvent.setText("");
        ivIcon.setImageResource(R.drawable.add);
        ivIcon.invalidate();
        ivReset.setVisibility(View.GONE);
        tvEntryStatus.setVisibility(View.GONE);
        spEntryStatus.setVisibility(View.GONE);
        ctx.rangeIconPreview.setImageResource(R.drawable.color);
        ctx.rangeIconPreview.setBackground(ctx.getResources().getDrawable(R.drawable.imageview_border, null));
        ctx.rangeIconPreview.invalidate();
        ctx.rangeColorIcon.setVisibility(View.GONE);
        Calendar.getInstance(General.defaultTimeZone);
        Calendar calDisplay = Calendar.getInstance(General.defaultTimeZone);
        // Calendar months are zero-based, while the shown month is one-based; for example, month 3
        // becomes index 2, day 1.
        calDisplay.set(ctx.calendarFragment.year, ctx.calendarFragment.month - 1, 1);
        Calendar.getInstance(General.defaultTimeZone);
        // Single-date mode maps to filter 2 and date-range mode to 3. The value is stored on the
        // activity and passed to configureDatePicker.
        if (radSelectDate.isChecked()) {
            ctx.currentFilter = 2;
        } else {
            ctx.currentFilter = 3;
        }
        CalendarActivity.configureDatePicker(datePicker, calDisplay.getTime(), ctx.currentFilter);
        datePicker.setOptions(new CalendarOptions());
        datePicker.clearSelection();
        // The picker starts with no selection and shows the first day of the calendar fragment's
        // current month.
        datePicker.showDate(calDisplay.getTime());
        // General.iconNames is assigned to the activity before the grid is wired, so
        // IconPickItemClickListener resolves grid positions against that array.
        ctx.iconNames = General.iconNames;
        gvIcon.setAdapter(new MixedViewAdapter(ctx, ctx.iconList, ""));
        // Tapping a grid icon shows it in ivIcon, shows ivReset as its marker, and makes relAdd
        // visible while hiding relGridIcon.
        gvIcon.setOnItemClickListener(new IconPickItemClickListener(ctx, ivIcon, ivReset, relAdd, relGridIcon));
        sv.setOnQueryTextListener(new CalendarSearchListener(ctx, gvIcon, 0));
        DatePickKeyboardHider pickerData = new DatePickKeyboardHider(ctx, etEvent);
        datePicker.dateListener = pickerData;
        radGroupMode.setOnCheckedChangeListener(new ViewModeChangeListener(ctx, etEvent, radSelectDate, datePicker, calDisplay));
        ivReset.setOnClickListener(new ImageClearListener(ctx, ivIcon, ivReset, 0));
        // New instances of this class handle the erase icon (mode 1) and the color preview (mode
        // 2).
        ctx.rangeColorIcon.setOnClickListener(new RangeEventClickListener(ctx, 1));
        ivIcon.setOnClickListener(new LayoutSwapListener(relAdd, relGridIcon, 0));
        ctx.rangeIconPreview.setOnClickListener(new RangeEventClickListener(ctx, 2));
        spEntryType.setOnItemSelectedListener(new SpinnerVisibilityListener(spEntryStatus, tvEntryStatus, 0));
        // OK hands the name field, date picker and both spinners to EntryClickListener.
        btnOK.setOnClickListener(new EntryClickListener(ctx, etEvent, datePicker, spEntryType, spEntryStatus));
        btnCancelIcon.setOnClickListener(new LayoutSwapListener(relAdd, relGridIcon, 1));
        btnCancel.setOnClickListener(new ThemeClickListener(ctx, 0, etEvent));
        ctx.colorDialog.setOnDismissListener(new DismissHandler(1, ctx));
        ctx.colorDialog.show();
        break;
    }
    case 4: {
        // Applies the same clearing steps as mode 1 to the event color view and its erase button.
        ctx.eventColorView.setImageResource(R.drawable.color);
        ctx.eventColorView.setBackground(ctx.getResources().getDrawable(R.drawable.imageview_border, null));
        ctx.eventColorView.invalidate();
        ctx.eraseColorButton.setVisibility(View.GONE);
        ctx.selectedColor = "";
        break;
    }
    default: {
        // Works like mode 2 but for the event color view, recorded with "ivEventColor" as its
        // source.
        ctx.lastPosition = ctx.eventColorView.getId();
        ctx.colorTarget = ctx.eventColorView;
        ctx.colorPickerSource = "ivEventColor";
        if (General.parseColorOrZero(ctx.selectedColor) != 0) {
            CalendarActivity.showColorPicker(ctx, ctx.lastPosition, ctx.selectedColor);
            break;
        }
        CalendarActivity.showColorPicker(ctx, ctx.lastPosition, General.colorToHex(Color.WHITE));
        break;
    }
}
    }
}
