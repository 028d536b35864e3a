// Stands in for the alarm-scheduler library's AlarmStateRepository (com.carterchen247:
// alarm-scheduler, not served): reads and deletes stored alarm states through the Room DAO, a
// SnapHelper holding the database, insert adapter, payload converter and delete adapter.
package app.alarm.data

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.alarm.RescheduledAlarm
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class AlarmStateRepository(val dao: SnapHelper) {
    private val database: RoomDatabase
        get() = dao.recyclerView as RoomDatabase

    /** Every stored alarm, as an alarm to set again. */
    suspend fun getAllAlarmStates(): List<RescheduledAlarm> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AlarmStateEntity", 0)
        @Suppress("UNCHECKED_CAST")
        val states = withContext(database.queryExecutor.asCoroutineDispatcher()) {
            AlarmStateQueryTask(dao, query, 0).call()
        } as List<AlarmState>
        return states.map { RescheduledAlarm(it.type, it.id, it.triggerTime, it.dataPayload) }
    }

    suspend fun deleteAlarmState(alarmId: Int) {
        withContext(database.transactionExecutor.asCoroutineDispatcher()) {
            AlarmStateWriteTask(dao, AlarmState(0, alarmId, 0L, null), 1).call()
        }
    }
}
