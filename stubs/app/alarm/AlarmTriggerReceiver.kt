// Stands in for the alarm-scheduler library's AlarmTriggerReceiver (com.carterchen247:
// alarm-scheduler, not served): a fired alarm's stored state is deleted, then the alarm goes to
// the app's task.
package app.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class AlarmTriggerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AlarmScheduler.init(context)
        val alarmType = intent.getIntExtra(ALARM_TYPE, 0)
        val alarmId = intent.getIntExtra(ALARM_ID, 0)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val payload = intent.getSerializableExtra(ALARM_CUSTOM_DATA) as Map<String, Any?>? ?: emptyMap()
        // The state goes first, so a task that sets the same alarm id again keeps its new state.
        AlarmScheduler.instance().removeAlarmState(alarmId)
        val factory = AlarmScheduler.alarmTaskFactory
        if (factory == null) {
            Log.w("AlarmScheduler", "No AlarmTaskFactory set; alarm $alarmId fired unhandled")
        } else {
            factory.createAlarmTask(alarmType).onAlarmFires(alarmId, payload)
        }
    }

    companion object {
        const val ALARM_TYPE = "ALARM_TYPE"
        const val ALARM_ID = "ALARM_ID"
        const val ALARM_CUSTOM_DATA = "ALARM_CUSTOM_DATA"
    }
}
