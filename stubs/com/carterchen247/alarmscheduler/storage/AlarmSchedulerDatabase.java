// Stands in for the alarm-scheduler library's AlarmSchedulerDatabase (com.carterchen247:
// alarm-scheduler, not served): the Room database of alarm states, one table AlarmStateEntity.
package com.carterchen247.alarmscheduler.storage;

import androidx.room.RoomDatabase;

import app.alarm.data.SnapHelper;

public abstract class AlarmSchedulerDatabase extends RoomDatabase {
    /** The DAO: database, insert adapter, payload converter and delete adapter. */
    public abstract SnapHelper alarmStateDao();
}
