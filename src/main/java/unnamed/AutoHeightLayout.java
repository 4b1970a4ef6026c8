package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 键盘栏基类（XhsEmoticonsKeyboard 模块）：底部面板与软键盘同高，
 * 由布局高度变化判断软键盘弹出/收起。
 */
public class AutoHeightLayout extends RelativeLayout {

    /** 软键盘与面板都未显示 */
    public static final int KEYBOARD_STATE_NONE = 100;
    /** 只显示面板 */
    public static final int KEYBOARD_STATE_FUNC = 102;
    /** 软键盘弹出（面板位置保留） */
    public static final int KEYBOARD_STATE_BOTH = 103;

    protected Context context;
    protected int keyboardState = KEYBOARD_STATE_NONE;
    private int autoViewHeight;
    private View autoView;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        autoViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                getResources().getDisplayMetrics());
    }

    public void setAutoHeightLayoutView(View view) {
        this.autoView = view;
    }

    public void showAutoView() {
        if (autoView != null) {
            ViewGroup.LayoutParams lp = autoView.getLayoutParams();
            if (lp != null) {
                lp.height = autoViewHeight;
                autoView.setLayoutParams(lp);
            }
            autoView.setVisibility(VISIBLE);
        }
        keyboardState = KEYBOARD_STATE_FUNC;
    }

    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
        keyboardState = KEYBOARD_STATE_NONE;
    }

    /** 收起软键盘和底部面板 */
    public void hideKeyboard() {
        KeyboardUtils.closeSoftKeyboard(context);
        hideAutoView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || oldw != w) {
            return;
        }
        int threshold = autoViewHeight / 2;
        if (oldh - h > threshold) {
            onKeyboardPop(oldh - h);
        } else if (h - oldh > threshold) {
            onKeyboardClose(h - oldh);
        }
    }

    public void onKeyboardPop(int height) {
        if (height > 0 && height != autoViewHeight) {
            autoViewHeight = height;
            onKeyboardHeightChanged(height);
        }
        keyboardState = KEYBOARD_STATE_BOTH;
    }

    public void onKeyboardClose(int height) {
        boolean panelShown = autoView != null && autoView.getVisibility() == VISIBLE;
        keyboardState = panelShown ? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_NONE;
    }

    public void onKeyboardHeightChanged(int height) {
        if (autoView != null && autoView.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams lp = autoView.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                autoView.setLayoutParams(lp);
            }
        }
    }
}
