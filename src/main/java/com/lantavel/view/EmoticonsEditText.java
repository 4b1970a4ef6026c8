package com.lantavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 表情输入框：尺寸变化与文字变化回调
 */
public class EmoticonsEditText extends EditText {

    private OnSizeChangedListener sizeChangedListener;
    private OnTextChangedInterface textChangedInterface;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangedInterface != null) {
            textChangedInterface.onTextChanged(text);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setOnTextChangedInterface(OnTextChangedInterface textChangedInterface) {
        this.textChangedInterface = textChangedInterface;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public interface OnTextChangedInterface {
        void onTextChanged(CharSequence text);
    }
}
