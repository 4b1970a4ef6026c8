/*
 * Holds one product's shop details as plain mutable fields, each with a getter and a setter, plus
 * a toString over all of them. Nothing is checked or converted, so ids, stock and type stay as
 * whatever String was set.
 */
package com.alvetia.lovehotel.model;

public class SpecialtyStoreShopModel {

    /**
     * ProductID, storeid, skuid and ModuleID are Strings here, while the cart model holds matching
     * ids as int or double. Moving values between the two needs explicit parsing and formatting.
     */
    private String ProductID;
    private String ProductName;
    private String ImgPath;
    private String storeid;
    private String skuid;

    public String getProductID() {
        return ProductID;
    }

    /**
     * The parameter differs from the field only by case, which lets the bare assignment reach the
     * field. Setters for lower-case fields use the this. prefix instead.
     */
    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    /**
     * Price is the only numeric field: a double that defaults to 0.0. Every other field is null
     * until set.
     */
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getTrueadd() {
        return trueadd;
    }

    public void setTrueadd(String trueadd) {
        this.trueadd = trueadd;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    /**
     * Prints Price bare and the other fields inside single quotes, from ProductID through
     * modulename.
     */
    @Override
    public String toString() {
        return "SpecialtyStoreShopModel{" +
                "ProductID='" + ProductID + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", ImgPath='" + ImgPath + '\'' +
                ", storeid='" + storeid + '\'' +
                ", skuid='" + skuid + '\'' +
                ", Price=" + Price +
                ", stock='" + stock + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", shareid='" + shareid + '\'' +
                ", trueadd='" + trueadd + '\'' +
                ", ModuleID='" + ModuleID + '\'' +
                ", modulename='" + modulename + '\'' +
                '}';
    }

    /**
     * These fields sit below toString, and their order here does not affect toString, which names
     * each field explicitly.
     */
    private double Price;
    private String stock;
    private String goods_type;
    private String shareid;
    private String trueadd;
    private String ModuleID;
    private String modulename;
}
