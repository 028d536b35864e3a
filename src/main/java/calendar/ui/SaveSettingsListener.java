/*
 * Saves the settings dialog when its save view is clicked. It reads every spinner index and
 * checkbox, maps the indexes to stored strings through the arrays in General, writes all keys in
 * one editor and commits. It then reloads the time zone, badge, widgets, calendar type and locale.
 * A change to the time zone, the notification time or the notification switch reschedules the
 * daily notification, and finally the activity restarts through its own intent.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class SaveSettingsListener implements View.OnClickListener {
    public final MainCategory category;
    public final MaterialSpinner startDowSpinner;
    public final MaterialSpinner showMoreSpinner;
    public final MaterialSpinner hemisphereSpinner;
    public final MaterialSpinner darkModeSpinner;
    public final MaterialSpinner languageSpinner;
    public final MaterialSpinner calendarTypeSpinner;
    public final CheckBox lockTimeZoneBox;
    public final CheckBox clearBadgeBox;
    public final CheckBox showNotificationBox;
    public final CheckBox biometricBox;
    public final CheckBox moonPhaseBox;
    public final CheckBox weekOfYearBox;
    public final CheckBox zodiacBox;
    public final TextView notificationTimeView;
    /**
     * The notification time as it was when the dialog opened; it is compared with the tag of
     * notificationTimeView to detect a change.
     */
    public final String savedNotificationTime;
    public final Dialog dialog;

    public SaveSettingsListener(MainCategory mainCategory, MaterialSpinner startDowSpinner, MaterialSpinner showMoreSpinner, MaterialSpinner hemisphereSpinner, MaterialSpinner darkModeSpinner, MaterialSpinner languageSpinner, MaterialSpinner calendarTypeSpinner, CheckBox lockTimeZoneBox, CheckBox clearBadgeBox, CheckBox showNotificationBox, CheckBox biometricBox, CheckBox moonPhaseBox, CheckBox weekOfYearBox, CheckBox zodiacBox, TextView notificationTimeView, String savedNotificationTime, Dialog dialog) {
        this.category = mainCategory;
        this.startDowSpinner = startDowSpinner;
        this.showMoreSpinner = showMoreSpinner;
        this.hemisphereSpinner = hemisphereSpinner;
        this.darkModeSpinner = darkModeSpinner;
        this.languageSpinner = languageSpinner;
        this.calendarTypeSpinner = calendarTypeSpinner;
        this.lockTimeZoneBox = lockTimeZoneBox;
        this.clearBadgeBox = clearBadgeBox;
        this.showNotificationBox = showNotificationBox;
        this.biometricBox = biometricBox;
        this.moonPhaseBox = moonPhaseBox;
        this.weekOfYearBox = weekOfYearBox;
        this.zodiacBox = zodiacBox;
        this.notificationTimeView = notificationTimeView;
        this.savedNotificationTime = savedNotificationTime;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int calendarTypeIndex;
        int startDowIndex = this.startDowSpinner.getSelectedIndex();
        int showMoreIndex = this.showMoreSpinner.getSelectedIndex();
        int hemisphereIndex = this.hemisphereSpinner.getSelectedIndex();
        int darkModeIndex = this.darkModeSpinner.getSelectedIndex();
        int languageIndex = this.languageSpinner.getSelectedIndex();
        MaterialSpinner materialSpinner = this.calendarTypeSpinner;
        // A hidden calendar type spinner stores index 0, whatever it holds.
        if (materialSpinner.getVisibility() == View.VISIBLE) {
            calendarTypeIndex = materialSpinner.getSelectedIndex();
        } else {
            calendarTypeIndex = 0;
        }
        CheckBox checkBox = this.lockTimeZoneBox;
        boolean isChecked = checkBox.isChecked();
        MainCategory mainCategory = this.category;
        // Unchecking the lock clears the chosen zone, so an empty string is stored; trimming drops
        // stray spaces from a kept id.
        if (!isChecked) {
            mainCategory.timeZoneId = "";
        }
        mainCategory.timeZoneId = mainCategory.timeZoneId.trim();
        // Old values are read before the editor writes, for the change checks below.
        String previousTimeZone = General.prefs.getString("SETTINGS_TIME_ZONE", General.emptyString).trim().trim();
        boolean previousShowNotification = General.prefs.getBoolean("SETTINGS_SHOW_NOTIFICATION", General.defaultShowNotification);
        SharedPreferences.Editor edit = General.prefs.edit();
        // The spinner index is 0-based and the stored day is 1-based, so index 0 stores "1".
        edit.putString("SETTINGS_START_DOW", String.valueOf(startDowIndex + 1));
        // Each index must fall within its values array, or ArrayIndexOutOfBoundsException is
        // thrown before anything is committed.
        edit.putString("SETTINGS_SHOW_MORE_ON_CALENDAR", General.showMoreValues[showMoreIndex]);
        edit.putBoolean("SETTINGS_CLEAR_BADGE_AFTER_READ", this.clearBadgeBox.isChecked());
        edit.putBoolean("SETTINGS_SHOW_NOTIFICATION", this.showNotificationBox.isChecked());
        edit.putBoolean("SETTINGS_ENABLE_BIOMETRIC", this.biometricBox.isChecked());
        edit.putBoolean("SETTINGS_SHOW_MOON_PHASE", this.moonPhaseBox.isChecked());
        edit.putBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", this.weekOfYearBox.isChecked());
        edit.putBoolean("SETTINGS_SHOW_ZODIAC", this.zodiacBox.isChecked());
        edit.putBoolean("SETTINGS_LOCK_TIME_ZONE", checkBox.isChecked());
        edit.putString("SETTINGS_TIME_ZONE", mainCategory.timeZoneId);
        // The tag, not the text, holds the time. It must be a String, and a null tag throws on
        // trim().
        String notificationTime = ((String) this.notificationTimeView.getTag()).trim();
        edit.putString("SETTINGS_NOTIFICATION_TIME", notificationTime);
        edit.putString("SETTINGS_HEMISPHERE", General.hemisphereValues[hemisphereIndex]);
        edit.putString("SETTINGS_DARK_MODE_STATE", General.themeValues[darkModeIndex]);
        edit.putString("SETTINGS_CALENDAR_TYPE", General.calendarTypeValues[calendarTypeIndex]);
        String language = (String) General.languageCodes.get(languageIndex);
        edit.putString("SETTINGS_LANGUAGE", language);
        boolean equalsIgnoreCase = previousTimeZone.equalsIgnoreCase(mainCategory.timeZoneId);
        String savedTime = this.savedNotificationTime;
        // If the zone or the notification time changed, compared ignoring case,
        // SETTINGS_LAST_OPEN_TS is emptied.
        if (!equalsIgnoreCase || !savedTime.equalsIgnoreCase(notificationTime)) {
            edit.putString("SETTINGS_LAST_OPEN_TS", "");
        }
        // commit() writes synchronously, so the preferences hold the new values before the reload
        // calls below run.
        edit.commit();
        General.loadTimeZone(mainCategory);
        General.updateBadgeCount(mainCategory);
        General.updateWidgets(mainCategory);
        General.activeCalendarType = General.getCalendarType();
        General.currentLocale = General.parseLocale(language);
        // Any one of the three changes reschedules: toggling only the switch reschedules, while
        // changing only the language does not.
        if (!previousTimeZone.equalsIgnoreCase(mainCategory.timeZoneId) || !savedTime.equalsIgnoreCase(notificationTime)
                || previousShowNotification != this.showNotificationBox.isChecked()) {
            DailyNotificationScheduler.schedule(mainCategory, "ACTION_DAILY_NOTIFICATION", null);
        }
        // The activity is finished and started again with its own intent, and only then is the
        // dialog dismissed.
        mainCategory.finish();
        mainCategory.startActivity(mainCategory.getIntent());
        this.dialog.dismiss();
    }
}
