package com.alvetia.lovehotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，中间一项为选中项
 */
public class ScrollerNumberPicker extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private boolean drawLine = false;
    private int selected = 0;
    /** 拖动中的偏移（像素，向上为正） */
    private float offset = 0f;
    private float lastY;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2f);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        offset = 0f;
        invalidate();
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0f;
            invalidate();
            if (onSelectListener != null) {
                onSelectListener.onSelected(selected, data.get(selected));
            }
        }
    }

    /** @return 选中项的下标 */
    public int getSelected() {
        return selected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY == 0 ? 1 : centerY));
            textPaint.setTextSize(itemHeight * (0.5f - 0.15f * distance));
            textPaint.setColor(distance < 0.2f ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(data.get(i), cx, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        if (drawLine) {
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                float min = -selected * itemHeight;
                float max = (data.size() - 1 - selected) * itemHeight;
                offset = Math.max(min, Math.min(max, offset));
                if (onSelectListener != null) {
                    int current = selected + Math.round(offset / itemHeight);
                    onSelectListener.onSelecting(current, data.get(current));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = Math.max(0, Math.min(data.size() - 1, selected + Math.round(offset / itemHeight)));
                offset = 0f;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.onSelected(selected, data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSelectListener {
        /** 选择结束 */
        void onSelected(int id, String text);

        /** 拖动中 */
        void onSelecting(int id, String text);
    }
}
