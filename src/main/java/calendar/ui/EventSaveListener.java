/*
 * Reads text from the host activity's clipboard, splits it into entries and fields, and adds each
 * entry as an event on the stored date. Entries are separated by General.germanSharpS and fields
 * within an entry by General.thornChar. After every entry is added, it rebuilds the activity's
 * event list for its last selected date and reattaches the list updater. It then refreshes the
 * toolbar, badge count and widgets.
 */
package calendar.ui;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.InputStream;
import java.util.Date;

// Adds the copied entries to the selected date and refreshes the event list
public final class EventSaveListener implements View.OnClickListener {
    /**
     * Supplies the CalendarActivity whose clipboard is read and whose event list is rebuilt.
     */
    public final YearMonthPicker host;
    /**
     * Passed as both range bounds of each added event.
     */
    public final Date date;
    public final EditText titleInput;
    public final MaterialSpinner repeatSpinner;
    public final MaterialSpinner stopConditionSpinner;
    public final MaterialSpinner typeSpinner;
    public final MaterialSpinner statusSpinner;
    public final CheckBox notificationSwitch;
    public final EditText notificationAmountText;
    public final MaterialSpinner beforeAfterSpinner;
    public final MaterialSpinner intervalUnitSpinner;
    public final TextView notificationTimeText;
    public final String defaultNotificationTime;
    public final RelativeLayout notificationPanel;
    public final RelativeLayout repeatPanel;
    public final LinearLayout fromPanel;
    public final LinearLayout intervalPanel;
    public final RelativeLayout stopConditionRow;
    public final CheckBox moveToLastCheck;
    public final RelativeLayout listPanel;
    public final RelativeLayout editPanel;
    public final RelativeLayout iconGridPanel;
    public final RelativeLayout datePickerPanel;
    public final TextView statusLabel;
    public final ImageView iconView;
    public final ImageView iconClearButton;

    public EventSaveListener(CheckBox notificationSwitch, CheckBox moveToLastCheck, EditText titleInput, EditText notificationAmountText, ImageView iconView, ImageView iconClearButton, LinearLayout fromPanel, LinearLayout intervalPanel, RelativeLayout notificationPanel, RelativeLayout repeatPanel, RelativeLayout stopConditionRow, RelativeLayout listPanel, RelativeLayout editPanel, RelativeLayout iconGridPanel, RelativeLayout datePickerPanel, TextView notificationTimeText, TextView statusLabel, MaterialSpinner repeatSpinner, MaterialSpinner stopConditionSpinner, MaterialSpinner typeSpinner, MaterialSpinner statusSpinner, MaterialSpinner beforeAfterSpinner, MaterialSpinner intervalUnitSpinner, YearMonthPicker host, String defaultNotificationTime, Date date) {
        this.host = host;
        this.date = date;
        this.titleInput = titleInput;
        this.repeatSpinner = repeatSpinner;
        this.stopConditionSpinner = stopConditionSpinner;
        this.typeSpinner = typeSpinner;
        this.statusSpinner = statusSpinner;
        this.notificationSwitch = notificationSwitch;
        this.notificationAmountText = notificationAmountText;
        this.beforeAfterSpinner = beforeAfterSpinner;
        this.intervalUnitSpinner = intervalUnitSpinner;
        this.notificationTimeText = notificationTimeText;
        this.defaultNotificationTime = defaultNotificationTime;
        this.notificationPanel = notificationPanel;
        this.repeatPanel = repeatPanel;
        this.fromPanel = fromPanel;
        this.intervalPanel = intervalPanel;
        this.stopConditionRow = stopConditionRow;
        this.moveToLastCheck = moveToLastCheck;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
        this.iconGridPanel = iconGridPanel;
        this.datePickerPanel = datePickerPanel;
        this.statusLabel = statusLabel;
        this.iconView = iconView;
        this.iconClearButton = iconClearButton;
    }

    @Override
    public final void onClick(View view) {
        String clipboardText = this.host.activity.getClipboardText();
        // An empty clipboard does nothing at all, not even a list refresh.
        if (clipboardText.length() > 0) {
            // Two entries joined by the germanSharpS separator give a two-element array, and each
            // element is parsed and added separately.
            String[] pasteContents = clipboardText.split(General.germanSharpS);
            for (int i = 0; i < pasteContents.length; i++) {
                String eventTitle;
                String extraField = "";
                String eventText = "";
                String entryType = "";

                // An entry with one field is taken as event text only. With two or more fields,
                // field 0 is a title candidate, field 1 the text, field 2 the extra field and
                // field 3 the entry type. The entry type otherwise defaults to the first of
                // General.entryTypeValues, and fields after the fourth are ignored.
                String[] relatedDataList = pasteContents[i].split(General.thornChar);
                String assetName = "";
                if (relatedDataList.length > 1) {
                    eventTitle = relatedDataList[0];
                    eventText = relatedDataList[1];
                    entryType = General.entryTypeValues[0];
                    if (relatedDataList.length > 2) {
                        extraField = relatedDataList[2];
                    }
                    if (relatedDataList.length > 3) {
                        entryType = relatedDataList[3];
                    }
                    // Keep the first field only when it names an existing asset
                    try {
                        InputStream is;
                        AssetManager am = host.activity.getResources().getAssets();
                        is = am.open(eventTitle);
                        is.close();
                        assetName = eventTitle;
                    } catch (Exception ex) {
                        assetName = "";
                    }
                } else {
                    // With no field separator the whole entry becomes the text, leaving assetName,
                    // the extra field and the type empty.
                    eventText = relatedDataList[0];
                }
                General.addRepeatingEventsUntil(date, date, 0, 1, true, assetName, eventText, extraField, entryType, "", "", "");
            }
            CalendarActivity dateSelectedPopup = host.activity;
            // Reloads using the activity's lastSelectedDate and categoryFilter rather than this
            // listener's date. The list therefore shows the activity's current day and filter.
            dateSelectedPopup.events = General.getEventsForDate(dateSelectedPopup, dateSelectedPopup.categoryFilter, dateSelectedPopup.lastSelectedDate);
            // A new adapter and layout manager replace the old ones, and the updater is reattached
            // to the new adapter, list and events.
            dateSelectedPopup.eventAdapter = new SearchEventAdapter(dateSelectedPopup, dateSelectedPopup.events, false, new IndexedCallback(3, this));
            dateSelectedPopup.eventsList.setLayoutManager(new LinearLayoutManager(dateSelectedPopup));
            dateSelectedPopup.eventsList.setAdapter(dateSelectedPopup.eventAdapter);
            dateSelectedPopup.eventsUpdater.attach(dateSelectedPopup.eventsList, dateSelectedPopup.eventAdapter, dateSelectedPopup.events);
            dateSelectedPopup.eventsList.invalidate();
            // The toolbar, badge and widgets are refreshed once after the whole batch, not once
            // per entry.
            dateSelectedPopup.updateToolbarButtons();
            General.updateBadgeCount(dateSelectedPopup);
            General.updateWidgets(dateSelectedPopup);
        }
    }

}
