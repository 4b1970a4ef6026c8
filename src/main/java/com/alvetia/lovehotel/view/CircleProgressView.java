/*
 * Draws a ring whose arc length shows a 0 to 100 progress value, stroked with a linear gradient
 * built from the configured colors. The constructor reads the size attribute, and onMeasure makes
 * the view a square of that size, at least 40px. onDraw derives the stroke width and arc bounds
 * from the measured size on every draw. setProgressValue and setColors only store their values,
 * which take effect on the next draw.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alvetia.lovehotel.R;

public class CircleProgressView extends View {

    private int progressValue = 0;
    /**
     * Default gradient stops; they are spaced evenly because the positions array passed to
     * LinearGradient is null.
     */
    private int[] colors = {0xFFFF0000, 0xFFFFFF00, 0XFF00FF00, 0XFF0000FF};
    /**
     * Side length in pixels; it stays 0 unless the styled attribute supplies it.
     */
    private int size;
    private Paint paint;
    RectF bounds;

    public CircleProgressView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        // The other two constructors delegate here through this(...).
        final TypedArray localTypedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CircleProgressView,
                        defStyle, 0);
        int i = localTypedArray.getIndexCount();
        for (int j = 0; j < i; j++) {
            int attr = localTypedArray.getIndex(j);
            switch (attr) {
                // first styleable attribute: the view's size
                case 0:
                    this.size = localTypedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP, 40f,
                                    getResources().getDisplayMetrics()));
                    break;
            }
        }

        // Returns the TypedArray to the framework pool, so it must not be read afterwards.
        localTypedArray.recycle();

        paint = new Paint();
        bounds = new RectF();
        progressValue = 0;
    }

    public CircleProgressView(Context paramContext,
                              AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public CircleProgressView(Context paramContext) {
        this(paramContext, null);
    }

    /**
     * Expected range is 0 to 100 because onDraw divides by 100; for example, 25 gives a 90 degree
     * sweep.
     */
    public void setProgressValue(int value) {
        this.progressValue = value;
    }


    /**
     * The array reference is kept; onDraw copies it before building the shader.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }


    /**
     * Ignores the parent's measure specs. Sizes of 40 or less are raised to 40, so a size of 30
     * gives a 40 × 40 view; this also overwrites the size field.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.size <= 40) {
            this.size = 40;
        }
        int k = this.size;
        setMeasuredDimension(k, k);
    }

    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        int k = getMeasuredWidth();
        int i = getMeasuredHeight();
        paint.setAntiAlias(true);
        // The stroke is a twentieth of the width; a 200px view gets a 10px stroke.
        paint.setStrokeWidth(k / 20f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(Color.TRANSPARENT);
        // The arc is inset 20px on every side of the view.
        bounds.set(20, 20, k - 20, i - 20);
        paramCanvas.drawArc(bounds, -90, 360, false, paint);

        // Once a shader is set, only this color's alpha is used, so opaque black gives the
        // gradient arc full opacity.
        paint.setColor(Color.BLACK);
        // For example, progress 75 gives 0.75 × 360 = 270 degrees, swept clockwise from -90, which
        // is the top of the circle.
        float f2 = progressValue / 100f;
        int len = colors.length;
        int[] dst = new int[len];
        System.arraycopy(colors, 0, dst, 0, len);
        // The gradient runs diagonally from near the top-left to near the bottom-right corner;
        // CLAMP extends the end colors past those points.
        Shader s = new LinearGradient(3, 3, k - 3, i - 3, dst, null,
                Shader.TileMode.CLAMP);
        paint.setShader(s);
        paramCanvas.drawArc(bounds, -90, f2 * 360, false, paint);
    }
}
