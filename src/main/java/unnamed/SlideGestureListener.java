package unnamed;

import android.view.View;

/**
 * 条目的按下高亮与左右滑动手势
 */
public interface SlideGestureListener {

    enum SlideGesture {
        LEFT, RIGHT
    }

    void onLoadHeightLightView(View view, boolean highLight);

    void onGestureLeft(View view, int position);

    void onGestureRight(View view, int position);

    void onLoseGesture(View view, SlideGesture gesture, int position);

    void onGestureDetecting(View view, float moveX, float moveY);
}
