package com.alvetia.lovehotel.model;

/** 帖子点赞结果, Data 带点赞者的头像与等级信息 */
public class LikeModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private int UserID;
        private String Avatar;
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        private int NextLevel;
        private String UserMoney;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public int getUserExperience() {
            return UserExperience;
        }

        public int getUserDiffer() {
            return UserDiffer;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public String getUserMoney() {
            return UserMoney;
        }
    }
}
