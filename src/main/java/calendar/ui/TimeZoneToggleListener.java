/*
 * Reacts to clicks on a checkbox that governs an optional text field, with mode choosing what
 * follows. Mode 0 shows or hides the label. When the box is checked and exact alarms cannot be
 * scheduled, it asks for that permission in a custom dialog. Any other mode handles the category's
 * time zone id: unchecking clears it, and checking fills it with the device zone when empty and
 * shows that zone's description.
 */
package calendar.ui;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.alarm.AlarmScheduler;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

import java.util.TimeZone;

public final class TimeZoneToggleListener implements View.OnClickListener {
    public final int mode;
    public final MainCategory category;
    /**
     * Only the checked state of box is read, in every mode.
     */
    public final CheckBox box;
    public final TextView label;

    public TimeZoneToggleListener(MainCategory mainCategory, CheckBox checkBox, TextView textView, int mode) {
        this.mode = mode;
        this.category = mainCategory;
        this.box = checkBox;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        TextView textView = this.label;
        MainCategory mainCategory = this.category;
        CompoundButton compoundButton = this.box;
        // The field's row, caption included, shows while the box is checked.
        ((View) textView.getParent()).setVisibility(compoundButton.isChecked() ? View.VISIBLE : View.GONE);
        switch (mode) {
            case 0:
                if (compoundButton.isChecked()) {
                    textView.setVisibility(View.VISIBLE);
                    if (AlarmScheduler.canScheduleExactAlarms()) {
                        return;
                    }
                    // Both prompt flags are cleared right before the test, so on API 31 and later
                    // the dialog appears every time exact alarms are not allowed; below 31 nothing
                    // is shown.
                    General.alarmPromptSkipped = false;
                    General.alarmPromptDenied = false;
                    int defaultState = MainCategory.DEFAULT_STATE;
                    try {
                        // Ask for the exact alarm permission on Android 12 and later.
                        if (Build.VERSION.SDK_INT >= 31 && !General.alarmPromptSkipped && !General.alarmPromptDenied) {
                            View content = View.inflate(mainCategory, R.layout.dialog_dont_ask_ok_cancel, null);
                            Dialog dialog = new Dialog(mainCategory);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Back and outside taps do not close the dialog; its OK and Cancel
                            // listeners each receive the dialog and the do-not-ask checkbox.
                            dialog.setCancelable(false);
                            dialog.setContentView(content);
                            Window window = dialog.getWindow();
                            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            dialog.getWindow().getAttributes().dimAmount = 0.7f;
                            TextView contentText = (TextView) dialog.findViewById(R.id.tvContent);
                            Button okButton = (Button) dialog.findViewById(R.id.btnOK);
                            Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
                            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.chkDoNotAskAgain);
                            contentText.setText(R.string.ask_schedule_exact_alarm_permission);
                            okButton.setOnClickListener(new ActionClickListener(mainCategory, checkBox, dialog, 1));
                            cancelButton.setOnClickListener(new ThemeClickListener(checkBox, dialog, 8, false));
                            dialog.show();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                textView.setVisibility(View.GONE);
                return;
            default:
                try {
                    if (!compoundButton.isChecked()) {
                        mainCategory.timeZoneId = "";
                        textView.setVisibility(View.GONE);
                        textView.setText("");
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        // An empty id, as left after unchecking, is replaced by the device's
                        // current zone id.
                        if (mainCategory.timeZoneId.isEmpty()) {
                            mainCategory.timeZoneId = TimeZone.getDefault().getID();
                        }
                        RecordData recordData = General.findTimeZoneItem(mainCategory.timeZoneId);
                        // The label reads "(second) fourth" from the matching record, so a record
                        // with second A and fourth B gives "(A) B"; an id with no record leaves it
                        // empty.
                        textView.setText(recordData != null ? "(" + recordData.second + ") " + recordData.fourth : "");
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
