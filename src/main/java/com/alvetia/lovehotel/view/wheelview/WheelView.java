/*
 * Draws a circular prize wheel: a gradient disc with an outline, a ring of small dots in
 * alternating colors, text labels centred in equal sectors, and a two-colour pointer on a central
 * hub turned by the angle in rotation. onDraw works out the radius and centre from the current
 * size, then paints the layers in a fixed order, each one over the last. Two timers and an
 * animator change the shared state. The blink timer flips blinkOn, while startSpinning's timer or
 * animateSpin's ValueAnimator advance rotation, and each change asks for a redraw. The blink timer
 * is cancelled on detach and rebuilt on attach if blinking had been started.
 */
package com.alvetia.lovehotel.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CustomTimeInterpolator;

public class WheelView extends View {

    private int viewWidth;
    private int viewHeight;

    /**
     * Default labels; textCount and sweepAngle are derived from this array's length, so six
     * entries give 60-degree sectors.
     */
    private String textStrings[] = {"自定义", "含水唱歌", "真心话大冒险", "打电话", "表白1分钟", "你说我模仿"};

    private int radius;
    private int centerX;
    private int centerY;

    private Paint basePaint ;
    private Paint dotPaint ;
    private Paint outlinePaint;

    Paint hubPaint ;


    private int   dotCount = 24;
    float dotAngleStep;
    int   dotOrbitRadius ;
    int   dotRadius;

    private Rect bounds;
    private Rect textBounds;

    private int   textCount = textStrings.length;
    private float textSize;
    private int   textColor;
    private float sweepAngle;
    private int   labelRadius;
    private int   outlineColor;
    private int   highlightColor;
    private int   circleStartColor;
    private int   circleEndColor;
    private int   hubColor;
    private int   hubHighlightColor;
    private int   hourHandColor;
    private int   minuteHandColor;




    private Path pointerPathA;
    private Path pointerPathB;

    private Paint gradientPaint;

    private RectF boundsF;
    private TextPaint textPaint;

    private MaskFilter circleBlur;
    private MaskFilter glowBlur;
    private MaskFilter dotBlur;
    private MaskFilter outlineBlur;

    private LinearGradient circleGradient;

    public WheelView(Context context) {
        super(context, null);

        initPaints(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        initPaints(context, attrs);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context, attrs);

    }

    private void initPaints(Context context, AttributeSet attrs) {
        /** 字体大小 */
        textSize       = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        /** 字体颜色 */
        textColor = Color.parseColor("#FFFFFF");

        /** 外环渐变色 */
        circleStartColor = Color.parseColor("#C96DD8");
        circleEndColor   = Color.parseColor("#3023AE");

        /** 外环模糊滤镜 */
        circleBlur = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.SOLID);

