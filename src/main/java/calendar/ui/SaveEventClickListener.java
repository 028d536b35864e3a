/*
 * Handles the save button of the entry editor. It reads the spinners, checkboxes and text fields
 * captured at construction and checks them. On valid input it shows the activity's progress dialog
 * and hands the values to a SaveEventTask on a new thread. Spinner indexes are mapped to stored
 * codes through General's value arrays. Bad input is reported with a toast, and an empty note also
 * shakes the note field and leaves the editor open.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.lanbenia.calendar.fin.g01.SlidingDrawer;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class SaveEventClickListener implements View.OnClickListener {

    public final CalendarActivity activity;
    public final MaterialSpinner intervalSpinner;
    public final MaterialSpinner repeatSpinner;
    public final MaterialSpinner iconSpinner;
    public final MaterialSpinner categorySpinner;
    public final TextView tagView;
    public final MaterialSpinner frequencySpinner;
    public final MaterialSpinner reminderSpinner;
    public final CheckBox flagCheckBox;
    public final EditText countEdit;
    public final EditText intervalEdit;
    public final EditText noteEdit;
    public final EditText repeatTimesEdit;
    public final CheckBox reminderCheckBox;
    /**
     * The editor dialog itself, closed after a save attempt; it may be null, which the click
     * handler allows.
     */
    public final Dialog dialog;

    public SaveEventClickListener(CalendarActivity activity, MaterialSpinner intervalSpinner, MaterialSpinner repeatSpinner, MaterialSpinner iconSpinner, MaterialSpinner categorySpinner, TextView tagView, MaterialSpinner frequencySpinner, MaterialSpinner reminderSpinner, CheckBox flagCheckBox, EditText countEdit, EditText intervalEdit, EditText noteEdit, EditText repeatTimesEdit, CheckBox reminderCheckBox, Dialog dialog) {
        this.activity = activity;
        this.intervalSpinner = intervalSpinner;
        this.repeatSpinner = repeatSpinner;
        this.iconSpinner = iconSpinner;
        this.categorySpinner = categorySpinner;
        this.tagView = tagView;
        this.frequencySpinner = frequencySpinner;
        this.reminderSpinner = reminderSpinner;
        this.flagCheckBox = flagCheckBox;
        this.countEdit = countEdit;
        this.intervalEdit = intervalEdit;
        this.noteEdit = noteEdit;
        this.repeatTimesEdit = repeatTimesEdit;
        this.reminderCheckBox = reminderCheckBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int selectedCommitType; int selectedRepeatIndex;
        CalendarActivity activity = this.activity;
        Dialog shownDialog = activity.colorDialog;
        // The shared colorDialog is closed first, before any check, so it is gone even when the
        // input is rejected.
        if (shownDialog.isShowing()) {
            activity.colorDialog.dismiss();
        }

        selectedCommitType = this.intervalSpinner.getSelectedIndex();
        selectedRepeatIndex = this.repeatSpinner.getSelectedIndex();
        // Each spinner index is used directly as a position in its General value array, so the
        // spinner items and the arrays must share order and length.
        String typeValue = General.entryTypeValues[this.iconSpinner.getSelectedIndex()];
        String statusValue = General.entryStatusValues[this.categorySpinner.getSelectedIndex()];
        // The selected tag is read from the view's tag object, not from its text, and it must be a
        // non-null String or the cast and trim fail.
        String currentSelectedTag = ((String) this.tagView.getTag()).trim();
        String countValue = General.notificationIntervalUnitValues[this.frequencySpinner.getSelectedIndex()];
        String selectedValue = General.notificationBeforeAfterValues[this.reminderSpinner.getSelectedIndex()];
        this.flagCheckBox.isChecked();
        String checkToCountValue = this.countEdit.getText().toString().trim();
        // A count that fails to parse is saved as 1, the value the field is reset to.
        int countValueToEnter = 0, intervalValueToEnter = 0, repeatTimesValueToEnter = 0;

        try {
            countValueToEnter = Integer.parseInt(checkToCountValue);
        } catch (NumberFormatException ex) {
            countValueToEnter = 1;
            this.countEdit.setText("1");
        }

        checkToCountValue = this.intervalEdit.getText().toString().trim();
        try {
            intervalValueToEnter = Integer.parseInt(checkToCountValue);
        } catch (NumberFormatException ex) {
            this.intervalEdit.setText("1");
        }

        boolean isValidInput = true;
        // A blank note is checked first and stops everything else, including the closing of the
        // editor and drawer further down.
        if (this.noteEdit.getText().toString().trim().length() == 0) {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(this.noteEdit);
            General.showToast(activity.getApplicationContext(), activity.getString(R.string.please_specify_icon_and_note), 2);
        } else {
            // A non-zero interval type needs an interval of at least one, while type 0 skips this
            // check.
            if (selectedCommitType != 0) {
                if (selectedCommitType == 0 || intervalValueToEnter <= 0) {
                    String message = activity.getString(R.string.invalid_interval);
                    Context context = activity.getApplicationContext();
                    General.showToast(context, message, 2);
                    isValidInput = false;
                }
            }

            if (isValidInput) {
                // Only repeat index 1 reads the times field, and it requires a count of at least
                // one.
                if (selectedRepeatIndex == 1) {
                    checkToCountValue = this.repeatTimesEdit.getText().toString().trim();
                    try {
                        repeatTimesValueToEnter = Integer.parseInt(checkToCountValue);
                    } catch (NumberFormatException ex) {
                        this.repeatTimesEdit.setText("1");
                    }

                    if (repeatTimesValueToEnter <= 0) {
                        isValidInput = false;
                        String message = activity.getString(R.string.invalid_repeat_times);
                        Context context = activity.getApplicationContext();
                        General.showToast(context, message, 2);
                    }
                }

                if (isValidInput) {
                    // Shown before the thread starts, so it is visible while the task runs.
                    activity.progressDialog.show();
                    // The entries are saved on a background thread
                    new Thread(new SaveEventTask(this, countValueToEnter, countValue, selectedValue, currentSelectedTag, typeValue, statusValue, selectedCommitType, intervalValueToEnter, selectedRepeatIndex, repeatTimesValueToEnter, 1)).start();

                }

            }

            // Reached on both valid and invalid input once the note is present, so an invalid
            // interval also closes the editor dialog and drawer.
            Dialog d = this.dialog;
            if (d != null) {
                if (d.isShowing()) {
                    d.dismiss();
                }

            }

            // The drawer is closed only when it is open, then redrawn and laid out again.
            SlidingDrawer drawer = activity.drawer;
            if (drawer != null) {
                if (drawer.isOpen) {
                    drawer.close();
                    drawer.invalidate();
                    drawer.requestLayout();
                }

            }
        }
    }
}
