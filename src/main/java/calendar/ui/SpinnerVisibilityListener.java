/*
 * When one spinner's selection changes, this listener resets a second spinner to its first item.
 * It then shows that spinner with a companion text view if the chosen entry type is "T", and hides
 * both otherwise. The mode given at construction chooses the branch that runs.
 */
package calendar.ui;

import android.view.View;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.jaredrummler.materialspinner.MaterialSpinner;


public final class SpinnerVisibilityListener implements MaterialSpinner.OnItemSelectedListener {

    public final MaterialSpinner spinner;
    public final TextView dependentView;
    public final int mode;

    public SpinnerVisibilityListener(MaterialSpinner targetSpinner, TextView targetView, int sp) {
        this.mode = sp;

        this.spinner = targetSpinner;
        this.dependentView = targetView;
    }

    @Override
    public final void onItemSelected(MaterialSpinner view, int pos, long id, Object item) {
        switch (mode) {
            case 0:
                MaterialSpinner target = this.spinner;
                // The reset runs before the visibility change, so a hidden spinner still holds
                // index 0 when it is shown again.
                target.setSelectedIndex(0);
                // pos indexes General.entryTypeValues, so the listened spinner's items must follow
                // that array; the match ignores case, so "t" counts as well.
                if (General.entryTypeValues[pos].compareToIgnoreCase("T") == 0) {
                    this.dependentView.setVisibility(View.VISIBLE);
                    target.setVisibility(View.VISIBLE);
                } else {
                    this.dependentView.setVisibility(View.GONE);
                    target.setVisibility(View.GONE);
                }
                break;
            default:
                target = this.spinner;
                target.setSelectedIndex(0);
                if (General.entryTypeValues[pos].compareToIgnoreCase("T") == 0) {
                    this.dependentView.setVisibility(View.VISIBLE);
                    target.setVisibility(View.VISIBLE);
                } else {
                    this.dependentView.setVisibility(View.GONE);
                    target.setVisibility(View.GONE);
                }
                break;
        }
    }
}
