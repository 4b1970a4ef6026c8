package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.model.ChatMessage;

/**
 * 聊天界面的广播：收到当前会话的消息、xmpp 连接状态、有人进入聊天室、活动被解散
 */
public class ChatMessageReceiver extends BroadcastReceiver {

    private final ChattingActivity activity;

    public ChatMessageReceiver(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.alvetia.lovehotel.action.xmpp.notconnected".equals(action)) {
            activity.netToast.setVisibility(View.VISIBLE);
        } else if ("com.alvetia.lovehotel.action.xmpp.connected".equals(action)) {
            activity.netToast.setVisibility(View.GONE);
        } else if ("com.alvetia.lovehotel.action.xmpp.mul.join".equals(action)) {
            activity.addEnterRoomMessage(ChattingActivity.roomType, intent.getStringExtra("nickname"));
        } else if ("com.alvetia.lovehotel.action.join.activity.delete".equals(action)) {
            activity.endedDialog.show();
        } else {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("Message");
            if (message != null && (TextUtils.equals(message.getFrom(), activity.to)
                    || TextUtils.equals(message.getGroupID(), activity.to))) {
                activity.messages.add(message);
                activity.uiHandler.sendEmptyMessage(3);
            }
        }
    }
}
