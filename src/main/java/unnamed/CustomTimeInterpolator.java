package unnamed;

import android.animation.TimeInterpolator;

/**
 * 转盘减速：先快后慢（三次缓出）
 */
public class CustomTimeInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float t = 1f - input;
        return 1f - t * t * t;
    }
}
