/*
 * Lists the saved alarms in a RecyclerView and opens the add page from its button. Loading runs
 * asynchronously. onStart registers a local receiver for LoadAlarmsService.ACTION_COMPLETE and
 * then starts the service. The list the service broadcasts replaces the adapter's rows. onStop
 * unregisters the receiver, so a result that arrives while the page is hidden is dropped, and the
 * next onStart loads again.
 */
package fenravio.com.example.mybabysoundringtones.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fenravio.com.example.mybabysoundringtones.Alarm;
import fenravio.com.example.mybabysoundringtones.AlarmsAdapter;
import fenravio.com.example.mybabysoundringtones.LaughPage;
import fenravio.com.example.mybabysoundringtones.R;
import fenravio.com.example.mybabysoundringtones.service.LoadAlarmsService;

import java.util.ArrayList;

/**
 * The alarm list, an activity. Each time it shows, LoadAlarmsService reads the saved alarms and
 * hands them back by local broadcast.
 */
public final class MainFragment extends AppCompatActivity {

    /**
     * One adapter for the life of the activity; each broadcast swaps its data instead of building
     * a new adapter.
     */
    private final AlarmsAdapter mAdapter = new AlarmsAdapter();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The alarms arrive as a Parcelable list under the service's ALARMS_EXTRA key, already
            // read from the database.
            ArrayList<Alarm> alarms = intent.getParcelableArrayListExtra(LoadAlarmsService.ALARMS_EXTRA);
            mAdapter.setAlarms(alarms);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);

        // The row that opened this list chooses the sound MyBroadcastReciever plays; LaughPage's
        // own alarm button passes none and keeps the sound of the page.
        LaughPage.position = getIntent().getIntExtra("pos", LaughPage.position);

        // A vertical list; row views and their clicks come from AlarmsAdapter.
        RecyclerView recyclerView = findViewById(R.id.alarms_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.add_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode gives the new page a fresh unsaved alarm; saving there finishes it and
                // returns here, where onStart reloads the list.
                startActivity(AddEditAlarmActivity.buildAddEditAlarmActivityIntent(
                        MainFragment.this, AddEditAlarmActivity.ADD_ALARM));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the service starts, so a fast reply cannot arrive before anyone is
        // listening.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver, new IntentFilter(LoadAlarmsService.ACTION_COMPLETE));
        LoadAlarmsService.launchLoadAlarmsService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so a stopped list holds no receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
