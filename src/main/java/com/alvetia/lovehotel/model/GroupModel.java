/*
 * Holds a list of groups, each with its member list, plus toString forms at the outer and group
 * level. GroupModel.toString prints Data, which calls each DataEntity.toString in turn;
 * UsersEntity has no toString of its own, so members print in the default class-name-and-hash
 * form. All fields go through plain accessors with no validation.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class GroupModel extends Base {


    /**
     * Data is null until setData is called; toString then prints Data=null rather than failing,
     * because string concatenation turns null into the text null.
     */
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }
    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "GroupModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {

        private String Title;
        private String JID;
        private String Description;
        private String Avator;
        /**
         * isAlert is an int kept as given and read through getIsAlert; no range of values is
         * enforced.
         */
        private int isAlert;
        private List<UsersEntity> Users;
        /**
         * ID, GroupName, GroupAccount and InviteCode have getters but no setters, and nothing in
         * this class assigns them, so they keep 0 or null unless filled from outside the
         * accessors; toString also leaves them out.
         */
        private int ID;
        private String GroupName;
        private String GroupAccount;
        private String InviteCode;

        public int getID() {
            return ID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public String getGroupAccount() {
            return GroupAccount;
        }

        public String getInviteCode() {
            return InviteCode;
        }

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

        public int getIsAlert() {
            return isAlert;
        }

        public void setIsAlert(int isAlert) {
            this.isAlert = isAlert;
        }

        public List<UsersEntity> getUsers() {
            return Users;
        }

        public void setUsers(List<UsersEntity> Users) {
            this.Users = Users;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "Title='" + Title + '\'' +
                    ", JID='" + JID + '\'' +
                    ", Description='" + Description + '\'' +
                    ", Avator='" + Avator + '\'' +
                    ", isAlert=" + isAlert +
                    ", Users=" + Users +
                    '}';
        }

        public static class UsersEntity {
            /**
             * 0消费者；1管理员；2创建人
             */

            public static final int CONSUMER = 0;
            public static final int ADMINISTRATOR = 1;
            public static final int FOUNDER = 2;

            private String GroupJID;
            private String UserJID;
            private String NickName;
            private String Avatar;
            /**
             * setPower stores any int, not only CONSUMER, ADMINISTRATOR or FOUNDER, so code that
             * compares getPower() with those constants has to handle other values too.
             */
            private int Power;
            /**
             * The field is named IsAuthStatus but is reached as isAuthStatus() and
             * setAuthStatus(), and it reads false when never set.
             */
            private boolean IsAuthStatus;

            public boolean isAuthStatus() {
                return IsAuthStatus;
            }

            public void setAuthStatus(boolean authStatus) {
                IsAuthStatus = authStatus;
            }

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
