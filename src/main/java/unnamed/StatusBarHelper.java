package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 状态栏高度：量出后记下，供其他界面取用
 */
public class StatusBarHelper {
    private static int savedHeight;
    private final Context context;
    private int measuredHeight;

    public StatusBarHelper(Context context) {
        this.context = context;
    }

    /** 由窗口可见区域的顶部量出状态栏高度 */
    public int getStatusBarHeight(View decorView) {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        measuredHeight = frame.top;
        return measuredHeight;
    }

    public void applyStatusBarHeight() {
        if (measuredHeight > 0) {
            savedHeight = measuredHeight;
        }
    }

    public int getHeight() {
        if (savedHeight > 0) {
            return savedHeight;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
