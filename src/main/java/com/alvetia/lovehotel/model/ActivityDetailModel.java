package com.alvetia.lovehotel.model;

import java.util.List;

public class ActivityDetailModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private int UserID;
        private int HotelID;
        private int Sex;
        private String CostType;
        private int AuthStatus;
        private int IsVIP;
        private int UserLevel;
        private int JoinCount;
        private int CommentCount;
        private int ShareCount;
        private int ActivityLikeCount;
        private String Status;
        private String Title;
        private String Content;
        private String Address;
        private String BuildingName;
        private String HotelName;
        private String CreateDate;
        private String StartTime;
        private String EndTime;
        private String ShareUrl;
        private String UserAvatar;
        private String UserNickName;
        private String Images;
        private double Distance;
        private boolean IsJoin;
        private boolean ActivityLike;
        private boolean UserLike;
        private List<JoinPeopleEntity> JoinPeople;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getHotelID() {
            return HotelID;
        }

        public int getSex() {
            return Sex;
        }

        public String getCostType() {
            return CostType;
        }

        public int getAuthStatus() {
            return AuthStatus;
        }

        public int getIsVIP() {
            return IsVIP;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public int getJoinCount() {
            return JoinCount;
        }

        public void setJoinCount(int JoinCount) {
            this.JoinCount = JoinCount;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public int getActivityLikeCount() {
            return ActivityLikeCount;
        }

        public void setActivityLikeCount(int ActivityLikeCount) {
            this.ActivityLikeCount = ActivityLikeCount;
        }

        public String getStatus() {
            return Status;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getAddress() {
            return Address;
        }

        public String getBuildingName() {
            return BuildingName;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public String getUserAvatar() {
            return UserAvatar;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getImages() {
            return Images;
        }

        public double getDistance() {
            return Distance;
        }

        public boolean isIsJoin() {
            return IsJoin;
        }

        public boolean isActivityLike() {
            return ActivityLike;
        }

        public boolean isUserLike() {
            return UserLike;
        }

        public void setUserLike(boolean UserLike) {
            this.UserLike = UserLike;
        }

        public List<JoinPeopleEntity> getJoinPeople() {
            return JoinPeople;
        }

        public void setJoinPeople(List<JoinPeopleEntity> JoinPeople) {
            this.JoinPeople = JoinPeople;
        }

        public static class JoinPeopleEntity {
            private int UserID;
            private String Avatar;
            private String NikeName;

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

            public String getNikeName() {
                return NikeName;
            }

            public void setNikeName(String NikeName) {
                this.NikeName = NikeName;
            }
        }
    }
}
