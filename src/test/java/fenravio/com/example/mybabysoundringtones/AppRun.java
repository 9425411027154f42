package fenravio.com.example.mybabysoundringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as the launcher would, with the host parts Robolectric leaves to the run. */
final class AppRun {

    private AppRun() {
    }

    static HomeScreen start() throws Exception {
        // Libraries and the app keep singletons across runs; each run starts with none.
        clearStatic(Dexter.class, "instance");
        clearStatic(DatabaseHelper.class, "sInstance");
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        idle();
        return home;
    }

    static void clearStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the main looper and Picasso's own thread deliver. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static ListView list(HomeScreen home, int tab, int listId) throws InterruptedException {
        TabLayout tabs = home.findViewById(R.id.simpleTablayout);
        tabs.getTabAt(tab).select();
        idle();
        return home.findViewById(listId);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
