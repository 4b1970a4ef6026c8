/*
 * Holds the result of a follow action: a relation type, the acting and target user IDs, level,
 * experience and a difference value, a money amount as text, the next level, an ID and creation
 * and update times, with toString printing every field.
 */
package com.alvetia.lovehotel.model;

/**
 * desc:用户关注
 */
public class FocusModel extends Base {


    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * RelationType has no constants defined here; an unset value reads 0.
         */
        private int RelationType;
        private int UserID;
        private int TargetUserID;
        /**
         * UserLevel, UserExperience, UserDiffer and NextLevel are stored as received; no method
         * derives one from another, so NextLevel need not equal UserLevel plus 1.
         */
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        /**
         * UserMoney is text while the other numbers are ints, so summing or comparing it needs
         * parsing; Integer.parseInt, for example, throws NumberFormatException on a value like
         * 12.5.
         */
        private String UserMoney;
        private int ID;
        /**
         * CreateTime and UpdateTime are unparsed text with no format enforced.
         */
        private String CreateTime;
        private String UpdateTime;
        private int NextLevel;

        public int getRelationType() {
            return RelationType;
        }

        public void setRelationType(int RelationType) {
            this.RelationType = RelationType;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getTargetUserID() {
            return TargetUserID;
        }

        public void setTargetUserID(int TargetUserID) {
            this.TargetUserID = TargetUserID;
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

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int nextLevel) {
            NextLevel = nextLevel;
        }

        /**
         * NextLevel is printed before ID even though it is declared last, so the output order
         * differs from field order; string values are wrapped in single quotes, a null showing as
         * 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "RelationType=" + RelationType +
                    ", UserID=" + UserID +
                    ", TargetUserID=" + TargetUserID +
                    ", UserLevel=" + UserLevel +
                    ", UserExperience=" + UserExperience +
                    ", UserDiffer=" + UserDiffer +
                    ", UserMoney='" + UserMoney + '\'' +
                    ", NextLevel=" + NextLevel +
                    ", ID=" + ID +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    '}';
        }
    }
}
