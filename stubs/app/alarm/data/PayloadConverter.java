// Stands in for the alarm-scheduler library's DataPayload type converter (com.carterchen247:
// alarm-scheduler, not served): the stored JSON text back into a DataPayload.
package app.alarm.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadConverter {
    /** A NULL column gives no payload. */
    public DataPayload fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.get(key));
            }
            return new DataPayload(values);
        } catch (JSONException e) {
            throw new IllegalStateException("Stored alarm payload is not JSON: " + json, e);
        }
    }
}
