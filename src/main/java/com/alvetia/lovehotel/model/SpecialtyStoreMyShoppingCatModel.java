/*
 * Models a cart as three nested Parcelable types: the outer object keeps a list of DataEntity
 * groups, and each group keeps a list of ModuleProductEntity items. Each type writes its fields to
 * an Android Parcel in a fixed order and rebuilds itself through a protected Parcel constructor
 * that reads the same fields in the same order, reached from its CREATOR. Writing the outer object
 * cascades through writeTypedList into each group and then each product, and reading mirrors this
 * through createTypedArrayList. Both levels carry an isChecked flag, but no method here links a
 * group's flag to its items' flags.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parceling covers Data alone; no field inherited from Base is written or read by the methods
 * below.
 */
public class SpecialtyStoreMyShoppingCatModel extends Base implements Parcelable {

    /**
     * writeTypedList writes a null list as a length of -1, and createTypedArrayList turns that
     * back into null, so null survives a round trip. An empty list comes back empty.
     */
    private ArrayList<DataEntity> Data;

    public void setData(ArrayList<DataEntity> Data) {
        this.Data = Data;
    }

    public ArrayList<DataEntity> getData() {
        return Data;
    }

    /**
     * Prints the whole Data list, which expands each group and every product inside it.
     */
    @Override
    public String toString() {
        return "SpecialtyStoreMyShoppingCatModel{" +
                "Data=" + Data +
                '}';
    }


    /**
     * Leaves Data null until setData is called.
     */
    public SpecialtyStoreMyShoppingCatModel() {
    }

    /**
     * Reads back the single list written by writeToParcel, rebuilding each element through
     * DataEntity.CREATOR. The creator passed here must match the element type that was written.
     */
    protected SpecialtyStoreMyShoppingCatModel(Parcel in) {
        this.Data = in.createTypedArrayList(DataEntity.CREATOR);
    }


    /**
     * Returns 0 because no field holds a file descriptor. The nested types return 0 for the same
     * reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.Data);
    }


    /**
     * Android looks up this public static field by the name CREATOR when reading the parcel, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<SpecialtyStoreMyShoppingCatModel> CREATOR = new Creator<SpecialtyStoreMyShoppingCatModel>() {
        @Override
        public SpecialtyStoreMyShoppingCatModel createFromParcel(Parcel source) {
            return new SpecialtyStoreMyShoppingCatModel(source);
        }

        @Override
        public SpecialtyStoreMyShoppingCatModel[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new SpecialtyStoreMyShoppingCatModel[size];
        }
    };


      /**
       * One cart group: module and store fields, an int state and a String stateStr, a selection
       * flag, and the products in the group.
       */
      public static class DataEntity implements Parcelable {
        /**
         * ModuleID is a double here and in ModuleProductEntity, but a String in
         * SpecialtyStoreShopModel.
         */
        private double ModuleID;
        private String ModuleName;
        private int StoreID;
        private String StoreName;
        private int state;
        private String stateStr;
          /**
           * Selection flag, read by isChecked() and set by setIsChecked(). It defaults to false
           * and is parceled as one byte.
           */
          private boolean isChecked;
        private ArrayList<ModuleProductEntity> ModuleProduct;

          public boolean isChecked() {
              return isChecked;
          }

          public void setIsChecked(boolean isChecked) {
              this.isChecked = isChecked;
          }

          public String getStateStr() {
            return stateStr;
        }

