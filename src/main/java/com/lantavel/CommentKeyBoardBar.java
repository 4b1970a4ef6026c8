package com.lantavel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.KeyboardUtils;
import unnamed.R;

/**
 * 评论键盘栏：输入框、表情、发送（无语音与功能面板）
 */
public class CommentKeyBoardBar extends XhsEmoticonsKeyBoardBar {

    private boolean keyboardFixed = false;

    public CommentKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.btn_voice_or_text).setVisibility(View.GONE);
    }

    /** 设置初始文字和提示文字 */
    public void setText(String text, String hint) {
        getEt_chat().setText(text);
        getEt_chat().setHint(hint);
        if (text != null) {
            getEt_chat().setSelection(getEt_chat().length());
        }
    }

    /** 键盘常开：显示时即让输入框获取焦点并弹出软键盘 */
    public void setKeyboardFixed(boolean keyboardFixed) {
        this.keyboardFixed = keyboardFixed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (keyboardFixed) {
            getEt_chat().requestFocus();
            KeyboardUtils.openSoftKeyboard(getEt_chat());
        }
    }

    public void setOnKeyBoardBarViewListener(final KeyBoardBarViewListener listener) {
        super.setOnKeyBoardBarViewListener(new XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener() {
            @Override
            public void onKeyBoardStateChange(int state, int height, ImageView faceButton) {
                listener.onKeyBoardStateChange(state, height);
            }

            @Override
            public void onSendBtnClick(String text) {
                listener.onSendBtnClick(text);
            }

            @Override
            public void onVoiceBtnClick() {
            }

            @Override
            public void onFaceBtnClick() {
            }

            @Override
            public void onMultimediaBtnClick() {
            }

            @Override
            public void onBackspace() {
            }
        });
        getEt_chat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChanged(s.toString());
            }
        });
    }

    public interface KeyBoardBarViewListener {
        void onKeyBoardStateChange(int state, int height);

        void onSendBtnClick(String text);

        void onTextChanged(String text);
    }
}
