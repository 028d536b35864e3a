/*
 * Holds one alarm's type, id, trigger time and payload as an immutable value. Equality compares
 * all four fields, and the hash code and text form are built from the same fields.
 */
package app.alarm.data;

import java.util.Objects;

public final class AlarmState {

    public final int id;

    public final int type;

    public final long triggerTime;

    public final DataPayload dataPayload;


    /**
     * Takes type before id, which is not the field order, so callers must pass the arguments in
     * this order.
     */
    public AlarmState(int type, int id, long triggerTime, DataPayload dataPayload) {
        this.type = type;
        this.triggerTime = triggerTime;
        this.dataPayload = dataPayload;
        this.id = id;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AlarmState)) return false;
        AlarmState that = (AlarmState) other;
        if (this.type != that.type) return false;
        if (this.triggerTime != that.triggerTime) return false;
        if (!Objects.equals(this.dataPayload, that.dataPayload)) return false;
        if (this.id != that.id) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int typeHash = this.type * 31;
        long l = this.triggerTime;
        // Folds the long time into an int by XORing its high and low halves. Example: type 1, time
        // 2, no payload and id 3 give 31, then (31+2)*31 = 1023, then 3 + 1023*31 = 31716.
        int timeHash = (typeHash + ((int) (l ^ (l >>> 32)))) * 31;
        DataPayload payload = this.dataPayload;
        int payloadHash = payload == null ? 0 : payload.values.hashCode();
        return this.id + ((timeHash + payloadHash) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AlarmStateEntity(type=");
        sb.append(this.type);
        sb.append(", triggerTime=");
        sb.append(this.triggerTime);
        sb.append(", dataPayload=");
        sb.append(this.dataPayload);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(')');
        return sb.toString();
    }
}
