package com.lantavel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavel.view.EmoticonsEditText;
import com.lantavel.view.EmoticonsIndicatorView;
import com.lantavel.view.EmoticonsPageView;
import com.lantavel.view.EmoticonsToolBarView;

import unnamed.AutoHeightLayout;
import unnamed.EmoticonBean;
import unnamed.EmoticonsBuilder;
import unnamed.IViewListener;
import unnamed.KeyboardBarView;
import unnamed.KeyboardUtils;
import unnamed.R;

/**
 * 聊天键盘栏：语音/文字切换、输入框、表情、更多功能、发送，底部为表情面板与功能面板
 */
public class XhsEmoticonsKeyBoardBar extends AutoHeightLayout implements KeyboardBarView, View.OnClickListener {

    /** 底部面板：表情 */
    private static final int FUNC_EMOTICON = 0;
    /** 底部面板：功能（addFootView 添加） */
    private static final int FUNC_APPS = 1;

    private final EmoticonsEditText chatEditText;
    private final Button voiceButton;
    private final ImageView voiceOrTextButton;
    private final ImageView faceButton;
    private final ImageView multimediaButton;
    private final Button sendButton;
    private final FrameLayout footLayout;
    private final EmoticonsPageView pageView;
    private final EmoticonsIndicatorView indicatorView;
    private final EmoticonsToolBarView toolBarView;
    private KeyBoardBarViewListener barViewListener;
    private int currentFunc = -1;

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(root, rootParams);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        inputRow.setPadding(pad, pad, pad, pad);
        root.addView(inputRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        voiceOrTextButton = newImageButton(android.R.drawable.ic_btn_speak_now);
        voiceOrTextButton.setId(R.id.btn_voice_or_text);
        inputRow.addView(voiceOrTextButton, iconParams());

        chatEditText = new EmoticonsEditText(context);
        chatEditText.setMaxLines(4);
        inputRow.addView(chatEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        voiceButton = new Button(context);
        voiceButton.setText("按住 说话");
        voiceButton.setVisibility(GONE);
        inputRow.addView(voiceButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        faceButton = newImageButton(android.R.drawable.btn_star_big_off);
        inputRow.addView(faceButton, iconParams());
        multimediaButton = newImageButton(android.R.drawable.ic_input_add);
        inputRow.addView(multimediaButton, iconParams());

        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setVisibility(GONE);
        sendButton.setOnClickListener(this);
        inputRow.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        footLayout = new FrameLayout(context);
        footLayout.setVisibility(GONE);
        root.addView(footLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(220)));

        LinearLayout emoticonPanel = new LinearLayout(context);
        emoticonPanel.setOrientation(LinearLayout.VERTICAL);
        pageView = new EmoticonsPageView(context, null);
        emoticonPanel.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        indicatorView = new EmoticonsIndicatorView(context, null);
        emoticonPanel.addView(indicatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(16)));
        toolBarView = new EmoticonsToolBarView(context, null);
        emoticonPanel.addView(toolBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
        addFootView(emoticonPanel);
        setAutoHeightLayoutView(footLayout);

        initListeners();
    }

    private void initListeners() {
        pageView.setOnIndicatorListener(new EmoticonsPageView.OnIndicatorListener() {
            @Override
            public void onIndicatorCount(int count) {
                indicatorView.setIndicatorCount(count);
            }

            @Override
            public void onIndicatorMove(int oldPosition, int newPosition) {
                indicatorView.moveIndicator(oldPosition, newPosition);
            }

            @Override
            public void onIndicatorMoveTo(int index) {
                indicatorView.moveIndicatorTo(index);
            }

            @Override
            public void onIndicatorShow(int index) {
                indicatorView.showIndicator(index);
            }
        });
        pageView.setIViewListener(new IViewListener() {
            @Override
            public void onItemClick(EmoticonBean bean) {
                if (bean.getEventType() == EmoticonBean.TYPE_DELETE) {
                    chatEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    if (barViewListener != null) {
                        barViewListener.onBackspace();
                    }
                } else if (bean.getEventType() != EmoticonBean.TYPE_EMPTY) {
                    int index = chatEditText.getSelectionStart();
                    Editable editable = chatEditText.getEditableText();
                    if (index < 0) {
                        editable.append(bean.getContent());
                    } else {
                        editable.insert(index, bean.getContent());
                    }
                }
            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {
            }

            @Override
            public void onPageSelected(int position) {
                toolBarView.setToolBtnSelect(position);
            }
        });
        toolBarView.setOnToolBarItemClickListener(new EmoticonsToolBarView.OnToolBarItemClickListener() {
            @Override
            public void onToolBarItemClick(int position) {
                pageView.setPageSelect(position);
            }
        });
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = TextUtils.isEmpty(s);
                sendButton.setVisibility(empty ? GONE : VISIBLE);
                multimediaButton.setVisibility(empty && footLayout.getChildCount() > 1 ? VISIBLE : GONE);
            }
        });
        multimediaButton.setVisibility(GONE);
    }

    private ImageView newImageButton(int drawable) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setOnClickListener(this);
        return button;
    }

    private LinearLayout.LayoutParams iconParams() {
        return new LinearLayout.LayoutParams(dp(40), dp(40));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setBuilder(EmoticonsBuilder builder) {
        pageView.setBuilder(builder);
        toolBarView.setBuilder(builder);
    }

    public EmoticonsEditText getEt_chat() {
        return chatEditText;
    }

    public Button getBtn_voice() {
        return voiceButton;
    }

    /** 添加一个底部面板（如功能列表），由“更多”按钮打开 */
    public void addFootView(View view) {
        view.setVisibility(GONE);
        footLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        multimediaButton.setVisibility(footLayout.getChildCount() > 1 && sendButton.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    public void clearEditText() {
        chatEditText.setText("");
    }

    /** 显示第 index 个底部面板 */
    private void showFootPage(int index) {
        for (int i = 0; i < footLayout.getChildCount(); i++) {
            footLayout.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        currentFunc = index;
        KeyboardUtils.closeSoftKeyboard(context);
        showAutoView();
        notifyStateChange(-1);
    }

    private void toggleFootPage(int index) {
        if (keyboardState == KEYBOARD_STATE_FUNC && currentFunc == index) {
            chatEditText.requestFocus();
            KeyboardUtils.openSoftKeyboard(chatEditText);
        } else {
            showFootPage(index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == faceButton) {
            if (voiceButton.getVisibility() == VISIBLE) {
                setVoiceMode(false);
            }
            toggleFootPage(FUNC_EMOTICON);
            if (barViewListener != null) {
                barViewListener.onFaceBtnClick();
            }
        } else if (v == multimediaButton) {
            toggleFootPage(FUNC_APPS);
            if (barViewListener != null) {
                barViewListener.onMultimediaBtnClick();
            }
        } else if (v == sendButton) {
            if (barViewListener != null) {
                barViewListener.onSendBtnClick(chatEditText.getText().toString());
            }
        } else if (v == voiceOrTextButton) {
            setVoiceMode(voiceButton.getVisibility() != VISIBLE);
            if (barViewListener != null) {
                barViewListener.onVoiceBtnClick();
            }
        }
    }

    private void setVoiceMode(boolean voice) {
        voiceButton.setVisibility(voice ? VISIBLE : GONE);
        chatEditText.setVisibility(voice ? GONE : VISIBLE);
        voiceOrTextButton.setImageResource(voice ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_btn_speak_now);
        if (voice) {
            hideKeyboard();
        } else {
            chatEditText.requestFocus();
            KeyboardUtils.openSoftKeyboard(chatEditText);
        }
    }

    private void notifyStateChange(int height) {
        if (barViewListener != null) {
            barViewListener.onKeyBoardStateChange(keyboardState, height, faceButton);
        }
    }

    @Override
    public void hideAutoView() {
        super.hideAutoView();
        notifyStateChange(-1);
    }

    @Override
    public void onKeyboardPop(int height) {
        super.onKeyboardPop(height);
        notifyStateChange(height);
    }

    @Override
    public void onKeyboardClose(int height) {
        super.onKeyboardClose(height);
        notifyStateChange(height);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        notifyStateChange(height);
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        this.barViewListener = listener;
    }

    public interface KeyBoardBarViewListener {
        /** 键盘/面板状态或高度变化 */
        void onKeyBoardStateChange(int state, int height, ImageView faceButton);

        void onSendBtnClick(String text);

        void onVoiceBtnClick();

        void onFaceBtnClick();

        void onMultimediaBtnClick();

        void onBackspace();
    }
}
