/*
 * Keeps the alarms in one SQLite table through a single shared helper. getInstance creates the
 * helper on first use from the application context. addAlarm and updateAlarm write a row built by
 * toValues, and getAlarms reads every row back in id order as Alarm objects. The seven day flags
 * are packed into one integer on write and unpacked on read, with the same bit per day both ways.
 */
package fenravio.com.example.mybabysoundringtones;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores the alarms, one row each; the days are one number whose bit n is week day n (Monday 0).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "alarms.db";
    private static final int SCHEMA = 1;

    private static final String TABLE_NAME = "alarms";
    private static final String COL_ID = "_id";
    private static final String COL_TIME = "time";
    private static final String COL_LABEL = "label";
    private static final String COL_DAYS = "days";

    /**
     * Shared by every caller, so all of them read and write through one open database.
     */
    private static DatabaseHelper sInstance = null;

    /**
     * Synchronized so two threads calling at once cannot create two helpers; using the application
     * context keeps the helper from holding on to an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT the ids start at 1 and are not reused, so an alarm's id, and the
        // request code derived from it, stays unique.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TIME + " INTEGER NOT NULL, "
                + COL_LABEL + " TEXT, "
                + COL_DAYS + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a new alarm and returns its id. */
    public long addAlarm(Alarm alarm) {
        // SQLiteDatabase.insert returns -1 on failure, which is the same value as Alarm.NO_ID.
        return getWritableDatabase().insert(TABLE_NAME, null, toValues(alarm));
    }

    public int updateAlarm(Alarm alarm) {
        // Matches the row by the alarm's id and returns the number of rows changed, which is 0
        // when no row has that id.
        return getWritableDatabase().update(TABLE_NAME, toValues(alarm), COL_ID + " = ?",
                new String[]{Long.toString(alarm.getId())});
    }

    public ArrayList<Alarm> getAlarms() {
        ArrayList<Alarm> alarms = new ArrayList<>();
        // Ordered by _id, so the list comes back in the order the alarms were added;
        // try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, COL_ID)) {
            while (c.moveToNext()) {
                Alarm alarm = new Alarm(c.getLong(c.getColumnIndexOrThrow(COL_ID)),
                        c.getLong(c.getColumnIndexOrThrow(COL_TIME)),
                        c.getString(c.getColumnIndexOrThrow(COL_LABEL)));
                int days = c.getInt(c.getColumnIndexOrThrow(COL_DAYS));
                for (int day = 0; day < 7; day++) {
                    // Example: days = 5 (binary 101) sets day 0 (Monday) and day 2 (Wednesday) and
                    // clears the other five.
                    alarm.setDay(day, (days & (1 << day)) != 0);
                }
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /**
     * Leaves out the id, so insert lets the database assign one and update leaves the row's id
     * unchanged.
     */
    private static ContentValues toValues(Alarm alarm) {
        int days = 0;
        for (int day = 0; day < 7; day++) {
            if (alarm.getDays().get(day)) {
                // Example: Monday and Wednesday give 1 | 4 = 5; a day missing from the map reads
                // as false and adds no bit.
                days |= 1 << day;
            }
        }
        ContentValues values = new ContentValues();
        values.put(COL_TIME, alarm.getTime());
        values.put(COL_LABEL, alarm.getLabel());
        values.put(COL_DAYS, days);
        return values;
    }
}
