/*
 * Reacts to edits of a quantity field by reading that quantity and the count shown next to it.
 * When the quantity is positive, it restarts the count animation kept on the shared MainCategory,
 * stopping any earlier one first, so only the newest animation is stored there.
 */
package calendar.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;

public final class CountTextWatcher implements TextWatcher {

    public final EditText quantityInput;
    public final TextView countInput;
    public final MainCategory context;

    public CountTextWatcher(final EditText quantityInput, final TextView countInput,
                            MainCategory context) {
        this.context = context;
        this.quantityInput = quantityInput;
        this.countInput = countInput;
    }

    @Override
    public void afterTextChanged(Editable s) {

        int quantityVal;
        int countVal;

        try {
            // Prefixing "0" lets an empty field parse as 0. Text with a sign or other non-digits
            // fails to parse, so the field is reset to "0" and the quantity counts as zero.
            quantityVal = Integer.parseInt("0" + quantityInput.getText().toString().trim());
        } catch (NumberFormatException ex) {
            quantityInput.setText("0");
            quantityVal = 0;
        }

        try {
            countVal = Integer.parseInt("0" + countInput.getText().toString().trim());
        } catch (NumberFormatException ex) {
            countVal = 0;
        }

        if (quantityVal > 0) {
            if (context.countAnimation != null) {
                context.countAnimation.stop(true);
            }
            // The animation starts one below the shown count: a count of 3 with quantity 10 passes
            // 2 and 10.
            context.countAnimation = General.playAnimation(countInput, countVal - 1, quantityVal);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
