package calendar.ui;

import android.app.Activity;
import android.widget.EditText;

import com.lanbenia.calendar.fin.g01.General;

import java.util.Date;

/**
 * Date listener of the add-entry dialog's picker: picking or unpicking a date closes the keyboard
 * of the entry text, so the picker is not hidden behind it.
 */
public final class DatePickKeyboardHider implements DatePickerCallback {
    public final Activity activity;
    public final EditText textInput;

    public DatePickKeyboardHider(Activity activity, EditText textInput) {
        this.activity = activity;
        this.textInput = textInput;
    }

    @Override
    public void onDateSelected(Date date) {
        // Both outcomes close the keyboard. The picked date itself is not used here.
        General.hideKeyboard(activity, textInput);
    }

    @Override
    public void onCancel() {
        General.hideKeyboard(activity, textInput);
    }
}
