package app.alarm.data;

import adsclient.ActivityHolder;

import adsutil.AdsLog;
import adsutil.AdsServices;
import adsutil.AdsUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.webkit.WebSettings;

import checks.NullChecks;

import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase_Impl;
import com.google.android.gms.internal.ads.gf;
import com.google.android.gms.internal.ads.lf;

import converter.PayloadConverter;

import dao.DatabaseOwner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import loader.ContextLoader;

import payload.DataPayload;

import sqldb.SqlDatabase;
import sqldb.SqlQuery;

import utils.CalendarUtils;

/**
 * One Callable for several unrelated jobs chosen by kind; first and second hold different types
 * per kind and are cast to match. Kind 4 and above take the default branch.
 */
public final class AlarmStateQueryTask implements Callable {

    public final Object first;
    public final Object second;

    public final int kind;
    @Override
    public final Object call() {

        boolean flag = true;
        switch (this.kind) {
            case 0:
                SnapHelper helper =(SnapHelper) second;
                SqlDatabase db = (AlarmSchedulerDatabase_Impl) helper.recyclerView;
                SqlQuery query = (SqlQuery) first;
                NullChecks.checkParameterNotNull(db, "db");
                Cursor cursor = db.query(query);
                try {
                    // Columns are resolved once by name; a missing column throws before any row is
                    // read.
                    int typeIndex = CalendarUtils.getColumnIndexOrThrow(cursor, "type");
                    int triggerTimeIndex = CalendarUtils.getColumnIndexOrThrow(cursor, "triggerTime");
                    int dataPayloadIndex = CalendarUtils.getColumnIndexOrThrow(cursor, "dataPayload");
                    int idIndex = CalendarUtils.getColumnIndexOrThrow(cursor, "id");
                    // Presized from the row count; an empty result yields an empty list, never
                    // null.
                    final ArrayList<AlarmState> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {

                        int type = cursor.getInt(typeIndex);
                        long triggerTime = cursor.getLong(triggerTimeIndex);
                        String jsonObject;
                        // A NULL payload column reaches the converter as null.
                        if (cursor.isNull(dataPayloadIndex)) {
                            jsonObject = null;
                        } else {
                            jsonObject = cursor.getString(dataPayloadIndex);
                        }
                        PayloadConverter v_db =(PayloadConverter) helper.verticalHelper;
                        final DataPayload payload = v_db.fromJson(jsonObject);

                        int id = cursor.getInt(idIndex);
                        // Constructor order is type, id, triggerTime, payload, unlike the column
                        // order.
                        AlarmState info = new AlarmState(type, id, triggerTime, payload);
                        list.add(info);

                    }
                    return list;
                } finally {
                    // Cursor and query are both released whether mapping succeeds or throws.
                    cursor.close();
                    query.release();
                }

            case 1:
            // Here first is the ContextLoader and second the Context handed to it.
            return ((ContextLoader)  first).load((Context) second);

            case 2:
            // With first set, its preferences are read and nothing is persisted; otherwise
            // second's cache is used and a WebSettings fallback is saved.
            Context context = null;

            // Only a user agent read from the local cache is persisted back to it.
            if (first != null) {
                AdsLog.debug("Attempting to read user agent from Google Play Services.");
                context =(Context) first;
                flag = false;
            } else {
                AdsLog.debug("Attempting to read user agent from local cache.");
                context =(Context)  second;
            }
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences("admob_user_agent", 0);
            String string = sharedPreferences.getString("user_agent", "");
            // An empty or absent cached value falls back to WebSettings, which always uses second
            // as context.
            if (TextUtils.isEmpty(string)) {
                AdsLog.debug("Reading user agent from WebSettings");
                string = WebSettings.getDefaultUserAgent((Context) second);
                if (flag) {
                    sharedPreferences.edit().putString("user_agent", string).apply();
                    AdsLog.debug("Persisting user agent.");
                }
            }
            return string;

            case 3:
            AdsUtil logger = AdsServices.util;
            // Configures the WebSettings in first; database files go under second's path for this
            // database name.
            String path = ((Context) second).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath();
            final WebSettings settings = (WebSettings)  first;
            settings.setDatabasePath(path);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            final gf textZoomFlag = lf.M0;
            // Text zoom is pinned to 100 only when the flag maps to true; a null value would throw
            // on unboxing.
            if (((Boolean) ActivityHolder.instance.flags.get(textZoomFlag)).booleanValue()) {
                settings.setTextZoom(100);
            }
            settings.setAllowContentAccess(false);
            return Boolean.TRUE;

            default:
            DatabaseOwner owner = (DatabaseOwner) second;
            final Cursor resultCursor = owner.database.query((SqlQuery) first);
            try {

                // False when there are no rows or the first column of the first row is 0; true
                // otherwise.
                if (!resultCursor.moveToFirst() || resultCursor.getInt(0) == 0) {
                    flag = false;
                }
                return flag;
            } finally {
                resultCursor.close();
            }
        }
    }
    @Override
    public void finalize() throws Throwable {
        // For kind 4 the query is released when the task is finalised; other kinds defer to the
        // superclass.
        switch (this.kind) {
            case 4:
                ((SqlQuery) first).release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    /**
     * Arguments are stored crosswise: context becomes second, other becomes first.
     */
    public AlarmStateQueryTask(int kind, Context context, Object other) {
        this.kind = kind;
        this.first = other;
        this.second = context;
    }


    /**
     * Query goes to first and the owner to second, matching how call casts them.
     */
    public AlarmStateQueryTask(Object owner, SqlQuery query, int kind) {
        this.kind = kind;
        this.first = query;
        this.second = owner;

    }
}
