/*
 * Holds a header of four values (DeliveryAdressID, Remark, Quantity, Amount) and a list of
 * entries, each with module, store, product and SKU ids, a unit price and a quantity. Nothing is
 * computed: the header values and the entries are set independently through plain accessors.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class GoodsListModel {

    private int DeliveryAdressID;
    private String Remark;
    /**
     * Quantity and Amount are not derived from GoodsList. With entries of 2 at 10.5 and 1 at 4.0,
     * the sums would be 3 and 25.0, but the class keeps whatever the setters were given.
     */
    private int Quantity;
    private double Amount;
    private List<GoodsListEntity> GoodsList;

    public void setDeliveryAdressID(int DeliveryAdressID) {
        this.DeliveryAdressID = DeliveryAdressID;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setGoodsList(List<GoodsListEntity> GoodsList) {
        this.GoodsList = GoodsList;
    }

    public int getDeliveryAdressID() {
        return DeliveryAdressID;
    }

    public String getRemark() {
        return Remark;
    }

    public int getQuantity() {
        return Quantity;
    }

    public double getAmount() {
        return Amount;
    }

    public List<GoodsListEntity> getGoodsList() {
        return GoodsList;
    }

    /**
     * One entry; neither it nor the outer class overrides toString, so printing shows only the
     * default class name and hash.
     */
    public static class GoodsListEntity {
        private int ModuleID;
        private int StoreID;
        private int ProductID;
        private double SellPrice;
        private int Quantity;
        private int SkuID;

        public void setModuleID(int ModuleID) {
            this.ModuleID = ModuleID;
        }

        public void setStoreID(int StoreID) {
            this.StoreID = StoreID;
        }

        public void setProductID(int ProductID) {
            this.ProductID = ProductID;
        }

        public void setSellPrice(double SellPrice) {
            this.SellPrice = SellPrice;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public void setSkuID(int SkuID) {
            this.SkuID = SkuID;
        }

        public int getModuleID() {
            return ModuleID;
        }

        public int getStoreID() {
            return StoreID;
        }

        public int getProductID() {
            return ProductID;
        }

        public double getSellPrice() {
            return SellPrice;
        }

        public int getQuantity() {
            return Quantity;
        }

        public int getSkuID() {
            return SkuID;
        }
    }
}
