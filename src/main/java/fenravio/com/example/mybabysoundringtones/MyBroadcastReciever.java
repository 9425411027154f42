package fenravio.com.example.mybabysoundringtones;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * Vibrates, posts a fixed notification and plays the sound chosen on LaughPage. It requires
 * Laughing.arrayList to be filled in this process and LaughPage.position to be a valid index into
 * it.
 */
public class MyBroadcastReciever extends BroadcastReceiver {
    /**
     * Each broadcast overwrites this with a new player.
     */
    public static MediaPlayer mediaPlayerAlarm;

    @Override
    public void onReceive(Context context, Intent intent) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(3000);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle("Alarm is On")
                .setContentText("you had set Alarm")
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Plain assignment replaces any flags the builder set with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 0, so each alarm replaces the previous notification.
        notificationManager. notify(0,notification);

       mediaPlayerAlarm = MediaPlayer.create(context,Laughing.arrayList.get(LaughPage.position).getMedia());
        mediaPlayerAlarm.start();

    }
}
