/*
 * Writes an event on a worker thread after a form has passed validation. The constructor captures
 * values already parsed on the UI thread; run reads the note and check boxes back from the
 * originating listener, builds an optional notification string, and either updates the entry being
 * edited or adds new entries through General. It ends by posting a SaveFollowUp to the activity's
 * UI thread.
 */
package calendar.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanbenia.calendar.fin.g01.General;

public final class SaveEventTask implements Runnable {
    /**
     * A FormClickListener when kind is 0, otherwise a SaveEventClickListener; run casts it by
     * kind.
     */
    public final View.OnClickListener listener;
    /**
     * The four notify values reach storage only when the listener's notification box is checked.
     */
    public final int notifyInterval;
    public final String notifyUnit;
    public final String notifyWhen;
    public final String notifyTag;
    public final String entryType;
    public final String entryStatus;
    /**
     * Repeat mode 0 uses the start date as both ends of the range.
     */
    public final int repeatMode;
    public final int repeatInterval;
    /**
     * 0 repeats until the activity's end date and 1 repeats repeatCount times.
     */
    public final int repeatEndMode;
    public final int repeatCount;
    public final int kind;

    public SaveEventTask(View.OnClickListener listener, int notifyInterval, String notifyUnit, String notifyWhen, String notifyTag, String entryType, String entryStatus, int repeatMode, int repeatInterval, int repeatEndMode, int repeatCount, int kind) {
        // FormClickListener always passes 0 here.
        this.kind = kind;
        this.listener = listener;
        this.notifyInterval = notifyInterval;
        this.notifyUnit = notifyUnit;
        this.notifyWhen = notifyWhen;
        this.notifyTag = notifyTag;
        this.entryType = entryType;
        this.entryStatus = entryStatus;
        this.repeatMode = repeatMode;
        this.repeatInterval = repeatInterval;
        this.repeatEndMode = repeatEndMode;
        this.repeatCount = repeatCount;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            FormClickListener formLst = (FormClickListener) this.listener;

            // Widget values are read here on the worker thread, so they reflect the form when run
            // executes, not when the click happened.
            String note = ((EditText) formLst.noteInput).getText().toString().trim();
            boolean shareInfo = ((CheckBox) formLst.shareBox).isChecked();
            String forCalendar = "";
            // An unchecked box leaves an empty notification string rather than null.
            if (formLst.allDayBox.isChecked()) {
                forCalendar = General.buildNotification(notifyInterval, notifyUnit, notifyWhen, notifyTag);
            }

            ActivityHolder hold = ((ActivityHolder) formLst.owner);

            // A non-empty editingStartDate means an existing entry is being edited; it wins over
            // every repeat setting, so editing never adds entries.
            if (hold.activity.editingStartDate.length() > 0) {
                General.updateStoredEntry(hold.activity.editingStartDate,
                        hold.activity.selectedIconPath, note, hold.activity.selectedColor,
                        entryType, entryStatus,
                        hold.activity.editingFlags,
                        forCalendar);
            } else if (repeatMode == 0) {
                General.addRepeatingEventsUntil(hold.activity.startDate,
                        hold.activity.startDate, repeatMode, repeatInterval, shareInfo,
                        hold.activity.selectedIconPath, note, hold.activity.selectedColor,
                        entryType, entryStatus,
                        hold.activity.editingFlags,
                        forCalendar);
            } else if (repeatEndMode == 0) {
                General.addRepeatingEventsUntil(hold.activity.startDate,
                        hold.activity.endDate, repeatMode, repeatInterval, shareInfo,
                        hold.activity.selectedIconPath, note, hold.activity.selectedColor,
                        entryType, entryStatus,
                        hold.activity.editingFlags,
                        forCalendar);
            } else if (repeatEndMode == 1) {
                // A repeatEndMode other than 0 or 1 falls through every branch, so nothing is
                // written but the follow-up still runs.
                General.addRepeatingEventsByCount(hold.activity.startDate,
                        repeatCount, repeatMode, repeatInterval, shareInfo,
                        hold.activity.selectedIconPath, note, hold.activity.selectedColor,
                        entryType, entryStatus,
                        hold.activity.editingFlags,
                        forCalendar);
            }

            // Posted after the write returns, with 17 for this branch; the form's progress dialog
            // was shown before this thread started.
            hold.activity.runOnUiThread(new SaveFollowUp(17, this));
            break;
        }
        // Same flow for a SaveEventClickListener: reminderCheckBox supplies the share flag and
        // flagCheckBox gates the notification string.
        default: {
            SaveEventClickListener lst = (SaveEventClickListener) listener;
            String note = lst.noteEdit.getText().toString().trim();
            boolean shareInfo = lst.reminderCheckBox.isChecked();
            String forCalendar = "";
            if (lst.flagCheckBox.isChecked()) {
                forCalendar = General.buildNotification(notifyInterval, notifyUnit, notifyWhen, notifyTag);
            }

            if (lst.activity.editingStartDate.length() > 0) {
                General.updateStoredEntry(lst.activity.editingStartDate,
                        lst.activity.selectedIconPath, note, lst.activity.selectedColor,
                        entryType, entryStatus,
                        lst.activity.editingFlags,
                        forCalendar);
            } else if (repeatMode == 0) {
                General.addRepeatingEventsUntil(lst.activity.startDate,
                        lst.activity.startDate, repeatMode, repeatInterval, shareInfo,
                        lst.activity.selectedIconPath, note, lst.activity.selectedColor,
                        entryType, entryStatus,
                        lst.activity.editingFlags,
                        forCalendar);
            } else if (repeatEndMode == 0) {
                General.addRepeatingEventsUntil(lst.activity.startDate,
                        lst.activity.endDate, repeatMode, repeatInterval, shareInfo,
                        lst.activity.selectedIconPath, note, lst.activity.selectedColor,
                        entryType, entryStatus,
                        lst.activity.editingFlags,
                        forCalendar);
            } else if (repeatEndMode == 1) {
                General.addRepeatingEventsByCount(lst.activity.startDate,
                        repeatCount, repeatMode, repeatInterval, shareInfo,
                        lst.activity.selectedIconPath, note, lst.activity.selectedColor,
                        entryType, entryStatus,
                        lst.activity.editingFlags,
                        forCalendar);
            }

            // Posts SaveFollowUp with 18 instead of 17.
            lst.activity.runOnUiThread(new SaveFollowUp(18, this));
            break;
        }
        }
    }
}
