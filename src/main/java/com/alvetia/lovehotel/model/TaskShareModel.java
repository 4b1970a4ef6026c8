/*
 * Holds the result of a share task as a single DataBean reached through getData, carrying a user's
 * id, level, experience, UserDiffer, NextLevel, money, a prompt text and CompeleID. The class has
 * no logic. Each accessor reads or writes one field, and Data stays null until setData runs.
 */
package com.alvetia.lovehotel.model;

/**
 * 分享任务
 */

public class TaskShareModel extends Base {

    /**
     * UserID : 2145
     * UserLevel : 2
     * UserExperience : 16
     * UserDiffer : 238
     * UserMoney : 1.76
     * PromptText : 恭喜您获得2点经验奖励，50爱心币奖励，若以上操作您未进行操作，可能是您账号被盗，请及时修改登录密码。
     * CompeleID : 0
     * NextLevel : 7
     */

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Each int field reads 0 when never set, so a zero UserID or CompeleID cannot be told apart
     * from a missing value.
     */
    public static class DataBean {
        private int UserID;
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        private int NextLevel;
        /**
         * UserMoney is a String, not a number, so a value such as 1.76 must be parsed by callers
         * before any arithmetic.
         */
        private String UserMoney;
        private String PromptText;
        private int CompeleID;

        public String getPromptText() {
            return PromptText;
        }

        /**
         * The parameter is lowercase promptText, so the bare PromptText names the field; giving
         * the parameter the field's exact name would turn this into a self-assignment, as would
         * the same change in setCompeleID and setNextLevel.
         */
        public void setPromptText(String promptText) {
            PromptText = promptText;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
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

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String UserMoney) {
            this.UserMoney = UserMoney;
        }

        public int getCompeleID() {
            return CompeleID;
        }

        public void setCompeleID(int compeleID) {
            CompeleID = compeleID;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int nextLevel) {
            NextLevel = nextLevel;
        }
    }
}
