/*
 * Holds a nested record: the outer object keeps one DataBean, which holds ID, withdrawal and time
 * fields, an IsConsortia flag and a list of ConsortListBean entries. All three types only store
 * and return what is set on them. No method parses, checks or converts a value, so times and
 * totals stay as the String they were given and numeric fields stay plain int. Getters return the
 * stored reference, so the list a caller gets from getConsortList is the same list that later
 * readers see.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class SignGuildModel extends Base{

    /**
     * Null until setData is called, and getData returns it as is, so callers must check for null
     * before reading any DataBean field.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        public String getConsortiaID() {
            return ConsortiaID;
        }

        /**
         * The parameter differs from the field only by case, which is why the bare assignment
         * reaches the field. Setters whose parameter has exactly the field's name, like
         * setConsortiaExTime, need the this. prefix instead.
         */
        public void setConsortiaID(String consortiaID) {
            ConsortiaID = consortiaID;
        }

        public String getWithdrawTotal() {
            return WithdrawTotal;
        }

        public void setWithdrawTotal(String withdrawTotal) {
            WithdrawTotal = withdrawTotal;
        }

        /**
         * ConsortiaID is a String here but an int in ConsortListBean, so comparing the two needs
         * an explicit conversion.
         */
        private String ConsortiaID;
        private String WithdrawTotal;
        private String ConsortiaTime;
        private String ConsortiaExTime;
        private int ConsortiaContractTime;
        /**
         * Stays null until set. The getter hands back this same list, so changes made through it
         * show up in this DataBean.
         */
        private List<ConsortListBean> ConsortList;

        public String getConsortiaTime() {
            return ConsortiaTime;
        }

        public void setConsortiaTime(String consortiaTime) {
            ConsortiaTime = consortiaTime;
        }

        public String getConsortiaExTime() {
            return ConsortiaExTime;
        }

        public void setConsortiaExTime(String ConsortiaExTime) {
            this.ConsortiaExTime = ConsortiaExTime;
        }

        public int getConsortiaContractTime() {
            return ConsortiaContractTime;
        }

        public void setConsortiaContractTime(int ConsortiaContractTime) {
            this.ConsortiaContractTime = ConsortiaContractTime;
        }

        public List<ConsortListBean> getConsortList() {
            return ConsortList;
        }

        public void setConsortList(List<ConsortListBean> ConsortList) {
            this.ConsortList = ConsortList;
        }

        /**
         * The accessors drop the Is of the field IsConsortia, so the flag is read with
         * isConsortia() and set with setConsortia(). It defaults to false.
         */
        public boolean isConsortia() {
            return IsConsortia;
        }

        public void setConsortia(boolean Consortia) {
            IsConsortia = Consortia;
        }

        private boolean IsConsortia;

        /**
         * One entry of ConsortList, holding ids, counts, a rate and text fields with no checks.
         * Zero or negative numbers and null strings pass through unchanged.
         */
        public static class ConsortListBean {

            public int getConsortiaID() {
                return ConsortiaID;
            }

            public void setConsortiaID(int consortiaID) {
                ConsortiaID = consortiaID;
            }

            public String getConsortiaName() {
                return ConsortiaName;
            }

            public void setConsortiaName(String consortiaName) {
                ConsortiaName = consortiaName;
            }

            public String getConsortiaAvatar() {
                return ConsortiaAvatar;
            }

            public void setConsortiaAvatar(String consortiaAvatar) {
                ConsortiaAvatar = consortiaAvatar;
            }

            public int getLiveUserCount() {
                return LiveUserCount;
            }

            public void setLiveUserCount(int liveUserCount) {
                LiveUserCount = liveUserCount;
            }

            public int getBingUserID() {
                return BingUserID;
            }

            public void setBingUserID(int bingUserID) {
                BingUserID = bingUserID;
            }

            public int getLevel() {
                return Level;
            }

            public void setLevel(int level) {
                Level = level;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int flag) {
                Flag = flag;
            }

            public int getTicketRate() {
                return TicketRate;
            }

            public void setTicketRate(int ticketRate) {
                TicketRate = ticketRate;
            }

            public String getConsortiaRegion() {
                return ConsortiaRegion;
            }

            public void setConsortiaRegion(String consortiaRegion) {
                ConsortiaRegion = consortiaRegion;
            }

            public String getConsortiaNotice() {
                return ConsortiaNotice;
            }

            public void setConsortiaNotice(String consortiaNotice) {
                ConsortiaNotice = consortiaNotice;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String updateTime) {
                UpdateTime = updateTime;
            }

            /**
             * Fields are declared after their accessors. The int fields read 0 and the String
             * fields read null until set.
             */
            private int ConsortiaID;
            private String ConsortiaName;
            private String ConsortiaAvatar;
            private int LiveUserCount;
            private int BingUserID;
            private int Level;
            private int Flag;
            private int TicketRate;
            private String ConsortiaRegion;
            private String ConsortiaNotice;
            private int ID;
            private String CreateTime;
            private String UpdateTime;
        }
    }
}
