/*
 * Handles taps on list items in one of two modes, set by the constructor. Mode 0 writes the tapped
 * position as a 1-based count and restarts the count animation kept on MainCategory. Mode 1 picks
 * a time zone from a search list, stores its id on MainCategory, shows its label in the output
 * view and closes the search dialog.
 */
package calendar.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final MainCategory category;
    public final TextView output;
    public final View anchor;

    public ItemClickListener(final MainCategory category, ListView list, final TextView tzInput) {
        this.mode = 1;
        this.category = category;
        this.anchor = list;
        this.output = tzInput;
    }

    public ItemClickListener(final EditText qtyInput, final TextView outInput, MainCategory context) {
        this.mode = 0;
        this.category = context;
        this.output = outInput;
        this.anchor = qtyInput;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        switch (this.mode) {
            case 0: {
                final MainCategory context = this.category;
                // Positions start at 0, so the first row gives a count of 1.
                final String val = String.valueOf(position + 1);
                final TextView res = this.output;
                final EditText qtys = (EditText) this.anchor;

                res.setText(val);

                // An empty quantity field is filled with "0" so that the parse below has text to
                // read.
                if (qtys.getText().length() == 0) {
                    qtys.setText("0");
                    qtys.invalidate();
                }

                int quantityVal;
                try {
                    quantityVal = Integer.parseInt(qtys.getText().toString());
                } catch (NumberFormatException ex) {
                    quantityVal = 0;
                }

                if (quantityVal > 0) {
                    if (context.countAnimation != null) {
                        context.countAnimation.stop(true);
                    }
                    // Passing position, which is one below the new count, matches the
                    // count-minus-one start used by CountTextWatcher.
                    context.countAnimation = General.playAnimation(res, position, quantityVal);
                }
                break;
            }
            case 1: {
                MainCategory context = this.category;
                try {
                    InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((ListView) this.anchor).getApplicationWindowToken(), 0);
                    TextView tzz = v.findViewById(R.id.tvCity);
                    // The zone id comes from the tag of the row's city view, not from its text.
                    context.timeZoneId = tzz.getTag().toString();
                    RecordData selected = General.findTimeZoneItem(context.timeZoneId);
                    // The label is the record's second field in parentheses, followed by its
                    // fourth field.
                    String sav =
                            "(" + selected.second + ") " +
                                    selected.fourth;
                    this.output.setText(sav);
                    context.searchDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

}
