/*
 * Carries the result of a dynamics query as one entry holding a place's address, image, region and
 * distance text plus a list of NearDynamicModel.DataEntity items. The inner list has two accessor
 * pairs, getData/setData and getDynamicModel/setDynamicModel, that both read and write the same
 * field, so a value set through one is seen through the other.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class DynamicListByQueryModel extends Base {

    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "DynamicListByQueryModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {

        private String Address;
        private String AddressImage;
        private String AddressRegion;
        /**
         * Distance is text here, so any numeric comparison needs parsing first.
         */
        private String Distance;
        private List<NearDynamicModel.DataEntity> Data;

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getAddressImage() {
            return AddressImage;
        }

        public void setAddressImage(String addressImage) {
            AddressImage = addressImage;
        }

        public String getAddressRegion() {
            return AddressRegion;
        }

        public void setAddressRegion(String addressRegion) {
            AddressRegion = addressRegion;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
        }

        /**
         * Same field as getData: returns the same list reference, so changes made through either
         * view affect both.
         */
        public List<NearDynamicModel.DataEntity> getDynamicModel() {
            return Data;
        }

        public void setDynamicModel(List<NearDynamicModel.DataEntity> dynamicModel) {
            Data = dynamicModel;
        }

        public List<NearDynamicModel.DataEntity> getData() {
            return Data;
        }

        public void setData(List<NearDynamicModel.DataEntity> data) {
            Data = data;
        }

        /**
         * The Data part prints as the list's own string form, or as null when no list was set.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "Address='" + Address + '\'' +
                    ", AddressImage='" + AddressImage + '\'' +
                    ", AddressRegion='" + AddressRegion + '\'' +
                    ", Distance='" + Distance + '\'' +
                    ", Data=" + Data +
                    '}';
        }
    }

}
