/*
 * Fills an event editing form from a DayEvent delivered through PickerCallback.onPicked. Events of
 * type "S" are ignored. For any other event it writes the editing dates and flags to the host
 * activity and sets the title and spinners. It hides the repeat and detail panels, loads the
 * event's icon from assets and shows its color swatch. It then sets the reminder controls, either
 * from the parsed notification string or from defaults. The activity fields it writes include
 * startDate, endDate, editingStartDate, editingFlags, selectedIconPath and selectedColor. Any
 * exception stops the update where it happens and is swallowed, which leaves the form partly
 * filled.
 */
package calendar.ui;

import callback.ColorPickerCallbackData;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import notification.NotificationSpec;

public final class ResultViewUpdater implements PickerCallback
{
  public final EditText titleEdit;
  public final CheckBox allDayCheck;
  public final MaterialSpinner typeSpinner, subtypeSpinner, categorySpinner;
  public final MaterialSpinner intervalSpinner, unitSpinner, weekdaySpinner;
  public final RelativeLayout repeatPanel, fromDatePanel, fromTimePanel, untilPanel, reminderPanel, linkPanel;
  public final LinearLayout detailPanelA, detailPanelB;
  public final RelativeLayout detailPanelC;
  public final CheckBox repeatCheck;
  public final ImageView imagePreview, imagePreviewFrame;
  public final TextView linkLabel;
  public final TextView weekdayLabel;
  public final EditText intervalEdit;
  /**
   * Its activity field is where the editing state read from the event is stored.
   */
  public final YearMonthPicker host;
  /**
   * Used as both start and end date of the edit, while the event's own date goes to
   * editingStartDate.
   */
  public final Date date;
  /**
   * The reminder time used when the event has no notification string.
   */
  public final String defaultTag;

  public ResultViewUpdater(CheckBox allDayCheck, CheckBox repeatCheck, EditText titleEdit, EditText intervalEdit,
                    ImageView preview, ImageView frame, LinearLayout panelA, LinearLayout panelB, RelativeLayout repeatPanel,
                    RelativeLayout panelC, RelativeLayout fromDatePanel, RelativeLayout fromTimePanel, RelativeLayout untilPanel, RelativeLayout reminderPanel, RelativeLayout linkPanel,
                    TextView weekdayLabel, TextView linkLabel,
                    MaterialSpinner typeSpinner, MaterialSpinner subtypeSpinner, MaterialSpinner categorySpinner,
                    MaterialSpinner weekdaySpinner, MaterialSpinner intervalSpinner, MaterialSpinner unitSpinner,
                    YearMonthPicker host, String defaultTag, Date date)
  {
    this.host = host;
    this.date = date;
    this.titleEdit = titleEdit;
    this.typeSpinner = typeSpinner;
    this.subtypeSpinner = subtypeSpinner;
    this.categorySpinner = categorySpinner;
    this.weekdaySpinner = weekdaySpinner;
    this.repeatPanel = repeatPanel;
    this.detailPanelA = panelA;
    this.detailPanelB = panelB;
    this.detailPanelC = panelC;
    this.allDayCheck = allDayCheck;
    this.fromDatePanel = fromDatePanel;
    this.fromTimePanel = fromTimePanel;
    this.untilPanel = untilPanel;
    this.reminderPanel = reminderPanel;
    this.weekdayLabel = weekdayLabel;
    this.imagePreview = preview;
    this.imagePreviewFrame = frame;
    this.repeatCheck = repeatCheck;
    this.intervalEdit = intervalEdit;
    this.intervalSpinner = intervalSpinner;
    this.unitSpinner = unitSpinner;
    this.linkLabel = linkLabel;
    this.defaultTag = defaultTag;
    this.linkPanel = linkPanel;
  }

