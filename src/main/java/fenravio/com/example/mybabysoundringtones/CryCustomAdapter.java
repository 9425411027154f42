/*
 * Fills a list of sound entries, each with a title, a subtitle, a thumbnail loaded by Picasso and
 * an options icon. Tapping the icon opens a dialog whose rows open a play screen, set the entry's
 * image as wallpaper, make the sound the ringtone or alarm tone, or open MainFragment. Opening the
 * dialog stores the chosen file name and raw-resource URI in the adapter-wide fields fname and
 * fpath, which the ringtone and alarm-tone actions read later, so the most recently opened dialog
 * decides which sound they use. Both tone actions first need the system write-settings grant and
 * the external-storage permission; Dexter requests the storage permission when it is missing.
 */
package fenravio.com.example.mybabysoundringtones;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import fenravio.com.example.mybabysoundringtones.ui.MainFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CryCustomAdapter extends ArrayAdapter {
    /**
     * Rewritten on every options tap and read by setRingtone and the alarm-tone handler; one pair
     * is shared by all rows.
     */
    private String fname,fpath;
    /**
     * Overwritten by every getView call, so it holds the last row bound. The click listeners use
     * the captured position instead.
     */
    Item item;

    Context context;
    /**
     * Dexter needs the Activity to request permissions; the plain context is used for settings
     * checks and for starting screens.
     */
    Activity activity;
    ArrayList<Item> arrayList;

    public CryCustomAdapter(Context context, Activity activity, ArrayList<Item> arrayList) {
        super(context, R.layout.crylist,arrayList);
        this.context = context;
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row view is reused and all of its fields
        // and listeners are reset below.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.crylist,null,false);
        }
        ImageView profImage = convertView.findViewById(R.id.cryimage1);
        ImageView iconImage = convertView.findViewById(R.id.cryoptions);
        TextView textView1 = convertView.findViewById(R.id.crymaintitle);
        TextView  textView2 = convertView.findViewById(R.id.crysubtitle);

        // Title, subtitle and images come from this adapter's list at the given position.
        item = arrayList.get(position);

        textView1.setText(item.getMaintitle());
        textView2.setText(item.getSubtitle());

        // The image loads asynchronously, scaled to 60 by 40, and shows the loading drawable until
        // it arrives.
        Picasso.get()
                .load(item.getImgid1())
                .resize(60, 40)
                .placeholder(R.drawable.loading)
                .into(profImage);
        // The options icon is set as the background, so it is stretched to the view's bounds.
        iconImage.setBackgroundResource(item.getImgid2());

        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog view is inflated on each icon tap, so each dialog's row listeners
                // belong to that tap's position.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.maindialog,null);
                builder.setView(view);

                final AlertDialog mydialog = builder.create();
                RelativeLayout play_layout = view.findViewById(R.id.play_layout);
                RelativeLayout wallpaper_layout = view.findViewById(R.id.wallpaper_layout);
                RelativeLayout ringtone_layout = view.findViewById(R.id.ringtone_layout);
                RelativeLayout alarm_layout = view.findViewById(R.id.alarm_layout);
                RelativeLayout alarmtone_layout = view.findViewById(R.id.alarmtone_layout);

                mydialog.show();
                mydialog.getWindow().setGravity(4);

                // The file name is the title from Crying.arrayList at the same position plus
                // ".mp3"; for example, a title "Cry 1" gives "Cry 1.mp3".
                fname = Crying.arrayList.get(position).getMaintitle().concat(".mp3");

                // Raw sound resource for the selected list entry
                if(position == 0){
                    // Position 0 maps to raw resource c_a, 1 to c_b, and so on up to 20, which
                    // maps to c_u. setRingtone opens this URI through the content resolver, and
                    // the alarm-tone action hands it to RingtoneManager directly.
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_a";
                }
                else if(position  == 1){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_b";
                }
                else if(position  == 2){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_c";
                }
                else if(position  == 3){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_d";
                }
                else if(position  == 4){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_e";
                }
                else if(position  == 5){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_f";
                }
                else if(position  == 6){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_g";
                }
                else if(position  == 7){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_h";
                }
                else if(position  == 8){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_i";
                }
                else if(position  == 9){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_j";
                }
                else if(position  == 10){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_k";
                }
                else if(position  == 11){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_l";
                }
                else if(position  == 12){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_m";
                }
                else if(position  == 13){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_n";
                }
                else if(position  == 14){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_o";
                }
                else if(position  == 15){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_p";
                }

                else if(position  == 16){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_q";
                }
                else if(position  == 17){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_r";
                }
                else if(position  == 18){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_s";
                }
                else if(position  == 19){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_t";
                }
                else if(position  == 20){
                    fpath = "android.resource://com.example.babysoundsringtones/raw/c_u";
                }

                play_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(getContext(), CryPage.class);
                        // Only the row position is sent, under the key "pos".
                        in.putExtra("pos", position);
                        context.startActivity(in);
                    }
                });

                wallpaper_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getContext());

                        // The current desired dimensions are read before the image is set and
                        // passed back unchanged to suggestDesiredDimensions. If setting the image
                        // fails, only the stack trace is printed and no toast appears.
                        int height = myWallpaperManager.getDesiredMinimumHeight();
                        int width = myWallpaperManager.getDesiredMinimumWidth();
                        try {
                            myWallpaperManager.setResource(Crying.arrayList.get(position).getImgid1());
                            myWallpaperManager.suggestDesiredDimensions(width, height);
                            Toast.makeText(getContext(),"wallpaper set!",Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });

                ringtone_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The write-settings grant must be present before any default tone
                        // changes. Without it the user is sent to the system settings screen, and
                        // the action has to be tapped again after granting.
                        if (Settings.System.canWrite(context)) {
                            // When storage permission is already held, the copy runs at once.
                            // Otherwise Dexter asks, setRingtone runs only on grant, and a denial
                            // does nothing.
                            if (checkPermission()) {

                                setRingtone();

                            } else {
                                Dexter.withActivity(activity)
                                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                setRingtone();

                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {}

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                // Continuing lets the system permission dialog
                                                // appear again without any rationale being shown.
                                                token.continuePermissionRequest();
                                            }
                                        }).check();
                            }
                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            context.startActivity(intent);
                        }
                    }
                });

                alarm_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(getContext(), MainFragment.class);
                        // Same "pos" extra as the play action, sent to MainFragment through an
                        // explicit Intent.
                        in.putExtra("pos", position);
                        context.startActivity(in);
                    }
                });

                alarmtone_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Settings.System.canWrite(context)) {
                            if (checkPermission()) {
                                // The alarm tone points straight at the raw-resource URI, with no
                                // copy to storage and no MediaStore row, unlike the ringtone path.
                                Uri uri = Uri.parse(fpath);
                                RingtoneManager.setActualDefaultRingtoneUri(
                                        getContext(),
                                        RingtoneManager.TYPE_ALARM,
                                        uri
                                );
                                Toast.makeText(getContext(),"Alarmtone set successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Dexter.withActivity(activity)
                                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                Uri uri = Uri.parse(fpath);
                                                RingtoneManager.setActualDefaultRingtoneUri(
                                                        getContext(),
                                                        RingtoneManager.TYPE_ALARM,
                                                        uri
                                                );
                                                Toast.makeText(getContext(),"Alarmtone set successfully", Toast.LENGTH_SHORT).show();

                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {}

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                token.continuePermissionRequest();
                                            }
                                        }).check();
                            }
                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });return convertView;
    }


    private boolean checkPermission() {
        // Checks only the storage permission; callers check the write-settings grant separately.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Copies the selected raw sound to external storage and registers it as the default ringtone
    private void setRingtone(){

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Side effect: takes the device out of silent or vibrate mode, except in do-not-disturb
        // without notification-policy access, where the system refuses.
        try {
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        // The target is a folder named "Baby Sounds & Ringtones" under external storage; for
        // example, fname "Cry 1.mp3" gives ".../Baby Sounds & Ringtones/Cry 1.mp3".
        File file = new File(Environment.getExternalStorageDirectory() + "/Baby Sounds & Ringtones", fname);
        if(!file.getParentFile().exists()){
            // mkdirs also creates any missing parent folders; its result is not checked.
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                // A failed create only prints the trace; the FileOutputStream below tries to
                // create or truncate the file again, and a failure there ends the method with a
                // toast.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            file.canWrite();
        }
        AssetFileDescriptor soundFile = null;

        Uri filePath = Uri.parse(fpath);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // The raw resource is opened read-only. If it cannot be found, the method ends with
            // the failure toast before any file content or MediaStore row is written.
            soundFile = contentResolver.openAssetFileDescriptor(filePath, "r");
        } catch (FileNotFoundException e) {
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }
        // Closing the input stream closes soundFile too.
        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            // Copies in 1 KB chunks until read returns -1. Only the i bytes actually read are
            // written, so a final partial chunk of 300 bytes writes 300, not 1024.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            // A file that could not be made or fully written is not set as the ringtone.
            io.printStackTrace();
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }
        // The row describes the copied file: its absolute path, a title equal to the file name,
        // and the size measured after the copy.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fname);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.ARTIST, R.string.app_name);
        // These flags make the file selectable as a ringtone, notification sound and alarm sound,
        // but not as music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            // Chooses the audio table that matches the file's path; the delete and insert below
            // both use this same URI.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());
            // The row created by this insert becomes the default ringtone; a row left for this
            // file by an earlier set is removed first, or the insert gives no URI. Any failure
            // here, including a thrown Throwable, is reported with the failure toast.
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            Uri newUri = contentResolver.insert(uri, values);

            // Only the ringtone default is changed here, even though the row is also flagged for
            // notification and alarm use.
            RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(getContext(), "Ringtone set successfully" , Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
        }
    }

}
