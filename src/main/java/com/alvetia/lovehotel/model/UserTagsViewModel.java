package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 用户标签 (新建标签返回单个) */
public class UserTagsViewModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity implements Parcelable {
        private int ID;
        private int UserID;
        private String TagName;
        private String GroupCode;
        private String GroupName;
        private boolean IsSys;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getTagName() {
            return TagName;
        }

        public void setTagName(String TagName) {
            this.TagName = TagName;
        }

        public String getGroupCode() {
            return GroupCode;
        }

        public void setGroupCode(String GroupCode) {
            this.GroupCode = GroupCode;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public boolean isIsSys() {
            return IsSys;
        }

        public void setIsSys(boolean IsSys) {
            this.IsSys = IsSys;
        }

        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            ID = in.readInt();
            UserID = in.readInt();
            TagName = in.readString();
            GroupCode = in.readString();
            GroupName = in.readString();
            IsSys = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ID);
            dest.writeInt(UserID);
            dest.writeString(TagName);
            dest.writeString(GroupCode);
            dest.writeString(GroupName);
            dest.writeByte((byte) (IsSys ? 1 : 0));
        }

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
