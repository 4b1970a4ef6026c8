/*
 * Holds four strings, groupJID, avatar, title and fromeUserId, with plain accessors and a
 * toString; it does not extend Base, and every field is null until set.
 */
package com.alvetia.lovehotel.model;

/**
 * 邀请加入群实体
 */
public class GroupInviteModel {

    private String groupJID;
    private String avatar;
    private String title;
    private String fromeUserId;

    public String getGroupJID() {
        return groupJID;
    }

    public void setGroupJID(String groupJID) {
        this.groupJID = groupJID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromeUserId() {
        return fromeUserId;
    }

    public void setFromeUserId(String fromeUserId) {
        this.fromeUserId = fromeUserId;
    }

    /**
     * Prints all four fields quoted, in declaration order, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "GroupInviteModel{" +
                "groupJID='" + groupJID + '\'' +
                ", avatar='" + avatar + '\'' +
                ", title='" + title + '\'' +
                ", fromeUserId='" + fromeUserId + '\'' +
                '}';
    }
}
