/*
 * Holds a result code, a message and a list of user cards. Each CardDataItem carries one user's
 * profile, position, relationship, tags, room ids and stream addresses, and holds its own list of
 * TagListEntity. The outer class does not extend Base and declares its result fields itself.
 * CardDataItem and TagListEntity implement Serializable, while the outer class does not. toString
 * on each level builds a readable dump by calling the list's own toString.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;
import java.util.List;

public class CardDataItems {

    /**
     * ResultCode is a primitive int, so a response without a code reads as 0, and a missing code
     * cannot be told apart from an actual 0.
     */
    private int ResultCode;
    private String Message;
    private List<CardDataItem> Data;

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(List<CardDataItem> Data) {
        this.Data = Data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<CardDataItem> getData() {
        return Data;
    }

    /**
     * Prints Data through List.toString, which calls each CardDataItem's toString in turn, so the
     * output grows with every user in the list.
     */
    @Override
    public String toString() {
        return "CardDataItem{" +
                "ResultCode=" + ResultCode +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field makes earlier serialized forms of this class unreadable.
     */
    public static class CardDataItem implements Serializable{

        /**
         * The four relationship constants run from 0 to 3 and are matched against the int
         * RelationshipType. Because an unset int is 0, a card whose relationship was never stored
         * reads as UNKOWN.
         */
        public static final int UNKOWN = 0;// 未知
        public static final int FRIEND = 1;// 好友
        public static final int FOLLOW = 2;// 已关注
        public static final int BLACK = 3;// 已拉黑

        private int UserID;
        private String NickName;
        private int Sex;
        private int Age;
        private String Avatar;
        /**
         * Distance, Latitude and Longitude are each stored as given; Distance is not computed from
         * the coordinates anywhere in this class.
         */
        private double Distance;
        private String LoginTime;
        private double Latitude;
        private double Longitude;
        private String Signature;                 //个性签名
        private int RelationshipType;
        private String Account;                //用户帐号
        private String Cellphone;                   //手机号码
        private String Address;                   //住址
        private int UserLevel;          //用户等级
        /**
         * TagList is stored and returned by reference and stays null when never set, so callers
         * that iterate it need a null check.
         */
        private List<TagListEntity> TagList;          //标签
        /**
         * Held as an int rather than a boolean. With the default of 0, an unset card reads as an
         * ordinary user.
         */
        private int IsVIP;               //1=VIP，0=普通用户
        private int RoomID;              //房间ID
        private int IMRoomID;            //房间IM的标识
        /**
         * The three pull addresses are independent strings; nothing here requires any of them to
         * be set or ties them to one another.
         */
        private String HttpPullUrl;          //HTTP/FLV拉流地址
        private String HlsPullUrl;          //HLS拉流地址
        private String RtmpPullUrl;          //RTMP拉流地址
        /**
         * The default int 0 falls on the middle value of the -1/0/1 scale, so an unset card reads
         * as in progress rather than as unverified.
         */
        private int AuthStatus;              //-1/0/1= 未认证/处理中/认证通过
        private int HeadImageCount;       //封面数量
        private int NobilityLevel;        //贵族标识

        public String getAccount() {
            return Account;
        }

        public void setAccount(String account) {
            Account = account;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setAge(int Age) {
            this.Age = Age;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
        }

        public void setLoginTime(String LoginTime) {
            this.LoginTime = LoginTime;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public void setSignature(String Signature) {
            this.Signature = Signature;
        }

        public void setRelationshipType(int RelationshipType) {
            this.RelationshipType = RelationshipType;
        }

        public int getUserID() {
            return UserID;
        }

        public String getNickName() {
            return NickName;
        }

        public int getSex() {
            return Sex;
        }

        public int getAge() {
            return Age;
        }

        public String getAvatar() {
            return Avatar;
        }

        public double getDistance() {
            return Distance;
        }

        public String getLoginTime() {
            return LoginTime;
        }

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public String getSignature() {
            return Signature;
        }

        public int getRelationshipType() {
            return RelationshipType;
        }

        public String getCellphone() {
            return Cellphone;
        }

        public void setCellphone(String cellphone) {
            Cellphone = cellphone;
        }

        public int getAuthStatus() {
            return AuthStatus;
        }

        public void setAuthStatus(int authStatus) {
            AuthStatus = authStatus;
        }

        public int getHeadImageCount() {
            return HeadImageCount;
        }

        public void setHeadImageCount(int headImageCount) {
            HeadImageCount = headImageCount;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int userLevel) {
            UserLevel = userLevel;
        }

        public List<TagListEntity> getTagList() {
            return TagList;
        }

        public void setTagList(List<TagListEntity> tagList) {
            TagList = tagList;
        }

        public int getIsVIP() {
            return IsVIP;
        }

        public void setIsVIP(int isVIP) {
            IsVIP = isVIP;
        }

        public int getRoomID() {
            return RoomID;
        }

        public void setRoomID(int roomID) {
            RoomID = roomID;
        }

        public int getIMRoomID() {
            return IMRoomID;
        }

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

        public int getNobilityLevel() {
            return NobilityLevel;
        }

        public void setNobilityLevel(int nobilityLevel) {
            NobilityLevel = nobilityLevel;
        }

        /**
         * One tag attached to a user. Like its enclosing class, it is Serializable with no
         * declared serialVersionUID, so any field change breaks copies serialized earlier.
         */
        public static class TagListEntity implements Serializable{

            private int ID;
            private String GroupCode;
            private String GroupName;
            private String TagName;
            private boolean IsSys;

            public String getGroupCode() {
                return GroupCode;
            }

            public void setGroupCode(String groupCode) {
                GroupCode = groupCode;
            }

            public String getGroupName() {
                return GroupName;
            }

            public void setGroupName(String groupName) {
                GroupName = groupName;
            }

            public String getTagName() {
                return TagName;
            }

            public void setTagName(String tagName) {
                TagName = tagName;
            }

            /**
             * The getter repeats the prefix as isIsSys, following the field name IsSys. An unset
             * tag reads as false.
             */
            public boolean isIsSys() {
                return IsSys;
            }

            public void setIsSys(boolean isSys) {
                IsSys = isSys;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }
        }

        /**
         * Quotes each String field, so a null prints as 'null' inside quotes. TagList elements
         * print through Object's default toString, since TagListEntity does not override it.
         */
        @Override
        public String toString() {
            return "CardDataItem{" +
                    "UserID=" + UserID +
                    ", NickName='" + NickName + '\'' +
                    ", Account='" + Account + '\'' +
                    ", Sex=" + Sex +
                    ", Age=" + Age +
                    ", Avatar='" + Avatar + '\'' +
                    ", Distance=" + Distance +
                    ", LoginTime='" + LoginTime + '\'' +
                    ", Latitude=" + Latitude +
                    ", Longitude=" + Longitude +
                    ", Signature='" + Signature + '\'' +
                    ", RelationshipType=" + RelationshipType +
                    ", Cellphone='" + Cellphone + '\'' +
                    ", Address='" + Address + '\'' +
                    ", UserLevel=" + UserLevel +
                    ", IsVIP=" + IsVIP +
                    ", RoomID=" + RoomID +
                    ", IMRoomID=" + IMRoomID +
                    ", HttpPullUrl='" + HttpPullUrl + '\'' +
                    ", HlsPullUrl='" + HlsPullUrl + '\'' +
                    ", RtmpPullUrl='" + RtmpPullUrl + '\'' +
                    ", AuthStatus=" + AuthStatus +
                    ", HeadImageCount=" + HeadImageCount +
                    ", TagList=" + TagList +
                    '}';
        }
    }
}