        glowBlur = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.SOLID);

        /** 小圆点散开角度 */
        dotAngleStep = 360f / dotCount;

        /** 小圆点模糊 */
        dotBlur = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.SOLID);

        /** Label模糊滤镜 */
        outlineColor = Color.parseColor("#10FFFFFF");
        outlineBlur  = new BlurMaskFilter(50, BlurMaskFilter.Blur.SOLID);
        highlightColor = Color.parseColor("#50FFFFFF");

        /** 每个label的散开角度 */
        sweepAngle = 360f / textCount;

        /** 指针 */
        hubColor = Color.parseColor("#C96DD8");
        hubHighlightColor = Color.parseColor("#FFFFFF");
        minuteHandColor = Color.parseColor("#FFA500");
        hourHandColor = Color.parseColor("#FFC125");


    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Blur mask filters and non-text shadow layers only render on a software layer, so
        // hardware acceleration is switched off for this view.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        viewWidth = getWidth();
        viewHeight = getHeight();

        // The wheel uses the shorter side, so a 440x600 view gets radius 220 centred at (220,
        // 300).
        if (viewWidth > viewHeight) {
            radius = viewHeight / 2;
        } else {
            radius = viewWidth / 2;
        }

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        /** 每个label的中心圆的半径 */
        labelRadius = radius * 38 / 44;

        /** 散开的小圆点半径 */
        dotOrbitRadius = radius * 41 / 44;
        dotRadius      = radius * 1 / 35;

        // Order matters: disc first, then dots, labels and finally the pointer and hub on top.
        drawOuterRing(canvas);

        drawTickDots(canvas);

        drawLabels(canvas);

        drawPointer(canvas);

        super.onDraw(canvas);
    }

    private void drawOuterRing(Canvas canvas) {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setShader(circleGradient);

        // The gradient runs diagonally across the disc's bounding square, from the top-left colour
        // to the bottom-right colour, and is rebuilt each draw so colour setters apply on the next
        // frame.
        circleGradient = new LinearGradient(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius, circleStartColor, circleEndColor, Shader.TileMode.CLAMP);

        gradientPaint.setMaskFilter(circleBlur);

        canvas.drawCircle(centerX, centerY, radius, gradientPaint);

        gradientPaint.reset();
        /** 绘制圆的边框 */
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.STROKE);
        // Integer division: a radius below 100 gives width 0, which Android draws as a one-pixel
        // hairline.
        gradientPaint.setStrokeWidth(radius / 100);
        /**  边框颜色 */
        gradientPaint.setColor(Color.parseColor("#20FFFFFF"));

        gradientPaint.setShadowLayer(1, 1, 5, Color.parseColor("#10000000"));

        canvas.drawCircle(centerX, centerY, radius, gradientPaint);

    }

    double dotX;
    double dotY;

    private void drawTickDots(Canvas canvas) {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);

        dotPaint.setMaskFilter(dotBlur);

        // Even and odd dots swap colours each time blinkOn flips, which makes the ring appear to
        // chase.
        for(int i= 0;i<dotCount;i++){
           if(blinkOn){
               if(i%2==0){
                   dotPaint.setColor(Color.parseColor("#C96DD8"));
               }else{
                   dotPaint.setColor(Color.WHITE);
               }
           }else {
               if(i%2==0){
                   dotPaint.setColor(Color.WHITE);
               }else{
                   dotPaint.setColor(Color.parseColor("#C96DD8"));
               }
           }

            // Subtracting startOffset (90) rotates the ring so dot 0 sits straight above the
            // centre, because angles are measured clockwise from the positive x axis on screen.
            dotX = centerX + polarX(dotOrbitRadius, i * dotAngleStep - startOffset);
            dotY = centerY + polarY(dotOrbitRadius, i * dotAngleStep - startOffset);
            canvas.drawCircle((float)dotX,(float) dotY, dotRadius,
                    dotPaint);
        }

    }

    private double labelX;
    private double labelY;
    private int labelWidth = 0;
    private float spinAngle = 0;
    private int startOffset = 90;
    private void drawLabels(Canvas canvas) {
        sweepAngle = 360f / textCount;

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL);

        outlinePaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.SOLID));
        outlinePaint.setColor(Color.parseColor("#50000000"));

        outlinePaint.reset();
        outlinePaint.setAntiAlias(true);


        /**
         * gradient
         */
        outlinePaint.setShader(circleGradient);

        circleGradient = new LinearGradient(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius, circleStartColor, circleEndColor, Shader.TileMode.CLAMP);


        basePaint = new Paint();
        basePaint.setStyle(Paint.Style.STROKE);

        /** label圆的边缘宽度 */
        basePaint.setStrokeWidth(radius / 100);

        basePaint.setAntiAlias(true);
        basePaint.setColor(outlineColor);

        basePaint.setMaskFilter(outlineBlur);

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        /**
         * 绘制中心Label
         */

        outlinePaint.reset();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < textCount; i++) {

            if (i % 2 == 0) {
                outlinePaint.setColor(highlightColor);
            } else {
                outlinePaint.setColor(Color.TRANSPARENT);
            }

            outlinePaint.setAntiAlias(true);

            outlinePaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));

            /* draw label text */
            bounds = new Rect(centerX - labelRadius, centerY - labelRadius, centerX +
                    labelRadius, centerY + labelRadius);
            boundsF = new RectF(bounds);

            // Each label sits at five sixths of labelRadius, at the middle of its sector, shifted
            // by -90 so sector 0 starts at the top; with six labels and labelRadius 190, label 0
            // is at angle -60 (upper right), 158 px from the centre.
            labelX = centerX + polarX(labelRadius * 10 /12 , i * sweepAngle + sweepAngle/2 - 90);
            labelY = centerY + polarY(labelRadius * 10 /12, i * sweepAngle + sweepAngle/2 - 90);

            // Wrap width is labelRadius * 5 / 7 times the sine of twice the sector angle, falling
            // back to sin 90 once that reaches 180; for 60-degree sectors and labelRadius 190 that
            // is 190 * 5 * 0.866 / 7 = 117 px.
            labelWidth = (int)(labelRadius * 5 * Math.sin((sweepAngle * 2 < 180 ? sweepAngle * 2 : 90)*Math.PI/180)/(6+1));

            // StaticLayout wraps the text to labelWidth, centred on each line, with normal spacing
            // and font padding.
            StaticLayout layout = new StaticLayout(
                    textStrings[i],
                    textPaint,
                    labelWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true);

            canvas.save();

            // Shifting by half the layout's width and height puts the centre of the text block on
            // the label point.
            canvas.translate((float)labelX - layout.getWidth()/2, (float)labelY - layout.getHeight()/2);

            layout.draw(canvas);

            canvas.restore();


            spinAngle = spinAngle + sweepAngle;

            if (spinAngle >= 360) {
                spinAngle = spinAngle - 360;
            }

        }

        spinAngle = 0;
    }

    private void drawPointer(Canvas canvas) {
        canvas.save();

        hubPaint = new Paint();
        hubPaint.setStyle(Paint.Style.FILL);
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(Color.parseColor("#50000000"));
        outlinePaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        // A translucent dark disc is drawn first, then the opaque hub of the same radius (7/20 of
        // the wheel, 77 px for radius 220) over it.
        canvas.drawCircle(centerX, centerY, radius * 7 / 20, hubPaint);

        hubPaint.reset();
        hubPaint.setStyle(Paint.Style.FILL);
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(hubColor);
        canvas.drawCircle(centerX, centerY, radius * 7 / 20, hubPaint);

        hubPaint.reset();
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(hourHandColor);

        pointerPathA = new Path();
        // The first half of the pointer is a triangle from a point radius/8 out at rotation - 90,
        // through the centre, to the tip at two thirds of the radius along rotation; at rotation 0
        // the tip points right.
        pointerPathA.moveTo((float)(centerX + polarX(radius / 8, rotation - 90)),
                (float)(centerY + polarY(radius / 8, rotation - 90)));
        pointerPathA.lineTo(centerX, centerY);
        pointerPathA.lineTo((float)(centerX + polarX(radius * 2 / 3, rotation)),
                (float)(centerY + polarY(radius * 2 / 3, rotation)));
        pointerPathA.close();
        canvas.drawPath(pointerPathA, hubPaint);

        hubPaint.reset();
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(minuteHandColor);

        pointerPathB = new Path();
        // Subtracting the offset puts this base point on the opposite side, so the two triangles
        // share the centre and tip and form one kite split into two colours.
        pointerPathB.moveTo((float)(centerX - polarX(radius / 8, rotation - 90)),
                (float)(centerY - polarY(radius / 8, rotation - 90)));
        pointerPathB.lineTo(centerX, centerY);
        pointerPathB.lineTo((float)(centerX + polarX(radius * 2 / 3, rotation)),
                (float)(centerY + polarY(radius * 2 / 3, rotation)));
        pointerPathB.close();
        canvas.drawPath(pointerPathB, hubPaint);

        hubPaint.reset();
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(hubHighlightColor);
        hubPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        // The blurred white cap, at 6/20 of the radius, covers where the two halves meet at the
        // centre.
        canvas.drawCircle(centerX, centerY, radius * 6 / 20, hubPaint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /** 长宽取小 */
        int minw = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Measures a square using the smaller of the two sizes from the incoming specs; onDraw
        // still takes its geometry from getWidth and getHeight.
        radius = minw - getPaddingLeft() - getPaddingRight();
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        setMeasuredDimension(minw, minw);


        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int mMeasureWidth = height>width?width:height;
        int mMeasureHeight = height>width?width:height;

        setMeasuredDimension(mMeasureWidth, mMeasureHeight);

        int contentWidth = mMeasureWidth - getPaddingLeft() - getPaddingRight();
        viewHeight = mMeasureHeight - getPaddingTop() - getPaddingBottom();



    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null task means startBlinking ran before; the timer is null after a detach, so
        // blinking resumes with the last interval.
        if (blinkTimer == null && blinkTask != null) {
            startBlinking(blinkInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the timer stops its thread so nothing keeps posting redraws for a detached
        // view.
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth  = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Converts polar to screen coordinates; with y pointing down, increasing degrees move
     * clockwise.
     */
    private double polarX(float radius, float degrees) {
        return radius * Math.cos(degrees * Math.PI / 180);
    }

    private double polarY(float radius, float degrees) {
        return radius * Math.sin(degrees * Math.PI / 180);
    }

    private boolean blinkOn=false;
    private TimerTask blinkTask;
    private Timer blinkTimer;
    private int blinkInterval= 500;

    /**
     * Replaces any running timer and task, then toggles blinkOn every interval milliseconds
     * starting at once. The interval must be positive or Timer.schedule throws.
     */
    public void startBlinking(int interval) {
        blinkInterval = interval;
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }

        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }

        if (blinkTimer == null) {
            blinkTimer = new Timer();
        }

        if (blinkTask == null) {

            blinkTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so the redraw is requested with postInvalidate
                    // rather than invalidate.
                    if(blinkOn){
                       blinkOn = false;
                    }else{
                        blinkOn=true;
                    }
                    postInvalidate();
                }
            };
        }

        if (blinkTimer != null && blinkTask != null){
            blinkTimer.schedule(blinkTask, 0, interval);
        }
    }


    private long spinDuration;
    private float rotation = 0f;
    private ValueAnimator spinAnimator;

    TimeInterpolator interpolator = new CustomTimeInterpolator();


    /** 停止类 */
    float lastAngle = 0;
    private float stopAngle;
    private int spinRounds = 0;

    public void startSpinning() {
        // each call uses a fresh timer and task
        Timer spinTimer = null;
        TimerTask spinTask = null;
        if (spinTimer != null) {
            spinTimer.cancel();
            spinTimer = null;
        }
        if (spinTask != null) {
            spinTask.cancel();
            spinTask = null;
        }

        if (spinTimer == null) {
            spinTimer = new Timer();
        }
        if (spinTask == null) {
            spinTask = new TimerTask() {
                @Override
                public void run() {

                    // Every 10 ms the pointer turns 10 degrees, 36 ticks per turn, wrapping to 0
                    // at 360 and counting the turn.
                    rotation = rotation + 10f;

                    if (rotation >= 360f) {
                        rotation = 0;
                        spinRounds += 1;
                    }

                    // After nine full turns (about 3.2 s) the round counter resets and the task
                    // cancels itself, leaving rotation at 0; spinRounds is a field, so overlapping
                    // calls share the count.
                    if (spinRounds == 9) {
                        spinRounds = 0;
                        this.cancel();
                    }

                    postInvalidate();
                }
            };
        }

        if (spinTimer != null && spinTask != null){
            spinTimer.schedule(spinTask, 0, 10);
        }
    }

    public void animateSpin() {
        // Cancelling a running animation first means the new spin starts from wherever rotation
        // stopped.
        if (spinAnimator != null) {
            if (spinAnimator.isRunning()) {
                spinAnimator.cancel();
            }
        }
        spinDuration = 3000 ;

        // Turns ten full circles plus 60 degrees (one sector when there are six labels) in 3
        // seconds, speeding up then slowing down.
        spinAnimator = ValueAnimator.ofFloat(rotation, rotation + 3600 + 60)
                .setDuration(spinDuration);
        spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update listeners run on the animator's thread, the UI thread, so invalidate can
                // be used directly.
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });

        spinAnimator.start();
    }


    /**
     * The new count takes effect on the next draw; an empty array draws no labels, while a null
     * array fails at length.
     */
    public void setTextStrings(String strings[]) {
        this.textStrings = strings;
        textCount = this.textStrings.length;
        postInvalidate();
    }

    /**
     * The value is in sp and is converted to pixels here; there is no invalidate, so the new size
     * shows on the next redraw.
     */
    public void setTextSize(int textSize) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
        getResources().getDisplayMetrics());
    }



    public void stub() {
    }


    /**
     * The disc gradient is rebuilt on every draw, so the redraw picks up the new colour.
     */
    public void setCircleStartColor(int startColor) {
        this.circleStartColor = startColor;
        this.postInvalidate();
    }

    /**
     * 获取扇形的角度
     */
    public int[] getAngles() {
        int[] ints = new int[this.textCount];
        for (int i = 0; i < this.textCount; i++) {
            // The cast applies to sweepAngle before the multiply, so seven labels (51.43 degrees)
            // give 0, 51, 102 and so on. sweepAngle is refreshed in drawLabels, so after
            // setTextStrings these values follow the new count only once a draw has run.
            ints[i] = (int) this.sweepAngle * i;
        }
        return ints;
    }

}
