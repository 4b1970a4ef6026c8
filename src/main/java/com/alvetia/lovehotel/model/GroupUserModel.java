/*
 * Holds a member list: the outer Data carries a total and a list of UserEntity records, each with
 * user and room ids, nickname, avatar, account and an auth flag. All accessors store and return
 * values as given, with no checks and no copies.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * 本数据作用：
 *     群成员，房间成员
 */

public class GroupUserModel extends Base {

    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        /**
         * Total is a separate int, not computed from the list size, and reads 0 until setTotal is
         * called.
         */
        private int Total;
        /**
         * The member list lives in a field named Data but is reached only through getUser and
         * setUser, so this inner class has no getData.
         */
        private List<UserEntity> Data;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public List<UserEntity> getUser() {
            return Data;
        }

        public void setUser(List<UserEntity> user) {
            Data = user;
        }

        public static class UserEntity {

            private int UserID;
            private int RoomID;
            private String NickName;
            private String Avatar;
            private String Account;

            private boolean IsAuthStatus;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int userID) {
                UserID = userID;
            }

            public int getRoomID() {
                return RoomID;
            }

            public void setRoomID(int roomID) {
                RoomID = roomID;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String nickName) {
                NickName = nickName;
            }

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String avatar) {
                Avatar = avatar;
            }

            public String getAccount() {
                return Account;
            }

            public void setAccount(String account) {
                Account = account;
            }

            public boolean isAuthStatus() {
                return IsAuthStatus;
            }

            public void setAuthStatus(boolean authStatus) {
                IsAuthStatus = authStatus;
            }
        }
    }
}
