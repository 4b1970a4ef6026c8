/*
 * Holds a list of hotel records under a class that extends Base. Each DataEntity is a plain record
 * of location, price, rating, descriptive text and timestamps, read and written only through
 * getters and setters. No method here computes or checks anything, so every getter returns exactly
 * what was last stored.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class ByKeywordGetHotel extends Base {

    /**
     * setData stores the list reference and getData returns that same reference, so a caller who
     * edits the returned list edits this object's list. It stays null until setData is called.
     */
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * One hotel entry. Numeric fields are primitives, so a value never set reads as 0 or 0.0, and
     * a real zero cannot be told apart from an absent one. String fields read as null instead.
     */
    public static class DataEntity {
        private String CityCode;
        private String CityName;
        private int ID;
        private int ChainID;
        private int HotelCode;
        private String HotelName;
        private String Address;
        /**
         * Rating is kept as text rather than as a number, so sorting or comparing ratings needs a
         * parse first; as strings, "10" sorts before "9".
         */
        private String Rating;
        private String ZoneCode;
        private String ZoneName;
        /**
         * Latitude and Longitude each default to 0.0, which is a real point on the globe, so an
         * unset pair looks like a valid position rather than a missing one.
         */
        private double Latitude;
        private double Longitude;
        private String SegmentCategory;
        /**
         * Stored as a double, so sums drift: 0.1 + 0.2 gives 0.30000000000000004. Round before
         * display or equality checks.
         */
        private double LowestPrice;
        private String ShortDesc;
        private int PMSHotelID;
        private double Score;
        /**
         * Both timestamps are stored as unparsed strings, so the caller must parse them before any
         * ordering or arithmetic.
         */
        private String CreateTime;
        private String UpdateTime;
        /**
         * Distance is set like every other field and is not derived from Latitude and Longitude in
         * this class; it holds whatever was last stored.
         */
        private double Distance;

        public int getPMSHotelID() {
            return PMSHotelID;
        }

        public void setPMSHotelID(int PMSHotelID) {
            this.PMSHotelID = PMSHotelID;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
        }

        public int getChainID() {
            return ChainID;
        }

        public void setChainID(int chainID) {
            ChainID = chainID;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public int getHotelCode() {
            return HotelCode;
        }

        public void setHotelCode(int hotelCode) {
            HotelCode = hotelCode;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String hotelName) {
            HotelName = hotelName;
        }

        public String getRating() {
            return Rating;
        }

        public void setRating(String rating) {
            Rating = rating;
        }

        public String getZoneCode() {
            return ZoneCode;
        }

        public void setZoneCode(String zoneCode) {
            ZoneCode = zoneCode;
        }

        public String getZoneName() {
            return ZoneName;
        }

        public void setZoneName(String zoneName) {
            ZoneName = zoneName;
        }

        public String getSegmentCategory() {
            return SegmentCategory;
        }

        public void setSegmentCategory(String segmentCategory) {
            SegmentCategory = segmentCategory;
        }

        public double getLowestPrice() {
            return LowestPrice;
        }

        public void setLowestPrice(double lowestPrice) {
            LowestPrice = lowestPrice;
        }

        public String getShortDesc() {
            return ShortDesc;
        }

        public void setShortDesc(String shortDesc) {
            ShortDesc = shortDesc;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double score) {
            Score = score;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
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

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }
    }
}
