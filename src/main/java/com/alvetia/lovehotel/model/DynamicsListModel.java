/*
 * Carries a list of user posts, each with its author, text, image string, like, comment and share
 * counts, a related hotel, a distance, a share URL and a list of comments. Every level implements
 * Serializable, and the two nested classes are non-static inner classes, so a DataEntity holds a
 * reference to its enclosing DynamicsListModel and a CommentsEntity to its DataEntity; serializing
 * an entry also writes those enclosing objects. No accessor derives one field from another: counts
 * and lists are set independently.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;
import java.util.List;

public class DynamicsListModel extends Base implements Serializable {


    /**
     * The list is null until setData is called; the getter hands back the stored list itself, so a
     * caller that modifies it changes this model.
     */
    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * With no explicit serialVersionUID, the stream identifier is computed from the class
     * structure, so adding, removing or retyping a field makes previously serialized entries fail
     * to deserialize.
     */
    public class DataEntity implements Serializable {

        private int DynamicID;
        private String Content;
        private int UserID;
        private String UserNickName;
        private String UserAvatar;
        private String CreateDate;
        /**
         * Images is a single String rather than a list, so any split into separate image addresses
         * must be done by the caller.
         */
        private String Images;
        private boolean IsLike;
        private int LikeCount;
        private int CommentCount;
        private int HotelID;
        private String HotelName;
        /**
         * isExpand and Height are ordinary fields with no link to Content; they keep whatever
         * value a caller last set, and default to false and 0.
         */
        private boolean isExpand;
        private int Height;
        private String ShareUrl;
        /**
         * Distance is a double here, while DynamicListByQueryModel keeps its distance as text.
         */
        private double Distance;
        private int ShareCount;
        /**
         * Comments and CommentCount are stored separately; setComments leaves CommentCount
         * unchanged, so a list of 3 comments can sit beside a count of 10.
         */
        private List<CommentsEntity> Comments;

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int shareCount) {
            ShareCount = shareCount;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            ShareUrl = shareUrl;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int height) {
            Height = height;
        }

        /**
         * Boolean getter named isExpand, matching the field, while its setter is setIsExpand.
         */
        public boolean isExpand() {
            return isExpand;
        }

        public void setIsExpand(boolean expand) {
            isExpand = expand;
        }

        /**
         * Reads IsLike; setIsLike changes only this flag and never adjusts LikeCount, so toggling
         * a like does not move the count.
         */
        public boolean isLike() {
            return IsLike;
        }

        public int getHotelID() {
            return HotelID;
        }

        public void setHotelID(int hotelID) {
            HotelID = hotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String hotelName) {
            HotelName = hotelName;
        }

        public void setDynamicID(int DynamicID) {
            this.DynamicID = DynamicID;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public void setUserAvatar(String UserAvatar) {
            this.UserAvatar = UserAvatar;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public void setIsLike(boolean IsLike) {
            this.IsLike = IsLike;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public void setComments(List<CommentsEntity> Comments) {
            this.Comments = Comments;
        }

        public int getDynamicID() {
            return DynamicID;
        }

        public String getContent() {
            return Content;
        }

        public int getUserID() {
            return UserID;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getUserAvatar() {
            return UserAvatar;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getImages() {
            return Images;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public List<CommentsEntity> getComments() {
            return Comments;
        }

        /**
         * Output includes every field, and Comments expands into each CommentsEntity's own
         * toString, so a post with many comments yields a long string.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "DynamicID=" + DynamicID +
                    ", Content='" + Content + '\'' +
                    ", UserID=" + UserID +
                    ", UserNickName='" + UserNickName + '\'' +
                    ", UserAvatar='" + UserAvatar + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", Images='" + Images + '\'' +
                    ", IsLike=" + IsLike +
                    ", LikeCount=" + LikeCount +
                    ", CommentCount=" + CommentCount +
                    ", HotelID=" + HotelID +
                    ", HotelName='" + HotelName + '\'' +
                    ", isExpand=" + isExpand +
                    ", Height=" + Height +
                    ", ShareUrl='" + ShareUrl + '\'' +
                    ", Distance=" + Distance +
                    ", ShareCount=" + ShareCount +
                    ", Comments=" + Comments +
                    '}';
        }

        public class CommentsEntity implements Serializable {

            private int CommmentID;
            private String Content;
            private int UserID;
            private String UserNickName;
            private String UserAvatar;
            /**
             * Each comment carries both CommmentID and DynamicCommentID as separate ints; nothing
             * here ties either to the parent DataEntity's DynamicID.
             */
            private int DynamicCommentID;
            /**
             * CreateDate is plain text at both levels, so ordering comments by time requires
             * parsing.
             */
            private String CreateDate;

            public void setCommmentID(int CommmentID) {
                this.CommmentID = CommmentID;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public void setUserNickName(String UserNickName) {
                this.UserNickName = UserNickName;
            }

            public void setUserAvatar(String UserAvatar) {
                this.UserAvatar = UserAvatar;
            }

            public void setDynamicCommentID(int DynamicCommentID) {
                this.DynamicCommentID = DynamicCommentID;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public int getCommmentID() {
                return CommmentID;
            }

            public String getContent() {
                return Content;
            }

            public int getUserID() {
                return UserID;
            }

            public String getUserNickName() {
                return UserNickName;
            }

            public String getUserAvatar() {
                return UserAvatar;
            }

            public int getDynamicCommentID() {
                return DynamicCommentID;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            @Override
            public String toString() {
                return "CommentsEntity{" +
                        "CommmentID=" + CommmentID +
                        ", Content='" + Content + '\'' +
                        ", UserID=" + UserID +
                        ", UserNickName='" + UserNickName + '\'' +
                        ", UserAvatar='" + UserAvatar + '\'' +
                        ", DynamicCommentID=" + DynamicCommentID +
                        ", CreateDate='" + CreateDate + '\'' +
                        '}';
            }
        }
    }
}
