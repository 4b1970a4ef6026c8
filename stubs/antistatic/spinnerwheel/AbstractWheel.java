// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.AbstractWheel (not served by any
// registry; the app called its obfuscated a(listener) for addScrollingListener): a vertical wheel
// showing the adapter's items; dragging moves the current item and tells the scrolling listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayWheelAdapter;
import unnamed.OnWheelScrollListener;

public class AbstractWheel extends LinearLayout {
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private ArrayWheelAdapter adapter;
    private int currentItem;
    private float downY;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) addView(adapter.getItem(i, this));
        showCurrent(0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void showCurrent(int index) {
        currentItem = index;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int itemHeight = Math.max(1, getHeight() / adapter.getItemsCount());
                int steps = Math.round((downY - event.getY()) / itemHeight);
                showCurrent(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                break;
        }
        return true;
    }
}
