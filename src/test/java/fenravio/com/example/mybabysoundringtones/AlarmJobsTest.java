/*
 * Robolectric tests of the alarm feature, run through the real screens. They open the list from a
 * laugh row, add and edit alarms on the edit page, and read the rows back after LoadAlarmsService
 * runs. They check what AlarmManager was given, fire an alarm to check its notifications and
 * sound, and test the time formatting. openList starts the app through AppRun, add and save fill
 * in the edit page, and rows runs the recorded service by hand and waits for its broadcast.
 * scheduled finds a pending alarm by its request code.
 */
package fenravio.com.example.mybabysoundringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import fenravio.com.example.mybabysoundringtones.service.AlarmReceiver;
import fenravio.com.example.mybabysoundringtones.service.LoadAlarmsService;
import fenravio.com.example.mybabysoundringtones.ui.AddEditAlarmActivity;
import fenravio.com.example.mybabysoundringtones.ui.AlarmLandingPageActivity;
import fenravio.com.example.mybabysoundringtones.ui.MainFragment;
import fenravio.com.example.mybabysoundringtones.util.AlarmUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm the app sets, so scheduled can look alarms up and fireAlarm
     * can deliver them.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** Opens the alarm list from the options dialog of a laugh row. */
    private ActivityController<MainFragment> openList(int row) throws Exception {
        HomeScreen home = AppRun.start();
        // Takes the activity the home screen started on launch, so the next read returns the
        // intent from the row's alarm item.
        AppRun.nextStarted();
        RowDialogTest.openDialog(AppRun.list(home, 0, R.id.laughlist), R.id.options, row)
                .findViewById(R.id.alarm_layout).performClick();
        ActivityController<MainFragment> list = Robolectric.buildActivity(MainFragment.class, AppRun.nextStarted()).setup();
        // The list copies the row index from its intent into LaughPage.position, which later
        // chooses the sound the alarm plays.
        assertEquals(row, LaughPage.position);
        return list;
    }

    /** Runs the LoadAlarmsService the list started, as the system would, and returns the rows. */
    private static RecyclerView rows(MainFragment list, int count) throws Exception {
        // The list's onStart asked to start the service; Robolectric only records the request, so
        // the test runs the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoadAlarmsService.class.getName(), service.getComponent().getClassName());
        // A one-element array so the anonymous receiver can set a flag the method can see.
        boolean[] loaded = {false};
        LocalBroadcastManager.getInstance(list).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded[0] = true;
            }
        }, new IntentFilter(LoadAlarmsService.ACTION_COMPLETE));
        Robolectric.buildService(LoadAlarmsService.class, service).create().startCommand(0, 1);
        // Idles for up to 100 rounds until ACTION_COMPLETE is seen, then stops early.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            AppRun.idle();
        }
        // One more round after the broadcast so the adapter's new data reaches the row views
        // before they are counted.
        AppRun.idle();
        RecyclerView rows = list.findViewById(R.id.alarms_recycler);
        assertEquals(count, rows.getChildCount());
        return rows;
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The day abbreviations drawn in the accent colour. */
    private static String accented(RecyclerView rows, int row) {
        // Chosen days carry a ForegroundColorSpan in the days text; for a Monday and Wednesday
        // alarm this returns "Mon Wed".
        Spanned days = (Spanned) ((TextView) rows.getChildAt(row).findViewById(R.id.ar_days)).getText();
        StringBuilder chosen = new StringBuilder();
        for (ForegroundColorSpan span : days.getSpans(0, days.length(), ForegroundColorSpan.class)) {
            chosen.append(days.subSequence(days.getSpanStart(span), days.getSpanEnd(span))).append(' ');
        }
        return chosen.toString().trim();
    }

    /** Fills the add/edit page the intent opens and saves it. */
    private static void save(Intent intent, int hour, int minute, String label, int... dayIds) throws Exception {
        AddEditAlarmActivity edit = AppRun.launch(AddEditAlarmActivity.class, intent);
        TimePicker picker = edit.findViewById(R.id.edit_alarm_time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        ((EditText) edit.findViewById(R.id.edit_alarm_label)).setText(label);
        // Only checks boxes; boxes already checked from the alarm stay checked, so an edit that
        // passes no ids keeps the alarm's days.
        for (int id : dayIds) {
            ((CheckBox) edit.findViewById(id)).setChecked(true);
        }
        edit.findViewById(R.id.save_alarm).performClick();
        // Shows that the save button ran save and then finish.
        assertTrue(edit.isFinishing());
    }

    private static void add(ActivityController<MainFragment> list, int hour, int minute, String label, int... dayIds)
            throws Exception {
        list.get().findViewById(R.id.add_alarm).performClick();
        // Stops the list as the system would when the edit page covers it; the restart afterwards
        // runs onStart again, which launches a fresh load.
        list.pause().stop();
        save(AppRun.nextStarted(), hour, minute, label, dayIds);
        list.restart().resume();
    }

    /** The next ring of the scheduled alarm that opens with this request code. */
    private Calendar scheduled(int notificationId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The request code is the alarm's notificationId, which is its database id, so the
            // first alarm saved in a test is 1.
            if (shadowOf(alarm.operation).getRequestCode() == notificationId) {
                Calendar ring = Calendar.getInstance();
                ring.setTimeInMillis(alarm.getTriggerAtMs());
                return ring;
            }
        }
        // No pending alarm with that code, as for an alarm with no chosen day.
        return null;
    }

    private static void assertRing(Calendar ring, int hour, int minute, int... weekDays) {
        // The next ring must fall after now and at most a week ahead.
        assertTrue(ring.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(ring.getTimeInMillis() <= System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        assertEquals(hour, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, ring.get(Calendar.MINUTE));
        boolean onAChosenDay = false;
        // Passes when the ring falls on any of the listed Calendar week days.
        for (int day : weekDays) {
            onAChosenDay |= ring.get(Calendar.DAY_OF_WEEK) == day;
        }
        assertTrue(onAChosenDay);
    }

    @Test
    public void alarmsAddedFromTheListAreListedScheduledAndEdited() throws Exception {
        ActivityController<MainFragment> list = openList(2);
        // The list starts with no rows before anything is added.
        rows(list.get(), 0);

        add(list, 7, 5, "Nap", R.id.edit_alarm_mon, R.id.edit_alarm_wed);
        rows(list.get(), 1);
        add(list, 21, 30, "Bed", R.id.edit_alarm_sun);
        RecyclerView rows = rows(list.get(), 2);

        // Rows follow insertion order: id 1 is the 7:05 Nap alarm with Monday and Wednesday
        // accented.
        assertEquals("7:05 AM Nap Mon Wed", text(rows, 0, R.id.ar_time) + " " + text(rows, 0, R.id.ar_am_pm)
                + " " + text(rows, 0, R.id.ar_label) + " " + accented(rows, 0));
        assertEquals("9:30 PM Bed Sun", text(rows, 1, R.id.ar_time) + " " + text(rows, 1, R.id.ar_am_pm)
                + " " + text(rows, 1, R.id.ar_label) + " " + accented(rows, 1));
        assertRing(scheduled(1), 7, 5, Calendar.MONDAY, Calendar.WEDNESDAY);
        assertRing(scheduled(2), 21, 30, Calendar.SUNDAY);

        // Clicking a row opens the edit page for that alarm; saving with no day ids keeps Monday
        // and Wednesday and changes only the time and label.
        rows.getChildAt(0).performClick();
        list.pause().stop();
        save(AppRun.nextStarted(), 8, 5, "Nap time");
        list.restart().resume();
        rows = rows(list.get(), 2);
        assertEquals("8:05 Nap time Mon Wed", text(rows, 0, R.id.ar_time) + " " + text(rows, 0, R.id.ar_label)
                + " " + accented(rows, 0));
        // The same request code 1 now rings at 8:05, so the edit reuses the alarm's id.
        assertRing(scheduled(1), 8, 5, Calendar.MONDAY, Calendar.WEDNESDAY);
    }

    @Test
    public void alarmWithNoDayChosenIsSavedButNotScheduled() throws Exception {
        ActivityController<MainFragment> list = openList(0);
        // No day boxes are checked: the row is stored, but nothing is scheduled.
        add(list, 6, 0, "Never");
        rows(list.get(), 1);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmGoingOffNotifiesReschedulesAndPlaysUntilTheLandingPageStopsIt() throws Exception {
        ActivityController<MainFragment> list = openList(3);
        add(list, 7, 5, "Wake", R.id.edit_alarm_mon);
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();

        // fireAlarm delivers the alarm's PendingIntent now, before its trigger time.
        alarms.fireAlarm(first);
        AppRun.idle();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notification 1 uses the alarm's id; notification 0 is the separate "Alarm is On" one,
        // and both share the channel.
        Notification alarm = shadowOf(nm).getNotification(1);
        assertEquals("alarm_channel", alarm.getChannelId());
        assertEquals("Wake", alarm.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Alarm is On", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("alarm_channel", shadowOf(nm).getNotification(0).getChannelId());

        // Fired ahead of its time here, so its next ring is still the one it was given.
        assertEquals(first.getTriggerAtMs(), scheduled(1).getTimeInMillis());

        // The list was opened from row 3, and that row's resource is the one playing.
        assertTrue(MyBroadcastReciever.mediaPlayerAlarm.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://com.example.babysoundsringtones/" + R.raw.l_d),
                shadowOf(MyBroadcastReciever.mediaPlayerAlarm).getDataSource());

        // The notification's content intent is the one that opens the landing page.
        Intent landing = shadowOf(alarm.contentIntent).getSavedIntent();
        AlarmLandingPageActivity page = AppRun.launch(AlarmLandingPageActivity.class, landing);
        page.findViewById(R.id.stop_alarm).performClick();
        assertFalse(MyBroadcastReciever.mediaPlayerAlarm.isPlaying());
        assertTrue(page.isFinishing());

        // Rung again in a new process, where no list has been shown: the first laugh sound plays.
        Laughing.arrayList = null;
        // Clearing the list and resetting the position puts the statics in the state of a fresh
        // process.
        LaughPage.position = 0;
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppRun.idle();
        assertEquals(DataSource.toDataSource("android.resource://com.example.babysoundsringtones/" + R.raw.l_a),
                shadowOf(MyBroadcastReciever.mediaPlayerAlarm).getDataSource());
    }

    @Test
    public void nextRingIsTheNextChosenDayAcrossTheWeekEnd() {
        Calendar saturday = Calendar.getInstance();
        saturday.add(Calendar.DATE, 1);
        // Finds the first Saturday after today, at the current clock time.
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DATE, 1);
        }
        // Id 5 rings on Mondays only, which is day key 0, and its stored time falls on that
        // Saturday.
        Alarm mondays = new Alarm(5, saturday.getTimeInMillis(), "");
        mondays.setDay(0, true);
        AlarmReceiver.setReminderAlarm(app, mondays);
        // Saturday plus two days is the Monday at the same clock time, the expected next ring.
        saturday.add(Calendar.DATE, 2);
        assertEquals(saturday.getTimeInMillis(), scheduled(5).getTimeInMillis());

        // Rung today already: the same day next week.
        Calendar passed = Calendar.getInstance();
        // One minute before now, today, so today's ring has already passed.
        passed.add(Calendar.MINUTE, -1);
        Alarm today = new Alarm(6, passed.getTimeInMillis(), "");
        // Converts Calendar's DAY_OF_WEEK (Sunday 1 to Saturday 7) to Alarm's keys (Monday 0):
        // Monday is (2 + 5) % 7 = 0 and Sunday is (1 + 5) % 7 = 6.
        today.setDay((passed.get(Calendar.DAY_OF_WEEK) + 5) % 7, true);
        AlarmReceiver.setReminderAlarm(app, today);
        // With today's time passed, the expected ring is exactly seven days later.
        passed.add(Calendar.DATE, 7);
        assertEquals(passed.getTimeInMillis(), scheduled(6).getTimeInMillis());
    }

    @Test
    public void readableTimeAndAmPmAtNoonAndMidnight() {
        Calendar time = Calendar.getInstance();
        // Noon reads as 12 PM on the 12-hour dial, and 00:07 reads as 12:07 AM.
        time.set(Calendar.HOUR_OF_DAY, 12);
        time.set(Calendar.MINUTE, 0);
        assertEquals("12:00 PM", AlarmUtils.getReadableTime(time.getTimeInMillis()) + " "
                + AlarmUtils.getAmPm(time.getTimeInMillis()));
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 7);
        assertEquals("12:07 AM", AlarmUtils.getReadableTime(time.getTimeInMillis()) + " "
                + AlarmUtils.getAmPm(time.getTimeInMillis()));
    }
}
