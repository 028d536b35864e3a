// Stands in for the alarm-scheduler library's Android12CompatService (com.carterchen247:
// alarm-scheduler, not served): the exact-alarm grant that Android 12 introduced.
package app.alarm

import android.app.AlarmManager
import android.os.Build

class AlarmWrapper(private val alarmManager: AlarmManager) {
    fun canScheduleExactAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
}
