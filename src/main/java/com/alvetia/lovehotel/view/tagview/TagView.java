package com.alvetia.lovehotel.view.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.Tag;

/**
 * 标签流式布局：标签按行排列，放不下时换行
 */
public class TagView extends ViewGroup {

    private final int spacing;
    private final int verticalPadding;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
        verticalPadding = dp(3);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void addTag(Tag tag) {
        TextView tagText = new TextView(getContext());
        tagText.setText(tag.text);
        tagText.setTextColor(tag.textColor);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
        tagText.setGravity(Gravity.CENTER);
        tagText.setSingleLine();
        int horizontal = tag.horizontalPadding > 0 ? tag.horizontalPadding : dp(8);
        tagText.setPadding(horizontal, verticalPadding, horizontal, verticalPadding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.backgroundColor);
        background.setCornerRadius(tag.radius);
        if (tag.borderColor != 0) {
            background.setStroke(1, tag.borderColor);
        }
        tagText.setBackground(background);
        tagText.setClickable(tag.clickable);
        addView(tagText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void clear() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = getPaddingLeft() + getPaddingRight() + usedWidth;
        int height = getPaddingTop() + getPaddingBottom() + y + lineHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
