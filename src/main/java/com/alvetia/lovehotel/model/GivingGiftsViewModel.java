/*
 * Carries one Data record on top of Base holding sixteen int values, named for balances, tickets,
 * a gift, a room and two experience and level pairs. Every value is stored as given; nothing
 * computes one value from another or checks it. The outer toString prints only Data.
 */
package com.alvetia.lovehotel.model;

public class GivingGiftsViewModel extends Base {

    /**
     * Null until setData is called; toString then prints "Data=null".
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Does not call super.toString, so fields inherited from Base do not appear.
     */
    @Override
    public String toString() {
        return "GivingGiftsViewModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * All sixteen fields are int, unlike GetMoneyModel, where UserMoney and UserSubMoney are
     * strings, so the same names carry different types across the two models.
     */
    public static class DataEntity {
        private int UserID;
        private int UserMoney;
        private int UserTicket;
        private int OfficialTicket;
        private int OfficialMoney;
        private int UserSubMoney;
        private int Times;
        private int GiftID;
        private int GiftCount;
        /**
         * GiftPrice, GiftCount and Times are stored apart and nothing here multiplies them; if a
         * caller does, an int product past 2,147,483,647 wraps around to a negative number.
         */
        private int GiftPrice;
        private int TurnTable;
        /**
         * The field and its accessors keep the spelling LiveRommID as it stands.
         */
        private int LiveRommID;
        /**
         * The objF and objT fields form two experience and level pairs; each value is set on its
         * own, so a level is not derived from its experience here.
         */
        private int objFUserExperience;
        private int objFUserLevel;
        private int objTUserExperience;
        private int objTUserLevel;

        public int getObjFUserExperience() {
            return objFUserExperience;
        }

        public void setObjFUserExperience(int objFUserExperience) {
            this.objFUserExperience = objFUserExperience;
        }

        public int getObjFUserLevel() {
            return objFUserLevel;
        }

        public void setObjFUserLevel(int objFUserLevel) {
            this.objFUserLevel = objFUserLevel;
        }

        public int getObjTUserExperience() {
            return objTUserExperience;
        }

        public void setObjTUserExperience(int objTUserExperience) {
            this.objTUserExperience = objTUserExperience;
        }

        public int getObjTUserLevel() {
            return objTUserLevel;
        }

        public void setObjTUserLevel(int objTUserLevel) {
            this.objTUserLevel = objTUserLevel;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(int UserMoney) {
            this.UserMoney = UserMoney;
        }

        public int getUserTicket() {
            return UserTicket;
        }

        public void setUserTicket(int UserTicket) {
            this.UserTicket = UserTicket;
        }

        public int getOfficialTicket() {
            return OfficialTicket;
        }

        public void setOfficialTicket(int OfficialTicket) {
            this.OfficialTicket = OfficialTicket;
        }

        public int getOfficialMoney() {
            return OfficialMoney;
        }

        public void setOfficialMoney(int OfficialMoney) {
            this.OfficialMoney = OfficialMoney;
        }

        public int getUserSubMoney() {
            return UserSubMoney;
        }

        public void setUserSubMoney(int UserSubMoney) {
            this.UserSubMoney = UserSubMoney;
        }

        public int getTimes() {
            return Times;
        }

        public void setTimes(int Times) {
            this.Times = Times;
        }

        public int getGiftID() {
            return GiftID;
        }

        public void setGiftID(int GiftID) {
            this.GiftID = GiftID;
        }

        public int getGiftCount() {
            return GiftCount;
        }

        public void setGiftCount(int GiftCount) {
            this.GiftCount = GiftCount;
        }

        public int getGiftPrice() {
            return GiftPrice;
        }

        public void setGiftPrice(int GiftPrice) {
            this.GiftPrice = GiftPrice;
        }

        public int getTurnTable() {
            return TurnTable;
        }

        public void setTurnTable(int TurnTable) {
            this.TurnTable = TurnTable;
        }

        public int getLiveRommID() {
            return LiveRommID;
        }

        public void setLiveRommID(int LiveRommID) {
            this.LiveRommID = LiveRommID;
        }

        /**
         * Prints all sixteen fields in declaration order, unquoted since every value is a number.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "UserID=" + UserID +
                    ", UserMoney=" + UserMoney +
                    ", UserTicket=" + UserTicket +
                    ", OfficialTicket=" + OfficialTicket +
                    ", OfficialMoney=" + OfficialMoney +
                    ", UserSubMoney=" + UserSubMoney +
                    ", Times=" + Times +
                    ", GiftID=" + GiftID +
                    ", GiftCount=" + GiftCount +
                    ", GiftPrice=" + GiftPrice +
                    ", TurnTable=" + TurnTable +
                    ", LiveRommID=" + LiveRommID +
                    ", objFUserExperience=" + objFUserExperience +
                    ", objFUserLevel=" + objFUserLevel +
                    ", objTUserExperience=" + objTUserExperience +
                    ", objTUserLevel=" + objTUserLevel +
                    '}';
        }
    }
}
