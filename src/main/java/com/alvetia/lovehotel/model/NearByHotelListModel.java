package com.alvetia.lovehotel.model;

import java.util.List;

/** 附近酒店 (发帖选择酒店) */
public class NearByHotelListModel extends Base {
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private int HotelID;
        private String HotelName;
        private String Address;
        private String Latitude;
        private String Longitude;
        private boolean Select;

        public int getHotelID() {
            return HotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getAddress() {
            return Address;
        }

        public String getLatitude() {
            return Latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public boolean isSelect() {
            return Select;
        }
    }
}
