package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.LinkedList;
import java.util.Map;

/**
 * 直播间进场提示：VIP / 贵族进入房间时依次滑入“xx 进入了房间”横幅
 */
public class ChatMessageHandler {

    private final Context context;
    private final View rootView;
    private final LinkedList<String> pending = new LinkedList<>();
    private TextView bannerView;
    private boolean showing = false;
    private boolean stopped = false;

    public ChatMessageHandler(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void addMessage(ChatRoomMessage message) {
        if (stopped || message == null || !(message.getAttachment() instanceof ChatRoomNotificationAttachment)) {
            return;
        }
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        if (attachment.getType() != NotificationType.ChatRoomMemberIn || !isSpecial(attachment.getExtension())) {
            return;
        }
        pending.add(attachment.getOperatorNick() + " 进入了房间");
        showNext();
    }

    private boolean isSpecial(Map<String, Object> extension) {
        if (extension == null) {
            return false;
        }
        Object nobility = extension.get("roomNobilityLevel");
        Object vip = extension.get("roomMemberIsVIP");
        return (nobility instanceof Number && ((Number) nobility).intValue() > 0) || Boolean.TRUE.equals(vip);
    }

    private void showNext() {
        if (showing || stopped || pending.isEmpty() || !(rootView instanceof ViewGroup)) {
            return;
        }
        showing = true;
        if (bannerView == null) {
            bannerView = new TextView(context);
            bannerView.setTextColor(Color.WHITE);
            bannerView.setBackgroundColor(0x80FF6A00);
            bannerView.setPadding(20, 8, 20, 8);
        }
        if (bannerView.getParent() == null) {
            ((ViewGroup) rootView).addView(bannerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        bannerView.setText(pending.removeFirst());
        bannerView.setAlpha(1f);
        int width = rootView.getWidth() > 0 ? rootView.getWidth() : 1080;
        ObjectAnimator in = ObjectAnimator.ofFloat(bannerView, "translationX", -width, 0);
        ObjectAnimator out = ObjectAnimator.ofFloat(bannerView, "alpha", 1f, 0f);
        out.setStartDelay(1500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                showNext();
            }
        });
        set.start();
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            pending.clear();
            if (bannerView != null && bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
        }
    }
}
