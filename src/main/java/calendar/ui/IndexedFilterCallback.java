package calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.EventItem;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.NotificationSpec;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One object plays several callback roles: the row tap of an entry list (onPicked), the row popup
 * menu (onMenuItemSelected) and the swipe delete button (select). The type decides what target
 * holds, and every method casts target without checking, so calling a method that doesn't match
 * the type throws ClassCastException. Only onPicked branches on type; the other methods assume
 * the matching target.
 */
public final class IndexedFilterCallback implements PickerCallback, IntSelectListener, MenuBuilder.Callback {
    public final int type;
    public Object target;

    public IndexedFilterCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Any failure while opening the editor is swallowed.
     */
    private final void openEditor(PickedEvent colorPickerCallbackData) {
        try {
            ((SearchRangeListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
        } catch (Exception e) {
        }
    }

    /**
     * Always returns true, so the click counts as handled even when parsing or starting the
     * chooser fails.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        int itemId;
        int moveId;
        try {
            itemId = menuItem.getItemId();
            moveId = R.id.move;
        } catch (Exception e4) {
            return true;
        }
        PopupClickListener popupClickListener = (PopupClickListener) this.target;
        int position = popupClickListener.position;
        String str = (String) popupClickListener.entries;
        String str2 = (String) popupClickListener.originalDate;
        SearchEventAdapter searchEventAdapter = popupClickListener.owner;
        try {
            if (itemId == moveId) {
                // A 4-character date is prefixed with entries to form the 8-character yyyyMMdd
                // text; longer text is cut to its first 8 characters. Parser and formatter share
                // General.defaultTimeZone, so the shared text shows the same calendar day that was
                // parsed.
                if (str2.length() == 4) {
                    str2 = str + str2;
                }
                String dateText = str2.length() > 8 ? str2.substring(0, 8).trim() : str2;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                simpleDateFormat.setTimeZone(General.defaultTimeZone);
                ArrayList parcelableArrayListExtra = new ArrayList();
                parcelableArrayListExtra.add((EventItem) searchEventAdapter.items.get(position));
                // If the date fails to parse, the outer catch drops the move with no dialog.
                SearchEventAdapter.showDatePickerDialog(searchEventAdapter, simpleDateFormat.parse(dateText), parcelableArrayListExtra, position);
            } else if (itemId == R.id.share) {
                if (str2.length() == 4) {
                    str2 = str + str2;
                }
                if (str2.length() > 8) {
                    str2 = str2.substring(0, 8).trim();
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                simpleDateFormat2.setTimeZone(General.defaultTimeZone);
                // If parsing fails, the raw date text is shared as it is. Style 0 is
                // DateFormat.FULL in the adapter's locale.
                try {
                    Date parse2 = simpleDateFormat2.parse(str2);
                    DateFormat dateInstance = DateFormat.getDateInstance(0, searchEventAdapter.locale);
                    dateInstance.setTimeZone(General.defaultTimeZone);
                    str2 = dateInstance.format(parse2);
                } catch (Exception e2) {
                }
                String str7 = str2 + "\n" + (String) popupClickListener.dialog;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", General.appName);
                intent.putExtra("android.intent.extra.TEXT", str7);
                Context context = searchEventAdapter.context;
                context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share)));
            }
        } catch (Exception e3) {
        }
        return true;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
    }

    /**
     * The target class depends on type. Types 2, 4 and any unlisted value share the
     * FilterCheckedListener path with type 0. Every branch swallows its exceptions, so a bad cast
     * or missing data never reaches the picker.
     */
    @Override
    public void onPicked(PickedEvent colorPickerCallbackData) {
        switch (this.type) {
            case 0:
                try {
                    ((FilterCheckedListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 1:
                try {
                    ((SearchQueryListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    break;
                } catch (Exception e2) {
                    break;
                }
            case 2:
            case 4:
            default:
                try {
                    ((FilterCheckedListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    break;
                } catch (Exception e3) {
                    break;
                }
            case 3: {
                SaveFollowUp holder = (SaveFollowUp) this.target;
                EventItem old;
                // Entries whose entryType is "S" (any case) are not loaded into the form. A
                // failure reading entryType is treated the same way.
                try {
                    old = colorPickerCallbackData.event;
                    if (old.type.compareToIgnoreCase("S") == 0) {
                        return;
                    }
                } catch (Exception exc2) {
                    return;
                }
                SaveEventTask saveEventTask = holder.task;
                try {
                    FormClickListener formClickListener = (FormClickListener) saveEventTask.listener;
                    CalendarActivity calendarActivity = ((ViewSelectedListener) formClickListener.owner).activity;
                    // Start and end are both set from startDate, so the edit opens on a single
                    // day.
                    calendarActivity.rangeEndDate = (Date) formClickListener.startDate;
                    calendarActivity.rangeStartDate = (Date) formClickListener.startDate;
                    calendarActivity.oldStartDate = old.date;
                    ((EditText) formClickListener.noteInput).setText(old.text);
                    ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.oldFlag = old.flags;
                    ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.getResources().getStringArray(R.array.event_interval);
                    MaterialSpinner materialSpinner = (MaterialSpinner) ((FormClickListener) saveEventTask.listener).iconSpinner;
                    materialSpinner.setSelectedIndex(0);
                    MaterialSpinner materialSpinner2 = (MaterialSpinner) ((FormClickListener) saveEventTask.listener).typeSpinner;
                    materialSpinner2.setSelectedIndex(0);
                    ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).categorySpinner).setSelectedIndex(General.indexOfEntryType(old.type));
                    ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).colorSpinner).setSelectedIndex(General.indexOfEntryStatus(old.status));
                    String timeExpression = old.notification;
                    // No notification text turns the reminder off: the box is unchecked, the
                    // interval resets to "1", both repeat spinners go to their first item, and the
                    // header row is hidden.
                    if (timeExpression.isEmpty()) {
                        ((FormClickListener) saveEventTask.listener).allDayBox.setChecked(false);
                        ((EditText) ((FormClickListener) saveEventTask.listener).intervalInput).setText("1");
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatUnitSpinner).setSelectedIndex(0);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatSpinner).setSelectedIndex(0);
                        ((FormClickListener) saveEventTask.listener).titleView.setTag((String) ((FormClickListener) saveEventTask.listener).payload);
                        String str = (String) ((FormClickListener) saveEventTask.listener).payload;
                        String formatNotificationTime = General.formatNotificationTime(str);
                        ((FormClickListener) saveEventTask.listener).titleView.setText(formatNotificationTime);
                        ((FormClickListener) saveEventTask.listener).headerRow.setVisibility(8);
                    } else {
                        // Otherwise the parsed parts refill the interval, the two spinners and the
                        // title, and the header row is shown.
                        NotificationSpec parseVersionString = General.parseVersionString(timeExpression);
                        CheckBox checkBox = ((FormClickListener) saveEventTask.listener).allDayBox;
                        checkBox.setChecked(true);
                        ((EditText) ((FormClickListener) saveEventTask.listener).intervalInput).setText((String) parseVersionString.interval);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatUnitSpinner).setSelectedIndex(General.indexOfBeforeAfter((String) parseVersionString.beforeAfter));
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatSpinner).setSelectedIndex(General.indexOfIntervalUnit((String) parseVersionString.intervalUnit));
                        ((FormClickListener) saveEventTask.listener).titleView.setTag((String) parseVersionString.time);
                        String str2 = (String) parseVersionString.time;
                        String formatNotificationTime2 = General.formatNotificationTime(str2);
                        ((FormClickListener) saveEventTask.listener).titleView.setText(formatNotificationTime2);
                        ((FormClickListener) saveEventTask.listener).headerRow.setVisibility(0);
                    }
                    ((FormClickListener) saveEventTask.listener).repeatRow.setVisibility(8);
                    ((FormClickListener) saveEventTask.listener).footerRow.setVisibility(8);
                    ((FormClickListener) saveEventTask.listener).buttonRow.setVisibility(8);
                    ((FormClickListener) saveEventTask.listener).intervalRow.setVisibility(8);
                    ((CheckBox) ((FormClickListener) saveEventTask.listener).shareBox).setVisibility(8);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonA).setVisibility(4);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonB).setVisibility(0);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonC).setVisibility(4);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonD).setVisibility(4);
                    ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.shareButton.setVisibility(8);
                    ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.pasteButton.setVisibility(8);
                    ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.resetButton.setVisibility(8);
                    // Only entries of type "T" (any case) show the subtitle and color spinner.
                    if (old.type.compareToIgnoreCase("T") == 0) {
                        ((FormClickListener) saveEventTask.listener).labelView.setVisibility(0);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).colorSpinner).setVisibility(0);
                    } else {
                        ((FormClickListener) saveEventTask.listener).labelView.setVisibility(8);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).colorSpinner).setVisibility(8);
                    }
                    // The icon path is opened from assets, and an IOException falls back to the
                    // add placeholder with the selection cleared. selectedIconPath is set only
                    // when the path matches a name in iconNames ignoring case, and then takes that
                    // list's spelling.
                    if (old.icon.length() > 0) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(General.assetManager.open(old.icon));
                            ((FormClickListener) saveEventTask.listener).iconView.setImageBitmap(bitmap);
                            ((FormClickListener) saveEventTask.listener).colorView.setVisibility(0);
                            for (int i = 0; i < General.iconNames.length; i++) {
                                if (old.icon.compareToIgnoreCase(General.iconNames[i]) == 0) {
                                    ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPath = General.iconNames[i];
                                    break;
                                }
                            }
                        } catch (IOException e_1) {
                            ((FormClickListener) saveEventTask.listener).iconView.setImageResource(R.drawable.add);
                            ((FormClickListener) saveEventTask.listener).iconView.invalidate();
                            ((FormClickListener) saveEventTask.listener).colorView.setVisibility(8);
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPath = "";
                        }
                    } else {
                        ((FormClickListener) saveEventTask.listener).iconView.setImageResource(R.drawable.add);
                        ((FormClickListener) saveEventTask.listener).iconView.invalidate();
                        ((FormClickListener) saveEventTask.listener).colorView.setVisibility(8);
                        ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPath = "";
                    }
                    // A result of 0 is treated as no color, so a color that parses to 0 shows the
                    // empty placeholder.
                    int colorValue = General.parseColorOrZero(old.color);
                    if (colorValue != 0) {
                        try {
                            String trim = old.color.trim();
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setBackgroundColor(colorValue);
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setImageBitmap(null);
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.colorPreview.setVisibility(0);
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.colorHex = trim;
                        } catch (Exception e_4) {
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setImageResource(R.drawable.color);
                            View view = ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview;
                            Resources resources = ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.getResources();
                            int imageview_border = R.drawable.imageview_border;
                            view.setBackground(resources.getDrawable(imageview_border, null));
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.invalidate();
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.colorPreview.setVisibility(8);
                            ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.colorHex = "";
                        }
                    } else {
                        ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setImageResource(R.drawable.color);
                        View view2 = ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview;
                        Resources resources2 = ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.getResources();
                        int imageview_border2 = R.drawable.imageview_border;
                        view2.setBackground(resources2.getDrawable(imageview_border2, null));
                        ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.invalidate();
                        ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.colorPreview.setVisibility(8);
                        ((ViewSelectedListener) ((FormClickListener) saveEventTask.listener).owner).activity.colorHex = "";
                    }
                } catch (Exception exc) {
                }
                break;
            }
            case 5:
                openEditor(colorPickerCallbackData);
                break;
        }
    }

    /**
     * The stored events are deleted before the row leaves the list, and intValue must be a valid
     * index into adapter.items. Failures while refreshing the toolbar are ignored, so the delete
     * still stands.
     */
    @Override
    public void select(int intValue) {
        SearchEventAdapter adapter = ((CircleHost) this.target).adapter;
        int i = intValue;
        ArrayList arrayList = adapter.items;
        General.deleteEvents(((EventItem) arrayList.get(i)).date, "");
        arrayList.remove(i);
        adapter.notifyDataSetChanged();
        General.updateBadgeCount(adapter.context);
        General.updateWidgets(adapter.context);
        try {
            Context context = adapter.context;
            if (context instanceof CalendarActivity) {
                ((CalendarActivity) context).updateToolbarButtons();
            }
        } catch (Exception e) {
        }
    }

    /**
     * target stays null here until assigned through the public field.
     */
    public IndexedFilterCallback(int type, boolean flag) {
        this.type = type;
    }
}
