// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage extends IMMessage {
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessage(String roomId, MsgTypeEnum msgType, String content) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType, content);
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() { return chatRoomMessageExtension; }
    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) { this.chatRoomMessageExtension = extension; }
}
