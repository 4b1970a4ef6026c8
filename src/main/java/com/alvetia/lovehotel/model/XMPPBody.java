package com.alvetia.lovehotel.model;

/** XMPP 聊天消息体 */
public class XMPPBody {
    private String Os;
    private int Ver;
    private Data Data;

    public void setOs(String Os) {
        this.Os = Os;
    }

    public void setVer(int Ver) {
        this.Ver = Ver;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public class Data {
        private int BurnState;
        private int ContentType;
        private int RecordTime;
        private int BurnTime;
        private int FromUserSex;
        private int MsgVersion;
        private int IsVip;
        private String Avatar;
        private String NickName;
        private String Content;
        private String Time;
        private String GroupName;
        private String GroupAvatar;
        private String AiteUserList;
        private String FromUserCity;
        private boolean FromUserIsAuth;
        private float FromUserLongitude;
        private float FromUserLatitude;

        public int getBurnState() {
            return BurnState;
        }

        public void setBurnState(int BurnState) {
            this.BurnState = BurnState;
        }

        public int getContentType() {
            return ContentType;
        }

        public void setContentType(int ContentType) {
            this.ContentType = ContentType;
        }

        public int getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(int RecordTime) {
            this.RecordTime = RecordTime;
        }

        public int getBurnTime() {
            return BurnTime;
        }

        public void setBurnTime(int BurnTime) {
            this.BurnTime = BurnTime;
        }

        public void setFromUserSex(int FromUserSex) {
            this.FromUserSex = FromUserSex;
        }

        public void setMsgVersion(int MsgVersion) {
            this.MsgVersion = MsgVersion;
        }

        public void setIsVip(int IsVip) {
            this.IsVip = IsVip;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public String getGroupAvatar() {
            return GroupAvatar;
        }

        public void setGroupAvatar(String GroupAvatar) {
            this.GroupAvatar = GroupAvatar;
        }

        public void setAiteUserList(String AiteUserList) {
            this.AiteUserList = AiteUserList;
        }

        public void setFromUserCity(String FromUserCity) {
            this.FromUserCity = FromUserCity;
        }

        public void setFromUserIsAuth(boolean FromUserIsAuth) {
            this.FromUserIsAuth = FromUserIsAuth;
        }

        public void setFromUserLongitude(float FromUserLongitude) {
            this.FromUserLongitude = FromUserLongitude;
        }

        public void setFromUserLatitude(float FromUserLatitude) {
            this.FromUserLatitude = FromUserLatitude;
        }
    }
}
