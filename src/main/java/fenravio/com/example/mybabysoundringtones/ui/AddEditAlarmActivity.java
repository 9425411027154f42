/*
 * Edits one alarm through a time picker, a label field and seven day boxes. That alarm is either
 * new or the one carried by the starting intent. On save, the fields are copied back into the same
 * alarm object, which is then stored and scheduled before the page finishes. Whether save inserts
 * a row or updates one depends only on the alarm's id.
 */
package fenravio.com.example.mybabysoundringtones.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import fenravio.com.example.mybabysoundringtones.Alarm;
import fenravio.com.example.mybabysoundringtones.DatabaseHelper;
import fenravio.com.example.mybabysoundringtones.R;
import fenravio.com.example.mybabysoundringtones.service.AlarmReceiver;

import java.util.Calendar;

/**
 * Adds an alarm, or in mode EDIT_ALARM edits the one passed as "alarm_extra": its hours, minutes
 * and AM/PM, label and week days. Saving stores and schedules it and goes back to the list.
 */
public final class AddEditAlarmActivity extends AppCompatActivity {

    /**
     * Key under which an editing caller puts the Parcelable Alarm.
     */
    public static final String ALARM_EXTRA = "alarm_extra";
    public static final String MODE_EXTRA = "mode_extra";

    public static final int EDIT_ALARM = 1;
    public static final int ADD_ALARM = 2;

    /** The day boxes, Monday first, in the order of Alarm's days. */
    private static final int[] DAY_IDS = {R.id.edit_alarm_mon, R.id.edit_alarm_tue,
            R.id.edit_alarm_wed, R.id.edit_alarm_thu, R.id.edit_alarm_fri, R.id.edit_alarm_sat,
            R.id.edit_alarm_sun};

    private Alarm alarm;
    private TimePicker timePicker;
    private EditText label;

    /**
     * Sets only the mode; for EDIT_ALARM the caller must also add the alarm under ALARM_EXTRA,
     * because onCreate reads it with no fallback.
     */
    public static Intent buildAddEditAlarmActivityIntent(Context context, int mode) {
        Intent intent = new Intent(context, AddEditAlarmActivity.class);
        intent.putExtra(MODE_EXTRA, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_alarm);

        timePicker = findViewById(R.id.edit_alarm_time_picker);
        // The dial shows 12 hours, but setHour and getHour still use 0 to 23, so 21 is shown as 9
        // PM.
        timePicker.setIs24HourView(false);
        label = findViewById(R.id.edit_alarm_label);

        // An intent without a mode counts as ADD_ALARM.
        if (getIntent().getIntExtra(MODE_EXTRA, ADD_ALARM) == EDIT_ALARM) {
            alarm = getIntent().getParcelableExtra(ALARM_EXTRA);
        } else {
            alarm = new Alarm();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());
        // Only the clock time of the stored millisecond value reaches the picker; its date is
        // dropped here.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        label.setText(alarm.getLabel());
        for (int day = 0; day < 7; day++) {
            ((CheckBox) findViewById(DAY_IDS[day])).setChecked(alarm.getDays().get(day));
        }

        findViewById(R.id.save_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
    }

    private void save() {
        // Today at the chosen time; AlarmReceiver moves it on to the next chosen day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        calendar.set(Calendar.MINUTE, timePicker.getMinute());
        // Zeroing seconds and milliseconds puts the ring on the minute, so 7:05 becomes
        // 07:05:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        alarm.setTime(calendar.getTimeInMillis());
        alarm.setLabel(label.getText().toString());
        for (int day = 0; day < 7; day++) {
            alarm.setDay(day, ((CheckBox) findViewById(DAY_IDS[day])).isChecked());
        }

        DatabaseHelper db = DatabaseHelper.getInstance(this);
        // A new alarm gets its database id before scheduling, so its request code is that id and
        // not -1; any later save of the same object then updates the row.
        if (alarm.getId() == Alarm.NO_ID) {
            alarm.setId(db.addAlarm(alarm));
        } else {
            db.updateAlarm(alarm);
        }
        // Scheduling comes after the write, so the alarm already has its final id.
        AlarmReceiver.setReminderAlarm(this, alarm);
    }
}
