package fenravio.com.example.mybabysoundringtones.util;

import android.util.SparseBooleanArray;

import fenravio.com.example.mybabysoundringtones.Alarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats an alarm's time for its row and tells whether it rings at all.
 */
public final class AlarmUtils {

    private AlarmUtils() {
    }

    /** The clock time on a 12-hour dial, such as "7:05". */
    public static String getReadableTime(long time) {
        return new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date(time));
    }

    /** "AM" or "PM". */
    public static String getAmPm(long time) {
        return new SimpleDateFormat("a", Locale.getDefault()).format(new Date(time));
    }

    /** True when at least one week day is chosen. */
    public static boolean isAlarmActive(Alarm alarm) {
        SparseBooleanArray days = alarm.getDays();
        for (int i = 0; i < days.size(); i++) {
            if (days.valueAt(i)) {
                return true;
            }
        }
        return false;
    }
}
