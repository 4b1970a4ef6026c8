/*
 * Holds a list of orders, each with an order number, creation time, integer status and a list of
 * goods lines. Each goods line repeats its order's number and adds store and product IDs, a
 * product name, an image URL, a double price, a bought count and an H5Url string. The classes only
 * store what their setters receive; none of them checks or derives values, and none overrides
 * toString.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * 爱购
 */

public class MineOrderModel extends Base {

    /**
     * Null until setData runs, so an order list that was never set is null rather than empty.
     */
    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        private String OrderNo;
        private String CreateTime;
        /**
         * Kept as a plain int; the meaning of each status code is not defined in this class.
         */
        private int Status;
        private List<GoodsListEntity> GoodsList;

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setGoodsList(List<GoodsListEntity> GoodsList) {
            this.GoodsList = GoodsList;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getStatus() {
            return Status;
        }

        public List<GoodsListEntity> getGoodsList() {
            return GoodsList;
        }

        public static class GoodsListEntity {

            /**
             * Shares its name with the parent order's OrderNo, but the two are separate fields and
             * nothing here keeps them equal.
             */
            private String OrderNo;
            private int StoreID;
            private int ProductID;
            private String ProductName;
            private String ImgUrl;
            /**
             * A double, so summing prices such as 0.1 + 0.2 gives 0.30000000000000004 rather than
             * an exact 0.3.
             */
            private double SellPrice;
            private int BuyCount;
            private String H5Url;

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public void setStoreID(int StoreID) {
                this.StoreID = StoreID;
            }

            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public void setImgUrl(String ImgUrl) {
                this.ImgUrl = ImgUrl;
            }

            public void setSellPrice(double SellPrice) {
                this.SellPrice = SellPrice;
            }

            public void setBuyCount(int BuyCount) {
                this.BuyCount = BuyCount;
            }

            public void setH5Url(String H5Url) {
                this.H5Url = H5Url;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public int getStoreID() {
                return StoreID;
            }

            public int getProductID() {
                return ProductID;
            }

            public String getProductName() {
                return ProductName;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public double getSellPrice() {
                return SellPrice;
            }

            public int getBuyCount() {
                return BuyCount;
            }

            public String getH5Url() {
                return H5Url;
            }
        }
    }

}
