/*
 * Keeps a flat list of products with the same nine fields as ModuleProductListModel.ProductEntity,
 * but without an enclosing module. Values are stored as given; toString prints the list and,
 * through it, each entry.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * The two product classes share no type, so a method written for one cannot take the other without
 * copying fields across.
 */
public class MoreProductsModel extends Base {

    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    @Override
    public String toString() {
        // A null Data prints as MoreProductsModel{Data=null}; an empty list prints as
        // MoreProductsModel{Data=[]}.
        return "MoreProductsModel{" +
          "Data=" + Data +
          '}';
    }

    public static class DataEntity {

        /**
         * A double, so an ID set as 7 reads back as 7.0 and prints as ModuleID=7.0.
         */
        private double ModuleID;
        private int StoreID;
        private String StoreName;
        private int ProductID;
        private String ProductName;
        private String ImgUrl;
        /**
         * SellPrice is a double and Num an int; multiplying them yields a double, so totals are
         * not exact decimal amounts.
         */
        private double SellPrice;
        private int Num;
        private String H5Url;

        public void setModuleID(double ModuleID) {
            this.ModuleID = ModuleID;
        }

        public void setStoreID(int StoreID) {
            this.StoreID = StoreID;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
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

        public void setNum(int Num) {
            this.Num = Num;
        }

        public void setH5Url(String H5Url) {
            this.H5Url = H5Url;
        }

        public double getModuleID() {
            return ModuleID;
        }

        public int getStoreID() {
            return StoreID;
        }

        public String getStoreName() {
            return StoreName;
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

        public int getNum() {
            return Num;
        }

        public String getH5Url() {
            return H5Url;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are not, e.g. StoreID 5 and
            // StoreName A print as StoreID=5, StoreName='A'.
            return "DataEntity{" +
              "ModuleID=" + ModuleID +
              ", StoreID=" + StoreID +
              ", StoreName='" + StoreName + '\'' +
              ", ProductID=" + ProductID +
              ", ProductName='" + ProductName + '\'' +
              ", ImgUrl='" + ImgUrl + '\'' +
              ", SellPrice=" + SellPrice +
              ", Num=" + Num +
              ", H5Url='" + H5Url + '\'' +
              '}';
        }
    }

}
