/*
 * Wraps a list of commodity entries under Base. Each DataEntity carries a name, image, price,
 * integer ID and creation and update times, all set and read through plain accessors. toString on
 * the wrapper prints the list, which in turn prints every entry with its own toString.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class CommodityListModel extends Base {

    /**
     * Null until setData runs. The getter returns the same List reference it stored, so changes
     * made through it are seen by this object.
     */
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "CommodityListModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Static nested, so entries can be created without a CommodityListModel instance.
     */
    public static class DataEntity {
        /**
         * CommodityName : 避孕套
         * CommodityPrice : 10
         * ID : 1
         * CreateTime : 2017-03-03T20:01:15
         * UpdateTime :
         */

        private String CommodityName;
        /**
         * CommodityImage does not appear in the sample above; unset, it stays null.
         */
        private String CommodityImage;
        /**
         * Price is kept as text, such as 10 in the sample, so any arithmetic on it first needs
         * parsing.
         */
        private String CommodityPrice;
        private int ID;
        private String CreateTime;
        /**
         * The sample shows an empty UpdateTime, so callers can meet an empty string here as well
         * as null.
         */
        private String UpdateTime;

        public String getCommodityName() {
            return CommodityName;
        }

        public void setCommodityName(String CommodityName) {
            this.CommodityName = CommodityName;
        }

        public String getCommodityImage() {
            return CommodityImage;
        }

        public void setCommodityImage(String CommodityImage) {
            this.CommodityImage = CommodityImage;
        }

        public String getCommodityPrice() {
            return CommodityPrice;
        }

        public void setCommodityPrice(String CommodityPrice) {
            this.CommodityPrice = CommodityPrice;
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

        @Override
        public String toString() {
            return "DataEntity{" +
                    "CommodityName='" + CommodityName + '\'' +
                    ", CommodityImage='" + CommodityImage + '\'' +
                    ", CommodityPrice='" + CommodityPrice + '\'' +
                    ", ID=" + ID +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    '}';
        }
    }
}
