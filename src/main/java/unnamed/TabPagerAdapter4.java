/*
 * Serves a list of fragments as pager pages, with each page's title taken from the same index in
 * the titles array. The page count comes only from the fragment list, so titles needs at least as
 * many entries as there are fragments.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter4 extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter4(FragmentManager fm, List<? extends Fragment> fragments,
                           String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
