package com.alvetia.lovehotel.model;

/** 活动点赞结果, Data 带点赞者的等级信息 */
public class ActivityLikeModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        private int NextLevel;
        private String UserMoney;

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
