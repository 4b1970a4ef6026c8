// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private String name;
    private String announcement;
    private String broadcastUrl;
    private String creator;
    private Map<String, Object> extension;
    private int onlineUserCount;
    private boolean mute;
    private boolean valid = true;

    public ChatRoomInfo(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() { return roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public String getBroadcastUrl() { return broadcastUrl; }
    public void setBroadcastUrl(String broadcastUrl) { this.broadcastUrl = broadcastUrl; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public Map<String, Object> getExtension() { return extension; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    public int getOnlineUserCount() { return onlineUserCount; }
    public void setOnlineUserCount(int count) { this.onlineUserCount = count; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
}
