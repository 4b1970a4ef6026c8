/*
 * Draws a vertical index strip of 27 labels, '#' and then A to Z, each in an equal horizontal
 * band, and turns touches on it into label selections. dispatchTouchEvent maps the touch y to a
 * band index and stores it in selectedIndex. It then reports that label to the registered listener
 * and invalidates, so onDraw repaints the label in the selected color. Lifting the finger clears
 * the selection. Every pixel size is derived from the display density in each constructor.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvetia.lovehotel.R;

public class AlphaView extends View {
    /**
     * The array order is the top-to-bottom band order, and its length sets both the band height in
     * onDraw and the index math in dispatchTouchEvent.
     */
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    OnTouchingLetterChangedListener listener;
    /**
     * -1 means no band is highlighted; it changes only while a listener is registered.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;
    /**
     * Text size uses scaledDensity so it follows the user's font scale, while other sizes use
     * density.
     */
    private float scaledDensity ;
    private float density ;

    private float sideSize;
    private float margin;
    private float baselineOffset;
    private int selectedColor;

    public AlphaView(Context context) {
        super(context);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2.0 this gives sideSize 40px, margin 20px and baselineOffset
        // 10px.
        sideSize = 20f * density;
        margin = 10f * density;
        baselineOffset = 5f * density;
        selectedColor = context.getResources().getColor(R.color.color_013c6e);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        density = context.getResources().getDisplayMetrics().density;
        sideSize = 20f * density;
        margin = 10f * density;
        baselineOffset = 5f * density;
        selectedColor = context.getResources().getColor(R.color.color_013c6e);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        density = context.getResources().getDisplayMetrics().density;
        sideSize = 20f * density;
        margin = 10f * density;
        baselineOffset = 5f * density;
        selectedColor = context.getResources().getColor(R.color.color_013c6e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {

        }
        int height = getHeight();
        int width = getWidth();
        // Integer division, so leftover pixels stay blank at the bottom; a 540px height gives 20px
        // bands (27 × 20 = 540).
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            // Every setting is reapplied on each pass because paint.reset() at the end of the loop
            // wipes them.
            paint.setTextSize(12 * scaledDensity);
            paint.setColor(Color.parseColor("#515151"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }
            // Centers the label horizontally; width / 2 is integer division before the float
            // subtraction.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits baselineOffset above the bottom of band i; with 20px bands and a
            // 10px offset, band 3 is drawn at y = 60 + 20 - 10 = 70.
            float yPos = singleHeight * i + singleHeight - baselineOffset;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resets the paint so the selected color and fake bold do not carry over to the next
            // label.
            paint.reset();
        }

    }

    /**
     * Returns true for every event, so the view keeps the whole gesture and its own onTouchEvent
     * is never reached from here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // For example, y = 100 on a 540px view gives 100 / 540 × 27 = 5.0, so index 5 ("E"). The
        // cast truncates toward zero, so a y just above the top still yields 0. Points lower than
        // the view give indexes at or past the end, which the range checks reject.
        final int newSelected = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The listener is told only when the band changes; without a listener the
                // selection and highlight never update.
                if (oldSelected != newSelected && listener != null) {
                    if (newSelected >= 0 && newSelected < letters.length) {
                        listener.onLetterChanged(letters[newSelected]);
                        selectedIndex = newSelected;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelected != newSelected && listener != null) {
                    if (newSelected >= 0 && newSelected <= letters.length - 1) {
                        listener.onLetterChanged(letters[newSelected]);
                        selectedIndex = newSelected;
                        invalidate();
                    }
                }
                break;

            // Release clears the highlight; any other action, such as ACTION_CANCEL, falls to
            // default and leaves the selection as it is.
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
            default:
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * Receives the label of the newly touched band, as taken from letters.
     */
    public interface OnTouchingLetterChangedListener {
        public void onLetterChanged(String s);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        new RectF(w-margin-sideSize, margin, w-margin, h-margin);
    }
}
