/*
 * Holds ten boolean switches in one mutable object, each read and written through its own getter
 * and setter, with a toString that prints all of them. No method ties one flag to another or
 * checks a value, so any combination can be set. Every flag starts false until its setter is
 * called. Nothing here synchronizes access, so callers that share one instance across threads must
 * order their own reads and writes.
 */
package com.alvetia.lovehotel.model;

public class SettingStatusModel {

    private boolean userStatus;
    /**
     * 新消息通知
     */
    private boolean receiveMsg;
    /**
     * 新消息声音
     */
    private boolean soundRemind;
    /**
     * 新消息振动
     */
    private boolean shockRemind;
    /**
     * 接收未关注人群消息
     */
    private boolean groupRemind;
    /**
     * 消息推送正文
     */
    private boolean displayContent;

    /**
     * The four flags below carry no field comments and, like the rest, stay false until set. Their
     * is prefix is part of the field name, and each getter below reuses that name as it stands.
     */
    private boolean isChatActivity;
    private boolean isPushactivity;
    private boolean isFeedBackActivity;
    private boolean isOfficeActivity;
    public boolean isOfficeActivity() {
        return isOfficeActivity;
    }

    public void setOfficeActivity(boolean officeActivity) {
        isOfficeActivity = officeActivity;
    }
    public boolean isFeedBackActivity() {
        return isFeedBackActivity;
    }

    public void setFeedBackActivity(boolean feedBackActivity) {
        isFeedBackActivity = feedBackActivity;
    }
    public boolean isPushactivity() {
        return isPushactivity;
    }

    /**
     * The push and chat setters keep the Is prefix (setIsPushactivity, setIsChatActivity), while
     * the office and feedback setters drop it. Any code that calls or binds these by name has to
     * use each spelling exactly as written.
     */
    public void setIsPushactivity(boolean isPushactivity) {
        this.isPushactivity = isPushactivity;
    }

    public boolean isChatActivity() {
        return isChatActivity;
    }

    public void setIsChatActivity(boolean isChatActivity) {
        this.isChatActivity = isChatActivity;
    }

    public boolean isUserStatus() {
        return userStatus;
    }

    public void setUserStatus(boolean userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isReceiveMsg() {
        return receiveMsg;
    }

    public void setReceiveMsg(boolean receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public boolean isSoundRemind() {
        return soundRemind;
    }

    public void setSoundRemind(boolean soundRemind) {
        this.soundRemind = soundRemind;
    }

    public boolean isShockRemind() {
        return shockRemind;
    }

    public void setShockRemind(boolean shockRemind) {
        this.shockRemind = shockRemind;
    }

    public boolean isGroupRemind() {
        return groupRemind;
    }

    public void setGroupRemind(boolean groupRemind) {
        this.groupRemind = groupRemind;
    }

    public boolean isDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(boolean displayContent) {
        this.displayContent = displayContent;
    }

    /**
     * Prints the flags in field declaration order, not accessor order. A fresh object prints
     * userStatus=false first and isOfficeActivity=false last.
     */
    @Override
    public String toString() {
        return "SettingStatusModel{" +
                "userStatus=" + userStatus +
                ", receiveMsg=" + receiveMsg +
                ", soundRemind=" + soundRemind +
                ", shockRemind=" + shockRemind +
                ", groupRemind=" + groupRemind +
                ", displayContent=" + displayContent +
                ", isChatActivity=" + isChatActivity +
                ", isPushactivity=" + isPushactivity +
                ", isFeedBackActivity=" + isFeedBackActivity +
                ", isOfficeActivity=" + isOfficeActivity +
                '}';
    }
}
