package com.alvetia.lovehotel.activity.xmpp;

import android.content.Context;
import android.content.Intent;

import org.jivesoftware.smack.packet.Message;

import unnamed.UserInfoDao;

/**
 * 旧启动页只剩下进入 XMPP 聊天的入口
 */
public final class WelcomeActivity {

    private WelcomeActivity() {
    }

    /**
     * 打开与 chatId 的聊天界面
     *
     * @param messageId 会话最后一条消息（聊天界面从本地记录加载，这里不用）
     * @param newTask   是否在新任务中打开
     * @param clearTop  是否清掉其上的界面
     */
    public static void startChat(Context context, String messageId, String chatType, String chatId,
                                 String nickName, boolean newTask, boolean clearTop) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("receive_from", UserInfoDao.getUserString("account"));
        intent.putExtra("send_to", chatId);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("nickname", nickName);
        intent.putExtra(ChattingActivity.EXTRA_ROOM_TYPE, Message.Type.groupchat.toString().equals(chatType)
                ? ChattingActivity.TYPE_GROUP : ChattingActivity.TYPE_SINGLE);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
