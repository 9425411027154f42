/*
 * Plays one sound from a shared list, chosen by the "pos" extra, and lets the user move through
 * the list with play/pause, next, previous and a seek bar. A Runnable re-posted every 100 ms keeps
 * the elapsed label and the seek bar in step with the player. The static position and the single
 * mediaPlayer field are shared state: next and previous stop and release the old player before
 * they create the new one. The ringtone button copies the raw sound to a file on external storage,
 * registers that file in MediaStore and points the default ringtone at the new row. The alarm-tone
 * button sets the raw-resource URI in fpath directly, and the wallpaper button applies the sound's
 * image. Ringtone and alarm tone first need the system write-settings access, then the storage
 * permission, which is requested through Dexter if missing.
 */
package fenravio.com.example.mybabysoundringtones;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import fenravio.com.example.mybabysoundringtones.ui.MainFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LaughPage extends AppCompatActivity {
    TextView songName, startMin, endMin;
    ImageButton pausebutton, nextbutton, previousbutton, repeatSong, ringtone, alarm, shuffle, alarmtone, wallpaper;
    ImageButton back, sharebtn;
    ImageView imageView;
    /**
     * Index into getList() of the sound on screen. It is static, so it outlives this activity
     * instance, and onCreate overwrites it from the intent each time.
     */
    public static int position;
    /**
     * Only one player exists at a time. Next and previous replace it after releasing the old one,
     * and onDestroy releases the last one.
     */
    private MediaPlayer mediaPlayer;
    SeekBar seekBar;
    String fpath; //source uri of the raw sound used for ringtone/alarm
    /**
     * File name for the copied ringtone, the list title plus ".mp3". It is also stored as the
     * MediaStore TITLE.
     */
    private String fname;

    /**
     * ctime holds the last playback position in milliseconds, written by updatesongTime on each
     * tick.
     */
    public static int ctime, etime;
    /**
     * Created while the activity is built on the main thread, so the no-argument Handler posts to
     * the main looper and updatesongTime may touch views.
     */
    private Handler myhandler = new Handler();
    /**
     * Counter that starts at 1, goes up on next and down on previous; an interstitial shows
     * whenever it is a multiple of 4. For example, three next presses take it from 1 to 4 and show
     * one ad.
     */
    int nextButtonAd = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laugh_page);

        // Kept in a local so the click listeners below can capture it and share one instance.
        ShowInterstitial showInterstitial = new ShowInterstitial(this);

        // The banner loads a fresh ad request once per page creation.
        AdView mAdView = findViewById(R.id.laughpage_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // LOLLIPOP is API 21 and the test is strict, so the bar colours are only set on API 22 and
        // above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
            window.setNavigationBarColor(this.getResources().getColor(R.color.status_bar));
        }


        seekBar = findViewById(R.id.seekbar);
        pausebutton = findViewById(R.id.pausebtn);
        previousbutton = findViewById(R.id.previousbtn);
        nextbutton = findViewById(R.id.nextbtn);
        ringtone = findViewById(R.id.ringtoneicon);
        alarm = findViewById(R.id.setalarmicon);
        alarmtone = findViewById(R.id.alarmtoneicon);
        wallpaper = findViewById(R.id.wallpapericon);

        back = findViewById(R.id.backbtn);
        sharebtn = findViewById(R.id.sharebtn);

        imageView = findViewById(R.id.imgview1);
        songName = findViewById(R.id.songname);
        startMin = findViewById(R.id.startmin);
        endMin = findViewById(R.id.endmin);

        //getting the song from list
        position = getIntent().getIntExtra("pos", 0);
        // back to main page

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stops playback here; the player is released later in onDestroy when
                // finish() tears the page down.
                mediaPlayer.stop();
                finish();
            }
        });

        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text send intent wrapped in a chooser; any exception is dropped,
                // so a failure to start it does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Baby Sounds Ringtones");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "baby.laughing.crying.ringtone.alarm" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing the default ringtone needs the special write-settings access, which is
                // granted in a system screen, not a runtime dialog. Without it the settings screen
                // opens and the user must tap again after returning.
                boolean settingsCanWrite = Settings.System.canWrite(LaughPage.this);
                if (settingsCanWrite) {
                    // The storage permission is checked because setRingtone writes the copied
                    // sound to external storage.
                    if (checkPermission()) {
                        setRingtone();
                    } else {
                        //if permisiion is not enabled then opening the dialog
                        // permission write
                        Dexter.withActivity(LaughPage.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // A denial below does nothing and shows no message, so the
                                // ringtone stays as it was.
                                setRingtone();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continuing lets Dexter show the system dialog again without a
                                // custom rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();
                    }
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                }


            }
        });


        alarmtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean settingsCanWrite = Settings.System.canWrite(LaughPage.this);
                if (settingsCanWrite) {
                    if (checkPermission()) {
                        // Unlike the ringtone, the alarm tone uses the raw-resource URI in fpath
                        // as is, with no file copy or MediaStore row.
                        Uri uri = Uri.parse(fpath);
                        RingtoneManager.setActualDefaultRingtoneUri(LaughPage.this, RingtoneManager.TYPE_ALARM, uri);
                        Toast.makeText(LaughPage.this, "Alarmtone Set!", Toast.LENGTH_SHORT).show();

                    } else {
                        //if permisiion is not enabled then opening the dialog
                        // permission write
                        Dexter.withActivity(LaughPage.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                Uri uri = Uri.parse(fpath);
                                // Same steps as the branch above, run once the storage permission
                                // has just been granted.
                                RingtoneManager.setActualDefaultRingtoneUri(LaughPage.this, RingtoneManager.TYPE_ALARM, uri);
                                Toast.makeText(LaughPage.this, "Alarmtone Set!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
                    }

                } else {

                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                }

            }
        });


        alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts MainFragment through an Intent, then shows the interstitial straight
                // after, over the new screen.
                Intent intent = new Intent(LaughPage.this, MainFragment.class);
                startActivity(intent);
                showInterstitial.showInterstitial();

            }
        });


        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The wallpaper needs no permission check here; setwallpaper uses the image of the
                // current position.
                setwallpaper();
            }
        });


        // The position must be a valid index into the list, or get throws before anything else is
        // set up.
        fname = getList().get(position).getMaintitle().concat(".mp3");
        // Maps positions 0 to 28 to raw names, and any other position leaves fpath null. Ringtone
        // and alarm tone use the sound named here, not getMedia(), so the two agree only when the
        // list order follows this chain.
        if (position == 0) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_a";
        } else if (position == 1) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_b";
        } else if (position == 2) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_c";
        } else if (position == 3) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_d";
        } else if (position == 4) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_e";
        } else if (position == 5) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_f";
        } else if (position == 6) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_g";
        } else if (position == 7) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_h";
        } else if (position == 8) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_i";
        } else if (position == 9) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_j";
        } else if (position == 10) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_k";
        } else if (position == 11) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_l";
        } else if (position == 12) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_m";
        } else if (position == 13) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_n";
        } else if (position == 14) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_o";
        } else if (position == 15) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_p";
        } else if (position == 16) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_q";
        } else if (position == 17) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_r";
        } else if (position == 18) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_s";
        } else if (position == 19) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_t";
        } else if (position == 20) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_u";
        } else if (position == 21) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_v";
        } else if (position == 22) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_w";
        } else if (position == 23) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_x";
        } else if (position == 24) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_y";
        } else if (position == 25) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_z";
        } else if (position == 26) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_a_a";
        } else if (position == 27) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_a_b";
        } else if (position == 28) {
            fpath = "android.resource://com.example.babysoundsringtones/raw/l_a_c";
        }


        // MediaPlayer.create prepares the resource synchronously, so the duration is known right
        // away, and playback starts at once.
        mediaPlayer = MediaPlayer.create(LaughPage.this, getList().get(position).getMedia());
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to the start and shows the play icon, so the next press on that button
                // replays the sound from the beginning.
                mp.seekTo(0);

                pausebutton.setBackgroundResource(R.drawable.playicon);
            }
        });

        // The seek bar range is the duration in milliseconds, so a progress value can be passed
        // straight to seekTo.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        // Starts the 100 ms loop that moves the elapsed label and the seek bar.
        myhandler.postDelayed(updatesongTime, 100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on each progress change. This keeps the
                // updater's own setProgress calls, which also reach onProgressChanged, from moving
                // the player.
                mediaPlayer.seekTo(seekBar.getProgress());

            }
        });

        songName.setText(getList().get(position).getMaintitle());
        // Shows the length as minutes, then the seconds left over. For example, 95000 ms gives 1
        // minute and 95 - 60 = 35 seconds, so "1:35"; 65000 ms shows as "1:05".
        endMin.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))));
        // The background comes from the item's image resource, the same one setwallpaper applies.
        imageView.setBackgroundResource(getList().get(position).getImgid1());

        //pause Button
        pausebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button toggles, and the icon shows the action now available: play while
                // paused, pause while playing.
                seekBar.setMax(mediaPlayer.getDuration());

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausebutton.setBackgroundResource(R.drawable.playicon);

                } else {
                    mediaPlayer.start();
                    pausebutton.setBackgroundResource(R.drawable.pauseicon);
                }
            }
        });


        //next button
        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter goes up before the test, so from the start value 1 the third press
                // reaches 4 and shows the ad.
                nextButtonAd++;
                if (nextButtonAd %4 ==0){
                    showInterstitial.showInterstitial();
                }

                // The current player is stopped and released before the field is replaced, so two
                // sounds do not play at once.
                mediaPlayer.stop();
                mediaPlayer.release();

                // After the last item, position wraps round to 0, so next cycles through the list.
                if (position < (getList().size() - 1)) {
                    position++;
                } else {
                    position = 0;
                }

                // The new player has no completion listener until the one below is attached, and
                // it replaces the old player's listener.
                mediaPlayer = MediaPlayer.create(LaughPage.this, getList().get(position).getMedia());

                songName.setText(getList().get(position).getMaintitle());
                imageView.setBackgroundResource(getList().get(position).getImgid1());
                pausebutton.setBackgroundResource(R.drawable.pauseicon);
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.seekTo(0);
                        pausebutton.setBackgroundResource(R.drawable.playicon);
                    }
                });

                // Same minutes and seconds format as in onCreate, recomputed for the new sound's
                // length.
                endMin.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))));

                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                // Posts the updater again; updatesongTime already re-posts itself, so each press
                // adds another pending copy, and removeCallbacks in onDestroy clears all of them.
                myhandler.postDelayed(updatesongTime, 100);

            }
        });

        previousbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the start value 1, the first previous press gives 0, and 0 % 4 == 0, so an
                // ad shows. Java's % keeps the sign, so -4 also gives 0.
                nextButtonAd--;
                if (nextButtonAd %4 ==0){
                    showInterstitial.showInterstitial();
                }

                mediaPlayer.stop();
                mediaPlayer.release();

                // At the first item, a toast shows and position stays 0, so the same sound is
                // created again below and plays from the start.
                if (position == 0)
                    Toast.makeText(LaughPage.this, "cant back", Toast.LENGTH_SHORT).show();
                else
                    position--;

                // The old player was released above in both branches, so a new one is always
                // created here.
                mediaPlayer = MediaPlayer.create(LaughPage.this, getList().get(position).getMedia());

                songName.setText(getList().get(position).getMaintitle());
                imageView.setBackgroundResource(getList().get(position).getImgid1());
                pausebutton.setBackgroundResource(R.drawable.pauseicon);
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.seekTo(0);
                        pausebutton.setBackgroundResource(R.drawable.playicon);
                    }
                });

                endMin.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))));

                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                myhandler.postDelayed(updatesongTime, 100);
            }
        });


    }

    /**
     * The sound list this page plays, indexed by position; CryPage gives the cry list.
     */
    ArrayList<Item> getList() {
        // Returns the static list shared with the rest of the app; this page only reads it.
        return Laughing.arrayList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first; the player is stopped here and released in onDestroy.
        mediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the time updates and frees the player when the page goes away.
        myhandler.removeCallbacks(updatesongTime);
        // Released after the callbacks are removed, so updatesongTime cannot read the position of
        // a released player.
        mediaPlayer.release();
    }

    /**
     * Lint's API-level check is suppressed for this method.
     */
    @SuppressLint("NewApi")

    private void setwallpaper() {


        // Reads the screen size in pixels from the default display so it can be suggested as the
        // wallpaper size.
        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;


        try {
            // Sets the item's image resource as the wallpaper and then suggests the screen size.
            // An IOException is only logged, and no toast shows then.
            wm.setResource(getList().get(position).getImgid1());
            wm.suggestDesiredDimensions(width, height);
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private boolean checkPermission() {

        // Only WRITE_EXTERNAL_STORAGE is checked; the write-settings access is tested separately
        // by the callers.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void setRingtone() {

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Switches the ringer to normal mode, taking the device out of silent or vibrate so the
        // new ringtone can be heard. In do-not-disturb without notification-policy access the
        // system refuses, and the mode stays as the user set it.
        try {
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // The file goes in a "Baby Sounds & Ringtone" folder at the root of external storage,
        // named fname. mkdirs creates any missing parents.
        File newSoundFile = new File(Environment.getExternalStorageDirectory() + "/" + "Baby Sounds & Ringtone", fname);
        if (!newSoundFile.getParentFile().exists()) {
            newSoundFile.getParentFile().mkdirs();
        }
        if (!newSoundFile.exists()) {
            try {
                // A failure here is only logged; the FileOutputStream below then tries to open the
                // file, and its IOException is handled there.
                newSoundFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (newSoundFile.canWrite()) {

        }

        // fpath is the raw-resource URI chosen in onCreate for the starting position.
        Uri mp3Uri = Uri.parse(fpath);

        ContentResolver contentResolver = getContentResolver();
        AssetFileDescriptor fd = null;

        try {

            // Opens the raw sound for reading through the content resolver. If the URI does not
            // resolve, a toast shows and the method returns before anything is registered.
            fd = contentResolver.openAssetFileDescriptor(mp3Uri, "r");
        } catch (FileNotFoundException e) {
            Toast.makeText(LaughPage.this, "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }

        // copy the raw sound into the external file; closing the input stream closes fd too
        try (FileInputStream fis = fd.createInputStream();
             FileOutputStream fos = new FileOutputStream(newSoundFile)) {
            // Copies in 1 KB chunks and writes only the i bytes read. For example, a 2500-byte
            // sound is read as 1024, 1024 and 452 bytes, then -1 ends the loop.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            // A file that could not be made or fully written is not set as the ringtone.
            io.printStackTrace();
            Toast.makeText(LaughPage.this, "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }


        ContentValues values = new ContentValues();
        // DATA holds the absolute path, so the MediaStore row points at the copied file.
        values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fname);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // The size is read after the copy has finished, so it counts every byte written.
        values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, R.string.app_name);
        // These flags let ringtone, notification and alarm pickers list the file, while IS_MUSIC
        // false keeps it out of music lists.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        try {
            // getContentUriForPath picks the internal or external audio table from the file's
            // path.
            Uri mediaUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            // A row left for this file by an earlier set is removed, or the insert gives no URI.
            contentResolver.delete(mediaUri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
            // insert returns the URI of the new row, which becomes the default TYPE_RINGTONE. Any
            // Throwable in these steps shows the failure toast instead of the success toast.
            Uri newUri = contentResolver.insert(mediaUri, values);
            RingtoneManager.setActualDefaultRingtoneUri(
                    getBaseContext(),
                    RingtoneManager.TYPE_RINGTONE,
                    newUri);
            Toast.makeText(LaughPage.this, "Ringtone set successfully", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Toast.makeText(LaughPage.this, "Ringtone feature is not working", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Runs on the main thread about every 100 ms. It reads the player position and writes the
     * elapsed label and the seek bar; for example, 65000 ms shows as "1:05".
     */
    private Runnable updatesongTime = new Runnable() {

        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            ctime = mediaPlayer.getCurrentPosition();
            startMin.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(ctime), TimeUnit.MILLISECONDS.toSeconds(ctime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ctime))));
            seekBar.setProgress(ctime);
            // Re-posts itself, so the loop runs until removeCallbacks in onDestroy removes it.
            myhandler.postDelayed(this, 100);
        }
    };

}
