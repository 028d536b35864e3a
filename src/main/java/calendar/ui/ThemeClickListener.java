/*
 * Routes clicks from several calendar screens through one listener, with the action id fixed at
 * construction choosing what a click does. Each instance holds two untyped references, owner and
 * payload, which onClick casts to the types its branch expects, so whoever builds the listener
 * must pair the right objects with the id or the cast fails at click time. The branches open time
 * pickers, copy text to the clipboard, pass on color picker results, reset or save the main
 * screen's theme, record a permission prompt choice, show or hide a spinner, and flip a list
 * item's selection. The theme reset in applyThemeColors reaches the main screen through the owner
 * form listener and repaints its preview views from resource defaults.
 */
package calendar.ui;

import callback.ColorPickerCallbackData;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.ExpButton;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.MoonDayView;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import storage.EditorWriter;
import util.IteratorUtils;

/**
 * One class serves every click kind, so state is limited to the three final fields set once in a
 * constructor; a listener can't be retargeted after creation, only replaced.
 */
public final class ThemeClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; 0 to 10 have behaviour, and any other value falls to the empty
     * default and the click does nothing.
     */
    public final int actionId;

    /**
     * Context object for the branch, cast per action: a CalendarActivity, an ActivityHolder, a
     * SearchEventAdapter, a MainCategory, a Dialog, a spinner, an adapter, color picker data or a
     * FormClickListener, depending on actionId.
     */
    public final java.lang.Object owner;
    /**
     * Second object for the branch, cast per action to an EditText, a TextView whose tag holds a
     * time, a String to copy, a callback, a MoonDayView, a Dialog, a CheckBox or a CategoryItem.
     */
    public final java.lang.Object payload;

    /**
     * Resets every theme setting on the MainCategory to its default and repaints the preview views
     * held by the form listener that is this listener's owner; payload must be the theme Dialog,
     * which is dismissed only at the very end. The whole body sits in one try, so any cast or
     * lookup failure stops the reset partway: fields already assigned keep their new default
     * values, later views keep their old look, and the dialog stays open with no error shown.
     */
    private final void applyThemeColors(View view) {
        try {
            // The owner is the form listener rather than the screen itself, so the screen is
            // reached one step further through form.owner; both casts must hold or nothing is
            // reset.
            FormClickListener form = (FormClickListener)this.owner;
            MainCategory category = (MainCategory)form.owner;
            // Color settings are kept as strings read from resources, not as ints, so they can be
            // saved to preferences as they are and parsed only when they are drawn.
            category.mainStatusBarColor = category.getResources().getString(R.string.default_main_page_statusbar_backcolor);
            category.mainBackgroundColor = category.getResources().getString(R.string.default_main_page_backcolor);
            category.headerTextColor = category.getResources().getString(R.string.default_main_page_swipe_header_textcolor);
            category.contentTextColor = category.getResources().getString(R.string.default_main_page_swipe_content_textcolor);
            category.mainLineColor = category.getResources().getString(R.string.default_main_page_linecolor);
            category.calStatusBarColor = category.getResources().getString(R.string.default_calendar_statusbar_backcolor);
            category.monthYearBackColor = category.getResources().getString(R.string.default_calendar_month_year_title_backcolor);
            category.monthYearTextColor = category.getResources().getString(R.string.default_calendar_month_year_title_textcolor);
            category.todayTextColor = category.getResources().getString(R.string.default_calendar_today_textcolor);
            category.calLineColor = category.getResources().getString(R.string.default_calendar_linecolor);
            category.otherMonthCellBackColor = category.getResources().getString(R.string.default_calendar_cell_other_month_backcolor);
            category.pastDateColor = category.getResources().getString(R.string.default_calendar_cell_past_date_backcolor);
            category.todayBackColor = category.getResources().getString(R.string.default_calendar_cell_today_backcolor);
            // Both moon colors take the same default string, so after a reset the fill and the
            // alternate color saved under the border key are equal.
            category.moonPhaseFillColor = category.defaultMoonFillColor;
            category.moonPhaseFillColorAlt = category.defaultMoonFillColor;
            category.dowTitleBackColor = category.getResources().getString(R.string.default_calendar_dow_title_backcolor);
            category.dowTitleTextColor = category.getResources().getString(R.string.default_calendar_dow_title_textcolor);
            category.calButtonColor = category.getResources().getString(R.string.default_main_page_cal_button_backcolor);
            category.menuButtonColor = category.getResources().getString(R.string.default_main_page_menu_button_backcolor);
            category.searchTextColor = category.getResources().getString(R.string.default_calendar_search_button_textcolor);
            category.shareTextColor = category.getResources().getString(R.string.default_calendar_share_button_textcolor);
            category.drawerHandleTextColor = category.getResources().getString(R.string.default_calendar_drawer_handle_textcolor);
            category.addEventButtonColor = category.getResources().getString(R.string.default_calendar_add_event_button_backcolor);
            category.filterButtonColor = category.getResources().getString(R.string.default_main_page_filter_button_backcolor);
            category.settingButtonColor = category.getResources().getString(R.string.default_main_page_setting_button_backcolor);
            category.themeButtonColor = category.getResources().getString(R.string.default_main_page_theme_button_backcolor);
            category.shareButtonColor = category.getResources().getString(R.string.default_main_page_share_button_backcolor);
            category.rateButtonColor = category.getResources().getString(R.string.default_main_page_rate_button_backcolor);
            category.fbButtonColor = category.getResources().getString(R.string.default_main_page_fb_button_backcolor);
            // The animation and text size defaults come from static values on General, not from
            // resources.
            category.todayAnimEffect = General.defaultTodayAnimationEffect;
            category.todayAnimRepeatCount = General.defaultTodayAnimationRepeatCount;
            category.dayNumberTextSize = General.defaultDayNumberTextSize;
            // The slider is moved to match the reset size so the control and the stored value
            // agree when the dialog is shown again.
            category.textSizeSlider.setValue(category.dayNumberTextSize);
            // Each preview view is painted straight from the string just assigned, so it shows the
            // default before anything is saved.
            form.headerRow.setBackgroundColor(General.parseColorOrZero(category.mainStatusBarColor));
            form.footerRow.setBackgroundColor(General.parseColorOrZero(category.mainBackgroundColor));
            form.titleView.setTextColor(General.parseColorOrZero(category.headerTextColor));
            form.labelView.setTextColor(General.parseColorOrZero(category.contentTextColor));
            form.repeatRow.setBackgroundColor(General.parseColorOrZero(category.calStatusBarColor));
            form.intervalRow.setBackgroundColor(General.parseColorOrZero(category.monthYearBackColor));
            form.noteInput.setTextColor(General.parseColorOrZero(category.monthYearTextColor));
            form.intervalInput.setTextColor(General.parseColorOrZero(category.todayTextColor));
            category.todayIcon.setColorFilter(General.parseColorOrZero(category.todayTextColor));
            form.buttonRow.setBackgroundColor(General.parseColorOrZero(category.dowTitleBackColor));
            ((LinearLayout)form.repeatInput).setBackgroundColor(General.parseColorOrZero(category.otherMonthCellBackColor));
            // A parsed value of 0 is treated as no color: the circle background is left as it was
            // instead of being set to a transparent fill.
            int pastColor = General.parseColorOrZero(category.pastDateColor);
            if(pastColor != 0) {
                General.setCircleBackground(form.iconView, pastColor);
            }
            int todayColor = General.parseColorOrZero(category.todayBackColor);
            if(todayColor != 0) {
                // The badge takes the today back color as its fill; the -1 passed next to it is
                // forwarded as given.
                General.styleBadge(category.todayColorText, todayColor, -1);
            }
            int calLine = General.parseColorOrZero(category.calLineColor);
            if(calLine != 0) {
                General.setCircleBackground(form.colorView, calLine);
            }
            int mainLine = General.parseColorOrZero(category.mainLineColor);
            if(mainLine != 0) {
                // Both the preview circle and the screen's main line view change together, and
                // only when the line color parses to a nonzero value.
                General.setCircleBackground(((ImageView)form.repeatCountInput), mainLine);
                category.mainLineView.setBackgroundColor(mainLine);
            }
            // If the fill color string parses to 0, the default moon fill string is parsed
            // instead, so the moon view always gets a value from one of the two.
            int moonColor = General.parseColorOrZero(category.moonPhaseFillColor);
            if(moonColor == 0) {
                moonColor = General.parseColorOrZero(category.defaultMoonFillColor);
            }
            // A failure on the moon view does not stop the rest of the reset
            try {
                // The moon preview is reached by casting a form field to MoonDayView; fill and
                // stroke are set to the same color before configure redraws it.
                MoonDayView moonView = (MoonDayView)form.iconSpinner;
                moonView.fillColor = moonColor;
                moonView.strokeColor = moonColor;
                moonView.configure(category.moonDirection, -1, 3.2221);
            }
            catch(Exception ignored) {
            }
            // The getter is read again for each of the seven titles, so all day-of-week headers
            // end up with the same text color.
            category.dowTitle1.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            category.dowTitle2.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            category.dowTitle3.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            category.dowTitle4.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            category.dowTitle5.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            category.dowTitle6.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            category.dowTitle7.setTextColor(General.parseColorOrZero(MainCategory.getDowTitleTextColor(category)));
            // The default cell colors replace the whole array; the lines below read indexes 0 to
            // 6, so a resource array with fewer than seven entries throws, the outer catch
            // swallows it, and the remaining steps, including the dismiss, are skipped.
            category.dowColors = category.getResources().getStringArray(R.array.default_calendar_cell_backcolor);
            // Each weekday cell gets its own background from the matching array entry, from index
            // 0 for the first cell to index 6 for the last.
            MainCategory.applyDayCellBackground(category, category.dow1Text, General.parseColorOrZero(MainCategory.getDowColors(category)[0]));
            MainCategory.applyDayCellBackground(category, category.dow2Text, General.parseColorOrZero(MainCategory.getDowColors(category)[1]));
            MainCategory.applyDayCellBackground(category, category.dow3Text, General.parseColorOrZero(MainCategory.getDowColors(category)[2]));
            MainCategory.applyDayCellBackground(category, category.dow4Text, General.parseColorOrZero(MainCategory.getDowColors(category)[3]));
            MainCategory.applyDayCellBackground(category, category.dow5Text, General.parseColorOrZero(MainCategory.getDowColors(category)[4]));
            MainCategory.applyDayCellBackground(category, category.dow6Text, General.parseColorOrZero(MainCategory.getDowColors(category)[5]));
            MainCategory.applyDayCellBackground(category, category.dow7Text, General.parseColorOrZero(MainCategory.getDowColors(category)[6]));
            // Text color for each weekday cell is derived from that cell's background by
            // contrastTextColor, so the labels stay readable whatever the default palette is.
            category.dow1Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[0])));
            category.dow2Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[1])));
            category.dow3Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[2])));
            category.dow4Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[3])));
            category.dow5Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[4])));
            category.dow6Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[5])));
            category.dow7Text.setTextColor(General.contrastTextColor(General.parseColorOrZero(MainCategory.getDowColors(category)[6])));
            ((ImageView)form.typeSpinner).setColorFilter(General.parseColorOrZero(category.searchTextColor));
            ((ImageView)form.categorySpinner).setColorFilter(General.parseColorOrZero(category.shareTextColor));
            ((ImageView)form.colorSpinner).setColorFilter(General.parseColorOrZero(category.drawerHandleTextColor));
            // From here on, colors are applied again without the zero check used above, so a color
            // that parses to 0 is passed on to the views as it is.
            General.setCircleBackground(form.colorView, General.parseColorOrZero(category.calLineColor));
            MainCategory.applyDayCellBackground(category, category.dow1Text, General.parseColorOrZero(MainCategory.getDowColors(category)[0]));
            MainCategory.applyDayCellBackground(category, category.dow2Text, General.parseColorOrZero(MainCategory.getDowColors(category)[1]));
            MainCategory.applyDayCellBackground(category, category.dow3Text, General.parseColorOrZero(MainCategory.getDowColors(category)[2]));
            MainCategory.applyDayCellBackground(category, category.dow4Text, General.parseColorOrZero(MainCategory.getDowColors(category)[3]));
            MainCategory.applyDayCellBackground(category, category.dow5Text, General.parseColorOrZero(MainCategory.getDowColors(category)[4]));
            MainCategory.applyDayCellBackground(category, category.dow6Text, General.parseColorOrZero(MainCategory.getDowColors(category)[5]));
            MainCategory.applyDayCellBackground(category, category.dow7Text, General.parseColorOrZero(MainCategory.getDowColors(category)[6]));
            General.setCircleBackground(((ImageView)form.repeatCountInput), General.parseColorOrZero(category.mainLineColor));
            category.mainLineView.setBackgroundColor(General.parseColorOrZero(category.mainLineColor));
            // Each button gets its drawable tinted with its reset color; the last argument is 11
            // for the first three buttons and 0 for the rest, forwarded as given.
            MainCategory.applyButtonIcon(category, ((ExpButton)form.repeatSpinner), R.drawable.cal, category.calButtonColor, 11);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.repeatUnitSpinner), R.drawable.menu, category.menuButtonColor, 11);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.shareBox), R.drawable.plus, category.addEventButtonColor, 11);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.startDate), R.drawable.setting, category.settingButtonColor, 0);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.payload), R.drawable.filter, category.filterButtonColor, 0);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.optionButtonA), R.drawable.theme, category.themeButtonColor, 0);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.optionButtonB), R.drawable.shareapp, category.shareButtonColor, 0);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.optionButtonC), R.drawable.like, category.rateButtonColor, 0);
            MainCategory.applyButtonIcon(category, ((ExpButton)form.optionButtonD), R.drawable.fb, category.fbButtonColor, 0);
            // The checkbox is set from the current global gray-past-date flag, not from a resource
            // default, so this reset leaves that choice as it is.
            form.allDayBox.setChecked(General.grayPastDate);
            // The label shows the effect number counted from one, then the repeat count; effect 2
            // with count 3 gives "3-3".
            category.todayAnimRepeatCountText.setText(String.valueOf(category.todayAnimEffect + 1) + "-" + String.valueOf(category.todayAnimRepeatCount));
            // Any animation still running from an earlier preview is stopped first, so two
            // animations never act on the badge at the same time.
            YoYo.YoYoString animation = category.previousDialogAnim;
            if(animation != null) {
                animation.stop(true);
            }
            // The preview plays only for a positive repeat count; with 0 the badge stays still,
            // and the old handle is kept even though it has already been stopped.
            int repeatCount = category.todayAnimRepeatCount;
            if(repeatCount > 0) {
                category.previousDialogAnim = General.playAnimation(category.todayColorText, category.todayAnimEffect, repeatCount);
            }
            ((ExpButton)form.repeatSpinner).invalidate();
            ((ExpButton)form.repeatUnitSpinner).invalidate();
            ((ExpButton)form.shareBox).invalidate();
            ((ExpButton)form.startDate).invalidate();
            ((ExpButton)form.payload).invalidate();
            ((ExpButton)form.optionButtonA).invalidate();
            ((ExpButton)form.optionButtonB).invalidate();
            ((ExpButton)form.optionButtonC).invalidate();
            ((ExpButton)form.optionButtonD).invalidate();
            ((Dialog)this.payload).dismiss();
        }
        catch(Exception ignored) {
        }
    }

    /**
     * The first object becomes the payload and the second the owner, the reverse of the other
     * constructor, so callers must pick the overload whose order matches their arguments; the
     * boolean is only there to give this overload a different signature.
     */
    public ThemeClickListener(Object first, Object second, int actionId, boolean flag) {
        this.actionId = actionId;
        this.payload = first;
        this.owner = second;
    }

    /**
     * Owner comes first and payload second; the id sits between them.
     */
    public ThemeClickListener(Object first, int actionId, Object second) {
        this.actionId = actionId;
        this.owner = first;
        this.payload = second;
    }

    /**
     * Casts owner and payload for the branch chosen by actionId. Branches with a try return
     * silently on any failure, while branches 0, 4, 5, 7 and 10 let a bad cast or a failing call
     * escape to the caller.
     */
    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.actionId) {
            case 0: {
                // The keyboard is hidden before the dialog closes, while the EditText that holds
                // the focus is still attached.
                General.hideKeyboard(((CalendarActivity)this.owner), ((EditText)this.payload));
                ((CalendarActivity)this.owner).colorDialog.dismiss();
                return;
            }
            case 1: {
                try {
                    // The tag is read as a compact time string with the hour in the first two
                    // characters and the minutes in the next two; "0930" gives 9 and 30.
                    String time = ((String)((TextView)this.payload).getTag()).trim();
                    int hour = 0;
                    try {
                        // A non-numeric hour falls back to 0 on its own, so "ab30" still opens the
                        // picker at 0:30.
                        hour = Integer.parseInt(time.substring(0, 2));
                    }
                    catch(NumberFormatException ignored) {
                    }
                    int minute = 0;
                    try {
                        // A tag shorter than four characters makes substring throw an index
                        // exception rather than NumberFormatException; the outer catch then
                        // returns without showing any picker.
                        minute = Integer.parseInt(time.substring(2, 4));
                    }
                    catch(NumberFormatException ignored) {
                    }
                    // Mode 0 tells the shared time listener which field to update; branch 2 passes
                    // 1 for the other field.
                    TimeSetListener listener = new TimeSetListener(this, 0);
                    // The picker needs an activity context, taken here from the holder's activity
                    // field; the true argument gives the 24-hour layout, so hours arrive as 0 to
                    // 23.
                    TimePickerDialog dialog = new TimePickerDialog(((ActivityHolder)this.owner).activity, listener, hour, minute, true);
                    // Being non-cancelable, the picker can only be closed with its buttons, not
                    // with back or a touch outside.
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                catch(Exception ignored) {
                    return;
                }
            }
            case 2: {
                try {
                    // Same tag parsing as branch 1; only the listener mode and the activity source
                    // differ.
                    String time = ((String)((TextView)this.payload).getTag()).trim();
                    int hour = 0;
                    try {
                        hour = Integer.parseInt(time.substring(0, 2));
                    }
                    catch(NumberFormatException ignored) {
                    }
                    int minute = 0;
                    try {
                        minute = Integer.parseInt(time.substring(2, 4));
                    }
                    catch(NumberFormatException ignored) {
                    }
                    TimeSetListener listener = new TimeSetListener(this, 1);
                    // Here the owner itself is the CalendarActivity used as the dialog context.
                    TimePickerDialog dialog = new TimePickerDialog(((CalendarActivity)this.owner), listener, hour, minute, true);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                catch(Exception ignored) {
                    return;
                }
            }
            case 3: {
                // The clip is stored on the adapter before it is set as the primary clip, so the
                // adapter keeps a reference to the last copied text.
                try {
                    ((SearchEventAdapter)this.owner).clipData = ClipData.newPlainText(General.packageName, ((String)this.payload));
                    ((SearchEventAdapter)this.owner).clipboard.setPrimaryClip(((SearchEventAdapter)this.owner).clipData);
                    // Toolbar buttons are refreshed only when the adapter's context is a
                    // CalendarActivity; other contexts skip this and still get the toast.
                    Context context = ((SearchEventAdapter)this.owner).context;
                    if(context instanceof CalendarActivity) {
                        ((CalendarActivity)context).updateToolbarButtons();
                    }
                    Context toastContext = ((SearchEventAdapter)this.owner).context;
                    // The last argument is forwarded to the toast helper as the duration flag.
                    General.showToast(toastContext, toastContext.getResources().getString(R.string.item_copied_to_clipboard), 1);
                    return;
                }
                catch(Exception ignored) {
                    return;
                }
            }
            case 4: {
                ((PickerCallback)this.payload).onPicked(((ColorPickerCallbackData)this.owner));
                return;
            }
            case 5: {
                // The clicked moon view is recorded on the screen by id, as a view and by a fixed
                // name, so that the picker result can later be applied to it.
                View moonView = (MoonDayView)this.payload;
                int viewId = moonView.getId();
                MainCategory category = (MainCategory)this.owner;
                category.colorDialogId = viewId;
                category.currentView = moonView;
                category.currentViewId = "mdvMoonFillColor";
                // The current fill color is stored as the selected color as well as passed in, so
                // the picker opens on the color already in use.
                String color = category.selectedColorHex = category.moonPhaseFillColor;
                MainCategory.showColorPicker(category, category.colorDialogId, color, R.string.fill_color);
                return;
            }
            case 6: {
                // The click only starts the reset; applyThemeColors finds everything it needs
                // through the owner and payload.
                this.applyThemeColors(view);
                return;
            }
            case 7: {
                // Every theme value goes into one editor and is written in a single commit further
                // down, so the saved theme is never left with half of its keys updated.
                SharedPreferences.Editor editor = General.prefs.edit();
                // This one builder is handed into the innermost key join; the nested calls below
                // are evaluated from the inside out, writing keys in the listed order from
                // Sunday's cell color to the rate button color, with the last value stored by the
                // outer putString.
                StringBuilder builder = new StringBuilder();
                MainCategory category = (MainCategory)this.owner;
                // Each key is the theme prefix plus the setting name; the value of one key is stored while the next key is built
                editor.putString(IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor,
                        IteratorUtils.join(EditorWriter.put(editor, IteratorUtils.join(builder, category.themePrefix, "SETTINGS_THEME_CALENDAR_BACKCOLOR_SUN"),
                        category.dowColors[0]), category.themePrefix, "SETTINGS_THEME_CALENDAR_BACKCOLOR_MON"), category.dowColors[1]), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_BACKCOLOR_TUE"), category.dowColors[2]), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_BACKCOLOR_WED"), category.dowColors[3]), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_BACKCOLOR_THU"), category.dowColors[4]), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_BACKCOLOR_FRI"), category.dowColors[5]), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_BACKCOLOR_SAT"), category.dowColors[6]), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_DOW_TITLE_TEXTCOLOR"), category.dowTitleTextColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_DOW_TITLE_BACKCOLOR"), category.dowTitleBackColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_CELL_OTHER_MONTH_BACKCOLOR"), category.otherMonthCellBackColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_CELL_PAST_DATE_BACKCOLOR"), category.pastDateColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_CELL_TODAY_BACKCOLOR"), category.todayBackColor), category.themePrefix,
                        "SETTINGS_THEME_MOON_PHASE_FILLCOLOR"), category.moonPhaseFillColor), category.themePrefix,
                        "SETTINGS_THEME_MOON_PHASE_BORDERCOLOR"), category.moonPhaseFillColorAlt), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_STATUSBAR_BACKCOLOR"), category.mainStatusBarColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_BACKCOLOR"), category.mainBackgroundColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_SWIPE_HEADER_TEXTCOLOR"), category.headerTextColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_SWIPE_CONTENT_TEXTCOLOR"), category.contentTextColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_LINECOLOR"), category.mainLineColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_STATUSBAR_BACKCOLOR"), category.calStatusBarColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_MONTH_YEAR_TITLE_BACKCOLOR"), category.monthYearBackColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_MONTH_YEAR_TITLE_TEXTCOLOR"), category.monthYearTextColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_TODAY_TEXTCOLOR"), category.todayTextColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_LINECOLOR"), category.calLineColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_CAL_BUTTON_BACKCOLOR"), category.calButtonColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_MENU_BUTTON_BACKCOLOR"), category.menuButtonColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_SEARCH_BUTTON_TEXTCOLOR"), category.searchTextColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_SHARE_BUTTON_TEXTCOLOR"), category.shareTextColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_DRAWER_HANDLE_TEXTCOLOR"), category.drawerHandleTextColor), category.themePrefix,
                        "SETTINGS_THEME_CALENDAR_ADD_EVENT_BUTTON_BACKCOLOR"), category.addEventButtonColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_FILTER_BUTTON_BACKCOLOR"), category.filterButtonColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_SETTINGS_BUTTON_BACKCOLOR"), category.settingButtonColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_THEME_BUTTON_BACKCOLOR"), category.themeButtonColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_SHARE_BUTTON_BACKCOLOR"), category.shareButtonColor), category.themePrefix,
                        "SETTINGS_THEME_MAIN_PAGE_RATE_BUTTON_BACKCOLOR"), category.rateButtonColor);
                // The grayed-past-date setting is taken from the checkbox in the payload, not from
                // the global flag, so what the user ticked is what gets saved.
                editor.putBoolean("SETTINGS_GRAYED_PAST_DATE", ((CheckBox)this.payload).isChecked());
                // The animation and size values are saved as ints, unlike the colors, which are
                // saved as strings.
                editor.putInt("SETTINGS_TODAY_ANIMATION_EFFECT", category.todayAnimEffect);
                editor.putInt("SETTINGS_TODAY_ANIMATION_REPEAT_COUNT", category.todayAnimRepeatCount);
                editor.putInt("SETTINGS_DAY_NUMBER_TEXT_SIZE", category.dayNumberTextSize);
                // commit writes synchronously, so the values are on disk before the activity
                // restarts below and reads them again.
                editor.commit();
                // Finishing and then starting the same intent rebuilds the screen from scratch,
                // which is how the saved theme takes effect.
                category.finish();
                category.startActivity(category.getIntent());
                return;
            }
            case 8: {
                CompoundButton checkBox = (CheckBox)this.payload;
                try {
                    // The preference is written only when the box is checked, so the stored value
                    // is always true and an unchecked box leaves any earlier choice untouched.
                    if(checkBox.isChecked()) {
                        SharedPreferences.Editor editor = General.prefs.edit();
                        editor.putBoolean("SETTINGS_DO_NOT_ASK_AGAIN_EXACT_ALARM_PERMISSION", checkBox.isChecked());
                        editor.commit();
                    }
                    // The in-memory flag is set whether or not the box was checked, so the prompt
                    // counts as handled for the rest of the process either way.
                    General.exactAlarmPromptHandled = true;
                    ((Dialog)this.owner).dismiss();
                    return;
                }
                catch(Exception ignored) {
                    return;
                }
            }
            // The spinner is shown when the box is checked and removed from the layout when it is
            // not.
            case 9: {
                try {
                    // Any cast failure is caught and the spinner's visibility is left as it was.
                    boolean checked = ((CheckBox)this.payload).isChecked();
                    View spinner = (MaterialSpinner)this.owner;
                    if(checked) {
                        spinner.setVisibility(View.VISIBLE);
                    }
                    else {
                        spinner.setVisibility(View.GONE);
                    }
                }
                catch(Exception ignored) {
                }
                return;
            }
            // Toggles the item's selected state and reloads the whole list so the change is drawn.
            case 10: {
                ((CategoryItem)this.payload).selected = !((CategoryItem)this.payload).selected;
                ((MixedViewAdapter)this.owner).notifyDataSetChanged();
                // No other state changes; the adapter rebinds its rows, which is where the new
                // selection shows.
                return;
            }
            default: {
            }
        }
    }
}
