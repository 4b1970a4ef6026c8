/*
 * Carries one DataEntity with a user ID, an order ID and two integer money amounts, on top of
 * whatever PayMentModel inherits from Base. The classes only store and return values; toString is
 * the sole method that builds anything.
 */
package com.alvetia.lovehotel.model;

public class PayMentModel extends Base{
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity data) {
        Data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls Data.toString(), so the nested entity's text is embedded; if
        // Data is null the result reads PayMentModel{Data=null}.
        return "PayMentModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {
        private int UserID;
        private String OrderID;
        /**
         * Both money amounts are int, so no fractional part can be held; an amount that was never
         * set reads as 0.
         */
        private int UserMoney;
        private int UserSubMoney;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String orderID) {
            OrderID = orderID;
        }

        public int getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(int userMoney) {
            UserMoney = userMoney;
        }

        public int getUserSubMoney() {
            return UserSubMoney;
        }

        public void setUserSubMoney(int userSubMoney) {
            UserSubMoney = userSubMoney;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    ", OrderID='" + OrderID + '\'' +
                    ", UserMoney=" + UserMoney +
                    ", UserSubMoney=" + UserSubMoney +
                    '}';
        }
    }
}