  @Override
  public void onPicked(ColorPickerCallbackData callbackData)
  {
    try {
      DayEvent result = callbackData.event;
      // Compared ignoring case; the method returns before any field or view has changed.
      if (result.type.compareToIgnoreCase("S") == 0) {
        return;
      }

      host.activity.startDate = date;
      host.activity.endDate = date;
      host.activity.editingStartDate = result.date;
      titleEdit.setText(result.title);
      host.activity.editingFlags = result.flags;

      // Type and subtype go back to their first entries, while category and status are looked up
      // from the event through the General index helpers.
      typeSpinner.setSelectedIndex(0);
      subtypeSpinner.setSelectedIndex(0);
      categorySpinner.setSelectedIndex(General.indexOfEntryType(result.type));
      weekdaySpinner.setSelectedIndex(General.indexOfEntryStatus(result.status));
      repeatPanel.setVisibility(View.GONE);
      detailPanelA.setVisibility(View.GONE);
      detailPanelB.setVisibility(View.GONE);
      detailPanelC.setVisibility(View.GONE);
      allDayCheck.setVisibility(View.GONE);
      // INVISIBLE keeps these panels' layout space, unlike GONE, so the date and reminder rows
      // keep their positions while hidden.
      fromDatePanel.setVisibility(View.INVISIBLE);
      fromTimePanel.setVisibility(View.VISIBLE);
      untilPanel.setVisibility(View.INVISIBLE);
      reminderPanel.setVisibility(View.INVISIBLE);
      host.activity.shareButton.setVisibility(View.GONE);
      host.activity.pasteButton.setVisibility(View.GONE);
      host.activity.clearButton.setVisibility(View.GONE);

      // Weekday label and spinner are shown only for type "T"
      if (result.type.compareToIgnoreCase("T") == 0) {
        weekdayLabel.setVisibility(View.VISIBLE);
        weekdaySpinner.setVisibility(View.VISIBLE);
      } else {
        weekdayLabel.setVisibility(View.GONE);
        weekdaySpinner.setVisibility(View.GONE);
      }

      // An empty icon path shows the add placeholder and clears selectedIconPath.
      if (result.iconPath.length() > 0) {
        // try-with-resources closes the asset stream; an IOException, such as a missing asset,
        // resets the preview exactly as in the no-icon branch.
        try (InputStream iconStream = General.assetManager.open(result.iconPath)) {
          imagePreview.setImageBitmap(BitmapFactory.decodeStream(iconStream));
          imagePreviewFrame.setVisibility(View.VISIBLE);
          // selectedIconPath is set only when iconPath matches an entry of General.iconNames
          // ignoring case, and it then takes the list's spelling; with no match it keeps its
          // earlier value.
          for (int index = 0; index < General.iconNames.length; index++) {
            if (result.iconPath.compareToIgnoreCase(General.iconNames[index]) == 0) {
              host.activity.selectedIconPath = General.iconNames[index];
              break;
            }
          }
        }
        catch (IOException e) {
          imagePreview.setImageResource(R.drawable.add);
          imagePreview.invalidate();
          imagePreviewFrame.setVisibility(View.GONE);
          host.activity.selectedIconPath = "";
        }
      }
      else {
        imagePreview.setImageResource(R.drawable.add);
        imagePreview.invalidate();
        imagePreviewFrame.setVisibility(View.GONE);
        host.activity.selectedIconPath = "";
      }
      
      // A parsed value of zero is handled like no color, so the preview goes back to the color
      // placeholder with a border.
      int color = General.parseColorOrZero(result.color);
      if (color != 0) {
        try {
          // The trimmed text, not the parsed int, is stored as selectedColor.
          String colorStr = result.color.trim();
          host.activity.iconPreview.setBackgroundColor(color);
          host.activity.iconPreview.setImageBitmap(null);
          host.activity.colorCheckIcon.setVisibility(View.VISIBLE);
          host.activity.selectedColor = colorStr;
        }
        catch (Exception e) {
          host.activity.iconPreview.setImageResource(R.drawable.color);
          host.activity.iconPreview.setBackground(host.activity.getResources().getDrawable(R.drawable.imageview_border, null));
          host.activity.iconPreview.invalidate();
          host.activity.colorCheckIcon.setVisibility(View.GONE);
          host.activity.selectedColor = "";
        }
      }
      else {
        host.activity.iconPreview.setImageResource(R.drawable.color);
        host.activity.iconPreview.setBackground(host.activity.getResources().getDrawable(R.drawable.imageview_border, null));
        host.activity.iconPreview.invalidate();
        host.activity.colorCheckIcon.setVisibility(View.GONE);
        host.activity.selectedColor = "";
      }

      String info = result.notification;
      // A null notification throws here and ends the update through the outer catch, after the
      // icon and color have already been applied.
      if (info.isEmpty()) {
        // No repeat info: reset the repeat controls to their defaults.
        repeatCheck.setChecked(false);
        intervalEdit.setText("1");
        intervalSpinner.setSelectedIndex(0);
        unitSpinner.setSelectedIndex(0);
        // The tag keeps the raw time string while the text shows its formatted form, so later code
        // can read the unformatted value from the tag.
        linkLabel.setTag(defaultTag);
        linkLabel.setText(General.formatNotificationTime(defaultTag));
        linkPanel.setVisibility(View.GONE);
      }
      else {
        // The spec's fields are cast to String; a value of any other type throws
        // ClassCastException, which the outer catch swallows.
        NotificationSpec p = General.parseNotification(info);
        repeatCheck.setChecked(true);
        intervalEdit.setText((String) p.interval);
        intervalSpinner.setSelectedIndex(General.indexOfBeforeAfter((String) p.beforeAfter));
        unitSpinner.setSelectedIndex(General.indexOfIntervalUnit((String) p.intervalUnit));
        // The same tag-and-text split as in the default branch, using the parsed time.
        linkLabel.setTag((String) p.time);
        linkLabel.setText(General.formatNotificationTime((String) p.time));
        linkPanel.setVisibility(View.VISIBLE);
      }
    }
    catch (Exception e) {
      // ignore
    }
  }
}
