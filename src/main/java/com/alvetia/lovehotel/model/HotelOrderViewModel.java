/*
 * Holds a single order: Data carries one record with order id, order number, folio id, booking
 * date, amount and status. Values are stored and returned as given, and toString at both levels
 * prints them, with the outer one delegating to the inner.
 */
package com.alvetia.lovehotel.model;

public class HotelOrderViewModel extends Base {

    /**
     * Data is null until setData is called, and toString then prints Data=null.
     */
    private DataEntity Data;

    public void setData(DataEntity dataEntity){
        this.Data = dataEntity;
    }

    public DataEntity getData(){
        return Data;
    }

    @Override
    public String toString() {
        return "HotelOrderViewModel{" +
                "Data=" + Data +
                '}';
    }


    public static class DataEntity {

        private int HotelOrderID ;
        private String HotelOrderNo ;
        private int FolioID ;
        /**
         * BookDate is a raw string with no date parsing.
         */
        private String BookDate ;
        /**
         * Amount is a double that reads 0.0 when never set, which cannot be told apart from a real
         * zero amount.
         */
        private double Amount ;
        /**
         * Status is an int code with no allowed values defined here, so any int is stored.
         */
        private int Status ;

        public void setHotelOrderID(int HotelOrderID) {
            this.HotelOrderID = HotelOrderID;
        }

        public void setHotelOrderNo(String HotelOrderNo) {
            this.HotelOrderNo = HotelOrderNo;
        }

        public void setFolioID(int FolioID) {
            this.FolioID = FolioID;
        }

        public void setBookDate(String BookDate) {
            this.BookDate = BookDate;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getHotelOrderID() {
            return HotelOrderID;
        }

        public String getHotelOrderNo() {
            return HotelOrderNo;
        }

        public int getFolioID() {
            return FolioID;
        }

        public String getBookDate() {
            return BookDate;
        }

        public double getAmount() {
            return Amount;
        }

        public int getStatus() {
            return Status;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "HotelOrderID=" + HotelOrderID +
                    ", HotelOrderNo='" + HotelOrderNo + '\'' +
                    ", FolioID=" + FolioID +
                    ", BookDate='" + BookDate + '\'' +
                    ", Amount=" + Amount +
                    ", Status=" + Status +
                    '}';
        }
    }
}
