/*
 * Holds the result of a diamond exchange: the user's integer balance and a ticket amount read as a
 * double.
 */
package com.alvetia.lovehotel.model;

/**
 * @描述：钻石兑换实体类
 */
public class ExchangeDiamondsModel extends Base{


    /**
     * Data : {"UserMoney":405,"RMBTicket":"0.80"}
     */

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * UserMoney : 405
         * RMBTicket : 0.80
         */

        private int UserMoney;
        /**
         * The sample sends 0.80, which becomes the double 0.8, so showing two decimals again needs
         * explicit formatting.
         */
        private double RMBTicket;

        public int getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(int UserMoney) {
            this.UserMoney = UserMoney;
        }

        public double getRMBTicket() {
            return RMBTicket;
        }

        public void setRMBTicket(double RMBTicket) {
            this.RMBTicket = RMBTicket;
        }
    }
}
