package com.alvetia.lovehotel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 直播点赞：从底部中间冒出彩色爱心，沿曲线飘起并淡出
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int[] COLORS = {Color.parseColor("#FF5A7E"), Color.parseColor("#FFB03B"),
            Color.parseColor("#5AC8FA"), Color.parseColor("#8E6CFF"), Color.parseColor("#4CD964")};
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeart() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        final float height = getHeight() > 0 ? getHeight() : 600;
        final float width = getWidth() > 0 ? getWidth() : 200;
        // 三次贝塞尔曲线的两个控制点
        final float c1 = (random.nextFloat() - 0.5f) * width;
        final float c2 = (random.nextFloat() - 0.5f) * width;
        final float endX = (random.nextFloat() - 0.5f) * width / 2;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                heart.setTranslationX(3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * endX);
                heart.setTranslationY(-t * height * 0.9f);
                heart.setAlpha(1 - t);
                float scale = Math.min(1f, 0.4f + t * 3);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }
}
