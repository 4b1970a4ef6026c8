package com.alvetia.lovehotel.model;

import java.util.List;

/** 标签库 (按分组) */
public class UserTagListModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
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

        public static class GroupsEntity {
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

            public static class TagsEntity {
                private int ID;
                private String TagName;
                private boolean IsSys;
                private boolean Select;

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

                public boolean isSelect() {
                    return Select;
                }

                public void setSelect(boolean Select) {
                    this.Select = Select;
                }
            }
        }
    }
}
