package unnamed;

import android.support.v4.view.ViewPager;

import com.alvetia.lovehotel.activity.mine.LookDynamicActivity;

/**
 * 我的动态：切换“活动 / 酒店圈”页时统计
 */
public class LookDynamicPageChangeListener implements ViewPager.OnPageChangeListener {

    private final LookDynamicActivity activity;

    public LookDynamicPageChangeListener(LookDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        EventTracker.onEvent(activity, "Mine", "我的", position == 0 ? "活动界面" : "酒店圈界面");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
