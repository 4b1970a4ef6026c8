/*
 * Keeps a list of hotels for a location, each with IDs, name, city, district and address, a
 * numeric distance plus a separate text tag, people counts, an image string, coordinates, a chain
 * ID and an activity flag. The getters and setters only copy values; nothing here derives
 * DistanceTag from Distance or checks coordinates. No toString is defined, so printing an entry
 * shows the default Object form.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 *
 * 在某地返回酒店列表
 */

public class MoreHotelModel extends Base {




    /**
     * Null until setData is called, so callers see null rather than an empty list.
     */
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
        private String City;
        private String District;
        private String Address;
        private String DistanceTag;
        private double Distance;
        /**
         * PeopleNum and NearPeopleNum are separate counts, and nothing here keeps one related to
         * the other.
         */
        private int PeopleNum;
        private int NearPeopleNum;
        /**
         * A single String rather than a list, so this class gives no per-image access.
         */
        private String HotelImgs;
        /**
         * Longitude and Latitude default to 0.0 until set, so an unset entry reads as the point
         * 0.0, 0.0.
         */
        private double Longitude;
        private double Latitude;
        private int PMSChainID;
        /**
         * The getter is named isIsActivities, keeping the Is prefix of the field name.
         */
        private boolean IsActivities;

        public int getHotelID() {
            return HotelID;
        }

        public void setHotelID(int HotelID) {
            this.HotelID = HotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getDistanceTag() {
            return DistanceTag;
        }

        /**
         * The parameter is named Tag, but its value is stored in DistanceTag.
         */
        public void setDistanceTag(String Tag) {
            this.DistanceTag = Tag;
        }

        public String getHotelImgs() {
            return HotelImgs;
        }

        public void setHotelImgs(String HotelImgs) {
            this.HotelImgs = HotelImgs;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
        }

        public int getPeopleNum() {
            return PeopleNum;
        }

        public void setPeopleNum(int PeopleNum) {
            this.PeopleNum = PeopleNum;
        }

        public int getNearPeopleNum() {
            return NearPeopleNum;
        }

        public void setNearPeopleNum(int NearPeopleNum) {
            this.NearPeopleNum = NearPeopleNum;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public int getPMSChainID() {
            return PMSChainID;
        }

        public void setPMSChainID(int PMSChainID) {
            this.PMSChainID = PMSChainID;
        }

        public boolean isIsActivities() {
            return IsActivities;
        }

        public void setIsActivities(boolean IsActivities) {
            this.IsActivities = IsActivities;
        }
    }
}
