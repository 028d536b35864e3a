package calendar.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.MainCategory;

/**
 * OK of the "today animation" picker: keeps the effect shown in the preview (shown 1-based) and
 * the repeat count typed in the field, writes them as "effect-count" on the theme screen and
 * closes the picker. They are saved with the theme.
 */
public final class AnimationPickOkListener implements View.OnClickListener {
    public final MainCategory category;
    public final EditText timesInput;
    public final TextView previewText;
    public final Dialog dialog;

    public AnimationPickOkListener(MainCategory category, EditText timesInput, TextView previewText, Dialog dialog) {
        this.category = category;
        this.timesInput = timesInput;
        this.previewText = previewText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int effect;
        int times;
        try {
            // The preview is 1-based and the stored effect is 0-based. Text that is not a number
            // gives effect 0.
            effect = Integer.parseInt(previewText.getText().toString().trim()) - 1;
        } catch (NumberFormatException e) {
            effect = 0;
        }
        try {
            // The leading "0" turns an empty field into 0, and "12" parses as "012", which is 12.
            // A value too large for an int also gives 0.
            times = Integer.parseInt("0" + timesInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            times = 0;
        }
        category.todayAnimEffect = effect;
        category.todayAnimRepeatCount = times;
        // Example: stored effect 2 with 5 repeats shows as "3-5".
        category.todayAnimRepeatCountText.setText(String.valueOf(effect + 1) + "-" + String.valueOf(times));
        dialog.dismiss();
    }
}
