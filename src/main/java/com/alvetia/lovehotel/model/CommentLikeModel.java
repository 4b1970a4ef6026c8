/*
 * Wraps a single DataBean of user statistics under the shared Base type: numeric ID, level,
 * experience, a difference value, a next-level threshold, a money amount and CompeleID. Fields are
 * set and read only through plain accessors, and toString prints them all for logging.
 */
package com.alvetia.lovehotel.model;

public class CommentLikeModel extends Base {


    /**
     * Data : {"UserID":3104,"UserLevel":9,"UserExperience":275748,"UserDiffer":1552,"NextLevel":275000,"UserMoney":"0.00","CompeleID":0}
     */


    private DataBean Data;

    /**
     * Returns null when no Data was stored.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it can be created without a CommentLikeModel instance.
     */
    public static class DataBean {
        /**
         * UserID : 3104
         * UserLevel : 9
         * UserExperience : 275748
         * UserDiffer : 1552
         * NextLevel : 275000
         * UserMoney : 0.00
         * CompeleID : 0
         */

        private int UserID;
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        private int NextLevel;
        /**
         * UserMoney is text, such as 0.00 in the sample, which keeps the two-decimal form exactly
         * as sent rather than converting it to a floating value.
         */
        private String UserMoney;
        private int CompeleID;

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

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int NextLevel) {
            this.NextLevel = NextLevel;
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

        public void setCompeleID(int CompeleID) {
            this.CompeleID = CompeleID;
        }

        /**
         * Only UserMoney is wrapped in single quotes, marking it as the one string field; a null
         * value prints as null inside the quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "UserID=" + UserID +
                    ", UserLevel=" + UserLevel +
                    ", UserExperience=" + UserExperience +
                    ", UserDiffer=" + UserDiffer +
                    ", NextLevel=" + NextLevel +
                    ", UserMoney='" + UserMoney + '\'' +
                    ", CompeleID=" + CompeleID +
                    '}';
        }
    }
}
