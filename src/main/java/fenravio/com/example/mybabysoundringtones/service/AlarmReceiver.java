/*
 * Fires and reschedules repeating alarms through AlarmManager. setReminderAlarm computes the next
 * enabled weekday time, packs the Alarm into a broadcast addressed back to this receiver and
 * schedules it. onReceive unpacks the Alarm, posts a notification that opens
 * AlarmLandingPageActivity, and forwards a broadcast to MyBroadcastReciever for vibration and
 * sound. It then calls setReminderAlarm so the next occurrence is queued. An alarm's
 * notificationId serves as the request code for its PendingIntents, which lets a reschedule
 * replace the earlier broadcast and lets cancelReminderAlarm find it.
 */
package fenravio.com.example.mybabysoundringtones.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import fenravio.com.example.mybabysoundringtones.Alarm;
import fenravio.com.example.mybabysoundringtones.MyBroadcastReciever;
import fenravio.com.example.mybabysoundringtones.R;
import fenravio.com.example.mybabysoundringtones.ui.AlarmLandingPageActivity;
import fenravio.com.example.mybabysoundringtones.util.AlarmUtils;

import java.util.Calendar;

public final class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    /**
     * Shared with setReminderAlarm: the Alarm is stored under ALARM_KEY inside a Bundle that is
     * itself put under BUNDLE_EXTRA.
     */
    private static final String ALARM_KEY = "alarm_key";

    private static final String BUNDLE_EXTRA = "bundle_extra";

    /**
     * Public so MyBroadcastReciever posts on the channel this receiver creates.
     */
    public static final String CHANNEL_ID = "alarm_channel";


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getBundleExtra(BUNDLE_EXTRA);

        Alarm alarm = bundle.getParcelable(ALARM_KEY);


        // A missing alarm is logged and dropped, so no notification is shown and nothing is
        // rescheduled.
        if (alarm == null) {
            Log.e(TAG, "Alarm is null", new NullPointerException());
            return;
        }

        // Used as the notification id, so a later firing of the same alarm replaces its earlier
        // notification instead of stacking.
        final int notificationId = alarm.notificationId();

        final NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs before notifying because on Android O and later a notification appears only on an
        // existing channel.
        createNotificationChannel(context);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID);

        builder.setSmallIcon(R.drawable.ic_alarm_white_24dp);

        builder.setColor(ContextCompat.getColor(context, R.color.accent));

        builder.setContentTitle(context.getString(R.string.app_name));

        builder.setContentText(alarm.getLabel());

        builder.setTicker(alarm.getLabel());

        // Before Android O these builder settings control vibration and sound; from O on, the
        // channel's settings apply instead.
        builder.setVibrate(new long[]{1000, 500, 1000, 500, 1000, 500});

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        builder.setContentIntent(launchAlarmLandingPage(context, alarm));

        builder.setAutoCancel(true);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        nm.notify(notificationId, builder.build());

        // MyBroadcastReciever vibrates and plays the sound chosen on LaughPage.
        context.sendBroadcast(new Intent(context, MyBroadcastReciever.class));

        // Queues the next occurrence, or cancels the alarm if AlarmUtils reports it inactive.
        setReminderAlarm(context, alarm);
    }

    public static void setReminderAlarm(Context context, Alarm alarm) {
        boolean isAlarmActive = AlarmUtils.isAlarmActive(alarm);

        if (!isAlarmActive) {
            cancelReminderAlarm(context, alarm);
            return;
        }

        // The alarm's stored time is overwritten with the computed next firing before it is packed
        // into the intent.
        alarm.setTime(getTimeForNextAlarm(alarm).getTimeInMillis());

        Intent intent = new Intent(context, AlarmReceiver.class);

        Bundle bundle = new Bundle();


        bundle.putParcelable(ALARM_KEY, alarm);

        intent.putExtra(BUNDLE_EXTRA, bundle);

        // Request code notificationId with FLAG_UPDATE_CURRENT: scheduling the same alarm again
        // reuses the pending broadcast and updates its extras, so each alarm has one pending
        // firing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                alarm.notificationId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        ScheduleAlarm.with(context).schedule(alarm, pendingIntent);
    }

    private static class ScheduleAlarm {

        private final AlarmManager am;
        private final Context ctx;

        private ScheduleAlarm(AlarmManager am, Context ctx) {
            this.am = am;
            this.ctx = ctx;
        }

        static ScheduleAlarm with(Context ctx) {
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                return new ScheduleAlarm(am, ctx);
            } else {
                throw new IllegalStateException("AlarmManager is null");
            }
        }

        void schedule(Alarm alarm, PendingIntent pi) {
            // API 22 and up uses setAlarmClock with the landing page as its show intent, API 20–21
            // uses setExact, and API 19 and below uses set, all at the wall-clock time
            // alarm.getTime().
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(alarm.getTime(),
                        launchAlarmLandingPage(ctx, alarm)), pi);

            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, alarm.getTime(), pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, alarm.getTime(), pi);
            }
        }
    }

    /**
     * Moves the alarm's stored time forward in whole days until it falls on a day enabled in
     * alarm.getDays() and lies after now. The index (startingIndex + i) % 7 expects seven entries
     * ordered Monday first, as getStartIndexFromTime returns. Example: stored time Wednesday 07:00
     * (index 2), now Wednesday 08:00, only Friday enabled. Wednesday and Thursday fail, i reaches
     * 2, index 4 matches, and Friday 07:00 is returned. If no day matches, the loop stops after
     * seven steps, seven days past the start.
     */
    private static Calendar getTimeForNextAlarm(Alarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());

        boolean isAlarmActive = false;
        long currentTime = System.currentTimeMillis();

        int startingIndex = getStartIndexFromTime(calendar);
        SparseBooleanArray days = alarm.getDays();
        int i = 0;
        // Advance day by day until an enabled weekday lies in the future, at most a week.
        do {
            if (days.valueAt((startingIndex + i) % 7)
                    && calendar.getTimeInMillis() > currentTime) {
                isAlarmActive = true;
            }
            if (!isAlarmActive) {
                calendar.add(Calendar.DATE, 1);
                i++;
            }
        } while (!isAlarmActive && i < 7);
        return calendar;
    }


    /**
     * Extras are not compared when PendingIntents are matched, so this intent with the same
     * component and request code finds the scheduled broadcast.
     */
    public static void cancelReminderAlarm(Context ctx, Alarm alarm) {
        Intent intent = new Intent(ctx, AlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                ctx,
                alarm.notificationId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
    }

    // Maps the calendar weekday to an index where Monday is 0 and Sunday is 6.
    private static int getStartIndexFromTime(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
        }
        return 0;
    }

    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);

        if (notificationManager == null) {
            return;
        }

        String channelName = context.getString(R.string.channel_name);

        if (notificationManager.getNotificationChannel(channelName) == null) {
            // High importance with the same vibration pattern as the builder; the channel also
            // asks to bypass Do Not Disturb.
            NotificationChannel nc =
                    new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            nc.enableVibration(true);
            nc.setVibrationPattern(new long[]{1000, 500, 1000, 500, 1000, 500});
            nc.setBypassDnd(true);
            notificationManager.createNotificationChannel(nc);
        }
    }

    /**
     * Used for the notification tap and for the AlarmClockInfo show intent; keyed by
     * notificationId so each alarm has its own landing intent.
     */
    private static PendingIntent launchAlarmLandingPage(Context context, Alarm alarm) {
        return PendingIntent.getActivity(
                context,
                alarm.notificationId(),
                AlarmLandingPageActivity.launchIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
