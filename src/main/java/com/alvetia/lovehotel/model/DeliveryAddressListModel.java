/*
 * Holds a list of delivery address entries, each with an integer ID and consignee, phone and
 * address text. The entries are filled through plain setters and read back through getters, and
 * the list is the outer model's only field beside whatever Base declares.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * describe: 快递地址列表实体类
 */
public class DeliveryAddressListModel extends Base {


    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Tel is text, so leading zeros or a plus sign are kept exactly as given.
     */
    public static class DataEntity {

        private int ID;
        private String Consignee;
        private String Tel;
        private String Address;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setConsignee(String Consignee) {
            this.Consignee = Consignee;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getID() {
            return ID;
        }

        public String getConsignee() {
            return Consignee;
        }

        public String getTel() {
            return Tel;
        }

        public String getAddress() {
            return Address;
        }

    }
}
