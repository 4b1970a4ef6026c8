/*
 * Holds an order list: Data is a list of order records, each a flat set of ids, state codes,
 * dates, guest details, hotel details and amounts. Both levels only store and return what they are
 * given, and toString at each level writes every field, the outer one through the list's own
 * string form. Types are mixed: most ids and states are ints, RoomRate is a double,
 * AmountBeforeTax and OrderStatus are strings, and RoomNo and SourceTypeName are untyped Objects.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class HotelOrderModel extends Base {

    /**
     * Null until setData is called; getData returns this stored list itself, not a copy.
     */
    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "HotelOrderModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {
        /**
         * ChainID and ChainName are stored separately, as are RoomTypeID and RoomTypeName; nothing
         * keeps either pair in step.
         */
        private int ChainID;
        /**
         * FolioID, MebID and the other int ids read 0 when never set, so 0 cannot be told apart
         * from a missing id here.
         */
        private int FolioID;
        private int FolioType;
        /**
         * RoomNo is declared as Object, so a value of any type can be stored; callers must check
         * its runtime type before casting, because a wrong cast throws ClassCastException.
         */
        private Object RoomNo;
        private int RoomTypeID;
        private int SourceID;
        private int MarketID;
        private int MebID;
        private int MebTypeID;
        /**
         * RoomRate is a double and carries binary floating-point rounding; for example, 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        private double RoomRate;
        private int RoomRateTypeID;
        /**
         * RoomCount is not checked, so zero or negative values are stored as given.
         */
        private int RoomCount;
        /**
         * CreateTime, ArrAccDate and DepAccDate are raw strings; nothing parses them here, so
         * comparing or ordering dates needs the caller to parse them first.
         */
        private String CreateTime;
        private String ArrAccDate;
        private String DepAccDate;
        /**
         * Name and Mobile are plain strings, and both appear in toString output.
         */
        private String Name;
        private String Mobile;
        /**
         * FolioState, AccState and PayTransState are int codes with no allowed values defined
         * here; each reads 0 when never set.
         */
        private int FolioState;
        private int AccState;
        private String ChainName;
        private String RoomTypeName;
        private int PayTransState;
        /**
         * SourceTypeName is also an Object; toString prints it without quotes through string
         * conversion, which gives the text null when it is unset.
         */
        private Object SourceTypeName;
        private String HotelAddress;
        /**
         * NeedInvoice is an int rather than a boolean, so any int can be stored; InvoiceTop is
         * kept separately and is neither cleared nor checked against it.
         */
        private int NeedInvoice;
        private String InvoiceTop;
        /**
         * OrderNo is a string kept alongside the int FolioID, and neither is derived from the
         * other.
         */
        private String OrderNo;
        private String HotelName;
        /**
         * OrderStatus is a string while FolioState and the other state fields are ints; nothing
         * here derives one from another.
         */
        private String OrderStatus;
        private String HotelImage;
        /**
         * AmountBeforeTax is kept as a string, unlike RoomRate, so any arithmetic on it needs
         * parsing first.
         */
        private String AmountBeforeTax;

        public String getAmountBeforeTax() {
            return AmountBeforeTax;
        }

        public void setAmountBeforeTax(String AmountBeforeTax) {
            this.AmountBeforeTax = AmountBeforeTax;
        }

        public void setChainID(int ChainID) {
            this.ChainID = ChainID;
        }

        public void setFolioID(int FolioID) {
            this.FolioID = FolioID;
        }

        public void setFolioType(int FolioType) {
            this.FolioType = FolioType;
        }

        public void setRoomNo(Object RoomNo) {
            this.RoomNo = RoomNo;
        }

        public void setRoomTypeID(int RoomTypeID) {
            this.RoomTypeID = RoomTypeID;
        }

        public void setSourceID(int SourceID) {
            this.SourceID = SourceID;
        }

        public void setMarketID(int MarketID) {
            this.MarketID = MarketID;
        }

        public void setMebID(int MebID) {
            this.MebID = MebID;
        }

        public void setMebTypeID(int MebTypeID) {
            this.MebTypeID = MebTypeID;
        }

        public void setRoomRate(double RoomRate) {
            this.RoomRate = RoomRate;
        }

        public void setRoomRateTypeID(int RoomRateTypeID) {
            this.RoomRateTypeID = RoomRateTypeID;
        }

        public void setRoomCount(int RoomCount) {
            this.RoomCount = RoomCount;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setArrAccDate(String ArrAccDate) {
            this.ArrAccDate = ArrAccDate;
        }

        public void setDepAccDate(String DepAccDate) {
            this.DepAccDate = DepAccDate;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setFolioState(int FolioState) {
            this.FolioState = FolioState;
        }

        public void setAccState(int AccState) {
            this.AccState = AccState;
        }

        public void setChainName(String ChainName) {
            this.ChainName = ChainName;
        }

        public void setRoomTypeName(String RoomTypeName) {
            this.RoomTypeName = RoomTypeName;
        }

        public void setPayTransState(int PayTransState) {
            this.PayTransState = PayTransState;
        }

        public void setSourceTypeName(Object SourceTypeName) {
            this.SourceTypeName = SourceTypeName;
        }

        public void setHotelAddress(String HotelAddress) {
            this.HotelAddress = HotelAddress;
        }

        public void setNeedInvoice(int NeedInvoice) {
            this.NeedInvoice = NeedInvoice;
        }

        public void setInvoiceTop(String InvoiceTop) {
            this.InvoiceTop = InvoiceTop;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public void setOrderStatus(String OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public void setHotelImage(String HotelImage) {
            this.HotelImage = HotelImage;
        }

        public int getChainID() {
            return ChainID;
        }

        public int getFolioID() {
            return FolioID;
        }

        public int getFolioType() {
            return FolioType;
        }

        public Object getRoomNo() {
            return RoomNo;
        }

        public int getRoomTypeID() {
            return RoomTypeID;
        }

        public int getSourceID() {
            return SourceID;
        }

        public int getMarketID() {
            return MarketID;
        }

        public int getMebID() {
            return MebID;
        }

        public int getMebTypeID() {
            return MebTypeID;
        }

        public double getRoomRate() {
            return RoomRate;
        }

        public int getRoomRateTypeID() {
            return RoomRateTypeID;
        }

        public int getRoomCount() {
            return RoomCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getArrAccDate() {
            return ArrAccDate;
        }

        public String getDepAccDate() {
            return DepAccDate;
        }

        public String getName() {
            return Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public int getFolioState() {
            return FolioState;
        }

        public int getAccState() {
            return AccState;
        }

        public String getChainName() {
            return ChainName;
        }

        public String getRoomTypeName() {
            return RoomTypeName;
        }

        public int getPayTransState() {
            return PayTransState;
        }

        public Object getSourceTypeName() {
            return SourceTypeName;
        }

        public String getHotelAddress() {
            return HotelAddress;
        }

        public int getNeedInvoice() {
            return NeedInvoice;
        }

        public String getInvoiceTop() {
            return InvoiceTop;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public String getHotelImage() {
            return HotelImage;
        }

        @Override
        public String toString() {
            // Writes all 31 fields in declaration order; strings are quoted, while the ints, the
            // double and the two Object fields are not.
            return "DataEntity{" +
                    "ChainID=" + ChainID +
                    ", FolioID=" + FolioID +
                    ", FolioType=" + FolioType +
                    ", RoomNo=" + RoomNo +
                    ", RoomTypeID=" + RoomTypeID +
                    ", SourceID=" + SourceID +
                    ", MarketID=" + MarketID +
                    ", MebID=" + MebID +
                    ", MebTypeID=" + MebTypeID +
                    ", RoomRate=" + RoomRate +
                    ", RoomRateTypeID=" + RoomRateTypeID +
                    ", RoomCount=" + RoomCount +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", ArrAccDate='" + ArrAccDate + '\'' +
                    ", DepAccDate='" + DepAccDate + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", FolioState=" + FolioState +
                    ", AccState=" + AccState +
                    ", ChainName='" + ChainName + '\'' +
                    ", RoomTypeName='" + RoomTypeName + '\'' +
                    ", PayTransState=" + PayTransState +
                    ", SourceTypeName=" + SourceTypeName +
                    ", HotelAddress='" + HotelAddress + '\'' +
                    ", NeedInvoice=" + NeedInvoice +
                    ", InvoiceTop='" + InvoiceTop + '\'' +
                    ", OrderNo='" + OrderNo + '\'' +
                    ", HotelName='" + HotelName + '\'' +
                    ", OrderStatus='" + OrderStatus + '\'' +
                    ", HotelImage='" + HotelImage + '\'' +
                    ", AmountBeforeTax='" + AmountBeforeTax + '\'' +
                    '}';
        }
    }
}
