/*
 * Holds one hotel's detail: the outer Data carries the hotel's id, name, coordinates, description,
 * an image string and a list of amenity records. Each class only stores and returns what it is
 * given; no value is checked, parsed or derived.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class HotelDetailModel extends Base {

    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        private int HotelID;
        private String HotelName;
        /**
         * Coordinates are doubles here, while HotelModel keeps them as strings; both read 0.0 when
         * never set, which is itself a valid coordinate, so an unset position cannot be spotted
         * from the value alone.
         */
        private double Longitude;
        private double Latitude;
        private String Desc;
        /**
         * HotelImgs is held as a single string, and no splitting or parsing happens here.
         */
        private String HotelImgs;
        /**
         * getAmenities returns this stored list reference, so edits through it change this object;
         * it is null until setAmenities is called.
         */
        private List<AmenitiesEntity> Amenities;

        public void setHotelID(int HotelID) {
            this.HotelID = HotelID;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public void setHotelImgs(String hotelImgs){
            this.HotelImgs = hotelImgs;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public void setAmenities(List<AmenitiesEntity> Amenities) {
            this.Amenities = Amenities;
        }

        public int getHotelID() {
            return HotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getHotelImgs() {
            return HotelImgs;
        }

        public double getLongitude() {
            return Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public String getDesc() {
            return Desc;
        }

        public List<AmenitiesEntity> getAmenities() {
            return Amenities;
        }

        public static class AmenitiesEntity {
            /**
             * Each amenity's HotelID is stored apart from the outer DataEntity.HotelID, and
             * nothing checks that the two match.
             */
            private int HotelID;
            private int AmenityID;
            private int ID;
            /**
             * CreateTime and UpdateTime stay raw strings with no date parsing.
             */
            private String CreateTime;
            private String UpdateTime;
            /**
             * AmenityName and AmenityImage are plain strings with no format checks.
             */
            private String AmenityName;
            private String AmenityImage;

            public String getAmenityImage() {
                return AmenityImage;
            }

            public void setAmenityImage(String amenityImage) {
                AmenityImage = amenityImage;
            }

            public void setHotelID(int HotelID) {
                this.HotelID = HotelID;
            }

            public void setAmenityID(int AmenityID) {
                this.AmenityID = AmenityID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public void setAmenityName(String AmenityName) {
                this.AmenityName = AmenityName;
            }

            public int getHotelID() {
                return HotelID;
            }

            public int getAmenityID() {
                return AmenityID;
            }

            public int getID() {
                return ID;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public String getAmenityName() {
                return AmenityName;
            }

        }
    }
}
