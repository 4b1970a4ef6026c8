package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 爵位页切换效果：两侧的页缩小变淡；关闭动画时各页保持原样
 */
public class NobilityPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    private final NobilityPagerAdapter adapter;
    private boolean animationEnabled = true;

    public NobilityPageTransformer(ViewPager viewPager, NobilityPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = animationEnabled && adapter.getCount() > 1 ? Math.min(Math.abs(position), 1f) : 0f;
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
