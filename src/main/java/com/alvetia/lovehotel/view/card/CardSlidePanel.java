package com.alvetia.lovehotel.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.CardDataItems;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人卡片：左右滑走当前卡片（右滑为 1，左滑为 0），下方有聊天与关注按钮
 */
public class CardSlidePanel extends FrameLayout {

    public static final int VANISH_LEFT = 0;
    public static final int VANISH_RIGHT = 1;

    private final FrameLayout cardView;
    private final ImageView avatarView;
    private final TextView nameText;
    private final TextView infoText;
    private final View followButton;
    private final TextView chatButton;
    private List<CardDataItems.CardDataItem> items = new ArrayList<>();
    private int index = 0;
    private CardSwitchListener cardSwitchListener;
    private CardButtonListener cardButtonListener;
    private float downX;
    private float downY;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = dp(16);
        cardView = new FrameLayout(context);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(Color.WHITE);
        cardBackground.setCornerRadius(dp(8));
        cardView.setBackground(cardBackground);
        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardParams.setMargins(margin, margin, margin, dp(96));
        addView(cardView, cardParams);

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        avatarParams.bottomMargin = dp(64);
        cardView.addView(avatarView, avatarParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(margin, dp(8), margin, dp(8));
        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        nameText.setTextColor(Color.parseColor("#333333"));
        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        infoText.setTextColor(Color.parseColor("#999999"));
        infoText.setSingleLine();
        textLayout.addView(nameText);
        textLayout.addView(infoText);
        cardView.addView(textLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(64), Gravity.BOTTOM));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        chatButton = new TextView(context);
        chatButton.setText("聊天");
        chatButton.setGravity(Gravity.CENTER);
        chatButton.setTextColor(Color.WHITE);
        GradientDrawable chatBackground = new GradientDrawable();
        chatBackground.setShape(GradientDrawable.OVAL);
        chatBackground.setColor(Color.parseColor("#FF8833"));
        chatButton.setBackground(chatBackground);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(64), dp(64));
        buttonParams.setMargins(dp(24), 0, dp(24), 0);
        buttons.addView(chatButton, buttonParams);
        TextView follow = new TextView(context);
        follow.setText("关注");
        follow.setGravity(Gravity.CENTER);
        follow.setTextColor(Color.parseColor("#333333"));
        followButton = follow;
        buttons.addView(followButton, new LinearLayout.LayoutParams(buttonParams));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, dp(80), Gravity.BOTTOM));

        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardButtonListener != null && index < items.size()) {
                    cardButtonListener.onChatClick(index);
                }
            }
        });
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardButtonListener != null && index < items.size()) {
                    cardButtonListener.onFollowClick(index);
                }
            }
        });
        cardView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onCardTouch(event);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 设置卡片数据（保留该列表的引用，appendData 往其中追加） */
    public void setData(List<CardDataItems.CardDataItem> data) {
        items = data == null ? new ArrayList<CardDataItems.CardDataItem>() : data;
        index = 0;
        showCard();
    }

    public void appendData(List<CardDataItems.CardDataItem> data) {
        boolean wasEmpty = index >= items.size();
        items.addAll(data);
        if (wasEmpty) {
            showCard();
        }
    }

    public View getRightBtn() {
        return followButton;
    }

    public void setFollowButtonsetBackgroundResource(int resId) {
        followButton.setBackgroundResource(resId);
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.cardSwitchListener = listener;
    }

    public void setCardButtonListener(CardButtonListener listener) {
        this.cardButtonListener = listener;
    }

    private void showCard() {
        cardView.setTranslationX(0);
        cardView.setRotation(0);
        if (index >= items.size()) {
            cardView.setVisibility(INVISIBLE);
            return;
        }
        cardView.setVisibility(VISIBLE);
        CardDataItems.CardDataItem item = items.get(index);
        nameText.setText(item.getNickName());
        String info = item.getAge() + "岁";
        if (!TextUtils.isEmpty(item.getSignature())) {
            info += "  " + item.getSignature();
        }
        infoText.setText(info);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(getContext()).load(item.getAvatar()).into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
        if (cardSwitchListener != null) {
            cardSwitchListener.onShow(followButton, index);
        }
    }

    private boolean onCardTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                cardView.setTranslationX(dx);
                cardView.setRotation(dx / getWidth() * 15f);
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getRawX() - downX;
                if (Math.abs(moved) > getWidth() / 4f) {
                    vanish(moved > 0 ? VANISH_RIGHT : VANISH_LEFT);
                } else {
                    cardView.animate().translationX(0).rotation(0).setDuration(200).start();
                    if (Math.abs(moved) < dp(8) && Math.abs(event.getRawY() - downY) < dp(8)
                            && cardSwitchListener != null && index < items.size()) {
                        cardSwitchListener.onItemClick(cardView, index);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cardView.animate().translationX(0).rotation(0).setDuration(200).start();
                return true;
            default:
                return false;
        }
    }

    /** 当前卡片向 direction 方向滑走，显示下一张 */
    private void vanish(final int direction) {
        final int vanished = index;
        float target = (direction == VANISH_RIGHT ? 1 : -1) * getWidth() * 1.5f;
        cardView.animate().translationX(target).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.animate().setListener(null);
                index = vanished + 1;
                if (cardSwitchListener != null) {
                    cardSwitchListener.onCardVanish(vanished, direction);
                }
                showCard();
            }
        }).start();
    }

    public interface CardSwitchListener {
        /** 显示第 index 张卡片，followButton 为关注按钮 */
        void onShow(View followButton, int index);

        /** 第 index 张卡片滑走，direction：0 左，1 右 */
        void onCardVanish(int index, int direction);

        void onItemClick(View cardView, int index);
    }

    public interface CardButtonListener {
        void onChatClick(int index);

        void onFollowClick(int index);
    }
}
