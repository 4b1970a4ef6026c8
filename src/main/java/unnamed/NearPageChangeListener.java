package unnamed;

import android.support.v4.view.ViewPager;

import com.alvetia.lovehotel.activity.near.NearFragment;

/**
 * 附近：切换 酒店/人/动态 页
 */
public class NearPageChangeListener implements ViewPager.OnPageChangeListener {

    private final NearFragment fragment;

    public NearPageChangeListener(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NearFragment.onTabSelected(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
