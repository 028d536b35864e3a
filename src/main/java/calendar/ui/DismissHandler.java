/*
 * Refreshes the calendar view when a dialog closes, with the mode choosing the follow-up work and
 * the type that target is cast to. Modes 0 to 2 expect target to be a CalendarActivity. Mode 0
 * also updates the toolbar buttons, while 1 and 2 update the badge count and widgets in different
 * orders. Any other mode expects a YearMonthPicker and reaches the activity through its activity
 * field.
 */
package calendar.ui;

import android.content.DialogInterface;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int mode;
    /**
     * Cast only when the dialog is dismissed, so a target of the wrong type for the mode throws
     * ClassCastException then, not at construction.
     */
    public final Object target;

    public DismissHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                CalendarActivity activity = (CalendarActivity) target;
                activity.calendarFragment.refresh(true);
                activity.updateToolbarButtons();
                break;
            }
            case 1: {
                CalendarActivity activity = (CalendarActivity) target;
                activity.calendarFragment.refresh(true);
                General.updateBadgeCount(activity);
                General.updateWidgets(activity);
                break;
            }
            case 2: {
                CalendarActivity activity = (CalendarActivity) target;
                General.updateBadgeCount(activity);
                General.updateWidgets(activity);
                activity.calendarFragment.refresh(true);
                break;
            }
            // Covers every mode other than 0 to 2.
            default: {
                YearMonthPicker host = (YearMonthPicker) target;
                General.updateBadgeCount(host.activity);
                General.updateWidgets(host.activity);
                host.activity.calendarFragment.refresh(true);
                break;
            }
        }
    }
}
