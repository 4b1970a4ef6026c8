/*
 * Holds a user's extended and live-streaming record as plain data: the outer class, built on Base,
 * carries one DataEntity in Data, and DataEntity keeps every value in a private field behind a
 * getter and setter pair. No method computes, validates or converts anything. Each setter stores
 * its argument as given, and each getter returns whatever was last stored. No field has an
 * initializer, so a fresh DataEntity reads 0 for every int, false for IsAdmin and null for every
 * String and Object field until a setter runs.
 */
package com.alvetia.lovehotel.model;

/**
 * 用户直播信息模块
 */
public class UserExtendLiveModel extends Base{
    /**
     * Stays null until setData is called, so any caller of getData must handle a missing payload
     * before reading its fields.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    /**
     * Replaces the whole payload reference. The passed object is stored, not copied, so later
     * changes made through the caller's reference also show up here.
     */
    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Declared static so it can be created without an enclosing UserExtendLiveModel instance. It
     * shares no state with the outer object.
     */
    public static class DataEntity {

        /**
         * The capitalised field names are used as they stand, and each accessor name is built from
         * them in getter/setter style. For example, UserID is read through getUserID.
         */
        private int UserID;
        private String ResponsibleArea;
        /**
         * This field, VirtualUserGreetTime, LoginTime, ConsortiaExTime, CreateTime and UpdateTime
         * are raw strings. No format is checked on set, so any parsing into dates is left to the
         * caller.
         */
        private String UserGreetTime;
        private int UserGreetCount;
        private String VirtualUserGreetTime;
        private int VirtualUserGreetCount;
        private int UserSubMoney;
        private String LoginTime;
        private int LoginDayCount;
        /**
         * Unlike its neighbours, this field starts lower-case, yet its accessors getIsReceive and
         * setIsReceive follow the same pattern as the rest.
         */
        private int isReceive;
        private int ReceiveMoney;
        private int ReceiveExperience;
        /**
         * This field and the other fields typed Object hold whatever value was set, with no
         * conversion. Those fields are OfficialMoney, CanWithdrawCash, TopCount, TopTime, IsHot,
         * NobilityLevel, NobilityExTime and VIPExpirationTime. A reader must check the runtime
         * type before casting.
         */
        private Object OfficialTicket;
        private Object OfficialMoney;
        private int IsRealName;
        private String RealNameNo;
        private Object CanWithdrawCash;
        private int LiveCode;
        /**
         * The push URL and the three pull URLs are independent strings. Nothing in this class
         * keeps them consistent with one another or with LiveCode.
         */
        private String PushUrl;
        private String HttpPullUrl;
        private String HlsPullUrl;
        private String RtmpPullUrl;
        private int CanLive;
        private int ConsortiaID;
        private String ConsortiaExTime;
        private Object TopCount;
        private Object TopTime;
        private Object IsHot;
        private String IMToken;
        private Object NobilityLevel;
        private int NobilityToUser;
        private Object NobilityExTime;
        /**
         * objFUserLevel, objFUserExperience, objTUserLevel and objTUserExperience are four
         * separate ints with their own accessors. None of them is derived from UserLevel or
         * UserExperience.
         */
        private int objFUserLevel;
        private int objFUserExperience;
        private int objTUserLevel;
        private int objTUserExperience;
        /**
         * Two accessor pairs, isAdmin/setAdmin and isIsAdmin/setIsAdmin, read and write this one
         * field, so a value set through either pair is seen through both.
         */
        private boolean IsAdmin;
        /**
         * NextLevel, UserDiffer, UserExperience and UserLevel are stored independently, and no
         * method derives one from another. A caller changing one must set the related ones itself.
         */
        private int NextLevel;
        private int UserDiffer;
        private int UserExperience;
        private int UserLevel;
        /**
         * This is an int here, while UserExtendModel.DataEntity keeps UserMoney as a String, so
         * code moving values between the two models has to convert.
         */
        private int UserMoney;
        private Object VIPExpirationTime;
        private int IsVIP;
        private int FollowCount;
        private int ID;
        private String CreateTime;
        private String UpdateTime;
        private int UserTicket;//	用户鲜花余额	int
        //用户认证信息
        private String CID;
        private String Remark;

        public int getObjFUserLevel() {
            return objFUserLevel;
        }

        public int getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }

        public void setObjFUserLevel(int objFUserLevel) {
            this.objFUserLevel = objFUserLevel;
        }

        public int getObjFUserExperience() {
            return objFUserExperience;
        }

        public void setObjFUserExperience(int objFUserExperience) {
            this.objFUserExperience = objFUserExperience;
        }

        public int getObjTUserLevel() {
            return objTUserLevel;
        }

        public void setObjTUserLevel(int objTUserLevel) {
            this.objTUserLevel = objTUserLevel;
        }

        public int getObjTUserExperience() {
            return objTUserExperience;
        }

        public void setObjTUserExperience(int objTUserExperience) {
            this.objTUserExperience = objTUserExperience;
        }

        /**
         * Reads the same field as isIsAdmin, so the two getters always return the same value.
         */
        public boolean isAdmin() {
            return IsAdmin;
        }

        public void setAdmin(boolean admin) {
            IsAdmin = admin;
        }

        public boolean isIsAdmin() {
            return IsAdmin;
        }

        /**
         * Writes the same field as setAdmin, so whichever of the two runs last decides the stored
         * value.
         */
        public void setIsAdmin(boolean isAdmin) {
            IsAdmin = isAdmin;
        }

        public String getRemark() {
            return Remark;
        }

        /**
         * The parameter is lower-case and the field upper-case, so the assignment needs no this
         * qualifier and still writes the field.
         */
        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getResponsibleArea() {
            return ResponsibleArea;
        }

