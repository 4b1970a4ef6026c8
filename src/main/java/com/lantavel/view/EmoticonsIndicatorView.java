package com.lantavel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 表情页的圆点指示器
 */
public class EmoticonsIndicatorView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#D8D8D8");
    private static final int COLOR_SELECTED = Color.parseColor("#8A8A8A");
    private final int dotSize;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(COLOR_NORMAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotSize / 2;
            lp.rightMargin = dotSize / 2;
            addView(dot, lp);
        }
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
    }

    /** 显示并选中第 index 个点 */
    public void showIndicator(int index) {
        moveIndicatorTo(index);
    }

    public void moveIndicatorTo(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground())
                    .setColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public void moveIndicator(int oldPosition, int newPosition) {
        moveIndicatorTo(newPosition);
    }
}
