/*
 * Models one comment and lets it cross Android component boundaries as a Parcel. The outer
 * CommentModel writes only its DataEntity, which in turn writes its 24 fields one after another.
 * The protected Parcel constructors read those fields back in the very same order, and the two
 * CREATOR fields are what the platform calls to rebuild objects. The static TYPE flag is shared by
 * every instance and is not part of the parcel.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentModel extends Base implements Parcelable {

    public static final int HOTEL_LIST = 0;
    public static final int ACTIVITE_LIST = 1;
    /**
     * Public, static and not final, so one value is shared by every CommentModel and any code can
     * change it. It starts at HOTEL_LIST (0), and since writeToParcel skips it, a rebuilt object
     * carries no value of its own.
     */
    public static int TYPE = HOTEL_LIST;

    private DataEntity Data;

    /**
     * Leaves Data null; a CommentModel built this way parcels as a null entry.
     */
    public CommentModel() {
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    /**
     * Returns 0 because neither this object nor its entry holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the entry's class name before its contents, and writes a null
        // marker when Data is null, so the constructor below can read it back.
        dest.writeParcelable(this.Data, flags);
    }

    protected CommentModel(Parcel in) {
        // The class loader of DataEntity is passed so readParcelable can find that class by the
        // name written above; the result is null if Data was null when written.
        this.Data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild objects; newArray
     * only allocates, with every slot null.
     */
    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    /**
     * Static nested Parcelable holding one comment's fields, its author and target-user details
     * and a list of users; field names mirror the keys in the sample below.
     */
    public static class DataEntity implements Parcelable {
        /**
         * CreateDate : 2015-12-11 10:13:49
         * UserID : 206688
         * TargetUserID : 0
         * TargetUserNickName : null
         * DynamicId : 26
         * Content : 好恩爱
         * IsLike : false
         */

        private int LikeCount;
        /**
         * IsLike is reachable through two accessor pairs, isLike/setLike and isIsLike/setIsLike,
         * which all read or write this same field.
         */
        private boolean IsLike;
        private int DynamicId;
        private int CommmentID;
        private String Content;
        private int UserID;
        private String UserNickName;
        private String UserAvatar;
        private int DynamicCommentID;
        private int ActivityCommentID;
        private String CreateDate;
        private int TargetUserID;
        private String TargetUserNickName;
        private String TargetUserAvatar;
        private String TargetCommentContent;
        private String targetContent;
        private int UserLevel;
        private int UserExperience;
        private int UserDiffer;
        private int NextLevel;
        private int IsVIP;
        private String UserMoney;
        /**
         * A list of user entries from NearDynamicModel. It is parceled with writeTypedList and
         * read back through that element type's CREATOR.
         */
        private ArrayList<NearDynamicModel.DataEntity.UserList> CommentUserList;
        private int RewardNum;

        public ArrayList<NearDynamicModel.DataEntity.UserList> getCommentUserList() {
            return CommentUserList;
        }

        public void setCommentUserList(ArrayList<NearDynamicModel.DataEntity.UserList> commentUserList) {
            CommentUserList = commentUserList;
        }

        public boolean isLike() {
            return IsLike;
        }

        public void setLike(boolean like) {
            IsLike = like;
        }


        public int getActivityCommentID() {
            return ActivityCommentID;
        }

        public void setActivityCommentID(int activityCommentID) {
            ActivityCommentID = activityCommentID;
        }

        public String getTargetCommentContent() {
            return TargetCommentContent;
        }

        public void setTargetCommentContent(String targetCommentContent) {
            TargetCommentContent = targetCommentContent;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int likeCount) {
            LikeCount = likeCount;
        }

        public String getTargetContent() {
            return targetContent;
        }

        public void setTargetContent(String targetContent) {
            this.targetContent = targetContent;
        }

        public boolean isIsLike() {
            return IsLike;
        }

        public void setIsLike(boolean IsLike) {
            this.IsLike = IsLike;
        }

        public int getDynamicId() {
            return DynamicId;
        }

        public void setDynamicId(int DynamicId) {
            this.DynamicId = DynamicId;
        }

        public int getCommmentID() {
            return CommmentID;
        }

        public void setCommmentID(int commmentID) {
            CommmentID = commmentID;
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

        public int getDynamicCommentID() {
            return DynamicCommentID;
        }

        public void setDynamicCommentID(int dynamicCommentID) {
            DynamicCommentID = dynamicCommentID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public int getTargetUserID() {
            return TargetUserID;
        }

        public void setTargetUserID(int TargetUserID) {
            this.TargetUserID = TargetUserID;
        }

        public String getTargetUserNickName() {
            return TargetUserNickName;
        }

        public void setTargetUserNickName(String TargetUserNickName) {
            this.TargetUserNickName = TargetUserNickName;
        }

        public String getTargetUserAvatar() {
            return TargetUserAvatar;
        }

        public void setTargetUserAvatar(String targetUserAvatar) {
            TargetUserAvatar = targetUserAvatar;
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

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int nextLevel) {
            NextLevel = nextLevel;
        }

        public int getIsVIP() {
            return IsVIP;
        }

        public void setIsVIP(int isVIP) {
            IsVIP = isVIP;
        }

        public int getRewardNum() {
            return RewardNum;
        }

        public void setRewardNum(int rewardNum) {
            RewardNum = rewardNum;
        }

        /**
         * Lists every field in declaration order, with string fields quoted. CommentUserList
         * prints through the list's own toString, which calls each element's toString.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "LikeCount=" + LikeCount +
                    ", IsLike=" + IsLike +
                    ", DynamicId=" + DynamicId +
                    ", CommmentID=" + CommmentID +
                    ", Content='" + Content + '\'' +
                    ", UserID=" + UserID +
                    ", UserNickName='" + UserNickName + '\'' +
                    ", UserAvatar='" + UserAvatar + '\'' +
                    ", DynamicCommentID=" + DynamicCommentID +
                    ", ActivityCommentID=" + ActivityCommentID +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", TargetUserID=" + TargetUserID +
                    ", TargetUserNickName='" + TargetUserNickName + '\'' +
                    ", TargetUserAvatar='" + TargetUserAvatar + '\'' +
                    ", TargetCommentContent='" + TargetCommentContent + '\'' +
                    ", targetContent='" + targetContent + '\'' +
                    ", UserLevel=" + UserLevel +
                    ", UserExperience=" + UserExperience +
                    ", UserDiffer=" + UserDiffer +
                    ", NextLevel=" + NextLevel +
                    ", IsVIP=" + IsVIP +
                    ", UserMoney='" + UserMoney + '\'' +
                    ", CommentUserList=" + CommentUserList +
                    ", RewardNum=" + RewardNum +
                    '}';
        }

        /**
         * Returns 0 since no field of the entry is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the wire format. The Parcel constructor must read the same
            // 24 values in the same order, so a field added to one method needs the same position
            // in the other, or every later field shifts.
            dest.writeInt(this.LikeCount);
            // The flag goes out as one byte, 1 for true and 0 for false, matching the != 0 test on
            // read.
            dest.writeByte(this.IsLike ? (byte) 1 : (byte) 0);
            dest.writeInt(this.DynamicId);
            dest.writeInt(this.CommmentID);
            dest.writeString(this.Content);
            dest.writeInt(this.UserID);
            dest.writeString(this.UserNickName);
            dest.writeString(this.UserAvatar);
            dest.writeInt(this.DynamicCommentID);
            dest.writeInt(this.ActivityCommentID);
            dest.writeString(this.CreateDate);
            dest.writeInt(this.TargetUserID);
            dest.writeString(this.TargetUserNickName);
            dest.writeString(this.TargetUserAvatar);
            dest.writeString(this.TargetCommentContent);
            dest.writeString(this.targetContent);
            dest.writeInt(this.UserLevel);
            dest.writeInt(this.UserExperience);
            dest.writeInt(this.UserDiffer);
            dest.writeInt(this.NextLevel);
            dest.writeInt(this.IsVIP);
            dest.writeString(this.UserMoney);
            // writeTypedList writes the list size, or -1 for a null list, followed by each
            // element's own parcel data.
            dest.writeTypedList(this.CommentUserList);
            dest.writeInt(this.RewardNum);
        }

        /**
         * Leaves every field at its default: 0, false or null.
         */
        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            this.LikeCount = in.readInt();
            // Any nonzero byte becomes true, so the 1 written above reads back as true.
            this.IsLike = in.readByte() != 0;
            this.DynamicId = in.readInt();
            this.CommmentID = in.readInt();
            this.Content = in.readString();
            this.UserID = in.readInt();
            this.UserNickName = in.readString();
            this.UserAvatar = in.readString();
            this.DynamicCommentID = in.readInt();
            this.ActivityCommentID = in.readInt();
            this.CreateDate = in.readString();
            this.TargetUserID = in.readInt();
            this.TargetUserNickName = in.readString();
            this.TargetUserAvatar = in.readString();
            this.TargetCommentContent = in.readString();
            this.targetContent = in.readString();
            this.UserLevel = in.readInt();
            this.UserExperience = in.readInt();
            this.UserDiffer = in.readInt();
            this.NextLevel = in.readInt();
            this.IsVIP = in.readInt();
            this.UserMoney = in.readString();
            // createTypedArrayList rebuilds each element with the UserList CREATOR and returns
            // null when the size written was -1, so a null list stays null after the round trip.
            this.CommentUserList = in.createTypedArrayList(NearDynamicModel.DataEntity.UserList.CREATOR);
            this.RewardNum = in.readInt();
        }

        /**
         * readParcelable in CommentModel finds this field by name through the class loader it is
         * given; createFromParcel hands the Parcel straight to the protected constructor.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
