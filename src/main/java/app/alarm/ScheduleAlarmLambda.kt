/*
 * Saves an alarm's state and then sets it as a system alarm clock, reporting the outcome to an
 * optional listener. The state write runs on the database's transaction executor. The alarm is set
 * only if that write succeeds. The listener gets exactly one result per call: ScheduleFailure if
 * either step throws, or ScheduleSuccess carrying requestId.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import app.alarm.data.AlarmState
import app.alarm.data.AlarmStateWriteTask
import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase_Impl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class ScheduleAlarmLambda : suspend (CoroutineScope) -> Unit {
    val alarm: RescheduledAlarm
    val operation: PendingIntent
    val listener: AlarmCallback?
    val requestId: Int
    val scheduler: AlarmScheduler

    constructor(
        scheduler: AlarmScheduler,
        alarm: RescheduledAlarm,
        operation: PendingIntent,
        listener: AlarmCallback?,
        requestId: Int,
    ) {
        this.alarm = alarm
        this.operation = operation
        this.listener = listener
        this.requestId = requestId
        this.scheduler = scheduler
    }

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val repository = scheduler.alarmStateRepository
            val settings = alarm.settings
            val state =
                AlarmState(
                    alarm.alarmType,
                    alarm.alarmId,
                    alarm.triggerTime,
                    settings,
                )
            val dao = repository.dao
            // Stores the alarm state through the database, on its transaction executor, before
            // setting the alarm.
            val db = dao.recyclerView as AlarmSchedulerDatabase_Impl
            withContext(db.transactionExecutor.asCoroutineDispatcher()) {
                AlarmStateWriteTask(dao, state, 0).call()
            }
        } catch (e: Throwable) {
            // If the state write fails, the listener gets the exception and the method returns
            // early, so no alarm is set for a state that was never saved.
            val callback = listener
            if (callback != null) callback.onResult(ScheduleFailure(e))
            return
        }

        try {
            val alarmManager = scheduler.alarmManager
            // The same PendingIntent is used both as the AlarmClockInfo show intent and as the
            // operation fired at alarm.triggerTime.
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(alarm.triggerTime, operation),
                operation,
            )
            val callback = listener
            // Success reports requestId, which is passed in separately from alarm.alarmId.
            if (callback != null) callback.onResult(ScheduleSuccess(requestId))
        } catch (e: Throwable) {
            // If setAlarmClock throws, the state written above stays stored and only the listener
            // hears of the failure.
            val callback = listener
            if (callback != null) callback.onResult(ScheduleFailure(e))
        }
    }
}
