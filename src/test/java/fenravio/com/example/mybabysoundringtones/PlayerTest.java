/*
 * Drives the two player pages under Robolectric the way a user reaches them: a HomeScreen is
 * started, and a row in one tab's list is tapped until the list starts a page. The resulting
 * intent is then built into a LaughPage or CryPage. Small helpers read the page's private
 * MediaPlayer by reflection, compare its shadow data source with a raw resource, and read label
 * text and background resource ids. Each test presses the page buttons in a fixed order and checks
 * playback state, labels, toasts, started intents and the system ringtone and alarm URIs, so later
 * steps rely on the state earlier ones left.
 */
package fenravio.com.example.mybabysoundringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import fenravio.com.example.mybabysoundringtones.ui.MainFragment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Looks the field up on LaughPage itself, so it also works for a CryPage, which the tests pass
     * in as a LaughPage.
     */
    static Object field(LaughPage page, String name) throws Exception {
        Field field = LaughPage.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(page);
    }

    static MediaPlayer player(LaughPage page) throws Exception {
        return (MediaPlayer) field(page, "mediaPlayer");
    }

    /**
     * Checks three things at once: the shadow player's source is the android.resource URI built
     * from the raw resource's numeric id, the player is playing, and the title label matches. The
     * id is resolved by name at run time, so raw is a resource name such as "l_a".
     */
    static void assertPlaying(LaughPage page, String raw, String title) throws Exception {
        int rawId = page.getResources().getIdentifier(raw, "raw", page.getPackageName());
        assertEquals(DataSource.toDataSource("android.resource://com.example.babysoundsringtones/" + rawId),
                shadowOf(player(page)).getDataSource());
        assertTrue(player(page).isPlaying());
        assertEquals(title, text(page, R.id.songname));
    }

    static String text(LaughPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource id the background was created from, as Robolectric records it,
     * so it can be compared with R.drawable ids.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps a row until its list opens the player page, and starts that page. */
    static <T extends LaughPage> ActivityController<T> open(HomeScreen home, int tab, int listId, int row,
            Class<T> type) throws Exception {
        ListView list = AppRun.list(home, tab, listId);
        Intent intent;
        // StartTest shows the lists start a page only after several taps (the third on the laugh
        // list, the fourth on the cry list), so the same row is tapped until an intent appears.
        do {
            list.performItemClick(null, row, row);
            intent = AppRun.nextStarted();
        } while (intent == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards lets work the page posted run before the caller asserts.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        AppRun.idle();
        return page;
    }

    @Test
    public void laughPagePlaysShowsSeeksAndSteps() throws Exception {
        HomeScreen home = AppRun.start();
        // Discards the intent started at launch (the Dexter permission activity, as StartTest
        // shows), so later starts can be read in order.
        AppRun.nextStarted();
        // Every source reports a 65000 ms duration and no preparation delay, so the end label
        // reads 65000 ms = 1 min 5 s = "1:05".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Row 28 is the last of the 29 laugh rows, hence image la_29 and the wrap to row 0 when
        // next is pressed.
        ActivityController<LaughPage> controller = open(home, 0, R.id.laughlist, 28, LaughPage.class);
        LaughPage page = controller.get();

        assertPlaying(page, "l_a_c", "Baby Laughing");
        assertEquals("1:05", text(page, R.id.endmin));
        assertEquals(R.drawable.la_29, background(page.findViewById(R.id.imgview1)));

        // The pause button toggles: the first tap pauses and shows the play icon, the second
        // resumes and shows the pause icon.
        View pause = page.findViewById(R.id.pausebtn);
        pause.performClick();
        assertFalse(player(page).isPlaying());
        assertEquals(R.drawable.playicon, background(pause));
        pause.performClick();
        assertTrue(player(page).isPlaying());
        assertEquals(R.drawable.pauseicon, background(pause));

        SeekBar seekBar = page.findViewById(R.id.seekbar);
        // setProgress alone does not seek; firing the stop-tracking callback, as a finished drag
        // would, makes the page seek to 62000 ms.
        seekBar.setProgress(62000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Advancing the main looper 150 ms lets the page's posted update run, so the start label
        // shows 62000 ms as "1:02" and the bar has moved past 62000 as the shadow player plays on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("1:02", text(page, R.id.startmin));
        assertTrue(seekBar.getProgress() > 62000);

        // Keeps the old player: changing track releases it (END) and plays through a new
        // MediaPlayer, so player(page) must be read again.
        MediaPlayer last = player(page);
        page.findViewById(R.id.nextbtn).performClick();
        // Next from row 28 wraps to row 0, "Baby Laugh"; previous from row 0 does not wrap, shows
        // "cant back" and leaves the same track playing.
        assertPlaying(page, "l_a", "Baby Laugh");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        page.findViewById(R.id.previousbtn).performClick();
        assertEquals("cant back", ShadowToast.getTextOfLatestToast());
        assertPlaying(page, "l_a", "Baby Laugh");

        // Share opens a chooser wrapping a send intent whose text carries the recommendation line.
        page.findViewById(R.id.sharebtn).performClick();
        Intent chooser = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));

        MediaPlayer playing = player(page);
        // Back only stops the player and finishes the page; the release to END comes when the
        // activity is destroyed, after which the page's handler must hold no pending
        // updatesongTime callback.
        page.findViewById(R.id.backbtn).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(playing).getState());
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertFalse(((Handler) field(page, "myhandler")).hasCallbacks((Runnable) field(page, "updatesongTime")));
    }

    @Test
    public void laughPageButtonsSetTonesWallpaperAndAlarm() throws Exception {
        // The provider records each insert so the copied file's path can be read back;
        // startWithStorage grants storage so the tone buttons reach the copy instead of a
        // permission request.
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        HomeScreen home = RowDialogTest.startWithStorage();
        // Row 1 of the laugh list plays raw l_b, which the ringtone button saves as "Ahehehe.mp3".
        LaughPage page = open(home, 0, R.id.laughlist, 1, LaughPage.class).get();
        AppOpsManager appOps = page.getSystemService(AppOpsManager.class);

        // Op 23, the one RowDialogTest names OP_WRITE_SETTINGS, is denied first so the ringtone
        // button opens the write-settings screen; it is allowed again for the rest of the test.
        appOps.setMode(23, Process.myUid(), page.getPackageName(), AppOpsManager.MODE_ERRORED);
        page.findViewById(R.id.ringtoneicon).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, AppRun.nextStarted().getAction());
        appOps.setMode(23, Process.myUid(), page.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // With access, the button copies the raw sound byte for byte into the app folder, inserts
        // a media row with that path and makes that row's URI the default ringtone.
        page.findViewById(R.id.ringtoneicon).performClick();
        File copy = new File(Environment.getExternalStorageDirectory() + "/Baby Sounds & Ringtone/Ahehehe.mp3");
        try (InputStream in = page.getResources().openRawResource(R.raw.l_b)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertEquals(copy.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("content://media/internal/audio/media/1",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE)));
        // A second tap inserts another row rather than reusing the first, so the ringtone URI
        // moves from id 1 to id 2.
        page.findViewById(R.id.ringtoneicon).performClick();
        assertEquals("content://media/internal/audio/media/2",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE)));

        // The alarm tone needs no copy: it points straight at the raw resource by name.
        page.findViewById(R.id.alarmtoneicon).performClick();
        assertEquals("android.resource://com.example.babysoundsringtones/raw/l_b",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_ALARM)));

        page.findViewById(R.id.wallpapericon).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.setalarmicon).performClick();
        assertEquals(MainFragment.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void cryPagePlaysTheCryListAndSetsItsOwnSound() throws Exception {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        HomeScreen home = RowDialogTest.startWithStorage();
        // Row 20 is the last of the 21 cry rows, hence image cry_21 and the wrap to row 0, "Baby
        // Crying", on next.
        CryPage page = open(home, 1, R.id.crylist, 20, CryPage.class).get();

        assertPlaying(page, "c_u", "Ounmm");
        assertEquals(R.drawable.cry_21, background(page.findViewById(R.id.imgview1)));

        // As on the laugh page, the alarm tone is the raw resource URI of the playing sound, here
        // c_u.
        page.findViewById(R.id.alarmtoneicon).performClick();
        assertEquals("android.resource://com.example.babysoundsringtones/raw/c_u",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_ALARM)));

        // A copy that cannot be written (a file stands where the folder goes) sets no ringtone.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Baby Sounds & Ringtone").createNewFile());
        page.findViewById(R.id.ringtoneicon).performClick();
        assertEquals("Ringtone feature is not working", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE));

        page.findViewById(R.id.nextbtn).performClick();
        assertPlaying(page, "c_a", "Baby Crying");
    }
}
