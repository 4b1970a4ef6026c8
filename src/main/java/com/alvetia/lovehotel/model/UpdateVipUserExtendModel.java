/*
 * Holds a nested result. The outer class wraps a DataBean, which carries day counts, a VIP count,
 * two groups of level and experience numbers, a money value and a UserBean holding a full user
 * record. Nothing here computes anything: each accessor reads or writes exactly one field. Until
 * set, ints read 0, booleans false and references null, so a fresh instance holds only those
 * defaults.
 */
package com.alvetia.lovehotel.model;

public class UpdateVipUserExtendModel extends Base {

    /**
     * Null until setData runs; a read of the user record goes through this field and then
     * DataBean.getUser, and either step can yield null.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * VipCount, VIPday and Nobilityday are plain ints with no checks, so a missing value and a
     * real 0 look the same.
     */
    public static class DataBean {
        private UserBean user;
        private int VipCount;
        private int VIPday;
        private int Nobilityday;
        /**
         * The objF and objT groups each hold a level and an experience value; only the objT group
         * also carries a money value, and no code here relates one group to the other.
         */
        private int objFUserLevel;
        private int objFUserExperience;
        private int objTUserLevel;
        private int objTUserExperience;
        /**
         * objTUserMoney is an int, so unlike the String UserMoney in TaskShareModel it cannot
         * carry a fractional amount such as 1.76.
         */
        private int objTUserMoney;

        public int getObjFUserExperience() {
            return objFUserExperience;
        }

        public void setObjFUserExperience(int objFUserExperience) {
            this.objFUserExperience = objFUserExperience;
        }

        public int getObjFUserLevel() {
            return objFUserLevel;
        }

        public void setObjFUserLevel(int objFUserLevel) {
            this.objFUserLevel = objFUserLevel;
        }

        public int getObjTUserExperience() {
            return objTUserExperience;
        }

        public void setObjTUserExperience(int objTUserExperience) {
            this.objTUserExperience = objTUserExperience;
        }

        public int getObjTUserLevel() {
            return objTUserLevel;
        }

        public void setObjTUserLevel(int objTUserLevel) {
            this.objTUserLevel = objTUserLevel;
        }

        public int getObjTUserMoney() {
            return objTUserMoney;
        }

        public void setObjTUserMoney(int objTUserMoney) {
            this.objTUserMoney = objTUserMoney;
        }

        /**
         * Returns null when no user record was set; check it before calling any UserBean getter.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getVipCount() {
            return VipCount;
        }

        public void setVipCount(int VipCount) {
            this.VipCount = VipCount;
        }

        public int getVIPday() {
            return VIPday;
        }

        public void setVIPday(int VIPday) {
            this.VIPday = VIPday;
        }

        public int getNobilityday() {
            return Nobilityday;
        }

        public void setNobilityday(int Nobilityday) {
            this.Nobilityday = Nobilityday;
        }

        /**
         * Holds the user record as flat fields with getters and setters; strings, Objects and ints
         * are stored exactly as given, with no parsing or validation.
         */
        public static class UserBean {

            /**
             * UserID and the ID field further down are separate ints; nothing here keeps them in
             * step.
             */
            private int UserID;
            private int UserLevel;
            private int UserExperience;
            private int UserDiffer;

            private int NextLevel;

            public String getResponsibleArea() {
                return ResponsibleArea;
            }

            /**
             * The parameter is lowercase responsibleArea, so the bare ResponsibleArea names the
             * field; other setters here with a lowercase parameter follow the same pattern, and
             * renaming such a parameter to match its field would make the setter assign the
             * parameter to itself.
             */
            public void setResponsibleArea(String responsibleArea) {
                ResponsibleArea = responsibleArea;
            }

            private String ResponsibleArea;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int userID) {
                UserID = userID;
            }

            /**
             * Greet times are kept as Strings; any date parsing, or any link to UserGreetCount, is
             * left to callers.
             */
            public String getUserGreetTime() {
                return UserGreetTime;
            }

            public void setUserGreetTime(String userGreetTime) {
                UserGreetTime = userGreetTime;
            }

            public int getUserGreetCount() {
                return UserGreetCount;
            }

            public void setUserGreetCount(int userGreetCount) {
                UserGreetCount = userGreetCount;
            }

            public String getVirtualUserGreetTime() {
                return VirtualUserGreetTime;
            }

            public void setVirtualUserGreetTime(String virtualUserGreetTime) {
                VirtualUserGreetTime = virtualUserGreetTime;
            }

            public int getVirtualUserGreetCount() {
                return VirtualUserGreetCount;
            }

            public void setVirtualUserGreetCount(int virtualUserGreetCount) {
                VirtualUserGreetCount = virtualUserGreetCount;
            }

