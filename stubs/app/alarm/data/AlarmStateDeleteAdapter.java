// Stands in for the delete statement of the alarm-scheduler library's Room-generated
// AlarmStateDao (com.carterchen247:alarm-scheduler, not served): its one parameter is the id.
package app.alarm.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AlarmStateDeleteAdapter extends SharedSQLiteStatement {
    public AlarmStateDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `AlarmStateEntity` WHERE `id` = ?";
    }
}
