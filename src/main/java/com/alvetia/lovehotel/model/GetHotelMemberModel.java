/*
 * Wraps one member record as Data on top of Base. The record has eight string fields with plain
 * setters and getters and a toString that prints them.
 */
package com.alvetia.lovehotel.model;

public class GetHotelMemberModel extends Base {

    /**
     * A single record, not a list; it is null until setData is called.
     */
    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    /**
     * Prints only Data, and shows "Data=null" when it is unset; it does not call super.toString,
     * so nothing inherited from Base appears.
     */
    @Override
    public String toString() {
        return "GetHotelMemberModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Every field, including MebId and MebTypeId, is a String, so no numeric range or format is
     * enforced; empty and null values are stored as given.
     */
    public static class DataEntity {
        private String MebId;
        private String MebName;
        private String MebTypeId;
        private String Mobile;
        private String IDCard;
        private String CardNo;
        private String Email;
        private String Remark;

        public void setMebId(String MebId) {
            this.MebId = MebId;
        }

        public void setMebName(String MebName) {
            this.MebName = MebName;
        }

        public void setMebTypeId(String MebTypeId) {
            this.MebTypeId = MebTypeId;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getMebId() {
            return MebId;
        }

        public String getMebName() {
            return MebName;
        }

        public String getMebTypeId() {
            return MebTypeId;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getIDCard() {
            return IDCard;
        }

        public String getCardNo() {
            return CardNo;
        }

        public String getEmail() {
            return Email;
        }

        public String getRemark() {
            return Remark;
        }

        /**
         * Prints all eight fields in declaration order, each in single quotes, so a null field
         * shows as 'null'.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "MebId='" + MebId + '\'' +
                    ", MebName='" + MebName + '\'' +
                    ", MebTypeId='" + MebTypeId + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", IDCard='" + IDCard + '\'' +
                    ", CardNo='" + CardNo + '\'' +
                    ", Email='" + Email + '\'' +
                    ", Remark='" + Remark + '\'' +
                    '}';
        }
    }
}
