/*
 * Holds one entry made of an order number string and a double amount under Base, with accessors
 * and a toString for logging.
 */
package com.alvetia.lovehotel.model;

public class ConfirmOrderModel extends Base {

    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "ConfirmOrderModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {

        private String OrderNo;
        /**
         * A double holds decimals as binary fractions, so an amount such as 0.1 is stored as the
         * nearest such value, and toString prints it with Java's default double formatting.
         */
        private double Amount;

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public double getAmount() {
            return Amount;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "OrderNo='" + OrderNo + '\'' +
                    ", Amount=" + Amount +
                    '}';
        }
    }
}
