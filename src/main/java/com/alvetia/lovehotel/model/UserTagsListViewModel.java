package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 用户信息里的标签 (按分组) */
public class UserTagsListViewModel {
    public static class TagListEntity implements Parcelable {
        private int UserID;
        private List<GroupsEntity> Groups;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public List<GroupsEntity> getGroups() {
            return Groups;
        }

        public void setGroups(List<GroupsEntity> Groups) {
            this.Groups = Groups;
        }

        public static class GroupsEntity implements Serializable {
            private String GroupCode;
            private String GroupName;
            private List<TagsEntity> Tags;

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

            public List<TagsEntity> getTags() {
                return Tags;
            }

            public void setTags(List<TagsEntity> Tags) {
                this.Tags = Tags;
            }

            public static class TagsEntity implements Serializable {
                private int ID;
                private String TagName;
                private boolean IsSys;

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public String getTagName() {
                    return TagName;
                }

                public void setTagName(String TagName) {
                    this.TagName = TagName;
                }

                public boolean isIsSys() {
                    return IsSys;
                }

                public void setIsSys(boolean IsSys) {
                    this.IsSys = IsSys;
                }
            }
        }

        public TagListEntity() {
        }

        protected TagListEntity(Parcel in) {
            UserID = in.readInt();
            Groups = new ArrayList<GroupsEntity>();
            in.readList(Groups, GroupsEntity.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(UserID);
            dest.writeList(Groups);
        }

        public static final Creator<TagListEntity> CREATOR = new Creator<TagListEntity>() {
            @Override
            public TagListEntity createFromParcel(Parcel source) {
                return new TagListEntity(source);
            }

            @Override
            public TagListEntity[] newArray(int size) {
                return new TagListEntity[size];
            }
        };
    }
}
