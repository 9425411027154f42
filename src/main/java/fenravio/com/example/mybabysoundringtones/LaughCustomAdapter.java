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

/**
 * List adapter for the laugh sounds. Each row opens a dialog that can play the sound, set its
 * image as wallpaper, or make the sound the ringtone or alarm tone.
 */
public class LaughCustomAdapter extends ArrayAdapter {
    Activity activity;
    Context context;
    /**
     * Shared by every row and overwritten each time a dialog opens, so the ringtone and alarm-tone
     * handlers use the values of the most recently opened dialog.
     */
    private String fname;//string for set media file name is saved in this string
    private String fpath;//string for set media file path is saved in this string
    ArrayList<Item> arrayList, temparray;
    Item item;

    /**
     * The activity is kept for the Dexter permission requests; the context is used to start
     * activities and read system services.
     */
    public LaughCustomAdapter(Context context,  Activity activity, ArrayList<Item> arrayList) {
        super(context, R.layout.laughlist, arrayList);
        this.context = context;
        this.activity = activity;
        this.arrayList = arrayList;
        // Both fields point at the same list object.
        this.temparray = arrayList;

    }

    /**
     * Recycled rows skip inflation, so every field of the row must be rebound here on each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.laughlist, null, false);
        }
        //declare components
        ImageView imageView = convertView.findViewById(R.id.image1);
        ImageView imageView2 = convertView.findViewById(R.id.options);
        TextView maintitle = convertView.findViewById(R.id.maintitle);
        TextView subitle = convertView.findViewById(R.id.subtitle);

        //get item
        item = arrayList.get(position);

        //set item
        maintitle.setText(item.getMaintitle());
        subitle.setText(item.getSubtitle());
        // The thumbnail is scaled to 60 by 40 pixels, and the loading drawable shows until the
        // image arrives.
        Picasso.get().load(item.getImgid1()).resize(60,40).placeholder(R.drawable.loading).into(imageView);
        imageView2.setBackgroundResource(item.getImgid2());

        // The final position parameter is captured here, so each click handler acts on the row
        // that was tapped.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.maindialog, null);
                dialogBuilder.setView(dialogView);

                final AlertDialog dialog = dialogBuilder.create();

                //components for layout
                RelativeLayout playlayout= dialogView.findViewById(R.id.play_layout);
                RelativeLayout wallpaperlayout= dialogView.findViewById(R.id.wallpaper_layout);
                RelativeLayout ringtonelayout= dialogView.findViewById(R.id.ringtone_layout);
                RelativeLayout alarmlayout= dialogView.findViewById(R.id.alarm_layout);
                RelativeLayout alarmtonelayout= dialogView.findViewById(R.id.alarmtone_layout);

                dialog.show();

                //sets the gravity of the dialog window
                dialog.getWindow().setGravity (4);

                // The file name comes from Laughing.arrayList, not from this adapter's list, so
                // the two lists must hold the same sounds in the same order. For example, a title
                // "Giggle" gives "Giggle.mp3".
                fname = Laughing.arrayList.get(position).getMaintitle().concat(".mp3");

                // Maps the row index to its raw sound resource, so the order of the resources must
                // match the order of the rows. A position above 28 leaves fpath as set by an
                // earlier dialog, or null if none was opened.
                if(position==0)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_a";
                }
                else if(position==1)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_b";
                }
                else if(position==2)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_c";
                }
                else if(position==3)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_d";
                }
                else if(position==4)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_e";
                }
                else if(position==5)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_f";
                }
                else if(position==6)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_g";
                }
                else if(position==7)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_h";
                }
                else if(position==8)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_i";
                }
                else if(position==9)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_j";
                }
                else if(position==10)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_k";
                }
                else if(position==11)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_l";
                }
                else if(position==12)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_m";
                }
                else if(position==13)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_n";
                }
                else if(position==14)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_o";
                }
                else if(position==15)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_p";
                }
                else if(position==16)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_q";
                }
                else if(position==17)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_r";
                }
                else if(position==18)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_s";
                }
                else if(position==19)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_t";
                }
                else if(position==20)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_u";
                }
                else if(position==21)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_v";
                }
                else if(position==22)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_w";
                }
                else if(position==23)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_x";
                }
                else if(position==24)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_y";
                }
                else if(position==25)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_z";
                }
                else if(position==26)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_a_a";
                }
                else if(position==27)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_a_b";
                }
                else if(position==28)
                {
                    fpath = "android.resource://com.example.babysoundsringtones/raw/l_a_c";
                }


                //play layout is clicked than move to sound page with the item position
                playlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), LaughPage.class);
                        // Passes the row index to the next screen under the key "pos".
                        intent.putExtra("pos", position);
                        context.startActivity(intent);
                    }
                });

                //wallpaper options are clicked than wallpaper is set
                wallpaperlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //wallpaper manager class object is created
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getContext());
                        //device screen height and width data are fetch
                        int imageHeight = myWallpaperManager.getDesiredMinimumHeight();
                        int imageWidth = myWallpaperManager.getDesiredMinimumWidth();
                        try {
                            //set wallpaper with using image resource
                            myWallpaperManager.setResource(Laughing.arrayList.get(position).getImgid1());
                            // These values are read from the manager before setResource, so the
                            // manager is given its own desired minimums again.
                            myWallpaperManager.suggestDesiredDimensions(imageWidth, imageHeight);
                            Toast.makeText(getContext(),"wallpaper set!",Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                //ringtone layout is clicked than set ringtone
                ringtonelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //here write system setting permission are checked if permission is not granted than permission is granted to app
                        if(Settings.System.canWrite(context)) {
                            if (checkPermission()) {
                                setRingtone();
                            } else {
                                //using dexter lib Write External Storage permission are requested
                                Dexter.withActivity(activity)
                                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                //here ringtone is set mp3 file resource data is stored in directory and set ringtone with this file path using ringtone path
                                                setRingtone();
                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                // The request goes ahead again without showing the
                                                // user an explanation first.
                                                token.continuePermissionRequest();
                                            }
                                        }).check();
                            }
                        }
                        else
                        {
                            //here is another permission is checked that is Write Settings Permission i.e if this permission are granted or not
                            //now intent is opened to give permission to app for ringtone
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            context.startActivity(intent);
                        }

                    }
                });

                //alarm layout is clicked then select hours,minutes and am pm whether you want to set alarm
                alarmlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //activity is open which is selected hours,minutes and am/pm
                        Intent intent = new Intent(getContext(), MainFragment.class);
                        // Passes the row index to the alarm screen under the same "pos" key used
                        // for playback.
                        intent.putExtra("pos", position);
                        context.startActivity(intent);
                    }
                });

                //alarmtone layout is clicked then the sound is set as default alarm tone
                alarmtonelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //here write system setting permission are checked if permission is not granted than permission is granted to app
                        if(Settings.System.canWrite(context)) {
                            if (checkPermission()) {
                                // Unlike the ringtone path, the alarm tone points straight at the
                                // resource URI. No file is copied and no MediaStore entry is made.
                                Uri alarmtonepath1= Uri.parse(fpath);
                                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_ALARM,alarmtonepath1);
                                Toast.makeText(getContext(),"Alarmtone set successfully",Toast.LENGTH_SHORT).show();
                            } else {
                                //using dexter lib Write External Storage permission are requested
                                Dexter.withActivity(activity)
                                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                //alarm tone is set with the resource path of the sound
                                                Uri alarmtonepath1= Uri.parse(fpath);
                                                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_ALARM,alarmtonepath1);
                                                Toast.makeText(getContext(),"Alarmtone set successfully",Toast.LENGTH_SHORT).show();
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
                        }
                        else
                        {
                            //here is another permission is checked that is Write Settings Permission i.e if this permission are granted or not
                            //now intent is opened to give permission to app for ringtone
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            context.startActivity(intent);
                        }

                    }
                });
            }

        });

        return convertView;
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE has already been granted.
     */
    private boolean checkPermission() {
        int writeExternalPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return writeExternalPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies the selected sound into a folder in external storage, registers it with MediaStore,
     * and makes it the default ringtone. It relies on fname and fpath set by the last opened
     * dialog.
     */
    private void setRingtone() {
        //first audiomanager is created and change the mode to ringer mode normal for set ringtone
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This changes the device-wide ringer mode to normal as a side effect, before any file
        // work starts. In do-not-disturb without notification-policy access the system refuses,
        // and the mode stays as the user set it.
        try {
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        //file is made with getting directory name and file name so file with setting name is saved in your phone
        File file = new File(Environment
                .getExternalStorageDirectory() + "/Baby Sounds & Ringtone", fname);
        // The folder is created on first use so that createNewFile and FileOutputStream have a
        // parent directory.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        if (!file.exists()) {
            try {
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            boolean canWrite = file.canWrite();
        }

        //set path of mp3 media resource file using that path , mp3 media file resource is saved in the parse format and created temporary uri for get that data
        Uri soundUri = Uri.parse(fpath);

        //ContentResolver is the object that interface with ContentProvider for getting data
        final ContentResolver resolver = context.getContentResolver();

        //Using ContentResolver AssetFileDecriptor class create and open input stream to from temporary uri
        AssetFileDescriptor soundAsset = null;
        try {
            soundAsset = resolver.openAssetFileDescriptor(soundUri, "r");
        } catch (FileNotFoundException e) {
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }
        // FileInputStream get data in the form of streaming from using assetfiledecriptor class;
        // closing it closes the descriptor too.
        //FileOutPutStream class object is created for write data in the directory
        try (FileInputStream fis = soundAsset.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            // The copy loop uses a 1 KB buffer. Only the count returned by each read is written,
            // since the last chunk is usually short. A 2,500-byte sound is written as 1024 + 1024
            // + 452 bytes, and then read returns -1.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException e) {
            // A file that could not be made or fully written is not set as the ringtone.
            e.printStackTrace();
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }

        // save the values with path and all other specific required data
        ContentValues values = new ContentValues();
        // This is filled in after the copy so that SIZE holds the number of bytes actually
        // written. The DATA column tells MediaStore which file the row describes.
        values.put(MediaStore.MediaColumns.DATA,
                file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fname);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        // The entry is flagged as usable for ringtone, notification and alarm, and is kept out of
        // the music library.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        try {
            // The content URI is chosen from the file path, so a file in external storage gets the
            // external audio table.
            Uri muri = MediaStore.Audio.Media
                    .getContentUriForPath(file.getAbsolutePath());
            // audio path is inserted in directory to access using media contentprovider using system;
            // a row left for this file by an earlier set is removed, or the insert gives no URI
            resolver.delete(muri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            Uri newUri = resolver.insert(muri, values);
            //set directory path is set to ringtone
            RingtoneManager.setActualDefaultRingtoneUri(
                    getContext(), RingtoneManager.TYPE_RINGTONE,
                    newUri);
            Toast.makeText(getContext(), "Ringtone set successfully", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {

            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
        }
    }
}
