/*
 * Handles a click by showing the first of four panels, hiding the other three and refreshing the
 * activity's toolbar buttons. The mode set by the constructor decides the extra step. Mode 1, from
 * the activity constructor, also dismisses a dialog, while mode 0, from the picker constructor,
 * first hides the soft keyboard for an edit text. The owner and target fields hold loosely typed
 * objects that are cast back according to mode.
 */
package calendar.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Fixed by whichever constructor ran. onClick casts owner and target on the strength of this
     * value, so the three must stay in step.
     */
    public final int mode;
    public final Object owner;
    public final KeyEvent.Callback target;
    public final RelativeLayout panelOne;
    public final RelativeLayout panelTwo;
    public final RelativeLayout panelThree;
    public final RelativeLayout panelFour;

    public DialogButtonListener(CalendarActivity activity, RelativeLayout panelOne, RelativeLayout panelTwo, RelativeLayout panelThree, RelativeLayout panelFour, Dialog dialog) {
        this.mode = 1;
        this.owner = activity;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.target = dialog;
    }

    public DialogButtonListener(YearMonthPicker picker, EditText editText, RelativeLayout panelOne, RelativeLayout panelTwo, RelativeLayout panelThree, RelativeLayout panelFour) {
        this.mode = 0;
        this.owner = picker;
        this.target = editText;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Any mode other than 0 takes this branch, which expects owner to be a
            // CalendarActivity and target a Dialog.
            default: {
                this.panelOne.setVisibility(View.VISIBLE);
                // The hidden panels keep their layout space.
                this.panelTwo.setVisibility(View.INVISIBLE);
                this.panelThree.setVisibility(View.INVISIBLE);
                this.panelFour.setVisibility(View.INVISIBLE);
                CalendarActivity activity = (CalendarActivity) this.owner;
                activity.updateToolbarButtons();
                ((Dialog) this.target).dismiss();
                return;
            }
            case 0: {
                YearMonthPicker picker = (YearMonthPicker) this.owner;
                // The keyboard is hidden before the panels switch, using the picker's activity and
                // the stored edit text.
                General.hideKeyboard(picker.activity, (EditText) this.target);
                this.panelOne.setVisibility(View.VISIBLE);
                this.panelTwo.setVisibility(View.INVISIBLE);
                this.panelThree.setVisibility(View.INVISIBLE);
                this.panelFour.setVisibility(View.INVISIBLE);
                picker.activity.updateToolbarButtons();
                return;
            }
        }
    }
}
