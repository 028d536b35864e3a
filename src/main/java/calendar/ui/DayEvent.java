package calendar.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored calendar entry (see General for the record format).
 */
public class DayEvent implements Parcelable {
    /** The preference key: "yyyyMMdd_seriesId", or "MMdd" for a yearly entry. */
    public String date = "";
    /** Shared by every occurrence of one repeated entry. */
    public String groupId = "";
    /** S system, E event, T task, B birthday. */
    public String type = "";
    public String title = "";
    /** A heading that replaces title in lists when set. */
    public String description = "";
    /** Icon asset path. */
    public String iconPath = "";
    /** "#AARRGGBB" or "". */
    public String color = "";
    /** Task status key. */
    public String status = "";
    /** "F" = favourite. */
    public String flags = "";
    /** Reminder built by General.buildNotification, "" for none. */
    public String notification = "";

    /**
     * Every field starts as "", so code built from this constructor never sees null until a field
     * is set to null.
     */
    public DayEvent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one list without
     * the other shifts every later field into the wrong slot. A null written there comes back as
     * null.
     */
    protected DayEvent(Parcel in) {
        date = in.readString();
        groupId = in.readString();
        type = in.readString();
        title = in.readString();
        description = in.readString();
        iconPath = in.readString();
        color = in.readString();
        status = in.readString();
        flags = in.readString();
        notification = in.readString();
    }

    /**
     * The copy shares the same String objects. Strings cannot change, so reassigning a field on
     * the copy leaves the original as it was.
     */
    public DayEvent copy() {
        DayEvent c = new DayEvent();
        c.date = date;
        c.groupId = groupId;
        c.type = type;
        c.title = title;
        c.description = description;
        c.iconPath = iconPath;
        c.color = color;
        c.status = status;
        c.flags = flags;
        c.notification = notification;
        return c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(groupId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconPath);
        dest.writeString(color);
        dest.writeString(status);
        // this.flags is the entry's flag string; the bare name flags here is the int parameter.
        dest.writeString(this.flags);
        dest.writeString(notification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DayEvent> CREATOR = new Creator<DayEvent>() {
        @Override
        public DayEvent createFromParcel(Parcel in) {
            return new DayEvent(in);
        }

        @Override
        public DayEvent[] newArray(int size) {
            return new DayEvent[size];
        }
    };
}
