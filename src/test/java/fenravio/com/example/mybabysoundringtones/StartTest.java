/*
 * Starts the home screen and checks its two tabs, the status bar colour and the first rows of both
 * lists, including how many taps a list needs before it starts a page. No storage is granted, so
 * the first started intent is the Dexter permission activity. Tests that are not about it take it
 * off with AppRun.nextStarted before reading later starts.
 */
package fenravio.com.example.mybabysoundringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTwoTabsOverThePagerAndAsksForStorage() throws Exception {
        HomeScreen home = AppRun.start();
        TabLayout tabs = home.findViewById(R.id.simpleTablayout);
        ViewPager pager = home.findViewById(R.id.simpleViewPager);

        assertEquals("Laughing", tabs.getTabAt(0).getText());
        assertEquals("Crying", tabs.getTabAt(1).getText());
        // The window's status bar takes the app's status_bar colour.
        assertEquals(home.getColor(R.color.status_bar), home.getWindow().getStatusBarColor());
        assertEquals("com.karumi.dexter.DexterActivity", AppRun.nextStarted().getComponent().getClassName());

        // Tabs and pager are linked both ways: selecting a tab moves the pager, and moving the
        // pager selects the tab.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void laughListShowsItsRowsAndOpensLaughPageOnTheThirdTap() throws Exception {
        HomeScreen home = AppRun.start();
        AppRun.nextStarted();
        ListView list = AppRun.list(home, 0, R.id.laughlist);

        // 29 laugh rows; the first shows "Baby Laugh" with its length "00:07".
        assertEquals(29, list.getAdapter().getCount());
        assertEquals("Baby Laugh", ((TextView) list.getChildAt(0).findViewById(R.id.maintitle)).getText());
        assertEquals("00:07", ((TextView) list.getChildAt(0).findViewById(R.id.subtitle)).getText());

        // The first two taps start nothing; the third opens LaughPage with "pos" set to the row
        // tapped then, 2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(AppRun.nextStarted());
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent page = AppRun.nextStarted();
        assertEquals(LaughPage.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("pos", -1));
    }

    @Test
    public void cryListShowsItsRowsAndOpensCryPageOnTheFourthTap() throws Exception {
        HomeScreen home = AppRun.start();
        AppRun.nextStarted();
        ListView list = AppRun.list(home, 1, R.id.crylist);

        // 21 cry rows; row 1 is "Oen Crying".
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("Oen Crying", ((TextView) list.getChildAt(1).findViewById(R.id.crymaintitle)).getText());

        for (int tap = 0; tap < 3; tap++) {
            list.performItemClick(list.getChildAt(tap), tap, tap);
        }
        assertNull(AppRun.nextStarted());
        // After three taps that start nothing, the fourth opens CryPage with "pos" 3, the row of
        // that tap.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent page = AppRun.nextStarted();
        assertEquals(CryPage.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("pos", -1));
    }
}
