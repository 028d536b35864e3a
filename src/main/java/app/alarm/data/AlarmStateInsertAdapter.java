/*
 * Room insertion adapter that writes one alarm-state row. createQuery supplies a four-placeholder
 * INSERT OR REPLACE statement, and bind fills the placeholders from an AlarmState in column order:
 * type, trigger time, JSON-encoded payload, then id.
 */
package app.alarm.data;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase_Impl;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AlarmStateInsertAdapter extends EntityInsertionAdapter<Object> {

    public final SnapHelper dao;
    @Override
    public final String createQuery() {
        // On a uniqueness conflict, SQLite's OR REPLACE deletes the clashing row and inserts this
        // one instead of failing.
        return "INSERT OR REPLACE INTO `AlarmStateEntity` (`type`,`triggerTime`,`dataPayload`,`id`) VALUES (?,?,?,?)";
    }

    public AlarmStateInsertAdapter(SnapHelper helper, AlarmSchedulerDatabase_Impl database) {
        super(database);
        this.dao = helper;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {

        // The entity arrives as Object, so any value that is not an AlarmState throws
        // ClassCastException here.
        final AlarmState alarmState = (AlarmState) entity;
        statement.bindLong(1, alarmState.type);
        statement.bindLong(2, alarmState.triggerTime);
        final DataPayload payload = alarmState.dataPayload;

        // Without a payload or its values, an empty map is serialised instead, so column 3 is never
        // bound to SQL NULL.
        Object map = Collections.emptyMap();
        if (payload != null) {
            if (payload.values != null ) {
                map = payload.values;
            }
        }

        // Each map entry becomes a JSON member, so a values map {count=3} gives {"count":3} and
        // the empty map gives {}.
        JSONObject json = new JSONObject((Map) map);
        final String jsonString = json.toString();
        // Throws if toString returned null, so column 3 is never bound from a null string.
        Intrinsics.checkNotNullExpressionValue(jsonString, "jsonObject.toString()");
        statement.bindString(3, jsonString);

        statement.bindLong(4, alarmState.id);

    }
}
