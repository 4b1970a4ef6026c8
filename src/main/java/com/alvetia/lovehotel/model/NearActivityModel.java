package com.alvetia.lovehotel.model;

/** 附近活动 (地图) */
public class NearActivityModel {
    private int ActivityID;
    private int UserID;
    private int CommentCount;
    private int FocusCount;
    private int JoinCount;
    private String CostType;
    private String Status;
    private String Title;
    private String Content;
    private String Address;
    private String BuildingName;
    private String HotelName;
    private String EndTime;
    private String UserAvatar;
    private String UserNickName;
    private String Images;
    private double Distance;
    private double Latitude;
    private double Longitude;
    private boolean IsFocus;
    private boolean IsJoin;

    public int getActivityID() {
        return ActivityID;
    }

    public void setActivityID(int ActivityID) {
        this.ActivityID = ActivityID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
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

    public String getCostType() {
        return CostType;
    }

    public void setCostType(String CostType) {
        this.CostType = CostType;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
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

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String HotelName) {
        this.HotelName = HotelName;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String UserAvatar) {
        this.UserAvatar = UserAvatar;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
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
}
