/*
 * Builds a comment input bar by inflating a layout that holds an emoticon pager with its indicator
 * and toolbar, an emoticon-aware edit text, a row of action buttons and a footer panel that the
 * parent AutoHeightLayout manages beside the soft keyboard. Button clicks go through onClick,
 * where they either change the keyboard or panel or are passed to the single
 * KeyBoardBarViewListener. That listener also gets onKeyBoardStateChange whenever the keyboard
 * pops, resizes or closes, the edit text resizes or a footer page is shown. The inherited
 * keyboardState decides what the face and comment buttons do. refreshFaceVisibility maps that
 * state to one of two button layouts: an input layout with face and send buttons, or a resting
 * layout shaped by the moreVisible, activityDetail and oneselfDynamic flags, which callers should
 * set before the state next changes.
 */
package com.lantavel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import unnamed.Logger;
import unnamed.R;

/**
 * 键盘布局控件
 */
public class DynamicCommentKeyBoardBar extends AutoHeightLayout implements View.OnClickListener,
        KeyboardBarView, EmoticonsToolBarView.OnToolBarItemClickListener {

    /**
     * 页面状态索引第一部分
     */
    public static int INDEX_FIRST = 0;
    /**
     * 页面状态索引第二部分
     */
    public static int INDEX_SECOND = 1;
    /**
     * 监听
     */
    KeyBoardBarViewListener keyBoardBarViewListener;
    /**
     * Emoticon pager and its two companions; initViews wires them so a page change moves the
     * indicator and selects the matching toolbar button, and a toolbar click selects the page.
     */
    private EmoticonsPageView pageView;
    private EmoticonsIndicatorView indicatorView;
    private EmoticonsToolBarView toolBarView;
    /**
     * 当前面板索引
     */
    public int currentIndex = -1;

    /**
     * The only text input; emoticon clicks, deleteLastChar and the send button all act on it, and
     * it is made unfocusable each time it loses focus.
     */
    private EmoticonsEditText chatEditText;
    private LinearLayout keyViewLayout;
    private SendListener sendBtnListener;
    /**
     * Holds the panels added by addFootView; showFootPage shows one child at a time.
     */
    private LinearLayout footLayout;

    private ImageView faceButton;
    private ImageView commentButton;
    private ImageView likeButton;
    private ImageView rewardButton;
    /**
     * Shown and hidden together with the comment, like and reward buttons.
     */
    private View leftView;
    private TextView sendTextView;
    private TextView activityButton;

    /**
     * Read only by setBtnFacevisibility when the bar returns to its resting layout; true by
     * default, so the action buttons appear unless a caller turns them off.
     */
    private boolean moreVisible = true;
    /**
     * When true, the resting layout shows the activity button in place of the edit text.
     */
    private boolean activityDetail = false;
    /**
     * When true, the resting layout hides the reward button.
     */
    private boolean oneselfDynamic = false;



    /**
     * The layout is inflated into this view before initViews, because every findViewById there
     * needs the inflated children.
     */
    public DynamicCommentKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_dynamic_comment_keybar, this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        pageView = (EmoticonsPageView) findViewById(R.id.view_epv);
        indicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
        toolBarView = (EmoticonsToolBarView) findViewById(R.id.view_etv);
        keyViewLayout =  (LinearLayout)findViewById(R.id.ll_keyview);
        footLayout = (LinearLayout) findViewById(R.id.ly_foot_func);

        faceButton = (ImageView) findViewById(R.id.btn_face);
        commentButton = (ImageView) findViewById(R.id.btn_comment);
        likeButton = findViewById(R.id.btn_like);
        rewardButton = findViewById(R.id.btn_reward);
        leftView = findViewById(R.id.view_left);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        activityButton = findViewById(R.id.tv_btn);
        chatEditText = (EmoticonsEditText) findViewById(R.id.et_chat);
        // Starting layout: extra key row hidden, edit text shown and activity button hidden,
        // whatever activityDetail says, until setBtnFacevisibility first runs.
        keyViewLayout.setVisibility(GONE);
        chatEditText.setVisibility(VISIBLE);
        activityButton.setVisibility(GONE);

        // Registers footLayout with the parent layout as the view it shows and hides through
        // showAutoView and hideAutoView.
        setAutoHeightLayoutView(footLayout);
        faceButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        activityButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        // Relays every pager indicator event straight to indicatorView, so dot count and position
        // follow the pages.
        pageView.setOnIndicatorListener(new EmoticonsPageView.OnIndicatorListener() {

            @Override
            public void onIndicatorShow(int index) {
                indicatorView.showIndicator(index);
            }

            @Override
            public void onIndicatorCount(int count) {
                indicatorView.setIndicatorCount(count);
            }

            @Override
            public void onIndicatorMoveTo(int index) {
                indicatorView.moveIndicatorTo(index);
            }

            @Override
            public void onIndicatorMove(int oldPosition, int newPosition) {
                indicatorView.moveIndicator(oldPosition, newPosition);
            }
        });
        pageView.setIViewListener(new IViewListener() {

            @Override
            public void onItemClick(EmoticonBean emoticonBean) {
                // Focus is restored first because the focus listener clears focusability when the
                // field loses focus; the delete or insert below then acts on a field that has
                // focus again.
                if (chatEditText != null) {
                    chatEditText.setFocusable(true);
                    chatEditText.setFocusableInTouchMode(true);
                    chatEditText.requestFocus();
                    // 事件类型 1 为删除，2 不处理，其余插入表情内容
                    if (emoticonBean.getEventType() == 1) {
                        // Deletion is sent as a DEL key press, so the field removes the character
                        // before the cursor as a keyboard backspace would.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL);
                        chatEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else if (emoticonBean.getEventType() != 2) {
                        // getSelectionStart is -1 when there is no cursor, so the content is
                        // appended; otherwise it goes in at the cursor, e.g. cursor 3 in "abcdef"
                        // gives "abc" + content + "def".
                        int index = chatEditText.getSelectionStart();
                        Editable editable = chatEditText.getEditableText();
                        if (index < 0) {
                            editable.append(emoticonBean.getContent());
                        } else {
                            editable.insert(index, emoticonBean.getContent());
                        }
                    }
                }
            }

            @Override
            public void onItemDisplay(EmoticonBean emoticonBean) {
            }

            @Override
            public void onPageSelected(int position) {
                // With the toolbar listener below, this keeps pager and toolbar in two-way sync;
                // positions pass unchanged, so both must come from the same builder.
                toolBarView.setToolBtnSelect(position);
            }
        });
        toolBarView
                .setOnToolBarItemClickListener(new EmoticonsToolBarView.OnToolBarItemClickListener() {
                    @Override
                    public void onToolBarItemClick(int position) {
                        pageView.setPageSelect(position);
                    }
                });
        chatEditText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on an unfocused field turns focusability back on so the tap can focus it;
                // returning false leaves the normal touch handling in place.
                if (!chatEditText.isFocused()){
                    chatEditText.setFocusable(true);
                    chatEditText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        chatEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus makes the field unfocusable, so later taps depend on the touch
                // listener above to enable it again.
                if (hasFocus){
                    setEditableState(true);
                }else {
                    setEditableState(false);
                }
            }
        });
        chatEditText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {

            @Override
            public void onSizeChanged() {
                // Posted to run on a later turn of the message loop, after the resize in progress,
                // and skipped entirely when no listener is set, so the button layout is not
                // refreshed then either.
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (keyBoardBarViewListener != null) {
                            refreshFaceVisibility();
                            keyBoardBarViewListener.onKeyBoardStateChange(keyboardState, -1,faceButton);
                        }
                    }
                });
            }
        });

        chatEditText.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence text) {
                // The send button background tracks whether the text is empty.
                if (TextUtils.isEmpty(text.toString())){
                    sendTextView.setBackgroundResource(R.drawable.bg_c0c0ca_no_fillet_key);
                }else {
                    sendTextView.setBackgroundResource(R.drawable.bg_yellow_no_fillet_key);
                }
            }
        });
    }

    /**
     * True makes the field focusable and requests focus; false only clears the two focusable flags
     * and leaves text and keyboard untouched.
     */
    private void setEditableState(boolean b) {
        if (b){
            chatEditText.setFocusable(true);
            chatEditText.setFocusableInTouchMode(true);
            chatEditText.requestFocus();
        }else {
            chatEditText.setFocusable(false);
            chatEditText.setFocusableInTouchMode(false);
        }

    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        // Also puts the default hint back, replacing any hint set through setEtChatHintText.
        if (chatEditText != null) {
            chatEditText.setText("");
            chatEditText.setHint("发表评论...");
        }
    }

    public void setEtChatHintText(String hint){
        chatEditText.setHint(hint);
    }

    /**
     *删除光标前一个字符
     */
    public void deleteLastChar() {
        // Sends the same DEL key press as the emoticon delete item.
        if (chatEditText != null) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            chatEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }


    @Override
    public void setBuilder(EmoticonsBuilder builder) {
        pageView.setBuilder(builder);
        toolBarView.setBuilder(builder);
    }

    /**
     * On Back: when keyboardState equals KEYBOARD_STATE_BOTH, the auto view is hidden and the
     * event still passes on; when only the footer is showing, the bar returns to its resting
     * layout, the footer is hidden and the event is consumed, so Back does not leave the screen;
     * otherwise default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                Log.i("KEY", ">>>KEY>>>>>>>>>>>>>>>" + keyboardState);
                if (keyboardState == KEYBOARD_STATE_BOTH) {
                    hideAutoView();
                    b = super.dispatchKeyEvent(event);
                } else if (footLayout != null && footLayout.isShown()) {
                    setBtnFacevisibility(View.GONE);
                    hideAutoView();
                    b = true;
                } else {
                    b = super.dispatchKeyEvent(event);
                }
                break;
            default:
                b = super.dispatchKeyEvent(event);
                break;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        // Each id has its own if rather than else-if; a view has one id, so only one branch runs
        // per click.
        int i = v.getId();
        if (i == R.id.btn_face) {
            // In states 100 or 103 the face button opens the first footer page, shows the auto
            // view and closes the soft keyboard; in 102 it reopens the keyboard if the first page
            // is already showing, else switches to it; other states do nothing.
            switch (keyboardState) {
                case 100:
                case 103:
                    showFootPage(INDEX_FIRST);
                    showAutoView();
                    KeyboardUtils.closeSoftKeyboard(context);
                    break;
                case 102:
                    if (currentIndex == INDEX_FIRST) {
                        if (!chatEditText.isFocused()) {
                            chatEditText.setFocusable(true);
                            chatEditText.setFocusableInTouchMode(true);
                            chatEditText.requestFocus();
                        }
                        KeyboardUtils.openSoftKeyboard(chatEditText);
                    } else {
                        showFootPage(INDEX_FIRST);
                    }
                    break;
            }
        }
        if (i == R.id.btn_comment) {
            // In states 100 or 103: when the state equals KEYBOARD_STATE_BOTH the auto view is
            // hidden; otherwise the edit text replaces the activity button, gets focus and the
            // keyboard opens.
            switch (keyboardState) {
                case 100:
                case 103:
                    Logger.log("活动详情 键盘 mKeyboardState = "+keyboardState);
                    if (keyboardState == KEYBOARD_STATE_BOTH){
                        hideAutoView();
                    }else {
                        if (activityDetail){
                            chatEditText.setVisibility(VISIBLE);
                            activityButton.setVisibility(GONE);
                        }
                        if (!chatEditText.isFocused()) {
                            chatEditText.setFocusable(true);
                            chatEditText.setFocusableInTouchMode(true);
                            chatEditText.requestFocus();
                        }
                        KeyboardUtils.openSoftKeyboard(chatEditText);
                    }

                    break;
                case 102:
                    if (currentIndex == INDEX_FIRST) {

                    } else {

                    }
                    break;
            }
            // onCommentClick fires on every comment click, whatever the keyboard state.
            if (keyBoardBarViewListener != null) {
                keyBoardBarViewListener.onCommentClick();
            }
        }
        if (i == R.id.btn_like) {
            if (keyBoardBarViewListener != null) {
                keyBoardBarViewListener.onLike();
            }
        }
        if (i == R.id.tv_send) {
            if (keyBoardBarViewListener != null) {
                // The raw text, possibly empty, goes to the listener; the bar does not clear it,
                // so callers use clearInput after sending.
                keyBoardBarViewListener.onSendText(chatEditText.getText()
                        .toString());
            }
        }
        if (i == R.id.tv_btn) {
            if (keyBoardBarViewListener != null) {
                keyBoardBarViewListener.onActivityClick();
            }
        }
        if (i == R.id.btn_reward) {
            if (keyBoardBarViewListener != null) {
                keyBoardBarViewListener.onRewardClick();
            }
        }
    }

    /**
     * 添加底部View
     */
    public void addFootView(View view) {
        // Each panel fills the footer; its position is its order of addition, which is the index
        // showFootPage takes.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        footLayout.addView(view, layoutParams);
    }

    /**
     * 显示底部View
     */
    public void showFootPage(int index) {
        // An index at or beyond the child count leaves every child and currentIndex as they were,
        // yet the callback below is still posted; e.g. with two panels, index 2 changes nothing on
        // screen.
        int count = footLayout.getChildCount();
        if (index < count) {
            for (int i = 0; i < count; i++) {
                if (i == index) {
                    footLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    currentIndex = i;
                } else {
                    footLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        // Passes -1 as the height, as the edit text resize path does, instead of a measured
        // height.
        post(new Runnable() {

            @Override
            public void run() {
                if (keyBoardBarViewListener != null) {
                    keyBoardBarViewListener.onKeyBoardStateChange(keyboardState, -1, faceButton);
                }
            }
        });
    }

    @Override
    public void onKeyboardPop(final int height) {
        super.onKeyboardPop(height);
        // Posted, unlike onKeyboardHeightChanged and onKeyboardClose, which notify at once; all
        // three run their superclass handler first and then read keyboardState.
        post(new Runnable() {

            @Override
            public void run() {
                if (keyBoardBarViewListener != null) {
                    refreshFaceVisibility();
                    keyBoardBarViewListener.onKeyBoardStateChange(keyboardState, height, faceButton);
                }
            }
        });
    }

    @Override
    public void onKeyboardHeightChanged(int oldPanelHeight) {
        super.onKeyboardHeightChanged(oldPanelHeight);
        if (keyBoardBarViewListener != null) {
            refreshFaceVisibility();
            keyBoardBarViewListener.onKeyBoardStateChange(keyboardState,
                    oldPanelHeight, faceButton);
        }
    }

    @Override
    public void onKeyboardClose(int panelHeight) {
        super.onKeyboardClose(panelHeight);
        // On close only the listener is told; the button layout is not refreshed here.
        if (keyBoardBarViewListener != null) {
            keyBoardBarViewListener.onKeyBoardStateChange(keyboardState, panelHeight, faceButton);
        }
    }

    /**
     * Left empty; toolbar clicks go to the listener set in initViews instead.
     */
    @Override
    public void onToolBarItemClick(int position) {
    }

    /**
     * 设置键盘栏监听
     */
    public void setOnKeyBoardBarViewListener(
            KeyBoardBarViewListener keyBoardBarViewListener) {
        this.keyBoardBarViewListener = keyBoardBarViewListener;
    }

    /**
     * 设置发送按钮监听
     */
    public void setKeyBoardBarSendBtn(SendListener sendBtnListener) {
        this.sendBtnListener = sendBtnListener;
    }

    public interface SendListener {
        void onSend(String text);
    }

    /**
     * 输入时状态监听
     */
    public interface KeyBoardBarViewListener {
        /**
         * 键盘状态或高度变化
         */
        void onKeyBoardStateChange(int keyboardState, int height,
                                         ImageView keyBoardBarFaceBtn);

        /**
         * 点赞
         */
        void onLike();

        /**
         * 打赏
         */
        void onRewardClick();

        /**
         * 活动按钮
         */
        void onActivityClick();

        /**
         * 发文本内容
         */
        void onSendText(String text);

        /**
         * 点击评论按钮
         */
        void onCommentClick();

        void onBackspace();
    }

    /**
     * The Boolean is unboxed, so a null status throws NullPointerException; the same holds for the
     * two setters below.
     */
    public void setLikeStatus(Boolean status){
        if (status){
            likeButton.setImageResource(R.drawable.ic_like_sel);
        }else {
            likeButton.setImageResource(R.drawable.ic_like_nor);
        }

    }

    public void setCommentStatus(Boolean status){
        if (status){
            commentButton.setImageResource(R.drawable.ic_comment_sel);
        }else {
            commentButton.setImageResource(R.drawable.ic_comment_nor);
        }

    }

    public void setRewardStatus(Boolean status){
        if (status){
            rewardButton.setImageResource(R.drawable.ic_gratuity_sel);
        }else {
            rewardButton.setImageResource(R.drawable.ic_gratuity_nor);
        }

    }

    /**
     * The argument is compared with View.VISIBLE: VISIBLE gives the input layout, with action
     * buttons and leftView hidden and face, send and edit text shown. Any other value gives the
     * resting layout and also clears the input.
     */
    public void setBtnFacevisibility(int index){
        if (index==View.VISIBLE){

            commentButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            rewardButton.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
            faceButton.setVisibility(index);
            sendTextView.setVisibility(index);
            chatEditText.setVisibility(VISIBLE);
            activityButton.setVisibility(GONE);

        }else {
            // With moreVisible, face and send get the passed value, so GONE hides them behind the
            // action row; without it only face and send are shown.
            if (moreVisible){

                if (activityDetail){
                    // INVISIBLE rather than GONE keeps the space of the swapped-out view, so the
                    // row does not shift when one view replaces the other.
                    chatEditText.setVisibility(INVISIBLE);
                    activityButton.setVisibility(VISIBLE);
                }else {
                    chatEditText.setVisibility(VISIBLE);
                    activityButton.setVisibility(INVISIBLE);
                }
                if (oneselfDynamic){
                    rewardButton.setVisibility(View.GONE);
                }else {
                    rewardButton.setVisibility(View.VISIBLE);
                }
                commentButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.VISIBLE);
                faceButton.setVisibility(index);
                sendTextView.setVisibility(index);

            }else {
                commentButton.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                rewardButton.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                faceButton.setVisibility(View.VISIBLE);
                sendTextView.setVisibility(View.VISIBLE);
            }
            // Every return to the resting layout clears the field and resets the hint, so unsent
            // text is dropped.
            clearInput();
        }
    }


    private void refreshFaceVisibility() {
        // KEYBOARD_STATE_NONE gives the resting layout; any other state gives the input layout.
        if (keyboardState == KEYBOARD_STATE_NONE){
            setBtnFacevisibility(View.GONE);
        }else {
            setBtnFacevisibility(View.VISIBLE);
        }
    }

    /**
     * 打开评论输入
     */
    public void openCommentInput(){
        // Repeats the comment button's keyboard handling, but does not call onCommentClick.
        switch (keyboardState) {
            case 100:
            case 103:
                Logger.log("活动详情 键盘 mKeyboardState = "+keyboardState);
                if (keyboardState == KEYBOARD_STATE_BOTH){
                    hideAutoView();
                }else {
                    if (activityDetail){
                        chatEditText.setVisibility(VISIBLE);
                        activityButton.setVisibility(GONE);
                    }
                    if (!chatEditText.isFocused()) {
                        chatEditText.setFocusable(true);
                        chatEditText.setFocusableInTouchMode(true);
                        chatEditText.requestFocus();
                    }
                    KeyboardUtils.openSoftKeyboard(chatEditText);
                }

                break;
            case 102:
                if (currentIndex == INDEX_FIRST) {

                } else {

                }
                break;
        }
    }

    public void setInputFilter(InputFilter inputFilter){
        // Replaces all existing filters with this one; null leaves the current filters in place.
        if (inputFilter != null){
            chatEditText.setFilters(new InputFilter[]{inputFilter});
        }

    }

    public EmoticonsEditText getEt_chat(){
        return chatEditText;
    }

    public int getKeyboardState(){
        return keyboardState;
    }

    public void setVisibilityMore(boolean more){
        this.moreVisible = more;
    }

    public void setKeyVisibility(int visibilty){
        // keyViewLayout starts hidden in initViews; only this method changes it.
        keyViewLayout.setVisibility(visibilty);
    }

    /**
     *  是否是活动详情
     * @param isActiviteDetail
     */
    public void setActiviteDetail(boolean isActiviteDetail){
        this.activityDetail = isActiviteDetail;
    }

    public void setActivitBtnEnable(boolean b){
        activityButton.setEnabled(b);
    }

    public void setActivitBtnText(String text){
        activityButton.setText(text);
    }

    public void setActivitBtnTextColor(int color){
        // Takes a color resource id and resolves it through ContextCompat.
        activityButton.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    public void setActivitBtnBackgroundDrawable(int drawableId){
        // Takes a drawable resource id and resolves it through ContextCompat.
        activityButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),drawableId));
    }

    public void setOneselfDynamic(boolean self){
        this.oneselfDynamic = self;
    }

}
