/*
 * Checks under Robolectric that AlarmScheduler.schedule writes one row to the Room table
 * AlarmStateEntity and sets the system alarm, and that cancel removes both. The test reads the
 * table through SQL and polls until the asynchronous work has landed.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void scheduleStoresTheStateAndSetsTheAlarmAndCancelRemovesBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmScheduler.init(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One hour ahead keeps the trigger in the future, so the shadow alarm manager keeps it as
        // the next alarm.
        long at = System.currentTimeMillis() + 3_600_000L;
        AtomicReference<ScheduleResult> result = new AtomicReference<>();

        AlarmScheduler.schedule(2, 42, at, Collections.singletonMap("title", "Dentist"), result::set);
        waitFor(() -> result.get() != null);

        assertTrue(result.get() instanceof ScheduleSuccess);
        // Each row reads id, type, trigger time and payload: id 42, type 2, the same at, and the
        // one-entry map stored as JSON.
        assertEquals(List.of("42 2 " + at + " {\"title\":\"Dentist\"}"), storedStates());
        assertEquals(at, alarms.peekNextScheduledAlarm().triggerAtTime);

        AlarmScheduler.cancel(42);
        waitFor(() -> storedStates().isEmpty());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    private static List<String> storedStates() {
        // Querying through the open helper rather than a DAO turns each row into one space-joined
        // string that compares with a literal.
        RoomDatabase db = (RoomDatabase) ServiceLocator.INSTANCE.getDatabase().getValue();
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.getOpenHelper().getReadableDatabase()
                .query("SELECT id, type, triggerTime, dataPayload FROM AlarmStateEntity")) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + " " + c.getInt(1) + " " + c.getLong(2) + " " + c.getString(3));
            }
        }
        return rows;
    }

    // The work hops between the main thread and Room's executor, so both get time to run.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly five seconds, before the final assert reports
        // the condition as unmet.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
