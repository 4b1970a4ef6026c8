// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension (in-memory IM stand-in):
// the sender's room nick, avatar and extension, as the room knows them.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMessageExtension implements Serializable {
    private final String senderNick;
    private final String senderAvatar;
    private final Map<String, Object> senderExtension;
    private final long roleInfoTimeTag;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar, Map<String, Object> senderExtension, long roleInfoTimeTag) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
        this.senderExtension = senderExtension;
        this.roleInfoTimeTag = roleInfoTimeTag;
    }

    public String getSenderNick() { return senderNick; }
    public String getSenderAvatar() { return senderAvatar; }
    public Map<String, Object> getSenderExtension() { return senderExtension; }
    public long getRoleInfoTimeTag() { return roleInfoTimeTag; }

    @Override
    public String toString() {
        return "ChatRoomMessageExtension{senderNick=" + senderNick + ", senderAvatar=" + senderAvatar + ", senderExtension=" + senderExtension + "}";
    }
}
