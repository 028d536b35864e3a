/*
 * Handles a click in one of two modes set by the constructor. Kind 0 validates an event form
 * (note, repeat interval, repeat count), then shows the activity's progress dialog and saves on a
 * background thread through SaveEventTask, which reads more values back from this listener's
 * fields. Kind 1 asks the user to confirm a reset to defaults in a modal dialog whose OK button is
 * handled by ThemeClickListener. Fields are typed View or Object because the two constructors put
 * different widget types into the same slots, so every cast in onClick and SaveEventTask depends
 * on kind.
 */
package calendar.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.ExpButton;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.MoonDayView;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Date;

public final class FormClickListener implements View.OnClickListener
{
    public final TextView labelView;
    public final CheckBox allDayBox;
    public final LinearLayout buttonRow;
    public final ImageView colorView;
    public final View colorSpinner;
    public final TextView intervalInput;
    public final RelativeLayout intervalRow;
    public final View optionButtonA;
    public final View optionButtonB;
    public final View optionButtonC;
    public final View optionButtonD;
    public final LinearLayout footerRow;
    public final ImageView iconView;
    public final View iconSpinner;
    public final View repeatCountInput;
    public final View typeSpinner;
    public final View categorySpinner;
    public final TextView noteInput;
    public final RelativeLayout headerRow;
    public final RelativeLayout repeatRow;
    public final View repeatInput;
    /**
     * An ActivityHolder for kind 0, a MainCategory for kind 1.
     */
    public final Object owner;
    public final TextView titleView;
    public final View repeatSpinner;
    public final View repeatUnitSpinner;
    public final View shareBox;
    /**
     * 0 for the event form, 1 for the reset confirmation; set by whichever constructor ran.
     */
    public final int kind;
    /**
     * Holds a String for kind 0 and an ExpButton for kind 1.
     */
    public final Object payload;
    /**
     * Holds a Date for kind 0 and an ExpButton for kind 1.
     */
    public final Object startDate;

    /**
     * Builds the kind 1 listener; the form-named slots receive layouts, image views, a MoonDayView
     * and ExpButtons, none of which onClick casts for this kind.
     */
    public FormClickListener(MainCategory owner, RelativeLayout headerRow, LinearLayout footerRow, TextView titleView, TextView labelView, RelativeLayout repeatRow, RelativeLayout intervalRow, TextView noteInput, TextView intervalInput, LinearLayout buttonRow, LinearLayout repeatInput, ImageView iconView, ImageView colorView, ImageView repeatCountInput, MoonDayView iconSpinner, ImageView typeSpinner, ImageView categorySpinner, ImageView colorSpinner, ExpButton repeatSpinner, ExpButton repeatUnitSpinner, ExpButton shareBox, ExpButton startDate, ExpButton payload, ExpButton optionButtonA, ExpButton optionButtonB, ExpButton optionButtonC, ExpButton optionButtonD, CheckBox allDayBox) {
        super();
        this.kind = 1;
        this.owner = owner;
        this.headerRow = headerRow;
        this.footerRow = footerRow;
        this.titleView = titleView;
        this.labelView = labelView;
        this.repeatRow = repeatRow;
        this.intervalRow = intervalRow;
        this.noteInput = noteInput;
        this.intervalInput = intervalInput;
        this.buttonRow = buttonRow;
        this.repeatInput = repeatInput;
        this.iconView = iconView;
        this.colorView = colorView;
        this.repeatCountInput = repeatCountInput;
        this.iconSpinner = iconSpinner;
        this.typeSpinner = typeSpinner;
        this.categorySpinner = categorySpinner;
        this.colorSpinner = colorSpinner;
        this.repeatSpinner = repeatSpinner;
        this.repeatUnitSpinner = repeatUnitSpinner;
        this.shareBox = shareBox;
        this.startDate = startDate;
        this.payload = payload;
        this.optionButtonA = optionButtonA;
        this.optionButtonB = optionButtonB;
        this.optionButtonC = optionButtonC;
        this.optionButtonD = optionButtonD;
        this.allDayBox = allDayBox;
    }

