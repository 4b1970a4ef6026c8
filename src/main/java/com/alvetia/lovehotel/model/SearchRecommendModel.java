/*
 * Plain holder for one search result: a string user id, an avatar, a free-form other string and an
 * int room id, all stored exactly as set. userID is a String here, so it must be compared with
 * equals, not ==.
 */
package com.alvetia.lovehotel.model;

/**
 * 直播聚合列表界面,搜索
 */
public class SearchRecommendModel {

    private String userID;
    private String avatar;
    private String other;
    private int roomId;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOther() {
        return other;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * Quotes the three strings, so an unset one prints as 'null', and prints roomId bare, as 0 if
     * never set.
     */
    @Override
    public String toString() {
        return "SearchRecommendModel{" +
                "userID='" + userID + '\'' +
                ", avatar='" + avatar + '\'' +
                ", other='" + other + '\'' +
                ", roomId=" + roomId +
                '}';
    }
}
