// Stand-in for ShSwitchView (com.sevenheaven.iosswitch, an iOS-style switch library not served by
// any registry; the app called its obfuscated listener a.a(boolean)): a tappable on/off switch
// that tells its listener when the state changes.
package com.sevenheaven.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnSwitchStateChangeListener listener;
    private int tintColor = 0xFF42BB44;
    private boolean on;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public void setTintColor(int color) {
        tintColor = color;
        invalidate();
    }

    public void setOn(boolean on) {
        if (this.on == on) return;
        this.on = on;
        invalidate();
        if (listener != null) listener.onSwitchStateChange(on);
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) setOn(!on);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(on ? tintColor : 0xFFE3E3E3);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
    }
}
