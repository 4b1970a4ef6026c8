// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(String roomId, ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public String getRoomId() { return roomId; }
    public ChatRoomInfo getRoomInfo() { return roomInfo; }
    public ChatRoomMember getMember() { return member; }
    public int getResCode() { return 200; }
    public StatusCode getStatus() { return StatusCode.LOGINED; }
}