    /**
     * Builds the kind 0 listener; the edit texts and check boxes must stay attached to the form,
     * because the save reads their current values later on a worker thread.
     */
    public FormClickListener(ActivityHolder owner, EditText noteInput, MaterialSpinner iconSpinner, MaterialSpinner typeSpinner, MaterialSpinner categorySpinner, MaterialSpinner colorSpinner, TextView titleView, MaterialSpinner repeatSpinner, MaterialSpinner repeatUnitSpinner, CheckBox allDayBox, EditText intervalInput, EditText repeatInput, EditText repeatCountInput, CheckBox shareBox, Date startDate, String payload, RelativeLayout headerRow, RelativeLayout repeatRow, LinearLayout footerRow, LinearLayout buttonRow, RelativeLayout intervalRow, RelativeLayout optionButtonA, RelativeLayout optionButtonB, RelativeLayout optionButtonC, RelativeLayout optionButtonD, TextView labelView, ImageView iconView, ImageView colorView) {
        super();
        this.kind = 0;
        this.owner = owner;
        this.noteInput = noteInput;
        this.iconSpinner = iconSpinner;
        this.typeSpinner = typeSpinner;
        this.categorySpinner = categorySpinner;
        this.colorSpinner = colorSpinner;
        this.titleView = titleView;
        this.repeatSpinner = repeatSpinner;
        this.repeatUnitSpinner = repeatUnitSpinner;
        this.allDayBox = allDayBox;
        this.intervalInput = intervalInput;
        this.repeatInput = repeatInput;
        this.repeatCountInput = repeatCountInput;
        this.shareBox = shareBox;
        this.startDate = startDate;
        this.payload = payload;
        this.headerRow = headerRow;
        this.repeatRow = repeatRow;
        this.footerRow = footerRow;
        this.buttonRow = buttonRow;
        this.intervalRow = intervalRow;
        this.optionButtonA = optionButtonA;
        this.optionButtonB = optionButtonB;
        this.optionButtonC = optionButtonC;
        this.optionButtonD = optionButtonD;
        this.labelView = labelView;
        this.iconView = iconView;
        this.colorView = colorView;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final ActivityHolder owner = (ActivityHolder)this.owner;
                final CalendarActivity activity = owner.activity;
                final EditText noteEdit = (EditText)this.noteInput;
                // The keyboard is hidden before any validation, so it goes away even when a toast
                // follows.
                General.hideKeyboard(activity, noteEdit);
                // The iconSpinner index is the repeat mode, where 0 stores a single entry, and the
                // typeSpinner index is the repeat end mode, where 0 means until the end date and 1
                // means by count.
                final int repeatMode = ((MaterialSpinner)this.iconSpinner).getSelectedIndex();
                final int repeatEndMode = ((MaterialSpinner)this.typeSpinner).getSelectedIndex();
                // Spinner indexes map straight into the General value arrays, so no spinner may
                // offer more items than its array holds.
                final String entryType = General.entryTypeValues[((MaterialSpinner)this.categorySpinner).getSelectedIndex()];
                final String entryStatus = General.entryStatusValues[((MaterialSpinner)this.colorSpinner).getSelectedIndex()];
                // The title view's tag must already hold a String; it is trimmed and passed on as
                // the notification tag.
                final String notifyTag = ((String)this.titleView.getTag()).trim();
                final String notifyUnit = General.notificationIntervalUnitValues[((MaterialSpinner)this.repeatSpinner).getSelectedIndex()];
                final String notifyWhen = General.notificationBeforeAfterValues[((MaterialSpinner)this.repeatUnitSpinner).getSelectedIndex()];
                this.allDayBox.isChecked();
                final EditText intervalEdit = (EditText)this.intervalInput;
                final String intervalText = intervalEdit.getText().toString().trim();
                int notifyInterval;
                try {
                    notifyInterval = Integer.parseInt(intervalText);
                }
                catch (NumberFormatException ex) {
                    // Unparsable text resets the field to 1, but this save carries 0: an interval
                    // box reading abc shows 1 afterwards while 0 goes to SaveEventTask.
                    intervalEdit.setText("1");
                    notifyInterval = 0;
                }
                final EditText repeatEdit = (EditText)this.repeatInput;
                final String repeatText = repeatEdit.getText().toString().trim();
                int repeatInterval;
                try {
                    repeatInterval = Integer.parseInt(repeatText);
                }
                catch (NumberFormatException ex) {
                    repeatEdit.setText("1");
                    // A bad repeat interval becomes 0, which the check below rejects only when a
                    // repeat mode is chosen.
                    repeatInterval = 0;
                }
                // The empty-note check comes first, so with an empty note and a bad interval only
                // the note toast appears; the note field also shakes for 700 ms.
                if (noteEdit.getText().toString().trim().isEmpty()) {
                    General.showToast(activity.getApplicationContext(), activity.getString(R.string.please_specify_icon_and_note), 2);
                    YoYo.with(Techniques.Shake).duration(700L).playOn(noteEdit);
                }
                else if (repeatMode != 0 && repeatInterval <= 0) {
                    // With repeat mode 0 the interval is never checked, so a blank interval box
                    // still lets a single entry be saved.
                    General.showToast(activity.getApplicationContext(), activity.getString(R.string.invalid_interval), 2);
                }
                else {
                    int repeatCount = 0;
                    boolean valid = true;
                    // The count is read and checked only for end mode 1; other end modes keep
                    // repeatCount at 0.
                    if (repeatEndMode == 1) {
                        final EditText countEdit = (EditText)this.repeatCountInput;
                        final String countText = countEdit.getText().toString().trim();
                        try {
                            repeatCount = Integer.parseInt(countText);
                        }
                        catch (NumberFormatException ex) {
                            countEdit.setText("1");
                            repeatCount = 0;
                        }
                        // Zero, negative and unparsable counts all fail here, and no save starts.
                        if (repeatCount <= 0) {
                            General.showToast(activity.getApplicationContext(), activity.getString(R.string.invalid_repeat_times), 2);
                            valid = false;
                        }
                    }
                    if (valid) {
                        // The progress dialog is shown on the UI thread before the worker starts;
                        // SaveEventTask posts a SaveFollowUp back to the UI thread when it
                        // finishes.
                        activity.progressDialog.show();
                        // The final argument 0 selects the form branch in SaveEventTask.run, which
                        // casts the listener back to FormClickListener.
                        final Thread thread = new Thread(new SaveEventTask(this, notifyInterval, notifyUnit, notifyWhen, notifyTag, entryType, entryStatus, repeatMode, repeatInterval, repeatEndMode, repeatCount, 0));
                        thread.start();
                    }
                }
                break;
            }
            case 1: {
                final MainCategory category = (MainCategory)this.owner;
                try {
                    // A fresh dialog is built on each click from the dialog_ok_cancel layout;
                    // being non-cancelable, it ignores the back key and outside touches.
                    final View layout = View.inflate(category, R.layout.dialog_ok_cancel, null);
                    final Dialog dialog = new Dialog(category);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(layout);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    // Sets the dim level behind the dialog to 0.7 on a scale from 0 to 1.
                    dialog.getWindow().getAttributes().dimAmount = 0.7f;
                    final TextView contentText = (TextView)dialog.findViewById(R.id.tvContent);
                    final Button okButton = (Button)dialog.findViewById(R.id.btnOK);
                    final Button cancelButton = (Button)dialog.findViewById(R.id.btnCancel);
                    contentText.setText(R.string.reset_to_default);
                    // OK passes this listener and the dialog to ThemeClickListener with the value
                    // 6; Cancel goes to DismissDialogListener with the value 4.
                    okButton.setOnClickListener(new ThemeClickListener(this, 6, dialog));
                    cancelButton.setOnClickListener(new DismissDialogListener(dialog, 4));
                    dialog.show();
                }
                catch (Exception ex) {
                    // Any failure while building the dialog is swallowed and no dialog appears.
                    break;
                }
                break;
            }
        }
    }
}
