/*
 * Holds one alarm as plain data that moves between screens and receivers as a Parcelable. The
 * constructors fill the id, time, label and a seven-entry day map, and the setters change them in
 * place. writeToParcel and the Parcel constructor must handle the fields in the same order: id,
 * time, label, days. getDays returns the live map, so a change made through it changes the alarm
 * itself.
 */
package fenravio.com.example.mybabysoundringtones;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * A saved alarm: its database id, time in milliseconds, label and the seven week days it rings on,
 * Monday first (keys 0 to 6).
 */
public final class Alarm implements Parcelable {

    /** The id of an alarm not yet stored in the database. */
    public static final long NO_ID = -1;

    private long id;
    private long time;
    private String label;
    /**
     * Final and handed out by getDays, so callers share this one map rather than a copy.
     */
    private final SparseBooleanArray allDays;

    public Alarm() {
        // A new alarm starts unsaved, rings at the current moment and has no label or days.
        this(NO_ID, System.currentTimeMillis(), "");
    }

    public Alarm(long id, long time, String label) {
        this.id = id;
        this.time = time;
        this.label = label;
        // Every key from 0 to 6 is put as false, so the map's size is 7 from the start, and an
        // alarm with no chosen day still lists all seven days.
        allDays = new SparseBooleanArray(7);
        for (int day = 0; day < 7; day++) {
            allDays.put(day, false);
        }
    }

    private Alarm(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        label = in.readString();
        // Reads in the order writeToParcel writes: id, time, label, days.
        allDays = in.readSparseBooleanArray();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public SparseBooleanArray getDays() {
        return allDays;
    }

    public void setDay(int day, boolean isAlarmed) {
        allDays.put(day, isAlarmed);
    }

    /** Also the request code of the alarm's PendingIntents. */
    public int notificationId() {
        // For an unsaved alarm NO_ID casts to -1, so it should be stored and given its database id
        // before anything uses this code.
        return (int) id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(label);
        dest.writeSparseBooleanArray(allDays);
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
