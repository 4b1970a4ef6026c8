package com.alvetia.lovehotel.model;

import java.io.Serializable;

/** 聊天消息 (ChatMessage) 与会话 (SessionMessage) 的公共字段 */
public class MessageBase implements Serializable {
    private String userID;//所属用户
    private String from;//发送方账号
    private String to;//接收方账号
    private String avatar;
    private String nickName;
    private String content;
    private int contentType;//内容类型
    private int burnState;//1: 阅后即焚
    private String time;
    private String chatType;//chat / groupchat 等
    private String os;
    private int ver;
    private int msgFrom;//0: 自己发出
    private int sendState;//发送状态
    private int fromUserSex;
    private String fromUserCity;
    private boolean fromUserIsAuth;
    private String fromUserLatitude;
    private String fromUserLongitude;
    private int msgVersion;
    private String cityTag;//同城标识
    private String aiteUserList;//@的用户
    private int isVip;
    private String msgRelatedId;//推送消息相关项目ID
    private String msgRelatedParentId;//推送消息业务主ID

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getBurnState() {
        return burnState;
    }

    public void setBurnState(int burnState) {
        this.burnState = burnState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        this.fromUserSex = fromUserSex;
    }

    public String getFromUserCity() {
        return fromUserCity;
    }

    public void setFromUserCity(String fromUserCity) {
        this.fromUserCity = fromUserCity;
    }

    public boolean isFromUserIsAuth() {
        return fromUserIsAuth;
    }

    public void setFromUserIsAuth(boolean fromUserIsAuth) {
        this.fromUserIsAuth = fromUserIsAuth;
    }

    public String getFromUserLatitude() {
        return fromUserLatitude;
    }

    public void setFromUserLatitude(String fromUserLatitude) {
        this.fromUserLatitude = fromUserLatitude;
    }

    public String getFromUserLongitude() {
        return fromUserLongitude;
    }

    public void setFromUserLongitude(String fromUserLongitude) {
        this.fromUserLongitude = fromUserLongitude;
    }

    public int getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(int msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getCityTag() {
        return cityTag;
    }

    public void setCityTag(String cityTag) {
        this.cityTag = cityTag;
    }

    public String getAiteUserList() {
        return aiteUserList;
    }

    public void setAiteUserList(String aiteUserList) {
        this.aiteUserList = aiteUserList;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getMsgRelatedId() {
        return msgRelatedId;
    }

    public void setMsgRelatedId(String msgRelatedId) {
        this.msgRelatedId = msgRelatedId;
    }

    public String getMsgRelatedParentId() {
        return msgRelatedParentId;
    }

    public void setMsgRelatedParentId(String msgRelatedParentId) {
        this.msgRelatedParentId = msgRelatedParentId;
    }
}
