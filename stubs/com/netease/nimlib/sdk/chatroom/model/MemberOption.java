// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.model.MemberOption (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom.model;

public class MemberOption {
    private final String roomId;
    private final String account;

    public MemberOption(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getRoomId() { return roomId; }
    public String getAccount() { return account; }
}
