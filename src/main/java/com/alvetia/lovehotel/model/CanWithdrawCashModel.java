/*
 * Wraps a single DataBean of three withdrawal-related values under a class that extends Base;
 * toString on the bean prints all three.
 */
package com.alvetia.lovehotel.model;

public class CanWithdrawCashModel extends Base {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Stored as a String while RMBTicket is a double, so arithmetic on it needs a parse first.
         */
        private String CanWithdrawCash;
        private double RMBTicket;
        /**
         * The accessors are named isWithdrawCash and setWithdrawCash, without the Is prefix the
         * field carries. An unset value reads as false.
         */
        private boolean IsWithdrawCash;

        public String getCanWithdrawCash() {
            return CanWithdrawCash;
        }

        public void setCanWithdrawCash(String CanWithdrawCash) {
            this.CanWithdrawCash = CanWithdrawCash;
        }

        public double getRMBTicket() {
            return RMBTicket;
        }

        public void setRMBTicket(double RMBTicket) {
            this.RMBTicket = RMBTicket;
        }

        public boolean isWithdrawCash() {
            return IsWithdrawCash;
        }

        public void setWithdrawCash(boolean WithdrawCash) {
            IsWithdrawCash = WithdrawCash;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "CanWithdrawCash=" + CanWithdrawCash +
                    ", RMBTicket=" + RMBTicket +
                    ", IsWithdrawCash=" + IsWithdrawCash +
                    '}';
        }
    }
}
