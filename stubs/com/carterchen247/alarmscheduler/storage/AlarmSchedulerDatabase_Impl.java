// Stands in for AlarmSchedulerDatabase_Impl, which Room's annotation processor generated for the
// alarm-scheduler library (com.carterchen247:alarm-scheduler, not served); written by hand here.
// Room.databaseBuilder finds it by this name.
package com.carterchen247.alarmscheduler.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.alarm.data.AlarmStateDeleteAdapter;
import app.alarm.data.AlarmStateInsertAdapter;
import app.alarm.data.PayloadConverter;
import app.alarm.data.SnapHelper;

import java.util.HashMap;

/**
 * Keeps the alarm-state table and one shared DAO through RoomOpenHelper, using a fixed identity
 * hash where Room derives one from the schema.
 */
public final class AlarmSchedulerDatabase_Impl extends AlarmSchedulerDatabase {
    private static final String IDENTITY_HASH = "alarm-state-entity-v1";

    private volatile SnapHelper alarmStateDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmStateEntity` (`type` INTEGER NOT NULL, `triggerTime` INTEGER NOT NULL, `dataPayload` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AlarmStateEntity`");
            }

            // Empty, and onOpen below skips the same step, whereas Room's generated code passes
            // each event to the callbacks added on the builder.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        RoomOpenHelper callback = new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "AlarmStateEntity");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `AlarmStateEntity`");
            setTransactionSuccessful();
        } finally {
            // Ends without the WAL checkpoint and VACUUM that Room's generated clearAllTables runs
            // after the transaction.
            endTransaction();
        }
    }

    @Override
    public SnapHelper alarmStateDao() {
        if (alarmStateDao == null) {
            synchronized (this) {
                if (alarmStateDao == null) {
                    SnapHelper dao = new SnapHelper(this, null, new PayloadConverter(), new AlarmStateDeleteAdapter(this));
                    dao.scrollListener = new AlarmStateInsertAdapter(dao, this);
                    alarmStateDao = dao;
                }
            }
        }
        return alarmStateDao;
    }
}
