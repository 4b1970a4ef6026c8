/*
 * Holds a purchase-goods response: the outer object carries one DataEntity, which combines the
 * user's current figures with a list of PurchaseGoodsEntity items on offer. The figures are days,
 * VIP count, balances, nobility level and expiry, and a nobility target user. All three levels are
 * plain mutable holders with no validation, so values are exactly what was set. Unset int fields
 * read 0 and unset object fields read null, so a 0 cannot be told apart from a missing value.
 * Amounts come in mixed types: PurchasePrice is an int, while balances, gift amounts and the
 * renewal price are strings that nothing here parses.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class PurchaseGoodsListModel extends Base {

    /**
     * Null until setData is called; getData hands back this same instance, so changes made through
     * it are seen by every holder of the model.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    /**
     * The parameter has the field's exact name, so the this. prefix is what makes this assign the
     * field; without it the parameter would be assigned to itself and the field would stay null.
     */
    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Delegates to DataEntity.toString, which prints only three of its fields, so log output from
     * here shows little of the nested data; a null Data prints as Data=null.
     */
    @Override
    public String toString() {
        return "PurchaseGoodsListModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * User figures and the goods list travel together in this one object. The string fields
     * VipCount, UserMoney, UserSubMoney, NobilityExTime and NobilityToUserName are kept as given,
     * so arithmetic or date comparison must parse them first, and a null or malformed value fails
     * at that point, not here.
     */
    public static class DataEntity {
        private int Days;
        private String VipCount;
        private int NobilityDays;
        private String UserMoney;
        private String UserSubMoney;
        private int NobilityLevel;
        /**
         * The expiry stays a string; this class never parses it or compares it with the current
         * time.
         */
        private String NobilityExTime;
        private int NobilityToUser;
        private String NobilityToUserName;
        private int NobilityToUserLiveCode;

        /**
         * Null until setPurchaseGoods is called; the list is stored and returned by reference, not
         * copied, so adding to the returned list changes this model's contents.
         */
        private List<PurchaseGoodsEntity> PurchaseGoods;

        public int getDays() {
            return Days;
        }

        public void setDays(int Days) {
            this.Days = Days;
        }

        public String getVipCount() {
            return VipCount;
        }

        public void setVipCount(String VipCount) {
            this.VipCount = VipCount;
        }

        public int getNobilityDays() {
            return NobilityDays;
        }

        public void setNobilityDays(int nobilityDays) {
            NobilityDays = nobilityDays;
        }

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String userMoney) {
            UserMoney = userMoney;
        }

        public String getUserSubMoney() {
            return UserSubMoney;
        }

        public void setUserSubMoney(String userSubMoney) {
            UserSubMoney = userSubMoney;
        }

        public int getNobilityLevel() {
            return NobilityLevel;
        }

        public void setNobilityLevel(int nobilityLevel) {
            NobilityLevel = nobilityLevel;
        }

        public String getNobilityExTime() {
            return NobilityExTime;
        }

        public void setNobilityExTime(String nobilityExTime) {
            NobilityExTime = nobilityExTime;
        }

        public int getNobilityToUser() {
            return NobilityToUser;
        }

        public void setNobilityToUser(int nobilityToUser) {
            NobilityToUser = nobilityToUser;
        }

        public String getNobilityToUserName() {
            return NobilityToUserName;
        }

        public void setNobilityToUserName(String nobilityToUserName) {
            NobilityToUserName = nobilityToUserName;
        }

        public int getNobilityToUserLiveCode() {
            return NobilityToUserLiveCode;
        }

        public void setNobilityToUserLiveCode(int nobilityToUserLiveCode) {
            NobilityToUserLiveCode = nobilityToUserLiveCode;
        }

        public List<PurchaseGoodsEntity> getPurchaseGoods() {
            return PurchaseGoods;
        }

        public void setPurchaseGoods(List<PurchaseGoodsEntity> PurchaseGoods) {
            this.PurchaseGoods = PurchaseGoods;
        }

        /**
         * Prints only Days, VipCount and PurchaseGoods; the balance, nobility and target-user
         * fields are left out, so checking those needs the getters. PurchaseGoods expands through
         * each item's own toString, or prints null if never set.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "Days=" + Days +
                    ", VipCount='" + VipCount + '\'' +
                    ", PurchaseGoods=" + PurchaseGoods +
                    '}';
        }

        /**
         * One purchasable item. Two identifiers sit side by side, the string PurchaseID and the
         * int ID, and nothing here ties one to the other. PurchasePrice is an int but RenewPrice
         * is a string, so comparing a price of 30 with a renewal price of "25" needs RenewPrice
         * parsed first.
         */
        public static class PurchaseGoodsEntity {
            private String PurchaseID;
            private String PurchaseName;
            private int PurchasePrice;
            private String PurchaseImage;
            private int PurchaseType;
            private int PurchaseMonth;
            private int ID;
            /**
             * Held as an int with no range enforced, so any int value can be set.
             */
            private int IsHot;
            private String CreateTime;
            private String UpdateTime;
            private String GiveMoney;
            private String RenewPrice;
            private String RenewGiveMoney;
            private String ExtendInfo;

            public String getPurchaseID() {
                return PurchaseID;
            }

            public void setPurchaseID(String PurchaseID) {
                this.PurchaseID = PurchaseID;
            }

            public String getPurchaseName() {
                return PurchaseName;
            }

            public void setPurchaseName(String PurchaseName) {
                this.PurchaseName = PurchaseName;
            }

            public int getPurchasePrice() {
                return PurchasePrice;
            }

            public void setPurchasePrice(int PurchasePrice) {
                this.PurchasePrice = PurchasePrice;
            }

            public String getPurchaseImage() {
                return PurchaseImage;
            }

            public void setPurchaseImage(String PurchaseImage) {
                this.PurchaseImage = PurchaseImage;
            }

            public int getPurchaseType() {
                return PurchaseType;
            }

            public void setPurchaseType(int PurchaseType) {
                this.PurchaseType = PurchaseType;
            }

            public int getPurchaseMonth() {
                return PurchaseMonth;
            }

            public void setPurchaseMonth(int PurchaseMonth) {
                this.PurchaseMonth = PurchaseMonth;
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

            public Object getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public int getIsHot() {
                return IsHot;
            }

            public void setIsHot(int isHot) {
                IsHot = isHot;
            }

            public String getGiveMoney() {
                return GiveMoney;
            }

            public void setGiveMoney(String giveMoney) {
                GiveMoney = giveMoney;
            }

            public String getRenewPrice() {
                return RenewPrice;
            }

            public void setRenewPrice(String renewPrice) {
                RenewPrice = renewPrice;
            }

            public String getRenewGiveMoney() {
                return RenewGiveMoney;
            }

            public void setRenewGiveMoney(String renewGiveMoney) {
                RenewGiveMoney = renewGiveMoney;
            }

            public String getExtendInfo() {
                return ExtendInfo;
            }

            public void setExtendInfo(String extendInfo) {
                ExtendInfo = extendInfo;
            }

            /**
             * Prints all 14 fields; strings are wrapped in single quotes and a null one shows as
             * 'null', while ints print bare, so a never-set price shows as PurchasePrice=0.
             */
            @Override
            public String toString() {
                return "PurchaseGoodsEntity{" +
                        "PurchaseID='" + PurchaseID + '\'' +
                        ", PurchaseName='" + PurchaseName + '\'' +
                        ", PurchasePrice=" + PurchasePrice +
                        ", PurchaseImage='" + PurchaseImage + '\'' +
                        ", PurchaseType=" + PurchaseType +
                        ", PurchaseMonth=" + PurchaseMonth +
                        ", ID=" + ID +
                        ", IsHot=" + IsHot +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", UpdateTime='" + UpdateTime + '\'' +
                        ", GiveMoney='" + GiveMoney + '\'' +
                        ", RenewPrice='" + RenewPrice + '\'' +
                        ", RenewGiveMoney='" + RenewGiveMoney + '\'' +
                        ", ExtendInfo='" + ExtendInfo + '\'' +
                        '}';
            }
        }
    }
}
