/*
 * Holds group-list data as a three-level tree: the outer object carries one DataEntity, which
 * carries a total and a list of groups, and each group carries its own list of room users. Every
 * class only stores and returns values: getters hand back the field and setters overwrite it with
 * no checks, so null, empty lists or any int are kept as given. Nothing ties the levels together,
 * so callers walk down through getData, getList and getRoomUsers and must handle a null at each
 * step.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * 本数据作用：
 *     群接口获取群列表的数据实体
 */

public class GroupListModel extends Base {


    /**
     * Data stays null until setData is called, so getData().getList() throws NullPointerException
     * on an object that was never filled.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        /**
         * Total is stored on its own and is not computed from List, so Total may read 40 while
         * List holds 10 entries; nothing here reconciles the two.
         */
        private int Total;
        /**
         * The field is named List, like the java.util.List type; Java keeps field names and type
         * names apart, so this compiles and the field is reached through getList.
         */
        private List<ListEntity> List;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this object.
         */
        public List<ListEntity> getList() {
            return List;
        }

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public static class ListEntity {
            private int ID;
            private String Descption;
            private String Avtar;
            private String Location;
            private String RoomJID;
            private String Title;
            /**
             * PeopleCount is set independently of RoomUsers and is never derived from that list's
             * size.
             */
            private int PeopleCount;
            /**
             * CreateTime and UpdateTime are kept as raw strings; no date parsing or format check
             * happens here.
             */
            private String CreateTime;
            private String UpdateTime;
            private List<RoomUsersEntity> RoomUsers;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getDescption() {
                return Descption;
            }

            public void setDescption(String Descption) {
                this.Descption = Descption;
            }

            public String getAvtar() {
                return Avtar;
            }

            public void setAvtar(String Avtar) {
                this.Avtar = Avtar;
            }

            public String getLocation() {
                return Location;
            }

            public void setLocation(String Location) {
                this.Location = Location;
            }

            public String getRoomJID() {
                return RoomJID;
            }

            public void setRoomJID(String RoomJID) {
                this.RoomJID = RoomJID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getPeopleCount() {
                return PeopleCount;
            }

            public void setPeopleCount(int PeopleCount) {
                this.PeopleCount = PeopleCount;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public List<RoomUsersEntity> getRoomUsers() {
                return RoomUsers;
            }

            public void setRoomUsers(List<RoomUsersEntity> RoomUsers) {
                this.RoomUsers = RoomUsers;
            }

            public static class RoomUsersEntity {
                /**
                 * RoomID and UserID read 0 when never set, so within this class 0 cannot be told
                 * apart from a missing value.
                 */
                private int RoomID;
                private int UserID;
                private String NickName;
                private String Avatar;
                private String Account;

                public int getUserID() {
                    return UserID;
                }

                public void setUserID(int UserID) {
                    this.UserID = UserID;
                }

                public int getRoomID() {
                    return RoomID;
                }

                public void setRoomID(int RoomID) {
                    this.RoomID = RoomID;
                }

                public String getNickName() {
                    return NickName;
                }

                public void setNickName(String NickName) {
                    this.NickName = NickName;
                }

                public String getAvatar() {
                    return Avatar;
                }

                public void setAvatar(String Avatar) {
                    this.Avatar = Avatar;
                }

                public String getAccount() {
                    return Account;
                }

                public void setAccount(String Account) {
                    this.Account = Account;
                }
            }
        }
    }
}
