/*
 * Holds one published activity, DataBean, with its author's profile data, place and distance, time
 * span, counters, flags and several untyped Object fields. PublishActivityModel wraps it beside
 * what it inherits from Base, and both classes implement Serializable so the whole object can go
 * through Java serialization. Every getter and setter stores or returns its value unchanged; no
 * value is computed, parsed or checked.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;

/**
 * Neither class declares serialVersionUID, so the JVM derives one from the class shape. Adding or
 * removing a field changes it, and an older serialized copy then fails to read with
 * InvalidClassException. Fields inherited from Base are written only if Base is itself
 * Serializable.
 */
public class PublishActivityModel extends Base implements Serializable{
    private DataBean Data;


    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }



    public static class DataBean implements Serializable {
        private int ActivityID;
        private String Content;
        private int UserID;
        /**
         * Birthday is an Object, unlike Age, which is an int; the two are stored independently,
         * and Age is not derived from Birthday.
         */
        private Object Birthday;
        private int Age;
        private int Sex;
        private String UserNickName;
        private String UserAvatar;
        private String CreateDate;
        /**
         * Images is a single String, and this class does no splitting of it.
         */
        private String Images;
        /**
         * IsFocus and IsJoin default to false. FocusCount and JoinCount are separate ints and are
         * not updated when these flags change.
         */
        private boolean IsFocus;
        private boolean IsJoin;
        private int CommentCount;
        private int HotelID;
        private String HotelName;
        /**
         * Distance, Latitude and Longitude are doubles defaulting to 0.0, so an unset value cannot
         * be told apart from a real 0.0.
         */
        private double Distance;
        private String Address;
        private String BuildingName;
        private String ActivityType;
        private String CostType;
        /**
         * StartTime, EndTime and CreateDate are kept as strings and never parsed here, so any time
         * comparison must first parse them.
         */
        private String StartTime;
        private String EndTime;
        private int FocusCount;
        private int JoinCount;
        /**
         * Status, ActivityType and CostType are free strings; no set of allowed values is checked.
         */
        private String Status;
        private String Title;
        private double Latitude;
        private double Longitude;
        private int ShareCount;
        /**
         * Comments, JoinPeople and ATList accept any Object, so readers must check the runtime
         * type before casting. Because DataBean is Serializable, a non-null value here that is not
         * Serializable makes writeObject throw NotSerializableException.
         */
        private Object Comments;
        private Object JoinPeople;
        private Object ATList;
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        /**
         * UserMoney is a String here, while PayMentModel holds UserMoney as an int, so moving a
         * value between them needs parsing.
         */
        private String UserMoney;
        private String ShareUrl;
        /**
         * UserLevel, UserExperience, UserDiffer and NextLevel are separate ints; none is computed
         * from another here.
         */
        private int NextLevel;

        public int getActivityID() {
            return ActivityID;
        }

        public void setActivityID(int ActivityID) {
            this.ActivityID = ActivityID;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public Object getBirthday() {
            return Birthday;
        }

        public void setBirthday(Object Birthday) {
            this.Birthday = Birthday;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int Age) {
            this.Age = Age;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public String getUserAvatar() {
            return UserAvatar;
        }

        public void setUserAvatar(String UserAvatar) {
            this.UserAvatar = UserAvatar;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        /**
         * The boolean getters put the is prefix on the field name, giving isIsFocus and isIsJoin;
         * their setters are setIsFocus and setIsJoin.
         */
        public boolean isIsFocus() {
            return IsFocus;
        }

        public void setIsFocus(boolean IsFocus) {
            this.IsFocus = IsFocus;
        }

        public boolean isIsJoin() {
            return IsJoin;
        }

        public void setIsJoin(boolean IsJoin) {
            this.IsJoin = IsJoin;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public int getHotelID() {
            return HotelID;
        }

        public void setHotelID(int HotelID) {
            this.HotelID = HotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getBuildingName() {
            return BuildingName;
        }

        public void setBuildingName(String BuildingName) {
            this.BuildingName = BuildingName;
        }

        public String getActivityType() {
            return ActivityType;
        }

        public void setActivityType(String ActivityType) {
            this.ActivityType = ActivityType;
        }

        public String getCostType() {
            return CostType;
        }

        public void setCostType(String CostType) {
            this.CostType = CostType;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getFocusCount() {
            return FocusCount;
        }

        public void setFocusCount(int FocusCount) {
            this.FocusCount = FocusCount;
        }

        public int getJoinCount() {
            return JoinCount;
        }

        public void setJoinCount(int JoinCount) {
            this.JoinCount = JoinCount;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int ShareCount) {
            this.ShareCount = ShareCount;
        }

        public Object getComments() {
            return Comments;
        }

        public void setComments(Object Comments) {
            this.Comments = Comments;
        }

        public Object getJoinPeople() {
            return JoinPeople;
        }

        public void setJoinPeople(Object JoinPeople) {
            this.JoinPeople = JoinPeople;
        }

        public Object getATList() {
            return ATList;
        }

        public void setATList(Object ATList) {
            this.ATList = ATList;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int userLevel) {
            UserLevel = userLevel;
        }

        public int getUserExperience() {
            return UserExperience;
        }

        public void setUserExperience(int userExperience) {
            UserExperience = userExperience;
        }

        public int getUserDiffer() {
            return UserDiffer;
        }

        public void setUserDiffer(int userDiffer) {
            UserDiffer = userDiffer;
        }

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String userMoney) {
            UserMoney = userMoney;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            ShareUrl = shareUrl;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int nextLevel) {
            NextLevel = nextLevel;
        }
    }
}
