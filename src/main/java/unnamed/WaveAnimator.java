package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.alvetia.lovehotel.view.WaveView;

/**
 * 让 WaveView 的水波持续向一侧流动
 */
public class WaveAnimator {

    private final ObjectAnimator shiftAnimator;

    public WaveAnimator(WaveView waveView) {
        shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        if (!shiftAnimator.isStarted()) {
            shiftAnimator.start();
        }
    }

    public void stop() {
        shiftAnimator.cancel();
    }
}
