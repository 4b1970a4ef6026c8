// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.OnWheelScrollListener (renamed into unnamed).
package unnamed;

import antistatic.spinnerwheel.AbstractWheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
