/*
 * Holds one published dynamic post, DataBean, with its author's profile data, an images string,
 * like and comment counts, place and distance, and four untyped Object fields.
 * PublishCommunityModel wraps it beside what it inherits from Base. It shares many field names
 * with the activity model's DataBean but has no start or end time or status, and is not
 * Serializable. Members store and return values unchanged.
 */
package com.alvetia.lovehotel.model;

public class PublishCommunityModel extends Base {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Each field defaults to 0, 0.0, false or null until its setter runs, and nothing is
     * validated.
     */
    public static class DataBean {
        private int DynamicID;
        private String Content;
        private int UserID;
        private String UserNickName;
        private String UserAvatar;
        private String CreateDate;
        /**
         * Images is one String, and no splitting is done here.
         */
        private String Images;
        /**
         * Comments, Likes, ATList and UserList accept any Object, so code reading them must check
         * the runtime type before casting.
         */
        private Object Comments;
        private Object Likes;
        /**
         * IsLike and LikeCount are independent: setting one does not adjust the other, so a like
         * toggle has to update both.
         */
        private boolean IsLike;
        private int LikeCount;
        private int CommentCount;
        private int HotelID;
        private String HotelName;
        /**
         * Distance, Latitude and Longitude default to 0.0, which cannot be told apart from a real
         * 0.0.
         */
        private double Distance;
        private double Latitude;
        private double Longitude;
        private int ShareCount;
        private Object ATList;
        private Object UserList;
        /**
         * UserLevel, UserExperience, UserDiffer and NextLevel are separate ints, with no value
         * derived from another here.
         */
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        /**
         * UserMoney is a String, as in the activity model, not an int as in PayMentModel.
         */
        private String UserMoney;
        private String ShareUrl;
        private int NextLevel;

        public int getDynamicID() {
            return DynamicID;
        }

        public void setDynamicID(int DynamicID) {
            this.DynamicID = DynamicID;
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

        public Object getComments() {
            return Comments;
        }

        public void setComments(Object Comments) {
            this.Comments = Comments;
        }

        public Object getLikes() {
            return Likes;
        }

        public void setLikes(Object Likes) {
            this.Likes = Likes;
        }

        /**
         * The getter for IsLike is isIsLike, the is prefix plus the field name; its setter is
         * setIsLike.
         */
        public boolean isIsLike() {
            return IsLike;
        }

        public void setIsLike(boolean IsLike) {
            this.IsLike = IsLike;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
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

        public Object getATList() {
            return ATList;
        }

        public void setATList(Object ATList) {
            this.ATList = ATList;
        }

        public Object getUserList() {
            return UserList;
        }

        public void setUserList(Object UserList) {
            this.UserList = UserList;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void UserLevel(int userLevel) {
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
