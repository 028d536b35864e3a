/*
 * Adapts an event form to the repeat choice picked in a spinner. Position 0 means a single date:
 * the title reads "on date", only the start panel shows, and the end panel, period panel and
 * checkbox are hidden. Any other position shows the start, end and period panels, shows labelB and
 * hides labelC and the edit text. It then sets the unit word and shows the checkbox only for
 * months and years. Both mode branches run the same steps, so mode does not change the result.
 */
package calendar.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

public final class RepeatUnitListener implements MaterialSpinner.OnItemSelectedListener
{
  public final TextView label, labelB, labelC, unitLabel;
  public final LinearLayout panelA, panelB;
  public final RelativeLayout panelC;
  public final CheckBox checkBox;
  public final EditText editText;
  public final int mode;

  /**
   * Some parameters are stored under other names: reverseA goes to checkBox, dateA to editText and
   * valueA to unitLabel.
   */
  public RepeatUnitListener(TextView label, LinearLayout panelA, LinearLayout panelB, RelativeLayout panelC, CheckBox reverseA, TextView labelB, TextView labelC, EditText dateA, TextView valueA, int mode)
  {
    this.mode = mode;
    this.label = label;
    this.panelA = panelA;
    this.panelB = panelB;
    this.panelC = panelC;
    this.checkBox = reverseA;
    this.labelB = labelB;
    this.labelC = labelC;
    this.editText = dateA;
    this.unitLabel = valueA;
  }

  @Override
  public void onItemSelected(MaterialSpinner view, int position, long id, Object item)
  {
    switch (mode) {
      case 0: {
        RelativeLayout period = panelC;
        LinearLayout end = panelB;
        LinearLayout start = panelA;
        TextView title = label;
        CheckBox pref = checkBox;
        // Position 0 leaves labelB, labelC and editText as they were; only their surrounding
        // panels are hidden.
        if (position == 0) {
          title.setText(R.string.on_date);
          start.setVisibility(View.VISIBLE);
          end.setVisibility(View.GONE);
          period.setVisibility(View.GONE);
          pref.setVisibility(View.GONE);
        } else {
          title.setText(R.string.start_from);
          start.setVisibility(View.VISIBLE);
          end.setVisibility(View.VISIBLE);
          period.setVisibility(View.VISIBLE);
          labelB.setVisibility(View.VISIBLE);
          labelC.setVisibility(View.GONE);
          editText.setVisibility(View.GONE);
          TextView unit = unitLabel;
          // For example, position 3 shows the checkbox and sets the unit to months, while position
          // 2 hides it and sets weeks.
          switch (position) {
            case 2: pref.setVisibility(View.GONE); unit.setText(R.string.weeks); break;
            case 3: pref.setVisibility(View.VISIBLE); unit.setText(R.string.months); break;
            case 4: pref.setVisibility(View.VISIBLE); unit.setText(R.string.years); break;
            // Covers position 1 and any position above 4: days, with the checkbox hidden.
            default: pref.setVisibility(View.GONE); unit.setText(R.string.days); break;
          }
        }
        break;
      }
      // Runs the same steps as case 0, for every other mode.
      default: {
        RelativeLayout period = panelC;
        LinearLayout end = panelB;
        LinearLayout start = panelA;
        TextView title = label;
        CheckBox pref = checkBox;
        if (position == 0) {
          title.setText(R.string.on_date);
          start.setVisibility(View.VISIBLE);
          end.setVisibility(View.GONE);
          period.setVisibility(View.GONE);
          pref.setVisibility(View.GONE);
        } else {
          title.setText(R.string.start_from);
          start.setVisibility(View.VISIBLE);
          end.setVisibility(View.VISIBLE);
          period.setVisibility(View.VISIBLE);
          labelB.setVisibility(View.VISIBLE);
          labelC.setVisibility(View.GONE);
          editText.setVisibility(View.GONE);
          TextView unit = unitLabel;
          switch (position) {
            case 2: pref.setVisibility(View.GONE); unit.setText(R.string.weeks); break;
            case 3: pref.setVisibility(View.VISIBLE); unit.setText(R.string.months); break;
            case 4: pref.setVisibility(View.VISIBLE); unit.setText(R.string.years); break;
            default: pref.setVisibility(View.GONE); unit.setText(R.string.days); break;
          }
        }
        break;
      }
    }
  }
}
