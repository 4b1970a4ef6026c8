/*
 * Lists exchange records, each with the user and source user IDs, a rate, an end date, three
 * amount fields, a flag, a consortia ID, a remark, a record ID and creation and update times. All
 * values pass straight through setters and getters with no checks or conversion.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * describe:兑换记录
 */
public class ExchangeRecordModel extends Base {


    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Has no toString override, so printing an entry shows only Object's default class name and
     * hash form.
     */
    public static class DataBean {

        private int UserID;
        private int FromUserID;
        /**
         * TicketRate is a double while the three amount fields that follow are Strings, so any
         * arithmetic combining them first needs a parse such as new BigDecimal(UserTicket).
         */
        private double TicketRate;
        /**
         * EndOfDate, CreateTime and UpdateTime are all unparsed text; no format is enforced here.
         */
        private String EndOfDate;
        /**
         * Keeping amounts as text preserves the exact digits received, such as trailing zeros,
         * which a double would drop.
         */
        private String UserTicket;
        private String UserGetRMBTicket;
        private String ConsortiaGetRMBTicket;
        /**
         * Flag is an int with no constants defined here; a record whose flag is never set reads 0.
         */
        private int Flag;
        private int ConsortiaID;
        private String Remark;
        private int ID;
        private String CreateTime;
        private String UpdateTime;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getFromUserID() {
            return FromUserID;
        }

        public void setFromUserID(int FromUserID) {
            this.FromUserID = FromUserID;
        }

        public double getTicketRate() {
            return TicketRate;
        }

        public void setTicketRate(double TicketRate) {
            this.TicketRate = TicketRate;
        }

        public String getEndOfDate() {
            return EndOfDate;
        }

        public void setEndOfDate(String EndOfDate) {
            this.EndOfDate = EndOfDate;
        }

        public String getUserTicket() {
            return UserTicket;
        }

        public void setUserTicket(String UserTicket) {
            this.UserTicket = UserTicket;
        }

        public String getUserGetRMBTicket() {
            return UserGetRMBTicket;
        }

        public void setUserGetRMBTicket(String UserGetRMBTicket) {
            this.UserGetRMBTicket = UserGetRMBTicket;
        }

        public String getConsortiaGetRMBTicket() {
            return ConsortiaGetRMBTicket;
        }

        public void setConsortiaGetRMBTicket(String ConsortiaGetRMBTicket) {
            this.ConsortiaGetRMBTicket = ConsortiaGetRMBTicket;
        }

        public int getFlag() {
            return Flag;
        }

        public void setFlag(int Flag) {
            this.Flag = Flag;
        }

        public int getConsortiaID() {
            return ConsortiaID;
        }

        public void setConsortiaID(int ConsortiaID) {
            this.ConsortiaID = ConsortiaID;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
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

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }
    }
}
