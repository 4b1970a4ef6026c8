/*
 * Extends MessageBase with a group avatar, name and id, an IM-returned id, a local id, a media
 * path, burn and record times, a read state and an answered flag, all as plain fields with
 * accessors. getDealContent builds a summary string from the burn state and content type that it
 * reads through inherited getters. It swaps in a bracketed label for known cases and otherwise
 * falls back to the raw content.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;

public class ChatMessage extends MessageBase implements Serializable {
    //未阅读
    public static final int MSG_STATE_UNREAD = 1;
    //已阅读
    public static final int MSG_STATE_READED = 0;

    private String groupAvatar;//群头像

    private String groupName;//群名称

    private String groupID;//会话ID

    private String stanaID;// IM返回的 ID号

    private int id;

    private String filePath;//图片、语音地址

    private int burnTime;//是否是阅后即焚消息

    private int recordTime;//录制时间

    //阅读状态
    private int readState;

    private int isAnswer;//真心话: 1 已回答

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }



    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getStanaID() {
        return stanaID;
    }

    public void setStanaID(String stanaID) {
        this.stanaID = stanaID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(int burnTime) {
        this.burnTime = burnTime;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * A new message has readState 0, which equals MSG_STATE_READED, so it counts as read until it
     * is set to MSG_STATE_UNREAD (1).
     */
    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }


    /**
     * The burn check runs first, so burnState 1 with contentType 1 gives [阅后即焚], not [图片]. Only
     * content types 1, 2, 3, 5, 7 and 8 get a label. Any other type, such as 0 or 4, returns
     * getContent() unchanged.
     */
    public String getDealContent(){
        String dealContent = "";
        int burnState = getBurnState();
        int contentType = getContentType();
        if (burnState == 1 ) {
            dealContent = "[阅后即焚]";
        } else if (contentType == 1) {
            dealContent = "[图片]";
        } else if (contentType == 3) {
            dealContent = "[位置]";
        } else if (contentType == 2) {
            dealContent = "[语音]";
        } else if (contentType == 8) {
            dealContent = "[小视频]";
        } else if (contentType == 5) {
            dealContent = "[分享]";
        } else if (contentType == 7) {
            dealContent = "[真心话]";
        } else {
            dealContent = getContent();
        }
        return dealContent;
    }
}
