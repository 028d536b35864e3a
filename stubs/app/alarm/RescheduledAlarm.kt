// Stands in for the alarm-scheduler library's AlarmInfo (com.carterchen247:alarm-scheduler, not
// served): one alarm to set, as given by the app or read back from the stored states.
package app.alarm

import app.alarm.data.DataPayload

class RescheduledAlarm(
    val alarmType: Int,
    val alarmId: Int,
    val triggerTime: Long,
    val settings: DataPayload?,
)
