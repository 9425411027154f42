package fenravio.com.example.mybabysoundringtones;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import fenravio.com.example.mybabysoundringtones.service.AlarmReceiver;

/**
 * Vibrates, posts a fixed notification and plays the sound chosen on LaughPage. LaughPage.position
 * must be a valid index into Laughing.arrayList.
 */
public class MyBroadcastReciever extends BroadcastReceiver {
    /**
     * Each broadcast releases this player and replaces it with a new one.
     */
    public static MediaPlayer mediaPlayerAlarm;

    @Override
    public void onReceive(Context context, Intent intent) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(3000);

        // On the alarm's channel, which AlarmReceiver makes before it hands on to this receiver.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AlarmReceiver.CHANNEL_ID)
                .setContentTitle("Alarm is On")
                .setContentText("you had set Alarm")
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Plain assignment replaces any flags the builder set with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 0, so each alarm replaces the previous notification.
        notificationManager. notify(0,notification);

        if (mediaPlayerAlarm != null) {
            mediaPlayerAlarm.release();
        }
        // In a process where the laugh list was never shown, position is 0: the list's first sound.
       mediaPlayerAlarm = MediaPlayer.create(context, Laughing.arrayList == null ? R.raw.l_a
               : Laughing.arrayList.get(LaughPage.position).getMedia());
        mediaPlayerAlarm.start();

    }
}
