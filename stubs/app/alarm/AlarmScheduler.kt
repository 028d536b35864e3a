// Stands in for the alarm-scheduler library (com.carterchen247:alarm-scheduler, not served): its
// AlarmScheduler façade and the AlarmSchedulerImpl behind it, in one class. An alarm's state is
// stored through Room first, then a real AlarmManager alarm clock is set; when it fires,
// AlarmTriggerReceiver hands it to the app's AlarmTask. The work runs in the lambdas of app/alarm.
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import app.alarm.data.AlarmStateRepository
import app.alarm.data.DataPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AlarmScheduler(
    val context: Context,
    val alarmManager: AlarmManager,
    val alarmStateRepository: AlarmStateRepository,
    val alarmWrapper: AlarmWrapper,
) {
    /** Stores the alarm, then sets it; a callback hears the result on the main thread. */
    fun scheduleAlarm(alarm: RescheduledAlarm, callback: AlarmCallback?) {
        val operation = createPendingIntent(alarm.alarmType, alarm.alarmId, alarm.settings)
        scope.launch(block = ScheduleAlarmLambda(this, alarm, operation, callback, alarm.alarmId))
    }

    /** Takes the alarm off the AlarmManager and deletes its stored state. */
    fun cancelAlarmTask(alarmId: Int) {
        alarmManager.cancel(createPendingIntent(0, alarmId, null))
        removeAlarmState(alarmId)
    }

    /** Deletes only the stored state, as after the alarm has fired. */
    fun removeAlarmState(alarmId: Int): Job = scope.launch(block = CancelAlarmLambda(this, alarmId))

    /** Sets every stored alarm again, as after a reboot. */
    fun rescheduleAlarms(): Job = scope.launch(block = RescheduleAlarmsLambda(this))

    fun reportError(error: Throwable) {
        Log.e("AlarmScheduler", error.message, error)
    }

    // The request code is the alarm id, so an alarm can be found again for cancel; extras do not
    // take part in that match.
    private fun createPendingIntent(alarmType: Int, alarmId: Int, payload: DataPayload?): PendingIntent {
        val intent = Intent(context, AlarmTriggerReceiver::class.java)
            .putExtra(AlarmTriggerReceiver.ALARM_TYPE, alarmType)
            .putExtra(AlarmTriggerReceiver.ALARM_ID, alarmId)
        if (payload?.values != null) {
            intent.putExtra(AlarmTriggerReceiver.ALARM_CUSTOM_DATA, HashMap(payload.values))
        }
        return PendingIntent.getBroadcast(
            context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        @Volatile
        var alarmTaskFactory: AlarmTaskFactory? = null
            private set

        /** Once per process, before any other call; the receivers do it themselves. */
        @JvmStatic
        fun init(context: Context) {
            ServiceLocator.applicationContext = context.applicationContext
        }

        /** The app's factory of tasks that run when an alarm fires; set once per process. */
        @JvmStatic
        fun setAlarmTaskFactory(factory: AlarmTaskFactory) {
            alarmTaskFactory = factory
        }

        /** Sets (or replaces) alarm alarmId at wall-clock time triggerTime in milliseconds. */
        @JvmStatic
        fun schedule(alarmType: Int, alarmId: Int, triggerTime: Long, payload: Map<String, Any?>?, callback: AlarmCallback?) {
            val settings = if (payload == null) null else DataPayload(HashMap(payload))
            instance().scheduleAlarm(RescheduledAlarm(alarmType, alarmId, triggerTime, settings), callback)
        }

        @JvmStatic
        fun cancel(alarmId: Int) {
            instance().cancelAlarmTask(alarmId)
        }

        /** Whether the app may set exact alarms: always before Android 12, then by the user's grant. */
        @JvmStatic
        fun canScheduleExactAlarms(): Boolean =
            (ServiceLocator.wrapper.value as AlarmWrapper).canScheduleExactAlarms()

        @JvmStatic
        fun instance(): AlarmScheduler = ServiceLocator.scheduler.value as AlarmScheduler
    }
}
