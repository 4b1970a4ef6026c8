/*
 * Carries one Data record on top of Base: a title, a description, an avatar string and a JID, plus
 * a list of user entries. Each entry has its own JID, a group JID, a nickname, an avatar and an
 * int Power. Only getters and setters exist; nothing is checked or derived.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class GrouJoinModel extends Base {

    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private String Title;
        private String Description;
        /**
         * This level spells the field Avator while UsersEntity spells it Avatar, and the accessors
         * follow each spelling, so getAvator and getAvatar live on different classes.
         */
        private String Avator;
        private String JID;
        /**
         * Users is null until setUsers is called, and getUsers returns that same list.
         */
        private List<UsersEntity> Users;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getJID() {
            return JID;
        }

        public void setJID(String JID) {
            this.JID = JID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getAvator() {
            return Avator;
        }

        public void setAvator(String Avator) {
            this.Avator = Avator;
        }

        public List<UsersEntity> getUsers() {
            return Users;
        }

        public void setUsers(List<UsersEntity> Users) {
            this.Users = Users;
        }

        public static class UsersEntity {
            private String UserJID;
            /**
             * Each entry stores GroupJID itself; nothing here checks that it equals the JID of the
             * enclosing DataEntity.
             */
            private String GroupJID;
            private String NickName;
            private String Avatar;
            /**
             * Power is a bare int, with no defined values and no range check here.
             */
            private int Power;

            public String getGroupJID() {
                return GroupJID;
            }

            public void setGroupJID(String GroupJID) {
                this.GroupJID = GroupJID;
            }

            public String getUserJID() {
                return UserJID;
            }

            public void setUserJID(String UserJID) {
                this.UserJID = UserJID;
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

            public int getPower() {
                return Power;
            }

            public void setPower(int Power) {
                this.Power = Power;
            }
        }
    }
}
