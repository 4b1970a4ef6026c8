/*
 * Holds a user's extended record: the outer class, built on Base, carries one DataEntity in Data,
 * and DataEntity keeps twenty private fields behind getter and setter pairs that store and return
 * values unchanged. Both classes override toString, and the outer one delegates to the inner one,
 * so printing the model prints every field of the payload. Unset fields read 0 for ints and null
 * for Strings.
 */
package com.alvetia.lovehotel.model;

public class UserExtendModel extends Base {

    /**
     * Stays null until setData runs. toString then prints Data=null rather than throwing, because
     * string concatenation turns a null reference into the text null.
     */
    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "UserExtendModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Declared static so a mapper or caller can build it without an outer UserExtendModel
     * instance.
     */
    public static class DataEntity {

        private int UserID;
        private String ResponsibleArea;
        private String UserGreetTime;
        private int UserGreetCount;
        private String VirtualUserGreetTime;
        private int VirtualUserGreetCount;
        private String LoginTime;
        private int LoginDayCount;
        /**
         * Lower-case unlike its neighbours. Its accessors are placed before the remaining fields
         * are declared, which Java allows because member order does not affect field access.
         */
        private int isReceive;
        private int ReceiveMoney;
        private int ReceiveExperience;

        public int getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }

        private int ID;
        private String CreateTime;
        private String UpdateTime;
        private int NextLevel;
        private int UserDiffer;
        private int UserExperience;
        private int UserLevel;
        /**
         * The name is used as it stands. It is read and written only through getCompeleID and
         * setCompeleID, and it is printed by toString.
         */
        private int CompeleID;
        /**
         * This is a String here, while UserExtendLiveModel.DataEntity holds UserMoney as an int,
         * so values copied between the two need conversion.
         */
        private String UserMoney;

        public int getCompeleID() {
            return CompeleID;
        }

        /**
         * The differing case of parameter and field lets the bare assignment reach CompeleID
         * without a this qualifier.
         */
        public void setCompeleID(int compeleID) {
            CompeleID = compeleID;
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

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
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

        public int getUserExperience() {
            return UserExperience;
        }

        public void setUserExperience(int UserExperience) {
            this.UserExperience = UserExperience;
        }

        public int getUserDiffer() {
            return UserDiffer;
        }

        public void setUserDiffer(int UserDiffer) {
            this.UserDiffer = UserDiffer;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String UserMoney) {
            this.UserMoney = UserMoney;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int NextLevel) {
            this.NextLevel = NextLevel;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "UserID=" + UserID +
                    ", ResponsibleArea='" + ResponsibleArea + '\'' +
                    ", UserGreetTime='" + UserGreetTime + '\'' +
                    ", UserGreetCount=" + UserGreetCount +
                    ", VirtualUserGreetTime='" + VirtualUserGreetTime + '\'' +
                    ", VirtualUserGreetCount=" + VirtualUserGreetCount +
                    ", LoginTime='" + LoginTime + '\'' +
                    ", LoginDayCount=" + LoginDayCount +
                    ", isReceive=" + isReceive +
                    ", ReceiveMoney=" + ReceiveMoney +
                    ", ReceiveExperience=" + ReceiveExperience +
                    ", ID=" + ID +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    ", UserExperience=" + UserExperience +
                    ", UserDiffer=" + UserDiffer +
                    ", UserLevel=" + UserLevel +
                    ", CompeleID=" + CompeleID +
                    ", UserMoney='" + UserMoney + '\'' +
                    ", NextLevel=" + NextLevel +
                    '}';
        }
    }
}
