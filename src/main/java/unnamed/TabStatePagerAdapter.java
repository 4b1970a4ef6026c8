/*
 * Backs a ViewPager with a list of fragments and tab titles through FragmentStatePagerAdapter,
 * which removes pages that leave the offscreen window and keeps only their saved state.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alvetia.lovehotel.base.BaseFragment;

import java.util.List;

public class TabStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments ;
    private String[] titles;
    public TabStatePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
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
        // titles has no setter here, so it must cover every fragment position, including any set
        // later.
        return titles[position];
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }
}
