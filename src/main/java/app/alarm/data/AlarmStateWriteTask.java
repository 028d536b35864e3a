/*
 * Performs one AlarmState write inside a Room transaction. Kind 0 inserts or replaces the state
 * through the insert adapter and returns the row id. Any other kind deletes by the state's id
 * through the delete adapter. Both paths borrow a statement from the adapter and release it in a
 * finally block. They mark the transaction successful only after the statement ran, so an
 * exception leaves endTransaction to roll the write back.
 */
package app.alarm.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AlarmStateWriteTask implements Callable {

    public final int kind;
    public final SnapHelper owner;
    public final AlarmState entity;

    public AlarmStateWriteTask(SnapHelper owner, AlarmState alarmState, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.entity = alarmState;
    }

    @Override
    public final Object call() {
        switch (this.kind) {

            case 0:
                // From the SnapHelper, recyclerView supplies the database, scrollListener the
                // insert adapter and horizontalHelper the delete adapter.
                RoomDatabase db = (AlarmSchedulerDatabase_Impl) this.owner.recyclerView;
                db.beginTransaction();
                try {
                    AlarmStateInsertAdapter insertAdapter = (AlarmStateInsertAdapter) this.owner.scrollListener;
                    // acquire may hand back a cached statement; releasing it in finally lets the
                    // adapter reuse it even after a failed bind or insert.
                    SupportSQLiteStatement statement = insertAdapter.acquire();
                    final long rowId;
                    try {
                        insertAdapter.bind(statement, this.entity);
                        // executeInsert yields the SQLite rowid of the new row, boxed to Long on
                        // return.
                        rowId = statement.executeInsert();
                    } finally {
                        insertAdapter.release(statement);
                    }
                    db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    db.endTransaction();
                }

            default:
                RoomDatabase db2 = (AlarmSchedulerDatabase_Impl) this.owner.recyclerView;
                db2.beginTransaction();
                try {
                    SharedSQLiteStatement deleteAdapter = (AlarmStateDeleteAdapter) this.owner.horizontalHelper;
                    SupportSQLiteStatement statement = deleteAdapter.acquire();
                    try {
                        // Only the state's id is bound, to the first placeholder of the delete
                        // statement.
                        statement.bindLong(1, this.entity.id);
                        statement.executeUpdateDelete();
                    } finally {
                        deleteAdapter.release(statement);
                    }
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                // Delete returns Unit rather than an affected-row count.
                return Unit.INSTANCE;
        }
    }
}
