// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.text, text);
        message.setFromAccount(NIMClient.getCurrentAccount());
        return message;
    }
}
