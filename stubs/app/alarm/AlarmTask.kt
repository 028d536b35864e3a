// Stands in for the alarm-scheduler library's AlarmTask and AlarmTaskFactory (com.carterchen247:
// alarm-scheduler, not served): what the app runs when one of its alarms fires.
package app.alarm

fun interface AlarmTask {
    fun onAlarmFires(alarmId: Int, payload: Map<String, Any?>)
}

fun interface AlarmTaskFactory {
    fun createAlarmTask(alarmType: Int): AlarmTask
}
