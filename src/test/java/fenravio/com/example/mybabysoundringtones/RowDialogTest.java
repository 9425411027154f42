/*
 * Checks the options dialog that each list row opens from its options icon, without opening a
 * player page. The dialog is taken from Robolectric's latest AlertDialog, and choose clicks one
 * choice view, then idles so its effects have run before the asserts. checkChoices walks the five
 * choices of one row in a fixed order against a provider that records inserts, after
 * startWithStorage has granted storage. The access test starts without storage and flips the
 * write-settings app op to see which screen each tone choice asks for.
 */
package fenravio.com.example.mybabysoundringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import fenravio.com.example.mybabysoundringtones.ui.MainFragment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RowDialogTest {

    /**
     * Op number given to AppOpsManager.setMode; while it is denied, tone choices open the
     * manage-write-settings screen.
     */
    private static final int OP_WRITE_SETTINGS = 23;

    /** Opens the options dialog of a row, as a tap on its options icon does. */
    static AlertDialog openDialog(ListView list, int optionsId, int row) {
        // Builds the row view fresh through the adapter with no recycled view, so the row need not
        // be on screen; clicking its options icon shows the dialog.
        list.getAdapter().getView(row, null, list).findViewById(optionsId).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(HomeScreen home, int tab, int listId, int optionsId, int row, int choice)
            throws Exception {
        openDialog(AppRun.list(home, tab, listId), optionsId, row).findViewById(choice).performClick();
        AppRun.idle();
    }

    /**
     * Granting both storage permissions before start lets tone choices copy files instead of
     * starting a permission request.
     */
    static HomeScreen startWithStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppRun.start();
    }

    /** The five choices of one row, in the list of one tab. */
    private static void checkChoices(int tab, int listId, int optionsId, int row, Class<?> page,
            String folder, String title, String raw) throws Exception {
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        HomeScreen home = startWithStorage();

        // Play starts the tab's page with the tapped row in "pos"; the alarm choice below does the
        // same for MainFragment.
        choose(home, tab, listId, optionsId, row, R.id.play_layout);
        Intent play = AppRun.nextStarted();
        assertEquals(page.getName(), play.getComponent().getClassName());
        assertEquals(row, play.getIntExtra("pos", -1));

        choose(home, tab, listId, optionsId, row, R.id.wallpaper_layout);
        // The dialog's wallpaper toast is "wallpaper set!", not the player page's "Wallpaper set".
        assertEquals("wallpaper set!", ShadowToast.getTextOfLatestToast());

        choose(home, tab, listId, optionsId, row, R.id.ringtone_layout);
        // The copy goes to the tab's folder under the row's title plus ".mp3"; the first insert
        // gets id 1 and a repeat choice inserts a second row, id 2.
        File copy = new File(Environment.getExternalStorageDirectory() + "/" + folder, title + ".mp3");
        int rawId = home.getResources().getIdentifier(raw, "raw", home.getPackageName());
        try (InputStream in = home.getResources().openRawResource(rawId)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        ContentValues entry = media.rows.get(0);
        assertEquals(copy.getAbsolutePath(), entry.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(true, entry.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals("content://media/internal/audio/media/1",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE)));
        choose(home, tab, listId, optionsId, row, R.id.ringtone_layout);
        assertEquals("content://media/internal/audio/media/2",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE)));

        choose(home, tab, listId, optionsId, row, R.id.alarm_layout);
        Intent alarm = AppRun.nextStarted();
        assertEquals(MainFragment.class.getName(), alarm.getComponent().getClassName());
        assertEquals(row, alarm.getIntExtra("pos", -1));

        // The alarm tone points at the raw resource by name, with no copy.
        choose(home, tab, listId, optionsId, row, R.id.alarmtone_layout);
        assertEquals("android.resource://com.example.babysoundsringtones/raw/" + raw,
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_ALARM)));
    }

    @Test
    public void laughRowChoicesPlaySetWallpaperToneAndAlarm() throws Exception {
        // Laugh row 1 is "Ahehehe", raw l_b, saved under "Baby Sounds & Ringtone".
        checkChoices(0, R.id.laughlist, R.id.options, 1, LaughPage.class, "Baby Sounds & Ringtone", "Ahehehe", "l_b");
    }

    @Test
    public void cryRowChoicesPlaySetWallpaperToneAndAlarm() throws Exception {
        // Cry row 5 is "Sneezing & Crying", raw c_f; the cry folder ends in "Ringtones", unlike
        // the laugh folder.
        checkChoices(1, R.id.crylist, R.id.cryoptions, 5, CryPage.class, "Baby Sounds & Ringtones", "Sneezing & Crying", "c_f");
    }

    @Test
    public void toneChoicesAskForTheAccessTheyLack() throws Exception {
        // No storage is granted here, so the first started intent is the permission request made
        // at launch, which is discarded.
        HomeScreen home = AppRun.start();
        AppRun.nextStarted();
        AppOpsManager appOps = home.getSystemService(AppOpsManager.class);
        // Each entry is {tab, list id, options icon id}; row 0 of each list is used.
        int[][] lists = {{0, R.id.laughlist, R.id.options}, {1, R.id.crylist, R.id.cryoptions}};
        for (int[] list : lists) {
            for (int choice : new int[]{R.id.ringtone_layout, R.id.alarmtone_layout}) {
                // With the op denied, the choice opens the write-settings screen even though
                // storage is still missing.
                appOps.setMode(OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
                choose(home, list[0], list[1], list[2], 0, choice);
                assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, AppRun.nextStarted().getAction());

                appOps.setMode(OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
                // Once the op is allowed, only storage is missing, so the choice starts Dexter's
                // permission activity; clearing Dexter's static instance before each such pass
                // lets a new request start that activity again.
                AppRun.clearStatic(com.karumi.dexter.Dexter.class, "instance");
                choose(home, list[0], list[1], list[2], 0, choice);
                assertEquals("com.karumi.dexter.DexterActivity", AppRun.nextStarted().getComponent().getClassName());
            }
        }
    }
}
