/*
 * Reads every stored alarm from DatabaseHelper on the IntentService worker thread and delivers the
 * list in a LocalBroadcastManager broadcast with action ACTION_COMPLETE, with the alarms under
 * ALARMS_EXTRA. Callers start it with launchLoadAlarmsService and must register a local receiver
 * for that action to get the result.
 */
package fenravio.com.example.mybabysoundringtones.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fenravio.com.example.mybabysoundringtones.Alarm;
import fenravio.com.example.mybabysoundringtones.DatabaseHelper;

import java.util.ArrayList;
import java.util.Random;

public final class LoadAlarmsService extends IntentService {

    private static final String TAG = LoadAlarmsService.class.getSimpleName();

    /**
     * Evaluates to "LoadAlarmsService.ACTION_COMPLETE".
     */
    public static final String ACTION_COMPLETE = TAG + ".ACTION_COMPLETE";


    public static final String ALARMS_EXTRA = "alarms_extra";

    private Random rand;
    private boolean shuffle = false;

    public LoadAlarmsService(String name) {
        super(name);
    }

    /**
     * The system creates services through this no-argument constructor; it names the worker thread
     * after TAG.
     */
    public LoadAlarmsService() {
        this(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DatabaseHelper db = DatabaseHelper.getInstance(this);

        ArrayList<Alarm> alarms = db.getAlarms();

        Intent result = new Intent(ACTION_COMPLETE);

        result.putParcelableArrayListExtra(ALARMS_EXTRA, alarms);

        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }

    public static void launchLoadAlarmsService(Context context) {
        Intent intent = new Intent(context, LoadAlarmsService.class);

        context.startService(intent);
    }
}
