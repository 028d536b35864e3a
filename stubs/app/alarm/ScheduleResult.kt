// Stands in for the alarm-scheduler library's ScheduleResult (com.carterchen247:alarm-scheduler,
// not served): the outcome of one schedule call.
package app.alarm

sealed class ScheduleResult

class ScheduleSuccess(val alarmId: Int) : ScheduleResult()

class ScheduleFailure(val exception: Throwable) : ScheduleResult()
