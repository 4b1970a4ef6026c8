/*
 * Holds a hotel list: Data is a list of summary records, each with id, name, phone, address,
 * coordinates, rating, image and lowest price. toString works at both levels: the outer one prints
 * the list, which calls each entry's toString. Fields are stored and returned without checks.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class HotelModel extends Base {

    private List<DataEntity> Data;

    public void setData(List<DataEntity> dataEntity){
        this.Data = dataEntity;
    }

    public List<DataEntity> getData(){
        return Data;
    }

    @Override
    public String toString() {
        return "HotelModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {
        private int HotelID ;
        private String HotelName ;
        private String Telephone ;
        private String Address ;
        /**
         * Longitude and Latitude are strings here, so any numeric use must parse them;
         * Double.parseDouble, for instance, throws on null or non-numeric text.
         */
        private String Longitude ;
        private String Latitude;
        /**
         * AvgPoint and LowestPrice are doubles that read 0.0 when never set, so a real 0.0 cannot
         * be told apart from a missing value.
         */
        private double AvgPoint ;
        private String Img;
        private double LowestPrice ;

        public void setHotelID(int HotelID) {
            this.HotelID = HotelID;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public void setTelephone(String Telephone) {
            this.Telephone = Telephone;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setLongitude(String Longitude) {
            this.Longitude = Longitude;
        }

        public void setLatitude(String Latitude) {
            this.Latitude = Latitude;
        }

        public void setAvgPoint(double AvgPoint) {
            this.AvgPoint = AvgPoint;
        }

        public void setImg(String img){
            this.Img = img;
        }

        public void setLowestPrice(double LowestPrice) {
            this.LowestPrice = LowestPrice;
        }

        public int getHotelID() {
            return HotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getTelephone() {
            return Telephone;
        }

        public String getAddress() {
            return Address;
        }

        public String getLongitude() {
            return Longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public double getAvgPoint() {
            return AvgPoint;
        }

        public String getImg(){
            return Img;
        }

        public double getLowestPrice() {
            return LowestPrice;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numeric ones are not; a null string
            // prints as 'null' inside the quotes.
            return "DataEntity{" +
                    "HotelID=" + HotelID +
                    ", HotelName='" + HotelName + '\'' +
                    ", Telephone='" + Telephone + '\'' +
                    ", Address='" + Address + '\'' +
                    ", Longitude='" + Longitude + '\'' +
                    ", Latitude='" + Latitude + '\'' +
                    ", AvgPoint=" + AvgPoint +
                    ", Img='" + Img + '\'' +
                    ", LowestPrice=" + LowestPrice +
                    '}';
        }
    }
}
