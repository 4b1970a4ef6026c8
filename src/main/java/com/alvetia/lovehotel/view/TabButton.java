package com.alvetia.lovehotel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 底部Tab按钮：图标+文字，右上角计数
 */
public class TabButton extends FrameLayout {

    private final TextView tabText;
    private final TextView countText;
    private int tabId;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabText = new TextView(context);
        tabText.setGravity(Gravity.CENTER);
        addView(tabText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countText.setTextColor(Color.WHITE);
        countText.setGravity(Gravity.CENTER);
        countText.setBackgroundColor(Color.RED);
        countText.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        addView(countText, lp);
    }

    public void setTabSelected(boolean selected) {
        setSelected(selected);
        tabText.setSelected(selected);
    }

    /** @param colorRes 颜色资源id */
    public void setTabTextColor(int colorRes) {
        tabText.setTextColor(getResources().getColor(colorRes));
    }

    public void setTabTextSize(int unit, float size) {
        tabText.setTextSize(unit, size);
    }

    public void setTabText(String text) {
        tabText.setText(text);
    }

    public void setTabGravity(int gravity) {
        tabText.setGravity(gravity);
    }

    public void setGravity(int gravity) {
        ((LayoutParams) tabText.getLayoutParams()).gravity = gravity;
        tabText.requestLayout();
    }

    public void setTabDrawables(int left, int top, int right, int bottom) {
        tabText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        tabText.setPadding(left, top, right, bottom);
    }

    public void setSidePadding(int gravity, int padding) {
        if (gravity == Gravity.LEFT) {
            tabText.setPadding(padding, tabText.getPaddingTop(), tabText.getPaddingRight(), tabText.getPaddingBottom());
        } else {
            tabText.setPadding(tabText.getPaddingLeft(), tabText.getPaddingTop(), padding, tabText.getPaddingBottom());
        }
    }

    /** @param resId 计数背景资源id，0为默认 */
    public void setCountViewBackground(int resId) {
        if (resId != 0) {
            countText.setBackgroundResource(resId);
        }
    }

    public void setCountTextVisible(int visibility) {
        countText.setVisibility(visibility);
    }

    public void setCount(String count) {
        countText.setText(count);
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
