// Stands in for the alarm-scheduler library's RebootCompleteReceiver (com.carterchen247:
// alarm-scheduler, not served): alarms do not survive a reboot or an update, so every stored one
// is set again.
package app.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RebootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED, "android.intent.action.QUICKBOOT_POWERON" -> {
                AlarmScheduler.init(context)
                val pending = goAsync()
                AlarmScheduler.instance().rescheduleAlarms().invokeOnCompletion { pending.finish() }
            }
        }
    }
}
