package com.lantavel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.EmoticonsBuilder;

/**
 * 表情面板底部的表情组切换条
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    private final LinearLayout container;
    private OnToolBarItemClickListener itemClickListener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setBuilder(EmoticonsBuilder builder) {
        container.removeAllViews();
        if (builder == null || builder.getEmoticons().isEmpty()) {
            return;
        }
        // 只有一个表情组，以其第一个表情为图标
        TextView button = new TextView(getContext());
        button.setText(builder.getEmoticons().get(0).getContent());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        button.setPadding(pad, 0, pad, 0);
        final int position = container.getChildCount();
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolBtnSelect(position);
                if (itemClickListener != null) {
                    itemClickListener.onToolBarItemClick(position);
                }
            }
        });
        container.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setToolBtnSelect(0);
    }

    public void setToolBtnSelect(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setBackgroundColor(i == position ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(int position);
    }
}
