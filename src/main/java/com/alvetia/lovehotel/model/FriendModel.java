/*
 * Holds a result code, a message and a list of user records, each with profile fields, timestamps
 * kept as strings, and status flags. The outer class only stores and returns these values; nothing
 * is computed or checked. DataEntity.toString is the only method that does more than get or set
 * one field. Two int constants sit beside the data, but no field in the class is tied to them.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class FriendModel {

    public static final int FOCUSME = 0;//我关注的
    public static final int FOCUSBY = 1;//被关注的

    private int ResultCode;
    private String Message;
    /**
     * Data stays null until setData is called, and getData returns the same list it was given, so
     * changes made through either reference show in this object.
     */
    private List<DataEntity> Data;

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * One user record. Age and Birthday are stored apart and nothing here keeps them in step, so
     * setting one leaves the other as it was.
     */
    public static class DataEntity {
        private String Account;
        private int UserID;
        private String Avatar;
        private String NickName;
        private int Sex;
        /**
         * Birthday, CreateTime and UpdateTime are plain strings; no date format is checked or
         * parsed here.
         */
        private String Birthday;
        private String Signature;
        private int ID;
        private String CreateTime;
        private String UpdateTime;
        private int AuthStatus;
        private int Age;
        private int UserLevel;

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int userLevel) {
            UserLevel = userLevel;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        /**
         * These two fields are declared after the first getters but belong with the rest. IsLike
         * is a boolean reached through isLike and setLike, while IsVIP is an int rather than a
         * boolean, so it can hold more than two values.
         */
        private boolean IsLike;
        private int IsVIP;

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public void setSignature(String Signature) {
            this.Signature = Signature;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getAccount() {
            return Account;
        }

        public int getUserID() {
            return UserID;
        }

        public String getAvatar() {
            return Avatar;
        }

        public String getNickName() {
            return NickName;
        }

        public int getSex() {
            return Sex;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getSignature() {
            return Signature;
        }

        public int getID() {
            return ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public int getAuthStatus() {
            return AuthStatus;
        }

        public void setAuthStatus(int authStatus) {
            AuthStatus = authStatus;
        }

        public boolean isLike() {
            return IsLike;
        }

        public void setLike(boolean like) {
            IsLike = like;
        }

        public int getIsVIP() {
            return IsVIP;
        }

        public void setIsVIP(int isVIP) {
            IsVIP = isVIP;
        }

        /**
         * Prints all fifteen fields, but not in declaration order: Age comes after ID, and
         * UserLevel comes after IsLike.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "Account='" + Account + '\'' +
                    ", UserID=" + UserID +
                    ", Avatar='" + Avatar + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", Sex=" + Sex +
                    ", Birthday='" + Birthday + '\'' +
                    ", Signature='" + Signature + '\'' +
                    ", ID=" + ID +
                    ", Age=" + Age +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    ", AuthStatus=" + AuthStatus +
                    ", IsLike=" + IsLike +
                    ", UserLevel=" + UserLevel +
                    ", IsVIP=" + IsVIP +
                    '}';
        }
    }
}
