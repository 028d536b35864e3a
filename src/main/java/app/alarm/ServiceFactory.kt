/*
 * Builds the alarm module's services, with the kind chosen by the factoryId fixed at construction.
 * Each companion instance wraps one id from 0 to 5. Most branches get their inputs by reading
 * other services from ServiceLocator's value holders. For example, building the AlarmScheduler
 * reads the context, the AlarmManager, the repository and the wrapper, and the repository in turn
 * reads the database. So the result of one factory depends on what the other holders yield.
 */
package app.alarm

import android.app.AlarmManager
import android.content.Context
import androidx.room.Room
import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase
import app.alarm.data.AlarmStateRepository

class ServiceFactory : () -> Any {
    val factoryId: Int

    constructor(factoryId: Int) {
        this.factoryId = factoryId
    }

    override operator fun invoke(): Any {
        // Any id outside 0 to 4, not only 5, falls through to the database branch.
        when (factoryId) {
            0 -> {
                val context = ServiceLocator.context.value as Context
                // If getSystemService returns null, the cast on the next line throws.
                val systemService = context.getSystemService("alarm")
                val alarmManager = systemService as AlarmManager
                return alarmManager
            }
            1 -> {
                val context = ServiceLocator.context.value as Context
                val alarmManager = ServiceLocator.alarmManager.value as AlarmManager
                val repository = ServiceLocator.repository.value as AlarmStateRepository
                val wrapper = ServiceLocator.wrapper.value as AlarmWrapper
                return AlarmScheduler(
                    context,
                    alarmManager,
                    repository,
                    wrapper,
                )
            }
            2 -> {
                val db = ServiceLocator.database.value as AlarmSchedulerDatabase
                val dao = db.alarmStateDao()
                return AlarmStateRepository(dao)
            }
            3 -> {
                // This branch returns ServiceLocator.applicationContext directly instead of
                // reading a value holder.
                return ServiceLocator.applicationContext
            }
            4 -> {
                val alarmManager = ServiceLocator.alarmManager.value as AlarmManager
                return AlarmWrapper(alarmManager)
            }
            else -> {
                val context = ServiceLocator.context.value as Context
                // Each run of this branch builds a new Room database instance, named
                // "AlarmScheduler".
                val builder = Room.databaseBuilder(
                    context,
                    AlarmSchedulerDatabase::class.java,
                    "AlarmScheduler",
                )
                val database = builder.build()
                return database as AlarmSchedulerDatabase
            }
        }
    }

    companion object {
        @JvmField val systemAlarmProvider = ServiceFactory(0)
        @JvmField val schedulerFactory = ServiceFactory(1)
        @JvmField val storeFactory = ServiceFactory(2)
        @JvmField val appContextProvider = ServiceFactory(3)
        @JvmField val alarmWrapperFactory = ServiceFactory(4)
        @JvmField val databaseProvider = ServiceFactory(5)
    }
}
