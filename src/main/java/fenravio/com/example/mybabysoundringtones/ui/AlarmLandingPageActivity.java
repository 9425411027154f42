package fenravio.com.example.mybabysoundringtones.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fenravio.com.example.mybabysoundringtones.MyBroadcastReciever;
import fenravio.com.example.mybabysoundringtones.R;

/**
 * Opened from the alarm's notification; its one button stops the ringing sound and closes it.
 */
public final class AlarmLandingPageActivity extends AppCompatActivity {

    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, AlarmLandingPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_landing_page);

        findViewById(R.id.stop_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until an alarm has rung in this process; the system's alarm-clock view
                // opens this page before that.
                if (MyBroadcastReciever.mediaPlayerAlarm != null) {
                    MyBroadcastReciever.mediaPlayerAlarm.stop();
                }
                finish();
            }
        });
    }
}
