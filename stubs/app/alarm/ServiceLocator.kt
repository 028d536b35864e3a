// Stands in for the alarm-scheduler library's ServiceLocator (com.carterchen247:alarm-scheduler,
// not served): the scheduler's parts, each built once on first use by ServiceFactory.
package app.alarm

import android.content.Context

object ServiceLocator {
    /** Set by AlarmScheduler.init. */
    lateinit var applicationContext: Context

    val context: Lazy<Any> = lazy(ServiceFactory.appContextProvider)
    val alarmManager: Lazy<Any> = lazy(ServiceFactory.systemAlarmProvider)
    val repository: Lazy<Any> = lazy(ServiceFactory.storeFactory)
    val wrapper: Lazy<Any> = lazy(ServiceFactory.alarmWrapperFactory)
    val database: Lazy<Any> = lazy(ServiceFactory.databaseProvider)
    val scheduler: Lazy<Any> = lazy(ServiceFactory.schedulerFactory)
}
