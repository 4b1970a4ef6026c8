/*
 * Holds a product's SKU rows: the outer object keeps a List of SkuEntity, and each entry carries
 * ids, titles, a price, a stock count, a weight, an image and five remark strings. Both types only
 * store values and print them. No method picks a SKU, matches one by colour or unit, or checks
 * stock, so callers reading getSku must do that work. Every setter assigns its argument as given
 * and every getter returns the field unchanged.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class SpecialtyStoreShopSkuModel {

    /**
     * Null until setSku is called. The getter returns this same list, so edits made through it
     * change this object's list.
     */
    private List<SkuEntity> sku;

    public void setSku(List<SkuEntity> sku) {
        this.sku = sku;
    }

    public List<SkuEntity> getSku() {
        return sku;
    }

    /**
     * A null list prints as sku=null. Otherwise the list's own toString is used, which for
     * standard lists calls SkuEntity.toString on each entry.
     */
    @Override
    public String toString() {
        return "SpecialtyStoreShopSkuModel{" +
                "sku=" + sku +
                '}';
    }



    /**
     * One SKU row. Its setters come first, its getters after, and its fields are declared at the
     * end of the class.
     */
    public static class SkuEntity {

        /**
         * Each setter parameter has exactly its field's name, so the this. prefix is what makes
         * the assignment reach the field.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setCommodity_code(String commodity_code) {
            this.commodity_code = commodity_code;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        /**
         * Unit, colour and package each come as an int id, a title and a basetitle. The three are
         * set and read independently, and nothing keeps them in step.
         */
        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }

        public void setUnit_title(String unit_title) {
            this.unit_title = unit_title;
        }

        public void setUnit_basetitle(String unit_basetitle) {
            this.unit_basetitle = unit_basetitle;
        }

        public void setColor_id(int color_id) {
            this.color_id = color_id;
        }

        public void setColor_title(String color_title) {
            this.color_title = color_title;
        }

        public void setColor_basetitle(String color_basetitle) {
            this.color_basetitle = color_basetitle;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public void setPackage_title(String package_title) {
            this.package_title = package_title;
        }

        public void setPackage_basetitle(String package_basetitle) {
            this.package_basetitle = package_basetitle;
        }

        /**
         * price and weight are doubles and stock is an int. None is checked, so zero or negative
         * values are stored as given.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public void setSku_img(String sku_img) {
            this.sku_img = sku_img;
        }

        /**
         * remark1 to remark5 are five separate String slots, and this class gives none of them a
         * fixed meaning.
         */
        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
        }

        public int getId() {
            return id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getCommodity_code() {
            return commodity_code;
        }

        public String getBarcode() {
            return barcode;
        }

        public int getUnit_id() {
            return unit_id;
        }

        public String getUnit_title() {
            return unit_title;
        }

        public String getUnit_basetitle() {
            return unit_basetitle;
        }

        public int getColor_id() {
            return color_id;
        }

        public String getColor_title() {
            return color_title;
        }

        public String getColor_basetitle() {
            return color_basetitle;
        }

        public int getPackage_id() {
            return package_id;
        }

        public String getPackage_title() {
            return package_title;
        }

        public String getPackage_basetitle() {
            return package_basetitle;
        }

        public double getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public double getWeight() {
            return weight;
        }

        public String getSku_img() {
            return sku_img;
        }

        public String getRemark1() {
            return remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public String getRemark3() {
            return remark3;
        }

        public String getRemark4() {
            return remark4;
        }

        public String getRemark5() {
            return remark5;
        }

        /**
         * Lists all twenty-two fields in declaration order, quoting Strings and printing numbers
         * bare. For example, stock 0 prints as stock=0 and a null sku_img prints as
         * sku_img='null'.
         */
        @Override
        public String toString() {
            return "SkuEntity{" +
                    "id=" + id +
                    ", goods_id=" + goods_id +
                    ", commodity_code='" + commodity_code + '\'' +
                    ", barcode='" + barcode + '\'' +
                    ", unit_id=" + unit_id +
                    ", unit_title='" + unit_title + '\'' +
                    ", unit_basetitle='" + unit_basetitle + '\'' +
                    ", color_id=" + color_id +
                    ", color_title='" + color_title + '\'' +
                    ", color_basetitle='" + color_basetitle + '\'' +
                    ", package_id=" + package_id +
                    ", package_title='" + package_title + '\'' +
                    ", package_basetitle='" + package_basetitle + '\'' +
                    ", price=" + price +
                    ", stock=" + stock +
                    ", weight=" + weight +
                    ", sku_img='" + sku_img + '\'' +
                    ", remark1='" + remark1 + '\'' +
                    ", remark2='" + remark2 + '\'' +
                    ", remark3='" + remark3 + '\'' +
                    ", remark4='" + remark4 + '\'' +
                    ", remark5='" + remark5 + '\'' +
                    '}';
        }

        /**
         * The int fields default to 0, the doubles to 0.0 and the Strings to null until their
         * setters run.
         */
        private int id;
        private int goods_id;
        private String commodity_code;
        private String barcode;
        private int unit_id;
        private String unit_title;
        private String unit_basetitle;
        private int color_id;
        private String color_title;
        private String color_basetitle;
        private int package_id;
        private String package_title;
        private String package_basetitle;
        private double price;
        private int stock;
        private double weight;
        private String sku_img;
        private String remark1;
        private String remark2;
        private String remark3;
        private String remark4;
        private String remark5;
    }
}
