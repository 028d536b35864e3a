package app.alarm

import kotlinx.coroutines.CoroutineScope

class CancelAlarmLambda : suspend (CoroutineScope) -> Unit {
    val scheduler: AlarmScheduler
    val alarmId: Int

    constructor(
        scheduler: AlarmScheduler,
        alarmId: Int,
    ) {
        this.scheduler = scheduler
        this.alarmId = alarmId
    }

    /**
     * Only the stored state for alarmId is deleted; no AlarmManager call is made, and callers
     * cannot tell whether the delete succeeded: a failure is only logged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            scheduler.alarmStateRepository.deleteAlarmState(alarmId)
        } catch (e: Throwable) {
            scheduler.reportError(IllegalStateException("Failed to cancelAlarmTask", e))
        }
    }
}
