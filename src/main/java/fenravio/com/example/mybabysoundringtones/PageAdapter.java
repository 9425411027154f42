/*
 * Supplies the tab pager's pages: getCount reports the tab count given to the constructor, and
 * getItem builds a fresh fragment for each position.
 */
package fenravio.com.example.mybabysoundringtones;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Gives the ViewPager one fragment per tab: page 0 is Laughing, page 1 is Crying.
 */
public class PageAdapter extends FragmentPagerAdapter {
    int mNumOfTabs;

    public PageAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets a Crying page, so with more than two tabs every later
        // page would show Crying.
        if (position == 0) {
            return new Laughing();
        }
        return new Crying();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