            /**
             * The user and virtual-user greet pairs are stored independently; setting one pair
             * leaves the other untouched.
             */
            private String UserGreetTime;
            private int UserGreetCount;

            private String VirtualUserGreetTime;
            private int VirtualUserGreetCount;

            public int getUserLevel() {
                return UserLevel;
            }

            public void setUserLevel(int userLevel) {
                UserLevel = userLevel;
            }

            public int getUserExperience() {
                return UserExperience;
            }

            public void setUserExperience(int userExperience) {
                UserExperience = userExperience;
            }

            /**
             * UserMoney is an int here, while TaskShareModel keeps its UserMoney as a String, so
             * values from the two need conversion before they can be combined.
             */
            public int getUserMoney() {
                return UserMoney;
            }

            public void setUserMoney(int userMoney) {
                UserMoney = userMoney;
            }

            private int UserMoney;

            public String getLoginTime() {
                return LoginTime;
            }

            public void setLoginTime(String loginTime) {
                LoginTime = loginTime;
            }

            public int getLoginDayCount() {
                return LoginDayCount;
            }

            public void setLoginDayCount(int loginDayCount) {
                LoginDayCount = loginDayCount;
            }

            /**
             * LoginTime is text and LoginDayCount a count; neither is derived from the other in
             * this class.
             */
            private String LoginTime;
            private int LoginDayCount;
            private int FollowCount;
            /**
             * This field starts with a lowercase i while most fields around it start uppercase;
             * its accessors are still getIsReceive and setIsReceive.
             */
            private int isReceive;

            public int getIsReceive() {
                return isReceive;
            }
            public void setIsReceive(int isReceive) {
                this.isReceive = isReceive;
            }

            public int getFollowCount() {
                return FollowCount;
            }

            public void setFollowCount(int FollowCount) {
                this.FollowCount = FollowCount;
            }

            /**
             * IsVIP is an int flag rather than a boolean, so code has to compare it to a number,
             * and an unset value reads 0.
             */
            public int getIsVIP() {
                return IsVIP;
            }

            public void setIsVIP(int IsVIP) {
                this.IsVIP = IsVIP;
            }

            private int IsVIP;

            public String getVIPExpirationTime() {
                return VIPExpirationTime;
            }

            public void setVIPExpirationTime(String VIPExpirationTime) {
                this.VIPExpirationTime = VIPExpirationTime;
            }

            public int getReceiveExperience() {
                return ReceiveExperience;
            }

            public void setReceiveExperience(int ReceiveExperience) {
                this.ReceiveExperience = ReceiveExperience;
            }

            public int getReceiveMoney() {
                return ReceiveMoney;
            }

            public void setReceiveMoney(int ReceiveMoney) {
                this.ReceiveMoney = ReceiveMoney;
            }

            /**
             * VIPExpirationTime is a String and is not checked against IsVIP, so an instance can
             * hold either without the other.
             */
            private String VIPExpirationTime;
            private int ReceiveExperience;
            private int ReceiveMoney;

            public int getUserDiffer() {
                return UserDiffer;
            }

            public void setUserDiffer(int UserDiffer) {
                this.UserDiffer = UserDiffer;
            }

            public int getNextLevel() {
                return NextLevel;
            }

            public void setNextLevel(int NextLevel) {
                this.NextLevel = NextLevel;
            }

            /**
             * IsAdmin is a boolean, so an unset value reads false, while int flags such as IsVIP
             * and IsRealName read 0.
             */
            public boolean isIsAdmin() {
                return IsAdmin;
            }

            public void setIsAdmin(boolean IsAdmin) {
                this.IsAdmin = IsAdmin;
            }

            /**
             * TopCount, TopTime, IsHot, CanLive, ConsortiaID, ConsortiaExTime and CanWithdrawCash
             * are typed Object, so their runtime type is whatever was stored; callers need an
             * instanceof check before casting.
             */
            public Object getTopCount() {
                return TopCount;
            }

            public void setTopCount(Object TopCount) {
                this.TopCount = TopCount;
            }

            public Object getTopTime() {
                return TopTime;
            }

            public void setTopTime(Object TopTime) {
                this.TopTime = TopTime;
            }

            public Object getIsHot() {
                return IsHot;
            }

            public void setIsHot(Object IsHot) {
                this.IsHot = IsHot;
            }

            public String getIMToken() {
                return IMToken;
            }

            public void setIMToken(String IMToken) {
                this.IMToken = IMToken;
            }

            /**
             * NobilityLevel, NobilityToUser and NobilityExTime are independent fields;
             * NobilityExTime is text and is not checked against DataBean.Nobilityday.
             */
            public int getNobilityLevel() {
                return NobilityLevel;
            }

            public void setNobilityLevel(int NobilityLevel) {
                this.NobilityLevel = NobilityLevel;
            }

