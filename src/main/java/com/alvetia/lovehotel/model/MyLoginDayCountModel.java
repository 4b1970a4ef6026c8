/*
 * Wraps one DataEntity with a user's level and experience, money amounts, login time, login day
 * count, a receive marker, receive rewards, yesterday's and tomorrow's rewards, a difference value
 * and the next level. Experience and level values are ints, while every money amount is a String,
 * so any arithmetic on money needs parsing first. The setters copy values without checks, and
 * toString prints all fourteen fields.
 */
package com.alvetia.lovehotel.model;

/**
 * 登录天数实体类
 */
public class MyLoginDayCountModel extends Base {

    /**
     * Null until setData runs; toString then prints MyLoginDayCountModel{Data=null}.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "MyLoginDayCountModel{" +
          "Data=" + Data +
          '}';
    }

    public static class DataEntity {

        private int UserLevel;
        private int UserExperience;
        private String UserMoney;
        private String LoginTime;
        private int LoginDayCount;
        /**
         * The only field starting with a lower-case letter, and an int rather than a boolean, so
         * callers compare it with numbers instead of true and false.
         */
        private int isReceive;
        private int ReceiveExperience;
        private String ReceiveMoney;
        /**
         * UserDiffer and NextLevel are stored as received; nothing here computes either from
         * UserExperience or UserLevel.
         */
        private int UserDiffer;
        private int NextLevel;
        /**
         * The yesterday and tomorrow values are separate from ReceiveExperience and ReceiveMoney,
         * with no link between them in this class.
         */
        private int YesterdayExperience;
        private String YesterdayMoney;
        private int TomorrowExperience;
        private String TomorrowMoney;

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int userLevel) {
            // The parameter is lower-case and the field upper-case, so this bare assignment writes
            // the field; renaming the parameter to UserLevel would make it assign the parameter to
            // itself and leave the field unchanged.
            UserLevel = userLevel;
        }

        public int getUserExperience() {
            return UserExperience;
        }

        public void setUserExperience(int userExperience) {
            UserExperience = userExperience;
        }

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String userMoney) {
            UserMoney = userMoney;
        }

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

        public int getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(int isReceive) {
            // Here the parameter shares the field's name, so this. is needed to reach the field.
            this.isReceive = isReceive;
        }

        public int getReceiveExperience() {
            return ReceiveExperience;
        }

        public void setReceiveExperience(int receiveExperience) {
            ReceiveExperience = receiveExperience;
        }

        public String getReceiveMoney() {
            return ReceiveMoney;
        }

        public void setReceiveMoney(String receiveMoney) {
            ReceiveMoney = receiveMoney;
        }

        public int getUserDiffer() {
            return UserDiffer;
        }

        public void setUserDiffer(int userDiffer) {
            UserDiffer = userDiffer;
        }

        public int getYesterdayExperience() {
            return YesterdayExperience;
        }

        public void setYesterdayExperience(int yesterdayExperience) {
            YesterdayExperience = yesterdayExperience;
        }

        public String getYesterdayMoney() {
            return YesterdayMoney;
        }

        public void setYesterdayMoney(String yesterdayMoney) {
            YesterdayMoney = yesterdayMoney;
        }

        public int getTomorrowExperience() {
            return TomorrowExperience;
        }

        public void setTomorrowExperience(int tomorrowExperience) {
            TomorrowExperience = tomorrowExperience;
        }

        public String getTomorrowMoney() {
            return TomorrowMoney;
        }

        public void setTomorrowMoney(String tomorrowMoney) {
            TomorrowMoney = tomorrowMoney;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int nextLevel) {
            NextLevel = nextLevel;
        }

        @Override
        public String toString() {
            // Fields print in declaration order rather than getter order, e.g. NextLevel appears
            // right after UserDiffer.
            return "DataEntity{" +
              "UserLevel=" + UserLevel +
              ", UserExperience=" + UserExperience +
              ", UserMoney='" + UserMoney + '\'' +
              ", LoginTime='" + LoginTime + '\'' +
              ", LoginDayCount=" + LoginDayCount +
              ", isReceive=" + isReceive +
              ", ReceiveExperience=" + ReceiveExperience +
              ", ReceiveMoney='" + ReceiveMoney + '\'' +
              ", UserDiffer=" + UserDiffer +
              ", NextLevel=" + NextLevel +
              ", YesterdayExperience=" + YesterdayExperience +
              ", YesterdayMoney='" + YesterdayMoney + '\'' +
              ", TomorrowExperience=" + TomorrowExperience +
              ", TomorrowMoney='" + TomorrowMoney + '\'' +
              '}';
        }
    }
}
