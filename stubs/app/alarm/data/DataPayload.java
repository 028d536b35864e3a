// Stands in for the alarm-scheduler library's DataPayload (com.carterchen247:alarm-scheduler, not
// served): the app's own values an alarm carries, stored as JSON text.
package app.alarm.data;

import java.util.Map;
import java.util.Objects;

public final class DataPayload {
    public final Map<String, Object> values;

    public DataPayload(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataPayload && Objects.equals(values, ((DataPayload) other).values);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(values);
    }

    @Override
    public String toString() {
        return "DataPayload(values=" + values + ")";
    }
}
