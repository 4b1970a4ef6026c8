/*
 * Supplies a fragment pager with pages taken from a list of Fragments, and lets that list be
 * swapped at runtime. The nested builder collects fragments and hands its own list to the adapter,
 * so the builder and the adapter share one list object. replaceFragments refills that list in
 * place and notifies the pager. Because getItemPosition always reports POSITION_NONE, every notify
 * rebuilds all pages from getItem.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持动态添加和删除Fragment
 */
public class FragmentTabAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so later changes made to it elsewhere change
        // what getCount and getItem report.
        this.fragments = fragments;
    }

    public void replaceFragments(ArrayList<Fragment> fragments) {

        // The list is emptied and refilled in place, so any other holder of the same list, such as
        // the builder, sees the new pages too.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.notifyDataSetChanged();
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // No page keeps its slot after a data change, so the pager destroys every page and asks
        // getItem again.
        return POSITION_NONE;
    }

    public static class FragmentTabAdapterBuilder {
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private FragmentManager fm;

        public FragmentTabAdapterBuilder(FragmentManager fm) {
            this.fm = fm;
        }

        public FragmentTabAdapterBuilder addFragment(Fragment fragment) {
            fragments.add(fragment);
            return this;
        }

        public void clearFragments() {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
            }
        }

        public List<Fragment> getFragments() {
            // An empty builder gives null here, not an empty list.
            return fragments != null && fragments.size() > 0 ? fragments : null;
        }

        public Fragment getFragment(int index) {
            // Null comes back for an empty list or an index at or past the size, but a negative
            // index still reaches get and throws.
            if (fragments != null && fragments.size() > 0 && index < fragments.size()) {
                return fragments.get(index);
            } else {
                return null;
            }
        }

        public FragmentTabAdapter build() {
            // The builder's own list is passed in, so later addFragment or clearFragments calls
            // also change the built adapter's pages.
            return new FragmentTabAdapter(fm, fragments);
        }

    }
}
