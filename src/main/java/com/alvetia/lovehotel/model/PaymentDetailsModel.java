/*
 * Describes an order ready for payment: a DataEntity with delivery contact details, a remark, a
 * quantity, an amount and a list of GoodListEntity rows, each naming a product with its store,
 * module, color, unit and package choices. PaymentDetailsModel wraps that DataEntity beside what
 * it inherits from Base. Every class only stores values through setters and hands them back
 * through getters. toString at each level concatenates its fields, and the outer levels embed the
 * inner levels' text, so printing the model prints the whole tree.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class PaymentDetailsModel extends Base {
    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "PaymentDetailsModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Fields are independent: setting Quantity or Amount does not touch GoodList, and changing
     * GoodList does not recompute them.
     */
    public static class DataEntity {
        private int DeliveryAdressID;
        private String DeliveryName;
        private String DeliveryTel;
        private String DeliveryAdress;
        /**
         * Remark and the delivery strings are null until set, and toString then prints them as
         * 'null' inside quotes.
         */
        private String Remark;
        private int Quantity;
        /**
         * Amount is a double and toString prints it in Java's default double form, so a whole
         * amount of 20 appears as 20.0.
         */
        private double Amount;
        /**
         * GoodList is null until setGoodList is called; in toString a null list prints as null and
         * an empty one as [].
         */
        private List<GoodListEntity> GoodList;

        public void setDeliveryAdressID(int DeliveryAdressID) {
            this.DeliveryAdressID = DeliveryAdressID;
        }

        public void setDeliveryName(String DeliveryName) {
            this.DeliveryName = DeliveryName;
        }

        public void setDeliveryTel(String DeliveryTel) {
            this.DeliveryTel = DeliveryTel;
        }

        public void setDeliveryAdress(String DeliveryAdress) {
            this.DeliveryAdress = DeliveryAdress;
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

        /**
         * Keeps the caller's list reference, so rows added to that list afterwards also appear in
         * this entity.
         */
        public void setGoodList(List<GoodListEntity> GoodList) {
            this.GoodList = GoodList;
        }

        public int getDeliveryAdressID() {
            return DeliveryAdressID;
        }

        public String getDeliveryName() {
            return DeliveryName;
        }

        public String getDeliveryTel() {
            return DeliveryTel;
        }

        public String getDeliveryAdress() {
            return DeliveryAdress;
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

        /**
         * Returns the stored list itself, or null when none was set.
         */
        public List<GoodListEntity> getGoodList() {
            return GoodList;
        }

        @Override
        public String toString() {
            // GoodList goes through List.toString, which calls each row's toString; with one row
            // the output ends with GoodList=[GoodListEntity{...}]}.
            return "DataEntity{" +
                    "DeliveryAdressID=" + DeliveryAdressID +
                    ", DeliveryName='" + DeliveryName + '\'' +
                    ", DeliveryTel='" + DeliveryTel + '\'' +
                    ", DeliveryAdress='" + DeliveryAdress + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", Quantity=" + Quantity +
                    ", Amount=" + Amount +
                    ", GoodList=" + GoodList +
                    '}';
        }

        /**
         * One product line of the order. Each choice is kept as an ID plus one or two strings: a
         * Title and a Name for color, unit and package, and a name for module and store. Nothing
         * here checks that an ID and its text belong together.
         */
        public static class GoodListEntity {
            private String ImgUrl;
            private int ProductID;
            private String ProductName;
            private int BuyCount;
            /**
             * SellPrice and BuyCount are stored separately, and no line total is computed from
             * them here.
             */
            private double SellPrice;
            private int SkuID;
            private int ColorID;
            private String ColorTitle;
            private String ColorName;
            private int UnitID;
            private String UnitTitle;
            private String UnitName;
            private String H5Url;

            public String getH5Url() {
                return H5Url;
            }

            public void setH5Url(String h5Url) {
                H5Url = h5Url;
            }

            /**
             * The Package accessors come before their fields are declared. Java resolves fields
             * across the whole class body, so this declaration order has no effect.
             */
            public int getPackageID() {
                return PackageID;
            }

            public void setPackageID(int packageID) {
                PackageID = packageID;
            }

            public String getPackageTitle() {
                return PackageTitle;
            }

            public void setPackageTitle(String packageTitle) {
                PackageTitle = packageTitle;
            }

            public String getPackageName() {
                return PackageName;
            }

            public void setPackageName(String packageName) {
                PackageName = packageName;
            }

            /**
             * Like every other field, these default to 0 or null until their setters run.
             */
            private int PackageID;
            private String PackageTitle;
            private String PackageName;

            /**
             * ModuleID and StoreID read as 0 when their setters are never called.
             */
            private int ModuleID;
            private String ModuleName;
            private int StoreID;
            private String StoreName;

            public void setModuleID(int ModuleID) {
                this.ModuleID = ModuleID;
            }

            public void setModuleName(String ModuleName) {
                this.ModuleName = ModuleName;
            }

            public void setStoreID(int StoreID) {
                this.StoreID = StoreID;
            }

            public void setStoreName(String StoreName) {
                this.StoreName = StoreName;
            }

            public void setImgUrl(String ImgUrl) {
                this.ImgUrl = ImgUrl;
            }

            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public void setBuyCount(int BuyCount) {
                this.BuyCount = BuyCount;
            }

            public void setSellPrice(double SellPrice) {
                this.SellPrice = SellPrice;
            }

            public void setSkuID(int SkuID) {
                this.SkuID = SkuID;
            }

            public void setColorID(int ColorID) {
                this.ColorID = ColorID;
            }

            public void setColorTitle(String ColorTitle) {
                this.ColorTitle = ColorTitle;
            }

            public void setColorName(String ColorName) {
                this.ColorName = ColorName;
            }

            public void setUnitID(int UnitID) {
                this.UnitID = UnitID;
            }

            public void setUnitTitle(String UnitTitle) {
                this.UnitTitle = UnitTitle;
            }

            public void setUnitName(String UnitName) {
                this.UnitName = UnitName;
            }

            public int getModuleID() {
                return ModuleID;
            }

            public String getModuleName() {
                return ModuleName;
            }

            public int getStoreID() {
                return StoreID;
            }

            public String getStoreName() {
                return StoreName;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public int getProductID() {
                return ProductID;
            }

            public String getProductName() {
                return ProductName;
            }

            public int getBuyCount() {
                return BuyCount;
            }

            public double getSellPrice() {
                return SellPrice;
            }

            public int getSkuID() {
                return SkuID;
            }

            public int getColorID() {
                return ColorID;
            }

            public String getColorTitle() {
                return ColorTitle;
            }

            public String getColorName() {
                return ColorName;
            }

            public int getUnitID() {
                return UnitID;
            }

            public String getUnitTitle() {
                return UnitTitle;
            }

            public String getUnitName() {
                return UnitName;
            }

            @Override
            public String toString() {
                // Lists every field, with the package fields and H5Url last and strings in single
                // quotes. For a row with only ProductID 7 set, the output starts
                // GoodListEntity{ModuleID=0, ModuleName='null', StoreID=0, and contains
                // ProductID=7.
                return "GoodListEntity{" +
                        "ModuleID=" + ModuleID +
                        ", ModuleName='" + ModuleName + '\'' +
                        ", StoreID=" + StoreID +
                        ", StoreName='" + StoreName + '\'' +
                        ", ImgUrl='" + ImgUrl + '\'' +
                        ", ProductID=" + ProductID +
                        ", ProductName='" + ProductName + '\'' +
                        ", BuyCount=" + BuyCount +
                        ", SellPrice=" + SellPrice +
                        ", SkuID=" + SkuID +
                        ", ColorID=" + ColorID +
                        ", ColorTitle='" + ColorTitle + '\'' +
                        ", ColorName='" + ColorName + '\'' +
                        ", UnitID=" + UnitID +
                        ", UnitTitle='" + UnitTitle + '\'' +
                        ", UnitName='" + UnitName + '\'' +
                        ", PackageID=" + PackageID +
                        ", PackageTitle='" + PackageTitle + '\'' +
                        ", PackageName='" + PackageName + '\'' +
                        ", H5Url='" + H5Url + '\'' +
                        '}';
            }
        }
    }
}
