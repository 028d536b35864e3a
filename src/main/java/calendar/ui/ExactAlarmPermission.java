package calendar.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import com.lanbenia.calendar.fin.g01.General;

/**
 * Whether the app may schedule exact alarms (reminders, daily notification). Before Android 12
 * (API 31) no grant is needed; from then on the user grants it in the system settings.
 */
public final class ExactAlarmPermission {
    private ExactAlarmPermission() {
    }

    public static boolean isGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) General.appContext.getSystemService(Context.ALARM_SERVICE);
        return alarmManager != null && alarmManager.canScheduleExactAlarms();
    }
}
