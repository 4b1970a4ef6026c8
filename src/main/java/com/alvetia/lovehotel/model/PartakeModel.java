/*
 * Holds a list of entries, each pairing a user ID with a nickname, an avatar string and a join
 * date, beside what PartakeModel inherits from Base. Every member is a plain field with a getter
 * and setter, so nothing is validated or derived here.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class PartakeModel extends Base {
    private List<DataEntity> Data;

    /**
     * Stores the given list reference itself, not a copy, so later changes to that list show
     * through getData; Data stays null until set.
     */
    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private int UserID;
        private String NikeName;
        private String Avatar;
        /**
         * JoinDate is kept as text and this class never parses it.
         */
        private String JoinDate;

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setNikeName(String NikeName) {
            this.NikeName = NikeName;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public void setJoinDate(String JoinDate) {
            this.JoinDate = JoinDate;
        }

        public int getUserID() {
            return UserID;
        }

        public String getNikeName() {
            return NikeName;
        }

        public String getAvatar() {
            return Avatar;
        }

        public String getJoinDate() {
            return JoinDate;
        }
    }
}
