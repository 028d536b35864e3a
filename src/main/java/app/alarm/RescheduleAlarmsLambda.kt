package app.alarm

import kotlinx.coroutines.CoroutineScope

class RescheduleAlarmsLambda : suspend (CoroutineScope) -> Unit {
    val scheduler: AlarmScheduler

    constructor(scheduler: AlarmScheduler) {
        this.scheduler = scheduler
    }

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val states = scheduler.alarmStateRepository.getAllAlarmStates()

            val iterator = states.iterator()
            // Each stored alarm is scheduled with no listener. If a schedule call
            // throws, the loop stops and the remaining alarms are not scheduled.
            while (iterator.hasNext()) {
                val alarm = iterator.next()
                scheduler.scheduleAlarm(alarm, null)
            }
        } catch (e: Throwable) {
            scheduler.reportError(IllegalStateException("Failed to rescheduleAlarms", e))
        }

        return
    }
}