            public int getNobilityToUser() {
                return NobilityToUser;
            }

            public void setNobilityToUser(int NobilityToUser) {
                this.NobilityToUser = NobilityToUser;
            }

            public String getNobilityExTime() {
                return NobilityExTime;
            }

            public void setNobilityExTime(String NobilityExTime) {
                this.NobilityExTime = NobilityExTime;
            }

            public int getUserTicket() {
                return UserTicket;
            }

            public void setUserTicket(int UserTicket) {
                this.UserTicket = UserTicket;
            }

            public int getIsRealName() {
                return IsRealName;
            }

            public void setIsRealName(int IsRealName) {
                this.IsRealName = IsRealName;
            }

            /**
             * RealNameNo is a String separate from the IsRealName int; nothing here requires one
             * to be set when the other is.
             */
            public String getRealNameNo() {
                return RealNameNo;
            }

            public void setRealNameNo(String RealNameNo) {
                this.RealNameNo = RealNameNo;
            }

            public Object getCanLive() {
                return CanLive;
            }

            public void setCanLive(Object CanLive) {
                this.CanLive = CanLive;
            }

            public int getLiveCode() {
                return LiveCode;
            }

            public void setLiveCode(int LiveCode) {
                this.LiveCode = LiveCode;
            }

            public String getCID() {
                return CID;
            }

            public void setCID(String CID) {
                this.CID = CID;
            }

            /**
             * PushUrl and the HTTP, HLS and RTMP pull URLs are separate Strings; none is built
             * from another, so each one has to be set on its own.
             */
            public String getPushUrl() {
                return PushUrl;
            }

            public void setPushUrl(String PushUrl) {
                this.PushUrl = PushUrl;
            }

            /**
             * OfficialTicket, OfficialMoney and UserSubMoney are plain ints; no relation to
             * UserTicket or UserMoney is enforced here.
             */
            public int getOfficialTicket() {
                return OfficialTicket;
            }

            public void setOfficialTicket(int OfficialTicket) {
                this.OfficialTicket = OfficialTicket;
            }

            public int getOfficialMoney() {
                return OfficialMoney;
            }

            public void setOfficialMoney(int OfficialMoney) {
                this.OfficialMoney = OfficialMoney;
            }

            public int getUserSubMoney() {
                return UserSubMoney;
            }

            public void setUserSubMoney(int UserSubMoney) {
                this.UserSubMoney = UserSubMoney;
            }

            public String getHttpPullUrl() {
                return HttpPullUrl;
            }

            public void setHttpPullUrl(String HttpPullUrl) {
                this.HttpPullUrl = HttpPullUrl;
            }

            public String getHlsPullUrl() {
                return HlsPullUrl;
            }

            public void setHlsPullUrl(String HlsPullUrl) {
                this.HlsPullUrl = HlsPullUrl;
            }

            public String getRtmpPullUrl() {
                return RtmpPullUrl;
            }

            public void setRtmpPullUrl(String RtmpPullUrl) {
                this.RtmpPullUrl = RtmpPullUrl;
            }

            public Object getConsortiaID() {
                return ConsortiaID;
            }

            public void setConsortiaID(Object ConsortiaID) {
                this.ConsortiaID = ConsortiaID;
            }

            public Object getConsortiaExTime() {
                return ConsortiaExTime;
            }

            public void setConsortiaExTime(Object ConsortiaExTime) {
                this.ConsortiaExTime = ConsortiaExTime;
            }

            public Object getCanWithdrawCash() {
                return CanWithdrawCash;
            }

            public void setCanWithdrawCash(Object CanWithdrawCash) {
                this.CanWithdrawCash = CanWithdrawCash;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            /**
             * CreateTime and UpdateTime are Strings; nothing here parses or orders them.
             */
            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            /**
             * These declarations sit after the accessors that use them; Java resolves fields
             * wherever they are declared in the class body, and none has an initializer whose
             * order would matter.
             */
            private boolean IsAdmin;
            private Object TopCount;
            private Object TopTime;
            private Object IsHot;
            private String IMToken;
            private int NobilityLevel;
            private int NobilityToUser;
            private String NobilityExTime;
            private int UserTicket;
            private int IsRealName;
            private String RealNameNo;
            private Object CanLive;
            private int LiveCode;
            private String CID;
            private String PushUrl;
            private int OfficialTicket;
            private int OfficialMoney;
            private int UserSubMoney;
            private String HttpPullUrl;
            private String HlsPullUrl;
            private String RtmpPullUrl;
            private Object ConsortiaID;
            private Object ConsortiaExTime;
            private Object CanWithdrawCash;
            private int ID;
            private String CreateTime;
            private String UpdateTime;
        }
    }
}
