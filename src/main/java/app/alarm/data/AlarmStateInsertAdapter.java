package app.alarm.data;

import checks.NullChecks;

import collectionutil.EmptyMapValue;

import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase_Impl;

import converter.PayloadConverter;

import java.util.Map;

import org.json.JSONObject;

import payload.DataPayload;

import sqldb.InsertStatementAdapter;

import sqlstatement.SearchQueryListener;

/**
 * Binds one AlarmState to a single insert; the payload is stored as JSON text.
 */
public final class AlarmStateInsertAdapter extends InsertStatementAdapter {

    public final SnapHelper database;
    @Override
    public final String createQuery() {
        // REPLACE means a row with an existing id is overwritten instead of failing on conflict.
        return "INSERT OR REPLACE INTO `AlarmStateEntity` (`type`,`triggerTime`,`dataPayload`,`id`) VALUES (?,?,?,?)";
    }

    public AlarmStateInsertAdapter(SnapHelper helper, AlarmSchedulerDatabase_Impl database) {
        super(database);
        this.database = helper;
    }

    @Override
    public final void bind(SearchQueryListener statement, Object entity) {

        final AlarmState alarmState = (AlarmState) entity;
        // Bind indexes are 1-based and follow the column order in createQuery.
        statement.bindLong(1, alarmState.type);
        statement.bindLong(2, alarmState.triggerTime);
        Object converterState = ((PayloadConverter) this.database.verticalHelper).state;
        final DataPayload jsonObject = alarmState.dataPayload;

        // Without a payload or its values, EmptyMapValue.INSTANCE is serialised instead, so column
        // 3 is never bound to SQL NULL.
        Object map = EmptyMapValue.INSTANCE;
        if (jsonObject != null) {
            if (jsonObject.values != null ) {
                map = jsonObject.values;
            }
        }

        JSONObject json = new JSONObject((Map) map);
        final String jsonString = json.toString();
        NullChecks.checkExpressionNotNull(jsonString, "jsonObject.toString()");
        statement.bindString(3, jsonString);

        statement.bindLong(4, alarmState.id);

    }
}
