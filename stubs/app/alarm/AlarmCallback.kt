// Stands in for the alarm-scheduler library's ScheduleResultCallback (com.carterchen247:
// alarm-scheduler, not served).
package app.alarm

fun interface AlarmCallback {
    fun onResult(result: ScheduleResult)
}