        public void setResponsibleArea(String ResponsibleArea) {
            this.ResponsibleArea = ResponsibleArea;
        }

        public String getUserGreetTime() {
            return UserGreetTime;
        }

        public void setUserGreetTime(String UserGreetTime) {
            this.UserGreetTime = UserGreetTime;
        }

        public int getUserGreetCount() {
            return UserGreetCount;
        }

        public void setUserGreetCount(int UserGreetCount) {
            this.UserGreetCount = UserGreetCount;
        }

        public String getVirtualUserGreetTime() {
            return VirtualUserGreetTime;
        }

        public void setVirtualUserGreetTime(String VirtualUserGreetTime) {
            this.VirtualUserGreetTime = VirtualUserGreetTime;
        }

        public int getVirtualUserGreetCount() {
            return VirtualUserGreetCount;
        }

        public void setVirtualUserGreetCount(int VirtualUserGreetCount) {
            this.VirtualUserGreetCount = VirtualUserGreetCount;
        }

        public int getUserSubMoney() {
            return UserSubMoney;
        }

        public void setUserSubMoney(int UserSubMoney) {
            this.UserSubMoney = UserSubMoney;
        }

        public String getLoginTime() {
            return LoginTime;
        }

        public void setLoginTime(String LoginTime) {
            this.LoginTime = LoginTime;
        }

        public int getLoginDayCount() {
            return LoginDayCount;
        }

        public void setLoginDayCount(int LoginDayCount) {
            this.LoginDayCount = LoginDayCount;
        }

        public int getReceiveMoney() {
            return ReceiveMoney;
        }

        public void setReceiveMoney(int ReceiveMoney) {
            this.ReceiveMoney = ReceiveMoney;
        }

        public int getReceiveExperience() {
            return ReceiveExperience;
        }

        public void setReceiveExperience(int ReceiveExperience) {
            this.ReceiveExperience = ReceiveExperience;
        }

        /**
         * Returns the stored reference itself, so a caller that mutates the returned object
         * changes what this entity holds.
         */
        public Object getOfficialTicket() {
            return OfficialTicket;
        }

        public void setOfficialTicket(Object OfficialTicket) {
            this.OfficialTicket = OfficialTicket;
        }

        public Object getOfficialMoney() {
            return OfficialMoney;
        }

        public void setOfficialMoney(Object OfficialMoney) {
            this.OfficialMoney = OfficialMoney;
        }

        public int getIsRealName() {
            return IsRealName;
        }

        public void setIsRealName(int IsRealName) {
            this.IsRealName = IsRealName;
        }

        public String getRealNameNo() {
            return RealNameNo;
        }

        public void setRealNameNo(String RealNameNo) {
            this.RealNameNo = RealNameNo;
        }

        public Object getCanWithdrawCash() {
            return CanWithdrawCash;
        }

        public void setCanWithdrawCash(Object CanWithdrawCash) {
            this.CanWithdrawCash = CanWithdrawCash;
        }

        /**
         * Returns 0 both when LiveCode was never set and when 0 was stored, so the getter alone
         * cannot tell those two cases apart; the same holds for every int field here.
         */
        public int getLiveCode() {
            return LiveCode;
        }

        public void setLiveCode(int LiveCode) {
            this.LiveCode = LiveCode;
        }

        public String getPushUrl() {
            return PushUrl;
        }

        public void setPushUrl(String PushUrl) {
            this.PushUrl = PushUrl;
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

        public int getCanLive() {
            return CanLive;
        }

        public void setCanLive(int CanLive) {
            this.CanLive = CanLive;
        }

        public int getConsortiaID() {
            return ConsortiaID;
        }

        public void setConsortiaID(int ConsortiaID) {
            this.ConsortiaID = ConsortiaID;
        }

        public String getConsortiaExTime() {
            return ConsortiaExTime;
        }

        public void setConsortiaExTime(String ConsortiaExTime) {
            this.ConsortiaExTime = ConsortiaExTime;
        }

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

        public Object getNobilityLevel() {
            return NobilityLevel;
        }

        public void setNobilityLevel(Object NobilityLevel) {
            this.NobilityLevel = NobilityLevel;
        }

        public int getNobilityToUser() {
            return NobilityToUser;
        }

        public void setNobilityToUser(int NobilityToUser) {
            this.NobilityToUser = NobilityToUser;
        }

        public Object getNobilityExTime() {
            return NobilityExTime;
        }

        public void setNobilityExTime(Object NobilityExTime) {
            this.NobilityExTime = NobilityExTime;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int NextLevel) {
            this.NextLevel = NextLevel;
        }

        public int getUserDiffer() {
            return UserDiffer;
        }

        public void setUserDiffer(int UserDiffer) {
            this.UserDiffer = UserDiffer;
        }

        public int getUserExperience() {
            return UserExperience;
        }

        public void setUserExperience(int UserExperience) {
            this.UserExperience = UserExperience;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        public int getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(int UserMoney) {
            this.UserMoney = UserMoney;
        }

        public Object getVIPExpirationTime() {
            return VIPExpirationTime;
        }

        public void setVIPExpirationTime(Object VIPExpirationTime) {
            this.VIPExpirationTime = VIPExpirationTime;
        }

        public int getIsVIP() {
            return IsVIP;
        }

        public void setIsVIP(int IsVIP) {
            this.IsVIP = IsVIP;
        }

        public int getFollowCount() {
            return FollowCount;
        }

        public void setFollowCount(int FollowCount) {
            this.FollowCount = FollowCount;
        }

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

        public int getUserTicket() {
            return UserTicket;
        }

        /**
         * As in setRemark, the differing case of parameter and field lets the bare assignment
         * reach UserTicket without a this qualifier.
         */
        public void setUserTicket(int userTicket) {
            UserTicket = userTicket;
        }
    }
}
