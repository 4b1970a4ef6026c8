/*
 * Serves a list of fragments to a ViewPager with one title per page, and is also typed as
 * PagerSlidingTabStrip.c for use by that strip.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;

import java.util.List;

public class TabPagerAdapter3 extends FragmentPagerAdapter implements PagerSlidingTabStrip.c {
    private List<BaseFragment> fragments;
    private String[] titles;
    public TabPagerAdapter3(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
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
        // Titles are indexed by page, so the array needs at least as many entries as there are
        // fragments, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    public void setFragments(List<BaseFragment> fragments) {
        // The setters only replace references; the pager sees the change after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