        public void setStateStr(String stateStr) {
            this.stateStr = stateStr;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setModuleID(double ModuleID) {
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

        public void setModuleProduct(ArrayList<ModuleProductEntity> ModuleProduct) {
            this.ModuleProduct = ModuleProduct;
        }

        public double getModuleID() {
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

        public ArrayList<ModuleProductEntity> getModuleProduct() {
            return ModuleProduct;
        }

            /**
             * Includes ModuleProduct, which prints every product through its own toString, so a
             * group's text grows with its item count.
             */
            @Override
            public String toString() {
                return "DataEntity{" +
                        "ModuleID=" + ModuleID +
                        ", ModuleName='" + ModuleName + '\'' +
                        ", StoreID=" + StoreID +
                        ", StoreName='" + StoreName + '\'' +
                        ", state=" + state +
                        ", stateStr='" + stateStr + '\'' +
                        ", isChecked=" + isChecked +
                        ", ModuleProduct=" + ModuleProduct +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes in this order: ModuleID, ModuleName, StoreID, StoreName, state, stateStr,
             * isChecked, ModuleProduct. Because StoreID and state are both int, swapping them on
             * one side throws nothing and just puts each value in the other field. Any new field
             * must go at the same position here and in the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.ModuleID);
                dest.writeString(this.ModuleName);
                dest.writeInt(this.StoreID);
                dest.writeString(this.StoreName);
                dest.writeInt(this.state);
                dest.writeString(this.stateStr);
                // Encodes true as 1 and false as 0. The reader treats any non-zero byte as true.
                dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
                // Writes the products last, each through its own writeToParcel, nested inside this
                // group's data.
                dest.writeTypedList(this.ModuleProduct);
            }

            public DataEntity() {
            }

            /**
             * Mirrors writeToParcel field for field. For example, a group written with StoreID 5
             * and state 2 reads 5 into StoreID and 2 into state only while both sides keep that
             * order.
             */
            protected DataEntity(Parcel in) {
                this.ModuleID = in.readDouble();
                this.ModuleName = in.readString();
                this.StoreID = in.readInt();
                this.StoreName = in.readString();
                this.state = in.readInt();
                this.stateStr = in.readString();
                this.isChecked = in.readByte() != 0;
                // Rebuilds the product list through ModuleProductEntity.CREATOR.
                this.ModuleProduct = in.createTypedArrayList(ModuleProductEntity.CREATOR);
            }

            /**
             * Follows the same CREATOR contract as the outer class. The outer Parcel constructor
             * uses it to rebuild each group.
             */
            public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
                @Override
                public DataEntity createFromParcel(Parcel source) {
                    return new DataEntity(source);
                }

                @Override
                public DataEntity[] newArray(int size) {
                    return new DataEntity[size];
                }
            };

        /**
         * One product line in a group: product, image and link fields, a count, a price, colour,
         * unit and SKU ids with their texts, a store id and its own selection flag.
         */
        public static class ModuleProductEntity implements Parcelable {
            private double ModuleID;
            private int ProductID;
            private String ProductName;
            private String ImgUrl;
            private String H5Url;
            private int BuyCout;
            private double SellPrice;
            private int ColorID;
            private String ColorTitle;
            private String ColorName;
            private int UnitID;
            private String UnitTitle;
            private String UnitName;
            private int SkuID;
            private int StoreID;
            /**
             * Defaults to false. Setting it does not change the owning DataEntity's isChecked, and
             * setting the group's flag does not change this one.
             */
            private boolean isChecked;

            public int getStoreID() {
                return StoreID;
            }

            public void setStoreID(int StoreID) {
                this.StoreID = StoreID;
            }


            public boolean isChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public double getModuleID() {
                return ModuleID;
            }

            public void setModuleID(double ModuleID) {
                this.ModuleID = ModuleID;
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

            public void setH5Url(String H5Url) {
                this.H5Url = H5Url;
            }

            public void setBuyCout(int BuyCout) {
                this.BuyCout = BuyCout;
            }

            public void setSellPrice(double SellPrice) {
                this.SellPrice = SellPrice;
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

            public void setSkuID(int SkuID) {
                this.SkuID = SkuID;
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

            public String getH5Url() {
                return H5Url;
            }

            public int getBuyCout() {
                return BuyCout;
            }

            public double getSellPrice() {
                return SellPrice;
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

            public int getSkuID() {
                return SkuID;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes sixteen values in a fixed order, ending with SkuID, StoreID and the isChecked
             * byte, and the constructor below must read them identically. SkuID and StoreID are
             * adjacent ints, so a swap on one side would silently trade their values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.ModuleID);
                dest.writeInt(this.ProductID);
                dest.writeString(this.ProductName);
                dest.writeString(this.ImgUrl);
                dest.writeString(this.H5Url);
                dest.writeInt(this.BuyCout);
                // SellPrice is written as a double, so the value read back has exactly the bits
                // that were written.
                dest.writeDouble(this.SellPrice);
                dest.writeInt(this.ColorID);
                dest.writeString(this.ColorTitle);
                dest.writeString(this.ColorName);
                dest.writeInt(this.UnitID);
                dest.writeString(this.UnitTitle);
                dest.writeString(this.UnitName);
                dest.writeInt(this.SkuID);
                dest.writeInt(this.StoreID);
                dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            }

            public ModuleProductEntity() {
            }

            /**
             * Reads the sixteen values back in write order. A flag written as byte 1 comes back
             * true, since any non-zero byte counts as true.
             */
            protected ModuleProductEntity(Parcel in) {
                this.ModuleID = in.readDouble();
                this.ProductID = in.readInt();
                this.ProductName = in.readString();
                this.ImgUrl = in.readString();
                this.H5Url = in.readString();
                this.BuyCout = in.readInt();
                this.SellPrice = in.readDouble();
                this.ColorID = in.readInt();
                this.ColorTitle = in.readString();
                this.ColorName = in.readString();
                this.UnitID = in.readInt();
                this.UnitTitle = in.readString();
                this.UnitName = in.readString();
                this.SkuID = in.readInt();
                this.StoreID = in.readInt();
                this.isChecked = in.readByte() != 0;
            }

            /**
             * DataEntity's Parcel constructor uses this to rebuild each element of ModuleProduct.
             */
            public static final Creator<ModuleProductEntity> CREATOR = new Creator<ModuleProductEntity>() {
                @Override
                public ModuleProductEntity createFromParcel(Parcel source) {
                    return new ModuleProductEntity(source);
                }

                @Override
                public ModuleProductEntity[] newArray(int size) {
                    return new ModuleProductEntity[size];
                }
            };

            /**
             * String fields print inside single quotes and numbers print bare, so a null
             * ProductName shows as 'null'. SellPrice uses double formatting, so 10 prints as 10.0.
             */
            @Override
            public String toString() {
                return "ModuleProductEntity{" +
                        "ModuleID=" + ModuleID +
                        ", ProductID=" + ProductID +
                        ", ProductName='" + ProductName + '\'' +
                        ", ImgUrl='" + ImgUrl + '\'' +
                        ", H5Url='" + H5Url + '\'' +
                        ", BuyCout=" + BuyCout +
                        ", SellPrice=" + SellPrice +
                        ", ColorID=" + ColorID +
                        ", ColorTitle='" + ColorTitle + '\'' +
                        ", ColorName='" + ColorName + '\'' +
                        ", UnitID=" + UnitID +
                        ", UnitTitle='" + UnitTitle + '\'' +
                        ", UnitName='" + UnitName + '\'' +
                        ", SkuID=" + SkuID +
                        ", StoreID=" + StoreID +
                        ", isChecked=" + isChecked +
                        '}';
            }
        }
    }
}
