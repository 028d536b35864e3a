/*
 * Handles two kinds of button click, chosen by the constructor that built the listener. Mode 0
 * checks a note field and the selected dates, then saves new entries on a worker thread while a
 * progress dialog is shown. Mode 1 moves a day's events to a newly picked date and then closes its
 * dialog. The target, extra and dialog fields hold different objects in each mode and are cast
 * back to the right types in onClick.
 */
package calendar.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class EntryClickListener implements View.OnClickListener {

    /**
     * 0 for the new-entry constructor and 1 for the move-events constructor; onClick switches on
     * this value.
     */
    public final int mode;
    public final CalendarActivity activity;
    public final DatePickerView datePicker;
    public final Object target;
    public final Object extra;
    public final KeyEvent.Callback dialog;

    public EntryClickListener(CalendarActivity activity, EditText entry, DatePickerView datePicker,
                              MaterialSpinner iconSpinner, MaterialSpinner priorSpinner) {
        this.mode = 0;
        this.activity = activity;
        this.target = entry;
        this.datePicker = datePicker;
        this.extra = iconSpinner;
        // The priority spinner is kept in the field typed KeyEvent.Callback, which a View and a
        // Dialog both implement, so mode 1 can store its Dialog in the same field.
        this.dialog = priorSpinner;
    }

    public EntryClickListener(final CalendarActivity activity, DatePickerView datePicker, Date date,
                              ArrayList originalEvents, Dialog dialog) {
        this.mode = 1;
        this.activity = activity;
        this.datePicker = datePicker;
        this.target = date;
        this.extra = originalEvents;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                CalendarActivity activity = this.activity;
                EditText entry = (EditText) this.target;
                DatePickerView datePicker = this.datePicker;
                General.hideKeyboard(activity, entry);

                // A blank or whitespace-only note shakes the field and shows a toast; the dates
                // are checked only once a note is present.
                if (entry.getText().toString().trim().length() == 0) {
                    YoYo.with(Techniques.Shake).duration(700).playOn(entry);
                    General.showToast(activity.getApplicationContext(), activity.getString(R.string.please_specify_icon_and_note),
                            2);
                } else {
                    if (datePicker.getSelectedDates().size() == 0) {
                        YoYo.with(Techniques.Shake).duration(700).playOn(datePicker);
                        General.showToast(activity.getApplicationContext(), activity.getString(R.string.please_specify_date),
                                2);
                    } else {
                        // The progress dialog is shown before the thread starts and is dismissed
                        // on the UI thread whether or not the save succeeds.
                        activity.progressDialog.show();
                        new Thread(() -> {
                            // The spinner indices pick the type and status from General's value
                            // arrays, so each spinner's item order must match the order of its
                            // array.
                            if (General.saveNewEntries(datePicker.getSelectedDates(), activity.selectedIconPath, entry.getText().toString().trim(), activity.selectedColor,
                                    General.entryTypeValues[((MaterialSpinner) this.extra).getSelectedIndex()],
                                    General.entryStatusValues[((MaterialSpinner) this.dialog).getSelectedIndex()])) {
                                // The grid, badge and widgets are views: they refresh on the
                                // UI thread.
                                activity.runOnUiThread(() -> {
                                activity.calendarFragment.refresh(true);
                                General.updateBadgeCount(activity);
                                General.updateWidgets(activity);
                                });
                            }
                            // The note is cleared after every save attempt, including a failed
                            // one.
                            activity.runOnUiThread(() -> {
                                activity.progressDialog.dismiss();
                                entry.setText("");
                            });
                        }).start();
                    }
                }
                break;
            }
            case 1: {
                Date newDate = this.datePicker.getSelectedDate();
                // Both dates are reduced to yyyyMMdd strings in the default time zone, so picking
                // another time on the same day saves nothing; only a change of calendar day does.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                sdf.setTimeZone(General.defaultTimeZone);
                String existingDate = sdf.format((java.util.Date) this.target);
                String newDateStr = sdf.format(newDate);
                if (existingDate.compareTo(newDateStr) != 0) {
                    ArrayList originalEvents = (ArrayList) this.extra;
                    CalendarActivity activity = this.activity;
                    // Unlike mode 0, this save runs on the UI thread, and the refresh happens only
                    // after a successful save.
                    if (General.saveEvents(newDate, originalEvents)) {
                        activity.calendarFragment.refresh(true);
                        General.updateBadgeCount(activity);
                        General.updateWidgets(activity);
                    }
                }
                ((Dialog) this.dialog).dismiss();
                break;
            }
        }
    }

}
