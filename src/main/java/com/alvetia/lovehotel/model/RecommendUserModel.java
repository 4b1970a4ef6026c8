/*
 * Wraps a response whose Data is a list of recommended live users. Each user carries identity,
 * avatar, room and IM room ids, an attention count, a user level, string timestamps and three
 * stream pull addresses. The model only stores what it is given: nothing converts the time strings
 * or validates ids or URLs. Neither this class nor DataEntity overrides toString, so logging
 * either prints the default class name and hash rather than field values.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * 搜索界面请求后台推荐的直播用户
 */
public class RecommendUserModel extends Base{
    /**
     * UserID (integer, optional): 用户ID ,
     * Account (string, optional): 腾讯登录账号 ,
     * Avatar (string, optional): 头像链接 ,
     * RoomID (integer, optional): 直播间ID ,
     * NickName (string, optional): 昵称 ,
     * AttentionCount (integer, optional): 关注总数 ,
     * IMRoomID (integer, optional): IMroomID ,
     * HttpPullUrl (string, optional): 直播拉流HTTP地址 ,
     * HlsPullUrl (string, optional): 直播拉流HLS地址 ,
     * RtmpPullUrl (string, optional): 直播拉流RTMP地址 ,
     * ID (integer, optional): ID ,
     * CreateTime (string, optional): 添加时间 ,
     * UpdateTime (string, optional): 更新时间
     */

    private List<DataEntity> Data;

    /**
     * Returns the stored list itself, or null before setData; edits to the returned list change
     * this model.
     */
    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * Two ids are present, UserID and ID, with no link between them here; RoomID and IMRoomID are
     * likewise separate ints. Unset ints read 0, so a room id of 0 cannot be told apart from a
     * missing one.
     */
    public static class DataEntity {
        private int UserID;
        private String Account;
        private String Avatar;
        private String NickName;
        private int RoomID;
        private int AttentionCount;
        private int IMRoomID;
        private String HttpPullUrl;
        private String HlsPullUrl;
        private String RtmpPullUrl;
        private int ID;
        private String CreateTime;
        private String UpdateTime;
        /**
         * Held like the other ints, reading 0 when never set, with no range enforced.
         */
        private int UserLevel;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String account) {
            Account = account;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String avatar) {
            Avatar = avatar;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public int getRoomID() {
            return RoomID;
        }

        public void setRoomID(int roomID) {
            RoomID = roomID;
        }

        public int getAttentionCount() {
            return AttentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            AttentionCount = attentionCount;
        }

        public int getIMRoomID() {
            return IMRoomID;
        }

        /**
         * The parameter shares the field's name, so this. is needed here, unlike the neighbouring
         * setters whose lower-case parameters differ from their fields.
         */
        public void setIMRoomID(int IMRoomID) {
            this.IMRoomID = IMRoomID;
        }

        public String getHttpPullUrl() {
            return HttpPullUrl;
        }

        public void setHttpPullUrl(String httpPullUrl) {
            HttpPullUrl = httpPullUrl;
        }

        public String getHlsPullUrl() {
            return HlsPullUrl;
        }

        public void setHlsPullUrl(String hlsPullUrl) {
            HlsPullUrl = hlsPullUrl;
        }

        public String getRtmpPullUrl() {
            return RtmpPullUrl;
        }

        public void setRtmpPullUrl(String rtmpPullUrl) {
            RtmpPullUrl = rtmpPullUrl;
        }

        public int getID() {
            return ID;
        }

        public void setID(int id) {
            ID = id;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int userLevel) {
            UserLevel = userLevel;
        }
    }
}
