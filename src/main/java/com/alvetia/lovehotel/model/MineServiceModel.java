/*
 * Holds a list of service records, each with a hotel name, time, order ID, service text and a
 * status stored as text.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * 我的记录订单
 */

public class MineServiceModel extends Base {

    /**
     * The nested class is also named Data; Java keeps type and field names apart, so List<Data>
     * refers to the class while the field stays separate.
     */
    private List<Data> Data;

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    public List<Data> getData() {
        return Data;
    }

    public static class Data {

        private String HotelName;
        private String Time;
        private int OrderID;
        private String Service;
        /**
         * Status here is a String, unlike the int Status in MineOrderModel, so it is compared as
         * text.
         */
        private String Status;

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public void setService(String Service) {
            this.Service = Service;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getTime() {
            return Time;
        }

        public int getOrderID() {
            return OrderID;
        }

        public String getService() {
            return Service;
        }

        public String getStatus() {
            return Status;
        }
    }

}
