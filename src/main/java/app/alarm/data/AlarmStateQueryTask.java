/*
 * Runs one of several jobs when called, chosen by kind. Kind 0 reads every row of a Room query
 * into AlarmState objects and decodes each payload column through a converter. Kind 2 returns a
 * user agent from shared preferences, or reads a fresh one from WebSettings. Kind 3 configures a
 * WebSettings and returns true, and any other kind turns a query's first column into a boolean.
 * Both constructors fill first and second, which call() casts per kind, so the constructor and
 * argument types must match the kind.
 */
package app.alarm.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.carterchen247.alarmscheduler.storage.AlarmSchedulerDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Callable for several unrelated jobs chosen by kind; first and second hold different types
 * per kind and are cast to match. Kind 1 and kind 4 and above take the default branch.
 */
public final class AlarmStateQueryTask implements Callable {

    /**
     * Holds the Room query (kind 0 and the default branch), the Context used for preferences (kind
     * 2, may be null) or the WebSettings to configure (kind 3).
     */
    public final Object first;
    /**
     * Holds the SnapHelper (kind 0), the Context (kinds 2 and 3) or the RoomDatabase (default
     * branch).
     */
    public final Object second;

    public final int kind;
    @Override
    public final Object call() {

        boolean flag = true;
        switch (this.kind) {
            case 0:
                SnapHelper helper =(SnapHelper) second;
                // The helper's recyclerView field carries the Room database, and its
                // verticalHelper field (read below) carries the payload converter.
                RoomDatabase db = (AlarmSchedulerDatabase_Impl) helper.recyclerView;
                RoomSQLiteQuery query = (RoomSQLiteQuery) first;
                Intrinsics.checkNotNullParameter(db, "db");
                Cursor cursor = db.query(query);
                // The finally block closes the cursor and releases the query even when a column
                // lookup throws; release hands the RoomSQLiteQuery back to Room's pool, so it must
                // not be used after this call.
                try {
                    // Each lookup throws IllegalArgumentException if the result set lacks that
                    // column.
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int triggerTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triggerTime");
                    int dataPayloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPayload");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Sized to the row count up front, so the list need not grow while filling.
                    final ArrayList<AlarmState> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {

                        int type = cursor.getInt(typeIndex);
                        long triggerTime = cursor.getLong(triggerTimeIndex);
                        String json;
                        // A SQL NULL payload reaches fromJson as null rather than as an empty
                        // string.
                        if (cursor.isNull(dataPayloadIndex)) {
                            json = null;
                        } else {
                            json = cursor.getString(dataPayloadIndex);
                        }
                        PayloadConverter converter =(PayloadConverter) helper.verticalHelper;
                        final DataPayload payload = converter.fromJson(json);

                        int id = cursor.getInt(idIndex);
                        // The constructor takes id second, before triggerTime, which differs from
                        // the column order.
                        AlarmState state = new AlarmState(type, id, triggerTime, payload);
                        list.add(state);

                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }

            case 2:
            Context context = null;

            // Only a user agent read from the local cache is persisted back to it.
            if (first != null) {
                Log.d("Ads", "Attempting to read user agent from Google Play Services.");
                context =(Context) first;
                flag = false;
            } else {
                Log.d("Ads", "Attempting to read user agent from local cache.");
                context =(Context)  second;
            }
            // Both branches read the same preferences file and key; a missing or empty value falls
            // through to WebSettings.
            SharedPreferences sharedPreferences = context.getSharedPreferences("admob_user_agent", Context.MODE_PRIVATE);
            String userAgent = sharedPreferences.getString("user_agent", "");
            if (TextUtils.isEmpty(userAgent)) {
                Log.d("Ads", "Reading user agent from WebSettings");
                // The default user agent is always read with second, even when the preferences
                // came from first.
                userAgent = WebSettings.getDefaultUserAgent((Context) second);
                if (flag) {
                    // apply writes in the background, so the method returns without waiting for
                    // the disk write.
                    sharedPreferences.edit().putString("user_agent", userAgent).apply();
                    Log.d("Ads", "Persisting user agent.");
                }
            }
            return userAgent;

            case 3:
            String path = ((Context) second).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath();
            // Here first must be a WebSettings and second a Context, as set by the (kind, context,
            // other) constructor.
            final WebSettings settings = (WebSettings)  first;
            settings.setDatabasePath(path);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setAllowContentAccess(false);
            return Boolean.TRUE;

            default:
            RoomDatabase owner = (RoomDatabase) second;
            final Cursor resultCursor = owner.query((RoomSQLiteQuery) first);
            try {

                // The result is true only when the query yields a row whose first column is
                // non-zero; for example, a count of 0 or an empty result gives false, and a count
                // of 2 gives true.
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
        // For kind 4 the held query is released when the task is garbage-collected; other kinds
        // defer to the base finalizer.
        switch (this.kind) {
            case 4:
                ((RoomSQLiteQuery) first).release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    /**
     * Stores other as first and context as second; in kind 2 a null other makes the preferences
     * lookup use context.
     */
    public AlarmStateQueryTask(int kind, Context context, Object other) {
        this.kind = kind;
        this.first = other;
        this.second = context;
    }


    /**
     * Stores query as first and owner as second; owner must be a SnapHelper for kind 0 and a
     * RoomDatabase for the default branch.
     */
    public AlarmStateQueryTask(Object owner, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.first = query;
        this.second = owner;

    }
}
